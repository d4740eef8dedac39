package com.belnetia.wsapp.ui.activity.fan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.belnetia.pluginbase.model.WeChatContactModel;
import com.belnetia.pluginbase.model.ZombieDetectParam;
import com.belnetia.wsapp.R;
import com.belnetia.wsapp.ui.activity.BaseActivity;
import com.belnetia.wsapp.ui.activity.BaseFuncActivity;

import app.config.WeChatContactDao;
import app.config2.ShareTips;
import app.ellevan.SdkInit;
import app.engine.FunctionHelper;
import app.engine.PluginHost;
import app.picker.KeyboardUtil;
import app.picker.ToastUtils;
import app.util.DeviceUtils;
import app.util.PhoneUtils;
import app.util.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 检测僵尸粉页面：设置检测方式、检测范围和自动删除后开始检测（121）；
 * 已检测出的僵尸粉（121 下 mode 为 2 的联系人）可在这里一键删除（123）
 */
public class ScanZombieActivity extends BaseFuncActivity implements View.OnClickListener {

    private static final int FUNC_TYPE_ZOMBIE = 121;
    private static final int FUNC_TYPE_DELETE = 123;

    private ZombieDetectParam zombieParam;
    private TextView momentTab;
    private TextView msgTab;
    private EditText startInput;
    private EditText endInput;
    private Switch autoDeleteSwitch;
    private TextView zombieCountText;
    private List<WeChatContactModel> zombies = new ArrayList<>();

    public static void launch(BaseActivity activity) {
        activity.startActivity(new Intent(activity, ScanZombieActivity.class));
    }

    @Override
    public void setupToolbar() {
        setTitleText("检测僵尸粉");
        setLeftImage(R.drawable.btn_back, 0, this);
        setRightImageWithDot(R.drawable.ic_question_white, 0, this, !ShareTips.isQuestionRead(FUNC_TYPE_ZOMBIE));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_zombie);
        zombieParam = PrefsHelper.getRunParamOfClass(this, FUNC_TYPE_ZOMBIE, ZombieDetectParam.class);
        if (zombieParam == null) {
            zombieParam = new ZombieDetectParam();
        }
        momentTab = findViewById(R.id.tv_detect_moment);
        msgTab = findViewById(R.id.tv_detect_msg);
        startInput = findViewById(R.id.et_start_number);
        endInput = findViewById(R.id.et_end_number);
        autoDeleteSwitch = findViewById(R.id.s_auto_delete);
        zombieCountText = findViewById(R.id.tv_zombie_count);
        momentTab.setOnClickListener(this);
        msgTab.setOnClickListener(this);
        findViewById(R.id.tv_start).setOnClickListener(this);
        findViewById(R.id.tv_delete_zombies).setOnClickListener(this);
        findViewById(R.id.ll_zombie_parent).setOnClickListener(this);
        setDetectType(zombieParam.getDetectType());
        startInput.setText(String.valueOf(zombieParam.getStartNumber()));
        endInput.setText(String.valueOf(zombieParam.getEndNumber()));
        autoDeleteSwitch.setChecked(zombieParam.isAutoDelete());
        ShareTips.showTutorialLink(this, (TextView) findViewById(R.id.btn_course), FUNC_TYPE_ZOMBIE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 检测到的僵尸粉由插件存入联系人库
        zombies = WeChatContactDao.queryDefaultContacts(this);
        zombieCountText.setText("已检测到僵尸粉" + zombies.size() + "名");
    }

    private void setDetectType(int detectType) {
        zombieParam.setDetectType(detectType);
        momentTab.setSelected(detectType == ZombieDetectParam.Use_Moment);
        msgTab.setSelected(detectType == ZombieDetectParam.Use_Msg);
    }

    /**
     * 检测范围须为数字，开始位置从 1 起，结束位置不小于开始位置
     */
    private boolean readRange() {
        String start = startInput.getText().toString().trim();
        String end = endInput.getText().toString().trim();
        if (!PhoneUtils.isNumber(start) || !PhoneUtils.isNumber(end)) {
            ToastUtils.showTextToast("请输入检测范围");
            return false;
        }
        int startNumber = Integer.parseInt(start);
        int endNumber = Integer.parseInt(end);
        if (startNumber < 1 || endNumber < startNumber) {
            ToastUtils.showTextToast("结束位置不能小于开始位置，开始位置最小为1");
            return false;
        }
        zombieParam.setStartNumber(startNumber);
        zombieParam.setEndNumber(endNumber);
        return true;
    }

    private void deleteZombies() {
        if (zombies.isEmpty()) {
            ToastUtils.showTextToast(getString(R.string.pm_no_delete_zombies));
            return;
        }
        // 与检测结果窗口的删除相同：名单存在 121 下，再运行删除（123）
        PluginHost.getInstance().loadPlugin(true);
        FunctionHelper.setZombieDeleteParams(this, FUNC_TYPE_ZOMBIE, zombies);
        SdkInit.checkEnvironment(this, FUNC_TYPE_DELETE, null);
    }

    @Override
    public void applyUsageLimit(int useType, int hisVip, int funcType, int maxCount) {
        // 检测人数不超过剩余次数对应的上限
        int count = zombieParam.getEndNumber() - zombieParam.getStartNumber() + 1;
        zombieParam.setMaxCount(Math.min(count, maxCount));
        zombieParam.save(this);
        try {
            FunctionHelper.setParams2(this, zombieParam);
        } catch (Exception e) {
            ToastUtils.showTextToast("参数异常，message=" + e.getMessage());
        }
    }

    @Override
    public void onClick(View v) {
        if (DeviceUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.leftImg:
                finish();
                break;
            case R.id.rightImg:
                if (!ShareTips.isQuestionRead(FUNC_TYPE_ZOMBIE)) {
                    ShareTips.markQuestionRead(FUNC_TYPE_ZOMBIE);
                    setRightImageWithDot(R.drawable.ic_question_white, 0, this, false);
                }
                ShareTips.showTipDialog(this, FUNC_TYPE_ZOMBIE);
                break;
            case R.id.tv_detect_moment:
                setDetectType(ZombieDetectParam.Use_Moment);
                break;
            case R.id.tv_detect_msg:
                setDetectType(ZombieDetectParam.Use_Msg);
                break;
            case R.id.tv_start:
                if (!readRange()) {
                    break;
                }
                zombieParam.setAutoDelete(autoDeleteSwitch.isChecked());
                zombieParam.save(this);
                trackEvent("ScanZombieActivity_start");
                startFunction(FUNC_TYPE_ZOMBIE);
                break;
            case R.id.tv_delete_zombies:
                deleteZombies();
                break;
            case R.id.ll_zombie_parent:
                KeyboardUtil.hideKeyboard(this, v);
                break;
            default:
                break;
        }
    }
}

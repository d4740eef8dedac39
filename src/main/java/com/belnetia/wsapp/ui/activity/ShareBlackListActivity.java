package com.belnetia.wsapp.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belnetia.pluginbase.model.BatchSendParam;
import com.belnetia.pluginbase.model.CodeException;
import com.belnetia.pluginbase.model.SelectWhoModel;
import com.belnetia.pluginbase.model.VipDataRect;
import com.belnetia.wsapp.R;

import app.config.SettingsStore;
import app.config.WeChatContactDao;
import app.ellevan.SdkInit;
import app.engine.FunctionHelper;
import app.util.AppUtils;
import app.util.Base642;
import app.util.DeviceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 每日分享任务（分享给好友 1007、分享到群 1008）：先填写不分享的名单，再开始分享。
 * 开始后本页关闭，分享结束的回调回到我要赚钱页（MoneyActivity），由它上报奖励次数。
 */
public class ShareBlackListActivity extends BaseFuncActivity implements View.OnClickListener {
    // MoneyActivity 在这个请求码返回时刷新分享次数
    public static final int REQUEST_CODE = 85;
    public static final int AWARD_FRIEND = 1007;
    public static final int AWARD_GROUP = 1008;

    private int award;
    private EditText blackListInput;

    public static void start(Activity activity, int awardType) {
        Intent intent = new Intent(activity, ShareBlackListActivity.class);
        intent.putExtra("award", awardType);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    public void setupToolbar() {
        setTitleText(getString(award == AWARD_GROUP ? R.string.share_black_group_title : R.string.share_black_friend_title));
        setLeftImage(R.drawable.btn_back, 0, this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        award = getIntent().getIntExtra("award", AWARD_FRIEND);
        setContentView(R.layout.activity_share_black_list);

        TextView tip = findViewById(R.id.tv_share_tip);
        tip.setText(award == AWARD_GROUP ? R.string.share_black_group_tip : R.string.share_black_friend_tip);
        blackListInput = findViewById(R.id.et_black_list);
        // 上次保存的名单
        blackListInput.setText(TextUtils.join("\n", SettingsStore.getBlackList2(this)));
        findViewById(R.id.btn_share_start).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (DeviceUtils.isFastClick()) {
            return;
        }
        if (v.getId() == R.id.btn_share_start) {
            startShare();
        } else {
            finish();
        }
    }

    private List<String> readBlackList() {
        List<String> names = new ArrayList<>();
        for (String line : blackListInput.getText().toString().split("\n")) {
            String name = line.trim();
            if (!TextUtils.isEmpty(name) && !names.contains(name)) {
                names.add(name);
            }
        }
        return names;
    }

    private void startShare() {
        // 分享内容与朋友圈分享相同：会员数据中 Base64 编码的分享文字
        VipDataRect vipData = WeChatContactDao.getVipData(this);
        if (TextUtils.isEmpty(vipData.sharecontent)) {
            AppUtils.showToast(this, "数据错误，请退出重进");
            return;
        }
        List<String> names = readBlackList();
        HashMap<String, String> map = new HashMap<>();
        for (String name : names) {
            map.put(name, name);
        }
        SettingsStore.saveBlackList(this, map);

        BatchSendParam param = new BatchSendParam();
        param.setFuncType(award);
        param.setMessage(new String(Base642.decode(vipData.sharecontent)));
        // 任务次数：好友10个，群5个
        param.setSendCount(award == AWARD_GROUP ? 5 : 10);
        SelectWhoModel who = param.getSelectWhoModel();
        who.setToWho(SelectWhoModel.ToExclude);
        if (award == AWARD_GROUP) {
            who.setSelectType(SelectWhoModel.SelectGroup);
            who.setBlackGroupList(names);
        } else {
            who.setSelectType(SelectWhoModel.SelectFriend);
            who.setFriendList(names);
        }
        SdkInit.checkEnvironment(this, award, started -> onShareStarted(param, started));
    }

    private void onShareStarted(BatchSendParam param, boolean started) {
        if (!started) {
            return;
        }
        try {
            FunctionHelper.setParams2(this, param);
        } catch (CodeException e) {
            AppUtils.showToast(this, "数据错误，请退出重进");
            return;
        }
        setResult(RESULT_OK);
        finish();
    }
}

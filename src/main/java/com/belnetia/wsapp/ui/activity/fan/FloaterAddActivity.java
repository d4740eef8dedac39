/*
 * Collects a verification message for the friend-adding function type 104 and starts that
 * function. The message is prefilled from the toolbox preference key FLOATERADD_CONFIRMMSG, and
 * tapping one of the preset tags replaces it. On start it is trimmed, checked for emptiness,
 * stored back under the same key, and then startFunction(104) is called. The toolbar is hidden and
 * the status bar made translucent, so leaving the screen goes through the back image in the
 * layout.
 */
package com.belnetia.wsapp.ui.activity.fan;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.config.WeChatContactDao;
import app.picker.DensityUtil;
import app.picker.KeyboardUtil;
import app.picker.ToastUtils;
import app.util.DeviceUtils;
import app.util.PrefsHelper;
import app.util.StatusBarUtils;

import com.belnetia.pluginbase.model.VipDataRect;
import com.belnetia.wsapp.R;
import com.belnetia.wsapp.ui.activity.BaseFuncActivity;
import com.belnetia.wsapp.ui.widget.FlowLayout;

/**
 * <pre>
 *    @name   FloaterAddActivity
 *    @desc   漂流瓶加好友页面
 * </pre>
 */
public class FloaterAddActivity extends BaseFuncActivity implements View.OnClickListener {

    private TextView startButton;
    private LinearLayout tagLayout;
    private EditText inputEdit;
    private FlowLayout flowLayout;
    /**
     * Texts of the quick-pick tags; each becomes one clickable TextView in the flow layout, and
     * tapping it replaces the input with that text.
     */
    private String[] presetMessages = new String[]{"来自手机通讯录", "换号了，加我一下", "你怎么把我删了？"};

    private void initViews() {
        findViewById(R.id.img_back).setOnClickListener(this);
        inputEdit = findViewById(R.id.floateradd_input);
        flowLayout = findViewById(R.id.flow_layout);
        startButton = findViewById(R.id.floateradd_start);
        tagLayout = findViewById(R.id.floateradd_layout);
        tagLayout.setOnClickListener(this);
        startButton.setOnClickListener(this);
        String floaterAddMsg = PrefsHelper.getToolboxString(this, "FLOATERADD_CONFIRMMSG", "");
        inputEdit.setText(floaterAddMsg);
        // Places the cursor after the prefilled text so typing continues at the end instead of at
        // the start.
        inputEdit.setSelection(inputEdit.getText().toString().length());
        // Both paddings are 8dp converted to pixels, giving each tag the same horizontal and
        // vertical inset.
        int padding = DensityUtil.dpToPx(8.0F);
        int paddingVer = DensityUtil.dpToPx(8.0F);
        for (String presetMessage : presetMessages) {
            TextView tvPresetMsg = new TextView(this);
            tvPresetMsg.setText(presetMessage);
            tvPresetMsg.setTextColor(getResources().getColor(R.color.white));
            tvPresetMsg.setPadding(padding, paddingVer, padding, paddingVer);
            tvPresetMsg.setGravity(Gravity.CENTER_VERTICAL);
            tvPresetMsg.setTextSize(12f);
            // The lambda captures this iteration's TextView, so each tag fills the input with its
            // own text.
            tvPresetMsg.setOnClickListener(view -> {
                onTagClick(tvPresetMsg, view);
            });
            tvPresetMsg.setBackgroundResource(R.drawable.selector_verify_msg);
            flowLayout.addView(tvPresetMsg);
        }
    }

    private void onTagClick(TextView tagTextView, View view) {
        fillInputFromTag(tagTextView, view);
    }

    @Override
    public void setupToolbar() {
        setToolbarVisible(false);
    }

    @Override
    public void applyUsageLimit(int vip, int hisvip, int funcType, int limit) {
        boolean useNoLimit = VipDataRect.useNoLimit(vip, WeChatContactDao.getVipData(this).Hisvip, 104);
        String sendMsg = inputEdit.getText().toString().trim();
        if (!useNoLimit) {
            sendMsg += "【使用微商工具大师，快速添加漂流瓶好友，详情->" + WeChatContactDao.getVipData(this).shareurl + "】";
        }
    }

    /**
     * Overwrites, rather than appends to, the current input with the tag's text and moves the
     * cursor to the end of it.
     */
    public void fillInputFromTag(TextView tagTextView, View view) {
        String text = tagTextView.getText().toString();
        inputEdit.setText(text);
        inputEdit.setSelection(text.length());
    }

    @Override
    public void onClick(View v) {
        if (DeviceUtils.isFastClick()) return;
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.floateradd_layout:
                // Tapping the background layout dismisses the soft keyboard.
                KeyboardUtil.hideKeyboard(this, v);
                break;
            case R.id.floateradd_start:
                // Trimmed before the empty check, so a message made only of spaces is rejected
                // with a toast.
                String msg = inputEdit.getText().toString().trim();
                if (TextUtils.isEmpty(msg)) {
                    ToastUtils.showTextToast("验证消息不能为空");
                    return;
                }
                trackEvent("FloaterAddActivity_startadd");
                // Stored under the key that initViews reads, so the next visit starts with this
                // message.
                PrefsHelper.saveToolboxString(this, "FLOATERADD_CONFIRMMSG", msg);
                startFunction(104);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_floateradd);
        StatusBarUtils.setTranslucentStatusBar(this);
        initViews();
    }
}

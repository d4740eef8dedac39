/*
 * Loads the stored message and sex-type index for funcType into an edit box and three text views
 * that act as radio buttons. It also shows a row of preset greeting tags; tapping one replaces the
 * message. The views' selected state is the only record of the choice: setSexType clears all three
 * and selects one, and getSexType reads the state back when saving. Saving trims the text, stores
 * both values, shows a toast and finishes. The back arrow finishes without storing anything.
 */
package com.belnetia.wsapp.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belnetia.wsapp.R;
import com.belnetia.wsapp.ui.widget.FlowLayout;

import app.picker.DensityUtil;
import app.picker.KeyboardUtil;
import app.picker.ToastUtils;
import app.config.SettingsStore;

/**
 * Edits the confirmation message and sex filter stored in SettingsStore under funcType. Nothing is
 * written until "完成" is tapped.
 */
public class ConfirmMsgSettingActivity extends BaseActivity implements View.OnClickListener {

    private EditText messageEdit;

    private TextView radioAll;
    private TextView radioGirl;
    private TextView radioBoy;
    /**
     * The 103 default applies only when no intent or extra is given. onCreate sets the real value
     * before initViews reads the store with it.
     */
    private int funcType = 103;

    private void initViews() {
        radioAll = findViewById(R.id.radio_all);
        radioGirl = findViewById(R.id.radio_girl);
        radioBoy = findViewById(R.id.radio_boy);
        messageEdit = findViewById(R.id.confirmmsg);
        // The cursor is placed after the restored text so typing continues at the end.
        String msg = SettingsStore.getRequestMsg(this, funcType);
        if (!TextUtils.isEmpty(msg)) {
            messageEdit.setText(msg);
            messageEdit.setSelection(msg.length());
        }
        // The index is 0 for all, 1 for girls and 2 for boys. Any other stored value leaves no
        // view selected, which getSexType later saves as 0.
        int sexType = SettingsStore.getAddTypeAt(this, funcType);
        setSexType(sexType);

        FlowLayout flowLayout = findViewById(R.id.flow_layout);
        // Both values give every tag 8dp of padding on all sides.
        int dp8 = DensityUtil.dp2px(8.0f);
        int dp8Vertical = DensityUtil.dp2px(8.0f);
        // Each preset greeting becomes one tappable tag in the flow layout, in array order.
        for (String msg1 : GREETING_MESSAGES) {
            TextView tv = new TextView(this);
            tv.setText(msg1);
            tv.setTextColor(getResources().getColor(R.color.main_color));
            tv.setPadding(dp8, dp8Vertical, dp8, dp8Vertical);
            tv.setGravity(Gravity.CENTER_VERTICAL);
            tv.setTextSize(14);
            // The tag's own TextView is captured, so a tap copies that tag's text.
            tv.setOnClickListener(v -> onGreetingTagClick(tv, v));
            tv.setBackgroundResource(R.drawable.shape_bg);
            flowLayout.addView(tv);
        }
        radioAll.setOnClickListener(this);
        radioBoy.setOnClickListener(this);
        radioGirl.setOnClickListener(this);
    }

    private void onGreetingTagClick(TextView tv, View v) {
        fillMessageFromTag(tv, v);
    }

    @Override
    public void setupToolbar() {
        setTitleText(getString(R.string.confirm_setting));
        setLeftImage(R.drawable.btn_back, 0, this::onCancelClick);
        setRightText(R.color.white, "完成", 0, this::onSaveClick);
    }

    private void onCancelClick(View view) {
        finish();
    }

    private void onSaveClick(View view) {
        saveMsg(view);
    }

    private static final String[] GREETING_MESSAGES = {
            "最近好吗？",
            "换号了，加我一下",
            "你怎么把我删了？",
            "你也在这个群里啊，快加我微信"
    };

    /**
     * Replaces the whole message with the tag text instead of appending it, and moves the cursor
     * to the end. For example, tapping "最近好吗？" over any existing text leaves exactly that text.
     */
    public void fillMessageFromTag(TextView tv, View removeTagView) {
        String msg = tv.getText().toString();
        messageEdit.setText(msg);
        messageEdit.setSelection(msg.length());
    }

    /**
     * Passes funcType under the "function" extra, which onCreate reads with a default of 103.
     */
    public static void start4(Activity activity, int funcType) {
        Intent intent = new Intent(activity, ConfirmMsgSettingActivity.class);
        intent.putExtra("function", funcType);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirmmsg_setting);
        Intent intent = getIntent();
        if (intent != null) {
            funcType = intent.getIntExtra("function", 103);
        }
        initViews();
    }

    public void saveMsg(View view) {
        // Hides the keyboard before the screen closes.
        KeyboardUtil.hideKeyboard(this, view);

        String msg = messageEdit.getEditableText().toString().trim();
        // A message that is empty or only whitespace is stored as an empty string, clearing any
        // earlier message for this funcType.
        if (!TextUtils.isEmpty(msg)) {
            SettingsStore.setRequestMsg(this, msg, funcType);
        } else {
            SettingsStore.setRequestMsg(this, "", funcType);
        }

        int sexType = getSexType();
        // The sex filter is stored by index, with the same 0/1/2 meaning that setSexType uses when
        // loading it.
        SettingsStore.setAddTypeByIndex(this, sexType, funcType);

        ToastUtils.showTextToast("验证消息设置成功!");
        finish();
    }

    private int getSexType() {
        // setSexType keeps at most one view selected, so the order of these checks only matters if
        // that rule is broken. With nothing selected, it falls back to 0.
        if (radioBoy.isSelected()) {
            return 2;
        } else if (radioGirl.isSelected()) {
            return 1;
        }
        return 0;
    }

    private void setSexType(int type) {
        radioAll.setSelected(false);
        radioBoy.setSelected(false);
        radioGirl.setSelected(false);
        // All three views are cleared first, so exactly one ends up selected for 0, 1 or 2, and
        // none for other values.
        if (type == 0) {
            radioAll.setSelected(true);
        } else if (type == 1) {
            radioGirl.setSelected(true);
        } else if (type == 2) {
            radioBoy.setSelected(true);
        }
    }

    @Override
    public void onClick(View v) {
        // The mapping must match setSexType and getSexType: the girl view is 1 and the boy view is
        // 2.
        switch (v.getId()) {
            case R.id.radio_all:
                setSexType(0);
                break;
            case R.id.radio_boy:
                setSexType(2);
                break;
            case R.id.radio_girl:
                setSexType(1);
                break;
        }
    }
}

/*
 * Shows a picker with three options for how text is sent, plus confirm and cancel buttons built by
 * BaseDialog. The constructor stores the starting type and the callback, and onCreateContent then
 * finds the three rows and their icons, clears every icon and lights the one for the starting
 * type. A click on a row clears the icons and selects the type written in that row's tag. Confirm
 * passes the current selectedType to the callback and then dismisses the dialog.
 */
package app.ui.dialog2;

import androidx.annotation.NonNull;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.belnetia.wsapp.R;

import app.util.PhoneUtils;

/**
 * 文字发送方式
 */
public class TextSendTypeDialog extends BaseDialog implements View.OnClickListener {
    private RelativeLayout option1Layout, option2Layout, option3Layout;
    private ImageView[] optionIcons;
    private ImageView icon1, icon2, icon3;
    private final Context appContext;
    private int funcType;
    /**
     * 默认选择的发送类型
     */
    private int selectedType = 1;
    private TextSendTypeCallback callback;

    public TextSendTypeDialog(@NonNull Context context, int functionType, int textSendType
            , TextSendTypeCallback callback) {
        super(context);
        this.appContext = context;
        this.funcType = functionType;
        // This replaces the default of 1. onCreateContent later lights the icon for this value, so
        // it has to be between 1 and 3.
        this.selectedType = textSendType;
        this.callback = callback;
        setTitleText("文字发送方式");
        setRightButtonText("确定", -1, this::onConfirmClick);
        setLeftButtonText("取消", -1, this::onCancelClick);
        setContentLayout(R.layout.dlg_text_send_type);
    }

    private void clearSelection() {
        for (ImageView imageView : optionIcons) {
            imageView.setSelected(false);
        }
    }

    private void onConfirmClick(View view) {
        // The callback gets whatever selectedType holds when confirm is pressed, and it is called
        // before the dialog is dismissed.
        callback.onSelected(this, selectedType);
        dismiss();
    }

    private void onCancelClick(View view) {
        this.dismiss();
    }

    /**
     * Types start at 1: type 1 lights optionIcons[0] and type 3 lights optionIcons[2], so only 1
     * to 3 match the three icons. This method does not clear the other icons, so callers clear
     * them first.
     */
    private void selectType(int type) {
        optionIcons[type - 1].setSelected(true);
        selectedType = type;
    }

    @Override
    public void onCreateContent(View rootView) {
        option1Layout = (RelativeLayout) findViewById(R.id.rl_select_1);
        option2Layout = (RelativeLayout) findViewById(R.id.rl_select_2);
        option3Layout = (RelativeLayout) findViewById(R.id.rl_select_3);
        option1Layout.setOnClickListener(this);
        option2Layout.setOnClickListener(this);
        option3Layout.setOnClickListener(this);
        icon1 = (ImageView) findViewById(R.id.iv_select_1);
        icon2 = (ImageView) findViewById(R.id.iv_select_2);
        icon3 = (ImageView) findViewById(R.id.iv_select_3);
        optionIcons = new ImageView[]{icon1, icon2, icon3};
        // 清除所有已选状态
        clearSelection();
        // 设置默认选中对象
        selectType(selectedType);
    }

    @Override
    public void onClick(View v) {
        // The icons are cleared before the tag is checked. A row whose tag is missing or not
        // numeric therefore leaves no icon lit, while selectedType keeps its old value.
        clearSelection();
        Object selectType = v.getTag();
        // The tag is read as the type number. For example, a tag of " 2" is trimmed, parsed to 2
        // and lights optionIcons[1].
        if (selectType != null && PhoneUtils.isNumeric(selectType.toString())) {
            int selectedType = Integer.parseInt(selectType.toString().trim());
            if (selectedType >= 0) {
                selectType(selectedType);
            }
        }
    }

    /**
     * 选中回调
     */
    public interface TextSendTypeCallback {
        void onSelected(Dialog dialog, int type);
    }
}

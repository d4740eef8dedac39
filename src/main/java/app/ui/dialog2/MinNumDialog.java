/*
 * Asks for a minimum group member count and prefills it with the value stored through PrefsHelper,
 * which defaults to 0. Confirming with numeric text saves the number, passes it to NumCallback,
 * then dismisses the dialog. With non-numeric text the dialog stays open and shows no message.
 * onCreateContent binds the input field that the confirm handler reads.
 */
package app.ui.dialog2;

import androidx.annotation.NonNull;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.belnetia.wsapp.R;
import com.belnetia.wsapp.ui.widget.NoEmojiEditText;

import app.util.ContextUtils;
import app.util.PhoneUtils;
import app.util.PrefsHelper;

public class MinNumDialog extends BaseDialog {
    private final Context context;
    private NumCallback callback;
    public NoEmojiEditText numberInput;

    public MinNumDialog(@NonNull Context context, NumCallback listener) {
        super(context);
        this.context = context;
        this.callback = listener;

        // 设置标题
        setTitleText("请输入要筛选的群人数");
        // 右边按钮
        setRightButtonText("确定", -1, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String numTxt = numberInput.getText().toString();
                // trim is applied only when parsing, so isNumeric judges the untrimmed text.
                if (PhoneUtils.isNumeric(numTxt)) {
                    int num = Integer.parseInt(numTxt.trim());
                    // Saved before the callback, so the stored value is already current when the
                    // callback runs.
                    PrefsHelper.saveGroupMinNumber(MinNumDialog.this.context, num);
                    callback.onNumberSet(MinNumDialog.this, num);
                    dismiss();
                }
            }
        });
        // 左边按钮
        setLeftButtonText("取消", -1, this::onCancelClick);

        // 填充布局
        setContentLayout(R.layout.dlg_group_min_num);
    }

    private void onCancelClick(View view) {
        dismiss();
    }

    @Override
    public void onCreateContent(View contentView) {
        numberInput = findViewById(R.id.et_num);
        int minNum = PrefsHelper.getGroupMinNumber(context,0);
        numberInput.setText("" + minNum);
    }

    @Override
    public void cancel() {
        // Hides the soft keyboard for the input before the base cancel runs.
        ContextUtils.hideKeyboard(getContext(), numberInput);
        super.cancel();
    }

    public interface NumCallback {
        void onNumberSet(Dialog dialog, Integer minnum);
    }
}

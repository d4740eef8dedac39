/*
 * A general number prompt on BaseDialog: it shows a title, a label and an input prefilled with an
 * initial value, and raises the soft keyboard shortly after show. Confirming with numeric text
 * passes the parsed number to onNumberSet and dismisses the dialog. Cancelling, through the left
 * button or any cancel() call, calls onCancel. Both dismiss and cancel hide the keyboard first.
 */
package app.ui.dialog2;

import androidx.annotation.NonNull;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.belnetia.wsapp.R;
import com.belnetia.wsapp.ui.widget.NoEmojiEditText;

import app.picker.KeyboardUtil;
import app.util.PhoneUtils;

public class NumberInputDialog extends BaseDialog {
    private final Context context;
    private final NumberInputListener callback;
    public NoEmojiEditText numberInput;
    private TextView labelView;
    private String label;
    private int value;

    public interface NumberInputListener {
        void onCancel(Dialog dialog);

        void onNumberSet(Dialog dialog, Integer value);
    }

    public NumberInputDialog(@NonNull Context context, String title, String label, int value, NumberInputListener listener) {
        super(context);
        this.context = context;
        this.label = label;
        this.value = value;
        this.callback = listener;

        // 设置标题
        setTitleText(title);
        // 右边按钮
        setRightButtonText("确定", -1, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String numTxt = numberInput.getText().toString();
                if (PhoneUtils.isNumeric(numTxt)) {
                    // Non-numeric text does nothing, so the dialog stays open.
                    int num = Integer.parseInt(numTxt.trim());
                    callback.onNumberSet(NumberInputDialog.this, num);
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
        cancel();
    }

    /**
     * Reached from show through a 300 ms delayed post rather than being called directly.
     */
    private void showKeyboard() {
        KeyboardUtil.showKeyboard(context, numberInput);
        numberInput.requestFocus();
    }

    @Override
    public void onCreateContent(View contentView) {
        numberInput = findViewById(R.id.et_num);
        numberInput.setText("" + value);
        labelView = findViewById(R.id.tv_label);
        labelView.setText(label);
    }

    @Override
    public void cancel() {
        KeyboardUtil.hideKeyboard(getContext(), numberInput);
        // The listener is told before the base cancel, and on every cancel call, not only from the
        // left button.
        callback.onCancel(this);
        super.cancel();
    }

    @Override
    public void dismiss() {
        KeyboardUtil.hideKeyboard(getContext(), numberInput);
        super.dismiss();
    }

    /**
     * 显示此dialog
     */
    @Override
    public void show() {
        super.show();
        // The no-argument Handler uses the calling thread's Looper, so show must run on a thread
        // that has one, normally the main thread.
        new Handler().postDelayed(this::showKeyboard, 300);
    }
}

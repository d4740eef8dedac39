/*
 * Shows a centered success notice. Back, an outside tap or the close view dismiss it without a
 * callback; only the ok view reports to the MoneySuccessListener. The listener is set through
 * setOnProxyInfoListener and may be absent, in which case ok just closes the dialog.
 */
package app.ui.dialog2;

import androidx.annotation.NonNull;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.belnetia.wsapp.R;

import app.util.AppUtils;

public class MoneySuccessDialog extends Dialog {
    private MoneySuccessListener listener;

    // 点击确定按钮时的回调接口
    public interface MoneySuccessListener {
        void onConfirm();
    }

    public MoneySuccessDialog(@NonNull Context context) {
        super(context, R.style.TransparentDialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dlg_money_success);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        findViewById(R.id.close).setOnClickListener(this::onCloseButtonClick);
        findViewById(R.id.ok).setOnClickListener(this::onOkButtonClick);
        
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        // A 32dp margin on each side; for example, a 720px screen at density 2 gives 720 - 128 =
        // 592px.
        lp.width = AppUtils.screenWidth - AppUtils.dpToPx(32) * 2; // 宽度
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
    }

    public void onCloseClick(View view) {
        dismiss();
    }

    public void onOkClick(View view) {
        // Dismissed before the listener runs, so the callback fires after the dialog has been
        // asked to close.
        dismiss();
        if(listener != null){
            listener.onConfirm();
        }
    }

    private void onCloseButtonClick(View view) {
        onCloseClick(view);
    }

    private void onOkButtonClick(View view) {
        onOkClick(view);
    }

    /**
     * Replaces any earlier listener; passing null makes ok only dismiss.
     */
    public void setOnProxyInfoListener(MoneySuccessListener listener) {
        this.listener = listener;
    }
}

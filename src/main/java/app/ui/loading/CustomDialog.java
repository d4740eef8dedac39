/*
 * A Dialog themed with the custom_dialog2 style, plus a builder. The builder creates one dialog in
 * its constructor, passes the cancel settings straight to it, and build() hands back that same
 * dialog.
 */
package app.ui.loading;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.belnetia.wsapp.R;

public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        // The style resource is passed as the dialog's theme.
        super(context, R.style.custom_dialog2);
    }

    public static class CustomDialogBuilder {
        public CustomDialog dialog;

        public CustomDialogBuilder(Context context) {
            dialog = new CustomDialog(context);
        }

        public CustomDialogBuilder setShowTitle(boolean showTitle) {
            return this;
        }

        public CustomDialogBuilder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            // This method maps to setCanceledOnTouchOutside on the dialog.
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            return this;
        }

        /**
         * Despite its name, this sets the same general cancelable flag as setCancelable, not the
         * touch-outside setting.
         */
        public CustomDialogBuilder setCancelableOnTouch(boolean cancelableOnTouch) {
            dialog.setCancelable(cancelableOnTouch);
            return this;
        }

        public CustomDialogBuilder setCancelable(boolean cancelable) {
            dialog.setCancelable(cancelable);
            return this;
        }

        public CustomDialogBuilder setMessage(String content) {
            dialog.setMessageText(content);
            return this;
        }

        /**
         * Returns the instance created in the constructor, so calling build() twice gives the same
         * dialog.
         */
        public CustomDialog build() {
            return dialog;
        }
    }

    public void bindView(Context context, View thisView) {

    }

    public void setMessageText(String content) {

    }

    public void setTitleText(String content) {

    }

    public void setPositiveText(String content) {

    }
}

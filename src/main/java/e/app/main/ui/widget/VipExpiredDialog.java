package e.app.main.ui.widget;

import android.content.Context;
import android.view.View;

import com.belnetia.wsapp.ui.activity.user.MemberPayActivity;

import app.ui.dialog2.BaseDialog;

/**
 * Told to a signed-in user whose membership has expired (VIP data status 99). Renewing opens the
 * member pay screen.
 */
public class VipExpiredDialog extends BaseDialog {

    public VipExpiredDialog(Context context) {
        super(context);
        setTitleText("会员已到期");
        setContentText("您的会员已到期，续费后可继续使用会员特权。");
        setLeftButtonText("取消", -1, (View v) -> dismiss());
        setRightButtonText("立即续费", -1, (View v) -> {
            dismiss();
            MemberPayActivity.start(context, "会员到期");
        });
    }
}

/*
 * Static entry points that build, show and wire the app's common dialogs: tips, copy, text input,
 * logout, account cancellation, pay retention, trial or membership upsell and permission notices.
 * Most build a BaseDialog and set its title, content and left and right buttons; a few set a
 * layout on a plain Dialog. Button lambdas call public handler methods. These dismiss the dialog,
 * report events where relevant and then call one of the listener interfaces declared at the end,
 * so the caller decides what follows. No state is kept between calls; each dialog is local to its
 * method.
 */
package app.ui.dialog2;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnetia.pluginbase.model.HProductButton;
import com.belnetia.pluginbase.model.VipDataRect;
import com.belnetia.wsapp.R;
import com.belnetia.wsapp.ui.activity.BaseActivity;
import com.belnetia.wsapp.ui.activity.user.LoginActivity;
import com.belnetia.wsapp.ui.activity.user.MemberPayActivity;
import com.belnetia.wsapp.ui.widget.NoEmojiEditText;

import app.button.ButtonUtils;
import app.config.UserPrefs;
import app.config.WeChatContactDao;
import app.config2.EventLabels;
import app.config2.EventReporter;
import app.engine.PluginHost;
import app.picker.DensityUtil;
import app.picker.KeyboardUtil;
import app.picker.ToastUtils;
import app.resources.FuncLabels;
import app.util.TrialUtils;

import java.util.List;

public class DialogHelper {
    /**
     * Content comes from the tip_addfan_limit string with 30 formatted in, then parsed as HTML.
     * The left button dismisses before forwarding the click to listener, if any; the right button
     * only dismisses.
     */
    public static void showFanLimitTip(Activity mContext, int tab,View.OnClickListener listener) {
        BaseDialog dlg = new BaseDialog(mContext);
        dlg.setTitleText("提示");
        dlg.setContentText(Html.fromHtml(String.format(mContext.getString(R.string.tip_addfan_limit), 30)));
        dlg.setLeftButtonText("继续使用", -1, (View v)->{
            dlg.dismiss();
            if (listener != null){
                listener.onClick(v);
            }
        });
        dlg.setRightButtonText("确定",-1,(View v) -> dlg.dismiss());

        dlg.show();
    }

    public static void showCopyDialog(BaseActivity activity, String title, String text) {
        BaseDialog dlg = new BaseDialog(activity);
        dlg.setTitleText(title);
        dlg.setContentText(Html.fromHtml(text));
        dlg.setRightButtonText("复制",-1,(View v)->{
            ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            // Copies the text as displayed after HTML parsing, so markup in text does not reach
            // the clipboard.
            ClipData clipData = ClipData.newPlainText(null, dlg.getContentView().getText());
            cm.setPrimaryClip(clipData);
            dlg.dismiss();
            ToastUtils.showTextToast("已复制");
        });
        dlg.setLeftButtonText("确定",-1,(View v)->{
            dlg.dismiss();
        });

        dlg.show();
    }

    /**
     * periodTime is reported before anything is shown. initText must not be null, because its
     * length places the cursor at the end.
     */
    public static void showInputDialog(Context context, String title, String initText, String periodTime, InputListener listener) {
        EventReporter.reportPeriodTime(periodTime);

        final Dialog dialog = new Dialog(context, R.style.MaterialDesignDialog);
        dialog.setContentView(R.layout.dlg_input);

        final NoEmojiEditText et = (NoEmojiEditText) dialog.findViewById(R.id.dlg_content);
        final TextView dlgTitle = (TextView) dialog.findViewById(R.id.dlg_title);
        dlgTitle.setText(title);
        et.setText(initText);
        et.setSelection(initText.length());

        dialog.findViewById(R.id.dlg_left_btn).setOnClickListener(view-> {
            KeyboardUtil.hide(context, et);
            dialog.dismiss();
        });
        // The confirm button hides the keyboard but does not dismiss; listener receives the dialog
        // and has to close it. listener must not be null.
        dialog.findViewById(R.id.dlg_right_btn).setOnClickListener(view-> {
            final String str = et.getText().toString().trim();
            KeyboardUtil.hide(context, et);
            listener.onInput(dialog, str);
        });
        dialog.show();

        // Runs after show, once the dialog and its edit field are on screen.
        KeyboardUtil.show(context, et);
    }

    public static void showLoginDialog(Activity context) {
        startLogin(context, true);
    }

    /**
     * The toast explains why the login screen opens. bind is passed straight to LoginActivity, and
     * showLoginDialog always passes true.
     */
    public static void startLogin(Activity activity, boolean bind) {
        ToastUtils.showTextToast("您需要先登录才能使用该功能");
        LoginActivity.startWithBind(activity, bind);
    }

    public static void showPayConfirm(final BaseActivity activity, boolean isUpgrade, PayConfirmListener callback) {
        final Dialog dialog = new Dialog(activity, R.style.UpdateDialog);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.bg_btn_nor);
        dialog.setContentView(R.layout.dlg_payconfirm);

        final TextView tv = (TextView) dialog.findViewById(R.id.dlg_content);
        if (isUpgrade) {
            // In the upgrade case the wording depends on the stored VIP level: above 0 it reads
            // 升级会员, otherwise 开通会员.
            tv.setText((WeChatContactDao.getVipData(activity).vipLevel > 0 ? "升级会员" : "开通会员") + "可享受超值特权服务，真的确定要离开嘛～～");
        } else {
            tv.setText(String.format("入驻%s，即可享受平台免费引流，获得千万曝光，你真的要放弃这次机会吗?", activity.getString(R.string.app_name)));
        }

        // Not cancelable, so back or an outside tap does nothing; only the two buttons close it,
        // and each calls one listener method.
        dialog.setCancelable(false);

        dialog.findViewById(R.id.dlg_left_btn).setOnClickListener((View v) -> {
            onPayLeftClick(dialog, callback, v);
        });
        dialog.findViewById(R.id.dlg_right_btn).setOnClickListener((View v) -> {
            onPayRightClick(dialog, callback, v);
        });
        dialog.show();
    }

    /**
     * Returns the shown dialog so the caller can keep a handle on it.
     */
    public static NumberInputDialog showNumberDialog(Context context, String title, String unit, int initNum, NumberInputDialog.NumberInputListener setNumCallback) {
        NumberInputDialog dlg = new NumberInputDialog(context, title, unit, initNum, setNumCallback);
        dlg.show();
        return dlg;
    }

    /**
     * The left button is the positive choice: dismiss, then onPositive. onPayRightClick does the
     * same with onNegative.
     */
    public static void onPayLeftClick(Dialog dialog, PayConfirmListener callback, View v) {
        dialog.dismiss();
        if (callback != null) {
            callback.onPositive();
        }
    }

    /**
     * Order: dismiss, clear the stored user, then report true to listener, which must not be null.
     */
    public static void onLogoutConfirm(BaseDialog logoutDialog, BaseActivity activity, LoginResultListener listener, View v) {
        logoutDialog.dismiss();
        UserPrefs.clearUser(activity);
        listener.onLoginResult(true);
    }

    public static void showLogoutDialog(BaseActivity activity, LoginResultListener listener) {
        BaseDialog logoutDialog = new BaseDialog(activity);
        logoutDialog.setTitleText("退出提示");
        logoutDialog.setContentText("是否退出该账号？");
        logoutDialog.setRightButtonText("退出",-1,(View v)->{
            onLogoutConfirm(logoutDialog, activity, listener, v);
        });
        logoutDialog.setLeftButtonRes(R.string.cancel,-1,(View v)->{
            logoutDialog.dismiss();
        });
        logoutDialog.show();
    }

    public static void onPayRightClick(Dialog dialog, PayConfirmListener callback, View v) {
        dialog.dismiss();
        if (callback != null) {
            callback.onNegative();
        }
    }

    public static void showCancelAccountDialog(BaseActivity activity, LoginResultListener listener) {
        BaseDialog dlg = new BaseDialog(activity);
        dlg.setTitleText("注销提示");
        dlg.setContentText("请确认是否注销该账号，注销后将无法恢复！");
        // Here the right button only closes, and the left one confirms through
        // onCancelAccountConfirm. That method dismisses and reports true to listener, which must
        // not be null.
        dlg.setRightButtonText("我再看看",-1,(View v)->{
            dlg.dismiss();
        });
        dlg.setLeftButtonText("注销账号",-1,(View v)->{
            onCancelAccountConfirm(dlg, listener, v);
        });
        dlg.show();
    }

    public static void onCancelAccountConfirm(BaseDialog cancelAccountDialog, LoginResultListener listener, View v) {
        cancelAccountDialog.dismiss();
        listener.onLoginResult(true);
    }

    public static void showExperienceDialog(Activity activity, int funcType,
                                            int trialCount, boolean isOverUsed, VipDataRect vipDataRect, ExperienceListener listener) {
        BaseDialog dlg = new BaseDialog(activity);
        dlg.setTitleText("提示");
        HProductButton button = TrialUtils.getProductButton(funcType);
        // The limit depends on the VIP level. When trialCount has reached it, for example 3 of 3,
        // only the upsell text and the 去看看 button are set. The method then returns before the
        // plugin text is built.
        int maxTrialCount = button.getTrailMaxCount(vipDataRect.vipLevel);
        if (trialCount >= maxTrialCount) {
            String textVip = "您的免费次数用完啦，开通会员所有功能无限制使用，最低<font color='#4974f5'>0.27元/天</font>";
            dlg.setContentText(new SpannableStringBuilder(Html.fromHtml(textVip)));
            dlg.setLinkable(true);
            dlg.setRightButtonText("去看看",-1,(View v)->{
                onOpenVipClick(activity, dlg, funcType, v);
            });
            dlg.show();
            return;
        }
        // Built from the incoming vipDataRect, before its vipLevel may be changed below.
        String text = PluginHost.getInstance().getPlugin().getTrialDlgContent(activity, funcType,
                button, maxTrialCount, isOverUsed, vipDataRect);

        // For any funcType other than 28, the vipLevel of the passed object is set to 0; the
        // caller's object keeps that value, and the right button then reads 开通会员.
        if (funcType != 28) {
            vipDataRect.vipLevel = 0;
        }
        // An empty plugin text leaves the dialog without content text.
        if (!TextUtils.isEmpty(text)) {
            dlg.setContentText(new SpannableStringBuilder(Html.fromHtml(text)));
            dlg.setLinkable(true);
        }

        // Over the limit with funcType 28, the left button offers 单次购买, which just calls the
        // listener. Over the limit otherwise, the left button is removed. Within the limit, it
        // offers 免费体验. A tracking event records which case was shown.
        if (isOverUsed) {
            if (funcType == 28) {
                dlg.setLeftButtonText("单次购买",-1,(View v)->{
                    onExperienceCancel(dlg,listener,v);
                });
            } else {
                if(activity instanceof BaseActivity){
                    ((BaseActivity) activity).trackEvent("ExpDialog_cancel");
                }
                dlg.setLeftButtonText(null,-1,null);
            }
        } else {
            if(activity instanceof  BaseActivity){
                ((BaseActivity) activity).trackEvent("ExpDialog_free");
            }
            dlg.setLeftButtonText("免费体验",-1,(View v)->{
                onFreeTrialClick(dlg,activity,funcType,listener,v);
            });
        }
        dlg.setRightButtonText(vipDataRect.vipLevel != 0 ? "升级会员" : "开通会员",-1,(View v)->{
            onOpenVipClick(activity, dlg, funcType, v);
        });
        dlg.show();
    }

    public static void onFreeTrialClick(BaseDialog dlg, Activity activity, int funcType, ExperienceListener listener, View v) {
        // Dismisses first, then sends the funnel click report and the _freetrial event keyed by
        // the function's main key, and finally calls the listener, if set.
        dlg.dismiss();
        // 免费体验点击统计
        EventReporter.reportEventLabel(activity, EventLabels.ShareEventNames.shareEventName(funcType), "key_click",
                EventLabels.FunnelLabels.freeTrialLabel(activity, funcType));
        // 免费体验按钮
        EventReporter.reportEventSimple(ButtonUtils.getMainKeyByFuncType(funcType) + "_freetrial");
        if (funcType == 463 || funcType == 28) {
            if (listener != null) {
                listener.onExperienceAction();
            }
        } else {
            if (listener != null) {
                listener.onExperienceAction();
            }
        }
    }

    /**
     * Dismisses and calls the listener, if set; used by the 单次购买 button.
     */
    public static void onExperienceCancel(BaseDialog dlg, ExperienceListener listener,View v) {
        dlg.dismiss();
        if (listener != null) {
            listener.onExperienceAction();
        }
    }

    /**
     * Sends the tracking event and two click reports before opening the member pay screen.
     */
    public static void onOpenVipClick(Activity activity,BaseDialog dlg, int funcType, View v) {
        if(activity instanceof BaseActivity){
            ((BaseActivity) activity).trackEvent("ExpDialog_vip");
        }
        dlg.dismiss();
        // 开通会员点击统计
        EventReporter.reportEventLabel(activity, EventLabels.ShareEventNames.shareEventName(funcType), "key_click",
                EventLabels.FunnelLabels.openMemberLabel(activity, funcType));
        // 开通会员按钮
        EventReporter.reportEventSimple(ButtonUtils.getMainKeyByFuncType(funcType) + "_openvip");

        // funcType 28 labels the pay screen with the name of button 41; other types use their
        // compact function label. The exit flag is always true here.
        if (funcType == 28) {
            MemberPayActivity.startWithExit(activity, ButtonUtils.getButtonName(41), true);
        } else {
            MemberPayActivity.startWithExit(activity, FuncLabels.getFuncLabelCompact(activity, funcType), true);
        }
    }

    public static void showPermissionDialog(Activity activity, final List<String> permissions, View.OnClickListener callback) {
        // With no permissions the callback runs at once with a null view and no dialog is shown,
        // so callback must accept a null argument.
        if (permissions == null || permissions.size() == 0) {
            callback.onClick(null);
            return;
        }
        final Dialog dialog = new Dialog(activity, R.style.MaterialDesignDialog);
        dialog.setContentView(R.layout.dlg_permission);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        final TextView dlgButton = (TextView) dialog.findViewById(R.id.dlg_btn);
        final LinearLayout layoutPermission = (LinearLayout) dialog.findViewById(R.id.layout_permission);
        // One row per permission string, in list order: an icon on the left with 8 dp padding, 13
        // sp text and an 8 dp top margin.
        for (String permission : permissions) {
            TextView tv = new TextView(activity);
            tv.setText(permission);
            Drawable drawable = activity.getResources().getDrawable(R.mipmap.ic_select_auto);
            tv.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            tv.setCompoundDrawablePadding(DensityUtil.dpToPx(8));
            tv.setTextColor(activity.getResources().getColor(R.color.colorPrimaryText));
            tv.setTextSize(13);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, DensityUtil.dpToPx(8), 0, 0);
            layoutPermission.addView(tv, params);
        }

        // Since the dialog cannot be cancelled, this button is the only way out; it dismisses
        // before calling callback with the button view.
        dlgButton.setOnClickListener((View v) -> {
            dialog.dismiss();
            callback.onClick(v);
        });
        dialog.show();
    }

    public interface IndexSelectListener {
        void onSelected(int currentSelectedIndex);
    }

    public interface InputConfirmListener {
        void onInputConfirm(Dialog dialog, String inputText);
    }

    public interface InputListener {
        void onInput(Dialog dialog, String inputText);
    }

    public interface DoneListener {
        void onDone();
    }

    public interface TapListener {
        void onClick();
    }

    public interface PayConfirmListener {
        void onPositive();

        void onNegative();
    }

    public interface ActionListener {
        void onAction();
    }

    /**
     * Called after the trial dialog closes through the free-trial or single-purchase button.
     */
    public interface ExperienceListener {
        void onExperienceAction();
    }

    /**
     * The shown code only ever passes true, after logout and after account cancellation.
     */
    public interface LoginResultListener {
        void onLoginResult(boolean login);
    }
}

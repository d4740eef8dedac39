/*
 * Builds and drives the account tab. onCreateView inflates the layout, caches the hosting
 * MainActivity and wires the header views and setting rows to onClick. updateUserViews reads the
 * login state, the stored user and the VIP data, and switches the header between a logged-in form
 * and a guest form. It runs on lazy load, on user-info changes, after logout, and whenever the
 * event bus posts the string "vipDataChanged". onClick maps each view id to an analytics report
 * plus navigation, a dialog or a network call. The event-bus subscription lasts from initViews
 * until onDestroyView disposes it.
 */
package app.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.belnetia.pluginbase.face.ALog;
import com.belnetia.pluginbase.model.UserModel;
import com.belnetia.pluginbase.model.VersionResultBean;
import com.belnetia.pluginbase.model.VipDataRect;
import com.belnetia.wsapp.R;
import com.belnetia.wsapp.model.AppBean;
import com.belnetia.wsapp.ui.activity.AboutActivity;
import com.belnetia.wsapp.ui.activity.AgentWebActivity;
import com.belnetia.wsapp.ui.activity.BaseActivity;
import com.belnetia.wsapp.ui.activity.ConfirmMsgSettingActivity;
import com.belnetia.wsapp.ui.activity.GCodeActivity;
import com.belnetia.wsapp.ui.activity.H5Activity;
import com.belnetia.wsapp.ui.activity.MainActivity;
import com.belnetia.wsapp.ui.activity.MoneyActivity;
import com.belnetia.wsapp.ui.activity.SettingActivity;
import com.belnetia.wsapp.ui.activity.user.BindPhoneActivity;
import com.belnetia.wsapp.ui.activity.user.LoginActivity;
import com.belnetia.wsapp.ui.activity.user.MemberPayActivity;
import com.belnetia.wsapp.ui.widget.ArcBackgroundTextView;
import com.belnetia.wsapp.web.http.HttpData;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.config.WeChatContactDao;
import app.config.UserPrefs;
import app.util.AppConfig;
import app.util.PrefsHelper;
import app.engine.PluginHost;
import app.ui.dialog2.DialogHelper;
import app.ui.dialog2.SettleContactDialog;
import app.config2.AppInitializer;
import app.config2.EventReporter;
import app.config2.ImageLoader;
import app.config2.ImagePickerUtils;
import app.config2.AuthLauncher;
import app.util.ContextUtils;
import app.util.DeviceUtils;
import app.util.AppUtils;
import app.util.EnvConfig;
import app.popup.UpdateDialog;
import app.api.UserApi;
import app.api.ResultCallback;
import e.j.b.j.download.FileDownloadThread;
import app.events.EventBus;
import app.helper.ActivityHelper;
import app.picker.NetworkState;
import app.picker.ToastUtils;

import io.reactivex.rxjava3.disposables.Disposable;

import java.io.File;

/**
 * 我的
 */
public class MineFragment extends LazyLoadFragment implements View.OnClickListener {
    private ImageView headImage;
    private TextView nameText, loginText, invitationCodeText;
    private LinearLayout bindLayout;
    private RelativeLayout vipMiddleLayout;
    private TextView vipLevelText, vipDescText, vipButton;
    /**
     * Both rows are bound in initViews and kept as fields, but no later code here reads them.
     */
    private View publishItem, authItem;
    private ArcBackgroundTextView authBadge;
    /**
     * Created at the end of initViews and disposed in onDestroyView, so event handling is tied to
     * the current view's lifetime.
     */
    private Disposable vipSubscription;
    /**
     * Set in onCreateView by casting getActivity(), so this fragment must be hosted by
     * MainActivity. Most methods use it in place of getActivity().
     */
    private MainActivity mainActivity;

    /**
     * Static accessor that the anonymous network and download callbacks use to reach the activity.
     * They read the field when the callback runs, not when the request starts.
     */
    public static MainActivity getMainActivity(MineFragment fragment) {
        return fragment.mainActivity;
    }

    @Override
    public void loadData() {
        updateUserViews();
    }

    /**
     * The string argument is ignored. Any user-info change simply redraws the whole header from
     * stored data.
     */
    public void onUserInfoChanged(String str) {
        updateUserViews();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, null);
        // This must run before initViews, because initViews reads the login state and the version
        // name through mainActivity.
        mainActivity = (MainActivity) getActivity();
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        vipLevelText = view.findViewById(R.id.home_vip_level);
        vipDescText = view.findViewById(R.id.home_vip_dsp);
        vipButton = view.findViewById(R.id.home_vip_btn);
        vipButton.setOnClickListener(this);
        invitationCodeText = view.findViewById(R.id.tv_invidation_code);
        authBadge = view.findViewById(R.id.head_auth);
        authBadge.setOnClickListener(this);
        bindLayout = view.findViewById(R.id.layout_bind);

        // addSettingItem below sets the same listener on this row again, so the row is wired
        // either way.
        view.findViewById(R.id.item_gcode).setOnClickListener(this);
        addSettingItem(view.findViewById(R.id.item_settled_to), R.drawable.ic_business,
                getString(R.string.settled_to), null);
        addSettingItem(view.findViewById(R.id.item_msg), R.drawable.ic_verify_msg,
                getString(R.string.confirm_setting), null);
        addSettingItem(view.findViewById(R.id.item_agreement), R.drawable.ic_agreement,
                getString(R.string.agreement), null);
        // Privacy passes isLast = true, so its divider is hidden and it closes its group.
        bindSettingItem(view.findViewById(R.id.item_privacy), R.drawable.ic_privacy,
                getString(R.string.privacy), null, true);
        addSettingItem(view.findViewById(R.id.item_q), R.drawable.ic_question_common,
                "常见问题", null);
        addSettingItem(view.findViewById(R.id.item_feedback), R.drawable.ic_customer,
                getString(R.string.feedback), null);
        addSettingItem(view.findViewById(R.id.item_version), R.drawable.ic_version,
                getString(R.string.update), "V " + AppConfig.getVersionName(mainActivity));

        View aboutItem = view.findViewById(R.id.item_about);
        // The login state decides which of the about and cancel rows ends the list. Logged in,
        // about keeps its divider and cancel is shown without one. Logged out, cancel is GONE and
        // about drops its divider.
        boolean isLoggedIn = UserPrefs.hasUserId(mainActivity);
        bindSettingItem(aboutItem, R.drawable.ic_advise, getString(R.string.about),
                null, !isLoggedIn);

        FrameLayout cancelAccountItem = view.findViewById(R.id.item_cancel);
        bindSettingItem(cancelAccountItem, R.drawable.ic_cancel_account,
                getString(R.string.cancel_account), null, isLoggedIn);
        cancelAccountItem.setVisibility(isLoggedIn ? View.VISIBLE : View.GONE);

        bindSettingItem(view.findViewById(R.id.item_setting), R.drawable.ic_setting,
                getString(R.string.setting), null, true);

        publishItem = view.findViewById(R.id.item_publish);
        // An empty subtitle, unlike null, keeps the subtitle view VISIBLE with no text.
        addSettingItem(publishItem, R.mipmap.ic_mine_publish,
                getString(R.string.mine_publish), "");
        addSettingItem(view.findViewById(R.id.item_bind), R.mipmap.ic_mine_bind,
                getString(R.string.bindphone), null);
        addSettingItem(view.findViewById(R.id.item_classroom), R.mipmap.ic_classroom,
                "我的课程", null);
        addSettingItem(view.findViewById(R.id.item_gcode), R.drawable.ic_gcode,
                getString(R.string.g_code), null);
        addSettingItem(view.findViewById(R.id.item_money), R.mipmap.ic_mine_money,
                getString(R.string.money), "邀请最高返50%");
        authItem = view.findViewById(R.id.item_auth);
        addSettingItem(authItem, R.mipmap.ic_mine_auth,
                getString(R.string.auth), null);
        addSettingItem(view.findViewById(R.id.item_customer), R.drawable.ic_customer_service,
                getString(R.string.customer), null);

        headImage = view.findViewById(R.id.setting_head);
        headImage.setOnClickListener(this);
        nameText = view.findViewById(R.id.tv_name);
        nameText.setOnClickListener(this);
        loginText = view.findViewById(R.id.tv_login);
        loginText.setOnClickListener(this);
        vipMiddleLayout = view.findViewById(R.id.rl_vip_middle);
        vipMiddleLayout.setOnClickListener(this);

        // Every event from the bus reaches onVipDataChanged, which filters for the one string it
        // handles. The lambda captures this view, so disposal in onDestroyView releases it.
        vipSubscription = EventBus.getInstance()
                .observeAll()
                .subscribe(obj -> onVipDataChanged(view, obj));
    }

    /**
     * Any other event object is ignored. On a match it reloads the header and repeats the about
     * and cancel binding from initViews, because the login state may have changed since the view
     * was built.
     */
    private void onVipDataChanged(View view, Object obj) throws Throwable {
        if ((obj instanceof String) && (obj.equals("vipDataChanged"))) {
            loadData();
            boolean isLoggedIn = UserPrefs.hasUserId(mainActivity);
            View aboutItem = view.findViewById(R.id.item_about);
            bindSettingItem(aboutItem, R.drawable.ic_advise, getString(R.string.about),
                    null, !isLoggedIn);

            FrameLayout cancelAccountItem = view.findViewById(R.id.item_cancel);
            bindSettingItem(cancelAccountItem, R.drawable.ic_cancel_account,
                    getString(R.string.cancel_account), null, isLoggedIn);
            cancelAccountItem.setVisibility(isLoggedIn ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Shared by both login states. The avatar and the member texts are filled after the branch in
     * either case, so a guest still gets the default head image and member text built from the
     * stored VIP data.
     */
    private void updateUserViews() {
        boolean isLoggedIn = UserPrefs.hasUserId(mainActivity);
        // The invitation code starts hidden on every refresh, so it only shows for a logged-in
        // user whose stored code is non-empty.
        invitationCodeText.setVisibility(View.GONE);
        if (isLoggedIn) {
            vipMiddleLayout.setVisibility(View.VISIBLE);
            loginText.setText("退出登录");
            nameText.setVisibility(View.VISIBLE);
            UserModel user = UserPrefs.getUser(mainActivity);
            nameText.setText(user.userName);
            // The bind-phone prompt needs two things: a WeChat login and no bound phone. For
            // example, a user logged in by phone never sees it.
            if (!user.isBindPhone() && user.isWechatLogin()) {
                bindLayout.setVisibility(View.VISIBLE);
            } else {
                bindLayout.setVisibility(View.GONE);
            }
            VipDataRect vipData = WeChatContactDao.getVipData(mainActivity);
            if (!TextUtils.isEmpty(vipData.invitationCode)) {
                invitationCodeText.setVisibility(View.VISIBLE);
                invitationCodeText.setText("个人ID： " + vipData.invitationCode);
                // The listener captures this refresh's vipData, so a tap copies the code shown at
                // that time. A later refresh sets a new listener.
                invitationCodeText.setOnClickListener(v -> {
                    copyInvitationCode(vipData, v);
                });
            }
        } else {
            vipMiddleLayout.setVisibility(View.GONE);
            bindLayout.setVisibility(View.GONE);
            loginText.setText("立即登录");
            nameText.setVisibility(View.VISIBLE);
            nameText.setText("游客(未登录)");
        }
        UserModel user = UserPrefs.getUser(getActivity());
        ImageLoader.load(user.avatar, headImage, R.mipmap.head_defaut, 0);
        VipDataRect vipData = WeChatContactDao.getVipData(mainActivity);
        // Fills the level, description and button views from the VIP data in a single call.
        VipDataRect.initMemberText(vipData, vipLevelText, vipDescText, vipButton);
    }

    /**
     * Copies the code to the clipboard and shows it in a toast. The clicked view is not used.
     */
    private void copyInvitationCode(VipDataRect vipData, View view) {
        DeviceUtils.copyToClipboard(mainActivity, vipData.invitationCode);
        ToastUtils.showTextToast("已复制个人ID：" + vipData.invitationCode);
    }

    /**
     * Passed to the logout dialog as a method reference. It clears the stored user data before
     * redrawing, so updateUserViews then takes the guest branch. The boolean is not read.
     */
    public void onLogoutSuccess(boolean isConfirmed) {
        ActivityHelper.clearUserData(getContext());
        updateUserViews();
        AppUtils.showToast(mainActivity, "退出成功");
    }

    private void onCancelConfirmed(boolean confirmed) {
        logoutAccount(confirmed);
    }

    /**
     * Shows the loading state, then asks the server to disable the account. Both callbacks hide
     * the loading again. Only success clears the local user data, and the confirmed flag is not
     * read.
     */
    public void logoutAccount(boolean confirmed) {
        mainActivity.setLoadingVisible(true);
        UserApi.disableAccount(mainActivity, new ResultCallback<HttpData>() {

            @Override
            public void onSuccess(HttpData statusResponse) {
                ActivityHelper.clearUserData(getMainActivity(MineFragment.this));
                AppUtils.showToast(getMainActivity(MineFragment.this), "注销成功");
                getMainActivity(MineFragment.this).setLoadingVisible(false);
            }

            @Override
            public void onError(Throwable t) {
                getMainActivity(MineFragment.this).setLoadingVisible(false);
                AppUtils.showToast(getMainActivity(MineFragment.this), "请确认您的网络！");
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // The null check covers the case where no view was ever built, since the subscription is
        // only created in initViews.
        if (vipSubscription != null)
            vipSubscription.dispose();
        super.onDestroyView();
    }

    /**
     * Posts a user-data update, then shows the plugin version reported by PluginHost in a short
     * toast.
     */
    private void showPluginVersion() {
        AppInitializer.postUserDataUpdate();
        com.blankj.utilcode.util.ToastUtils.showShort("插件版本: " + PluginHost.getInstance().getPluginVersion());
    }

    @Override
    public void onClick(View view) {
        // Taps that DeviceUtils.isFastClick() flags as too quick are dropped before any reporting
        // or navigation.
        if (DeviceUtils.isFastClick())
            return;
        switch (view.getId()) {
            case R.id.rl_vip_middle:
                EventReporter.reportMineItemClick(getString(R.string.vip_center));
                // The member center opens only with a network connection. Offline, the tap is
                // reported but shows a toast instead.
                if (NetworkState.isConnected()) {
                    EventReporter.reportEventLabel(mainActivity, "mob_member", "key_path", "会员中心_个人中心");
                    MemberPayActivity.start(mainActivity, "我的");
                } else {
                    ToastUtils.showResToast(R.string.tip_ensure_network);
                }
                break;
            case R.id.item_gcode:
                EventReporter.reportMineItemClick(getString(R.string.g_code));
                ContextUtils.startActivity(getActivity(), GCodeActivity.class);
                break;
            case R.id.item_privacy:
                EventReporter.reportMineItemClick(getString(R.string.privacy));
                H5Activity.startWithResId(mainActivity, R.string.privacy,
                        PrefsHelper.getFansProductModel(mainActivity).getProtocolUrl());
                break;
            case R.id.item_agreement:
                EventReporter.reportMineItemClick(getString(R.string.agreement));
                H5Activity.startWithResId(mainActivity, R.string.agreement,
                        PrefsHelper.getFansProductModel(mainActivity).getAgreementUrl());
                break;
            case R.id.item_feedback:
                IWXAPI api = WXAPIFactory.createWXAPI(getContext(), "YOUR_WECHAT_APP_ID");
                // The customer-service chat request goes out only when WeChat's supported API
                // level is at least this threshold. Otherwise the tap does nothing, and no
                // analytics are reported for this row.
                if (api.getWXAppSupportAPI() >= 671090490) {
                    WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
                    // 企业ID
                    req.corpId = "YOUR_CORP_ID";
                    // 客服URL
                    req.url = "https://work.weixin.qq.com/kfid/YOUR_KF_ID";
                    api.sendReq(req);
                }
                break;
            case R.id.item_customer:
                EventReporter.reportMineItemClick(getString(R.string.customer));
                // This is a return rather than a break, though it has the same effect because
                // nothing follows the switch.
                if (!NetworkState.isConnected()) {
                    ToastUtils.showResToast(R.string.tip_ensure_network);
                    return;
                }
                ImagePickerUtils.doNothing(mainActivity);
                break;
            case R.id.home_vip_btn:
                EventReporter.reportMineItemClick("会员中心");
                MemberPayActivity.start(getActivity(), getString(R.string.tab_e));
                break;
            case R.id.setting_head:
            case R.id.tv_name:
                // The avatar and name only open login for a guest. For a logged-in user they do
                // nothing.
                if (!UserPrefs.hasUserId(mainActivity)) {
                    EventReporter.reportMineItemClick("立即登录");
                    LoginActivity.start(getActivity());
                }
                break;
            case R.id.tv_login:
                // One label serves both actions, so the report name and the action are both chosen
                // from the current login state.
                boolean isLoggedIn = UserPrefs.hasUserId(mainActivity);
                EventReporter.reportMineItemClick(isLoggedIn ? "退出登录" : "立即登录");
                if (isLoggedIn){
                    DialogHelper.showLogoutDialog((BaseActivity) getActivity(),
                            this::onLogoutSuccess);
                } else {
                    LoginActivity.start(getActivity());
                }
                break;
            case R.id.item_auth:
            case R.id.head_auth:
                EventReporter.reportMineItemClick(getString(R.string.auth));
                AuthLauncher.launch(mainActivity);
                break;
            case R.id.item_msg:
                EventReporter.reportMineItemClick(getString(R.string.confirm_setting));
                ConfirmMsgSettingActivity.start4(mainActivity, 101);
                break;
            case R.id.item_version:
                EventReporter.reportMineItemClick(getString(R.string.update));
                if (!NetworkState.isConnected()) {
                    ToastUtils.showTextToast("网络异常，请检查您的网络！");
                    return;
                }
                // The loading state must be hidden on both paths. Success hides it after deciding
                // about the dialog, and the error path hides it after the toast.
                mainActivity.showLoading("正在加载...");
                UserApi.checkVersion(mainActivity, new ResultCallback<VersionResultBean>() {

                    @Override
                    public void onSuccess(final VersionResultBean result) {
                        ALog.v("onClick item_version startCheckVersion onSucceed : " + result.toString());
                        // Upgrade types 0 and 1 only log that the app is current. Any other type
                        // opens UpdateDialog.
                        if (result.getUpgradeType() == 0 || result.getUpgradeType() == 1){
                            ALog.d("onClick item_version startCheckVersion onSucceed : 已经是最新版本！");
                        } else {
                            UpdateDialog downloadDialog = new UpdateDialog(getMainActivity(MineFragment.this), result);
                            downloadDialog.show();
                        }
                        getMainActivity(MineFragment.this).setLoadingVisible(false);
                        // The plugin download runs for every type except 3. So type 2 shows the
                        // dialog and also downloads, type 3 shows only the dialog, and type 0 just
                        // logs and downloads.
                        if (result.getUpgradeType() != 3) {
                            AppBean appBean = new AppBean();
                            appBean.downloadurl = result.getPluginUrl();
                            new FileDownloadThread(getMainActivity(MineFragment.this), appBean,
                                    false, false,
                                    new FileDownloadThread.DownloadCallback() {
                                        @Override
                                        public void onProgress(float progress) {
                                        }

                                        @Override
                                        public void onSuccess(File file) {
                                            // When envType is not 1, the downloaded file is
                                            // installed under the server's plugin code. When it is
                                            // 1, the file is not used and the plugin is reloaded
                                            // through loadPlugin(true). Both paths then show the
                                            // up-to-date toast.
                                            if (EnvConfig.envType != 1) {
                                                PluginHost.getInstance().installPlugin(result.getPluginCode(), file);
                                            } else {
                                                PluginHost.getInstance().loadPlugin(true);
                                            }
                                            ToastUtils.showTextToast("已经是最新版本！");
                                        }

                                        @Override
                                        public void onFailure() {
                                            ALog.e("下载插件异常");
                                        }
                                    }).start();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // A failed check only shows a toast and clears the loading state. No
                        // plugin download starts.
                        ToastUtils.showTextToast("检查更新失败！");
                        getMainActivity(MineFragment.this).setLoadingVisible(false);
                    }
                });
                break;
            case R.id.item_about:
                EventReporter.reportMineItemClick(getString(R.string.about));
                ContextUtils.startActivity(getActivity(), AboutActivity.class);
                break;
            case R.id.item_q:
                if (!NetworkState.isConnected()) {
                    ToastUtils.showResToast(R.string.tip_ensure_network);
                    return;
                }
                AgentWebActivity.start2(mainActivity, "常见问题",
                        "http://help.example/question.html", true);
                break;
            case R.id.item_cancel:
                // The dialog's result goes through onCancelConfirmed into logoutAccount, which
                // runs the disable-account request.
                DialogHelper.showCancelAccountDialog(mainActivity, confirmed ->
                        onCancelConfirmed(confirmed));
                break;
            case R.id.item_setting:
                EventReporter.reportMineItemClick(getString(R.string.setting));
                ContextUtils.startActivity(getActivity(), SettingActivity.class);
                break;
            case R.id.item_settled_to:
                EventReporter.reportMineItemClick(getString(R.string.settled_to));
                new SettleContactDialog(mainActivity, false).show();
                break;
            case R.id.item_money:
                EventReporter.reportMineItemClick(getString(R.string.money));
                if (NetworkState.isConnected()) {
                    EventReporter.reportEventLabel(mainActivity, "mob_make_money", "key_path", "我的_我要赚钱");
                    ContextUtils.startActivity(mainActivity, MoneyActivity.class);
                } else {
                    ToastUtils.showResToast(R.string.tip_ensure_network);
                }
                break;
            case R.id.item_bind:
                EventReporter.reportMineItemClick(getString(R.string.bindphone));
                BindPhoneActivity.start(getActivity(), 1);
                break;
        }
    }

    /**
     * Shorthand for a row that keeps its divider, since isLast is false.
     */
    private void addSettingItem(View itemView, int iconId, String title, String subtitle) {
        bindSettingItem(itemView, iconId, title, subtitle, false);
}

    /**
     * Fills a shared row layout by its child ids: icon, title, optional subtitle and divider. It
     * also makes the fragment the row's click handler, so the row's id decides the branch taken in
     * onClick.
     */
    private void bindSettingItem(View itemView, int iconId, String title, String subtitle, boolean isLast) {
        ((ImageView) itemView.findViewById(R.id.setting_item_head)).setImageResource(iconId);
        ((TextView) itemView.findViewById(R.id.setting_item_title)).setText(title);
        TextView subTv = itemView.findViewById(R.id.setting_item_subtitle);
        // A null subtitle hides the subtitle view entirely, while any non-null text, including an
        // empty string, keeps it visible.
        if (subtitle != null) {
            subTv.setText(subtitle);
            subTv.setVisibility(View.VISIBLE);
        } else {
            subTv.setVisibility(View.GONE);
        }
        // Only the last row of a group hides its divider. For example, settings passes true, so no
        // line is drawn below it.
        itemView.findViewById(R.id.setting_item_divider).setVisibility(isLast ? View.GONE : View.VISIBLE);
        itemView.setOnClickListener(this);
    }
}

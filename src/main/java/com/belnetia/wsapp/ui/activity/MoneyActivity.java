/*
 * Runs the earn-money screen, where a logged-in user sees withdrawable cash, completes daily share
 * tasks, claims a reward, shares an invite link and withdraws. initViews picks the logged-in or
 * logged-out container. When logged in, it fires three requests: the money detail, the invitation
 * tip and the award counts. Those counts gate claimReward, and onFunctionStop reports each
 * finished share run and then refreshes them. A withdrawal passes amount, real-name and account
 * checks before CashOutDialog2 opens. Results of started screens come back through
 * onActivityResult, which reloads the shared fields moneyDetail, vipDataRect and the three share
 * counters.
 */
package com.belnetia.wsapp.ui.activity;

import androidx.annotation.Nullable;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONException;
import com.belnetia.pluginbase.face.ALog;
import com.belnetia.pluginbase.model.UserModel;
import com.belnetia.pluginbase.model.VipDataRect;
import com.belnetia.wsapp.R;
import com.belnetia.wsapp.model.ListUserAwardModel;
import com.belnetia.wsapp.model.MoneyDetail;
import com.belnetia.wsapp.model.StatusResponse;
import com.belnetia.wsapp.ui.activity.user.LoginActivity;
import com.belnetia.wsapp.ui.activity.user.MemberPayActivity;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import app.config.UserPrefs;
import app.config.WeChatContactDao;
import app.util.AppConfig;
import app.util.AppUtils;
import app.util.Base642;
import app.util.ContextUtils;
import app.util.DeviceUtils;
import app.util.OperatorUtil;
import app.util.PrefsHelper;
import app.util.StatusBarUtils;
import app.ellevan.SdkInit;
import app.engine.FunctionHelper;
import app.engine.PluginHost;
import app.ui.callback.MoneyWithdrawCallback;
import app.ui.dialog2.CashOutDialog;
import app.ui.dialog2.CashOutDialog2;
import app.ui.dialog2.DialogBuilder;
import app.ui.dialog2.DialogHelper;
import app.ui.dialog2.MoneySuccessDialog;
import app.ui.dialog2.SharePopupWindow;
import app.config2.AssetCopyTask;
import app.config2.EventReporter;
import app.config2.ImagePickerUtils;
import app.config2.MediaShare;
import app.api.ResultCallback;
import app.api.StringCallback;
import app.api.UserApi;
import app.picker.NetworkState;
import app.picker.ToastUtils;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

/**
 * Every clickable view on the screen routes to the one onClick method below, which switches on the
 * view id.
 */
public class MoneyActivity extends BaseFuncActivity implements View.OnClickListener {

    private static final String TAG = MoneyActivity.class.getSimpleName();
    private ImageView titleLeftImage;
    private TextView titleRightText;
    public TextView cashText;
    private TextView cashOutButton;
    private EditText codeEdit;
    private TextView bonusRuleText;
    private ImageView shareMoneyImage;
    public TextView ratioText;
    public TextView openVipText;
    public TextView momentsTaskText;
    public TextView friendTaskText;
    public TextView groupTaskText;
    /**
     * Stays null until a money-detail request succeeds, and withdraw returns without any message
     * while it is null, so the cash-out button does nothing before loading finishes.
     */
    public MoneyDetail moneyDetail;
    /**
     * Read from the local store in initViews and again after a login result; its invitationCode is
     * passed to the money-detail, invitation-check and invite-URL calls.
     */
    public VipDataRect vipDataRect;
    /**
     * The three limits pair with the three counters below; claimReward needs every counter at its
     * limit, and refreshAwardCounts caps each counter at the same values (10, 5 and 2).
     */
    private final int friendTaskLimit = 10;
    private final int groupTaskLimit = 5;
    /**
     * Counters start at 0, so claimReward refuses until refreshAwardCounts has filled them from
     * the server.
     */
    public int friendShareCount = 0;
    private final int momentsTaskLimit = 2;
    public int groupShareCount = 0;
    public int momentsShareCount = 0;
    private View noLoginContainer;
    private View loginedContainer;
    /**
     * Kept for the login dialog opened from onClick.
     */
    private MoneyActivity thisActivity;

    @Override
    public void setupToolbar() {
        // The layout supplies its own title views (title_left, title_right), so the shared toolbar
        // is hidden.
        setToolbarVisible(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money);
        StatusBarUtils.setStatusBarDarkMode(this, true, R.color.white);
        thisActivity = this;
        initViews();
    }

    private void initViews() {
        loginedContainer = findViewById(R.id.logined_container);
        noLoginContainer = findViewById(R.id.nologin_container);
        // Login state is read once here; onActivityResult recomputes the same two visibilities
        // after a login result.
        boolean isLogined = UserPrefs.hasUserId(this);
        loginedContainer.setVisibility(isLogined ? View.VISIBLE : View.GONE);
        noLoginContainer.setVisibility(!isLogined ? View.VISIBLE : View.GONE);

        titleLeftImage = (ImageView) findViewById(R.id.title_left);
        titleRightText = (TextView) findViewById(R.id.title_right);
        cashText = (TextView) findViewById(R.id.cash);
        cashOutButton = (TextView) findViewById(R.id.btn_cashout);
        codeEdit = (EditText) findViewById(R.id.et_code);
        bonusRuleText = (TextView) findViewById(R.id.ll_bonus_rule);
        shareMoneyImage = (ImageView) findViewById(R.id.share_money);
        ratioText = (TextView) findViewById(R.id.tv_ratio);
        openVipText = (TextView) findViewById(R.id.open_vip);
        momentsTaskText = (TextView) findViewById(R.id.task_moments);
        friendTaskText = (TextView) findViewById(R.id.task_friend);
        groupTaskText = (TextView) findViewById(R.id.task_group);
        // The tip is built piece by piece, with start taken before each highlighted piece so the
        // red span covers exactly that piece; for example "TA得" has length 3, so "2小时" spans 3 to
        // 6.
        SpannableStringBuilder sp = new SpannableStringBuilder("TA得");
        int start = sp.length();
        sp.append("2小时");
        sp.setSpan(new ForegroundColorSpan(Color.parseColor("#F00202")),
                start, sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.append("会员体验，你得");
        start = sp.length();
        sp.append("现金");
        sp.setSpan(new ForegroundColorSpan(Color.parseColor("#F00202")),
                start, sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.append("奖励");
        TextView tvTipBlack = (TextView) findViewById(R.id.tip_nologin_rule);
        tvTipBlack.setText(sp);
        titleRightText.setOnClickListener(this);
        titleLeftImage.setOnClickListener(this);
        cashOutButton.setOnClickListener(this);
        bonusRuleText.setOnClickListener(this);
        shareMoneyImage.setOnClickListener(this);
        openVipText.setOnClickListener(this);
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.get_reward).setOnClickListener(this);
        findViewById(R.id.title_left1).setOnClickListener(this);

        momentsTaskText.setOnClickListener(this);
        friendTaskText.setOnClickListener(this);
        groupTaskText.setOnClickListener(this);

        vipDataRect = WeChatContactDao.getVipData(this);
        // A vipLevel of 10 shows the member-center label, and any other level shows the upgrade
        // label.
        openVipText.setText(vipDataRect.vipLevel == 10 ? "会员中心" : "升级到50%");
        cashText.setText("0");
        // Without a login none of the three requests run, so moneyDetail stays null and the
        // counters stay 0.
        if (isLogined) {
            loadMoneyDetail();
            checkInvitation();
            refreshAwardCounts();
        }
    }

    /**
     * Every one of the three counters must have reached its limit; for example friend 10, group 5
     * and moments 1 still fails on moments and only shows the toast.
     */
    private void claimReward() {
        if (friendShareCount < friendTaskLimit || groupShareCount < groupTaskLimit
                || momentsShareCount < momentsTaskLimit) {
            AppUtils.showToast(MoneyActivity.this, "完成每日的分享任务才能领取哦！");
            return;
        }
        EventReporter.reportEventLabel(this, "mob_make_money",
                "key_click", "我要赚钱_开始领取");
        setLoadingVisible(true);
        // A status of 1 counts as a successful claim; any other status shows the server message
        // and reports a failure label.
        UserApi.requestStatus(MoneyActivity.this, new ResultCallback<StatusResponse>() {
            @Override
            public void onError(Throwable error) {
                setLoadingVisible(false);
                AppUtils.showToast(hostActivity, "请确认您的网络！");
                EventReporter.reportEventLabel(hostActivity, "mob_make_money",
                        "key_click", "我要赚钱_领取失败");
            }

            @Override
            public void onSuccess(StatusResponse response) {
                setLoadingVisible(false);
                if (response.getStatus() == 1) {
                    EventReporter.reportEventLabel(hostActivity, "mob_make_money",
                            "key_click", "我要赚钱_领取成功");
                    // Refreshes the stored VIP data without a callback, so the screen's own fields
                    // are not updated here.
                    UserApi.getVipData(hostActivity, null);
                    MoneySuccessDialog successDialog = new MoneySuccessDialog(hostActivity);
                    // Closing the success dialog through its listener leads on to the invite-link
                    // share.
                    successDialog.setOnProxyInfoListener(() -> {
                        startShareErrorReport();
                    });
                    successDialog.show();
                } else {
                    AppUtils.showToast(hostActivity, response.getMessage());
                    EventReporter.reportEventLabel(hostActivity, "mob_make_money",
                            "key_click", "我要赚钱_领取失败");
                }
            }
        });
    }

    /**
     * Only forwards to the link-share flow.
     */
    private void startShareErrorReport() {
        fetchShareLinkAndShare();
    }

    /**
     * Reads the share text fresh from the local store, then asks for the two storage permissions
     * and passes the grant flag through onStoragePermissionResult to startShare together with the
     * award type.
     */
    private void startMomentsShare(int award) {
        VipDataRect mVipData = WeChatContactDao.getVipData(this);
        String shareContent = null;
        // Missing VIP data or empty share content stops the flow with a toast before any
        // permission request.
        if (mVipData == null || TextUtils.isEmpty(mVipData.sharecontent)) {
            AppUtils.showToast(this, "数据错误，请退出重进");
            return;
        } else {
            // The stored content is Base64-decoded by Base642, and the bytes become a String in
            // the platform default charset.
            shareContent = new String(Base642.decode(mVipData.sharecontent));
            ALog.e(TAG, "shareContent:" + shareContent);
        }
        final String finalContent = shareContent;
        ImagePickerUtils.requestPermissions(MoneyActivity.this, "存储权限", granted -> onStoragePermissionResult(
                award, finalContent, granted
        ), Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private void onStoragePermissionResult(int award, String finalContent, Boolean granted) throws Throwable {
        startShare(award, finalContent, granted);
    }

    /**
     * Checks run in a fixed order: null detail, zero amount, amount below 100, real-name status,
     * then whether an AliRealName is on record, which chooses between the account-input dialog and
     * the direct confirm.
     */
    public void withdraw(MoneyDetail moneyDetail, String aliAccount) {
        if (moneyDetail == null) {
            return;
        }
        // floatValue catches any zero amount, including one with a scale such as 0.00.
        if (moneyDetail.getCanGetMoney().floatValue() == 0) {
            AppUtils.showToast(this, "您当前暂无提现金额！");
            return;
        }
        // compareTo with 100 lets exactly 100 pass; 99.5 gives -1 and shows the minimum-amount
        // toast.
        if (moneyDetail.getCanGetMoney().compareTo(new BigDecimal(100)) < 0) {
            AppUtils.showToast(this, "金额大于100方可提现");
            return;
        }
        // An isValidation of 0 opens the real-name dialog instead of any cash-out dialog.
        if (UserPrefs.getUser(this).isValidation == 0) {
            DialogBuilder baseDia = new DialogBuilder(this);
            baseDia.setCancelable(true)
                    .setTitle("实名认证")
                    .setContent("申请提现请先进行实名认证，以确保您账户的安全。")
                    .setLeftButton("取消", -1, DialogBuilder::dismiss)
                    .setRightButton("去实名认证", -1, (baseDia1) -> {
                        onRealNameAuthClick(baseDia1);
                    }).show();

        } else {
            if (TextUtils.isEmpty(moneyDetail.getAliRealName())) {
                // With no AliRealName on record, the user types an account first; confirming it
                // opens the confirm dialog with an empty real name.
                CashOutDialog cashDia = new CashOutDialog(this, aliAccount, (dialog, inputText) -> {
                    onAliInputConfirmed(moneyDetail, dialog, inputText);
                });
                // On dismiss the keyboard is hidden, with the cash-out button as the anchor view.
                cashDia.setOnDismissListener((d) -> {
                    onAliDialogDismiss(d);
                });
                cashDia.show();
            } else {
                // A stored AliRealName skips the input dialog and uses the stored account and
                // name.
                showWithdrawConfirm(moneyDetail.getAliAccount(), moneyDetail.getAliRealName(), moneyDetail);
            }
        }
    }

    private void onAliDialogDismiss(DialogInterface dialogInterface) {
        resetCashButtonOnAliDismiss(dialogInterface);
    }

    private void onRealNameAuthClick(DialogBuilder dialog) {
        startRealNameAuth(dialog);
    }

    private void onAliInputConfirmed(MoneyDetail moneyDetail, Dialog dialog, String inputText) {
        onAliAccountConfirmed(moneyDetail, dialog, inputText);
    }

    public void resetCashButtonOnAliDismiss(DialogInterface dialogInterface) {
        ContextUtils.hideKeyboard(this, cashOutButton);
    }

    /**
     * The input dialog is dismissed before the confirm dialog opens, so the two never stack.
     */
    public void onAliAccountConfirmed(MoneyDetail moneyDetail, Dialog dialog, String inputText) {
        dialog.dismiss();
        showWithdrawConfirm(inputText, "", moneyDetail);
    }

    /**
     * CashOutDialog2 receives both the payout account and name and the detail's own real name and
     * real withdrawable amount; MoneyWithdrawCallback carries the activity, detail and account.
     */
    private void showWithdrawConfirm(String account, String realName, MoneyDetail moneyDetail) {
        Dialog cashOutDia2 = new CashOutDialog2(this, account, realName,
                moneyDetail.getRealName(), moneyDetail.getRealCanGetMoney(),
                new MoneyWithdrawCallback(this, moneyDetail, account));
        cashOutDia2.setOnDismissListener((d) -> {
            onCashDialogDismiss(d);
        });
        cashOutDia2.show();
    }

    private void onCashDialogDismiss(DialogInterface d) {
        resetCashButtonOnDismiss(d);
    }

    /**
     * Request code 291 is what onActivityResult matches to reload the money detail after
     * authentication.
     */
    public void startRealNameAuth(DialogBuilder baseDia) {
        baseDia.dismiss();
        AuthActivity.startAuthActivity(this, 291);
    }

    public void resetCashButtonOnDismiss(DialogInterface dialogInterface) {
        ContextUtils.hideKeyboard(this, cashOutButton);
    }

    @Override
    public void onClick(View view) {
        // Taps that follow too quickly are dropped before any branch runs.
        if (DeviceUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.title_left:
            case R.id.title_left1:
                finish();
                break;
            case R.id.title_right:
                trackEvent("MyMoneyActivity_myearning");
                EventReporter.reportEventLabel(this, "mob_make_money",
                        "key_click", "我要赚钱_收益明细");
                // Opens the earnings page in H5Activity, using an invite URL built from the stored
                // invitation code.
                H5Activity.startWithResId(this, R.string.money_mine, MediaShare.getInviteUrl(vipDataRect.invitationCode));
                break;
            case R.id.btn_cashout:
                EventReporter.reportEventLabel(this, "mob_make_money",
                        "key_click", "我要赚钱_立即提现");
                // Passes an empty account, so CashOutDialog, when it is shown, starts blank.
                withdraw(moneyDetail, "");
                break;
            case R.id.ll_bonus_rule:
                EventReporter.reportEventLabel(this, "mob_make_money",
                        "key_click", "我要赚钱_奖金规则");
                ContextUtils.startActivity(this, MoneyRuleActivity.class);
                break;
            case R.id.share_money:
                fetchShareLinkAndShare();
                break;
            case R.id.open_vip:
                // Network is checked before login, so an offline user sees the network toast even
                // when logged out.
                if (!NetworkState.isNetworkAvailable()) {
                    ToastUtils.showResToast(R.string.tip_ensure_network);
                    return;
                }
                if (!UserPrefs.hasUserId(this)) {
                    DialogHelper.showLoginDialog(thisActivity);
                    return;
                }
                MemberPayActivity.startWithExit(this, "我要赚钱", true);
                break;
            case R.id.task_moments:
                // 1009, 1007 and 1008 are award types passed on to the share flow and counted back
                // in refreshAwardCounts.
                startMomentsShare(1009);
                break;
            case R.id.task_friend:
                // Friend and group tasks go through ShareBlackListActivity with their award type,
                // while the moments task starts sharing from this screen.
                ShareBlackListActivity.start(this, 1007);
                break;
            case R.id.task_group:
                ShareBlackListActivity.start(this, 1008);
                break;
            case R.id.get_reward:
                claimReward();
                break;
            case R.id.btn_login:
                // Does nothing for a user who is already logged in.
                if (UserPrefs.hasUserId(this)) {
                    return;
                }
                if (!NetworkState.isNetworkAvailable()) {
                    ToastUtils.showTextToast("网络异常，请检查网络！");
                    return;
                }
                LoginActivity.startWithBind(this, false);
                break;
            default:
                break;
        }
    }

    /**
     * MediaShare.shareDir acts as a cached share base address; an empty value triggers one
     * postSimple request whose response is stored, and later taps reuse it.
     */
    private void fetchShareLinkAndShare() {
        if (!OperatorUtil.isAvailable(MoneyActivity.this)) {
            ToastUtils.showTextToast("请确认您的网络！");
            return;
        }
        if (TextUtils.isEmpty(MediaShare.shareDir)) {
            //获取分享地址
            setLoadingVisible(true);
            // On error only the loading view is hidden; shareDir stays empty, so the next tap asks
            // again.
            UserApi.postSimple(MoneyActivity.this, new StringCallback() {
                @Override
                public void onError(Throwable error) {
                    setLoadingVisible(false);
                }

                @Override
                public void onSuccess(String response) {
                    setLoadingVisible(false);
                    MediaShare.shareDir = response;
                    shareWebLink();
                }
            });
        } else {
            shareWebLink();
        }
    }

    /**
     * The share needs the WEIXIN client installed and a working network; the link is the stored
     * base address with every double quote removed, followed by the invitation code, the
     * UMENG_CHANNEL meta-data value, the version name and pid=1.
     */
    public void shareWebLink() {
        if (!UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.WEIXIN)) {
            ToastUtils.showTextToast("请先安装微信客户端");
            return;
        }
        if (!OperatorUtil.isAvailable(MoneyActivity.this)) {
            ToastUtils.showTextToast("请确认您的网络！");
            return;
        }
        EventReporter.reportEventLabel(this, "mob_make_money",
                "key_click", "我要赚钱_分享web");
        SharePopupWindow sharePop = new SharePopupWindow(this);
        // The invitation code comes from the local store here, not from the vipDataRect field.
        VipDataRect mVipData = WeChatContactDao.getVipData(this);
        UserModel user = UserPrefs.getUser(this);
        // The popup is anchored to the share image view.
        sharePop.showWebShare(shareMoneyImage, MediaShare.shareDir.replace("\"", "")
                + "?sharecode=" + mVipData.invitationCode
                + "&channelid=" + AppConfig.getMetaData(this, "UMENG_CHANNEL")
                + "&ver=" + AppConfig.getVersionName(this)
                + "&pid=1",
                user.userName + "邀请您使用微商工具大师",
                "轻松找人脉，助力微商营销，一款超好用的微商工具APP！");
    }

    /**
     * Shows loading until SdkInit.checkEnvironment answers; its result reaches handleShareResult,
     * which hides the loading view again.
     */
    public void startShare(int award, String shareContent, Boolean granted) {
        setLoadingVisible(true);
        SdkInit.checkEnvironment(this, award, success ->
                onShareCallback(shareContent, award, success));
    }

    /**
     * Reorders the arguments for handleShareResult.
     */
    private void onShareCallback(String shareContent, int award, boolean success) {
        handleShareResult(shareContent, award, success);
    }

    /**
     * Hands the copied-asset map on to onShareImageReady.
     */
    private void onShareMapReady(int award, HashMap map) {
        onShareImageReady(award, map);
    }

    /**
     * Each request code has its own follow-up; 85 refreshes the counters whatever the result code,
     * and the other codes act only on a success result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 291) {
            if (resultCode == RESULT_OK) {
                // The returned user object is not used.
                UserPrefs.getUser(this);
                showLoading("加载中……");
                // Same request as loadMoneyDetail but without updating the ratio text; an error or
                // a null detail closes the screen.
                UserApi.getMoneyDetail(this, vipDataRect.invitationCode, new ResultCallback<MoneyDetail>() {
                    @Override
                    public void onError(Throwable error) {
                        setLoadingVisible(false);
                        AppUtils.showToast(hostActivity, "加载失败，请稍后重试");
                        finish();
                    }

                    @Override
                    public void onSuccess(MoneyDetail response) {
                        setLoadingVisible(false);
                        if (response == null) {
                            AppUtils.showToast(hostActivity, "加载失败，请稍后重试");
                            finish();
                            return;
                        }
                        moneyDetail = response;
                        cashText.setText(moneyDetail.getCanGetMoney() + "");
                    }
                });
            }
        } else if (requestCode == 919) {
            // A result code of -1 equals RESULT_OK, and after it the login containers are
            // recomputed before the VIP data is fetched.
            if (resultCode == -1) {
                boolean isLogined = UserPrefs.hasUserId(this);
                loginedContainer.setVisibility(isLogined ? View.VISIBLE : View.GONE);
                noLoginContainer.setVisibility(!isLogined ? View.VISIBLE : View.GONE);
                showLoading("加载中……");
                UserApi.getVipData(this, new ResultCallback<VipDataRect>() {
                    @Override
                    public void onError(Throwable error) {
                        setLoadingVisible(false);
                        ToastUtils.showTextToast("加载失败，请稍后重试");

                        finish();
                    }

                    @Override
                    public void onSuccess(VipDataRect data) {
                        // The screen re-reads the VIP data from the local store instead of using
                        // the callback argument, then reloads the detail and counters as initViews
                        // does.
                        vipDataRect = WeChatContactDao.getVipData(MoneyActivity.this.hostActivity);
                        openVipText.setText(vipDataRect.vipLevel == 10 ? "会员中心" : "升级到50%");
                        cashText.setText("0");
                        loadMoneyDetail();
                        refreshAwardCounts();
                    }
                });
            }
        } else if (requestCode == 85) {
            refreshAwardCounts();
        } else if (requestCode == 12121) {
            if (resultCode == RESULT_OK) {
                // Retries the withdrawal with the current detail, which passes through every check
                // again.
                withdraw(moneyDetail, "");
            }
        }
    }

    /**
     * Fills the three counters from the server list; a status other than 1 shows the message, and
     * an empty or null list leaves the counters unchanged.
     */
    public void refreshAwardCounts() {
        // self lets the anonymous callback write the activity's fields.
        MoneyActivity self = this;
        UserApi.getListUserAward(self, new ResultCallback<ListUserAwardModel>() {
            @Override
            public void onError(Throwable error) {
                AppUtils.showToast(MoneyActivity.this.hostActivity, "请确认您的网络！");
            }

            @Override
            public void onSuccess(ListUserAwardModel response) {
                if (response.getStatus() != 1) {
                    AppUtils.showToast(MoneyActivity.this.hostActivity, response.getMessage());
                    return;
                }
                List<ListUserAwardModel.UserAwardItemsBean> data = response.getUserAwardItems();
                if (data == null || data.isEmpty()) {
                    return;
                }
                // Items are matched on award type, and a later item of the same type overwrites an
                // earlier one; other types are ignored.
                for (ListUserAwardModel.UserAwardItemsBean item : data) {
                    if (item.getAwardType() == 1007) {
                        self.friendShareCount = item.getUseCount();
                    } else if (item.getAwardType() == 1008) {
                        self.groupShareCount = item.getUseCount();
                    } else if (item.getAwardType() == 1009) {
                        self.momentsShareCount = item.getUseCount();
                    }
                }
                // Capping keeps the labels within their limits; a useCount of 12 for type 1007
                // becomes 10 and shows "分享10/10".
                if (self.friendShareCount > 10) {
                    self.friendShareCount = 10;
                }
                if (self.groupShareCount > 5) {
                    self.groupShareCount = 5;
                }
                if (self.momentsShareCount > 2) {
                    self.momentsShareCount = 2;
                }
                // The first %d takes the count and %2$d explicitly takes the second argument, the
                // limit.
                self.friendTaskText.setText(String.format("分享%d/%2$d",
                        self.friendShareCount, 10));
                self.groupTaskText.setText(String.format("分享%d/%2$d",
                        self.groupShareCount, 5));
                self.momentsTaskText.setText(String.format("分享%d/%2$d",
                        self.momentsShareCount, 2));
            }
        });
    }

    /**
     * 显示服务端提示，同一条提示只弹一次
     */
    private void checkInvitation() {
        // Errors are ignored, so nothing is shown when the request fails.
        UserApi.checkUserCode(this, vipDataRect.invitationCode, new ResultCallback<StatusResponse>() {
            @Override
            public void onError(Throwable error) {
            }

            @Override
            public void onSuccess(StatusResponse response) {
                try {
                    // A status of 2 shows nothing; any other status compares the message
                    // case-insensitively with the last saved tip.
                    if (response.getStatus() != 2) {
                        String tips = response.getMessage();
                        if (!tips.equalsIgnoreCase(PrefsHelper.getLastRefoundTip(MoneyActivity.this.hostActivity))) {
                            // The tip is saved before the dialog opens, so the same text is
                            // skipped on later visits even if this dialog is never read.
                            PrefsHelper.saveLastRefoundTip(MoneyActivity.this.hostActivity, tips);
                            DialogBuilder baseDialog = new DialogBuilder(hostActivity);
                            baseDialog.setCancelable(false).setTitle("提示")
                                    .setContent(tips)
                                    .setRightButton("我知道了", -1, DialogBuilder::dismiss)
                                    .show();
                        }
                    }
                } catch (JSONException e) {
                    // A fastjson JSONException raised while handling the response ends in a toast
                    // instead of a dialog.
                    AppUtils.showToast(hostActivity, "设置失败，请稍后重试");
                    e.printStackTrace();
                }
            }
        });
    }

    public void loadMoneyDetail() {
        setLoadingVisible(true);
        // The detail is kept in moneyDetail for the withdraw button. A failed or empty response
        // closes the screen.
        UserApi.getMoneyDetail(this, vipDataRect.invitationCode, new ResultCallback<MoneyDetail>() {
            @Override
            public void onError(Throwable error) {
                setLoadingVisible(false);
                ToastUtils.showTextToast("加载失败，请稍后重试");
                finish();
            }

            @Override
            public void onSuccess(MoneyDetail response) {
                setLoadingVisible(false);
                if (response == null) {
                    ToastUtils.showTextToast("加载失败，请稍后重试");
                    finish();
                    return;
                }
                moneyDetail = response;
                // The BigDecimal is shown by its string form, so 12.50 appears as "12.50"; the
                // ratio gets a "%" suffix.
                cashText.setText(response.getCanGetMoney() + "");
                ratioText.setText(response.getRefundPercent() + "%");
            }
        });
    }

    @Override
    public void onFunctionStop(int award, Bundle data) {
        // Bundle.getInt returns 0 for a missing key, so a bundle without Stop_Type is treated as
        // type 0 and nothing is reported.
        int type = data.getInt("Stop_Type");
        int count = data.getInt("Func_Count");
        ALog.e(TAG, "stopType:" + type);
        ALog.e(TAG, "count:" + count);
        // Only a stop type of 2 reports the award with the run count; a server status of 1 then
        // refreshes the counters so the task labels move.
        if (type == 2) {
            EventReporter.reportEventLabel(this, "mob_make_money",
                    "key_click", "我要赚钱_朋友圈分享成功");
            UserApi.reportAward(MoneyActivity.this, award, count, new ResultCallback<StatusResponse>() {
                @Override
                public void onError(Throwable error) {
                    AppUtils.showToast(MoneyActivity.this.hostActivity, "请确认您的网络！");
                }

                @Override
                public void onSuccess(StatusResponse response) {
                    if (response.getStatus() == 1) {
                        refreshAwardCounts();
                    } else {
                        AppUtils.showToast(MoneyActivity.this.hostActivity, response.getMessage());
                    }
                }
            });
        }
    }

    /**
     * Hides the loading view that startShare showed; on failure nothing else happens.
     */
    public void handleShareResult(String shareContent, int award, boolean success) {
        setLoadingVisible(false);
        if (success) {
            EventReporter.reportEventLabel(this, "mob_make_money",
                    "key_click", "我要赚钱_分享朋友圈");
            // The decoded share text is handed to the plugin under the award type before the image
            // copy starts.
            PluginHost.getInstance().getPlugin().setShareString(this, award, shareContent);
            // The asset share.png is copied in the background, and its callback passes the
            // resulting map on with the same award type.
            new AssetCopyTask(
                    MoneyActivity.this,
                    "share.png", map -> onShareMapReady(award, map)).execute();
        }
    }

    /**
     * Last step of the moments share chain, which began at startMomentsShare.
     */
    public void onShareImageReady(int award, HashMap map) {
        // 分享图片按保存时间交给插件
        FunctionHelper.setImgTimeParams(this, award, map);
    }
}

/*
 * Shows the VIP hub: the user's avatar and name, VIP level text, privilege flags and invitation
 * cashback figures. Three refresh methods read UserPrefs and WeChatContactDao.getVipData and write
 * to the views. They run once at startup and again whenever the EventBus delivers "updateUserData"
 * or "vipDataChanged". Clicks open the pay screen, H5 pages or the login dialog, or they fetch a
 * share base URL into the static MediaShare.shareDir and then open a WeChat share popup. The
 * EventBus subscription lives from initViews until onDestroy.
 */
package com.belnetia.wsapp.ui.activity.user;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.belnetia.pluginbase.model.UserModel;
import com.belnetia.pluginbase.model.VipDataRect;
import com.belnetia.wsapp.R;
import com.belnetia.wsapp.model.MoneyDetail;
import com.belnetia.wsapp.ui.activity.BaseActivity;
import com.belnetia.wsapp.ui.activity.H5Activity;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import app.config.UserPrefs;
import app.config.WeChatContactDao;
import app.util.AppConfig;
import app.util.AppUtils;
import app.util.OperatorUtil;
import app.api.ResultCallback;
import app.api.StringCallback;
import app.api.UserApi;
import app.events.EventBus;
import app.button.TrialUsage;
import app.config2.ImageLoader;
import app.config2.MediaShare;
import app.ui.dialog2.DialogHelper;
import app.ui.dialog2.SharePopupWindow;
import app.picker.ToastUtils;

import io.reactivex.rxjava3.disposables.Disposable;

/**
 * VIP中转页
 */
public class VipMiddleActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Holds the EventBus subscription made in initViews. Disposing it in onDestroy stops onEvent
     * from refreshing views after the screen is gone.
     */
    private Disposable eventDisposable;

    private ImageView avatarImage;
    private TextView nameText;
    private TextView vipLevelText;
    private ConstraintLayout topBackground;
    private Button headButton;
    private TextView power1Text, power2Text, power3Text, power4Text;
    public TextView scaleTagText;
    public TextView scaleText;
    public TextView moneyText;
    public TextView inviteNumText;
    private Button actionButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_vip_middle);

        initViews();
    }

    private void initViews() {
        findViewById(R.id.btn_back).setOnClickListener(this);


        avatarImage = findViewById(R.id.vip_m_head);
        avatarImage.setOnClickListener(this);
        nameText = findViewById(R.id.tv_name);
        nameText.setOnClickListener(this);
        vipLevelText = findViewById(R.id.tv_vip_level);
        vipLevelText.setOnClickListener(this);


        topBackground = findViewById(R.id.vip_m_top_bg);


        headButton = findViewById(R.id.vip_m_head_btn);
        headButton.setOnClickListener(this);

        TextView powerTitle = findViewById(R.id.vip_m_power_title);
        powerTitle.setOnClickListener(this);
        // The privileges title is hidden whenever TrialUsage.hasHiddenButton() is true. It is
        // still bound to the click handler either way.
        powerTitle.setVisibility(TrialUsage.hasHiddenButton() ? View.GONE : View.VISIBLE);

        power1Text = findViewById(R.id.power_1);
        power2Text = findViewById(R.id.power_2);
        power3Text = findViewById(R.id.power_3);
        power4Text = findViewById(R.id.power_4);

        findViewById(R.id.vip_m_money_title).setOnClickListener(this);

        inviteNumText = findViewById(R.id.vip_m_num);
        scaleTagText = findViewById(R.id.tv_scale_tag);
        scaleText = findViewById(R.id.tv_scale);
        moneyText = findViewById(R.id.tv_money);

        actionButton = findViewById(R.id.btn);
        actionButton.setOnClickListener(this);

        // refreshVipInfo runs after refreshUserInfo and always sets vipLevelText, so the guest
        // text written by refreshUserInfo is replaced.
        refreshUserInfo();
        refreshVipInfo();
        refreshInviteInfo();

        // Every String posted on the bus reaches onEvent, and keys other than the two handled
        // there are ignored.
        eventDisposable = EventBus.getInstance().observeType(String.class).subscribe(this::onEvent);
    }

    /**
     * Declared to throw Throwable so it matches the RxJava 3 Consumer that
     * subscribe(this::onEvent) expects.
     */
    private void onEvent(String key) throws Throwable {
        switch (key) {
            case "updateUserData":
            case "vipDataChanged":
                refreshUserInfo();
                refreshVipInfo();
                refreshInviteInfo();
                break;
        }
    }

    private void refreshUserInfo() {
        // 用户数据刷新
        if (UserPrefs.hasUserId(this)) {
            UserModel descriptor = UserPrefs.getUser(this);
            ImageLoader.load(descriptor.avatar, avatarImage, R.mipmap.head_defaut, 0);
            nameText.setText(descriptor.userName);
        } else {
            avatarImage.setImageResource(R.mipmap.head_defaut);
            nameText.setText("游客（未登录）");

            vipLevelText.setText("您还未开通会员，暂无特权");
        }
    }

    /**
     * The defaults below are what levels 1 and 2 keep. For example, level 2 shows the VIP2 text
     * with days left, the vip_m_bg2 background and the default button text. Only the default case,
     * such as level 0, switches to the vip_m_bg and vip_m_btn_bg images.
     */
    private void refreshVipInfo() {
        VipDataRect joining = WeChatContactDao.getVipData(this);

        String topText = "升级VIP3,尊享全部特权";
        int topBackgroundResId = R.mipmap.vip_m_bg2;
        int topTextColor = ContextCompat.getColor(this, R.color.color_fef8d1);
        String btnText = "开通VIP5，邀请返50%";
        int btnBgResId = R.mipmap.vip_m_bottom_btn_bg;
        String vipHtmlText;

        // The trial flag is checked first, so a trial user gets the trial text whatever vipLevel
        // holds, and keeps the default backgrounds.
        if (joining.isTrial) {
            topText = AppUtils.getVipRemainingText(joining.leftDays);
            vipHtmlText = "试用<font color=\"#FF0000\">会员</font>特权使用中";
            btnText = "立即开通";

        } else {
            switch (joining.vipLevel) {
                case 1:
                    vipHtmlText = "您已开通<font color=\"#FF0000\">VIP1</font>会员," + formatLeftDays(joining.leftDays);
                    break;
                case 2:
                    vipHtmlText = "您已开通<font color=\"#FF0000\">VIP2</font>会员," + formatLeftDays(joining.leftDays);
                    break;
                case 3:
                    vipHtmlText = "您已开通<font color=\"#FF0000\">VIP3</font>会员," + formatLeftDays(joining.leftDays);
                    topText = "升级VIP5,尊享更多会员权益";
                    break;
                case 4:
                    vipHtmlText = "您已开通<font color=\"#FF0000\">VIP4</font>会员," + formatLeftDays(joining.leftDays);
                    topText = "升级VIP5,尊享更多会员权益";
                    break;
                case 5:
                // Levels 5, 7 and 10 share the VIP5 wording and the invite button text.
                case 7:
                case 10:
                    vipHtmlText = "您已开通<font color=\"#FF0000\">VIP5</font>会员," + formatLeftDays(joining.leftDays);
                    topText = "您已尊享全部特权，去续费";
                    btnText = "我要赚钱，邀请返现";
                    break;
                default:
                    topBackgroundResId = R.mipmap.vip_m_bg;
                    btnBgResId = R.mipmap.vip_m_btn_bg;
                    vipHtmlText = "您还未开通会员，暂无特权";
                    topText = "开通VIP3,尊享全部特权";
                    break;
            }
        }

        // Html.fromHtml renders the font tags, so only the level name appears in red.
        vipLevelText.setText(Html.fromHtml(vipHtmlText));
        topBackground.setBackgroundResource(topBackgroundResId);
        nameText.setTextColor(topTextColor);
        vipLevelText.setTextColor(topTextColor);

        headButton.setTextColor(topTextColor);
        headButton.setBackgroundResource(btnBgResId);
        headButton.setText(topText);

        // The thresholds differ per line: power1 and power2 need level 1, power4 needs level 2 and
        // power3 needs level 3. For example, level 2 grants 1, 2 and 4 but not 3. These lines use
        // vipLevel even during a trial.
        power1Text.setText(joining.vipLevel >= 1 ? "已获取权限" : "未获取权限");
        power2Text.setText(joining.vipLevel >= 1 ? "已获取权限" : "未获取权限");
        power3Text.setText(joining.vipLevel >= 3 ? "已获取权限" : "未获取权限");
        power4Text.setText(joining.vipLevel >= 2 ? "已获取权限" : "未获取权限");

        actionButton.setText(btnText);
    }

    /**
     * The argument is VipDataRect.leftDays, in days. 0 or negative shows the expiring text.
     */
    private String formatLeftDays(int days) {
        // For example, 30 gives "剩余30天使用权限", and 0 or -3 give the expiring text.
        if (days <= 0) return "会员即将到期";
        return "剩余" + days + "天使用权限";
    }


    private void refreshInviteInfo() {
        VipDataRect descriptor = WeChatContactDao.getVipData(this);

        // 邀请返现数据刷新
        if (TextUtils.isEmpty(descriptor.invitationCode)) {
            scaleText.setText("50%");
            scaleTagText.setText("最高返现");
            moneyText.setText("0.00");
            inviteNumText.setText("邀请明细");
        } else {
            setLoadingVisible(true);
            UserApi.getMoneyDetail(this, descriptor.invitationCode, new ResultCallback<MoneyDetail>() {
                @Override
                public void onError(Throwable err) {
                    setLoadingVisible(false);
                    ToastUtils.showTextToast("加载失败，请稍后重试");
                    // A failed or empty reply closes the whole screen, not just the cashback
                    // section.
                    finish();
                }

                @Override
                public void onSuccess(MoneyDetail result) {
                    setLoadingVisible(false);
                    if (result == null) {
                        ToastUtils.showTextToast("加载失败，请稍后重试");
                        finish();
                    } else {
                        scaleText.setText(result.getRefundPercent() + "%");
                        scaleTagText.setText("当前返现");
                        // The amount shown is getTotalGetMoney() added to getCanGetMoney().
                        moneyText.setText(result.getTotalGetMoney().add(result.getCanGetMoney()).toString());
                        // The count adds direct and second-level invitees. For example, 3 and 2
                        // show "已邀请5人 >".
                        inviteNumText.setText("已邀请" + (result.SubUserCount + result.SubSubUserCount) + "人 >");
                    }
                }
            });
        }
    }


    @Override
    public void setupToolbar() {
        // The layout supplies its own back button (btn_back), so the shared toolbar is hidden.
        setToolbarVisible(false);
    }

    @Override
    public void onDestroy() {
        if (eventDisposable != null) {
            eventDisposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // VIP data is read fresh on each click, so the branches below see the latest level and
        // invitation code.
        VipDataRect descriptor = WeChatContactDao.getVipData(this);

        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;

            case R.id.vip_m_head:
            case R.id.tv_name:
            case R.id.tv_vip_level:
                // The header views act only for guests. For a logged-in user the click does
                // nothing.
                if (!UserPrefs.hasUserId(this)) {
                    DialogHelper.showLoginDialog(this);
                }
                break;

            case R.id.vip_m_head_btn:
                // The tag string sent to the pay screen separates level 0 ("开通", open) from every
                // other level ("升级", upgrade).
                MemberPayActivity.startWithExit(this, descriptor.vipLevel == 0 ? "会员中心_开通会员" : "会员中心_升级会员", true);
                break;

            case R.id.btn:
                int vipLevel = descriptor.vipLevel;
                // Only levels 7 and 10 share here. Every other level, 5 included, opens the pay
                // screen.
                if (vipLevel == 7 || vipLevel == 10) {
                    loadShareUrlThenShare();
                    break;
                }

                MemberPayActivity.startWithExit(this, descriptor.vipLevel == 0 ? "会员中心_开通会员" : "会员中心_升级会员", true);
                break;

            case R.id.vip_m_power_title:
                H5Activity.startWithResId(this, R.string.member_tq, MediaShare.getVipUrl(this));
                break;
            case R.id.vip_m_money_title:
                if (UserPrefs.hasUserId(this)) {
                    // The invite page URL is built from the invitation code, and guests get the
                    // login dialog instead.
                    H5Activity.startWithResId(this, R.string.money_mine, MediaShare.getInviteUrl(descriptor.invitationCode));
                } else {
                    DialogHelper.showLoginDialog(this);
                }
                break;

        }
    }

    private void loadShareUrlThenShare() {
        // shareDir is static, so the base URL is fetched at most once per process while the fetch
        // succeeds. The error callback is empty, so a failed fetch leaves the tap with no visible
        // effect.
        if (TextUtils.isEmpty(MediaShare.shareDir)) {
            UserApi.postSimple(this, new StringCallback() {
                @Override
                public void onError(Throwable err) {
                }

                @Override
                public void onSuccess(String result) {
                    MediaShare.shareDir = result;
                    shareInvite();
                }
            });
        } else {
            shareInvite();
        }
    }

    public void shareInvite() {
        // WeChat must be installed and the network available before the popup is built.
        if (!UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.WEIXIN)) {
            ToastUtils.showTextToast("请先安装微信客户端");
            return;
        }
        if (!OperatorUtil.isAvailable(this)) {
            ToastUtils.showTextToast("请确认您的网络！");
            return;
        }
        SharePopupWindow sharePopupWindow = new SharePopupWindow(this);

        VipDataRect vipModel = WeChatContactDao.getVipData(this);
        UserModel model = UserPrefs.getUser(this);

        // Double quotes are stripped from the stored response text before the invitation code, the
        // UMENG_CHANNEL manifest value and the version name are appended as query parameters.
        String url = MediaShare.shareDir.replace("\"", "");
        url += "?sharecode=" + vipModel.invitationCode + "&channelid=" + AppConfig.getMetaData(this, "UMENG_CHANNEL") + "&ver=" + AppConfig.getVersionName(this);
        // The popup is anchored to actionButton, and its title starts with the stored userName.
        sharePopupWindow.showWebShare(actionButton, url, model.userName + "邀请您使用微商工具大师", "轻松找人脉，助力微商营销，一款超好用的微商工具APP！");
    }

}

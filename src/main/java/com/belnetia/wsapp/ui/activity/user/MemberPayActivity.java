/*
 * Lets a signed-in user choose a VIP price plan and pay for it, then checks the order with the
 * server. initViews shows the cached prices in a list, reloads VIP data and subscribes to app-wide
 * events. Picking a price opens VipPayDialog; confirming runs payWithMethod, then submitWxOrder
 * and prepayWxOrder, and once PayManager.sendOrder accepts the order its id, level, type and price
 * are kept in fields. A FunctionEvent with key 100 and type 0 then starts checkWxOrder, whose
 * answer feeds loadVipData and, for a paid order, PayCallback's success path. The public flags are
 * shared between this activity, PayCallback, onResume and the back-press dialog.
 */
package com.belnetia.wsapp.ui.activity.user;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.config.UserPrefs;
import app.config.WeChatContactDao;
import app.util.DeviceUtils;
import app.events.EventBus;
import app.events.FunctionEvent;
import app.core.main.event.PayResultListener;
import app.api.ResultCallback;
import app.api.UserApi;
import app.ui.adapter.SimpleVipAdapter;
import app.popup.VipPayDialog;
import app.ui.dialog2.DialogHelper;
import app.config2.AppInitializer;
import app.config2.CustomToast;
import app.config2.EventLabels;
import app.config2.EventReporter;
import app.config2.MediaShare;
import app.config2.PayManager;
import app.picker.NetworkState;
import app.picker.ToastUtils;

import com.belnetia.pluginbase.face.ALog;
import com.belnetia.pluginbase.model.VipDataRect;
import com.belnetia.wsapp.R;
import com.belnetia.wsapp.WxPayAppOrderResult;
import com.belnetia.wsapp.ui.activity.BaseActivity;
import com.belnetia.wsapp.ui.activity.H5Activity;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class MemberPayActivity extends BaseActivity implements SimpleVipAdapter.OnSimplePriceClickListener {

    /**
     * Assigned in onCreate before initViews and used as the context for the login check, the
     * cached VIP data and the privilege page.
     */
    public MemberPayActivity selfActivity;

    private TextView titleView;

    public String fromPosition;

    /**
     * needRefresh and payFailed are read and cleared in onResume; stayDialogEnabled decides
     * whether back shows the stay dialog; stayConfirmed is sent with every payment report;
     * exitAfterPay comes from the "exit" extra.
     */
    public boolean needRefresh = false;
    public boolean stayDialogEnabled = true;
    public boolean payFailed = false;
    public boolean stayConfirmed = false;
    public boolean exitAfterPay = false;

    /**
     * Runs from onCreate after fromPosition is resolved, so the enter report carries the final
     * origin. The adapter has to exist before refreshPrices, which notifies it.
     */
    private void initViews() {
        titleView = findViewById(R.id.tv_tq);

        RecyclerView recyclerView = findViewById(R.id.rv_vip);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new SimpleVipAdapter(this, prices);
        recyclerView.setAdapter(adapter);
        adapter.setItemClickListener(this);

        // Cached prices appear at once; loadVipData(false) then fetches fresh data and refreshes
        // them again.
        refreshPrices();
        loadVipData(false);

        // Rx event
        subscription = EventBus.getInstance().observeAll().subscribe(this::onRxEvent);

        EventReporter.reportMemberEnterMember(fromPosition);
    }

    // Rx subscription
    private Disposable subscription;

    /**
     * Handles every event on the bus. The string "vipDataChanged" reloads prices from the cache. A
     * FunctionEvent with key 100 is routed by type: 0 checks the order, -2 does nothing, and any
     * other type shows a payment-in-progress toast. All other events are ignored.
     */
    private void onRxEvent(Object event) throws Throwable {
        if (event instanceof String) {
            String key = (String) event;
            // 会员数据更改
            if (key.equals("vipDataChanged")) {
                refreshPrices();
            }
        } else if (event instanceof FunctionEvent) {
            FunctionEvent funcEvent = (FunctionEvent) event;
            if (funcEvent.key == 100) {
                switch (funcEvent.type) {
                    case 0:
                        // 调用API查询订单状态
                        checkWxOrder();
                        break;
                    case -2:
                        break;
                    default:
                        ToastUtils.showTextToast("支付正在进行中，请耐心等待");
                        break;
                }
            }
        }
    }

    /*==============================================
     *                   Result
     *==============================================
     */
    public static class PayCallback implements PayResultListener {

        /**
         * The activity whose flags and loading view this callback changes. Level, price and type
         * are copied when the callback is built and are used only for the reports.
         */
        public MemberPayActivity payActivity;

        private int payVipLevel;
        private double payPrice;
        private int payType;

        public PayCallback(MemberPayActivity payActivity, int payVipLevel, double payPrice, int payType) {
            this.payActivity = payActivity;
            this.payVipLevel = payVipLevel;
            this.payPrice = payPrice;
            this.payType = payType;
        }

        @Override
        public void onFailure() {
            // A failure marks payFailed, hides loading, sends the fail report and funnel label and
            // shows the failure image; the screen stays open.
            payActivity.payFailed = true;
            payActivity.setLoadingVisible(false);

            EventReporter.reportVipPayment("new_member_pay_fail",
                    payActivity.fromPosition, payVipLevel, payType, payPrice, payActivity.stayConfirmed);
            new CustomToast(payActivity, R.mipmap.pay_fail);
            EventReporter.reportEventLabel(payActivity, payActivity.fromPosition, "key_click",
                    EventLabels.FunnelLabels.paymentFailedLabel(payActivity.fromPosition));
        }

        @Override
        public void onSuccess(String message) {
            // With stayDialogEnabled false, back now leaves without the stay dialog; payFailed
            // true makes the next onResume skip its loading-hide branch.
            payActivity.payFailed = true;
            payActivity.stayDialogEnabled = false;

            EventReporter.reportVipPayment("new_member_pay_success",
                    payActivity.fromPosition, payVipLevel, payType, payPrice, payActivity.stayConfirmed);
            EventReporter.reportEventLabel(payActivity, payActivity.fromPosition, "key_click",
                    EventLabels.FunnelLabels.paymentSuccessLabel(payActivity.fromPosition));

            // The success image and finish run 100 ms later through a Handler on the calling
            // thread's looper.
            new Handler().postDelayed(this::showPaySuccess, 100);
        }

        /**
         * Hides loading, shows the success image, posts a user data update and closes the screen.
         */
        private void showPaySuccess() {
            payActivity.setLoadingVisible(false);
            new CustomToast(payActivity, R.mipmap.pay_success);

            AppInitializer.postUserDataUpdate();
            payActivity.finish();
        }
    }

    /*==============================================
     *                 VIP Action
     *==============================================
     */
    private SimpleVipAdapter adapter;

    // VIP价格列表
    private final List<VipDataRect.ProductPrice> prices = new ArrayList<>();

    /**
     * The list is cleared first so repeated calls never duplicate entries; the adapter is notified
     * only when the cached data has a price list.
     */
    public void refreshPrices() {
        VipDataRect vipData = WeChatContactDao.getVipData(this);
        prices.clear();
        if (vipData.prices != null) {
            for (VipDataRect.ProductPrice price : vipData.prices) {
                prices.add(price);
            }
            adapter.notifyDataSetChanged();
        }
    }

    // 加载会员数据
    private void loadVipData(boolean payOk) {
        // payOk picks the ending: after a paid order check it runs the success path, otherwise it
        // refreshes prices. A null result toasts and finishes, and when handleVipExpired returns
        // true neither path runs. Loading is hidden on every outcome.
        setLoadingVisible(true);
        UserApi.getVipData(this, new ResultCallback<VipDataRect>() {
            @Override
            public void onError(Throwable t) {
                setLoadingVisible(false);
                ToastUtils.showTextToast("请确认网络连接");
            }

            @Override
            public void onSuccess(VipDataRect result) {
                setLoadingVisible(false);
                if (result == null) {
                    ToastUtils.showTextToast("请确认网络连接");
                    finish();
                }
                // VIP过期
                else if (handleVipExpired(result)) {
                    setLoadingVisible(false);
                }
                // 正确获取VIP数据
                else {
                    // 支付成功
                    if (payOk) {
                        // Uses the level, price and type saved by prepayWxOrder for the order just
                        // checked.
                        new MemberPayActivity.PayCallback(MemberPayActivity.this, payVipLevel, payPrice, payType)
                                .onSuccess("支付成功");
                    } else {
                        // 退出
                        if (payOk && exitAfterPay) {
                            VipDataRect vipData = WeChatContactDao.getVipData(selfActivity);
                            if (vipData.vipLevel > 0) {
                                finish();
                                return;
                            }
                        }
                        // 刷新价格
                        refreshPrices();
                    }
                }
            }
        });
    }

    /*==============================================
     *              Payment action
     *==============================================
     */
    private int payVipLevel;
    private double payPrice;
    private int payType;

    private Integer payOrderId;

    /**
     * Without a stored user id the login dialog opens and the pay dialog stays up; the dialog is
     * dismissed only once the user is known.
     */
    public void payWithMethod(Dialog dialog, int payType, VipDataRect.ProductPrice vipOrder) {
        if (!UserPrefs.hasUserId(selfActivity)) {
            DialogHelper.startLogin(this, !exitAfterPay);
            return;
        }
        dialog.dismiss();

        // Pay price
        double payPrice;
        // VipPayDialog sends 1 for Alipay and 2 for WeChat: 1 takes aliPrice, 2 takes wxPrice.
        if (payType == 1) {
            // Any payType other than 1, not just 2, takes wxPrice.
            payPrice = vipOrder.aliPrice;
        } else {
            payPrice = vipOrder.wxPrice;
        }

        // Loading stays up across both order calls. Each error hides it, while a successful prepay
        // leaves it for the order check or PayCallback to clear.
        setLoadingVisible(true);

        EventReporter.reportVipPayment("new_member_click_pay",
                fromPosition, vipOrder.vipLevel, payType, payPrice, stayConfirmed);
        // The order id the server returns here is passed unchanged to prepayWxOrder.
        UserApi.submitWxOrder(this, vipOrder, payType, payPrice, new ResultCallback<Integer>() {
            @Override
            public void onError(Throwable t) {
                ToastUtils.showTextToast("下单失败，请重试");
                setLoadingVisible(false);
            }

            @Override
            public void onSuccess(Integer orderId) {
                prepayWxOrder(vipOrder, payType, payPrice, orderId);
            }
        });
    }

    /**
     * Fetches the payment parameters for orderId and hands them to PayManager.sendOrder. The
     * order's id, level, type and price are stored only when sendOrder returns true, so a rejected
     * send keeps the previous order's values for checkWxOrder.
     */
    public void prepayWxOrder(VipDataRect.ProductPrice vipOrder, int payType, double payPrice, Integer orderId) {
        EventReporter.reportVipPayment("prepay_wx_order",
                fromPosition, vipOrder.vipLevel, payType, payPrice, stayConfirmed);

        // 微信支付返回的数据结构
        UserApi.prepayWxOrder(this, orderId, new ResultCallback<WxPayAppOrderResult>() {
            @Override
            public void onError(Throwable t) {
                ToastUtils.showTextToast("下单失败，请重试");
                setLoadingVisible(false);
            }

            @Override
            public void onSuccess(WxPayAppOrderResult model) {
                if (PayManager.sendOrder(MemberPayActivity.this, model)) {
                    MemberPayActivity.this.payOrderId = orderId;
                    MemberPayActivity.this.payVipLevel = vipOrder.vipLevel;
                    MemberPayActivity.this.payType = payType;
                    MemberPayActivity.this.payPrice = payPrice;
                }
            }
        });
    }

    // 查询支付订单
    private void checkWxOrder() {
        // Checks the order last saved by prepayWxOrder; an error counts as a failed payment and
        // runs PayCallback.onFailure.
        EventReporter.reportVipPayment("check_pay_wx_order", fromPosition, payVipLevel, payType, payPrice, stayConfirmed);
        UserApi.checkPayOk(this, payOrderId, new ResultCallback<Boolean>() {
            @Override
            public void onError(Throwable t) {
                new MemberPayActivity.PayCallback(MemberPayActivity.this, payVipLevel, payPrice, payType).onFailure();
            }

            // A null answer counts as unpaid, since Boolean.TRUE.equals returns false for it.
            @Override
            public void onSuccess(Boolean isPayOk) {
                // VIP data is reloaded either way. Only a paid order runs the success path, once
                // valid, non-expired data arrives; an unpaid one just refreshes the prices.
                loadVipData(Boolean.TRUE.equals(isPayOk));
            }
        });
    }

    @Override
    public void onPriceSelected(VipDataRect.ProductPrice price) {
        // 点击某个规格按钮时，统计一次
        EventReporter.reportEventLabel(this, "mob_member",
                "key_click", "VIP" + price.vipLevel);
        // The report label joins "VIP" and the level, so level 3 gives "VIP3". The dialog's
        // confirm goes through onPayMethodConfirm to payWithMethod.
        new VipPayDialog(this, (dialog, payType, vipOrder) ->
                onPayMethodConfirm(dialog, payType, vipOrder)).bind(price, 1);
    }

    private void onPayMethodConfirm(Dialog dialog, int payType, VipDataRect.ProductPrice vipOrder) {
        payWithMethod(dialog, payType, vipOrder);
    }

    // 查看特权
    public void viewVipPrivilege(View v) {
        // The click is reported even when the fast-click guard then drops the tap; only the second
        // report and opening the page are guarded.
        EventReporter.reportEventLabel(this, "mob_member",
                "key_click", "会员中心_查看特权");
        // Prevent duplicate
        if (!DeviceUtils.isFastClick()) {
            EventReporter.reportEventSimple("new_member_click_cmp_vip");
            H5Activity.startWithResId(selfActivity, R.string.member_tq, MediaShare.getVipUrl(this));
        }
    }

    private void onBackClick(View v) {
        finish();
    }

    /*==============================================
     *                Navigation
     *==============================================
     */

    public static void start(Context context, String fromPosition) {
        // Same as startWithExit with exit false, so exitAfterPay stays false on the opened screen.
        startWithExit(context, fromPosition, false);
    }

    public static void startWithExit(Context context, String fromPosition, boolean exit) {
        // Without a network only a toast appears and no screen opens.
        if (!NetworkState.isAvailable()) {
            ToastUtils.showResToast(R.string.tip_ensure_network);
            return;
        }
        Intent intent = new Intent(context, MemberPayActivity.class);
        intent.putExtra("from", fromPosition);
        intent.putExtra("exit", exit);
        context.startActivity(intent);
    }

    /*==============================================
     *                 Exit stay
     *==============================================
     */

    @Override
    public void onBackPressed() {
        // While stayDialogEnabled holds, back shows the stay dialog instead of leaving. Refusing
        // finishes; agreeing keeps the screen open and sets stayConfirmed, which later payment
        // reports carry. The toolbar back image bypasses this and finishes directly.
        if (stayDialogEnabled) {
            EventReporter.reportEventSimple("new_member_stay_show");
            DialogHelper.showPayConfirm(this, true, new DialogHelper.PayConfirmListener() {
                @Override
                public void onNegative() {
                    EventReporter.reportEventSimple("new_member_stay_refuse");
                    finish();
                }

                @Override
                public void onPositive() {
                    EventReporter.reportEventSimple("new_member_stay_sure");

                    // 是否确认挽留
                    if (!stayConfirmed) {
                        stayConfirmed = true;
                    }
                }
            });
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void setupToolbar() {
        setTitleText("开通会员");
        setLeftImage(R.drawable.btn_back, 0, this::onBackClick);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Closes only when request 919 returns OK, the caller asked to exit after paying and the
        // cached VIP level is above 0.
        if (requestCode == 919 && resultCode == RESULT_OK && exitAfterPay
                && WeChatContactDao.getVipData(this).vipLevel > 0) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_pay);
        selfActivity = this;

        Intent intent = getIntent();
        if (intent != null) {
            fromPosition = intent.getStringExtra("from");
            // 支付后退出
            exitAfterPay = intent.getBooleanExtra("exit", false);
        }
        // A missing intent, a missing extra or an empty string all become "unknown".
        if (TextUtils.isEmpty(fromPosition)) {
            fromPosition = "unknown";
        }
        ALog.d("SSS", "FromPosition=" + fromPosition);

        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The bus subscription made in initViews ends here; the null check covers a destroy before
        // it was made.
        if (subscription != null) {
            subscription.dispose();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading is hidden only if a refresh was flagged and no failure was recorded; both flags
        // are then cleared, so each applies to one resume.
        if (needRefresh && !payFailed) {
            setLoadingVisible(false);
        }
        needRefresh = false;
        payFailed = false;
    }
}

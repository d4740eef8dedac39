/*
 * Hosts a web page in an AgentWeb view and connects it to native features. onCreate loads the
 * h5Url extra and registers a JsBridge, which turns JSON messages from the page into actions:
 * opening another page, sharing, logging in, closing or showing the pay popup. The popup stores
 * the chosen payType, payPrice and vipLevel in fields. startPayment reads those fields after a vip
 * data request, and notifyPayResult reports the outcome to the page. File chooser requests from
 * the page wait in uploadMessageAboveL until onActivityResult answers them under request code
 * 10000.
 */
package com.belnetia.wsapp.ui.activity;

import androidx.annotation.Nullable;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.belnetia.pluginbase.face.ALog;
import com.belnetia.pluginbase.model.VipDataRect;
import com.belnetia.wsapp.R;
import com.belnetia.wsapp.model.PayModel;
import com.belnetia.wsapp.ui.activity.user.LoginActivity;

import app.api.ResultCallback;
import app.api.UserApi;
import app.config.WeChatContactDao;
import app.config2.PayManager;
import app.events.PayCallback;
import app.splash.StartDataStore;
import app.ui.callback.WebImageClickListener;
import app.util.AppUtils;
import app.util.ContextUtils;
import app.util.OperatorUtil;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.WebViewClient;

@Deprecated
public class AgentWebActivity extends BaseActivity {
    /**
     * Created in onCreate. Back handling, key events, the JS interface, payment results and
     * onDestroy all call it, so those paths need onCreate to have run.
     */
    public AgentWeb agentWeb;
    /**
     * Pending multi-URI file chooser callback, set by ChromeClient.onShowFileChooser. It is
     * answered once with the chosen URIs or null and then cleared, so a later result cannot reach
     * it.
     */
    public ValueCallback<Uri[]> uploadMessageAboveL;
    /**
     * 1 while the alipay option is selected, 2 for wechat. startPayment copies it into the
     * PayModel.
     */
    public int payType;
    public PopupWindow payPopup;
    /**
     * Price of the selected option, taken from getPrices: index 0 for alipay, index 1 for wechat.
     */
    public double payPrice;
    public int vipLevel;
    /**
     * Read only by ChromeClient.onReceivedTitle, which skips the title update while this is null.
     */
    public TextView titleView;
    private LinearLayout contentLayout;
    private WebViewClient pageClient = new PageClient(this);
    private com.just.agentweb.WebChromeClient chromeClient = new ChromeClient(this);
    /**
     * Single-URI file chooser callback. onActivityResult answers it only when uploadMessageAboveL
     * is null.
     */
    private ValueCallback<Uri> uploadMessage;

    /**
     * Starts another instance with a title, a page URL and a title-bar flag. setupToolbar and
     * onCreate read these back from the intent extras.
     */
    public static void start2(Context activity, String title, String h5Url, boolean hasTitle) {
        Intent intent = new Intent(activity, AgentWebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("h5Url", h5Url);
        intent.putExtra("hasTitle", hasTitle);
        activity.startActivity(intent);
    }

    @Override
    public void setupToolbar() {
        setTitleText(getIntent().getStringExtra("title"));
        // The back image goes through handleBack. It first steps back in the web history and
        // finishes the activity only when there is no earlier page.
        setLeftImage(R.drawable.btn_back, 0, this::onBackClick);
    }

    private void onBackClick(View v) {
        handleBack();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onFileChooserResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode != 10000) {
            return;
        }
        if (uploadMessageAboveL == null) {
            return;
        }
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK) {
            if (intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }
        }
        uploadMessageAboveL.onReceiveValue(results);
        uploadMessageAboveL = null;
    }

    public void openImageChooser() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        // Request code 10000 links the picker's result back to onActivityResult and
        // onFileChooserResult.
        startActivityForResult(Intent.createChooser(intent, "图片选择器"), 10000);
        ALog.d("onShowFileChooser", "openImageActivity");
    }

    /**
     * Returns {alipay price, wechat price} for the given level from the stored vip data. Both stay
     * 0.0 when that data, its price list or a matching level is missing. Example: an entry for
     * level 3 with aliPrice 30 and wxPrice 28 yields {30.0, 28.0}.
     */
    private double[] getPrices(int vipLevel) {
        double[] prices = new double[2];
        VipDataRect vipDataRect = WeChatContactDao.getVipData(this);
        if (vipDataRect == null) return prices;
        if (vipDataRect.prices == null || vipDataRect.prices.isEmpty()) return prices;

        for (VipDataRect.ProductPrice price : vipDataRect.prices) {
            if (vipLevel == price.vipLevel) {
                prices[0] = price.aliPrice;
                prices[1] = price.wxPrice;
                // Only the first entry with a matching level is used.
                break;
            }
        }
        return prices;
    }

    public void showPayPopup(int vipLevel) {
        if (!OperatorUtil.isAvailable(this)) {
            AppUtils.showToast(this, getString(R.string.ensure_network));
            return;
        }
        // A popup already on screen is left as it is, so repeated bridge calls do not open a
        // second one.
        if (payPopup != null && payPopup.isShowing()) return;

        //获取对应vip等级的价格
        double[] prices = getPrices(vipLevel);

        View contentView = LayoutInflater.from(this).inflate(R.layout.popup_pay, null);
        TextView payTitle = contentView.findViewById(R.id.pay_title);
        TextView tvPrice = contentView.findViewById(R.id.tv_price);
        RelativeLayout llAlipayContainer = contentView.findViewById(R.id.ll_alipay_container);
        RelativeLayout llWechatContainer = contentView.findViewById(R.id.ll_wechat_container);
        ImageView ivAlipaySelect = contentView.findViewById(R.id.iv_alipay_select);
        ImageView ivWechatSelect = contentView.findViewById(R.id.iv_wechat_select);
        // A click on the alipay row goes through WebImageClickListener with the same views and
        // prices. A click on the wechat row calls selectWechatItem directly.
        llAlipayContainer.setOnClickListener(new WebImageClickListener(this, ivAlipaySelect, ivWechatSelect, tvPrice, prices, payTitle));
        llWechatContainer.setOnClickListener(v -> selectWechatItem(ivAlipaySelect, ivWechatSelect, tvPrice, prices, payTitle, v));
        contentView.findViewById(R.id.tv_pay).setOnClickListener(this::onPayClick);
        VipDataRect vipData = WeChatContactDao.getVipData(this);
        // paytype from the start data decides which rows show. Without vip data, or with any
        // paytype other than 0, 1 or 2, both rows keep their layout visibility.
        int paytype = StartDataStore.loadStartData(this).getPaytype();
        if (vipData != null) {
            if (paytype == 0) {//只允许支付宝
                llAlipayContainer.setVisibility(View.VISIBLE);
                llWechatContainer.setVisibility(View.GONE);
            } else if (paytype == 1) {//只允许微信
                llAlipayContainer.setVisibility(View.GONE);
                llWechatContainer.setVisibility(View.VISIBLE);
            } else if (paytype == 2) {//都允许，都显示
                llAlipayContainer.setVisibility(View.VISIBLE);
                llWechatContainer.setVisibility(View.VISIBLE);
            }
        }
        // Wechat is preselected only when vip data exists and paytype is 1. Every other case
        // preselects alipay, with the same field and view updates that the apply methods make.
        if (vipData != null && paytype == 1) {//只允许微信时默认微信
            payType = 2;
            payPrice = prices[1];//需要支付价格
            // The level is stored here because startPayment reads it later, after the popup is
            // gone.
            this.vipLevel = vipLevel;
            tvPrice.setText(String.valueOf(prices[1]));
            ivAlipaySelect.setSelected(false);
            ivWechatSelect.setSelected(true);
            payTitle.setText("微信需支付");
        } else {//其余情况默认支付宝
            payType = 1;
            double price = prices[0];
            payPrice = price;//需要支付价格
            this.vipLevel = vipLevel;
            tvPrice.setText(String.valueOf(price));
            ivAlipaySelect.setSelected(true);
            ivWechatSelect.setSelected(false);
            payTitle.setText("支付宝需支付");
        }

        payPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        payPopup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // Being focusable and outside-touchable lets a tap outside the popup or the back key
        // dismiss it, and dismissal fires onPopupDismissed.
        payPopup.setFocusable(true);
        payPopup.setOutsideTouchable(true);

        ViewGroup vgCenter = findViewById(R.id.layout_center);
        // The first child of layout_center only supplies the window to attach to. Gravity.BOTTOM
        // with zero offsets places the popup at the bottom of that window.
        View pp = vgCenter.getChildAt(0);

        payPopup.showAtLocation(pp, Gravity.BOTTOM, 0, 0);
        payPopup.setOnDismissListener(this::onPopupDismissed);
        // Dims the whole activity window to half opacity until onPopupDismissed restores it to
        // full opacity.
        setWindowAlpha(0.5f);
    }

    private void selectAlipayItem(ImageView ivAlipaySelect, ImageView ivWechatSelect, TextView tvPrice, double[] prices, TextView payTitle, View v) {
        applyAlipaySelection(ivAlipaySelect, ivWechatSelect, tvPrice, prices, payTitle, v);
    }

    private void selectWechatItem(ImageView ivAlipaySelect, ImageView ivWechatSelect, TextView tvPrice, double[] prices, TextView payTitle, View v) {
        applyWechatSelection(ivAlipaySelect, ivWechatSelect, tvPrice, prices, payTitle, v);
    }

    private void onPayClick(View view1) {
        startPayment(view1);
    }

    private void onPopupDismissed() {
        restoreWindowAlpha();
    }

    public void restoreWindowAlpha() {
        setWindowAlpha(1f);
    }

    public void selectAlipayOption(ImageView ivAlipaySelect, ImageView ivWechatSelect, TextView tvPrice, double[] prices, TextView payTitle, View view) {
        selectAlipayItem(ivAlipaySelect, ivWechatSelect, tvPrice, prices, payTitle, view);
    }

    /**
     * Marks alipay as selected, shows prices[0], and sets payType 1 and payPrice, so the next
     * startPayment charges that option.
     */
    public void applyAlipaySelection(ImageView ivAlipaySelect, ImageView ivWechatSelect, TextView tvPrice, double[] prices, TextView payTitle, View view) {
        ivAlipaySelect.setSelected(true);
        ivWechatSelect.setSelected(false);
        tvPrice.setText(String.valueOf(prices[0]));
        payTitle.setText("支付宝需支付");
        payType = 1;
        payPrice = prices[0];
    }

    /**
     * Marks wechat as selected, shows prices[1], and sets payType 2 and payPrice, so the next
     * startPayment charges that option.
     */
    public void applyWechatSelection(ImageView ivAlipaySelect, ImageView ivWechatSelect, TextView tvPrice, double[] prices, TextView payTitle, View view) {
        ivAlipaySelect.setSelected(false);
        ivWechatSelect.setSelected(true);
        tvPrice.setText(String.valueOf(prices[1]));
        payTitle.setText("微信需支付");
        payType = 2;
        payPrice = prices[1];
    }

    /**
     * Requests vip data first, then pays with the payType, payPrice and vipLevel chosen in the
     * popup. If the request or the payment fails, the page gets success false and a toast appears.
     * After a successful request the popup is dismissed right after startPay is called, before the
     * payment result arrives.
     */
    public void startPayment(View view) {
        AgentWebActivity mContext = this;
        UserApi.getVipData(this, new ResultCallback<VipDataRect>() {
            @Override
            public void onError(Throwable e) {
                notifyPayResult(false);
                AppUtils.showToast(mContext, "支付失败");
                payPopup.dismiss();
            }

            @Override
            public void onSuccess(VipDataRect data) {
                PayModel payModel = new PayModel();
                // The price is sent as text, so 30.0 becomes "30.0".
                payModel.price = payPrice + "";
                payModel.vipLevel = vipLevel;
                payModel.payType = payType;
                PayManager.startPay(mContext, payModel, new PayCallback() {
                    @Override
                    public void onFailure() {
                        notifyPayResult(false);
                        AppUtils.showToast(mContext, "支付失败");
                    }

                    @Override
                    public void onSuccess(String dataStr) {
                        notifyPayResult(true);
                    }
                });
                payPopup.dismiss();
            }


        });
    }

    public static boolean passThrough(boolean bool) {
        return bool;
    }

    /**
     * Changes the alpha of the whole activity window: 0.5 dims it behind the pay popup and 1
     * restores it.
     */
    public void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }

    public String getH5Url() {
        return getIntent().getStringExtra("h5Url");
    }

    /**
     * Sends {"type":"wechat_pay","data":{"success":...}} to the page's receiveMessage function,
     * whichever payment method was used. On success it also sets RESULT_OK for the caller and
     * shows a toast. JSON or bridge errors are printed and dropped.
     */
    public void notifyPayResult(boolean success) {
        if (success) {
            setResult(RESULT_OK);
            Toast.makeText(this, "支付成功，正在刷新", Toast.LENGTH_SHORT).show();
        }
        org.json.JSONObject json = new org.json.JSONObject();
        try {
            json.put("type", "wechat_pay");
            org.json.JSONObject data = new org.json.JSONObject();
            data.put("success", success);
            json.put("data", data);
            String str = json.toString();
            ALog.i("bridgeFun_wechat_pay>>>", str);
            agentWeb.getJsAccessEntrace().quickCallJs("receiveMessage", str);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        ALog.i("Info", "onResult:" + requestCode + " onResult:" + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10000) {
            if (uploadMessage == null && uploadMessageAboveL == null) {
                return;
            }
            Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
            if (uploadMessageAboveL != null) {
                onFileChooserResult(requestCode, resultCode, data);
                return;
            }
            if (uploadMessage != null) {
                uploadMessage.onReceiveValue(result);
                uploadMessage = null;
            }
        }

    }

    @Override
    public void onBackPressed() {
        // Before agentWeb exists, the default back behaviour applies.
        if (agentWeb == null) super.onBackPressed();
        //返回true时说明内部已消化back事件
        else if (!agentWeb.back()) super.onBackPressed();
    }

    @Override
    public void onCreate(@Nullable Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        // The layout must provide the container that holds the web view and rl_title, which shows
        // only when the hasTitle extra is true.
        setContentView(R.layout.fragment_reciprocal);
        contentLayout = (LinearLayout) findViewById(R.id.container);
        RelativeLayout titleLayout = findViewById(R.id.rl_title);
        titleLayout.setVisibility(getIntent().getBooleanExtra("hasTitle", false) ? View.VISIBLE : View.GONE);

        long startTime = System.currentTimeMillis();
        // Builds the web view inside contentLayout with -1 for both sizes (MATCH_PARENT), attaches
        // both clients and a custom error page, turns on strict security checks, and asks before
        // other apps open links. It then loads getH5Url().
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(contentLayout, new LinearLayout.LayoutParams(-1, -1))
                .useDefaultIndicator()
                .setWebChromeClient(chromeClient)
                .setWebViewClient(pageClient)
                .setMainFrameErrorView(R.layout.agentweb_error_page, -1)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)
                .interceptUnkownUrl()
                .createAgentWeb()
                .ready().go(getH5Url());
        // Exposes JsBridge to page scripts as the global object bc, so a page calls
        // bc.bridgeFunction(jsonString).
        agentWeb.getJsInterfaceHolder().addJavaObject("bc", new JsBridge(agentWeb, this));
        ALog.i("Info", "init used time:" + (System.currentTimeMillis() - startTime));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Lets AgentWeb release its web view when the activity is destroyed.
        agentWeb.getWebLifeCycle().onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // AgentWeb gets the first chance at key events, such as back going up its page history.
        if (agentWeb.handleKeyEvent(keyCode, event)) return true;
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Returns true when the web view went back a page. Otherwise it finishes the activity and
     * returns false.
     */
    public boolean handleBack() {
        if (agentWeb.back()) {
            //拦截处理了。
            return true;
        } else {
            finish();
            return false;
        }
    }

    /**
     * Keeps the owning activity. Page start is only logged, and the other callbacks hand off to
     * AgentWeb's WebViewClient.
     */
    public class PageClient extends WebViewClient {
        public final AgentWebActivity owner;

        public PageClient(AgentWebActivity agentWebActivity) {
            owner = agentWebActivity;
        }

        @Override
        public void onPageFinished(WebView webView, String str) {
            super.onPageFinished(webView, str);
        }

        @Override
        public void onPageStarted(WebView webView, String str, Bitmap bitmap) {
            ALog.i("Info", "BaseWebActivity onPageStarted");
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String str) {
            return super.shouldOverrideUrlLoading(webView, str);
        }

    }

    /**
     * Receives calls from page scripts. bridgeFunction runs on a WebView background thread, not
     * the main thread, so page_back and wechat_pay are posted to the main looper.
     */
    public class JsBridge {
        private AgentWeb agentWeb;
        private FragmentActivity activity;
        private String interfaceName = "AndroidInterfaceWeb";

        public JsBridge(AgentWeb agentWeb, FragmentActivity activity) {
            this.agentWeb = agentWeb;
            this.activity = activity;
        }
        @JavascriptInterface
        public void bridgeFunction(String str) {
            ALog.i("bridgeFunction>>>", str);
            try {
                org.json.JSONObject json = new org.json.JSONObject(str);
                String type = json.getString("type");
                org.json.JSONObject dataJson = null;
                Object data = null;
                try {
                    data = json.get("data");
                }catch (Exception e){}
                // data is read again as a string and parsed a second time, so it must be a JSON
                // object or a string that holds one.
                if(data!=null) dataJson = new org.json.JSONObject(json.getString("data"));
                ALog.i("bridgeFunct>>>", json.getString("type"));
                if (TextUtils.isEmpty(type)) return;
                switch (type) {
                    case "full_screen":
                        if(dataJson != null) {
                            // Opens the link in a new instance with the given title and title-bar
                            // flag. Execution then continues into the upload case, which only
                            // breaks.
                            start2(activity, dataJson.getString("title"), dataJson.getString("link"), dataJson.getBoolean("hasTitle"));
                        }
                    case "upload":
                        break;
                    case "upload_result":
                        break;
                    case "page_back":
                        // handleBack steps the web view back or finishes the activity, so it is
                        // posted to the main thread.
                        new Handler(Looper.getMainLooper()).post(AgentWebActivity.this::handleBack);
                        break;
                    case "share":
                        // Without network the call stops with a toast. Otherwise the text
                        // "title,desc,link" goes to a system share chooser; the example message
                        // above shares "A,B,C".
                        if(!OperatorUtil.isAvailable(AgentWebActivity.this)) {
                            AppUtils.showToast(AgentWebActivity.this, getString(R.string.ensure_network));
                            return;
                        }
                        if(dataJson != null) {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_SEND);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addCategory("android.intent.category.DEFAULT");
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            intent.setType("text/plain");
                            String extra = dataJson.getString("title") + "," + dataJson.getString("desc") +","+dataJson.getString("link");
                            intent.putExtra(Intent.EXTRA_TEXT, extra);
                            startActivity(Intent.createChooser(intent, "分享" + getString(R.string.app_name)));
                        }
                        break;
                    case "wechat_pay":
                        // Opens the pay popup on the main thread with vip level 13.
                        new Handler(Looper.getMainLooper()).post(this::showPayPopupDefault);
                        break;
                    case "login":
                        if(!OperatorUtil.isAvailable(activity)) {
                            AppUtils.showToast(activity, activity.getResources().getString(R.string.ensure_network));
                            return;
                        }
                        ContextUtils.startActivity(activity, LoginActivity.class);
                        break;
                    case "need_refresh":
                        break;
                    case "close":
                        // refresh stays false when data is missing, because the resulting
                        // exception is caught. It is only logged before the activity finishes.
                        boolean refresh = false;
                        try {
                            refresh = dataJson.getBoolean("refresh");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        ALog.i("bridgeFunct>>>", "close-refresh->" + refresh);
                        finish();
                        break;
                }
            } catch (org.json.JSONException e) {
                e.printStackTrace();
            }
        }
        private void showPayPopupDefault() {
            showPayPopup(13);
        }
    }

    /**
     * Copies each received page title into owner.titleView when that view is set, and sends the
     * page's file chooser requests to the image picker.
     */
    public class ChromeClient extends com.just.agentweb.WebChromeClient {
        public final AgentWebActivity owner;

        public ChromeClient(AgentWebActivity agentWebActivity) {
            owner = agentWebActivity;
        }

        @Override
        public void onProgressChanged(WebView webView, int progress) {
            super.onProgressChanged(webView, progress);
        }

        @Override
        public void onReceivedTitle(WebView webView, String title) {
            super.onReceivedTitle(webView, title);
            TextView view = owner.titleView;
            if (view != null) {
                view.setText(title);
            }
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            ALog.d("onShowFileChooser", "start");
            owner.uploadMessageAboveL = valueCallback;
            owner.openImageChooser();
            return true;
        }
    }
}

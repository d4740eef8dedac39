package com.belnetia.wsapp.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.belnetia.pluginbase.face.ALog;
import com.belnetia.pluginbase.model.UserModel;
import com.belnetia.wsapp.R;
import com.belnetia.wsapp.model.BrowserVariable;
import com.belnetia.wsapp.ui.activity.user.MemberPayActivity;
import com.belnetia.wsapp.ui.widget.loading.CustomLoadingView;

import app.config.UserPrefs;
import app.config.WeChatContactDao;
import app.util.AppConfig;
import app.util.DeviceUtils;
import app.api.ErrorLogUploader;
import app.config2.ImagePickerUtils;
import app.ui.dialog2.DialogHelper;
import app.picker.ToastUtils;

import java.lang.reflect.Field;

/**
 * H5页面
 */
public class H5Activity extends BaseActivity {


    private static final String TAG = H5Activity.class.getSimpleName();

    private int titleResId = -1;
    private String title = "";
    private String h5Url = "";
    private boolean loadFailed = false;
    private WebView webView;
    private CustomLoadingView loadingView;

    private Handler handler;

    public static void startWithResId(Context context, int titleResId, String h5Url) {
        Intent it = new Intent(context, H5Activity.class);
        it.putExtra("titleResId", titleResId);
        it.putExtra("h5Url", h5Url);
        context.startActivity(it);
    }

    public static void startWithTitle(Context context, String title, String h5Url) {
        Intent it = new Intent(context, H5Activity.class);
        it.putExtra("title", title);
        it.putExtra("h5Url", h5Url);
        context.startActivity(it);
    }

    public static void startForResult(Activity activity, int titleResId, String h5Url, int code) {
        Intent it = new Intent(activity, H5Activity.class);
        it.putExtra("titleResId", titleResId);
        it.putExtra("h5Url", h5Url);
        activity.startActivityForResult(it, code);
    }

    @JavascriptInterface
    public void CopyContent(String copyContent) {

        ToastUtils.showTextToast("已复制");

        ClipboardManager clipboardManager = (ClipboardManager) this.getSystemService(this.CLIPBOARD_SERVICE);
        clipboardManager.setText(copyContent);
    }

    @Override
    public void setupToolbar() {
        String titleText = "";
        if (titleResId < 0) {
            titleText = title;
        } else {
            titleText = getString(titleResId);
        }
        setTitleText(TextUtils.isEmpty(titleText) ? "" : titleText);
        setLeftImage(R.drawable.btn_back, 0, this::onBackClick);

        if (TextUtils.equals(h5Url, "http://school.example/")) {
            setRightText(R.color.colorPrimaryText, "回到首页", 0, this::onHomeClick);
        }
    }

    private void onHomeClick(View view) {
        finish(view);
    }

    private void onBackClick(View view) {
        if (!DeviceUtils.isFastClick()) {
            onBackPressed();
        }
    }

    public void openMemberPage() {
        String titleText = "";
        if (titleResId < 0) {
            titleText = title;
        } else {
            titleText = getString(titleResId);
        }
        MemberPayActivity.start(this, TextUtils.isEmpty(titleText) ? "H5" : titleText);
    }

    /**
     * 获取应用信息
     */
    @JavascriptInterface
    public String appInfo() {
        UserModel user = UserPrefs.getUser(this);
        String userId = user == null ? "" : user.userId;
        return new StringBuilder()
                .append("{ ")
                .append("\"model\":\"").append(Build.MODEL).append("\", ")
                .append("\"brand\":\"").append(Build.BRAND).append("\", ")
                .append("\"aVer\":").append(Build.VERSION.SDK_INT).append(", ")
                .append("\"pkg\":\"").append(getPackageName()).append("\", ")
                .append("\"channel\":\"").append(AppConfig.getMetaData(this, "UMENG_CHANNEL")).append("\", ")
                .append("\"appVer\":\"").append(AppConfig.getVersionName(this)).append("\", ")
                .append("\"imei\":\"").append(AppConfig.getImei(this)).append("\", ")
                .append("\"uid\":\"").append(TextUtils.isEmpty(userId) ? AppConfig.getUniqueId(this) : userId).append("\", ")
                .append("\"isVip\":").append(WeChatContactDao.getVipData(this).vipLevel).append(", ")
                .append("\"nickname\":\"").append(user == null || user.userName == null ? "" : user.userName).append("\"")
                .append("}")
                .toString();
    }

    @JavascriptInterface
    public void commitFeedback(String returnUrl) {
        handler.post(() -> openMemberPageAfterFeedback()
        );
    }

    private void openMemberPageAfterFeedback() {
        openMemberPage();
    }

    public void setLoadingVisible2(boolean loadingVisible) {

        if (loadingVisible) {
            loadingView.setVisibility(View.VISIBLE);
            loadingView.setType(1);
        } else {
            loadingView.setVisibility(View.GONE);
            loadingView.setType(0);
        }

    }

    public void finish(View view) {
        if (!DeviceUtils.isFastClick()) {
            this.finish();
        }
    }

    @JavascriptInterface
    public String getBrowserVariable() {
        try {
            BrowserVariable var = new BrowserVariable();
            var.setAndroidId(Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
            var.setChannelId(AppConfig.getMetaData(this, "UMENG_CHANNEL"));
            var.setImei(AppConfig.getImei(this));
            var.setInnerVersion(AppConfig.getVersionCode(this));
            var.setPackageName(getPackageName());
            var.setProductId(1);
            var.setUnionId(UserPrefs.getUser(this).userId);
            return JSON.toJSONString(var);
        } catch (Exception e) {
            ALog.d("getBrowserVariable:" + e.toString());
            return "";
        }
    }

    @JavascriptInterface
    public void getMessage(String msg) {
        try {
            ALog.i(TAG, "msg:" + msg);
            new Handler(Looper.getMainLooper()).post(() -> sendMessageResult(msg)
            );
        } catch (Exception e) {
            ALog.i(TAG, "e:" + e.getMessage());
        }
    }

    private void sendMessageResult(String msg) {
        setResultAndFinish(msg);
    }

    @JavascriptInterface
    public void goMemberActivity() {
        handler.post(() -> onMemberActivityRequested()
        );
    }

    private void onMemberActivityRequested() {
        openMemberPage();
    }

    @JavascriptInterface
    public void gotoRefoundPage() {
        handler.post(() -> finishActivity()
        );
    }

    private void finishActivity() {
        finish();
    }

    @JavascriptInterface
    public void login() {
        ALog.e(TAG, "login");
        //用户登录
        DialogHelper.startLogin(this, true);
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent != null) {
            titleResId = intent.getIntExtra("titleResId", -1);
            h5Url = intent.getStringExtra("h5Url");
            title = intent.getStringExtra("title");
            ALog.d("onCreate titleResId=" + titleResId + "、h5Url=" + h5Url + "、title=" + title);
        }
        setContentView(R.layout.activity_h5);
        hookWindowManager((WindowManager) getApplicationContext().getSystemService(WINDOW_SERVICE));
        initWebView();

        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onDestroy() {
        hookWindowManager(null);
        WebView view = webView;
        if (view != null) {
            ViewParent p = view.getParent();
            if (p != null) {
                ((ViewGroup) p).removeView(webView);
            }
            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.clearView();
            webView.removeAllViews();
            webView.destroy();

        }
        Handler handler = this.handler;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            this.handler = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initWebView() {
        webView = new WebView(getApplicationContext());
        webView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        ((FrameLayout) findViewById(R.id.app_h5_fl_root)).addView(webView);
        loadingView = (CustomLoadingView) findViewById(R.id.app_h5_fl_root2);
        loadingView.setLoadingListener(this::onReloadClick);
        loadingView.bringToFront();
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setAllowFileAccess(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setTextZoom(100);
        setLoadingVisible2(true);

        webView.addJavascriptInterface(this, "group");
        webView.addJavascriptInterface(this, "appInfo");
        webView.setWebViewClient(new H5WebViewClient());
        webView.setDownloadListener(this::onDownloadStart);        //webView默认不支持下载链接
        webView.loadUrl(h5Url);
        ALog.d(TAG, h5Url);
        appInfo();
    }

    private void onReloadClick(View view) {
        reload(view);
    }

    @JavascriptInterface
    public void showToast(String content) {
        ToastUtils.showTextToast(content);
    }

    @JavascriptInterface
    public void startKefu() {
        ImagePickerUtils.doNothing(this);
    }

    public void onDownloadStart(String downloadUrl, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        if (downloadUrl.startsWith("http") && downloadUrl.endsWith("apk")) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(downloadUrl));
            startActivity(intent);
        }
    }

    public void reload(View view) {
        loadFailed = false;
        setLoadingVisible2(true);
        webView.reload();
    }

    public void setResultAndFinish(String msg) {
        Intent iti = getIntent();
        iti.putExtra("message", msg);
        setResult(Activity.RESULT_OK, iti);
        finish();
    }

    // 反射设置 WebView 内部 sConfigCallback 持有的 mWindowManager
    public void hookWindowManager(WindowManager windowManager) {
        try {
            Field mWebViewCoreField = WebView.class.getDeclaredField("mWebViewCore");
            Class<?> webViewCoreClass = mWebViewCoreField.getType();
            Field mBrowserFrameField = webViewCoreClass.getDeclaredField("mBrowserFrame");
            Class<?> mBrowserFrameClass = mBrowserFrameField.getType();
            Field sConfigCallbackField = mBrowserFrameClass.getDeclaredField("sConfigCallback");
            sConfigCallbackField.setAccessible(true);
            Object sConfigCallback = sConfigCallbackField.get(null);
            if (null != sConfigCallback) {
                Field mWindowManagerField = sConfigCallbackField.getType().getDeclaredField("mWindowManager");
                mWindowManagerField.setAccessible(true);
                mWindowManagerField.set(sConfigCallback, windowManager);
            }
        } catch (Exception e) {
        }
    }

    public void submitFeedback(String id) {
        if (androidx.core.content.ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_DENIED ||
                TextUtils.isEmpty(id)) {
            return;
        }
        showLoading("正在提交...");
        new ErrorLogUploader(this, id, new ErrorLogUploader.UploadLogListener() {
            @Override
            public void onFailure() {
                setLoadingVisible(false);
                ToastUtils.showTextToast("提交失败，请重试！");
            }

            @Override
            public void onSuccess() {
                setLoadingVisible(false);
                finish();
                ToastUtils.showTextToast("提交成功！");
            }
        }).start();
    }

    public class H5WebViewClient extends WebViewClient {


        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            setLoadingVisible2(false);
            if (isLoadFailed(H5Activity.this)) {
                getLoadingView(H5Activity.this).setVisibility(View.VISIBLE);
                getLoadingView(H5Activity.this).setType(2);
                webView.setVisibility(View.GONE);
            } else {
                getLoadingView(H5Activity.this).setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            super.onReceivedError(webView, errorCode, description, failingUrl);
            setLoadFailed(H5Activity.this, true);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
            return super.shouldOverrideUrlLoading(webView, request);
        }

    }

    public static boolean isLoadFailed(H5Activity h5Activity) {
        return h5Activity.loadFailed;
    }

    public static boolean setLoadFailed(H5Activity h5Activity, boolean loadFailed) {
        return h5Activity.loadFailed = loadFailed;
    }

    public static CustomLoadingView getLoadingView(H5Activity h5Activity) {
        return h5Activity.loadingView;
    }


}

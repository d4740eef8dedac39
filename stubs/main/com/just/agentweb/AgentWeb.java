// Stand-in for AgentWeb (com.just.agentweb:agentweb, not served): com.just.agentweb.AgentWeb and its
// builders, over a plain android.webkit.WebView put into the given parent, with a progress bar,
// a main-frame error page, the app's web and chrome clients and its JavaScript objects.
package com.just.agentweb;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import org.json.JSONObject;

import java.lang.reflect.Method;

public class AgentWeb {

    public enum SecurityType {
        /** JavaScript objects must expose their methods with @JavascriptInterface. */
        STRICT_CHECK
    }

    final Activity activity;
    final WebView webView;
    private final FrameLayout frame;
    private ProgressBar indicator;
    private View errorView;
    private boolean mainFrameFailed;
    SecurityType securityType;
    DefaultWebClient.OpenOtherPageWays openOtherPageWays;
    boolean interceptUnknownUrl;

    private AgentWeb(CommonBuilder b) {
        activity = b.activity;
        frame = new FrameLayout(activity);
        webView = new WebView(activity);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        frame.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (b.useIndicator) {
            indicator = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
            indicator.setMax(100);
            int height = Math.round(3 * activity.getResources().getDisplayMetrics().density);
            frame.addView(indicator, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        }
        if (b.errorLayout != 0) {
            errorView = activity.getLayoutInflater().inflate(b.errorLayout, frame, false);
            View reload = b.errorClickId == -1 ? errorView : errorView.findViewById(b.errorClickId);
            if (reload != null) reload.setOnClickListener(v -> reload());
            errorView.setVisibility(View.GONE);
            frame.addView(errorView);
        }
        securityType = b.securityType;
        openOtherPageWays = b.openOtherPageWays;
        interceptUnknownUrl = b.interceptUnknownUrl;
        WebViewClient webViewClient = b.webViewClient != null ? b.webViewClient : new WebViewClient();
        webViewClient.agentWeb = this;
        webView.setWebViewClient(webViewClient);
        WebChromeClient chromeClient = b.webChromeClient != null ? b.webChromeClient : new WebChromeClient();
        chromeClient.agentWeb = this;
        webView.setWebChromeClient(chromeClient);
        b.parent.addView(frame, b.layoutParams);
    }

    public static AgentBuilder with(Activity activity) {
        return new AgentBuilder(activity);
    }

    /** Goes one page back in the WebView; false when there is no page to go back to. */
    public boolean back() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK && back();
    }

    public JsInterfaceHolder getJsInterfaceHolder() {
        return (name, object) -> {
            if (securityType == SecurityType.STRICT_CHECK && !hasJavascriptInterface(object)) {
                throw new IllegalArgumentException(object.getClass().getName() + " has no @JavascriptInterface method");
            }
            webView.addJavascriptInterface(object, name);
            return getJsInterfaceHolder();
        };
    }

    public JsAccessEntrace getJsAccessEntrace() {
        return (method, params) -> {
            StringBuilder js = new StringBuilder(method).append('(');
            for (int i = 0; params != null && i < params.length; i++) {
                if (i > 0) js.append(',');
                js.append(JSONObject.quote(params[i]));
            }
            js.append(')');
            Runnable call = () -> webView.evaluateJavascript(js.toString(), null);
            if (Looper.myLooper() == Looper.getMainLooper()) call.run();
            else webView.post(call);
        };
    }

    public WebLifeCycle getWebLifeCycle() {
        return () -> {
            webView.stopLoading();
            ViewGroup parent = (ViewGroup) frame.getParent();
            if (parent != null) parent.removeView(frame);
            frame.removeView(webView);
            webView.destroy();
        };
    }

    void onProgress(int progress) {
        if (indicator == null) return;
        indicator.setProgress(progress);
        indicator.setVisibility(progress >= 100 ? View.GONE : View.VISIBLE);
    }

    void onMainFrameError() {
        mainFrameFailed = true;
        if (errorView != null) errorView.setVisibility(View.VISIBLE);
    }

    void onPageFinished() {
        if (!mainFrameFailed && errorView != null) errorView.setVisibility(View.GONE);
    }

    private void load(String url) {
        mainFrameFailed = false;
        webView.loadUrl(url);
    }

    private void reload() {
        mainFrameFailed = false;
        if (errorView != null) errorView.setVisibility(View.GONE);
        webView.reload();
    }

    private static boolean hasJavascriptInterface(Object object) {
        for (Method m : object.getClass().getMethods()) {
            if (m.isAnnotationPresent(JavascriptInterface.class)) return true;
        }
        return false;
    }

    public static class AgentBuilder {
        private final Activity activity;

        AgentBuilder(Activity activity) {
            this.activity = activity;
        }

        public IndicatorBuilder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            CommonBuilder b = new CommonBuilder(activity);
            b.parent = parent;
            b.layoutParams = layoutParams;
            return new IndicatorBuilder(b);
        }
    }

    public static class IndicatorBuilder {
        private final CommonBuilder builder;

        IndicatorBuilder(CommonBuilder builder) {
            this.builder = builder;
        }

        public CommonBuilder useDefaultIndicator() {
            builder.useIndicator = true;
            return builder;
        }
    }

    public static class CommonBuilder {
        final Activity activity;
        ViewGroup parent;
        ViewGroup.LayoutParams layoutParams;
        boolean useIndicator;
        WebChromeClient webChromeClient;
        WebViewClient webViewClient;
        int errorLayout;
        int errorClickId = -1;
        SecurityType securityType;
        DefaultWebClient.OpenOtherPageWays openOtherPageWays;
        boolean interceptUnknownUrl;

        CommonBuilder(Activity activity) {
            this.activity = activity;
        }

        public CommonBuilder setWebChromeClient(WebChromeClient webChromeClient) {
            this.webChromeClient = webChromeClient;
            return this;
        }

        public CommonBuilder setWebViewClient(WebViewClient webViewClient) {
            this.webViewClient = webViewClient;
            return this;
        }

        /** The page shown when the main frame fails to load; a tap on clickViewId (-1 = anywhere) reloads. */
        public CommonBuilder setMainFrameErrorView(int layoutRes, int clickViewId) {
            this.errorLayout = layoutRes;
            this.errorClickId = clickViewId;
            return this;
        }

        public CommonBuilder setSecurityType(SecurityType type) {
            this.securityType = type;
            return this;
        }

        public CommonBuilder setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays ways) {
            this.openOtherPageWays = ways;
            return this;
        }

        /** Links no app can open are swallowed instead of being loaded. */
        public CommonBuilder interceptUnkownUrl() {
            this.interceptUnknownUrl = true;
            return this;
        }

        public PreAgentWeb createAgentWeb() {
            return new PreAgentWeb(new AgentWeb(this));
        }
    }

    public static class PreAgentWeb {
        private final AgentWeb agentWeb;

        PreAgentWeb(AgentWeb agentWeb) {
            this.agentWeb = agentWeb;
        }

        public PreAgentWeb ready() {
            return this;
        }

        public AgentWeb go(String url) {
            if (url != null) agentWeb.load(url);
            return agentWeb;
        }
    }
}

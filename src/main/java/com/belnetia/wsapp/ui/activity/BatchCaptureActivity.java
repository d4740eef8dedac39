/*
 * Browses a page in a WebView while collecting the JPEG image URLs it loads, and lets the user
 * open those images in BatchCaptureImageActivity, share the page, or post it to a collection.
 * capturedImages is filled by onLoadResource and emptied by onPageStarted, except after the
 * refresh button sets refreshing. The progress bar's visibility doubles as a still-loading flag
 * that blocks capturing. pageUrl and pageTitle follow the page that last started or reported a
 * title, so refresh, share, capture and collect all act on the current page.
 */
package com.belnetia.wsapp.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belnetia.wsapp.R;
import com.belnetia.wsapp.model.CaptureBean;

import app.api.StringCallback;
import app.api.UserApi;
import app.popup.ItemPickerDialog;
import app.ui.dialog2.SharePopupWindow;
import app.picker.ToastUtils;
import app.ui.callback.BatchCaptureCallback;
import app.util.OperatorUtil;

import java.util.ArrayList;

@Deprecated
public class BatchCaptureActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout captureLayout;
    private WebView webView;
    public ProgressBar progressBar;
    public String pageUrl;
    private TextView titleView;
    private String pageTitle;
    private Bitmap pageIcon;
    /**
     * Filled in load order without duplicates and passed as-is to BatchCaptureImageActivity.
     */
    private ArrayList<String> capturedImages = new ArrayList<>();
    /**
     * Set by the refresh button so the next onPageStarted keeps capturedImages; onPageStarted then
     * resets it to false.
     */
    private boolean refreshing = false;

    public static void startCapture(Activity context, String url) {
        // A null or empty URL starts nothing.
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(context, BatchCaptureActivity.class);
            intent.putExtra("url", url);
            context.startActivity(intent);
        }
    }

    private void bindViews() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.iv_refresh).setOnClickListener(this);
        findViewById(R.id.iv_share).setOnClickListener(this);
        findViewById(R.id.tv_capture).setOnClickListener(this);
        findViewById(R.id.tv_collection).setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.tv_title);
        webView = (WebView) findViewById(R.id.wv_webview);
        progressBar = (ProgressBar) findViewById(R.id.pb_progress);
        captureLayout = (LinearLayout) findViewById(R.id.rl_capture_collection);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // With caching off, each load, including a refresh, fetches again and fires onLoadResource
        // for its images.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setBuiltInZoomControls(true);
        webView.setWebChromeClient(new ChromeClient());
        webView.setWebViewClient(new PageClient());
        // pageUrl must already be read from the intent, which onCreate does before calling
        // bindViews.
        webView.loadUrl(pageUrl);
    }

    @Override
    public void setupToolbar() {
        setToolbarVisible(false);
    }

    @Override
    public void onBackPressed() {
        // Back walks the WebView history first and leaves the screen only when none is left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                if (webView.canGoBack()) {
                    webView.goBack();
                    return;
                }
                finish();
                return;
            case R.id.iv_close:
                finish();
                return;
            case R.id.iv_refresh:
                // The visible bar blocks captureImages until onPageFinished hides it. Because
                // pageUrl is the last started URL, this reloads the current page rather than the
                // first one.
                progressBar.setVisibility(View.VISIBLE);
                refreshing = true;
                webView.loadUrl(pageUrl);
                return;
            case R.id.iv_share:
                // Title and URL are joined with no separator.
                new SharePopupWindow(BatchCaptureActivity.this).showTextShare(webView, this.pageTitle + this.pageUrl);
                return;
            case R.id.tv_capture:
                captureImages();
                return;
            case R.id.tv_collection:
                collectPage();
                return;
        }
    }

    private void captureImages() {
        // The checks run in order: connectivity, then a visible progress bar, then an empty image
        // list; only when all three pass is the page reported and the image screen opened.
        if (!OperatorUtil.isAvailable(this)) {
            ToastUtils.showTextToast("\u8bf7\u786e\u8ba4\u7f51\u7edc\u8fde\u63a5");
        } else if (progressBar.getVisibility() == View.VISIBLE) {
            ToastUtils.showTextToast("\u56fe\u7247\u672a\u52a0\u8f7d,\u8bf7\u7a0d\u7b49!");
        } else if (capturedImages.isEmpty()) {
            ToastUtils.showTextToast("\u5f53\u524d\u9875\u9762\u65e0\u56fe\u7247\u83b7\u53d6!");
        } else {
            // The report's outcome does not gate the next screen, which opens right after the
            // request is made.
            UserApi.reportWebUrl(this, pageUrl, this.pageTitle, new BatchCaptureCallback(this));
            Intent intent = new Intent(this, BatchCaptureImageActivity.class);
            intent.putStringArrayListExtra("images", capturedImages);
            intent.putExtra("title", this.pageTitle);
            startActivity(intent);
        }
    }

    private void collectPage() {
        CaptureBean captureBean = new CaptureBean();
        captureBean.setTitle(this.pageTitle);
        captureBean.setWeburl(this.pageUrl);
        // The bean returned by the dialog, not necessarily the one built here, is what gets
        // posted.
        new ItemPickerDialog(this, result -> onCollectResult(result), captureBean).show();
    }

    private void onCollectResult(CaptureBean result) {
        addToCollection(result);
    }

    public void addToCollection(CaptureBean captureBean) {
        UserApi.postCapture(this, captureBean, new StringCallback() {
            @Override
            public void onSuccess(String result) {
                // An empty or null response shows nothing. A non-empty one also sets
                // BatchCaptureListActivity.needRefresh.
                if (!TextUtils.isEmpty(result)) {
                    ToastUtils.showTextToast("\u6536\u85cf\u6210\u529f!");
                    BatchCaptureListActivity.needRefresh = true;
                }
            }

            @Override
            public void onError(Throwable t) {
                ToastUtils.showTextToast("\u7f51\u7edc\u5f02\u5e38,\u6dfb\u52a0\u6536\u85cf\u5931\u8d25!");
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must exist before bindViews looks up its views.
        setContentView(R.layout.activity_batch_capture);
        Intent intent = getIntent();
        pageUrl = intent.getStringExtra("url");
        bindViews();
    }

    public class ChromeClient extends WebChromeClient {
        private ChromeClient() {
        }

        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            titleView.setText(title);
            // Stays null until the first title arrives.
            pageTitle = title;
        }

        public void onReceivedIcon(WebView view, Bitmap icon) {
            super.onReceivedIcon(view, icon);
            // The previous icon is recycled before it is replaced.
            if (pageIcon != null) {
                pageIcon.recycle();
            }
            pageIcon = icon;
        }
    }

    public class PageClient extends WebViewClient {
        private PageClient() {
        }

        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressBar.setVisibility(View.GONE);
        }

        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            try {
                // Only URLs beginning with "http", https included, get the default handling, which
                // lets the WebView load them. Any other scheme, or a URL that throws here, is
                // blocked by returning true.
                if (url.startsWith("http")) {
                    return super.shouldOverrideUrlLoading(view, url);
                }
                return true;
            } catch (Exception e) {
                return true;
            }
        }

        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return super.shouldInterceptRequest(view, request);
        }

        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // A new page empties the image list, but a refresh keeps it. Either way refreshing
            // returns to false and pageUrl follows the started URL.
            if (!refreshing) {
                capturedImages.clear();
            }
            refreshing = false;
            pageUrl = url;
            super.onPageStarted(view, url, favicon);
        }

        public void onLoadResource(WebView view, String url) {
            // Plain substring match anywhere in the URL, all-lower or all-upper only. "a.JPEG?w=1"
            // is taken, "a.Jpg" is not, and a URL containing "gif" is dropped even if it has
            // "jpg". A URL already in the list is not added again.
            if ((url.contains("jpg") || url.contains("JPG") || url.contains("jpeg") || url.contains("JPEG")) && !url.contains("gif") && !url.contains("GIF") && !capturedImages.contains(url)) {
                capturedImages.add(url);
            }
            super.onLoadResource(view, url);
        }
    }
}

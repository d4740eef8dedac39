/*
 * Wraps each subclass layout in a shared shell with a toolbar, title, left and right images and a
 * red dot. It also provides a loading dialog, Umeng page and event tracking, a worker thread with
 * a main-thread handler created on demand, and a VIP-expiry check. onCreate installs the shell
 * layout and creates the loading dialog, so subclasses must call super.onCreate before using
 * setContentView or the loading methods. A subclass's later setContentView call adds its own
 * layout into the center container and triggers setupToolbar. onDestroy dismisses the dialog,
 * unbinds LoadViewManager and stops the worker thread.
 */
package com.belnetia.wsapp.ui.activity;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.belnetia.pluginbase.model.UserModel;
import com.belnetia.pluginbase.model.VipDataRect;
import com.belnetia.wsapp.R;
import com.umeng.analytics.MobclickAgent;

import app.config.UserPrefs;
import app.helper.ActivityHelper;
import e.app.main.ui.widget.VipExpiredDialog;
import app.loading.LoadingAnimation;
import app.ui.loading.LoadViewManager;
import app.picker.KeyboardUtil;

import java.util.Map;

public abstract class BaseActivity extends AppCompatActivity {

    private LoadingAnimation loadingDialog;
    private Toolbar toolbar;
    private RelativeLayout titleLayout;
    private LinearLayout centerLayout = null;
    private TextView titleText;
    public TextView rightText;
    private ImageView titleImage, headImage, rightImage2,leftImage;
    public ImageView rightImage;
    /**
     * Lets anonymous callbacks in subclasses reach this activity as a Context without a qualified
     * this.
     */
    public AppCompatActivity hostActivity = this;
    private int backgroundColorId = R.color.white;
    private Handler mainHandler;
    /**
     * The worker handler and its thread are created together in initHandlers and released
     * together; mainHandler can also be created on its own by the runOnMainThread methods.
     */
    private Handler workerHandler;
    private HandlerThread workerThread;
    // 右侧小红点
    public View rightRedDot;

    // 释放工作线程及主线程的handler
    private void releaseHandlers(){
        // Pending callbacks are removed before the looper quits, so nothing queued runs after
        // destroy. The fields are nulled so initHandlers could create a fresh pair.
        if(workerHandler != null) {
            workerHandler.removeCallbacksAndMessages(null);
            workerHandler = null;
        }

        if(workerThread != null){
            workerThread.quit();
            workerThread = null;
        }

        if(mainHandler != null){
            mainHandler.removeCallbacksAndMessages(null);
            mainHandler = null;
        }
    }

    // 按需创建工作线程及主线程的handler
    private void initHandlers(){
        // The check is keyed on workerHandler alone. Because the thread and handler are created as
        // a pair, the thread is started only once until releaseHandlers runs.
        if(workerHandler == null) {
            workerThread = new HandlerThread("spa-worker");
            workerThread.start();
            workerHandler = new Handler(workerThread.getLooper());
        }

        if(mainHandler == null){
            mainHandler = new Handler(Looper.getMainLooper());
        }
    }

    private void initLoadingDialog() {
        // Created non-cancelable with the default loading message; showLoading and
        // setLoadingVisible later make it cancelable.
        this.loadingDialog = new LoadingAnimation(this);
        this.loadingDialog.setCancelable(false);
        this.loadingDialog.setCanceledOnTouchOutside(false);
        this.loadingDialog.setMessage(getString(R.string.loading));
    }

    public boolean handleVipExpired(VipDataRect vipResponse) {
        // Status 99 counts as expired only when a cached user with a non-empty userId exists. In
        // that case the activity stack is cleared, the expiry dialog is shown and true is returned
        // so the caller can stop its own handling. A missing user or any other status returns
        // false.
        if (vipResponse.status == 99) {
            UserModel userModel = UserPrefs.getUser(this);
            if (userModel != null && !TextUtils.isEmpty(userModel.userId)) {
                ActivityHelper.clearActivityStack(this);
                new VipExpiredDialog(this).show();
                return true;
            }
        }
        return false;
    }

    public void setToolbarVisible(boolean visible) {
        if (toolbar != null) {
            if (visible) {
                toolbar.setVisibility(View.VISIBLE);
            } else {
                toolbar.setVisibility(View.GONE);
            }
        }
    }

    public void openActivity(Class<?> clazz) {
        Intent intent = new Intent(this, clazz);
        startActivity(intent);
    }

    /**
     * 上报umeng事件
     */
    public void trackEvent(String event) {
        MobclickAgent.onEvent(this, event);
    }

    public void trackEventWithParams(String event, Map<String, String> params) {
        MobclickAgent.onEvent(this, event, params);
    }

    /**
     * 切换到MainThread执行相关操作
     *
     * @param runnable runnable
     */
    public void runOnMainThread(@NonNull Runnable runnable) {
        // Created on demand so posting works before initHandlers has run. After releaseHandlers it
        // is created again, so a post made after onDestroy still reaches the main looper.
        if(mainHandler == null){
            mainHandler = new Handler(Looper.getMainLooper());
        }

        mainHandler.post(runnable);
    }

    public void runOnMainThreadDelayed(@NonNull Runnable runnable, long delay) {
        if(mainHandler == null){
            mainHandler = new Handler(Looper.getMainLooper());
        }

        mainHandler.postDelayed(runnable, delay);
    }

    /**
     * 切换到Worker线程执行相关操作
     *
     * @param runnable runnable
     */
    public void runOnWorkerThread(@NonNull Runnable runnable) {
        runOnWorkerThreadDelayed(runnable, 0);
    }

    public void runOnWorkerThreadDelayed(@NonNull Runnable runnable, long delay) {
        // After onDestroy has released the worker, no new one is started.
        if (isDestroyed()) {
            return;
        }
        initHandlers();
        // Negative delays are clamped to 0; for example, -500 posts the runnable at once.
        workerHandler.postDelayed(runnable, delay < 0 ? 0 : delay);
    }

    public void setHeadImage(int resId, int visibility) {
        // The image is set only when the visibility is VISIBLE, so hiding the view keeps the
        // previous image.
        if (visibility == View.VISIBLE)
            headImage.setImageResource(resId);
        headImage.setVisibility(visibility);
    }

    public void setLeftImage(int resourceId, int visibility, View.OnClickListener clickListener) {
        if (visibility == View.VISIBLE) {
            leftImage.setImageResource(resourceId);
            leftImage.setOnClickListener(clickListener);
        }
        leftImage.setVisibility(visibility);
    }


    public void setRightImage(int resourceId, int visiable, View.OnClickListener listener) {
        setRightImageWithDot(resourceId, visiable, listener, false);
    }

    public void setRightImageWithDot(int resourceId, int visiable, View.OnClickListener listener, boolean hasDot) {
        if (visiable == View.VISIBLE) {
            rightImage.setImageResource(resourceId);
            rightImage.setOnClickListener(listener);
        }
        rightImage.setVisibility(visiable);
        // The red dot follows hasDot whatever the image's visibility, so hiding the image with
        // hasDot true still shows the dot.
        rightRedDot.setVisibility(hasDot ? View.VISIBLE : View.GONE);
    }

    public void setRightImages(int resId, int resId2, int visibility, int visibility2, View.OnClickListener clickListener, View.OnClickListener clickListener2) {
        // Unlike the single-image setters, this sets resources and listeners for both images
        // unconditionally.
        rightImage.setVisibility(visibility);
        rightImage.setImageResource(resId);
        rightImage2.setVisibility(visibility2);
        rightImage2.setImageResource(resId2);
        rightImage.setOnClickListener(clickListener);
        rightImage2.setOnClickListener(clickListener2);
    }

    public void setRightText(int resId, String text, int visibility, View.OnClickListener clickListener) {
        if (visibility == View.VISIBLE) {
            rightText.setText(text);
            // resId names a color resource for the text, not a string.
            rightText.setTextColor(getResources().getColor(resId));
            rightText.setOnClickListener(clickListener);
        }
        rightText.setVisibility(visibility);
    }

    public void setTitleImage(int resId, int visibility) {
        if (visibility == View.VISIBLE)
            titleImage.setImageResource(resId);
        titleImage.setVisibility(visibility);
    }

    public void setTitleBarBackground(int backgroundColorResId) {
        if (titleLayout != null) {
            titleLayout.setBackgroundColor(getResources().getColor(backgroundColorResId));
        }
    }

    public void setTitleText(String title) {
        titleText.setText(title);
    }

    @Override
    public void setTitleColor(int titleColorId){
        // Takes a color value, not a resource id, and colors the custom title view instead of the
        // window title.
        titleText.setTextColor(titleColorId);
    }

    public String getTitleText() {
        // Returns an empty string before the shell layout has set titleText.
        return titleText == null ? "" : titleText.getText().toString();
    }

    public void setTitleTextWithClick(String title, View.OnClickListener listener) {
        titleText.setText(title);
        titleText.setOnClickListener(listener);
    }

    public void showLoading(String loadingMsg) {
        // Makes the dialog cancelable. If it is already showing, only the message changes, so it
        // is not shown a second time.
        loadingDialog.setCancelable(true);
        if (!loadingDialog.isShowing()) {
            loadingDialog.setMessage(loadingMsg);
            loadingDialog.show();
        } else {
            loadingDialog.updateMessage(loadingMsg);
        }
    }

    public void setLoadingVisible(boolean loading) {
        loadingDialog.setCancelable(true);
        // Showing reuses whatever message was set last, while hiding dismisses the dialog in any
        // state.
        if (loading && !loadingDialog.isShowing()) {
            loadingDialog.show();
        } else if (!loading) {
            loadingDialog.dismiss();
        }
    }

    public void showNonCancelableLoading(String loadingMsg) {
        // Works like showLoading, but the dialog cannot be cancelled by the user.
        loadingDialog.setCancelable(false);
        if(!loadingDialog.isShowing()) {
            loadingDialog.setMessage(loadingMsg);
            loadingDialog.show();
        }else{
            loadingDialog.updateMessage(loadingMsg);
        }
    }

    public abstract void setupToolbar();

    public boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Installs the shell, so a subclass calling setContentView after super.onCreate adds its
        // layout into it.
        setContentView(R.layout.activity_base);
        initLoadingDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            LoadViewManager.unbind(this);
            // Errors while dismissing or unbinding are printed and swallowed, so releaseHandlers
            // still runs afterwards.
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        releaseHandlers();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the soft keyboard through the toolbar view when it exists, then ends the Umeng
        // page named after the concrete class, matching onPageStart in onResume.
        View rootView = findViewById(R.id.toolbar);
        if (rootView != null)
            KeyboardUtil.hideKeyboard(this, rootView);
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        // The shell layout caches every toolbar view and empties the center container. Any other
        // layout is inflated into that container, so the shell must already be installed or
        // centerLayout is null.
        if (R.layout.activity_base == layoutResID) {
            super.setContentView(layoutResID);
            this.centerLayout = findViewById(R.id.layout_center);
            this.toolbar = findViewById(R.id.toolbar);
            this.titleLayout = findViewById(R.id.rl_title);
            this.titleText = findViewById(R.id.toolbar_title);
            this.titleImage = findViewById(R.id.img_title);
            this.headImage = findViewById(R.id.img_head);
            this.leftImage = findViewById(R.id.leftImg);
            this.rightImage = findViewById(R.id.rightImg);
            this.rightRedDot = findViewById(R.id.rightRedDot);
            this.rightImage2 = findViewById(R.id.rightImg2);
            this.rightText = findViewById(R.id.rightText);
            this.centerLayout.removeAllViews();
        } else {
            View rootView = LayoutInflater.from(this).inflate(layoutResID, null);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            centerLayout.addView(rootView, params);
            // The toolbar becomes the support action bar with its built-in title hidden, because
            // titles are shown in toolbar_title; setupToolbar then runs once for each content
            // layout.
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayShowTitleEnabled(false);
            }
            setupToolbar();
        }
    }

}

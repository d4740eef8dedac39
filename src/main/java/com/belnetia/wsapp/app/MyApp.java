/*
 * Application subclass that configures shared libraries for the whole process: refresh header and
 * footer creators at class load, then in onCreate the plugin base, screen metrics, activity
 * tracking, load-state views, analytics, an SDK, logging, the HTTP client and the image picker, in
 * that order. The instance is published in attachBaseContext, which runs before onCreate, so
 * getInstance already works while setup runs. The activity list only exists once
 * initActivityTracking has run inside onCreate.
 */
package com.belnetia.wsapp.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import com.belnetia.pluginbase.functions.PluginBaseApp;
import com.belnetia.wsapp.R;
import com.lzy.imagepicker.view.CropImageView;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.common.QueuedWork;

import app.util.AppUtils;
import app.util.AppConfig;
import app.util.PrefsHelper;
import app.ellevan.SdkInit;
import app.ui.loading.LoadEmptyView;
import app.ui.loading.LoadErrorView;
import app.ui.loading.LoadingView;
import app.config2.PickerImageLoader;
import com.kingja.loadsir.core.LoadSir;
import com.kingja.loadsir.callback.SuccessCallback;
import app.core.im.tracking.ActivityTracker;
import okhttp3.OkHttpClient;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import app.logging.sdk.core.LogSdk;
import com.lzy.imagepicker.ImagePicker;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class MyApp extends ApplicationBase {

    private static MyApp instance;

    public static String payFrom = "Payfrom_main";

    /**
     * Null until initActivityTracking runs during onCreate; finishAllActivities would throw before
     * then.
     */
    public LinkedList<Activity> activities;

    static {
        //设置全局的Header构建器
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> {
            layout.setPrimaryColorsId(R.color.colorPrimary, R.color.colorPrimaryDark);//全局设置主题颜色
            return new ClassicsHeader(context);//指定为经典Header
        });
        //设置全局的Footer构建器
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> {
            //指定为经典Footer
            layout.setFooterHeight(20);
            return new ClassicsFooter(context);
        });
    }

    public static MyApp getInstance() {
        return instance;
    }

    @Override
    public void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        instance = this;
    }

    public void finishAllActivities() {
        // Unlike App.finishAllActivities, this leaves the list as it is after each activity is
        // asked to finish.
        for (Activity activity : activities) {
            activity.finish();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        PluginBaseApp.init(this, "com.belnetia.wsapp", false);
        AppUtils.initScreenMetrics(this);
        AppUtils.checkPackageInfo(this);
        initActivityTracking();
        initFeatures();
        initUmengSdk();
        // The channel passed here comes from the manifest meta-data entry UMENG_CHANNEL.
        SdkInit.init(this, "YOUR_SDK_APP_KEY", true, 1, AppConfig.getMetaData(this, "UMENG_CHANNEL"));
        //日志系统初始化
        LogSdk.getInstance().withContext(getApplicationContext())
                .withLogTag(true, "wslog")
                .withTimeout(5000, 5000)
                .start();
        initHttpClient();
        initFeatures2();
        initExtras();
        initStartupTasks();
        initMainProcess();

        initImagePicker();
    }

    private void initMainProcess() {
        if (isMainProcess()) {
        }
    }

    private void initStartupTasks() {

    }

    private void initImagePicker() {
        ImagePicker mImagePicker = ImagePicker.getInstance();
        mImagePicker.setImageLoader(new PickerImageLoader());     //设置图片加载器
        mImagePicker.setShowCamera(true);                           //显示拍照按钮
        // Cropping is off, so the crop frame and output sizes set below only take effect if it is
        // switched on; multi-select allows at most 9 images.
        mImagePicker.setCrop(false);                                //是否允许裁剪
        mImagePicker.setMultiMode(true);                          //多选模式
        mImagePicker.setSelectLimit(9);                              //选中数量限制
        mImagePicker.setStyle(CropImageView.Style.RECTANGLE);     //裁剪框的形状
        mImagePicker.setFocusWidth(800);                            //裁剪框的宽度
        mImagePicker.setFocusHeight(800);                           //裁剪框的高度
        mImagePicker.setOutPutX(1000);                              //保存文件的宽度
        mImagePicker.setOutPutY(1000);                              //保存文件的高度
    }

    private void initExtras() {
    }

    private void initFeatures2() {
    }

    private void initFeatures() {
        // Registers error, empty and loading views globally and makes SuccessCallback the default,
        // so a wrapped view starts out showing its content.
        LoadSir.beginBuilder()
                .addCallback(new LoadErrorView())
                .addCallback(new LoadEmptyView())
                .addCallback(new LoadingView())
                .setDefaultCallback(SuccessCallback.class)
                .commit();
    }

    private boolean isMainProcess() {
        ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = android.os.Process.myPid();
        // True only for the process whose pid is ours and whose name equals the package name; a
        // process such as "<package>:push" fails the name check.
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    private void initActivityTracking() {
        activities = new LinkedList<>();
        registerActivityLifecycleCallbacks(new ActivityTracker(this));
    }

    private void initHttpClient() {
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        // Each timeout is 60 * 1000 ms, so 60 seconds for connecting, reading and writing.
        clientBuilder.connectTimeout(60 * 1000L, TimeUnit.MILLISECONDS);
        clientBuilder.readTimeout(60 * 1000L, TimeUnit.MILLISECONDS);
        clientBuilder.writeTimeout(60 * 1000L, TimeUnit.MILLISECONDS);

        OkGo okGo = OkGo.getInstance();
        okGo.init(this);
        okGo.setOkHttpClient(clientBuilder.build());
        // Responses are not cached, and a failed request is retried once.
        okGo.setCacheMode(CacheMode.NO_CACHE);
        okGo.setCacheTime(-1L);
        okGo.setRetryCount(1);
    }

    private void initUmengSdk() {
        //友盟统计
        UMConfigure.preInit(this, "YOUR_UMENG_APP_KEY", "main");
        boolean isFirstLaunch = PrefsHelper.isFirstLaunch(this);
        // On first launch only preInit runs; full analytics init, silencing its log and setting
        // the share platform keys all wait for a later launch that PrefsHelper no longer reports
        // as first.
        if (!isFirstLaunch) {
            QueuedWork.isUseThreadPool = false;
            UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "main", UMConfigure.DEVICE_TYPE_PHONE, "");
            UMConfigure.setLogEnabled(false);
            //关闭友盟SDK日志
            PlatformConfig.setWeixin("YOUR_WECHAT_SHARE_APP_ID", "YOUR_WECHAT_APP_SECRET");
            PlatformConfig.setWXFileProvider("com.tencent.sample2.fileprovider");
        }
    }

    @Override
    public void initAppName() {
    }
}

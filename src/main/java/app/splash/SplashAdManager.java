/*
 * Fetches splash ad configuration from a remote API, stores it in preferences by ad type,
 * downloads ad images into a local folder, and shows a cached ad behind a countdown on the splash
 * screen. fetchSplashAds sends the request, and its callback sorts the response into separate
 * preference keys and starts image downloads. On a later launch, show takes the head of the stored
 * splash queue only once its image file exists, otherwise it queues a download and shows the
 * default view. The countdown and the host's onPause/onResume share the canJump flag, so the
 * listener's onSkip fires only while the activity is in the foreground.
 */
package app.splash;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belnetia.pluginbase.face.ALog;
import com.belnetia.pluginbase.model.HProductButton;
import com.belnetia.wsapp.model.ButtonAdBean;
import com.belnetia.wsapp.model.SplashAdModel;

import app.api.StringCallback;
import app.api.UserApi;
import app.picker.NetworkState;
import app.util.DeviceUtils;
import app.util.FileUtils;
import app.util.PrefsHelper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadListener;
import com.lzy.okserver.download.DownloadTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 开屏广告管理
 */
public class SplashAdManager {

    /**
     * Returned by getTag and used as the log tag for every message here.
     */
    private static final String TAG = "h";
    /**
     * Shared download folder: cacheSplashImages writes here and loadCachedAd and getLocalImagePath
     * look up images by file name in it.
     */
    public static String splashDir = FileUtils.APP_ROOT_DIR + File.separator + "WsFolder" + File.separator
            + "splash" + File.separator;

    static {

        // Runs once when the class loads, so the shared OkDownload instance saves into splashDir
        // with three core threads before any task is created.
        OkDownload downloader = OkDownload.getInstance();
        downloader.setFolder(splashDir);
        downloader.getThreadPool().setCorePoolSize(3);
    }

    /**
     * Set only by show; onTick reads it so the counter text changes only while an ad is on screen.
     */
    private boolean adVisible;
    private Activity activity;
    /**
     * 手动触发跳过或自动跳过。
     */
    private boolean canJump = false;
    private ImageView adImageView;
    private TextView adCounterView;
    private CountDownTimer countDownTimer;
    private View defaultSplashView;
    private View bottomSplashContainer;
    private SplashListener listener;
    /**
     * Countdown length for a visible ad: 5 gives a 5000 ms timer and the first label "5s"; nothing
     * decrements it.
     */
    private int secondsLeft = 5;
    /**
     * When true, show never displays an ad even if one is cached.
     */
    private boolean isFirstLaunch = false;

    private SplashAdManager() {
    }

    public SplashAdManager(@NonNull Activity activity, boolean isFirstLaunch, @NonNull View ivDefaultSplash,
                           @NonNull View vBottomSplashContainer, @NonNull ImageView ivAdContainer,
                           @NonNull TextView tvAdCounter) {
        this.activity = activity;
        this.isFirstLaunch = isFirstLaunch;
        defaultSplashView = ivDefaultSplash;
        bottomSplashContainer = vBottomSplashContainer;
        adImageView = ivAdContainer;
        adCounterView = tvAdCounter;

        // The counter view doubles as the skip button, so a tap skips at once whatever canJump
        // holds.
        tvAdCounter.setOnClickListener(this::onSkipClicked);
    }

    /**
     * Returns true when no fetch has ever succeeded, when no tab data is stored, when the stored
     * JSON fails to parse, or when the stored tab is closed. An empty parsed list returns false.
     */
    public static boolean shouldSkipAd(Context context) {

        if (context == null) {
            return true;
        }

        String maTabJson = PrefsHelper.getToolboxString(context, "splash_matou_tab", "");
        boolean hasRequestSplash = PrefsHelper.getToolboxBoolean(context, "has_request_splash", false);

        // The flag is written on every successful fetch, so until a first response arrives the ad
        // is skipped.
        if (!hasRequestSplash) {
            return true;
        }

        if (TextUtils.isEmpty(maTabJson)) {
            return true;
        }

        try {
            List<SplashAdModel> maTabList = JSON.parseArray(maTabJson, SplashAdModel.class);
            if (maTabList == null || maTabList.isEmpty()) {
                return false;
            }

            // 从服务器获取到的数据，IsClose字段为0，表示不关闭，1表示关闭
            return maTabList.get(0).getIsClose() == 1;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    public static String getTag() {
        return TAG;
    }

    public static void downloadAds(List list) {
        cacheSplashImages(list);
    }

    /**
     * Static accessors let the inner countdown timer reach this manager's private state.
     */
    public static void onCountdownFinished(SplashAdManager manager) {
        manager.tryJump();
    }

    public static Activity getActivity(SplashAdManager manager) {
        return manager.activity;
    }

    public static boolean isAdVisible(SplashAdManager manager) {
        return manager.adVisible;
    }

    public static TextView getAdCounterView(SplashAdManager manager) {
        return manager.adCounterView;
    }

    private void onAdClicked(SplashAdModel ad, View view) {
        final String url = ad.getDownloadUrl();
        handleAdClick(url);
    }

    /**
     * Drops taps that DeviceUtils reports as too quick and ads without a URL, then passes the URL
     * to the listener, if one is set.
     */
    private void handleAdClick(final String url) {

        if (DeviceUtils.isFastClick()) {
            return;
        }

        if (TextUtils.isEmpty(url)) {
            return;
        }

        ALog.d(TAG, "onSplashClick");

        if (listener != null) {
            listener.onAdClick(url);
        }
    }

    /**
     * Builds buttons from the type 20/21 records saved by the fetch callback; returns null rather
     * than an empty list when nothing is stored, the JSON fails to parse or the list is empty.
     */
    public static List<HProductButton> loadHomeButtons(Context context) {

        if (context == null) {
            return null;
        }

        String homeButtons = PrefsHelper.getToolboxString(context, "splash_home_page_key", "");

        if (TextUtils.isEmpty(homeButtons)) {
            return null;
        }

        try {
            List<SplashAdModel> homeAds = JSON.parseArray(homeButtons, SplashAdModel.class);

            if (homeAds == null || homeAds.isEmpty()) {
                return null;
            }

            List<HProductButton> btns = new ArrayList<>();
            for (SplashAdModel adModel : homeAds) {
                btns.add(new ButtonAdBean(adModel, 2));
            }

            return btns;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Maps an ad to the file its image is saved under, e.g. an image URL ending in "img/ad1.jpg"
     * gives splashDir + "ad1.jpg"; null when the ad or its image name is missing.
     */
    public static String getLocalImagePath(SplashAdModel adModel) {

        if (adModel == null) {
            return null;
        }
        String imgName = fileNameFromUrl(adModel.getAppImg());
        if (TextUtils.isEmpty(imgName)) {
            return null;
        }

        return splashDir + imgName;
    }

    /**
     * Treats the stored list as a queue: the head is removed and returned only when its image is
     * already on disk, so each launch shows the next ad; a head whose image is absent stays in
     * place while its download starts, and a head with no usable image name is dropped.
     */
    private static SplashAdModel loadCachedAd(Context context) {

        if (context == null) {
            return null;
        }

        // Preferences are read and written through the application context, not the activity.
        context = context.getApplicationContext();
        // List<SplashAdModel>
        String adsStr = PrefsHelper.getToolboxString(context, "splash_key", "");

        if (TextUtils.isEmpty(adsStr)) {
            return null;
        }

        List<SplashAdModel> ads = JSON.parseArray(adsStr, SplashAdModel.class);

        if (ads == null || ads.isEmpty()) {
            return null;
        }

        SplashAdModel splashItem = ads.get(0);
        if (TextUtils.isEmpty(splashItem.getAppImg())) {
            ads.remove(0);
            PrefsHelper.saveToolboxString(context, "splash_key", JSON.toJSONString(ads));
            return null;
        }

        File dir = new File(splashDir);
        if (!dir.exists()) {
            if (!dir.mkdirs()) {
                return null;
            }
        }

        String imgName = fileNameFromUrl(splashItem.getAppImg());
        ALog.d(TAG, "File name=" + imgName);
        if (TextUtils.isEmpty(imgName)) {
            ads.remove(0);
            PrefsHelper.saveToolboxString(context, "splash_key", JSON.toJSONString(ads));
            return null;
        }

        File localFile = new File(dir, imgName);
        if (localFile.exists()) {
            // 露出缓存的开屏广告
            ads.remove(0);
            PrefsHelper.saveToolboxString(context, "splash_key", JSON.toJSONString(ads));
            return splashItem;
        }

        // Returns null for this launch; the same ad stays at the head and is shown once the
        // download has finished.
        List<SplashAdModel> list = new ArrayList<>();
        list.add(splashItem);
        // 下载开屏广告图片
        cacheSplashImages(list);
        return null;
    }

    /**
     * Keeps only the text after the last slash; a value with no slash is returned whole.
     */
    private static String fileNameFromUrl(String url) {

        if (TextUtils.isEmpty(url)) {
            return null;
        }

        int lastSlash = url.lastIndexOf("/");
        if (lastSlash >= 0) {
            url = url.substring(lastSlash + 1);
        }
        return url;
    }

    /**
     * Reads the single type-7 record that the fetch callback saves as one JSON object, not a list;
     * null when absent or unparseable.
     */
    public static SplashAdModel loadDownloadAd(Context context) {

        if (context == null) {
            return null;
        }

        String adsStr = PrefsHelper.getToolboxString(context, "splash_download_key", "");

        if (TextUtils.isEmpty(adsStr)) {
            return null;
        }

        try {
            return JSON.parseObject(adsStr, SplashAdModel.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Called when the countdown ends: in the foreground (canJump true) it skips now; while paused
     * it only sets canJump, so the next onResume performs the skip.
     */
    private void tryJump() {

        if (activity.isDestroyed() || activity.isFinishing()) {
            return;
        }

        ALog.d(TAG, "onFinish canJump=" + canJump);

        if (canJump) {
            if (listener != null) {
                listener.onSkip();
            }
        } else {
            canJump = true;
        }
    }

    /**
     * If the countdown already ended while paused, canJump is true here and the deferred skip
     * fires; either way the screen is now in the foreground, so canJump becomes true.
     */
    public void onResume() {

        if (canJump) {
            tryJump();
        }

        canJump = true;
    }

    public void onPause() {
        canJump = false;
        ALog.d(TAG, "onPause canJump=" + canJump);
    }

    public void setListener(SplashListener listener) {
        this.listener = listener;
    }

    private void onSkipClicked(View view) {
        if (listener != null) {
            listener.onSkip();
        }
    }

    private void onAdImageClicked(SplashAdModel ad, View view) {
        onAdClicked(ad, view);
    }

    public void show() {

        // Reading the cached ad can consume the queue head or start a download even on a first
        // launch, where the ad is then not shown.
        SplashAdModel ad = loadCachedAd(activity);

        adVisible = !isFirstLaunch && ad != null;

        defaultSplashView.setVisibility(adVisible ? View.GONE : View.VISIBLE);
        bottomSplashContainer.setVisibility(adVisible ? View.VISIBLE : View.GONE);
        adImageView.setVisibility(adVisible ? View.VISIBLE : View.GONE);
        if (adVisible) {
            // Loads the local file, which loadCachedAd has confirmed exists.
            com.bumptech.glide.Glide.with(activity).load(getLocalImagePath(ad)).into(adImageView);
            adCounterView.setText(secondsLeft + "s");
            if (ad.getIsOpenBrowser() == 1) {
                // The image only becomes clickable for ads flagged to open a browser.
                adImageView.setOnClickListener(view -> onAdImageClicked(ad, view));
            }
            if (listener != null) {
                listener.onAdShown(ad.getDownloadUrl());
            }
        }

        ALog.d(TAG, "start ad: " + (!adVisible ? "" : ad.toString()));

        // An ad gets secondsLeft seconds, the default view a single second, both ticking once per
        // second.
        countDownTimer = new SplashCountDownTimer(adVisible ? secondsLeft * 1000 : 1000, 1000);
        countDownTimer.start();
    }

    /**
     * Nulling the timer makes repeated calls harmless.
     */
    public void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * onSkip comes from the skip tap or the end of the countdown; onAdShown is called from show
     * with the ad's download URL; onAdClick receives that URL after a permitted tap.
     */
    public interface SplashListener {
        void onSkip();

        void onAdShown(String adUrl);

        void onAdClick(String adUrl);
    }

    /**
     * Skips images whose file already exists and starts one download per remaining image, tagged
     * with its file name.
     */
    private static void cacheSplashImages(List<SplashAdModel> ads) {

        File dir = new File(splashDir);
        if (!dir.exists()) {
            if (!dir.mkdirs()) {
                return;
            }
        }

        if (ads == null || ads.isEmpty()) {
            return;
        }

        for (SplashAdModel model : ads) {

            String name = fileNameFromUrl(model.getAppImg());
            if (TextUtils.isEmpty(name)) {
                continue;
            }

            File localFile = new File(dir, name);
            if (localFile.exists()) {
                ALog.d(TAG, "ad exist=" + localFile.getAbsolutePath());
                continue;
            }

            ALog.d(TAG, "ad download=" + localFile.getAbsolutePath());

            // The task is registered with a listener that renames the finished file and is saved
            // before the temporary file name and start are applied.
            DownloadTask request = OkDownload.request(name, OkGo.<File>get(model.getAppImg()));
            request.register(new SplashDownloadListener(name)).save();

            // 下载中的文件命名
            String tempFile = name + ".downloading";
            // Writing under a ".downloading" name keeps the final name, which loadCachedAd and
            // this method test for, absent until the download completes.
            request.fileName(tempFile);
            // 开始下载
            request.start();
        }
    }

    /**
     * Does nothing when offline; the response is handled by SplashFetchCallback.
     */
    public static void fetchSplashAds(Context context) {

        if (!NetworkState.isConnected()) {
            return;
        }

        Context applicationContext = context.getApplicationContext();
        UserApi.SPLASH_ADS(applicationContext, new SplashFetchCallback(context, applicationContext));
    }

    public static final class SplashFetchCallback extends StringCallback {

        public final Context appContext;
        public final Context context;

        public SplashFetchCallback(Context appContext, Context context) {
            this.appContext = appContext;
            this.context = context;
        }

        @Override
        public void onSuccess(@Nullable String data) {

            // Written before parsing, so even an unparseable response counts as a completed
            // request.
            PrefsHelper.saveToolboxBoolean(appContext, "has_request_splash", true);

            ALog.d(TAG, "ad response=" + data);

            List<SplashAdModel> ads = null;
            try {
                ads = JSON.parseArray(data, SplashAdModel.class);
            } catch (Exception e) {
                e.printStackTrace();
            }

            List<SplashAdModel> splashAds = new ArrayList<>();
            List<SplashAdModel> replaceAds = new ArrayList<>();
            List<SplashAdModel> downloadAds = new ArrayList<>();
            List<SplashAdModel> homeButtons = new ArrayList<>();
            List<SplashAdModel> mainTabs = new ArrayList<>();

            if (ads != null && !ads.isEmpty()) {
                for (SplashAdModel adModel : ads) {

                    // @IsClose 是否关闭， 0 不关闭，1 关闭
                    if (adModel.getIsClose() == 1) {
                        continue;
                    }

                    // @type 6: 开屏广告、 7：下载商家广告， 20、21：商家广告、29：商家替换闪屏广告、312：马头tab
                    int type = adModel.getType();

                    if (type == 6) {
                        splashAds.add(adModel);
                    } else if (type == 7) {
                        downloadAds.add(adModel);
                    } else if (type == 20 || type == 21) {
                        homeButtons.add(adModel);
                    } else if (type == 29) {
                        replaceAds.add(adModel);
                    } else if (type == 312) {
                        mainTabs.add(adModel);
                    }
                }
            }

            // Every key but the splash queue is rewritten on each success; an empty category
            // writes "" and clears what an earlier response stored.
            PrefsHelper.saveToolboxString(context, "splash_download_key", downloadAds.isEmpty() ? "" :
                    JSON.toJSONString(downloadAds.get(0)));
            // 保存首页按钮广告位信息
            PrefsHelper.saveToolboxString(context, "splash_home_page_key", homeButtons.isEmpty() ? "" :
                    JSON.toJSONString(homeButtons));
            // 保存开屏广告信息: an empty category clears the queue; new ads are appended below.
            if (splashAds.isEmpty()) {
                PrefsHelper.saveToolboxString(context, "splash_key", "");
            }
            // 保存替换开屏广告信息
            PrefsHelper.saveToolboxString(context, "splash_replace_key", replaceAds.isEmpty() ? "" :
                    JSON.toJSONString(replaceAds));
            // 保存马头tab信息
            PrefsHelper.saveToolboxString(context, "splash_matou_tab", mainTabs.isEmpty() ? "" :
                    JSON.toJSONString(mainTabs));

            List<SplashAdModel> dlAds = new ArrayList<>();
            if (!splashAds.isEmpty()) {
                List<SplashAdModel> cachedAds = new ArrayList<>();
                // Merges new splash ads into the existing queue instead of replacing it,
                // preserving rotation order.
                try {
                    // List<SplashAdModel>
                    String oldAds = PrefsHelper.getToolboxString(context, "splash_key", "");
                    List<SplashAdModel> _ads = JSON.parseArray(oldAds, SplashAdModel.class);
                    if (_ads != null && !_ads.isEmpty()) {
                        cachedAds.addAll(_ads);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // An ad whose image is already queued is not queued again.
                for (SplashAdModel ad : splashAds) {
                    boolean queued = false;
                    for (SplashAdModel cached : cachedAds) {
                        // Duplicates are matched by image URL: with queue [A] and new [A', B],
                        // where A' has A's image, the queue becomes [A, B].
                        queued |= TextUtils.equals(cached.getAppImg(), ad.getAppImg());
                    }
                    if (!queued) {
                        cachedAds.add(ad);
                    }
                }
                PrefsHelper.saveToolboxString(context, "splash_key", JSON.toJSONString(cachedAds));

                dlAds.addAll(splashAds);
            }

            if (!replaceAds.isEmpty()) {
                dlAds.addAll(replaceAds);
            }

            // 下载开屏广告图片
            if (!dlAds.isEmpty()) {
                // Both splash and replacement images are requested; files already on disk are
                // skipped inside cacheSplashImages.
                downloadAds(dlAds);
            }
        }

        @Override
        public void onError(Throwable throwable) {

        }
    }

    public static final class SplashDownloadListener extends DownloadListener {


        public SplashDownloadListener(Object taskId) {
            super(taskId);
        }

        @Override
        public void onProgress(Progress p) {
            ALog.d(TAG, "ad onProgress=" + p);
        }

        @Override
        public void onFinish(File targetFile, Progress p) {
            // Strips the temporary suffix, e.g. "ad1.jpg.downloading" becomes "ad1.jpg", which
            // marks the image as ready for loadCachedAd.
            String tmpFileName = targetFile.getName();
            // 将.downloading后缀去掉
            if (tmpFileName.endsWith(".downloading")) {
                File realLocalFile = new File(targetFile.getParentFile(), tmpFileName.replace(".downloading", ""));
                targetFile.renameTo(realLocalFile);
            }

            ALog.d(TAG, "ad onSuccess=" + targetFile.getAbsolutePath());
        }

        @Override
        public void onStart(Progress p) {

        }

        @Override
        public void onError(Progress p) {

        }

        @Override
        public void onRemove(Progress p) {

        }
    }

    /**
     * Inner class so it can reach this manager's activity, visibility flag and counter view
     * through the static accessors.
     */
    public class SplashCountDownTimer extends CountDownTimer {

        public SplashCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            SplashAdManager.onCountdownFinished(SplashAdManager.this);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Stops updating views once the activity is finishing or destroyed.
            if (SplashAdManager.getActivity(SplashAdManager.this).isDestroyed()
                    || SplashAdManager.getActivity(SplashAdManager.this).isFinishing()) {
                return;
            }

            if (!isAdVisible(SplashAdManager.this)) {
                return;
            }

            // Integer division rounds down: 4999 ms remaining shows "跳过 4".
            int second = (int) (millisUntilFinished / 1000);
            ALog.d(TAG, "onTick: time=" + millisUntilFinished + ", second=" + second);

            SplashAdManager.getAdCounterView(SplashAdManager.this).setText("跳过 " + second);
        }
    }
}

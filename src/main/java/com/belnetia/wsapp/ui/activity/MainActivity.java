package com.belnetia.wsapp.ui.activity;

import android.Manifest;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.belnetia.pluginbase.face.ALog;
import com.belnetia.pluginbase.model.VersionResultBean;
import com.belnetia.wsapp.R;
import com.belnetia.wsapp.model.AppBean;
import com.belnetia.wsapp.model.SpecialTab;
import com.belnetia.wsapp.ui.widget.NoScrollViewPager;
import com.umeng.socialize.UMShareAPI;

import app.config.UserPrefs;
import app.util.AppUtils;
import app.util.EnvConfig;
import app.util.PrefsHelper;
import app.util.StatusBarUtils;
import app.api.UserApi;
import e.j.b.j.download.FileDownloadThread;
import app.config2.AppInitializer;
import app.config2.EventReporter;
import app.config2.ImagePickerUtils;
import app.engine.FunctionHelper;
import app.engine.PluginHost;
import app.button.ButtonUtils;
import app.events.EventBus;
import app.core.main.splash.SplashHelper;
import app.ui.adapter.FragmentListPagerAdapter;
import app.ui.floatwindow.FloatWindowManager;
import app.ui.fragment.HomeFragment;
import app.ui.fragment.MineFragment;
import app.ui.fragment.WebViewFragment;
import app.popup.UpdateDialog;

import io.reactivex.rxjava3.disposables.Disposable;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import me.majiajie.pagerbottomtabstrip.NavigationController;
import me.majiajie.pagerbottomtabstrip.PageNavigationView;
import me.majiajie.pagerbottomtabstrip.item.BaseTabItem;
import me.majiajie.pagerbottomtabstrip.listener.OnTabItemSelectedListener;

public class MainActivity extends BaseFuncActivity implements View.OnClickListener {
    private static final String TAG = MainActivity.class.getSimpleName();
    private NoScrollViewPager viewPager;
    private PageNavigationView tabBar;
    private NavigationController tabController;
    private FragmentListPagerAdapter pagerAdapter;
    private Disposable rxSubscription;
    private int reddotTabIndex = -1;
    private Runnable periodicCheckTask;
    private Handler handler = new Handler();
    private final OnTabItemSelectedListener tabSelectedListener = new TabSelectedListener();

    public long lastClickTime = 0;
    public int clickCount = 1;

    public static NoScrollViewPager getViewPager(MainActivity mainActivity) {
        return mainActivity.viewPager;
    }

    public static FragmentListPagerAdapter getPagerAdapter(MainActivity mainActivity) {
        return mainActivity.pagerAdapter;
    }

    private void checkVersionUpdate() {
        VersionResultBean versionResultBean = PrefsHelper.getVersionResult(this);
        if (versionResultBean != null) {
            if (versionResultBean.getUpgradeType() == 2 || versionResultBean.getUpgradeType() == 3) {
                new UpdateDialog(this, versionResultBean).show();
            }
            if (versionResultBean.getUpgradeType() != 3) {//需要更新插件包
                AppBean appBean = new AppBean();
                appBean.downloadurl = versionResultBean.getPluginUrl();
                new FileDownloadThread(hostActivity, appBean, false, false, new FileDownloadThread.DownloadCallback() {
                    @Override
                    public void onFailure() {
                        ALog.e("下载插件异常");
                    }

                    @Override
                    public void onProgress(float progress) {
                    }

                    @Override
                    public void onSuccess(File file) {
                        if (EnvConfig.envType != 1) {
                            PluginHost.getInstance().installPlugin(versionResultBean.getPluginCode(), file);
                        } else {
                            PluginHost.getInstance().loadPlugin(true);
                        }
                    }
                }).start();
            }
        }
    }

    private BaseTabItem createTab(int defRes, int selRes, String title, int index) {
        SpecialTab tab = new SpecialTab(this);
        tab.initialize(defRes, selRes, title);
        tab.setTextDefaultColor(getResources().getColor(R.color.gray1));
        tab.setTextCheckedColor(getResources().getColor(R.color.main_color));
        return tab;
    }

    /**
     * 调度检测
     */
    private void schedulePeriodicCheck() {
        periodicCheckTask = this::periodicCheck;
        handler.postDelayed(periodicCheckTask, 3_000L);
    }

    private void initTabs() {
        viewPager = (NoScrollViewPager) findViewById(R.id.viewPager);
        viewPager.setNoScroll(true);
        tabBar = (PageNavigationView) findViewById(R.id.tab);
        List<Fragment> fragments = new ArrayList<>();

        final PageNavigationView.CustomBuilder builder = tabBar.custom();
        if (ButtonUtils.isFuncShown(1)) {
            builder.addItem(createTab(R.drawable.ic_home, R.drawable.ic_home_checked, getString(R.string.tab_a), fragments.size()));
            fragments.add(new HomeFragment());
        }
        builder.addItem(createTab(R.drawable.ic_personal, R.drawable.ic_personal_checked, getString(R.string.tab_e), fragments.size()));
        fragments.add(new MineFragment());

        tabController = builder.build();
        tabController.addTabItemSelectedListener(tabSelectedListener);
        pagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOffscreenPageLimit(4);

        final SimpleDateFormat fm = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        long agencyReddotDate = PrefsHelper.getFansLong(this, "AGENCY_REDDOT", 0L);
        String currDate = fm.format(Long.valueOf(System.currentTimeMillis()));
        String recordDate = fm.format(Long.valueOf(agencyReddotDate));
        if (reddotTabIndex != -1 && (recordDate.isEmpty() || !recordDate.equalsIgnoreCase(currDate))) {
            PrefsHelper.putFansLong(this, "AGENCY_REDDOT", System.currentTimeMillis());
            tabBar.post(this::showRedDot);
        }
        SplashHelper.start(this);
    }

    private void onEventMessage(String arg) throws Throwable {
        if (arg.equals("NotifyVipData")) {
            checkVipData();
        } else if (arg.equals("Version_Result")) {
            checkVersionUpdate();
        }
    }

    /**
     * 请求存储卡权限
     */
    private boolean requestStoragePermission() {
        ImagePickerUtils.requestPermissions(hostActivity,
                "存储权限",
                null,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        return false;
    }

    // 1秒内连续点击标题5次打开测试页
    private void onToolbarTitleClick() {
        ALog.d("openTestPage lastClickTime=" + lastClickTime + "、count=" + clickCount);
        long currTime = System.currentTimeMillis();
        if (currTime - lastClickTime < 1000) {
            clickCount++;
        } else {
            clickCount = 1;
        }
        lastClickTime = currTime;
        if (clickCount >= 5) {
            AppUtils.startActivityOf(this, TestActivity.class);
        }
    }

    private void checkVipData() {
        if (UserPrefs.hasUserId(this)) {
            UserApi.getVipData(this, null);
        }
    }

    @Override
    public void setupToolbar() {
        setTitleTextWithClick(getString(R.string.app_name) + (EnvConfig.envType == 1 ? "(测试)" : ""), this);
        setLeftImage(0, View.GONE, null);
    }

    public void periodicCheck() {
        if (!isFinishing() && !isDestroyed()) {
            if (FunctionHelper.isForeground2() && viewPager.getCurrentItem() == 0) {
                boolean isHomeFragment = pagerAdapter.getItem(0) instanceof HomeFragment;
            }
            handler.postDelayed(periodicCheckTask, 7_000L);
        }
    }

    @Override
    public void onBackPressed() {
        AppUtils.exitOnDoubleBack(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.toolbar_title) {
            onToolbarTitleClick();
        }
    }

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        setContentView(R.layout.activity_main);
        ALog.d("new_enter_main");
        EventReporter.reportEventSimple("new_enter_main");
        initTabs();
        initSdk();
        FunctionHelper.pushCallbacks(this);
        rxSubscription = EventBus.getInstance().observeType(String.class)
                .subscribe(this::onEventMessage);

        //动态申请存储权限
        if (!PrefsHelper.isHomePermissionApplied(this)) {
            Looper.myQueue().addIdleHandler(this::requestStoragePermission);
            PrefsHelper.setHomePermissionApplied(this, true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (rxSubscription != null) {
            rxSubscription.dispose();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        FloatWindowManager.removeAllWindows();
        UMShareAPI.get(this).release();
        FunctionHelper.pushCallbacks(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitleTextWithClick(getString(R.string.app_name) + (EnvConfig.envType == 1 ? "(测试)" : ""), this);
    }

    public void initSdk() {
        // 检查更新
        UserApi.checkVersion(getApplicationContext(), null);
        // 获取产品信息
        UserApi.getProductInfo(this);
        // 获取VIP数据
        checkVipData();
        UserPrefs.hasUserId(this);

        // 调度检测
        schedulePeriodicCheck();
    }

    public void showRedDot() {
        tabController.setHasMessage(reddotTabIndex, true);
    }


    public class TabSelectedListener implements OnTabItemSelectedListener {

        @Override
        public void onSelected(int index, int old) {
            getViewPager(MainActivity.this).setCurrentItem(index, false);
            Fragment fragment = getPagerAdapter(MainActivity.this).getItem(index);
            if (fragment instanceof HomeFragment) {
                StatusBarUtils.setStatusBarDarkMode(MainActivity.this, false, R.color.main_color);
                setToolbarVisible(true);
                setTitleTextWithClick(getString(R.string.app_name) + (EnvConfig.envType == 1 ? "(测试)" : ""), MainActivity.this);
                EventReporter.reportMainTabClick(getString(R.string.tab_a));
            } else {
                StatusBarUtils.setStatusBarDarkMode(MainActivity.this, true, R.color.white);
                setToolbarVisible(false);
                if (fragment instanceof WebViewFragment) {
                    EventReporter.reportMainTabClick(getString(R.string.tab_c));
                } else if (fragment instanceof MineFragment) {
                    EventReporter.reportMainTabClick(getString(R.string.tab_e));
                    setTitleText(getString(R.string.tab_e));
                    AppInitializer.postButtonListUpdate();
                }
            }
        }

        @Override
        public void onRepeat(int index) {
        }
    }

}

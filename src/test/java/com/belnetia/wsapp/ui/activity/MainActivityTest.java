package com.belnetia.wsapp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.belnetia.wsapp.R;
import com.belnetia.wsapp.TestSupport;
import com.belnetia.wsapp.server.StubServer;
import com.belnetia.wsapp.ui.widget.NoScrollViewPager;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.config.WeChatContactDao;
import app.config2.AppInitializer;
import app.engine.PluginHost;
import app.events.EventBus;
import app.popup.UpdateDialog;
import app.util.EnvConfig;
import app.util.PrefsHelper;
import e.j.b.j.http.ApiRequest;
import io.reactivex.rxjava3.disposables.Disposable;
import me.majiajie.pagerbottomtabstrip.PageNavigationView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    /** Starts the main screen; it is destroyed after the test, so it stops listening on the app-wide event bus. */
    private MainActivity startMain() {
        return FuncRun.start(MainActivity.class, null);
    }

    @After
    public void resetServerAndSession() {
        FuncRun.finish();
        TestSupport.server().setLatestApp(0, "", "", 0);
        TestSupport.server().setPlugin(1);
        ApiRequest.setToken(null);
        EnvConfig.setEnvironment(true);
    }

    /** Home and Mine tabs, the title, storage asked once, double back exits, five taps on the title open the debug screen. */
    @Test
    public void mainScreen() throws Exception {
        MainActivity main = startMain();
        TestSupport.waitFor(() -> false, 1_500);

        TextView title = main.findViewById(R.id.toolbar_title);
        assertEquals("WS App", title.getText().toString());
        assertEquals(Arrays.asList("首页", "我的"), texts(main.findViewById(R.id.tab)));
        String[] asked = shadowOf(main).getLastRequestedPermission().requestedPermissions;
        assertTrue(Arrays.asList(asked).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));

        // the Mine tab: the pager follows and the home toolbar is hidden
        PageNavigationView tabBar = main.findViewById(R.id.tab);
        ViewGroup bar = (ViewGroup) tabBar.getChildAt(0);
        bar.getChildAt(1).performClick();
        assertEquals(1, ((NoScrollViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
        assertEquals(View.GONE, main.findViewById(R.id.toolbar).getVisibility());
        bar.getChildAt(0).performClick();

        for (int i = 0; i < 5; i++) title.performClick();
        Intent debug = shadowOf(main).getNextStartedActivity();
        assertEquals(TestActivity.class.getName(), debug.getComponent().getClassName());

        main.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());

        // a second start does not ask for storage again
        MainActivity again = startMain();
        TestSupport.idle();
        assertNull(shadowOf(again).getLastRequestedPermission());

        // the debug screen shows production and switches to the test environment
        TestActivity test = Robolectric.buildActivity(TestActivity.class, debug).setup().get();
        TestSupport.tap(test.findViewById(R.id.item_info));
        String shown = ((app.ui.dialog2.BaseDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString();
        assertTrue(shown, shown.contains("正式环境 " + TestSupport.server().url()));
        View envRow = test.findViewById(R.id.item_in_production);
        assertEquals("是否是正式环境", ((TextView) envRow.findViewById(R.id.setting_item_title)).getText().toString());
        Switch envSwitch = envRow.findViewById(R.id.s_check);
        envSwitch.setChecked(true);
        assertEquals(EnvConfig.ENV_PRODUCTION, PrefsHelper.getWebRuntimeEnv(test));
        envSwitch.setChecked(false);
        assertEquals(EnvConfig.ENV_TEST, EnvConfig.envType);
        assertEquals(EnvConfig.ENV_TEST, PrefsHelper.getWebRuntimeEnv(test));
        MainActivity restarted = startMain();
        assertEquals("WS App(测试)", ((TextView) restarted.findViewById(R.id.toolbar_title)).getText().toString());
    }

    /**
     * Version check with an advised upgrade (UpdateDialog) and a plugin to install (Mine → 关于 then
     * shows its version), product info stored, VIP data for the signed-in user, and the four
     * start-up events posted and heard.
     */
    @Test
    public void startUpRequests() throws Exception {
        StubServer server = TestSupport.server();
        server.setLatestApp(9999, "9.9.9", "新功能|修复", 2);
        server.setPlugin(5);
        TestSupport.login("13800000081");
        List<String> events = new CopyOnWriteArrayList<>();
        Disposable subscription = EventBus.getInstance().observeType(String.class).subscribe(events::add);
        try {
            MainActivity main = startMain();
            assertTrue(TestSupport.waitFor(() -> events.contains("buttonListUpdate")
                    && events.contains("vipDataChanged") && PluginHost.getInstance().getPluginVersion() == 5, 15_000));

            assertTrue(events.contains("Version_Result"));
            assertNotNull(server.lastRequest("/api/common/system/checkVersion").params.get("pluginVersionCode"));
            UpdateDialog update = null;
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d instanceof UpdateDialog) update = (UpdateDialog) d;
            }
            assertNotNull(update);
            assertTrue(((TextView) update.findViewById(R.id.tv_newver)).getText().toString().contains("9.9.9"));
            assertEquals("新功能\n修复", ((TextView) update.findViewById(R.id.tv_content)).getText().toString());

            assertEquals(5, PluginHost.getInstance().getPluginVersion());
            ViewGroup bar = (ViewGroup) ((ViewGroup) main.findViewById(R.id.tab)).getChildAt(0);
            TestSupport.tap(bar.getChildAt(1));
            TestSupport.tap(main.findViewById(R.id.item_about));
            AboutActivity about = FuncRun.start(AboutActivity.class, shadowOf(main).getNextStartedActivity());
            assertEquals("内核：5", ((TextView) about.findViewById(R.id.tv_plugin)).getText().toString());
            assertTrue(PrefsHelper.getFansProductModel(main).getAgreementUrl().endsWith("/pages/agreement.html"));
            String shareCode = server.userByMobile("13800000081").shareCode;
            assertEquals(shareCode, WeChatContactDao.getVipData(main).invitationCode);

            // "NotifyVipData" (posted after a login or an activation) makes the main screen fetch the VIP data again
            int vipRequests = count(server, "/api/common/user/getVipData");
            events.clear();
            AppInitializer.postNotifyVipData();
            assertTrue(TestSupport.waitFor(() -> events.contains("vipDataChanged"), 10_000));
            assertTrue(count(server, "/api/common/user/getVipData") > vipRequests);
            // the Home tab's own check downloads the plugin a second time: let it finish within this test
            TestSupport.waitFor(() -> false, 2_000);
        } finally {
            subscription.dispose();
        }
    }

    /** Upgrade type 3 forces: the dialog's cancel button exits, and no plugin is fetched meanwhile. */
    @Test
    public void forcedUpgradeDownloadsNoPlugin() throws Exception {
        TestSupport.server().setLatestApp(9999, "9.9.9", "", 3);
        TestSupport.server().setPlugin(8);
        List<String> events = new CopyOnWriteArrayList<>();
        Disposable subscription = EventBus.getInstance().observeType(String.class).subscribe(events::add);
        try {
            MainActivity main = startMain();
            assertTrue(TestSupport.waitFor(() -> events.contains("Version_Result"), 10_000));
            TestSupport.waitFor(() -> false, 1_500);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog instanceof UpdateDialog);
            assertEquals("退出", ((TextView) dialog.findViewById(R.id.tv_cancel)).getText().toString());
            assertEquals("修改已知bug！", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
            assertTrue(android.text.TextUtils.isEmpty(PrefsHelper.getPluginPath(main)));
        } finally {
            subscription.dispose();
        }
    }

    private static int count(StubServer server, String path) {
        int n = 0;
        for (StubServer.Request r : server.requests()) if (r.path.equals(path)) n++;
        return n;
    }

    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v.getVisibility() != View.VISIBLE) return out;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }
}

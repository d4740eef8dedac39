package app.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.belnetia.pluginbase.model.UserModel;
import com.belnetia.wsapp.R;
import com.belnetia.wsapp.TestSupport;
import com.belnetia.wsapp.ui.activity.AboutActivity;
import com.belnetia.wsapp.ui.activity.AgentWebActivity;
import com.belnetia.wsapp.ui.activity.ConfirmMsgSettingActivity;
import com.belnetia.wsapp.ui.activity.GCodeActivity;
import com.belnetia.wsapp.ui.activity.H5Activity;
import com.belnetia.wsapp.ui.activity.FuncRun;
import com.belnetia.wsapp.ui.activity.MainActivity;
import com.belnetia.wsapp.ui.activity.MoneyActivity;
import com.belnetia.wsapp.ui.activity.SettingActivity;
import com.belnetia.wsapp.ui.activity.user.BindPhoneActivity;
import com.belnetia.wsapp.ui.activity.user.LoginActivity;
import com.belnetia.wsapp.ui.activity.user.MemberPayActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;

import app.config.UserPrefs;
import app.util.PrefsHelper;
import e.j.b.j.http.ApiRequest;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    /** Starts the main screen; it is destroyed after the test, so it stops listening on the app-wide event bus. */
    private MainActivity startMain() {
        return FuncRun.start(MainActivity.class, null);
    }

    @After
    public void signOut() {
        FuncRun.finish();
        ApiRequest.setToken(null);
    }

    private static MineFragment openMine(MainActivity main) {
        ViewGroup bar = (ViewGroup) ((ViewGroup) main.findViewById(R.id.tab)).getChildAt(0);
        TestSupport.tap(bar.getChildAt(bar.getChildCount() - 1));
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) return (MineFragment) f;
        }
        throw new AssertionError("no Mine tab");
    }

    /** A guest: the guest name, no VIP panel, and every row opens its screen. */
    @Test
    public void guestRows() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity main = startMain();
        assertTrue(TestSupport.waitFor(() -> PrefsHelper.getFansProductModel(app).getProtocolUrl() != null, 10_000));
        View mine = openMine(main).getView();
        assertEquals("游客(未登录)", ((TextView) mine.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("立即登录", ((TextView) mine.findViewById(R.id.tv_login)).getText().toString());
        assertEquals(View.GONE, mine.findViewById(R.id.rl_vip_middle).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.layout_bind).getVisibility());

        Map<Integer, Class<?>> rows = new LinkedHashMap<>();
        rows.put(R.id.item_gcode, GCodeActivity.class);
        rows.put(R.id.item_privacy, H5Activity.class);
        rows.put(R.id.item_agreement, H5Activity.class);
        rows.put(R.id.item_msg, ConfirmMsgSettingActivity.class);
        rows.put(R.id.item_about, AboutActivity.class);
        rows.put(R.id.item_q, AgentWebActivity.class);
        rows.put(R.id.item_setting, SettingActivity.class);
        rows.put(R.id.item_money, MoneyActivity.class);
        rows.put(R.id.item_bind, BindPhoneActivity.class);
        rows.put(R.id.tv_login, LoginActivity.class);
        rows.put(R.id.tv_name, LoginActivity.class);
        rows.put(R.id.home_vip_btn, MemberPayActivity.class);
        Map<Integer, Intent> started = new LinkedHashMap<>();
        for (Map.Entry<Integer, Class<?>> row : rows.entrySet()) {
            TestSupport.tap(mine.findViewById(row.getKey()));
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertNotNull(main.getResources().getResourceEntryName(row.getKey()), intent);
            assertEquals(main.getResources().getResourceEntryName(row.getKey()), row.getValue().getName(), intent.getComponent().getClassName());
            started.put(row.getKey(), intent);
        }
        assertEquals(PrefsHelper.getFansProductModel(app).getProtocolUrl(), started.get(R.id.item_privacy).getStringExtra("h5Url"));
        assertEquals(R.string.privacy, started.get(R.id.item_privacy).getIntExtra("titleResId", 0));
        assertEquals(PrefsHelper.getFansProductModel(app).getAgreementUrl(), started.get(R.id.item_agreement).getStringExtra("h5Url"));
        assertEquals("常见问题", started.get(R.id.item_q).getStringExtra("title"));
        assertEquals(101, started.get(R.id.item_msg).getIntExtra("function", 0));
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, started.get(R.id.item_about)).setup().get();
        assertEquals("版本：V1.0.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());

        // the rows that stay on the tab open nothing
        TestSupport.tap(mine.findViewById(R.id.item_customer));
        TestSupport.tap(mine.findViewById(R.id.item_publish));
        assertNull(shadowOf(main).getNextStartedActivity());

        // the settings screen shows whether the float window and the accessibility service are on
        ActivityController<SettingActivity> settingScreen =
                Robolectric.buildActivity(SettingActivity.class, started.get(R.id.item_setting)).setup();
        SettingActivity setting = settingScreen.get();
        assertEquals("设置", ((TextView) setting.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals("未开启，点击前往开启", subtitle(setting, R.id.item_float_window));
        assertEquals("未开启，点击前往开启", subtitle(setting, R.id.item_accessibility));
        // back from the phone's settings with both switched on
        settingScreen.pause();
        TestSupport.grantAndConnectService();
        settingScreen.resume();
        assertEquals("已开启", subtitle(setting, R.id.item_float_window));
        assertEquals("已开启", subtitle(setting, R.id.item_accessibility));
    }

    private static String subtitle(SettingActivity setting, int rowId) {
        return ((TextView) setting.findViewById(rowId).findViewById(R.id.setting_item_subtitle)).getText().toString();
    }

    /** A signed-in WeChat user without a phone: name, invitation code copied on tap, bind-phone row, VIP panel. */
    @Test
    public void signedInUser() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestSupport.login("13800000083");
        UserModel user = UserPrefs.getUser(app);
        user.isBindPhone = false;
        UserPrefs.saveUser(app, user);
        String shareCode = TestSupport.server().userByMobile("13800000083").shareCode;

        MainActivity main = startMain();
        View mine = openMine(main).getView();
        TextView code = mine.findViewById(R.id.tv_invidation_code);
        assertTrue(TestSupport.waitFor(() -> code.getVisibility() == View.VISIBLE, 15_000));
        assertEquals("个人ID： " + shareCode, code.getText().toString());
        assertEquals("13800000083", ((TextView) mine.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("退出登录", ((TextView) mine.findViewById(R.id.tv_login)).getText().toString());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.layout_bind).getVisibility());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.rl_vip_middle).getVisibility());
        assertEquals("您当前暂未开通会员", ((TextView) mine.findViewById(R.id.home_vip_level)).getText().toString());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.item_cancel).getVisibility());

        TestSupport.tap(code);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(shareCode, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制个人ID：" + shareCode, ShadowToast.getTextOfLatestToast());

        TestSupport.tap(mine.findViewById(R.id.rl_vip_middle));
        assertEquals(MemberPayActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}

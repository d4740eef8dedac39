package app.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.belnetia.wsapp.R;
import com.belnetia.wsapp.TestSupport;
import com.belnetia.wsapp.server.StubServer;
import com.belnetia.wsapp.ui.activity.MainActivity;
import com.belnetia.wsapp.ui.activity.user.LoginActivity;
import com.belnetia.wsapp.ui.activity.user.LoginPasswordActivity;
import com.belnetia.wsapp.ui.activity.user.LoginPasswordActivityTest;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.config.UserPrefs;
import e.j.b.j.http.ApiRequest;

/** Logout and account deactivation from the Mine tab. */
@RunWith(RobolectricTestRunner.class)
public class MineAccountTest {

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    private static ActivityController<MainActivity> screen;

    /** The main screen is destroyed after the test, so it stops listening on the app-wide event bus. */
    @After
    public void closeMain() {
        if (screen != null) screen.pause().stop().destroy();
        screen = null;
    }

    /** The app's main screen; the user taps the last tab of the bottom bar ("Mine"). */
    static MineFragment openMine() {
        screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = screen.get();
        TestSupport.idle();
        ViewGroup bar = (ViewGroup) ((ViewGroup) main.findViewById(R.id.tab)).getChildAt(0);
        TestSupport.tap(bar.getChildAt(bar.getChildCount() - 1));
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) return (MineFragment) f;
        }
        throw new AssertionError("no Mine tab");
    }

    static void confirm(int buttonId) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        TestSupport.tap(dialog.findViewById(buttonId));
    }

    @Test
    public void logout_clearsUserAndToken() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StubServer server = TestSupport.server();
        TestSupport.login("13900000801");
        MineFragment mine = openMine();
        TextView login = mine.getView().findViewById(R.id.tv_login);
        assertEquals("退出登录", login.getText().toString());

        TestSupport.tap(login);
        confirm(R.id.dlg_right_btn);

        assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
        assertEquals("立即登录", login.getText().toString());
        assertFalse(UserPrefs.hasUserId(app));
        assertNull(ApiRequest.getToken());
        // the account itself stays on the server
        assertNotNull(server.userByMobile("13900000801"));
    }

    /** A number the server has never seen logs in by SMS code from Mine's "立即登录": that signs it up. */
    @Test
    public void newNumber_signsUpByCodeLogin() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StubServer server = TestSupport.server();
        String phone = "13900000803";
        MineFragment mine = openMine();
        TestSupport.tap(mine.getView().findViewById(R.id.tv_login));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                shadowOf(screen.get()).getNextStartedActivity()).setup().get();
        TestSupport.tap(login.findViewById(R.id.login_check));
        TestSupport.tap(login.findViewById(R.id.login_phone));
        LoginPasswordActivity phoneLogin = Robolectric.buildActivity(LoginPasswordActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();

        LoginCodeFragment codePage = LoginPasswordActivityTest.page(phoneLogin, LoginCodeFragment.class);
        LoginPasswordActivityTest.sendCode(codePage, phone);
        LoginPasswordActivityTest.type(codePage, R.id.et_code, server.lastSmsCode(phone));
        TestSupport.tap(phoneLogin.findViewById(R.id.btn_login));

        assertTrue(TestSupport.waitFor(phoneLogin::isFinishing, 5000));
        assertEquals("登录成功！", ShadowToast.getTextOfLatestToast());
        assertNotNull(server.userByMobile(phone));
        assertEquals(server.userByMobile(phone).userId, UserPrefs.getUser(app).userId);
        assertEquals(phone, UserPrefs.getUser(app).mobile);
    }

    @Test
    public void deactivate_removesAccountOnServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StubServer server = TestSupport.server();
        TestSupport.login("13900000802");
        MineFragment mine = openMine();

        TestSupport.tap(mine.getView().findViewById(R.id.item_cancel));
        confirm(R.id.dlg_left_btn);

        assertTrue(TestSupport.waitFor(() -> "注销成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertNull(server.userByMobile("13900000802"));
        assertFalse(UserPrefs.hasUserId(app));
        assertNull(ApiRequest.getToken());
    }
}

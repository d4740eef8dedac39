package com.belnetia.wsapp.ui.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.belnetia.pluginbase.model.UserModel;
import com.belnetia.wsapp.R;
import com.belnetia.wsapp.TestSupport;
import com.belnetia.wsapp.server.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import app.config.UserPrefs;
import app.helper.ActivityHelper;
import app.ui.fragment.LoginCodeFragment;
import app.ui.fragment.LoginPwdFragment;
import e.j.b.j.http.ApiRequest;

@RunWith(RobolectricTestRunner.class)
public class LoginPasswordActivityTest {

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    /** A user registered earlier (password 123456) who is logged out on this phone. */
    static void registeredAndLoggedOut(String phone) throws Exception {
        TestSupport.login(phone);
        ActivityHelper.clearUserData(RuntimeEnvironment.getApplication());
    }

    /** The phone login screen as the login entry opens it (agreement ticked, "phone login"). */
    static LoginPasswordActivity openPhoneLogin(LoginActivity[] entry) {
        LoginActivity login = LoginActivityTest.openLogin();
        TestSupport.tap(login.findViewById(R.id.login_check));
        TestSupport.tap(login.findViewById(R.id.login_phone));
        ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        shadowOf(login).getNextStartedActivity();
        if (entry != null) {
            entry[0] = login;
        }
        return Robolectric.buildActivity(LoginPasswordActivity.class, started.intent).setup().get();
    }

    public static <T extends Fragment> T page(LoginPasswordActivity screen, Class<T> type) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    public static void type(Fragment page, int id, String text) {
        ((EditText) page.getView().findViewById(id)).setText(text);
    }

    /** Asks the server for a login code on the code page; the countdown starts. */
    public static void sendCode(LoginCodeFragment codePage, String phone) throws Exception {
        type(codePage, R.id.et_phone, phone);
        TestSupport.tap(codePage.countdownButton);
        assertTrue(TestSupport.waitFor(() -> "验证码已发送！".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertFalse(codePage.countdownButton.isEnabled());
        assertTrue(codePage.countdownButton.getText().toString().endsWith("秒"));
    }

    @Test
    public void codeLogin_savesUserAndToken_fetchesVip_closesLoginScreens() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StubServer server = TestSupport.server();
        String phone = "13900000201";
        registeredAndLoggedOut(phone);
        // the token of an earlier session, which the server no longer honours (its 501 led here)
        ApiRequest.setToken("expired-session");
        LoginActivity[] entry = new LoginActivity[1];
        LoginPasswordActivity screen = openPhoneLogin(entry);

        LoginCodeFragment codePage = page(screen, LoginCodeFragment.class);
        sendCode(codePage, phone);
        assertEquals("3", server.lastRequest("/api/common/user/sendSmsCode").params.get("SendReason"));
        type(codePage, R.id.et_code, server.lastSmsCode(phone));
        TestSupport.tap(screen.findViewById(R.id.btn_login));

        assertTrue(TestSupport.waitFor(screen::isFinishing, 5000));
        assertEquals("登录成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        UserModel user = UserPrefs.getUser(app);
        assertEquals(server.userByMobile(phone).userId, user.userId);
        assertEquals(phone, user.mobile);
        assertTrue(user.isBindPhone());
        assertEquals(user.token, server.lastRequest("/api/common/user/getVipData").token);
        assertEquals(user.token, ApiRequest.getToken());

        shadowOf(entry[0]).receiveResult(screen.getIntent(), Activity.RESULT_OK, null);
        assertTrue(entry[0].isFinishing());
    }

    @Test
    public void passwordLogin_savesUser() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StubServer server = TestSupport.server();
        String phone = "13900000202";
        registeredAndLoggedOut(phone);
        LoginPasswordActivity screen = openPhoneLogin(null);

        TestSupport.tap(screen.findViewById(R.id.btn_password_login));
        assertEquals(LoginPasswordActivity.TAB_PASSWORD_LOGIN, ((androidx.viewpager.widget.ViewPager) screen.findViewById(R.id.login_view_pager)).getCurrentItem());
        LoginPwdFragment pwdPage = page(screen, LoginPwdFragment.class);
        type(pwdPage, R.id.et_phone, phone);
        type(pwdPage, R.id.et_password, "123456");
        TestSupport.tap(screen.findViewById(R.id.btn_login));

        assertTrue(TestSupport.waitFor(screen::isFinishing, 5000));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("123456", server.lastRequest("/api/common/user/loginByPassword").params.get("Password"));
        assertEquals(server.userByMobile(phone).userId, UserPrefs.getUser(app).userId);
    }

    /** Empty fields and a bad number are refused on the phone; a wrong code or password gets the server's word. */
    @Test
    public void phoneLogin_wrongInput_isRefused() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StubServer server = TestSupport.server();
        String phone = "13900000203";
        registeredAndLoggedOut(phone);
        LoginPasswordActivity screen = openPhoneLogin(null);
        LoginCodeFragment codePage = page(screen, LoginCodeFragment.class);
        TextView login = screen.findViewById(R.id.btn_login);

        TestSupport.tap(codePage.countdownButton);
        assertEquals("请先填写手机号", ShadowToast.getTextOfLatestToast());
        TestSupport.tap(login);
        assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());
        type(codePage, R.id.et_phone, "1390000");
        TestSupport.tap(login);
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        type(codePage, R.id.et_code, "123456");
        TestSupport.tap(login);
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());

        sendCode(codePage, phone);
        String code = server.lastSmsCode(phone);
        type(codePage, R.id.et_code, code.equals("000000") ? "000001" : "000000");
        TestSupport.tap(login);
        assertTrue(TestSupport.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 5000));

        TestSupport.tap(screen.findViewById(R.id.btn_password_login));
        LoginPwdFragment pwdPage = page(screen, LoginPwdFragment.class);
        type(pwdPage, R.id.et_phone, phone);
        TestSupport.tap(login);
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        type(pwdPage, R.id.et_password, "654321");
        TestSupport.tap(login);
        assertTrue(TestSupport.waitFor(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()), 5000));

        assertFalse(screen.isFinishing());
        assertFalse(UserPrefs.hasUserId(app));
    }
}

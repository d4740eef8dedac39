package com.belnetia.wsapp.ui.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.widget.EditText;

import com.belnetia.pluginbase.model.UserModel;
import com.belnetia.wsapp.R;
import com.belnetia.wsapp.TestSupport;
import com.belnetia.wsapp.server.StubServer;
import com.belnetia.wsapp.ui.widget.CountdownButton;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import app.config.UserPrefs;

/** Register (RegisterPhoneActivity) and reset password (EditPasswordActivity) share one layout. */
@RunWith(RobolectricTestRunner.class)
public class RegisterPhoneActivityTest {

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Types the phone, taps "send code", waits for the server's answer. */
    static void sendCode(Activity screen, String phone, String expectedToast) throws Exception {
        type(screen, R.id.et_phone, phone);
        TestSupport.tap(screen.findViewById(R.id.btn_count));
        assertTrue(TestSupport.waitFor(() -> expectedToast.equals(ShadowToast.getTextOfLatestToast()), 5000));
    }

    static void fill(Activity screen, String code, String password, String again) {
        type(screen, R.id.et_code, code);
        type(screen, R.id.et_password, password);
        type(screen, R.id.et_password_again, again);
    }

    @Test
    public void register_smsCodeAndPasswordTwice_logsIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StubServer server = TestSupport.server();
        String phone = "13900000401";
        LoginPhoneActivity login = LoginPhoneActivityTest.open();
        TestSupport.tap(login.findViewById(R.id.btn_goto_register));
        ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(RegisterPhoneActivity.REQUEST_CODE, started.requestCode);
        RegisterPhoneActivity screen = Robolectric.buildActivity(RegisterPhoneActivity.class, started.intent).setup().get();

        sendCode(screen, phone, "验证码已发送！");
        assertEquals("0", server.lastRequest("/api/common/user/sendSmsCode").params.get("SendReason"));
        assertFalse(((CountdownButton) screen.findViewById(R.id.btn_count)).isEnabled());
        fill(screen, server.lastSmsCode(phone), "abc123", "abc123");
        TestSupport.tap(screen.findViewById(R.id.tv_register));

        assertTrue(TestSupport.waitFor(screen::isFinishing, 5000));
        assertEquals("登录成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("abc123", server.userByMobile(phone).password);
        UserModel user = UserPrefs.getUser(app);
        assertEquals(server.userByMobile(phone).userId, user.userId);
        assertEquals(phone, user.userName);

        shadowOf(login).receiveResult(started.intent, Activity.RESULT_OK, null);
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
    }

    @Test
    public void resetPassword_fromLoginsForgotLink_setsNewPassword() throws Exception {
        StubServer server = TestSupport.server();
        String phone = "13900000402";
        LoginPasswordActivityTest.registeredAndLoggedOut(phone);
        LoginPasswordActivity login = LoginPasswordActivityTest.openPhoneLogin(null);
        TestSupport.tap(login.findViewById(R.id.btn_password_login));
        TestSupport.tap(LoginPasswordActivityTest.page(login, app.ui.fragment.LoginPwdFragment.class).getView().findViewById(R.id.btn_forget));
        EditPasswordActivity screen = Robolectric.buildActivity(EditPasswordActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();

        sendCode(screen, phone, "验证码已发送！");
        assertEquals("2", server.lastRequest("/api/common/user/sendSmsCode").params.get("SendReason"));
        fill(screen, server.lastSmsCode(phone), "newpass1", "newpass1");
        TestSupport.tap(screen.findViewById(R.id.tv_register));

        assertTrue(TestSupport.waitFor(screen::isFinishing, 5000));
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("newpass1", server.userByMobile(phone).password);
    }

    /** Each check of the shared form, on both screens, and the server's refusals. */
    @Test
    public void passwordForms_refuseBadInput() throws Exception {
        StubServer server = TestSupport.server();
        String taken = "13900000403";
        LoginPasswordActivityTest.registeredAndLoggedOut(taken);

        RegisterPhoneActivity register = Robolectric.buildActivity(RegisterPhoneActivity.class).setup().get();
        sendCode(register, taken, "该手机号已注册，请直接登录");
        String phone = "13900000404";
        type(register, R.id.et_phone, phone);
        String[][] refused = {
                {"", "abc123", "abc123", "验证码不能为空"},
                {"123456", "", "", "密码不能为空"},
                {"123456", "abc12", "abc12", "密码至少要6位数"},
                {"123456", "abc123", "", "第二次输入密码不能为空"},
                {"123456", "abc123", "abc124", "两次输入密码不一致"}};
        for (String[] row : refused) {
            fill(register, row[0], row[1], row[2]);
            TestSupport.tap(register.findViewById(R.id.tv_register));
            assertEquals(row[3], ShadowToast.getTextOfLatestToast());
        }
        sendCode(register, phone, "验证码已发送！");
        fill(register, server.lastSmsCode(phone).equals("000000") ? "000001" : "000000", "abc123", "abc123");
        TestSupport.tap(register.findViewById(R.id.tv_register));
        assertTrue(TestSupport.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertFalse(register.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(register).getResultCode());
        assertNull(server.userByMobile(phone));

        EditPasswordActivity reset = Robolectric.buildActivity(EditPasswordActivity.class).setup().get();
        sendCode(reset, "13900000405", "该手机号未注册");
        type(reset, R.id.et_phone, taken);
        for (String[] row : refused) {
            fill(reset, row[0], row[1], row[2]);
            TestSupport.tap(reset.findViewById(R.id.tv_register));
            assertEquals(row[3], ShadowToast.getTextOfLatestToast());
        }
        sendCode(reset, taken, "验证码已发送！");
        fill(reset, server.lastSmsCode(taken).equals("000000") ? "000001" : "000000", "newpass1", "newpass1");
        TestSupport.tap(reset.findViewById(R.id.tv_register));
        assertTrue(TestSupport.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertFalse(reset.isFinishing());
        assertEquals("123456", server.userByMobile(taken).password);
    }
}

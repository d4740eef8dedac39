package com.belnetia.wsapp.ui.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import com.belnetia.pluginbase.model.LoginRect;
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
import org.robolectric.shadows.ShadowToast;

import app.config.UserPrefs;
import e.j.b.j.http.ApiRequest;

@RunWith(RobolectricTestRunner.class)
public class BindPhoneActivityTest {

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    /** Logged in with WeChat (thirdLogin), no phone bound; Mine's bind row opens the bind screen (type 1). */
    static BindPhoneActivity openFromMine(String unionId) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        LoginRect rect = LoginActivityTest.wechatLogin(mine, unionId);
        UserPrefs.saveUser(app, new UserModel(rect));
        ApiRequest.setToken(rect.getToken());
        assertFalse(UserPrefs.getUser(app).isBindPhone());
        BindPhoneActivity.start(mine, BindPhoneActivity.TYPE_FIRST_BIND);
        return Robolectric.buildActivity(BindPhoneActivity.class, shadowOf(mine).getNextStartedActivity()).setup().get();
    }

    @Test
    public void bindPhone_smsCode_bindsToWechatAccount() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StubServer server = TestSupport.server();
        String phone = "13900000501";
        BindPhoneActivity screen = openFromMine("wx-union-501");

        RegisterPhoneActivityTest.sendCode(screen, phone, "验证码已发送！");
        assertEquals("1", server.lastRequest("/api/common/user/sendSmsCode").params.get("SendReason"));
        RegisterPhoneActivityTest.type(screen, R.id.et_code, server.lastSmsCode(phone));
        TestSupport.tap(screen.findViewById(R.id.tv_bind));

        assertTrue(TestSupport.waitFor(screen::isFinishing, 5000));
        assertEquals("绑定成功!", ShadowToast.getTextOfLatestToast());
        assertTrue(UserPrefs.getUser(app).isBindPhone());
        StubServer.User user = server.userByMobile(phone);
        assertEquals("wx-union-501", user.unionId);
        // the password fields are not read: a random 6-character password is set
        assertEquals(6, user.password.length());
    }

    @Test
    public void bindPhone_wrongInput_isRefused() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StubServer server = TestSupport.server();
        String taken = "13900000502";
        TestSupport.login(taken);
        String phone = "13900000503";
        BindPhoneActivity screen = openFromMine("wx-union-503");

        RegisterPhoneActivityTest.sendCode(screen, taken, "该手机号已被绑定");
        RegisterPhoneActivityTest.type(screen, R.id.et_phone, "");
        TestSupport.tap(screen.findViewById(R.id.tv_bind));
        assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());
        RegisterPhoneActivityTest.sendCode(screen, phone, "验证码已发送！");
        TestSupport.tap(screen.findViewById(R.id.tv_bind));
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        RegisterPhoneActivityTest.type(screen, R.id.et_code, server.lastSmsCode(phone).equals("000000") ? "000001" : "000000");
        TestSupport.tap(screen.findViewById(R.id.tv_bind));
        assertTrue(TestSupport.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 5000));

        assertFalse(screen.isFinishing());
        assertFalse(UserPrefs.getUser(app).isBindPhone());
        assertNull(server.userByMobile(phone));
    }
}

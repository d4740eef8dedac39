package com.belnetia.wsapp.ui.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.belnetia.pluginbase.model.LoginRect;
import com.belnetia.pluginbase.model.UserModel;
import com.belnetia.wsapp.R;
import com.belnetia.wsapp.TestSupport;
import com.belnetia.wsapp.model.WxLoginModel;
import com.belnetia.wsapp.server.StubServer;
import com.belnetia.wsapp.ui.activity.H5Activity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import app.api.ResultCallback;
import app.api.UserApi;
import app.config.UserPrefs;
import app.util.PrefsHelper;
import e.j.b.j.http.ApiRequest;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    /** The login screen as Mine's "log in" row opens it (LoginActivity.start, bind on). */
    static LoginActivity openLogin() {
        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        LoginActivity.start(mine);
        ShadowActivity.IntentForResult started = shadowOf(mine).getNextStartedActivityForResult();
        assertEquals(LoginActivity.REQUEST_CODE_LOGIN, started.requestCode);
        shadowOf(mine).getNextStartedActivity();
        return Robolectric.buildActivity(LoginActivity.class, started.intent).setup().get();
    }

    @Test
    public void loginEntry_agreementLinksOpenProductPages_phoneLoginNeedsAgreement() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StubServer server = TestSupport.server();
        // the product info MainActivity fetches at start
        UserApi.getProductInfo(app);
        assertTrue(TestSupport.waitFor(() -> PrefsHelper.getFansProductModel(app).getAgreementUrl() != null, 5000));
        LoginActivity login = openLogin();

        TestSupport.tap(login.findViewById(R.id.login_phone));
        assertEquals("请先同意用户协议和隐私政策！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());

        TextView agreement = login.findViewById(R.id.login_agreement);
        Spanned text = (Spanned) agreement.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        TestSupport.tapAction(() -> links[0].onClick(agreement));
        Intent page = shadowOf(login).getNextStartedActivity();
        assertEquals(H5Activity.class.getName(), page.getComponent().getClassName());
        assertEquals(server.url() + "/pages/agreement.html", page.getStringExtra("h5Url"));
        TestSupport.tapAction(() -> links[1].onClick(agreement));
        assertEquals(server.url() + "/pages/privacy.html", shadowOf(login).getNextStartedActivity().getStringExtra("h5Url"));

        TestSupport.tap(login.findViewById(R.id.login_check));
        assertTrue(login.findViewById(R.id.login_check).isSelected());
        TestSupport.tap(login.findViewById(R.id.login_phone));
        ShadowActivity.IntentForResult phone = shadowOf(login).getNextStartedActivityForResult();
        shadowOf(login).getNextStartedActivity();
        assertEquals(LoginPasswordActivity.class.getName(), phone.intent.getComponent().getClassName());
        assertEquals(LoginActivity.REQUEST_CODE_PASSWORD_LOGIN, phone.requestCode);

        // the phone login reports success: the entry screen closes with it
        shadowOf(login).receiveResult(phone.intent, Activity.RESULT_OK, null);
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
    }

    /**
     * WeChat login: absent, the app says so; present, the U-Share stand-in (no WeChat account behind
     * it) reports an error, which the app shows. The profile WeChat would hand over goes to
     * thirdLogin and logs the user in; without a bound phone the bind screen follows.
     */
    @Test
    public void wechatLogin_absentOrRefused_saysSo_serverLoginSavesUser() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StubServer server = TestSupport.server();
        LoginActivity login = openLogin();
        TestSupport.tap(login.findViewById(R.id.login_check));

        TestSupport.tap(login.findViewById(R.id.login_wx));
        assertEquals("请先安装微信客户端！", ShadowToast.getTextOfLatestToast());

        TestSupport.installWeChat();
        TestSupport.tap(login.findViewById(R.id.login_wx));
        assertTrue(TestSupport.waitFor(() -> "登录失败！".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertFalse(login.isFinishing());
        assertFalse(UserPrefs.hasUserId(app));

        LoginRect rect = wechatLogin(login, "wx-union-1");
        login.handleWxLogin(new WxLoginModel(profile("wx-union-1")), rect);
        assertTrue(TestSupport.waitFor(login::isFinishing, 5000));
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("登录成功！", ShadowToast.getTextOfLatestToast());
        UserModel user = UserPrefs.getUser(app);
        assertEquals("微信+用户", user.userName);
        assertEquals("wx-union-1", server.lastRequest("/api/common/auth/thirdLogin").params.get("unionId"));
        assertEquals("微信+用户", server.lastRequest("/api/common/auth/thirdLogin").params.get("encodename"));
        assertNotNull(user.token);
        assertEquals(user.token, ApiRequest.getToken());
        assertEquals(user.token, server.lastRequest("/api/common/user/getVipData").token);
        Intent bind = shadowOf(login).getNextStartedActivity();
        assertEquals(BindPhoneActivity.class.getName(), bind.getComponent().getClassName());
        assertEquals(BindPhoneActivity.TYPE_NORMAL, bind.getIntExtra("type", -1));
    }

    static Map<String, String> profile(String unionId) {
        Map<String, String> map = new HashMap<>();
        map.put("unionid", unionId);
        map.put("openid", "open-" + unionId);
        map.put("name", "微信+用户");
        map.put("accessToken", "access-" + unionId);
        map.put("refreshToken", "refresh-" + unionId);
        map.put("iconurl", "");
        map.put("expiration", "7200000");
        map.put("city", "杭州");
        map.put("province", "浙江");
        map.put("country", "中国");
        map.put("language", "zh_CN");
        map.put("gender", "1");
        return map;
    }

    /** The thirdLogin answer for the WeChat profile of this union id, as LoginActivity requests it. */
    static LoginRect wechatLogin(Activity activity, String unionId) throws Exception {
        LoginRect[] answer = new LoginRect[1];
        UserApi.loginByWeixin(activity, new WxLoginModel(profile(unionId)), 1, new ResultCallback<LoginRect>() {
            @Override
            public void onError(Throwable e) {
                throw new AssertionError(e);
            }

            @Override
            public void onSuccess(LoginRect result) {
                answer[0] = result;
            }
        });
        assertTrue(TestSupport.waitFor(() -> answer[0] != null, 5000));
        assertEquals(1, answer[0].getStatus());
        return answer[0];
    }
}

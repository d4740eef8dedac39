package com.belnetia.wsapp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.config.UserPrefs;
import app.config2.LoginChecker;
import app.ui.dialog2.VipPayDialog;

@RunWith(RobolectricTestRunner.class)
public class AuthActivityTest {
    private static final String ID_OK = "11010519491231002X";
    private static final String ID_WRONG = "110105194912310021";

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    /** A logged-in, unverified user meets the real-name gate (LoginChecker): the check screen opens and asks the server how to check. */
    static AuthActivity openFromGate(Activity host) throws Exception {
        StubServer server = TestSupport.server();
        int from = server.requests().size();
        assertFalse(LoginChecker.isUserVerified(host));
        Intent intent = shadowOf(host).getNextStartedActivity();
        shadowOf(host).getNextStartedActivityForResult();
        assertEquals(AuthActivity.class.getName(), intent.getComponent().getClassName());
        AuthActivity screen = Robolectric.buildActivity(AuthActivity.class, intent).setup().get();
        assertTrue(TestSupport.waitFor(() -> sent(server, from, "/api/common/user/getFaceAuth"), 5000));
        TestSupport.waitFor(() -> false, 200);
        return screen;
    }

    static boolean sent(StubServer server, int from, String path) {
        for (StubServer.Request r : server.requests().subList(from, server.requests().size())) {
            if (r.path.equals(path)) return true;
        }
        return false;
    }

    static void submit(AuthActivity screen, String name, String id) {
        ((EditText) screen.findViewById(R.id.et_auth_name)).setText(name);
        ((EditText) screen.findViewById(R.id.et_auth_id)).setText(id);
        TestSupport.tap(screen.findViewById(R.id.btn_submit));
    }

    @Test
    public void realName_serverCheck_verifiesUser() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StubServer server = TestSupport.server();
        TestSupport.login("13900000601");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AuthActivity screen = openFromGate(host);
        assertEquals("提交", ((TextView) screen.findViewById(R.id.btn_submit)).getText().toString());

        submit(screen, "张三", ID_OK);
        assertTrue(TestSupport.waitFor(screen::isFinishing, 5000));
        assertEquals("认证成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(ID_OK, server.lastRequest("/api/common/user/getVerifyInfo").params.get("nameNo"));
        assertEquals(1, UserPrefs.getUser(app).isValidation);
        assertTrue(LoginChecker.isUserVerified(host));
    }

    /** Empty name, short ID, a mismatch (each counts toward the 3 a day), the fee dialog once the server asks a fee. */
    @Test
    public void realName_checksStayInForce() throws Exception {
        StubServer server = TestSupport.server();
        TestSupport.login("13900000602");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AuthActivity screen = openFromGate(host);

        submit(screen, "", ID_OK);
        assertTrue(TestSupport.waitFor(() -> "请输入真实姓名".equals(ShadowToast.getTextOfLatestToast()), 5000));
        submit(screen, "张三", ID_OK.substring(1));
        assertTrue(TestSupport.waitFor(() -> "请输入18位身份证号码".equals(ShadowToast.getTextOfLatestToast()), 5000));
        for (int i = 1; i <= 3; i++) {
            int toasts = ShadowToast.shownToastCount();
            submit(screen, "张三", ID_WRONG);
            assertTrue(TestSupport.waitFor(() -> ShadowToast.shownToastCount() > toasts, 5000));
            assertEquals("认证失败: 信息不一致", ShadowToast.getTextOfLatestToast());
        }
        assertEquals(3, AuthActivity.getDailyAuthCount(screen));
        // the server now asks a fee: the pay dialog comes up instead of a check, and on reopening
        int checks = server.requests().size();
        submit(screen, "张三", ID_OK);
        assertTrue(TestSupport.waitFor(() -> feeDialogs() == 1, 5000));
        assertFalse(sent(server, checks, "/api/common/user/getVerifyInfo"));
        assertFalse(screen.isFinishing());
        openFromGate(host);
        assertTrue(TestSupport.waitFor(() -> feeDialogs() == 2, 5000));
        assertEquals(0, UserPrefs.getUser(host).isValidation);
    }

    static long feeDialogs() {
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof VipPayDialog).count();
    }

    /** When the server checks by face scan, the scan is started; the stand-in scanner is cancelled and the app says so. */
    @Test
    public void realName_faceScanMode_cancelledScan() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StubServer server = TestSupport.server();
        server.setFaceScan(true);
        try {
            TestSupport.login("13900000604");
            shadowOf(app).grantPermissions("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE");
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            AuthActivity screen = openFromGate(host);
            assertEquals("下一步", ((TextView) screen.findViewById(R.id.btn_submit)).getText().toString());

            submit(screen, "张三", ID_OK);
            assertTrue(TestSupport.waitFor(() -> shadowOf(screen).peekNextStartedActivityForResult() != null, 5000));
            ShadowActivity.IntentForResult scan = shadowOf(screen).getNextStartedActivityForResult();
            assertEquals(837, scan.requestCode);
            shadowOf(screen).receiveResult(scan.intent, Activity.RESULT_CANCELED, null);
            assertEquals("检测取消", ShadowToast.getTextOfLatestToast());
            assertFalse(server.requests().stream().anyMatch(r -> r.path.endsWith("/realNameAuth")));
            assertEquals(0, UserPrefs.getUser(app).isValidation);
        } finally {
            server.setFaceScan(false);
        }
    }
}

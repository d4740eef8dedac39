package com.belnetia.wsapp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.belnetia.wsapp.R;
import com.belnetia.wsapp.TestSupport;
import com.belnetia.wsapp.server.StubServer;
import com.belnetia.wsapp.ui.activity.user.LoginActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.util.ContextUtils;

@RunWith(RobolectricTestRunner.class)
public class GCodeActivityTest {

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    /** Mine's "activation code" row opens the screen. */
    static GCodeActivity open() {
        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        ContextUtils.startActivity(mine, GCodeActivity.class);
        return Robolectric.buildActivity(GCodeActivity.class, shadowOf(mine).getNextStartedActivity()).setup().get();
    }

    /** The server's licence check refuses every code: the user sees the refusal, no activation offered. */
    @Test
    public void activationCode_isRefused() throws Exception {
        StubServer server = TestSupport.server();
        TestSupport.login("13900000701");
        GCodeActivity screen = open();

        ((EditText) screen.findViewById(R.id.et_gcode)).setText(" VIP-2024-ABCD ");
        TestSupport.tap(screen.findViewById(R.id.bt_activate_gcode));

        assertTrue(TestSupport.waitFor(() -> "激活码无效，请重新输入".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals("VIP-2024-ABCD", server.lastRequest("/api/common/user/checkGcode").params.get("gcode"));
        assertNull(server.lastRequest("/api/common/user/activeGcode"));
        assertFalse(screen.isActivating);
    }

    @Test
    public void activationCode_needsLoginAndCode() throws Exception {
        GCodeActivity screen = open();
        ((EditText) screen.findViewById(R.id.et_gcode)).setText("VIP-2024-ABCD");
        TestSupport.tap(screen.findViewById(R.id.bt_activate_gcode));
        assertEquals("您需要先登录才能使用该功能", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        TestSupport.login("13900000702");
        ((EditText) screen.findViewById(R.id.et_gcode)).setText("  ");
        TestSupport.tap(screen.findViewById(R.id.bt_activate_gcode));
        assertEquals("会员激活码不能为空", ShadowToast.getTextOfLatestToast());
    }
}

package com.belnetia.wsapp.ui.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.belnetia.wsapp.R;
import com.belnetia.wsapp.TestSupport;
import com.belnetia.wsapp.server.StubServer;
import com.belnetia.wsapp.ui.activity.MainActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.LocalDate;

import app.api.UserApi;

/** The VIP centre, opened from the VIP panel on the home tab. */
@RunWith(RobolectricTestRunner.class)
public class VipMiddleActivityTest {

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    private ActivityController<MainActivity> mainScreen;

    /** The main screen is destroyed after the test, so it stops listening on the app-wide event bus. */
    @After
    public void closeMain() {
        if (mainScreen != null) mainScreen.pause().stop().destroy();
    }

    private static String text(VipMiddleActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void vipCentre_showsLevelPrivilegesAndInvites() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        StubServer server = TestSupport.server();
        TestSupport.login("13800000301");

        mainScreen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainScreen.get();
        View[] panel = new View[1];
        assertTrue(TestSupport.waitFor(() -> (panel[0] = main.findViewById(R.id.rl_vip_middle)) != null
                && panel[0].getVisibility() == View.VISIBLE, 5000));
        while (shadowOf(main).getNextStartedActivity() != null) {
            // screens the start opened on its own
        }
        TestSupport.tap(panel[0]);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(VipMiddleActivity.class.getName(), intent.getComponent().getClassName());

        VipMiddleActivity screen = Robolectric.buildActivity(VipMiddleActivity.class, intent).setup().get();
        assertTrue(TestSupport.waitFor(() -> text(screen, R.id.vip_m_num).equals("已邀请0人 >"), 5000));
        assertEquals("13800000301", text(screen, R.id.tv_name));
        assertEquals("您还未开通会员，暂无特权", text(screen, R.id.tv_vip_level));
        assertEquals("未获取权限", text(screen, R.id.power_1));
        assertEquals("当前返现", text(screen, R.id.tv_scale_tag));
        assertEquals("30%", text(screen, R.id.tv_scale));

        // the user becomes VIP; the app reloads the VIP data and the centre follows
        StubServer.User user = server.userByMobile("13800000301");
        user.vipLevel = 1;
        user.vipUntil = LocalDate.now().plusDays(30);
        UserApi.getVipData(app, null);
        assertTrue(TestSupport.waitFor(() -> text(screen, R.id.tv_vip_level).startsWith("您已开通VIP1会员"), 5000));
        assertEquals("您已开通VIP1会员,剩余30天使用权限", text(screen, R.id.tv_vip_level));
        assertEquals("已获取权限", text(screen, R.id.power_1));
        assertEquals("未获取权限", text(screen, R.id.power_3));

        TestSupport.tap(screen.findViewById(R.id.vip_m_head_btn));
        Intent pay = shadowOf(screen).getNextStartedActivity();
        assertNotNull(pay);
        assertEquals(MemberPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("会员中心_升级会员", pay.getStringExtra("from"));
    }
}

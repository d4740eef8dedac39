package com.belnetia.wsapp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.belnetia.wsapp.R;
import com.belnetia.wsapp.TestSupport;
import com.belnetia.wsapp.server.StubServer;
import com.belnetia.wsapp.ui.activity.msg.ClearUnreadMsgActivity;
import com.belnetia.wsapp.ui.activity.user.MemberPayActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

import e.app.main.ui.widget.VipExpiredDialog;

/** A member whose VIP has run out (VIP data status 99) starts a function. */
@RunWith(RobolectricTestRunner.class)
public class VipExpiredTest {

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    @Test
    public void expiredVip_showsRenewDialog_andStopsTheStart() throws Exception {
        StubServer server = TestSupport.server();
        TestSupport.installWeChat();
        TestSupport.login("13800000401");
        StubServer.User user = server.userByMobile("13800000401");
        user.hadVip = true;
        user.vipLevel = 1;
        user.vipUntil = LocalDate.now().minusDays(1);

        AboutActivity behind = Robolectric.buildActivity(AboutActivity.class).setup().get();
        ClearUnreadMsgActivity screen = Robolectric.buildActivity(ClearUnreadMsgActivity.class).setup().get();
        int from = server.requests().size();
        TestSupport.tap(screen.findViewById(R.id.tv_start));
        assertTrue(TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof VipExpiredDialog, 5000));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("会员已到期", ((TextView) dialog.findViewById(R.id.dlg_title)).getText().toString());
        // the other screens are closed; the trial check is not asked
        assertTrue(behind.isFinishing());
        assertFalse(screen.isFinishing());
        for (StubServer.Request r : server.requests().subList(from, server.requests().size())) {
            assertFalse(r.path.equals("/api/common/product/canUse"));
        }

        TestSupport.tap(dialog.findViewById(R.id.dlg_right_btn));
        assertFalse(dialog.isShowing());
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(MemberPayActivity.class.getName(), next.getComponent().getClassName());
    }
}

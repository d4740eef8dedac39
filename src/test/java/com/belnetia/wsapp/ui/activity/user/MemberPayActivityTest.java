package com.belnetia.wsapp.ui.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.belnetia.wsapp.R;
import com.belnetia.wsapp.TestSupport;
import com.belnetia.wsapp.server.StubServer;
import com.belnetia.wsapp.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import app.config.WeChatContactDao;

@RunWith(RobolectricTestRunner.class)
public class MemberPayActivityTest {

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    /**
     * The signed-in user opens the pay screen from Mine's VIP panel, taps the month plan and pays
     * with WeChat; WeChat answers "paid" (errCode 0) through WXPayEntryActivity. Returns the order.
     */
    private StubServer.Order buy(String mobile, boolean orderPaid, MemberPayActivity[] screen) throws Exception {
        StubServer server = TestSupport.server();
        installWeChatWithPay();
        TestSupport.login(mobile);
        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        MemberPayActivity.start(mine, "我的");
        Intent intent = shadowOf(mine).getNextStartedActivity();
        MemberPayActivity activity = Robolectric.buildActivity(MemberPayActivity.class, intent).setup().get();
        screen[0] = activity;

        RecyclerView list = activity.findViewById(R.id.rv_vip);
        assertTrue(TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 3 && list.getChildCount() > 0, 5000));
        TestSupport.tap(list.getChildAt(0));
        Dialog payDialog = ShadowDialog.getLatestDialog();
        assertEquals("月度会员", ((TextView) payDialog.findViewById(R.id.tv_time)).getText().toString());
        TestSupport.tap(payDialog.findViewById(R.id.tv_pay));
        // the order is submitted and prepaid, and the pay request goes to WeChat
        Intent[] toWeChat = new Intent[1];
        assertTrue(TestSupport.waitFor(() -> (toWeChat[0] = shadowOf(activity).getNextStartedActivity()) != null, 5000));
        assertEquals("com.tencent.mm", toWeChat[0].getComponent().getPackageName());
        StubServer.Order order = orderOf(server, server.userByMobile(mobile).userId);
        assertNotNull(order.prepayId);
        if (orderPaid) {
            server.markOrderPaid(order.id);
        }

        int from = server.requests().size();
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp resp = new PayResp();
        resp.errCode = 0;
        entry.onResp(resp);
        assertTrue(entry.isFinishing());
        assertTrue(TestSupport.waitFor(() -> sentSince(server, from, "/api/common/wx/order/checkPayOk")
                && sentSince(server, from, "/api/common/user/getVipData"), 5000));
        // the reloaded VIP data arrives
        TestSupport.waitFor(() -> activity.isFinishing(), 1500);
        return order;
    }

    /** WeChat as installed: its package names the screen that takes pay requests. */
    private static void installWeChatWithPay() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.mm";
        info.versionName = "8.0.0";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = "com.tencent.mm";
        info.applicationInfo.metaData = new Bundle();
        info.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.PayEntry");
        TestSupport.installWeChat(info);
        shadowOf(ApplicationProvider.<Application>getApplicationContext().getPackageManager())
                .addActivityIfNotPresent(new ComponentName(info.packageName, "com.tencent.mm.PayEntry"));
    }

    private static StubServer.Order orderOf(StubServer server, String userId) {
        for (StubServer.Order order : server.orders()) {
            if (order.userId.equals(userId)) return order;
        }
        return null;
    }

    private static boolean sentSince(StubServer server, int from, String path) {
        for (StubServer.Request r : server.requests().subList(from, server.requests().size())) {
            if (r.path.equals(path)) return true;
        }
        return false;
    }

    @Test
    public void buyVip_unpaidOrder_staysOnPriceList() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        MemberPayActivity[] screen = new MemberPayActivity[1];
        StubServer.Order order = buy("13800000101", false, screen);

        assertEquals(1, order.priceId);
        assertEquals(2, order.payType);
        assertFalse(order.paid);
        assertEquals(String.valueOf(order.id), TestSupport.server().lastRequest("/api/common/wx/order/checkPayOk").params.get("orderId"));
        assertFalse(screen[0].isFinishing());
        assertEquals(0, ShadowToast.shownToastCount());
        assertEquals(0, WeChatContactDao.getVipData(app).vipLevel);
        assertEquals(3, ((RecyclerView) screen[0].findViewById(R.id.rv_vip)).getAdapter().getItemCount());
    }

    @Test
    public void buyVip_paidOrder_endsVip() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        MemberPayActivity[] screen = new MemberPayActivity[1];
        StubServer.Order order = buy("13800000102", true, screen);

        assertTrue(order.paid);
        assertTrue(screen[0].isFinishing());
        assertNotNull(ShadowToast.getLatestToast());
        assertEquals(1, WeChatContactDao.getVipData(app).vipLevel);
        assertTrue(WeChatContactDao.getVipData(app).leftDays >= 30);
    }
}

package com.belnetia.wsapp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.belnetia.pluginbase.model.HProductButton;
import com.belnetia.wsapp.R;
import com.belnetia.wsapp.TestSupport;
import com.belnetia.wsapp.server.StubServer;
import com.belnetia.wsapp.ui.activity.fan.AddGroupFansActivity;
import com.belnetia.wsapp.ui.activity.user.MemberPayActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.List;

import app.api.ResultCallback;
import app.api.UserApi;
import app.button.ButtonUtils;
import app.engine.DailyUsageCounter;
import app.engine.PluginHost;
import app.ui.dialog2.BaseDialog;
import app.ui.floatwindow.FloatWindowManager;

/**
 * The VIP / free-trial gate every function screen goes through (BaseFuncActivity.startFunction),
 * here from "群内加好友" (function 101; the stand-in server allows 3 free uses a day).
 */
@RunWith(RobolectricTestRunner.class)
public class TrialGateTest {

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    private static final int FUNC = 101;

    /** The signed-in user opens the screen and taps "start"; returns the dialog then on top. */
    private AddGroupFansActivity tapStart(String mobile, Dialog[] shown) throws Exception {
        TestSupport.login(mobile);
        FloatWindowManager.removeAllWindows();
        Dialog before = latestDialog();
        AddGroupFansActivity screen = Robolectric.buildActivity(AddGroupFansActivity.class).setup().get();
        TestSupport.tap(screen.findViewById(R.id.tv_start));
        TestSupport.waitFor(() -> FloatWindowManager.isControlShown()
                || (latestDialog() != before && latestDialog().isShowing()), 5000);
        shown[0] = latestDialog() != before ? latestDialog() : null;
        return screen;
    }

    /** The newest of the app's message dialogs (BaseDialog), leaving out the loading spinner. */
    private static Dialog latestDialog() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i) instanceof BaseDialog) return dialogs.get(i);
        }
        return null;
    }

    private static String text(Dialog dialog, int id) {
        View view = dialog.findViewById(id);
        return view.getVisibility() == View.VISIBLE ? ((TextView) view).getText().toString() : null;
    }

    @Test
    public void gate_vip_limited_usedUp_dailyLimit() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        StubServer server = TestSupport.server();
        TestSupport.installWeChat();
        TestSupport.installPlugin();
        TestSupport.grantAndConnectService();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // the function buttons with their free-trial counts, as the home screen stores them
        boolean[] stored = new boolean[1];
        UserApi.getHideFuncList2(app, new ResultCallback<List<HProductButton>>() {
            @Override
            public void onError(Throwable t) {
            }

            @Override
            public void onSuccess(List<HProductButton> buttons) {
                ButtonUtils.saveServerButtons(app, buttons);
                stored[0] = true;
            }
        });
        assertTrue(TestSupport.waitFor(() -> stored[0], 5000));
        Dialog[] dialog = new Dialog[1];

        // VIP: no dialog, the function starts with no cap
        TestSupport.login("13800000201");
        StubServer.User vip = server.userByMobile("13800000201");
        vip.vipLevel = 1;
        vip.vipUntil = LocalDate.now().plusDays(30);
        tapStart("13800000201", dialog);
        assertNull(dialog[0]);
        assertTrue(FloatWindowManager.isControlShown());
        assertTrue(PluginHost.getInstance().getPlugin().getMaxCount(FUNC) > 3);

        // not VIP, free uses left: the experience dialog with the plugin's text; "免费体验" starts it,
        // capped at the uses left
        AddGroupFansActivity screen = tapStart("13800000202", dialog);
        assertFalse(FloatWindowManager.isControlShown());
        assertTrue(text(dialog[0], R.id.dlg_content).contains("普通用户每天可免费使用群内加好友3次"));
        assertEquals("免费体验", text(dialog[0], R.id.dlg_left_btn));
        assertEquals("开通会员", text(dialog[0], R.id.dlg_right_btn));
        TestSupport.tap(dialog[0].findViewById(R.id.dlg_left_btn));
        assertTrue(TestSupport.waitFor(FloatWindowManager::isControlShown, 5000));
        assertEquals(3, PluginHost.getInstance().getPlugin().getMaxCount(FUNC));

        // the run adds 3 of the group's members, then stops; the uses are recorded on the server and for today's count
        String result = FuncRun.startFromControlWindow();
        assertTrue(result, result.startsWith("已停止，共处理3个目标"));
        String userId = server.userByMobile("13800000202").userId;
        assertTrue(TestSupport.waitFor(() -> server.usedTimes(userId, FUNC) == 3, 5000));
        assertEquals(3, DailyUsageCounter.getTodayCount(app, FUNC));

        // today's free uses used up: only "去看看", which opens the pay screen
        FloatWindowManager.removeAllWindows();
        Dialog before = latestDialog();
        TestSupport.tap(screen.findViewById(R.id.tv_start));
        assertTrue(TestSupport.waitFor(() -> latestDialog() != before && latestDialog().isShowing(), 5000));
        Dialog usedUp = latestDialog();
        assertTrue(text(usedUp, R.id.dlg_content).startsWith("您的免费次数用完啦"));
        assertNull(text(usedUp, R.id.dlg_left_btn));
        assertEquals("去看看", text(usedUp, R.id.dlg_right_btn));
        TestSupport.tap(usedUp.findViewById(R.id.dlg_right_btn));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(MemberPayActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("exit", false));
        assertFalse(FloatWindowManager.isControlShown());

        // daily add-friend limit reached: the limit tip first; "继续使用" goes on to the trial choice
        DailyUsageCounter.addTodayCount(app, FUNC, 27);
        tapStart("13800000204", dialog);
        assertEquals("继续使用", text(dialog[0], R.id.dlg_left_btn));
        assertEquals("确定", text(dialog[0], R.id.dlg_right_btn));
        Dialog tip = dialog[0];
        TestSupport.tap(tip.findViewById(R.id.dlg_left_btn));
        assertFalse(tip.isShowing());
        assertNotSame(tip, latestDialog());
        assertEquals("免费体验", text(latestDialog(), R.id.dlg_left_btn));
        assertFalse(FloatWindowManager.isControlShown());
    }
}

package com.belnetia.wsapp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.belnetia.pluginbase.model.BatchSendParam;
import com.belnetia.wsapp.R;
import com.belnetia.wsapp.TestSupport;
import com.belnetia.wsapp.server.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.Collections;

import app.config.SettingsStore;
import app.api.UserApi;
import app.config.UserPrefs;
import app.config.WeChatContactDao;
import app.ui.dialog2.MoneySuccessDialog;
import app.ui.dialog2.SharePopupWindow;
import app.ui.floatwindow.FloatWindowManager;
import app.util.ContextUtils;

/** "我要赚钱": the daily share tasks, the award each finished run reports, and the reward claim. */
@RunWith(RobolectricTestRunner.class)
public class MoneyShareTaskTest {

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void shareTasks_reportAwards_thenRewardIsClaimed() throws Exception {
        FuncRun.prepare(true);
        StubServer server = TestSupport.server();
        Application app = RuntimeEnvironment.getApplication();
        StubServer.User user = server.userByMobile(UserPrefs.getUser(app).mobile);
        // the start of the app loads the user's VIP data (it carries the share text)
        UserApi.getVipData(app, null);
        FuncRun.await("the VIP data", () -> WeChatContactDao.getVipData(app).sharecontent != null);
        Activity home = FuncRun.caller();
        ContextUtils.startActivity(home, MoneyActivity.class);
        MoneyActivity money = FuncRun.open(home, MoneyActivity.class);
        FuncRun.await("the balance", () -> money.moneyDetail != null);

        // nothing shared yet: no reward
        FuncRun.click(money.findViewById(R.id.get_reward));
        assertEquals("完成每日的分享任务才能领取哦！", ShadowToast.getTextOfLatestToast());

        // the group task and one moments share were done earlier today; now the friends task
        user.awardsDay = LocalDate.now();
        user.awardsToday.put(1008, 5);
        user.awardsToday.put(1009, 1);
        FuncRun.click(money.findViewById(R.id.task_friend));
        ShadowActivity.IntentForResult request = shadowOf(money).getNextStartedActivityForResult();
        assertEquals(ShareBlackListActivity.REQUEST_CODE, request.requestCode);
        ActivityController<ShareBlackListActivity> list = Robolectric.buildActivity(ShareBlackListActivity.class, request.intent).setup();
        ShareBlackListActivity share = list.get();
        assertEquals("分享给好友", share.getTitleText());
        ((EditText) share.findViewById(R.id.et_black_list)).setText("老王\n");
        FuncRun.click(share.findViewById(R.id.btn_share_start));
        FuncRun.await("the control window", FloatWindowManager::isControlShown);
        assertTrue(share.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(share).getResultCode());
        assertEquals(Collections.singletonList("老王"), SettingsStore.getBlackList2(share));
        BatchSendParam param = FuncRun.given(ShareBlackListActivity.AWARD_FRIEND);
        assertEquals("邀请好友一起使用，好友开通会员你得返现", param.getMessage());
        assertEquals(10, param.getSendCount());
        assertEquals(Collections.singletonList("老王"), param.getSelectWhoModel().getFriendList());
        list.pause().stop().destroy();
        shadowOf(money).receiveResult(request.intent, Activity.RESULT_OK, null);

        // the run in WeChat, from the control window; its end reports the award
        String result = FuncRun.startFromControlWindow();
        assertTrue(result, result.startsWith("已完成，共处理10个目标"));
        FuncRun.await("the counters", () -> text(money, R.id.task_friend).equals("分享10/10"));
        assertEquals("分享5/5", text(money, R.id.task_group));
        assertEquals("分享1/2", text(money, R.id.task_moments));
        StubServer.Request award = server.lastRequest("/api/common/user/reportAward");
        assertEquals("1007", award.params.get("AwardType"));
        assertEquals("10", award.params.get("UseCount"));

        // the moments task: the share text is one post to share in WeChat
        FuncRun.click(money.findViewById(R.id.task_moments));
        FuncRun.await("the control window", FloatWindowManager::isControlShown);
        result = FuncRun.startFromControlWindow();
        assertTrue(result, result.startsWith("已完成，共处理1个目标（共1个）"));
        FuncRun.await("the counters", () -> text(money, R.id.task_moments).equals("分享2/2"));

        // all three tasks done: the reward is claimed once
        FuncRun.click(money.findViewById(R.id.get_reward));
        FuncRun.await("the reward dialog", () -> ShadowDialog.getLatestDialog() instanceof MoneySuccessDialog);
        Dialog success = ShadowDialog.getLatestDialog();
        assertTrue(success.isShowing());
        assertEquals(LocalDate.now(), user.claimedOn);
        FuncRun.click(success.findViewById(R.id.ok));
        assertFalse(success.isShowing());
        // OK goes on to share the invite link
        FuncRun.await("the share sheet", () -> shadowOf(app).getLatestPopupWindow() instanceof SharePopupWindow
                && shadowOf(app).getLatestPopupWindow().isShowing());
    }
}

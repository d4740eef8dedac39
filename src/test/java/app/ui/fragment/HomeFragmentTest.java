package app.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belnetia.pluginbase.model.HProductButton;
import com.belnetia.wsapp.R;
import com.belnetia.wsapp.TestSupport;
import com.belnetia.wsapp.server.StubServer;
import com.belnetia.wsapp.ui.activity.BatchCaptureListActivity;
import com.belnetia.wsapp.ui.activity.FuncRun;
import com.belnetia.wsapp.ui.activity.MainActivity;
import com.belnetia.wsapp.ui.activity.MoneyActivity;
import com.belnetia.wsapp.ui.activity.camera.CameraActivity;
import com.belnetia.wsapp.ui.activity.fan.AddGroupFansActivity;
import com.belnetia.wsapp.ui.activity.fan.AddLocationFanActivity;
import com.belnetia.wsapp.ui.activity.fan.AddPhoneFansActivity;
import com.belnetia.wsapp.ui.activity.fan.AutoPassActivity;
import com.belnetia.wsapp.ui.activity.fan.ScanZombieActivity;
import com.belnetia.wsapp.ui.activity.group.GroupCombMgntActivity;
import com.belnetia.wsapp.ui.activity.group.GroupCreateActivity;
import com.belnetia.wsapp.ui.activity.group.GroupInviteActivity;
import com.belnetia.wsapp.ui.activity.group.GroupMemberRemoveActivity;
import com.belnetia.wsapp.ui.activity.group.GroupNoticeActivity;
import com.belnetia.wsapp.ui.activity.group.TransmitActivity;
import com.belnetia.wsapp.ui.activity.moment.CleanMomentActivity;
import com.belnetia.wsapp.ui.activity.moment.CloneMomentActivity;
import com.belnetia.wsapp.ui.activity.moment.ThumbUpActivity;
import com.belnetia.wsapp.ui.activity.moment.TransmitMomentActivity;
import com.belnetia.wsapp.ui.activity.msg.BatchSendActivity;
import com.belnetia.wsapp.ui.activity.msg.ClearUnreadMsgActivity;
import com.belnetia.wsapp.ui.activity.msg.SendFavoriteToFriendActivity;
import com.belnetia.wsapp.ui.activity.msg.SendMultiToFriendActivity;
import com.belnetia.wsapp.ui.activity.msg.SendMultiToGroupActivity;
import com.belnetia.wsapp.ui.activity.msg.SendToFriendActivity;
import com.belnetia.wsapp.ui.activity.msg.SendToGroupActivity;
import com.belnetia.wsapp.ui.activity.other.WaterMarkActivity;
import com.belnetia.wsapp.ui.activity.user.LoginActivity;
import com.belnetia.wsapp.ui.activity.user.MemberPayActivity;
import com.belnetia.wsapp.ui.activity.wxclean.WXCleanActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.button.ButtonUtils;
import app.util.PrefsHelper;
import e.j.b.j.http.ApiRequest;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    /** Starts the main screen; it is destroyed after the test, so it stops listening on the app-wide event bus. */
    private MainActivity startMain() {
        return FuncRun.start(MainActivity.class, null);
    }

    @After
    public void signOut() {
        FuncRun.finish();
        ApiRequest.setToken(null);
    }

    /**
     * The grids (defaults merged with the server's list), the hidden banner, the VIP panel, earn money,
     * the VIP button and pull to refresh.
     */
    @Test
    public void homeTab() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // a list saved from an earlier start hides 101; the server's answer shows it again
        List<HProductButton> saved = ButtonUtils.getDefaultButtons(app);
        saved.get(0).setStatus(1);
        PrefsHelper.saveServerButtonList(app, saved);
        for (HProductButton b : saved) PrefsHelper.saveServerButton(app, b);

        MainActivity main = startMain();
        TestSupport.idle();
        assertFalse(names(main, R.id.rv_cate1).contains("群内加好友"));
        assertTrue(TestSupport.waitFor(() -> names(main, R.id.rv_cate1).contains("群内加好友"), 15_000));

        assertEquals(Arrays.asList("群内加好友", "附近加人", "通讯录加人", "自动通过验证", "邀请入群", "检测僵尸粉"), names(main, R.id.rv_cate1));
        assertEquals(Arrays.asList("图文发好友", "图文发群", "多消息发好友", "多消息发群", "消息群发", "群发视频", "名片群发",
                "收藏发好友", "收藏发群"), names(main, R.id.rv_cate2));
        assertEquals(Arrays.asList("点赞评论", "朋友圈转发", "克隆朋友圈", "清理朋友圈"), names(main, R.id.rv_cate3));
        assertEquals(Arrays.asList("自动建群", "移出群成员", "群公告", "清除未读消息"), names(main, R.id.rv_cate4));
        assertEquals(Arrays.asList("微信清理", "批量水印", "批量抓图"), names(main, R.id.rv_cate9));
        // a guest sees no VIP panel
        assertEquals(View.GONE, main.findViewById(R.id.rl_vip_middle).getVisibility());

        // a button of the grid opens its screen
        RecyclerView grid = main.findViewById(R.id.rv_cate1);
        TestSupport.tap(grid.getChildAt(0));
        assertEquals(AddGroupFansActivity.class.getName(), next(main));

        // the banner is hidden
        assertEquals(View.GONE, main.findViewById(R.id.banner).getVisibility());

        TestSupport.tap(main.findViewById(R.id.button_earn_money));
        assertEquals(MoneyActivity.class.getName(), next(main));
        TestSupport.tap(main.findViewById(R.id.home_vip_btn));
        assertEquals(LoginActivity.class.getName(), next(main));

        // pull to refresh checks the version again
        StubServer server = TestSupport.server();
        int checks = count(server, "/api/common/system/checkVersion");
        ((SmartRefreshLayout) main.findViewById(R.id.srl_refresh)).autoRefresh();
        assertTrue(TestSupport.waitFor(() -> count(server, "/api/common/system/checkVersion") > checks, 10_000));
    }

    /** A signed-in non-member sees the VIP panel text, and its button opens the pay screen. */
    @Test
    public void vipPanelForSignedInUser() throws Exception {
        TestSupport.login("13800000082");
        MainActivity main = startMain();
        TextView level = main.findViewById(R.id.home_vip_level);
        assertTrue(TestSupport.waitFor(() -> "您当前暂未开通会员".equals(level.getText().toString()), 15_000));
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_vip_middle).getVisibility());
        assertEquals("立即开通", ((TextView) main.findViewById(R.id.home_vip_btn)).getText().toString());
        TestSupport.tap(main.findViewById(R.id.home_vip_btn));
        Intent pay = shadowOf(main).getNextStartedActivity();
        assertEquals(MemberPayActivity.class.getName(), pay.getComponent().getClassName());
    }

    /** Every home button opens its screen. */
    @Test
    public void everyHomeButtonReachesItsScreen() throws Exception {
        Map<Integer, Class<?>> screens = new LinkedHashMap<>();
        screens.put(101, AddGroupFansActivity.class);
        screens.put(102, AddLocationFanActivity.class);
        screens.put(103, AddPhoneFansActivity.class);
        screens.put(105, CameraActivity.class);
        screens.put(111, AutoPassActivity.class);
        screens.put(121, ScanZombieActivity.class);
        screens.put(421, GroupInviteActivity.class);
        screens.put(201, BatchSendActivity.class);
        screens.put(202, SendToFriendActivity.class);
        screens.put(203, SendToGroupActivity.class);
        screens.put(204, GroupCombMgntActivity.class);
        screens.put(206, SendMultiToFriendActivity.class);
        screens.put(207, SendMultiToGroupActivity.class);
        for (int id : new int[] {211, 212, 213, 214, 215, 218}) screens.put(id, TransmitActivity.class);
        screens.put(216, SendFavoriteToFriendActivity.class);
        screens.put(217, TransmitActivity.class);
        screens.put(221, ClearUnreadMsgActivity.class);
        screens.put(301, ThumbUpActivity.class);
        screens.put(311, TransmitMomentActivity.class);
        screens.put(312, CloneMomentActivity.class);
        screens.put(313, CleanMomentActivity.class);
        screens.put(411, GroupCreateActivity.class);
        screens.put(422, GroupMemberRemoveActivity.class);
        screens.put(401, GroupNoticeActivity.class);
        screens.put(901, WXCleanActivity.class);
        screens.put(941, BatchCaptureListActivity.class);
        screens.put(951, WaterMarkActivity.class);

        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_CONTACTS);
        // the table covers every default button but the two that have no screen in the app
        Set<Integer> defaults = new HashSet<>();
        for (HProductButton b : ButtonUtils.getDefaultButtons(app)) defaults.add(b.getFuncType());
        defaults.removeAll(Arrays.asList(181, 231));
        assertEquals(defaults, screens.keySet());

        MainActivity main = startMain();
        TestSupport.idle();
        for (Map.Entry<Integer, Class<?>> e : screens.entrySet()) {
            TestSupport.tapAction(() -> ButtonUtils.onButtonClick(main, e.getKey()));
            Intent started = shadowOf(main).getNextStartedActivity();
            assertNotNull("button " + e.getKey(), started);
            assertEquals("button " + e.getKey(), e.getValue().getName(), started.getComponent().getClassName());
        }
    }

    private static String next(MainActivity main) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private static List<String> names(MainActivity main, int gridId) {
        RecyclerView grid = main.findViewById(gridId);
        if (((View) grid.getParent()).getVisibility() != View.VISIBLE) return Collections.emptyList();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            out.add(((TextView) grid.getChildAt(i).findViewById(R.id.tv_name)).getText().toString());
        }
        return out;
    }

    private static int count(StubServer server, String path) {
        int n = 0;
        for (StubServer.Request r : server.requests()) if (r.path.equals(path)) n++;
        return n;
    }
}

package com.belnetia.wsapp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import com.belnetia.pluginbase.model.CheckFriendSignData;
import com.belnetia.pluginbase.model.GroupModel;
import com.belnetia.pluginbase.model.SelectWhoModel;
import com.belnetia.wsapp.R;
import com.belnetia.wsapp.TestSupport;
import com.belnetia.wsapp.ui.activity.msg.BatchSendActivity;
import com.belnetia.wsapp.ui.activity.msg.SendToFriendActivity;
import com.belnetia.wsapp.ui.widget.LabelsView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import app.engine.FunctionHelper;
import app.ui.floatwindow.FloatWindowManager;
import app.util.PrefsHelper;

/** The target picker as the send screens' "send to whom" row opens it. */
@RunWith(RobolectricTestRunner.class)
public class ToWhoActivityTest {
    private Application app;

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    @Before
    public void setUp() throws Exception {
        FuncRun.prepare(true);
        app = ApplicationProvider.getApplicationContext();
        // 检测群聊（1003）和检测好友标签（1001）已运行
        PrefsHelper.saveGroupCheckAll(app, Arrays.asList(new GroupModel(1003, "客户一群", 120), new GroupModel(1003, "客户二群", 80)));
        CheckFriendSignData signs = new CheckFriendSignData();
        signs.getSignFriendMap().put("客户", "张三,李四");
        signs.getSignFriendMap().put("同事", "王五");
        signs.save(app);
    }

    /** The picker the screen's row opens, and the request it answers. */
    private ToWhoActivity openFrom(BaseActivity screen) {
        FuncRun.click(screen.findViewById(R.id.select_who_widget).findViewById(R.id.ll_container));
        Intent request = shadowOf(screen).peekNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(ToWhoActivity.class, request).setup().get();
    }

    private static void answer(BaseActivity screen, ToWhoActivity picker) {
        assertTrue(picker.isFinishing());
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        while (!ToWhoActivity.class.getName().equals(request.getComponent().getClassName())) {
            // a detection run opened WeChat in between
            request = shadowOf(screen).getNextStartedActivityForResult().intent;
        }
        shadowOf(screen).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void picksDetectedGroupsForGroupMassSend() throws Exception {
        Activity caller = FuncRun.caller();
        BatchSendActivity.launch(caller);
        BatchSendActivity screen = FuncRun.open(caller, BatchSendActivity.class);
        ToWhoActivity picker = openFrom(screen);
        ((ViewPager) picker.findViewById(R.id.view_pager)).setCurrentItem(1);
        TestSupport.idle();
        View page = picker.groupFragment.getView();
        // 检测群聊：插件的 1003 功能开始（控制窗口）
        FuncRun.click(page.findViewById(R.id.tv_check));
        assertTrue(FloatWindowManager.isControlShown());
        assertEquals(1003, FunctionHelper.get().getFuncType());
        FuncRun.click(page.findViewById(R.id.rl_select));

        ShadowToast.reset();
        FuncRun.click(page.findViewById(R.id.bt_save));
        assertTrue(ShadowToast.showedToast("请选择需要发送的群聊"));
        assertFalse(picker.isFinishing());

        RecyclerView list = page.findViewById(R.id.listView);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        FuncRun.click(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ll_container));
        FuncRun.click(page.findViewById(R.id.bt_save));

        assertEquals(100001, shadowOf(picker).getResultCode());
        answer(screen, picker);
        assertEquals("部分群聊", ((TextView) screen.findViewById(R.id.select_who_widget).findViewById(R.id.tv_subtitle)).getText().toString());
        SelectWhoModel chosen = (SelectWhoModel) shadowOf(picker).getResultIntent().getSerializableExtra("selectWhoModel");
        assertEquals(7, chosen.getSelectType());
        assertEquals(Collections.singletonList("客户二群"), chosen.getWhiteGroupList());
    }

    @Test
    public void picksFriendLabelsForFriendMassSend() throws Exception {
        Activity caller = FuncRun.caller();
        SendToFriendActivity.start36(caller);
        SendToFriendActivity screen = FuncRun.open(caller, SendToFriendActivity.class);
        ToWhoActivity picker = openFrom(screen);
        View page = picker.tagFragment.getView();
        FuncRun.click(page.findViewById(R.id.rl_select));
        LabelsView labels = page.findViewById(R.id.lv_labels);
        FuncRun.click(labels.getChildAt(labels.getLabels().indexOf("同事")));
        FuncRun.click(page.findViewById(R.id.bt_save));

        answer(screen, picker);
        SelectWhoModel chosen = (SelectWhoModel) shadowOf(picker).getResultIntent().getSerializableExtra("selectWhoModel");
        assertEquals(2, chosen.getToWho());
        assertEquals(Collections.singletonList("同事"), chosen.getWhiteFriendSignList());
        assertEquals(Collections.singleton("王五"), chosen.getIncludeList());
    }
}

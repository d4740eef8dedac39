package com.belnetia.wsapp.ui.activity.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belnetia.pluginbase.model.GroupNoticeParam;
import com.belnetia.pluginbase.model.SelectWhoModel;
import com.belnetia.wsapp.R;
import com.belnetia.wsapp.ui.activity.FuncRun;
import com.belnetia.wsapp.ui.activity.FuncRunBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import app.ui.floatwindow.FloatWindowManager;

@RunWith(RobolectricTestRunner.class)
public class GroupNoticeActivityTest extends FuncRunBase {
    private GroupNoticeActivity open() {
        Activity caller = FuncRun.caller();
        GroupNoticeActivity.launch(caller, 0);
        return FuncRun.start(GroupNoticeActivity.class, shadowOf(caller).getNextStartedActivity());
    }

    /** The notice to these groups, as the group picker answers and the user types it. */
    private static void fill(GroupNoticeActivity activity, String... names) {
        SelectWhoModel groups = new SelectWhoModel();
        groups.setLimitScope(12);
        groups.setSelectType(7);
        groups.setToWho(2);
        groups.setWhiteGroupList(Arrays.asList(names));
        FuncRun.pick(activity, groups);
        ((EditText) activity.findViewById(R.id.et_message)).setText("本周六上午停水");
    }

    @Test
    public void postsTheNoticeToTheChosenGroups() throws Exception {
        GroupNoticeActivity activity = open();
        fill(activity, "一号楼业主群", "二号楼业主群");

        String result = FuncRun.run(activity.findViewById(R.id.btn_next));

        assertTrue(result, result.startsWith("已完成，共处理2个目标（共2个），内容：本周六上午停水"));
        GroupNoticeParam given = FuncRun.given(401);
        assertEquals(Arrays.asList("一号楼业主群", "二号楼业主群"), given.getSelectWhoModel().getWhiteGroupList());
    }

    /** The text of the progress window while a run goes on. */
    private static String progress() throws Exception {
        View window = (View) FuncRun.window("progressView");
        return window == null ? "" : ((TextView) window.findViewById(R.id.tv_scan_progress)).getText().toString();
    }

    @Test
    public void aStoppedRunContinuesFromTheChosenPositionWithTheUsesLeft() throws Exception {
        GroupNoticeActivity activity = open();
        fill(activity, "一号楼业主群", "二号楼业主群", "三号楼业主群");
        FuncRun.click(activity.findViewById(R.id.btn_next));
        FuncRun.toControlWindow();
        // the user stops the run once the first group is done: one of the three free uses is spent
        ((View) FuncRun.window("controlView")).findViewById(R.id.iv_start_stop).performClick();
        while (!progress().startsWith("正在处理第1个")) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        ((View) FuncRun.window("controlView")).findViewById(R.id.iv_start_stop).performClick();
        ((View) FuncRun.window("stopCheckView")).findViewById(R.id.tv_sure).performClick();
        FuncRun.await("the result window", FloatWindowManager::isResultShown);
        FloatWindowManager.removeAllWindows();

        // started again with two uses left, the run goes on from the second group to the third
        FuncRun.click(activity.findViewById(R.id.btn_next));
        FuncRun.toControlWindow();
        FuncRun.click(((View) FuncRun.window("controlView")).findViewById(R.id.iv_start_stop));
        View resume = (View) FuncRun.window("continueView");
        assertEquals("上次已执行到第1个（共3个），请输入本次开始的位置", ((TextView) resume.findViewById(R.id.tv_content)).getText().toString());
        FuncRun.click(resume.findViewById(R.id.tv_sure));
        FuncRun.await("the result window", FloatWindowManager::isResultShown);
        String result = ((TextView) ((View) FuncRun.window("resultView")).findViewById(R.id.tv_result)).getText().toString();
        assertTrue(result, result.startsWith("已完成，共处理2个目标（共3个）"));
    }

    @Test
    public void refusesAnEmptyNoticeAndAngleBracketsOrSlashes() throws Exception {
        GroupNoticeActivity activity = open();
        EditText text = activity.findViewById(R.id.et_message);
        text.setText("   ");
        FuncRun.refused(activity.findViewById(R.id.btn_next), "请输入群公告内容");
        for (String bad : new String[] {"<b>通知</b>", "6/1 停水"}) {
            text.setText(bad);
            FuncRun.refused(activity.findViewById(R.id.btn_next), "群公告内容不能包含<>/");
        }
    }
}

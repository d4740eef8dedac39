package com.belnetia.wsapp.ui.activity.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.belnetia.pluginbase.model.GroupNoticeParam;
import com.belnetia.pluginbase.model.SelectWhoModel;
import com.belnetia.wsapp.R;
import com.belnetia.wsapp.TestSupport;
import com.belnetia.wsapp.ui.activity.FuncRun;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class GroupNoticeActivityTest {
    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    @Before
    public void setUp() throws Exception {
        FuncRun.prepare(true);
    }

    private GroupNoticeActivity open() {
        Activity caller = FuncRun.caller();
        GroupNoticeActivity.launch(caller, 0);
        return FuncRun.open(caller, GroupNoticeActivity.class);
    }

    @Test
    public void postsTheNoticeToTheChosenGroups() throws Exception {
        GroupNoticeActivity activity = open();
        SelectWhoModel groups = new SelectWhoModel();
        groups.setLimitScope(12);
        groups.setSelectType(7);
        groups.setToWho(2);
        groups.setWhiteGroupList(Arrays.asList("一号楼业主群", "二号楼业主群"));
        FuncRun.pick(activity, groups);
        ((EditText) activity.findViewById(R.id.et_message)).setText("本周六上午停水");

        String result = FuncRun.run(activity.findViewById(R.id.btn_next));

        assertTrue(result, result.startsWith("已完成，共处理3个目标（共3个），内容：本周六上午停水"));
        GroupNoticeParam given = FuncRun.given(401);
        assertEquals(Arrays.asList("一号楼业主群", "二号楼业主群"), given.getSelectWhoModel().getWhiteGroupList());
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

package com.belnetia.wsapp.ui.activity.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.belnetia.pluginbase.model.GroupInviteParam;
import com.belnetia.wsapp.R;
import com.belnetia.wsapp.ui.activity.FuncRun;
import com.belnetia.wsapp.ui.activity.FuncRunBase;
import com.belnetia.wsapp.ui.widget.LabelsView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class GroupInviteActivityTest extends FuncRunBase {
    private GroupInviteActivity open() {
        Activity caller = FuncRun.caller();
        GroupInviteActivity.launch(caller);
        return FuncRun.start(GroupInviteActivity.class, shadowOf(caller).getNextStartedActivity());
    }

    private static View label(Activity activity, String name) {
        LabelsView labels = activity.findViewById(R.id.lv_labels);
        return labels.getChildAt(labels.getLabels().indexOf(name));
    }

    @Test
    public void invitesTheFriendsOfADetectedLabel() throws Exception {
        GroupInviteActivity activity = open();
        // label detection (function 1001) reads the friends' labels from WeChat
        FuncRun.detect(activity, activity.findViewById(R.id.bt_select_empty));
        FuncRun.click(label(activity, "同学"));

        String result = FuncRun.run(activity.findViewById(R.id.bt_save));

        // the two friends labelled 同学
        assertTrue(result, result.startsWith("已完成，共处理2个目标（共2个）"));
        GroupInviteParam given = FuncRun.given(421);
        assertEquals(2, given.getSelectWhoModel().getToWho());
        assertEquals(Arrays.asList("同学"), given.getSelectWhoModel().getWhiteFriendSignList());
    }

    @Test
    public void refusesToInviteWithoutALabel() throws Exception {
        GroupInviteActivity activity = open();
        FuncRun.refused(activity.findViewById(R.id.bt_save), "请选择有效可发送的好友标签");
    }
}

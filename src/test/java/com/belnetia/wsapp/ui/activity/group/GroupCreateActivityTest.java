package com.belnetia.wsapp.ui.activity.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.belnetia.pluginbase.model.GroupCreateParam;
import com.belnetia.wsapp.R;
import com.belnetia.wsapp.ui.activity.FuncRun;
import com.belnetia.wsapp.ui.activity.FuncRunBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class GroupCreateActivityTest extends FuncRunBase {
    private GroupCreateActivity open() {
        Activity caller = FuncRun.caller();
        GroupCreateActivity.launch(caller);
        return FuncRun.open(caller, GroupCreateActivity.class);
    }

    private static void fill(Activity activity, String name, String members, String count, String start, String interval) {
        ((EditText) activity.findViewById(R.id.et_group_name)).setText(name);
        ((EditText) activity.findViewById(R.id.et_init_members)).setText(members);
        ((EditText) activity.findViewById(R.id.et_create_count)).setText(count);
        ((EditText) activity.findViewById(R.id.et_start_number)).setText(start);
        ((EditText) activity.findViewById(R.id.et_interval)).setText(interval);
    }

    @Test
    public void createsGroupsUpToTheFreeTrialLimit() throws Exception {
        GroupCreateActivity activity = open();
        fill(activity, "读书会{#}群", "张三#李四", "5", "10", "2");

        String result = FuncRun.run(activity.findViewById(R.id.tv_start));

        // 5 groups asked for, 3 free uses left
        assertTrue(result, result.startsWith("已完成，共处理3个目标（共3个）"));
        GroupCreateParam given = FuncRun.given(411);
        assertEquals("读书会{#}群", given.getGroupName());
        assertEquals(new HashSet<>(Arrays.asList("张三", "李四")), given.getInitMemberList());
        assertEquals(10, given.getStartNumber());
        assertEquals(2, given.getInterval());
        assertEquals(3, given.getCreateCount());
    }

    @Test
    public void refusesMissingNameMembersAndNonPositiveNumbers() throws Exception {
        GroupCreateActivity activity = open();
        fill(activity, "", "张三#李四", "5", "1", "1");
        FuncRun.refused(activity.findViewById(R.id.tv_start), "请输入群名");
        fill(activity, "读书会{#}群", "张三", "5", "1", "1");
        FuncRun.refused(activity.findViewById(R.id.tv_start), "请输入创建群时选择的好友，至少需要2位");
        fill(activity, "读书会{#}群", "张三#李四", "0", "1", "1");
        FuncRun.refused(activity.findViewById(R.id.tv_start), "请输入建群总数量，必须是大于0的正整数");
        fill(activity, "读书会{#}群", "张三#李四", "5", "0", "1");
        FuncRun.refused(activity.findViewById(R.id.tv_start), "请输入开始序号，必须是大于0的正整数");
        fill(activity, "读书会{#}群", "张三#李四", "5", "1", "0");
        FuncRun.refused(activity.findViewById(R.id.tv_start), "请输入间隔数字，必须是大于0的正整数");
    }
}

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

import app.engine.FunctionHelper;

@RunWith(RobolectricTestRunner.class)
public class GroupMemberRemoveActivityTest extends FuncRunBase {
    @Test
    public void removesTheMembersAsFunction422() throws Exception {
        Activity caller = FuncRun.caller();
        GroupMemberRemoveActivity.launch(caller);
        GroupMemberRemoveActivity activity = FuncRun.open(caller, GroupMemberRemoveActivity.class);
        ((EditText) activity.findViewById(R.id.et_group_name)).setText("读书会{#}群");
        ((EditText) activity.findViewById(R.id.et_init_members)).setText("王五#赵六");
        ((EditText) activity.findViewById(R.id.et_create_count)).setText("2");

        String result = FuncRun.run(activity.findViewById(R.id.tv_start));

        assertEquals(422, FunctionHelper.get().getFuncType());
        assertTrue(result, result.startsWith("已完成，共处理2个目标（共2个）"));
        GroupCreateParam given = FuncRun.given(422);
        assertEquals(422, given.getFuncType());
        assertEquals(new HashSet<>(Arrays.asList("王五", "赵六")), given.getInitMemberList());
        assertEquals(3, given.getMaxCount());
    }
}

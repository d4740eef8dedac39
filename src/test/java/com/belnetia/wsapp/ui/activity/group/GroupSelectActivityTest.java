package com.belnetia.wsapp.ui.activity.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.belnetia.pluginbase.model.GroupModel;
import com.belnetia.wsapp.R;
import com.belnetia.wsapp.ui.activity.FuncRun;
import com.belnetia.wsapp.ui.activity.FuncRunBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.util.PrefsHelper;

/** Picking groups with the name and member-count filters (GroupSelectActivity, GroupCombSelectActivity). */
@RunWith(RobolectricTestRunner.class)
public class GroupSelectActivityTest extends FuncRunBase {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        PrefsHelper.saveGroupCheckAll(app, new ArrayList<>(Arrays.asList(
                new GroupModel(1003, "客户一群", 120), new GroupModel(1003, "客户二群", 80), new GroupModel(1003, "张三,李四", 3))));
    }

    private static List<String> names(List<GroupModel> groups) {
        List<String> names = new ArrayList<>();
        for (GroupModel group : groups) {
            names.add(group.name);
        }
        return names;
    }

    @Test
    public void keepsNamedGroupsAboveTheMemberCountAndReturnsTheTickedOnes() throws Exception {
        Activity caller = FuncRun.caller();
        GroupSelectActivity.start29(caller, 2, 203);
        GroupSelectActivity activity = FuncRun.open(caller, GroupSelectActivity.class);

        FuncRun.click(activity.findViewById(R.id.tv_has_name));
        FuncRun.click(activity.findViewById(R.id.tv_group_num));
        Dialog minimum = ShadowDialog.getLatestDialog();
        ((EditText) minimum.findViewById(R.id.et_num)).setText("100");
        FuncRun.click(minimum.findViewById(R.id.dlg_right_btn));
        FuncRun.click(activity.findViewById(R.id.tv_select_all));
        FuncRun.click(activity.findViewById(R.id.btn_next));

        assertEquals(100001, shadowOf(activity).getResultCode());
        @SuppressWarnings("unchecked")
        List<GroupModel> chosen = (List<GroupModel>) shadowOf(activity).getResultIntent().getSerializableExtra("Select_Group_List");
        assertEquals(Arrays.asList("客户一群"), names(chosen));
        assertEquals(Arrays.asList("客户一群"), names(PrefsHelper.getGroupSelectedAll(app, 203)));
    }

    @Test
    public void combinationPickerStaysOpenUntilAGroupIsTicked() throws Exception {
        Activity caller = FuncRun.caller();
        GroupCombSelectActivity.start(caller, 2, 203);
        GroupCombSelectActivity activity = FuncRun.open(caller, GroupCombSelectActivity.class);

        ShadowToast.reset();
        FuncRun.click(activity.findViewById(R.id.btn_next));
        assertTrue(ShadowToast.showedToast("请勾选要发送的群聊"));
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getResultIntent());

        FuncRun.click(GroupCombMgntActivityTest.row(activity, "客户二群"));
        FuncRun.click(activity.findViewById(R.id.btn_next));
        assertTrue(activity.isFinishing());
        Intent result = shadowOf(activity).getResultIntent();
        @SuppressWarnings("unchecked")
        List<GroupModel> chosen = (List<GroupModel>) result.getSerializableExtra("Select_Group_List");
        assertEquals(Arrays.asList("客户二群"), names(chosen));
    }
}

package com.belnetia.wsapp.ui.activity.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belnetia.pluginbase.model.GroupCombModel;
import com.belnetia.pluginbase.model.SelectWhoModel;
import com.belnetia.wsapp.R;
import com.belnetia.wsapp.ui.activity.FuncRun;
import com.belnetia.wsapp.ui.activity.FuncRunBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import app.util.PrefsHelper;

@RunWith(RobolectricTestRunner.class)
public class GroupCombMgntActivityTest extends FuncRunBase {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
    }

    /** Button 204 on the home screen. */
    private GroupCombMgntActivity open() {
        Activity caller = FuncRun.caller();
        GroupCombMgntActivity.launch(caller, 203);
        return FuncRun.start(GroupCombMgntActivity.class, shadowOf(caller).getNextStartedActivity());
    }

    /** The tap target of the list row showing this name. */
    static View row(Activity activity, String name) {
        RecyclerView list = activity.findViewById(R.id.listView);
        int width = View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY);
        int height = View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY);
        list.measure(width, height);
        list.layout(0, 0, 1080, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View item = list.getChildAt(i);
            ArrayList<View> found = new ArrayList<>();
            item.findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) {
                return item.findViewById(R.id.ll_container);
            }
        }
        throw new AssertionError("no row " + name);
    }

    @Test
    public void buildsACombinationFromDetectedGroupsAndReturnsItsGroups() throws Exception {
        GroupCombMgntActivity mgnt = open();
        assertEquals(View.VISIBLE, mgnt.findViewById(R.id.tv_empty).getVisibility());
        // a combination is made of detected groups: none yet
        assertEquals(View.GONE, mgnt.findViewById(R.id.tv_create).getVisibility());
        String found = FuncRun.detect(mgnt, mgnt.findViewById(R.id.tv_check));
        assertTrue(found, found.startsWith("已完成，共处理3个目标（共3个）"));
        assertEquals(View.VISIBLE, mgnt.findViewById(R.id.tv_create).getVisibility());

        FuncRun.click(mgnt.findViewById(R.id.tv_create));
        ShadowActivity.IntentForResult request = shadowOf(mgnt).getNextStartedActivityForResult();
        GroupCombDetailActivity detail = FuncRun.start(GroupCombDetailActivity.class, request.intent);
        ((EditText) detail.findViewById(R.id.et_group_comb_name)).setText("客户");
        FuncRun.click(row(detail, "客户一群"));
        FuncRun.click(row(detail, "客户二群"));
        assertEquals("选择群(2)", ((TextView) detail.findViewById(R.id.tv_selected_groups)).getText().toString());
        // a search that hides one chosen group does not drop it from the saved combination
        ((EditText) detail.findViewById(R.id.et_group_name)).setText("二");
        FuncRun.click(detail.findViewById(R.id.rightText));
        assertTrue(detail.isFinishing());
        shadowOf(mgnt).receiveResult(request.intent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());

        assertEquals("群数量：2", ((TextView) row(mgnt, "客户").findViewById(R.id.tv_subtitle)).getText().toString());
        FuncRun.click(row(mgnt, "客户"));
        FuncRun.click(mgnt.findViewById(R.id.btn_sure));

        assertEquals(100001, shadowOf(mgnt).getResultCode());
        SelectWhoModel chosen = (SelectWhoModel) shadowOf(mgnt).getResultIntent().getSerializableExtra("selectWhoModel");
        assertEquals(new HashSet<>(Arrays.asList("客户一群", "客户二群")), new HashSet<>(chosen.getWhiteGroupList()));
    }

    @Test
    public void editsAndDeletesFromTheLongPressMenu() throws Exception {
        GroupCombModel comb = new GroupCombModel("家人", new ArrayList<>(Arrays.asList("家人群")));
        PrefsHelper.saveGroupComb(app, comb);
        GroupCombMgntActivity mgnt = open();

        row(mgnt, "家人").performLongClick();
        PopupWindow menu = shadowOf(app).getLatestPopupWindow();
        FuncRun.click(menu.getContentView().findViewById(R.id.select_1));
        Intent edit = shadowOf(mgnt).getNextStartedActivityForResult().intent;
        assertEquals(comb.getSid(), edit.getStringExtra("groupCombId"));

        row(mgnt, "家人").performLongClick();
        FuncRun.click(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.select_2));
        Dialog confirm = ShadowDialog.getLatestDialog();
        FuncRun.click(confirm.findViewById(R.id.dlg_right_btn));
        assertTrue(PrefsHelper.getGroupCombList(app).isEmpty());
        assertEquals(View.VISIBLE, mgnt.findViewById(R.id.tv_empty).getVisibility());
    }

    @Test
    public void refusesACombinationWithoutNameOrGroups() throws Exception {
        GroupCombMgntActivity mgnt = open();
        FuncRun.detect(mgnt, mgnt.findViewById(R.id.tv_check));
        FuncRun.click(mgnt.findViewById(R.id.tv_create));
        Intent request = shadowOf(mgnt).getNextStartedActivityForResult().intent;
        GroupCombDetailActivity detail = FuncRun.start(GroupCombDetailActivity.class, request);

        ShadowToast.reset();
        FuncRun.click(detail.findViewById(R.id.rightText));
        assertTrue(ShadowToast.showedToast("请输入群组名称"));
        ((EditText) detail.findViewById(R.id.et_group_comb_name)).setText("客户");
        FuncRun.click(detail.findViewById(R.id.rightText));
        assertTrue(ShadowToast.showedToast("请选择群聊"));
        assertTrue(PrefsHelper.getGroupCombList(app).isEmpty());
    }
}

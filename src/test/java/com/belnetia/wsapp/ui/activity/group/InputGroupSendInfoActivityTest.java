package com.belnetia.wsapp.ui.activity.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.belnetia.wsapp.R;
import com.belnetia.wsapp.ui.activity.FuncRun;
import com.belnetia.wsapp.ui.activity.FuncRunBase;
import com.belnetia.wsapp.ui.widget.LabelsView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import app.engine.FunctionHelper;

/** The article / mini-program / official-account send: message, then to friends by label or to groups. */
@RunWith(RobolectricTestRunner.class)
public class InputGroupSendInfoActivityTest extends FuncRunBase {
    private InputGroupSendInfoActivity open(int type) {
        Activity caller = FuncRun.caller();
        InputGroupSendInfoActivity.start(caller, type);
        return FuncRun.open(caller, InputGroupSendInfoActivity.class);
    }

    /** The speed row of the time widget, answered with the 3X choice. */
    private static void chooseSpeed3x(Activity activity) {
        FuncRun.click(activity.findViewById(R.id.time_widget).findViewById(R.id.ll_container));
        Dialog speed = ShadowDialog.getLatestDialog();
        FuncRun.click(speed.findViewById(R.id.rl_select_3));
        FuncRun.click(speed.findViewById(R.id.dlg_right_btn));
    }

    @Test
    public void sendsAnArticleToAllDetectedGroups() throws Exception {
        InputGroupSendInfoActivity input = open(50);
        ((EditText) input.findViewById(R.id.et_message)).setText("春季新品介绍");
        chooseSpeed3x(input);
        FuncRun.click(input.findViewById(R.id.btn_group));
        FuncRun.click(input.findViewById(R.id.bt_next));

        Intent next = shadowOf(input).getNextStartedActivity();
        assertEquals(GroupSendToWhoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("春季新品介绍", next.getStringExtra("message"));
        assertEquals(3, next.getIntExtra("period", -1));
        GroupSendToWhoActivity who = FuncRun.start(GroupSendToWhoActivity.class, next);
        // group detection (function 1003) reads the groups from WeChat
        FuncRun.detect(who, who.findViewById(R.id.bt_check));
        assertEquals(Arrays.asList("客户一群", "客户二群", "王五,赵六"), ((LabelsView) who.findViewById(R.id.lables_view)).getLabels());

        String result = FuncRun.run(who.findViewById(R.id.bt_save));

        // the group article send is function 52
        assertEquals(52, FunctionHelper.get().getFuncType());
        assertTrue(result, result.startsWith("已完成"));
    }

    @Test
    public void sendsAnArticleToFriendsOfTheChosenLabelWithTheChosenSpeed() throws Exception {
        InputGroupSendInfoActivity input = open(50);
        ((EditText) input.findViewById(R.id.et_message)).setText("春季新品介绍");
        chooseSpeed3x(input);
        FuncRun.click(input.findViewById(R.id.bt_next));

        Intent next = shadowOf(input).getNextStartedActivity();
        assertEquals(FriendSendToWhoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3, next.getIntExtra("period", -1));
        FriendSendToWhoActivity who = FuncRun.start(FriendSendToWhoActivity.class, next);
        // label detection (function 1001) reads the friends' labels from WeChat
        FuncRun.detect(who, who.findViewById(R.id.bt_select_empty));
        FuncRun.click(who.findViewById(R.id.rl_select));
        LabelsView labelsView = who.findViewById(R.id.lv_labels);
        FuncRun.click(labelsView.getChildAt(labelsView.getLabels().indexOf("客户")));

        String result = FuncRun.run(who.findViewById(R.id.bt_save));

        // with a label chosen the friend article send is function 51
        assertEquals(51, FunctionHelper.get().getFuncType());
        assertTrue(result, result.startsWith("已完成"));
    }
}

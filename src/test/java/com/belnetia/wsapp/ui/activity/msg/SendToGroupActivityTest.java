package com.belnetia.wsapp.ui.activity.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.belnetia.pluginbase.model.BatchSendParam;
import com.belnetia.pluginbase.model.SelectWhoModel;
import com.belnetia.wsapp.R;
import com.belnetia.wsapp.ui.activity.FuncRun;
import com.belnetia.wsapp.ui.activity.FuncRunBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SendToGroupActivityTest extends FuncRunBase {
    /** What the group combination screen answers: the groups of the ticked combinations. */
    private static SelectWhoModel groups(String... names) {
        SelectWhoModel model = new SelectWhoModel();
        model.setLimitScope(14);
        model.setWhiteGroupList(Arrays.asList(names));
        return model;
    }

    @Test
    public void sendsTwoTextsToGroupsOfChosenCombinations() throws Exception {
        Activity caller = FuncRun.caller();
        SendToGroupActivity.start(caller);
        SendToGroupActivity activity = FuncRun.open(caller, SendToGroupActivity.class);
        FuncRun.click(activity.findViewById(R.id.tv_text_send_type));
        Dialog type = ShadowDialog.getLatestDialog();
        FuncRun.click(type.findViewById(R.id.rl_select_3));
        FuncRun.click(type.findViewById(R.id.dlg_right_btn));
        ((EditText) activity.findViewById(R.id.et_message)).setText("早上好");
        FuncRun.click(activity.findViewById(R.id.radio_text_2));
        ((EditText) activity.findViewById(R.id.et_message)).setText("今日上新");
        FuncRun.pick(activity, groups("一群", "二群"));

        String result = FuncRun.run(activity.findViewById(R.id.tv_send));

        assertTrue(result, result.startsWith("已完成，共处理2个目标（共2个），内容：早上好"));
        BatchSendParam given = FuncRun.given(203);
        assertEquals(3, given.getTextSendType());
        assertEquals("今日上新", given.getMessage2());
        assertEquals(Arrays.asList("一群", "二群"), given.getSelectWhoModel().getWhiteGroupList());
    }

    @Test
    public void refusesWithoutGroupsOrLoopTimes() throws Exception {
        Activity caller = FuncRun.caller();
        SendToGroupActivity.start(caller);
        SendToGroupActivity activity = FuncRun.open(caller, SendToGroupActivity.class);
        TextView send = activity.findViewById(R.id.tv_send);
        ((EditText) activity.findViewById(R.id.et_message)).setText("早上好");
        FuncRun.refused(send, "请选择需要发送的群聊");

        FuncRun.pick(activity, groups("一群"));
        activity.findViewById(R.id.s_loop_send).performClick();
        ((EditText) activity.findViewById(R.id.et_loop_times)).setText("0");
        FuncRun.refused(send, "你选择了循环发送，但是没有设置循环次数，请输入大于 0 的整数");
    }
}

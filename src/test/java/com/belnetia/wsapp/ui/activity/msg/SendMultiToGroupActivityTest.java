package com.belnetia.wsapp.ui.activity.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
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

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SendMultiToGroupActivityTest extends FuncRunBase {
    @Test
    public void forwardsRecentMessagesToGroupsOfChosenCombinations() throws Exception {
        Activity caller = FuncRun.caller();
        SendMultiToGroupActivity.start(caller);
        SendMultiToGroupActivity activity = FuncRun.open(caller, SendMultiToGroupActivity.class);
        FuncRun.click(activity.findViewById(R.id.tv_send_each));
        ((EditText) activity.findViewById(R.id.et_message)).setText("转发两条");
        // a number too large for an int leaves the interval as it was
        TextView interval = activity.findViewById(R.id.et_loop_interval);
        int minutes = Integer.parseInt(interval.getText().toString());
        interval.setText("99999999999");
        SelectWhoModel groups = new SelectWhoModel();
        groups.setLimitScope(14);
        groups.setWhiteGroupList(Arrays.asList("一群", "二群"));
        FuncRun.pick(activity, groups);

        String result = FuncRun.run(activity.findViewById(R.id.tv_send));

        assertTrue(result, result.startsWith("已完成，共处理2个目标（共2个），内容：转发两条"));
        BatchSendParam given = FuncRun.given(207);
        assertEquals(1, given.getTransmitType());
        assertEquals(minutes, given.getLoopMinutes());
        assertEquals(Arrays.asList("一群", "二群"), given.getSelectWhoModel().getWhiteGroupList());
    }
}

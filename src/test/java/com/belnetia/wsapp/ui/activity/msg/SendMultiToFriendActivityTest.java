package com.belnetia.wsapp.ui.activity.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.belnetia.pluginbase.model.BatchSendParam;
import com.belnetia.wsapp.R;
import com.belnetia.wsapp.ui.activity.FuncRun;
import com.belnetia.wsapp.ui.activity.FuncRunBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SendMultiToFriendActivityTest extends FuncRunBase {
    @Test
    public void forwardsRecentMessagesCombinedToAsManyFriendsAsSet() throws Exception {
        Activity caller = FuncRun.caller();
        SendMultiToFriendActivity.launch(caller);
        SendMultiToFriendActivity activity = FuncRun.open(caller, SendMultiToFriendActivity.class);
        FuncRun.click(activity.findViewById(R.id.tv_send_comb));
        ((EditText) activity.findViewById(R.id.tv_send_count)).setText("2");
        ((EditText) activity.findViewById(R.id.et_message)).setText("最近三条");

        String result = FuncRun.run(activity.findViewById(R.id.tv_send));

        assertTrue(result, result.startsWith("已完成，共处理2个目标（共2个），内容：最近三条"));
        BatchSendParam given = FuncRun.given(206);
        assertEquals(2, given.getTransmitType());
        assertEquals(2, given.getMaxCount());
    }
}

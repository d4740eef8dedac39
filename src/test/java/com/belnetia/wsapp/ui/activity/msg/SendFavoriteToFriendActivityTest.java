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

@RunWith(RobolectricTestRunner.class)
public class SendFavoriteToFriendActivityTest extends FuncRunBase {
    @Test
    public void sendsFavoriteToAsManyFriendsAsSet() throws Exception {
        Activity caller = FuncRun.caller();
        SendFavoriteToFriendActivity.launch(caller);
        SendFavoriteToFriendActivity activity = FuncRun.open(caller, SendFavoriteToFriendActivity.class);
        ((EditText) activity.findViewById(R.id.tv_send_count)).setText("2");
        ((EditText) activity.findViewById(R.id.et_message)).setText("收藏的第一条");

        String result = FuncRun.run(activity.findViewById(R.id.tv_send));

        assertTrue(result, result.startsWith("已完成，共处理2个目标（共2个），内容：收藏的第一条"));
        BatchSendParam given = FuncRun.given(216);
        assertEquals(2, given.getMaxCount());
        assertEquals(1, given.getSelectWhoModel().getToWho());
    }

    @Test
    public void refusesPartialFriendsWithoutLabelsAndLoopWithoutInterval() throws Exception {
        Activity caller = FuncRun.caller();
        SendFavoriteToFriendActivity.launch(caller);
        SendFavoriteToFriendActivity activity = FuncRun.open(caller, SendFavoriteToFriendActivity.class);
        TextView send = activity.findViewById(R.id.tv_send);
        SelectWhoModel none = new SelectWhoModel();
        none.setToWho(2);
        FuncRun.pick(activity, none);
        FuncRun.refused(send, "请选择需要发送的好友");

        FuncRun.pick(activity, new SelectWhoModel());
        activity.findViewById(R.id.s_loop_send).performClick();
        ((EditText) activity.findViewById(R.id.et_loop_interval)).setText("0");
        FuncRun.refused(send, "你选择了循环发送，但是没有设置时间间隔，请输入大于 0 的整数");
    }
}

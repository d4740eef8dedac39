package com.belnetia.wsapp.ui.activity.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.belnetia.pluginbase.model.SelectWhoModel;
import com.belnetia.pluginbase.model.TransmitParamModel;
import com.belnetia.wsapp.R;
import com.belnetia.wsapp.ui.activity.FuncRun;
import com.belnetia.wsapp.ui.activity.FuncRunBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class TransmitActivityTest extends FuncRunBase {
    private TransmitActivity open(int button) {
        Activity caller = FuncRun.caller();
        TransmitActivity.start33(caller, button);
        return FuncRun.open(caller, TransmitActivity.class);
    }

    private static SelectWhoModel who(int selectType, int toWho, String... names) {
        SelectWhoModel model = new SelectWhoModel();
        model.setSelectType(selectType);
        model.setToWho(toWho);
        if (selectType == 7) {
            model.setWhiteGroupList(new ArrayList<>(Arrays.asList(names)));
        } else {
            model.setWhiteFriendSignList(new ArrayList<>(Arrays.asList(names)));
            model.setBlackFriendSignList(new ArrayList<>(Arrays.asList(names)));
        }
        return model;
    }

    @Test
    public void superForwardToChosenGroupsHandsTheForwardParameters() throws Exception {
        TransmitActivity activity = open(211);
        // 热门模板页（H5）返回所选消息
        FuncRun.click(activity.findViewById(R.id.tv_msg_templet));
        Intent template = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(template, Activity.RESULT_OK, new Intent().putExtra("message", "转发这条"));
        FuncRun.pick(activity, who(7, 2, "客户一群", "客户二群"));

        String result = FuncRun.run(activity.findViewById(R.id.tv_start));

        assertTrue(result, result.startsWith("已完成，共处理2个目标（共2个），内容：转发这条"));
        TransmitParamModel given = FuncRun.given(90);
        assertEquals(7, given.getSelectType());
        assertEquals(Arrays.asList("客户一群", "客户二群"), given.getGroupSendList());
        assertEquals("转发这条", given.getMessage());
    }

    @Test
    public void forwardsToTheFriendsOfTheChosenLabel() throws Exception {
        TransmitActivity activity = open(212);
        SelectWhoModel customers = who(6, 2, "客户");
        customers.setBlackFriendSignList(new ArrayList<>());
        FuncRun.pick(activity, customers);

        String result = FuncRun.run(activity.findViewById(R.id.tv_start));

        // 张三 and 李四 carry the label in WeChat
        assertTrue(result, result.startsWith("已完成，共处理2个目标（共2个）"));
        assertEquals("客户", ((TransmitParamModel) FuncRun.given(150)).getSendSigns());
    }

    @Test
    public void refusesGroupsNotChosenAndLabelsAllAvoided() throws Exception {
        TransmitActivity activity = open(212);
        TextView start = activity.findViewById(R.id.tv_start);
        FuncRun.pick(activity, who(7, 2));
        FuncRun.refused(start, "请选择需要发送的群聊");

        FuncRun.pick(activity, who(6, 2, "客户"));
        FuncRun.refused(start, "请选择有效可发送的标签");
    }
}

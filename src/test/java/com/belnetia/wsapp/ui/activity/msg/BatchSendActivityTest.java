package com.belnetia.wsapp.ui.activity.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belnetia.pluginbase.model.BatchSendParam;
import com.belnetia.pluginbase.model.SelectWhoModel;
import com.belnetia.wsapp.R;
import com.belnetia.wsapp.TestSupport;
import com.belnetia.wsapp.ui.activity.FuncRun;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BatchSendActivityTest {
    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    @Before
    public void setUp() throws Exception {
        FuncRun.prepare(true);
    }

    @Test
    public void sendsTextToChosenGroups() throws Exception {
        Activity caller = FuncRun.caller();
        BatchSendActivity.launch(caller);
        BatchSendActivity activity = FuncRun.open(caller, BatchSendActivity.class);
        ((EditText) activity.findViewById(R.id.et_message)).setText("新品到货");
        SelectWhoModel groups = new SelectWhoModel();
        groups.setSelectType(7);
        groups.setToWho(2);
        groups.setWhiteGroupList(Arrays.asList("客户一群", "客户二群"));
        FuncRun.pick(activity, groups);

        String result = FuncRun.run(activity.findViewById(R.id.tv_send));

        assertTrue(result, result.startsWith("已完成，共处理2个目标（共2个），内容：新品到货"));
        BatchSendParam given = FuncRun.given(201);
        assertEquals(Arrays.asList("客户一群", "客户二群"), given.getSelectWhoModel().getWhiteGroupList());
        assertEquals("新品到货", given.getMessage());
    }

    @Test
    public void refusesEmptyContentAndEmptyCardWxid() throws Exception {
        Activity caller = FuncRun.caller();
        BatchSendActivity.launch(caller);
        BatchSendActivity activity = FuncRun.open(caller, BatchSendActivity.class);
        FuncRun.refused(activity.findViewById(R.id.tv_send), "请输入发送的内容");

        // 名片：微信号不能为空
        FuncRun.click(activity.findViewById(R.id.iv_operate));
        RecyclerView operations = activity.findViewById(R.id.rv_operate);
        operations.measure(0, 0);
        operations.layout(0, 0, 1000, 1000);
        FuncRun.click(operations.findViewHolderForAdapterPosition(2).itemView);
        Dialog card = ShadowDialog.getLatestDialog();
        ShadowToast.reset();
        FuncRun.click(card.findViewById(R.id.dlg_right_btn));
        assertTrue(ShadowToast.showedToast("微信号不能为空"));
        assertTrue(card.isShowing());
        ((EditText) card.findViewById(R.id.et_wxid)).setText("wx_card01");
        FuncRun.click(card.findViewById(R.id.dlg_right_btn));
        assertEquals("wx_card01", ((TextView) activity.findViewById(R.id.tv_link_title)).getText().toString());
    }
}

package com.belnetia.wsapp.ui.activity.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.belnetia.pluginbase.model.BatchSendParam;
import com.belnetia.wsapp.R;
import com.belnetia.wsapp.TestSupport;
import com.belnetia.wsapp.ui.activity.FuncRun;
import com.belnetia.wsapp.ui.activity.FuncRunBase;
import com.belnetia.wsapp.ui.activity.ToWhoActivity;
import com.belnetia.wsapp.ui.activity.group.BatchSendGroupActivity1Test;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import app.util.PrefsHelper;

@RunWith(RobolectricTestRunner.class)
public class BatchSendActivityTest extends FuncRunBase {
    @Test
    public void sendsTextToGroupsDetectedAndChosenInThePicker() throws Exception {
        BatchSendActivity activity = FuncRun.fromHome("消息群发", BatchSendActivity.class);
        ((EditText) activity.findViewById(R.id.et_message)).setText("新品到货");
        ToWhoActivity picker = FuncRun.picker(activity);
        ((ViewPager) picker.findViewById(R.id.view_pager)).setCurrentItem(1);
        TestSupport.idle();
        View page = picker.groupFragment.getView();
        // 检测群聊：插件的 1003 功能读出微信里的三个群
        String found = FuncRun.detect(picker, page.findViewById(R.id.tv_check));
        assertTrue(found, found.startsWith("已完成，共处理3个目标（共3个）"));
        FuncRun.click(page.findViewById(R.id.rl_select));
        ShadowToast.reset();
        FuncRun.click(page.findViewById(R.id.bt_save));
        assertTrue(ShadowToast.showedToast("请选择需要发送的群聊"));
        RecyclerView list = page.findViewById(R.id.listView);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        FuncRun.click(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_container));
        FuncRun.click(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ll_container));
        FuncRun.click(page.findViewById(R.id.bt_save));
        FuncRun.answer(activity, picker);
        assertEquals("部分群聊", ((TextView) activity.findViewById(R.id.select_who_widget).findViewById(R.id.tv_subtitle)).getText().toString());

        String result = FuncRun.run(activity.findViewById(R.id.tv_send));

        assertTrue(result, result.startsWith("已完成，共处理2个目标（共2个），内容：新品到货"));
        BatchSendParam given = FuncRun.given(201);
        assertEquals(Arrays.asList("客户一群", "客户二群"), given.getSelectWhoModel().getWhiteGroupList());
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

    @Test
    public void picturesPickedLaterJoinTheStoredOnes() throws Exception {
        BatchSendActivity activity = FuncRun.fromHome("消息群发", BatchSendActivity.class);
        activity.onActivityResult(1002, 1004, BatchSendGroupActivity1Test.picked(BatchSendGroupActivity1Test.picture("a.png")));
        // 图片 again: the stored picture stays and the picker is asked only for the free slots
        FuncRun.click(activity.findViewById(R.id.iv_operate));
        RecyclerView operations = activity.findViewById(R.id.rv_operate);
        operations.measure(0, 0);
        operations.layout(0, 0, 1000, 1000);
        FuncRun.click(operations.findViewHolderForAdapterPosition(0).itemView);
        activity.onActivityResult(1002, 1004, BatchSendGroupActivity1Test.picked(BatchSendGroupActivity1Test.picture("b.png")));

        assertEquals(2, PrefsHelper.getRunParamOfClass(activity, 201, BatchSendParam.class).getPicList().size());
    }
}

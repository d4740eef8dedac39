package com.belnetia.wsapp.ui.activity.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belnetia.pluginbase.model.BatchSendParam;
import com.belnetia.pluginbase.model.SelectWhoModel;
import com.belnetia.wsapp.R;
import com.belnetia.wsapp.ui.activity.FuncRun;
import com.belnetia.wsapp.ui.activity.FuncRunBase;
import com.belnetia.wsapp.ui.activity.ToWhoActivity;
import com.belnetia.wsapp.ui.widget.LabelsView;
import com.lzy.imagepicker.bean.ImageItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class SendToFriendActivityTest extends FuncRunBase {
    /** In the picker the user detects the friend labels (plugin function 1001) and picks 客户. */
    private static void pickDetectedLabel(SendToFriendActivity activity) throws Exception {
        ToWhoActivity picker = FuncRun.picker(activity);
        View page = picker.tagFragment.getView();
        String found = FuncRun.detect(picker, page.findViewById(R.id.bt_select_empty));
        assertTrue(found, found.startsWith("已完成，共处理5个目标（共5个）"));
        FuncRun.click(page.findViewById(R.id.rl_select));
        LabelsView labels = page.findViewById(R.id.lv_labels);
        FuncRun.click(labels.getChildAt(labels.getLabels().indexOf("客户")));
        FuncRun.click(page.findViewById(R.id.bt_save));
        FuncRun.answer(activity, picker);
    }

    private static SelectWhoModel noLabel() {
        SelectWhoModel model = new SelectWhoModel();
        model.setSelectType(6);
        model.setToWho(2);
        return model;
    }

    @Test
    public void sendsTextAndPictureToFriendsOfADetectedLabelAsSet() throws Exception {
        SendToFriendActivity activity = FuncRun.fromHome("图文发好友", SendToFriendActivity.class);
        ((EditText) activity.findViewById(R.id.et_message)).setText("周末特价");
        pickDetectedLabel(activity);
        // 相册里选一张图片
        File photo = new File(activity.getCacheDir(), "photo.png");
        ImageIO.write(new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB), "png", photo);
        FuncRun.click(activity.findViewById(R.id.btn_add_pic1));
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        ImageItem item = new ImageItem();
        item.path = photo.getPath();
        shadowOf(activity).receiveResult(picker, 1004, new Intent().putExtra("extra_result_items", new ArrayList<>(Collections.singletonList(item))));
        FuncRun.click(activity.findViewById(R.id.tv_seek_style));
        Dialog seek = ShadowDialog.getLatestDialog();
        FuncRun.click(seek.findViewById(R.id.rl_select_2));
        FuncRun.click(seek.findViewById(R.id.dlg_right_btn));
        FuncRun.click(activity.findViewById(R.id.time_widget).findViewById(R.id.ll_container));
        Dialog period = ShadowDialog.getLatestDialog();
        FuncRun.click(period.findViewById(R.id.rl_select_2));
        FuncRun.click(period.findViewById(R.id.dlg_right_btn));

        String result = FuncRun.run(activity.findViewById(R.id.tv_send));

        assertTrue(result, result.startsWith("已完成，共处理2个目标（共2个），内容：周末特价") && result.endsWith("图片1张"));
        BatchSendParam given = FuncRun.given(202);
        assertEquals("周末特价", given.getMessage());
        assertEquals(2, given.getPeriod());
        assertEquals(2, given.getSeekStyle());
        assertEquals(Collections.singletonList("客户"), given.getSelectWhoModel().getWhiteFriendSignList());
        assertEquals(new HashSet<>(Arrays.asList("张三", "李四")), given.getSelectWhoModel().getIncludeList());
    }

    @Test
    public void refusesIncompleteInput() throws Exception {
        Activity caller = FuncRun.caller();
        SendToFriendActivity.start36(caller);
        SendToFriendActivity activity = FuncRun.open(caller, SendToFriendActivity.class);
        TextView send = activity.findViewById(R.id.tv_send);
        FuncRun.refused(send, "文字和图片至少需要输入 1 项");

        // 文字发送方式 2：至少两段文字
        FuncRun.click(activity.findViewById(R.id.tv_text_send_type));
        Dialog type = ShadowDialog.getLatestDialog();
        FuncRun.click(type.findViewById(R.id.rl_select_2));
        FuncRun.click(type.findViewById(R.id.dlg_right_btn));
        ((EditText) activity.findViewById(R.id.et_message)).setText("第一段");
        FuncRun.refused(send, "文字内容至少需要填入 2 项");
        FuncRun.click(activity.findViewById(R.id.radio_text_2));
        ((EditText) activity.findViewById(R.id.et_message)).setText("第二段");

        FuncRun.pick(activity, noLabel());
        FuncRun.refused(send, "请选择需要发送的好友");

        pickDetectedLabel(activity);
        activity.findViewById(R.id.s_loop_send).performClick();
        ((EditText) activity.findViewById(R.id.et_loop_interval)).setText("0");
        FuncRun.refused(send, "你选择了循环发送，但是没有设置时间间隔，请输入大于 0 的整数");
    }
}

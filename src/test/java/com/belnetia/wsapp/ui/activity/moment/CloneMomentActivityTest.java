package com.belnetia.wsapp.ui.activity.moment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belnetia.pluginbase.model.CloneMomentParam;
import com.belnetia.plugin.WeChat;
import com.belnetia.pluginbase.model.SelectWhoModel;
import com.belnetia.wsapp.R;
import com.belnetia.wsapp.ui.activity.FuncRun;
import com.belnetia.wsapp.ui.activity.FuncRunBase;
import com.belnetia.wsapp.ui.activity.ToWhoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class CloneMomentActivityTest extends FuncRunBase {
    private CloneMomentActivity open() {
        Activity caller = FuncRun.caller();
        CloneMomentActivity.launch(caller);
        return FuncRun.open(caller, CloneMomentActivity.class);
    }

    @Test
    public void clonesTheChosenCountOfAFriendsPhotosFromTheLastThreeDays() throws Exception {
        CloneMomentActivity activity = open();
        SelectWhoModel friend = new SelectWhoModel();
        friend.setLimitScope(13);
        friend.setToWho(2);
        friend.setFriendList(Arrays.asList("老王"));
        FuncRun.pick(activity, friend);
        FuncRun.click(activity.findViewById(R.id.time_three_day));
        FuncRun.click(activity.findViewById(R.id.radio_photo));
        FuncRun.click(activity.findViewById(R.id.radio_number_more));
        Dialog count = ShadowDialog.getLatestDialog();
        ((EditText) count.findViewById(R.id.et_num)).setText("4");
        FuncRun.click(count.findViewById(R.id.dlg_right_btn));
        assertEquals("自定义(4)", ((TextView) activity.findViewById(R.id.radio_number_more)).getText().toString());

        String result = FuncRun.run(activity.findViewById(R.id.btn_start));

        assertTrue(result, result.startsWith("已完成，共处理4个目标（共4个）"));
        CloneMomentParam given = FuncRun.given(312);
        assertEquals(Arrays.asList("老王"), given.getSelectWhoModel().getFriendList());
        assertEquals(CloneMomentParam.Content_Type_Pic, given.getContentType());
        assertEquals(10, given.getCloneCountType());
        Calendar threeDaysAgo = Calendar.getInstance();
        threeDaysAgo.set(Calendar.HOUR_OF_DAY, 0);
        threeDaysAgo.set(Calendar.MINUTE, 0);
        threeDaysAgo.set(Calendar.SECOND, 0);
        threeDaysAgo.set(Calendar.MILLISECOND, 0);
        threeDaysAgo.add(Calendar.DAY_OF_MONTH, -3);
        assertEquals(threeDaysAgo.getTime(), given.getRealStartDate());
    }

    /** The friend picker after a turn of the phone: clearing unticks hidden friends too, "all" sends no list. */
    @Test
    public void friendPickerSendsOnlyTheFriendsLeftTicked() throws Exception {
        CloneMomentActivity activity = open();
        for (int i = 1; i <= 10; i++) {
            WeChat.friends.put("客户" + i, Arrays.asList());
        }
        ToWhoActivity picker = FuncRun.rotate(FuncRun.picker(activity));
        assertEquals(1, ((ViewGroup) picker.findViewById(R.id.ll_container)).getChildCount());
        View page = picker.friendFragment.getView();
        FuncRun.detect(picker, page.findViewById(R.id.tv_select_no_empty_check));
        FuncRun.click(page.findViewById(R.id.rl_select));
        RecyclerView list = page.findViewById(R.id.listView);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        FuncRun.click(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_container));
        FuncRun.click(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ll_container));
        assertEquals(View.VISIBLE, page.findViewById(R.id.rl_search).getVisibility());
        ((EditText) page.findViewById(R.id.et_group_name)).setText("张");
        FuncRun.click(page.findViewById(R.id.tv_clear_select));
        ((EditText) page.findViewById(R.id.et_group_name)).setText("");
        ShadowToast.reset();
        FuncRun.click(page.findViewById(R.id.bt_save));
        assertTrue(ShadowToast.showedToast("你还未选择好友"));

        list.layout(0, 0, 1000, 1000);
        FuncRun.click(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_container));
        FuncRun.click(page.findViewById(R.id.rl_all));
        FuncRun.click(page.findViewById(R.id.bt_save));
        SelectWhoModel chosen = (SelectWhoModel) shadowOf(picker).getResultIntent().getSerializableExtra("selectWhoModel");
        assertEquals(1, chosen.getToWho());
        assertEquals(Arrays.asList(), chosen.getFriendList());
    }
}

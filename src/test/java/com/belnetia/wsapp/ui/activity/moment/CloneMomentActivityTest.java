package com.belnetia.wsapp.ui.activity.moment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.belnetia.pluginbase.model.CloneMomentParam;
import com.belnetia.pluginbase.model.SelectWhoModel;
import com.belnetia.wsapp.R;
import com.belnetia.wsapp.ui.activity.FuncRun;
import com.belnetia.wsapp.ui.activity.FuncRunBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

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
}

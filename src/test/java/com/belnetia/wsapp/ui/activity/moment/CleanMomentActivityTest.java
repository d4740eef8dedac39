package com.belnetia.wsapp.ui.activity.moment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.belnetia.pluginbase.model.CleanMomentParam;
import com.belnetia.wsapp.R;
import com.belnetia.wsapp.ui.activity.FuncRun;
import com.belnetia.wsapp.ui.activity.FuncRunBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class CleanMomentActivityTest extends FuncRunBase {
    private CleanMomentActivity open() {
        Activity caller = FuncRun.caller();
        CleanMomentActivity.launch(caller);
        return FuncRun.open(caller, CleanMomentActivity.class);
    }

    /** Midnight daysAgo days before today. */
    private static Calendar day(int daysAgo) {
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        day.add(Calendar.DAY_OF_MONTH, -daysAgo);
        return day;
    }

    /** Taps the date text and picks the day in the date picker. */
    private static void pickDate(Activity activity, int textId, Calendar day) {
        FuncRun.click(activity.findViewById(textId));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        FuncRun.click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    @Test
    public void cleansTheChosenDaysWithinTheFreeTrialLimit() throws Exception {
        CleanMomentActivity activity = open();
        FuncRun.click(activity.findViewById(R.id.time_customize));
        pickDate(activity, R.id.begindate_text, day(5));
        pickDate(activity, R.id.enddate_text, day(2));

        FuncRun.click(activity.findViewById(R.id.btn_start));
        FuncRun.toControlWindow();
        CleanMomentParam given = FuncRun.given(313);
        // the free-trial limit (3 uses left), and the range from the first day's start to the last day's end
        assertEquals(3, given.getMaxCount());
        assertEquals(10, given.getDateType());
        assertEquals(day(5).getTime(), given.getRealStartDate());
        assertEquals(new Date(day(1).getTimeInMillis() - 1000), given.getRealEndDate());
        String result = FuncRun.startFromControlWindow();

        // the user's moments of 3 and 4 days ago
        assertTrue(result, result.startsWith("已完成，共处理2个目标（共2个）"));
    }

    @Test
    public void keepsTheRangeInOrderAndPresetsCountBackFromToday() throws Exception {
        CleanMomentActivity activity = open();
        TextView begin = activity.findViewById(R.id.begindate_text);
        TextView end = activity.findViewById(R.id.enddate_text);
        FuncRun.click(activity.findViewById(R.id.time_customize));
        pickDate(activity, R.id.begindate_text, day(4));
        String firstDay = begin.getText().toString();

        ShadowToast.reset();
        pickDate(activity, R.id.enddate_text, day(6));
        assertTrue(ShadowToast.showedToast("结束日期不能小于开始日期，请重新选择！"));
        pickDate(activity, R.id.enddate_text, day(3));
        String lastDay = end.getText().toString();
        ShadowToast.reset();
        pickDate(activity, R.id.begindate_text, day(1));
        assertTrue(ShadowToast.showedToast("开始日期不能大于结束日期，请重新选择！"));
        assertEquals(firstDay, begin.getText().toString());
        assertEquals(lastDay, end.getText().toString());

        FuncRun.click(activity.findViewById(R.id.time_three_day));
        FuncRun.click(activity.findViewById(R.id.btn_start));
        FuncRun.toControlWindow();
        CleanMomentParam given = FuncRun.given(313);
        assertEquals(3, given.getDateType());
        assertEquals(day(3).getTime(), given.getRealStartDate());
    }
}

/*
 * Lets the user pick a time range and starts the moment-cleaning function with code 313. Setup
 * loads the saved CleanMomentParam for that code, or builds a default covering all time with an
 * unlimited count, and marks the matching time option. The four options set dateType to 0, 1, 3 or
 * 10; the custom option shows a row with begin and end date pickers whose callbacks check the
 * dates. The working dateType and dates live in fields and reach the param only in
 * applyUsageLimit, which saves it and hands it to FunctionHelper.setParams2.
 */
package com.belnetia.wsapp.ui.activity.moment;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnetia.pluginbase.face.ALog;
import com.belnetia.pluginbase.model.BaseParamModel;
import com.belnetia.pluginbase.model.CleanMomentParam;
import com.belnetia.pluginbase.model.CodeException;
import com.belnetia.wsapp.R;
import com.belnetia.wsapp.ui.activity.BaseFuncActivity;

import app.config2.EventReporter;
import app.config2.ShareTips;
import app.engine.FunctionHelper;
import app.picker.ToastUtils;
import app.util.DeviceUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CleanMomentActivity extends BaseFuncActivity implements View.OnClickListener {

    /**
     * Fixed code that keys the saved param, the help tip and startFunction.
     */
    private int funcType = 313;

    private CleanMomentParam param;
    private TextView allTimeText;
    private TextView oneDayText;
    private TextView threeDayText;
    private TextView customDateText;
    private LinearLayout customLayout;

    private int selectedTimeId;
    /**
     * Working copy of the range choice; param is updated from it only in applyUsageLimit.
     */
    private int dateType;
    private int maxCount;

    private TextView beginDateText;
    private TextView endDateText;
    /**
     * Both dates hold midnight of a day. startDate gets a new object on each change, while endDate
     * is changed in place.
     */
    private Date startDate;
    private Date endDate;
    private DateFormat dateFormat;

    /**
     * Called once during setup, when no option is marked yet. The custom row is hidden first and
     * shown only for type 10; an unknown type marks no option.
     */
    private void restoreTimeSelection() {
        customLayout.setVisibility(View.GONE);
        switch (param.getDateType()) {
            case 0:
                allTimeText.setSelected(true);
                break;
            case 1:
                oneDayText.setSelected(true);
                break;
            case 3:
                threeDayText.setSelected(true);
                break;
            case 10:
                customDateText.setSelected(true);
                customLayout.setVisibility(View.VISIBLE);
                break;

        }
    }

    /**
     * Marks only the clicked option and shows the custom row only for the custom choice, so
     * exactly one of the four is selected afterwards.
     */
    private void selectTimeRange(int id) {
        selectedTimeId = id;
        allTimeText.setSelected(id == R.id.time_all);
        oneDayText.setSelected(id == R.id.time_one_day);
        threeDayText.setSelected(id == R.id.time_three_day);
        customDateText.setSelected(id == R.id.time_customize);
        customLayout.setVisibility(id == R.id.time_customize ? View.VISIBLE : View.GONE);

        switch (id) {
            case R.id.time_all:
                dateType = 0;
                break;
            case R.id.time_one_day:
                dateType = 1;
                break;
            case R.id.time_three_day:
                dateType = 3;
                break;
            case R.id.time_customize:
                dateType = 10;
                break;
        }
    }

    private void initParamAndViews() {
        // A missing saved param gives a default of all time with an Integer.MAX_VALUE count.
        param = BaseParamModel.<CleanMomentParam>get(this, funcType, CleanMomentParam.class);
        if (param == null) {
            param = new CleanMomentParam();
            param.setFuncType(funcType);
            param.setDateType(0);
            param.setMaxCount(Integer.MAX_VALUE);
        }
        dateType = param.getDateType();
        maxCount = param.getMaxCount();

        allTimeText = (TextView) findViewById(R.id.time_all);
        oneDayText = (TextView) findViewById(R.id.time_one_day);
        threeDayText = (TextView) findViewById(R.id.time_three_day);
        customDateText = (TextView) findViewById(R.id.time_customize);
        customLayout = (LinearLayout) findViewById(R.id.time_custom);

        allTimeText.setOnClickListener(this);
        oneDayText.setOnClickListener(this);
        threeDayText.setOnClickListener(this);
        customDateText.setOnClickListener(this);

        // 选择日期
        beginDateText = (TextView) findViewById(R.id.begindate_text);
        endDateText = (TextView) findViewById(R.id.enddate_text);
        beginDateText.setOnClickListener(this);
        endDateText.setOnClickListener(this);
        findViewById(R.id.btn_start).setOnClickListener(this);

        // Has to run after the views are found, because it marks them.
        restoreTimeSelection();

        // Formatting now and parsing it back cuts off the time of day, so 14:35 today becomes
        // today at 00:00. On a parse error both dates fall back to the current instant.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            String time = dateFormat.format(new Date(System.currentTimeMillis()));
            startDate = dateFormat.parse(time);

            time = dateFormat.format(new Date(System.currentTimeMillis()));
            endDate = dateFormat.parse(time);

        } catch (ParseException e) {
            startDate = new Date(System.currentTimeMillis());
            endDate = new Date(System.currentTimeMillis());
        }

        beginDateText.setText(dateFormat.format(startDate));
        endDateText.setText(dateFormat.format(endDate));
    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, CleanMomentActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moment_clean);
        initParamAndViews();
    }

    @Override
    public void onDestroy() {
        EventReporter.reportEventLabel(this, "mob_clean_moments", "key_click", "清理朋友圈_退出页面");
        super.onDestroy();
    }

    @Override
    public void setupToolbar() {
        setLeftImage(R.drawable.btn_back, 0, this);
        setTitleText("清理朋友圈");
        setRightImageWithDot(R.drawable.ic_question_white, 0, this, !ShareTips.isQuestionRead(funcType));
    }

    @Override
    public void applyUsageLimit(int vipLevel, int hisVip, int funcType, int maxCount) {
        // Stores the allowed limit. The param is saved before it is handed over, and a
        // CodeException is only logged.
        param.setMaxCount(maxCount);
        param.setDateType(dateType);
        param.setStartDate(startDate);
        param.setEndDate(endDate);
        param.save(this);

        try {
            FunctionHelper.setParams2(this, param);
        } catch (CodeException e) {
            ALog.e("setFuncParas e=" + e.getMessage());
            ToastUtils.showTextToast("参数异常，message=" + e.getMessage());
        }
    }

    // 结束日期选择回调
    public void onEndDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
        if (DeviceUtils.isFastClick()) return;

        // The picker month starts at 0, so it is increased and both month and day are zero-padded;
        // month index 0 with day 5 gives "01" and "05".
        String dateStr = selectedYear + "-"
                + ((selectedMonth + 1) < 10 ? "0" + (selectedMonth + 1)
                : (selectedMonth + 1))
                + "-"
                + (selectedDay < 10 ? "0" + selectedDay : selectedDay)
                + "";

        try {
            Date tempDate = dateFormat.parse(dateStr);
            // before is strict, so an end day equal to the start day is accepted.
            if (tempDate.before(startDate)) {
                ToastUtils.showTextToast("结束日期不能小于开始日期，请重新选择！");
            } else {
                endDateText.setText(dateStr);
                // Midnight of the picked day; CleanMomentParam.getRealEndDate extends it to the
                // end of that day. The existing endDate object is updated in place.
                endDate.setTime(tempDate.getTime());
            }
        } catch (ParseException e) {
            e.printStackTrace();
            ToastUtils.showTextToast("日期选择异常，请重新选择！");
        }
    }

    // 开始日期选择回调
    public void onBeginDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
        if (DeviceUtils.isFastClick()) return;

        String dateStr = selectedYear + "-"
                + ((selectedMonth + 1) < 10 ? "0" + (selectedMonth + 1)
                : (selectedMonth + 1))
                + "-"
                + (selectedDay < 10 ? "0" + selectedDay : selectedDay)
                + "";

        try {
            Date tempDate = dateFormat.parse(dateStr);
            // Compared with now, so today at midnight passes and any later day is rejected. The
            // start day must also not be after the end day.
            if (tempDate.after(new Date(System.currentTimeMillis()))) {
                ToastUtils.showTextToast("开始日期不能大于今天，请重新选择！");
            } else {
                if (tempDate.after(endDate)) {
                    ToastUtils.showTextToast("开始日期不能大于结束日期，请重新选择！");
                } else {
                    beginDateText.setText(dateStr);
                    startDate = tempDate;
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
            ToastUtils.showTextToast("日期选择异常，请重新选择！");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leftImg:
                finish();
                break;
            case R.id.rightImg:
                if (!ShareTips.isQuestionRead(funcType)) {
                    ShareTips.markQuestionRead(funcType);
                    setRightImageWithDot(R.drawable.ic_question_white, 0, this,false);
                }
                ShareTips.showTipDialog(this, funcType);
                break;
            case R.id.time_all:
            case R.id.time_one_day:
            case R.id.time_three_day:
            case R.id.time_customize:
                selectTimeRange(v.getId());
                break;
            case R.id.begindate_text:
                int year;
                int monthOfYear;
                int dayOfMonth;

                // When startDate equals the epoch, the picker opens on today; otherwise the
                // formatted date is split and its month lowered by one for the 0-based picker.
                if (startDate.compareTo(new Date(0)) == 0) {
                    Calendar dateAndTime = Calendar.getInstance();
                    year = dateAndTime.get(Calendar.YEAR);
                    monthOfYear = dateAndTime.get(Calendar.MONTH);
                    dayOfMonth = dateAndTime.get(Calendar.DAY_OF_MONTH);
                } else {
                    String[] date = dateFormat.format(startDate).split("-");
                    year = Integer.parseInt(date[0]);
                    monthOfYear = Integer.parseInt(date[1]) - 1;
                    dayOfMonth = Integer.parseInt(date[2]);
                }
                DatePickerDialog beginPicker = new DatePickerDialog(this,
                        this::onBeginDateSet, year, monthOfYear, dayOfMonth);
                // The picker blocks days after today; the callbacks still check the order of the
                // two dates.
                beginPicker.getDatePicker().setMaxDate(System.currentTimeMillis());
                beginPicker.show();
                break;
            case R.id.enddate_text:
                String[] date1 = dateFormat.format(endDate).split("-");
                int year1 = Integer.parseInt(date1[0]);
                int month1 = Integer.parseInt(date1[1]) - 1;
                int day1 = Integer.parseInt(date1[2]);
                DatePickerDialog endPicker = new DatePickerDialog(this,
                        this::onEndDateSet, year1, month1, day1);
                // Like the begin picker, the end picker stops at today.
                endPicker.getDatePicker().setMaxDate(System.currentTimeMillis());
                endPicker.show();
                break;
            case R.id.btn_start:
                // The click is tracked before startFunction runs with the fixed code.
                trackEvent("CleanMomentActivity_startclean");
                startFunction(funcType);
                break;
            default:
                break;
        }
    }

}

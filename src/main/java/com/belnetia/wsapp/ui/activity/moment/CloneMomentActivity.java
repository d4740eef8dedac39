/*
 * Lets the user set up a moment-cloning task and then start it: which contacts, a date range, a
 * content kind and how many items. initViews loads the CloneMomentParam stored for funcType, or
 * builds defaults, copies its values into working fields and marks the matching options. The click
 * handlers and date-picker callbacks then change only those fields and the views. applyUsageLimit
 * writes the fields back, saves them and passes them to FunctionHelper.setParams2, while a contact
 * choice returning through onActivityResult is saved at once. initViews must run before any click,
 * since every handler relies on the views, dateFormat and dates it sets up.
 */
package com.belnetia.wsapp.ui.activity.moment;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnetia.pluginbase.face.ALog;
import com.belnetia.pluginbase.model.BaseParamModel;
import com.belnetia.pluginbase.model.CloneMomentParam;
import com.belnetia.pluginbase.model.CodeException;
import com.belnetia.pluginbase.model.SelectWhoModel;
import com.belnetia.wsapp.R;
import com.belnetia.wsapp.ui.activity.BaseFuncActivity;
import com.belnetia.wsapp.ui.widget.SelectWhoWidget;

import app.util.DeviceUtils;
import app.config2.EventReporter;
import app.config2.ShareTips;
import app.engine.FunctionHelper;
import app.ui.dialog2.DialogHelper;
import app.ui.dialog2.NumberInputDialog;
import app.picker.ToastUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CloneMomentActivity extends BaseFuncActivity implements View.OnClickListener {
    /**
     * funcType 312 is the key for loading and saving the parameters, for the question-tip read
     * flag and for startFunction; selectedTimeId holds the last date option clicked.
     */
    private int funcType = 312, selectedTimeId;

    //－－－－－－－－－－－－－－－－－－－－－提交的参数－－－－－－－－－－－－－－－－－－－－
    private CloneMomentParam cloneParam;
    private SelectWhoWidget selectWhoWidget;

    /**
     * For the presets, cloneCount and cloneCountType hold the same number; with type 10 the count
     * is whatever the number dialog returned.
     */
    private int cloneCount;                      //要复制的数量
    private int cloneCountType;                  //复制条数的选项：1、2、5，10表示自定义

    private int dateType;                       //复制的时间范围：0表示全部，1表示今天，3表示最近3天，10表示自定义

    /**
     * The date callbacks accept a new start only if it is not after endDate, and a new end only if
     * it is not before startDate.
     */
    private Date startDate;  //选择的开始日期
    private Date endDate;  //选择的结束日期
    private int contentType;                    //复制的内容类型，0表示全部，1表示图片，2表示视频，3表示文字

    //－－－－－－－－－－－－－－－－－－－－－自定义控件组－－－－－－－－－－－－－－－－－－－－
    private LinearLayout customTimeLayout;
    private TextView radioAllView, radioPhotoView, radioVideoView, radioTextView;
    private TextView radioNumber1View, radioNumber2View, radioNumber5View, radioNumberMoreView;
    private ImageView autoDeleteView;
    private TextView timeAllView, oneDayView, threeDayView, customizeView;
    private TextView beginDateText, endDateText;
    private DateFormat dateFormat;

     /**
      * Starts the screen with no extras, so everything it shows comes from the parameters stored
      * under funcType.
      */
     public static void launch(Context cxt) {
        Intent intent = new Intent(cxt, CloneMomentActivity.class);
        cxt.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moment_clone);
        initViews();
    }


    @Override
    public void onDestroy() {
        // Reports the exit event each time the activity is destroyed, whether or not cloning was
        // started.
        EventReporter.reportEventLabel(this, "mob_clone_moments",
                "key_click", "克隆朋友圈_退出页面");
        super.onDestroy();
    }

    @Override
    public void setupToolbar() {
        setLeftImage(R.drawable.btn_back, 0, this);
        setTitleText("克隆朋友圈");
        // The question icon keeps its dot until onClick marks the tip for funcType as read.
        setRightImageWithDot(R.drawable.ic_question_white, 0, this, !ShareTips.isQuestionRead(funcType));
    }

    private void initViews() {
        //1、读取参数，新建对象则初始化参数
        cloneParam = BaseParamModel.get(this, funcType, CloneMomentParam.class);
        // With nothing stored for funcType, the defaults are all dates, all content and one item,
        // which match the first option of each group.
        if (cloneParam == null) {
            cloneParam = new CloneMomentParam();
            cloneParam.setFuncType(funcType);
            cloneParam.setDateType(0);
            cloneParam.setContentType(0);
            cloneParam.setMaxCount(1);
            cloneParam.setCloneCountType(1);
        }

        selectWhoWidget = findViewById(R.id.select_who_widget);
        selectWhoWidget.setParams(new SelectWhoWidget.SelectWhoConfig(funcType));
        selectWhoWidget.setParams(cloneParam.getSelectWhoModel());
        selectWhoWidget.getSelectWhoModel().setExclusive(true);  //排斥单选
        // These two settings are applied to the model held by cloneParam after that model has been
        // handed to the widget.
        cloneParam.getSelectWhoModel().setDisplayMode(23);
        cloneParam.getSelectWhoModel().setLimitScope(13);

        // Working copies: the handlers change these fields, and they go back into cloneParam only
        // in applyUsageLimit, so leaving without starting keeps the old stored values.
        contentType = cloneParam.getContentType();
        dateType = cloneParam.getDateType();
        cloneCount = cloneParam.getMaxCount();
        cloneCountType = cloneParam.getCloneCountType();

        //复制时间
        timeAllView = findViewById(R.id.time_all);
        oneDayView = findViewById(R.id.time_one_day);
        threeDayView = findViewById(R.id.time_three_day);
        customizeView = findViewById(R.id.time_customize);
        customTimeLayout =findViewById(R.id.time_custom);
        timeAllView.setOnClickListener(this);
        oneDayView.setOnClickListener(this);
        threeDayView.setOnClickListener(this);
        customizeView.setOnClickListener(this);

        //自动删除
        autoDeleteView = findViewById(R.id.iv_auto_delete);

        //复制内容
        radioAllView = findViewById(R.id.radio_all);
        radioPhotoView = findViewById(R.id.radio_photo);
        radioVideoView = findViewById(R.id.radio_video);
        radioTextView = findViewById(R.id.radio_text);

        radioAllView.setOnClickListener(this);
        radioVideoView.setOnClickListener(this);
        radioPhotoView.setOnClickListener(this);
        radioTextView.setOnClickListener(this);

        updateContentTypeView();

        //复制条数
        radioNumber1View = findViewById(R.id.radio_number_1);
        radioNumber2View = findViewById(R.id.radio_number_2);
        radioNumber5View = findViewById(R.id.radio_number_5);
        radioNumberMoreView = findViewById(R.id.radio_number_more);
        radioNumber1View.setOnClickListener(this);
        radioNumber2View.setOnClickListener(this);
        radioNumber5View.setOnClickListener(this);
        radioNumberMoreView.setOnClickListener(this);

        updateCloneCountView();

        //开始、结束时间的日期选择器
        beginDateText = findViewById(R.id.begindate_text);
        endDateText = findViewById(R.id.enddate_text);
        beginDateText.setOnClickListener(this);
        endDateText.setOnClickListener(this);

        // 开始克隆
        findViewById(R.id.btn_start).setOnClickListener(this);
        findViewById(R.id.auto_delete).setOnClickListener(this);

        // Reads dateType from cloneParam rather than the field; both hold the same value at this
        // point.
        updateDateTypeView();

        //时间框默认的时间
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");

        try {
            if (cloneParam.getStartDate() != null) {
                startDate = cloneParam.getStartDate();
            } else
                //没有开始时间则设置为当前日期
                startDate = dateFormat.parse(dateFormat.format(new Date(System.currentTimeMillis())));

            beginDateText.setText(dateFormat.format(startDate));

        } catch (ParseException e) {
            // If the round trip fails, the current instant is used and the text view keeps
            // whatever text the layout gave it.
            startDate = new Date(System.currentTimeMillis());
        }

        try {
            if (cloneParam.getEndDate() != null) {
                endDate = cloneParam.getEndDate();
            } else
                //没有结束时间则默认选择当前日期
                endDate = dateFormat.parse(dateFormat.format(new Date(System.currentTimeMillis())));

            endDateText.setText(dateFormat.format(endDate));

        } catch (ParseException e) {
            endDate = new Date(System.currentTimeMillis());
        }
    }

    @Override
    public void applyUsageLimit(int vipLevel, int hisVip, int funcType, int maxCount) {
        //2、保存设置的参数
        cloneParam.setDateType(dateType);
        cloneParam.setStartDate(startDate);
        cloneParam.setEndDate(endDate);
        cloneParam.setContentType(contentType);
        cloneParam.setMaxCount(cloneCount);
        cloneParam.setCloneCountType(cloneCountType);

        cloneParam.save(this);

        //3、更新参数
        try {
            // A CodeException here is only logged and shown as a toast; the values were already
            // saved above.
            FunctionHelper.setParams2(this, cloneParam);
        } catch (CodeException e) {
            ALog.e(e.getMessage());
            ToastUtils.showTextToast("参数异常，message=" + e.getMessage());
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 10000 with result 100001 carries a contact choice; the model is read from
        // the extras under "selectWhoModel" and saved at once, separate from the other settings.
        if (requestCode == 10000) {
            if (resultCode == 100001) {
                Bundle bundle = data.getExtras();
                SelectWhoModel selectWhoModel = (SelectWhoModel) bundle.get("selectWhoModel");
                if (selectWhoModel == null)
                    return;

                selectWhoWidget.setParams(selectWhoModel);
                cloneParam.setSelectWhoModel(selectWhoModel);
                cloneParam.save(this);
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //复制的时间
            case R.id.time_all:
            case R.id.time_one_day:
            case R.id.time_three_day:
            case R.id.time_customize:
                selectDateType(v.getId());
                break;
            //复制的数量
            case R.id.radio_number_1:
            case R.id.radio_number_2:
            case R.id.radio_number_5:
            case R.id.radio_number_more:
                selectCloneCount(v.getId());
                break;
            //复制的类型
            case R.id.radio_all:
            case R.id.radio_text:
            case R.id.radio_video:
            case R.id.radio_photo:
                selectContentType(v.getId());
                break;
            //是否自动删除
            case R.id.auto_delete:
                autoDeleteView.setSelected(!autoDeleteView.isSelected());
                break;

            case R.id.begindate_text:  //选择开始时间

                int year, month, day;
                //第一次选择开始时间，默认以当前时间显示
                if (startDate.compareTo(new Date(0)) == 0) {
                    Calendar calendar = Calendar.getInstance();
                    year = calendar.get(Calendar.YEAR);
                    month = calendar.get(Calendar.MONTH);
                    day = calendar.get(Calendar.DAY_OF_MONTH);
                } else {
                    //以上次选择的时间显示
                    String[] str = dateFormat.format(startDate).split("-");
                    year = Integer.parseInt(str[0]);
                    month = Integer.parseInt(str[1]) - 1;
                    day = Integer.parseInt(str[2]);
                }
                DatePickerDialog startPickDialog = new DatePickerDialog(this, this::onStartDateSet,
                        year, month, day);
                // Days after now are blocked in the picker, and the callback checks against now
                // again.
                startPickDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                startPickDialog.show();
                break;
            case R.id.enddate_text:  //选择结束日期
                // Unlike the start picker there is no epoch case: the end picker always opens on
                // endDate.
                String[] strEnd = dateFormat.format(endDate).split("-");
                DatePickerDialog endPickDialog;

                endPickDialog = new DatePickerDialog(this, this::onEndDateSet,
                        Integer.parseInt(strEnd[0]), Integer.parseInt(strEnd[1]) - 1, Integer.parseInt(strEnd[2]));
                endPickDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                endPickDialog.show();
                break;
            case R.id.btn_start:  //开始克隆
                // This handler saves nothing itself; the settings are written in applyUsageLimit.
                trackEvent("CloneMomentActivity_startclone");
                startFunction(funcType);
                break;
            case R.id.leftImg:  //返回
                finish();
                break;
            case R.id.rightImg:  //问号提示
                //如果第一次查看，则去掉红点
                if (!ShareTips.isQuestionRead(funcType)) {
                    ShareTips.markQuestionRead(funcType);
                    setRightImageWithDot(R.drawable.ic_question_white, 0, this,
                            false);
                }
                ShareTips.showTipDialog(this, funcType);
                break;

            default:
                break;
        }
    }

    public void onStartDateSet(DatePicker datePicker, int year, int month, int day) {
        // When DeviceUtils.isFastClick() reports a repeat, the chosen date is dropped with no
        // message and the old start stays.
        if(DeviceUtils.isFastClick()) //重复点击不弹
            return;

        // Rebuilds a yyyy-MM-dd string from the picker's zero-based month, so month 2 and day 7
        // give "-03-07", which parses to midnight of that day.
        String date = year + "-"
                + ((month + 1) < 10 ? "0" + (month + 1) : (month + 1)) + "-"
                + ((day < 10) ? "0" + day : day);
        try {
            Date d = dateFormat.parse(date);
            Date now = new Date();
            //开始日期不能大于当前日期
            if (d.after(now)) {
                ALog.w("initStartDatePicker date="
                        + dateFormat.format(d) + "、now="
                        + dateFormat.format(now));
                ToastUtils.showTextToast("开始日期不能大于今天，请重新选择！");
            } else if (d.after(endDate)) {
                //开始日期不能大于结束日期
                ALog.w(" initStartDatePicker date="
                        + dateFormat.format(d) + "、endDate="
                        + dateFormat.format(endDate));
                ToastUtils.showTextToast("开始日期不能大于结束日期，请重新选择！");
            } else {
                beginDateText.setText(date);
                startDate = d;
            }

        } catch (ParseException e) {
            e.printStackTrace();
            ToastUtils.showTextToast("日期选择异常，请重新选择！");
        }

    }

    public void onEndDateSet(DatePicker datePicker, int year, int month, int day) {
        if(DeviceUtils.isFastClick()) //重复点击不弹
            return;

        // Same padding as the start callback: the picker's month is raised by one and single
        // digits get a leading zero.
        String date = year + "-"
                + ((month + 1) < 10 ? "0" + (month + 1) : (month + 1)) + "-"
                + ((day < 10) ? "0" + day : day);
        try {
            Date d = dateFormat.parse(date);
            //结束日期不能小于开始日期
            if (d.before(startDate)) {
                ALog.w(" initStartDatePicker date="
                        + dateFormat.format(d) + "、startDate="
                        + dateFormat.format(startDate));
                ToastUtils.showTextToast("结束日期不能小于开始日期，请重新选择！");
            } else {
                endDateText.setText(date);
                endDate = d;
            }

        } catch (ParseException e) {
            e.printStackTrace();
            ToastUtils.showTextToast("日期选择异常，请重新选择！");
        }
    }

    private void updateDateTypeView() {
        // Hides the custom range first, so it appears only for type 10; an unknown type leaves
        // every option as the layout set it.
        customTimeLayout.setVisibility(View.GONE);

        switch (cloneParam.getDateType()) {
            case 0:  //全部
                timeAllView.setSelected(true);
                break;
            case 1:  //今天
                oneDayView.setSelected(true);
                break;
            case 3:  //最近三天
                threeDayView.setSelected(true);
                break;
            case 10:  //自定义
                customizeView.setSelected(true);
                customTimeLayout.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    private void updateCloneCountView() {
        // Any type other than 1, 2 or 5, including 10, is shown as custom with the stored count,
        // so type 10 with count 8 shows "自定义(8)".
        switch (cloneParam.getCloneCountType()) {
            case 1:
                radioNumber1View.setSelected(true);
                break;
            case 2:
                radioNumber2View.setSelected(true);
                break;
            case 5:
                radioNumber5View.setSelected(true);
                break;
            default:    //自定义
                radioNumberMoreView.setSelected(true);
                radioNumberMoreView.setText("自定义(" + cloneParam.getMaxCount() + ")");
                break;
        }
    }

    private void updateContentTypeView() {
        // Values outside 0 to 3 select nothing and leave the views as the layout set them.
        switch (cloneParam.getContentType()) {
            case 0:
                radioAllView.setSelected(true);
                break;
            case 1:
                radioPhotoView.setSelected(true);
                break;
            case 2:
                radioVideoView.setSelected(true);
                break;
            case 3:
                radioTextView.setSelected(true);
                break;
            default:
                break;
        }
    }

    /**
     * 复制朋友圈范围选择
     *
     * @param radioId 被选择的选项资源id
     */
    private void selectDateType(@IdRes int radioId) {
        // Sets the selected flag on all four options so that only the clicked one stays on, and
        // shows the custom range row only for the custom option.
        selectedTimeId = radioId;
        timeAllView.setSelected(radioId == R.id.time_all);
        oneDayView.setSelected(radioId == R.id.time_one_day);
        threeDayView.setSelected(radioId == R.id.time_three_day);
        customizeView.setSelected(radioId == R.id.time_customize);
        customTimeLayout.setVisibility(radioId == R.id.time_customize ? View.VISIBLE : View.GONE);

        // These are the codes that updateDateTypeView reads back from the saved parameters on the
        // next launch.
        switch (radioId) {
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
            default:
                break;
        }
    }

    /**
     * 复制条数选择
     *
     * @param radioId 被选择的选项资源id
     */
    private void selectCloneCount(@IdRes int radioId) {
        // The custom option is marked before its dialog opens; onCancel below restores the marks
        // from cloneCountType.
        radioNumber1View.setSelected(radioId == R.id.radio_number_1);
        radioNumber2View.setSelected(radioId == R.id.radio_number_2);
        radioNumber5View.setSelected(radioId == R.id.radio_number_5);
        radioNumberMoreView.setSelected(radioId == R.id.radio_number_more);

        switch (radioId) {
            case R.id.radio_number_1:
                cloneCount = 1;
                cloneCountType = 1;
                break;
            case R.id.radio_number_2:
                cloneCount = 2;
                cloneCountType = 2;
                break;
            case R.id.radio_number_5:
                cloneCount = 5;
                cloneCountType = 5;
                break;
            case R.id.radio_number_more:  //自定义
                // The dialog's start value comes from the button text when it holds a number in
                // brackets, so "自定义(8)" yields 8; without a bracket it falls back to cloneCount.
                String cacheCount = radioNumberMoreView.getText().toString();
                int num = cloneCount;
                int positon = cacheCount.indexOf("(");
                if(positon >= 0){
                    num = Integer.parseInt(cacheCount.replace("自定义(", "").replace(")", ""));
                }

                DialogHelper.showNumberDialog(this, "克隆条数",
                        "请输入大于0的整数", num,
                        new NumberInputDialog.NumberInputListener() {
                            @Override
                            public void onNumberSet(Dialog dialog, Integer number) {
                                // Only a confirmed number sets type 10 and rewrites the label with
                                // the new count.
                                cloneCount = number;
                                cloneCountType = 10;
                                radioNumberMoreView.setText("自定义("+number+")");
                            }

                            @Override
                            public void onCancel(Dialog dialog) {
                                // Cancelling restores the marks from the previous cloneCountType,
                                // so type 5 marks the 5 option again and clears custom.
                                radioNumber1View.setSelected(cloneCountType == 1);
                                radioNumber2View.setSelected(cloneCountType == 2);
                                radioNumber5View.setSelected(cloneCountType == 5);
                                radioNumberMoreView.setSelected(cloneCountType != 1
                                        && cloneCountType != 2 && cloneCountType != 5);
                            }
                        });
                break;
            default:
                break;
        }
    }

    /**
     * 复制朋友圈类型选择
     *
     * @param radioId 被选择的选项资源id
     */
    private void selectContentType(@IdRes int radioId) {
        // Same pattern as the other groups: one flag is set, then the matching code from 0 to 3 is
        // stored in contentType.
        radioAllView.setSelected(radioId == R.id.radio_all);
        radioPhotoView.setSelected(radioId == R.id.radio_photo);
        radioVideoView.setSelected(radioId == R.id.radio_video);
        radioTextView.setSelected(radioId == R.id.radio_text);

        switch (radioId) {
            case R.id.radio_all:
                contentType = 0;
                break;
            case R.id.radio_photo:
                contentType = 1;
                break;
            case R.id.radio_video:
                contentType = 2;
                break;
            case R.id.radio_text:
                contentType = 3;
                break;
            default:
                break;
        }
    }
}

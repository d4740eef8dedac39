/*
 * Shows a tappable row with a title and a speed or interval subtitle for a send task; tapping it
 * opens PeriodSettingDialog seeded with the current period and custom range. XML attributes are
 * read once in the constructor and decide the bold title, subtitle visibility, margin and hint.
 * setConfig supplies funcType, the initial values and an optional listener, and until it is called
 * funcType stays 0 and the texts stay unset. When the dialog reports a choice, onPeriodSet stores
 * it, forwards it to the listener and refreshes the texts.
 */
package com.belnetia.wsapp.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnetia.wsapp.R;

import app.ui.dialog2.PeriodSettingDialog;

public class SendTimeWidget extends FrameLayout implements View.OnClickListener, PeriodSettingDialog.PeriodSelectListener {
    /**
     * PERIOD_NONE selects a custom random range taken from startSecond and endSecond. The values 1
     * to 5 are presets with fixed labels.
     */
    public static final int PERIOD_NONE = 0;
    public static final int PERIOD_1X = 1;
    public static final int PERIOD_2X = 2;
    public static final int PERIOD_3X = 3;
    public static final int PERIOD_4X = 4;
    public static final int PERIOD_5X = 5;

    private TextView titleView, subTitleView, hintView;
    /**
     * hintAlways sends the subtitle text to hintView instead of subTitleView.
     */
    private boolean isBold, hasSubTitle, hintAlways, showHint;
    private float subTitleMargin;
    private int funcType;
    private int period;
    private int startSecond, endSecond;
    private PeriodSettingDialog.PeriodSelectListener callback;

    public SendTimeWidget(Context context) {
        this(context, null);
    }

    public SendTimeWidget(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public SendTimeWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes must be read before initViews, which uses them to set typeface, visibility
        // and margin.
        readAttributes(context, attrs);
        period = PERIOD_NONE;
        initViews(context);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // Defaults are bold on, with no subtitle, margin or hint.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.time_period);
        isBold = typedArray.getBoolean(R.styleable.time_period_titleBold, true);
        hasSubTitle = typedArray.getBoolean(R.styleable.time_period_enableSubTitle, false);
        subTitleMargin = typedArray.getDimension(R.styleable.time_period_subTitleMargin, 0f);
        hintAlways = typedArray.getBoolean(R.styleable.time_period_hintAlways, false);
        showHint = typedArray.getBoolean(R.styleable.time_period_enableHint, false);
        typedArray.recycle();
    }

    private void updateTexts() {
        titleView.setText(getTitle());
        // With the subtitle enabled, the text goes to subTitleView, or to hintView when hintAlways
        // is set. With the subtitle disabled, neither view is touched.
        if (hasSubTitle && !hintAlways) {
            subTitleView.setText(getSubTitle());
        } else if (hasSubTitle) {
            hintView.setText(getSubTitle());
        }
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.widget_send_time, this, true);
        findViewById(R.id.ll_container).setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setTypeface(null, isBold ? Typeface.BOLD : Typeface.NORMAL);
        subTitleView = (TextView) findViewById(R.id.tv_subtitle);
        // The subtitle view is hidden under hintAlways because its text appears in hintView
        // instead.
        subTitleView.setVisibility(hasSubTitle && !hintAlways ? VISIBLE : GONE);
        if (subTitleMargin > 0f) {
            // The new params carry only a top margin and wrap_content size, replacing any size or
            // margins from the layout file.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, (int) subTitleMargin, 0, 0);
            subTitleView.setLayoutParams(layoutParams);
        }
        hintView = (TextView) findViewById(R.id.tv_hint);
        // The hint shows if either flag is set.
        hintView.setVisibility(showHint || hintAlways ? VISIBLE : GONE);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_container:
                // A new dialog is built on each tap with this widget as its listener, so its
                // result comes back through onPeriodSet.
                PeriodSettingDialog dialog = new PeriodSettingDialog(getContext(), funcType, this);
                dialog.setPeriodValues(period, startSecond, endSecond);
                dialog.show();
                break;
        }
    }

    @Override
    public void onPeriodSet(Dialog dialog, int periodValue, int start, int end) {
        // Values are stored before the external callback runs, so a listener that calls the
        // getters sees the new choice.
        period = periodValue;
        startSecond = start;
        endSecond = end;
        if (callback != null) {
            callback.onPeriodSet(dialog, periodValue, start, end);
        }
        updateTexts();
    }

    /**
     * The listener given here receives each dialog result after this widget has stored it. A null
     * listener means results are not forwarded.
     */
    public void setConfig(int type, int periodValue, int start, int end, PeriodSettingDialog.PeriodSelectListener listener) {
        funcType = type;
        period = periodValue;
        startSecond = start;
        endSecond = end;
        callback = listener;
        updateTexts();
    }

    /**
     * Every funcType that getTitle recognises gets a speed label, and any other type gets a
     * placeholder built from its number. For example, funcType 201 with PERIOD_3X gives
     * "3X(3s~8s)", and with PERIOD_NONE, start 5 and end 10 it joins the custom prefix with
     * "5s~10s". A period outside 0 to 5 gives an empty string.
     */
    private String getSubTitle() {
        switch (funcType) {
            case 9:
            case 101:
            case 102:
            case 103:
            case 104:
            case 105:
            case 111:
            case 201:
            case 202:
            case 203:
            case 204:
            case 206:
            case 207:
            case 211:
            case 212:
            case 213:
            case 214:
            case 215:
            case 216:
            case 217:
            case 218:
            case 411:
                switch (period) {
                    case PERIOD_1X:
                        return "1X(1s~4s)";
                    case PERIOD_2X:
                        return "2X(2s~6s)";
                    case PERIOD_3X:
                        return "3X(3s~8s)";
                    case PERIOD_4X:
                        return "4X(4s~10s)";
                    case PERIOD_5X:
                        return "5X(5s~12s)";
                    case PERIOD_NONE:
                        return "自定义随机" + startSecond + "s~" + endSecond + "s";
                    default:
                        return "";
                }
            default:
                return "SubTitle_" + funcType;
        }
    }

    /**
     * Groups the known funcTypes under four titles. Any other type falls back to "Title_" plus its
     * number; funcType 7, for example, gives "Title_7".
     */
    private String getTitle() {
        switch (funcType) {
            case 9:
            case 101:
            case 102:
            case 103:
            case 104:
            case 105:
                return "加人时间间隔";
            case 111:
                return "通过好友申请时间间隔";
            case 411:
                return "建群的时间间隔";
            case 201:
            case 202:
            case 203:
            case 204:
            case 206:
            case 207:
            case 211:
            case 212:
            case 213:
            case 214:
            case 215:
            case 216:
            case 217:
            case 218:
                return "群发速度";
            default:
                return "Title_" + funcType;
        }
    }

    public int getPeriod() {
        return period;
    }

    public int getStartSecond() {
        // A zero start, meaning unset, reads as 5. The field itself stays 0, so the dialog is
        // still seeded with 0.
        return startSecond == 0 ? 5 : startSecond;
    }

    public int getEndSecond() {
        // A zero end reads as 10. The field stays unchanged, as it does for the start value.
        return endSecond == 0 ? 10 : endSecond;
    }

}

/*
 * Shows an on/off switch that reveals a row of interval options with the values 0, 2, 5 and 10,
 * and tracks which option is highlighted. The switch listener calls updateContainer, which shows
 * the row and re-highlights the stored period when the switch is on, or hides the row and clears
 * the highlights when it is off. Tapping an option calls selectPeriod to store and highlight its
 * value. getPeriod reports 0 while the switch is off, and setPeriod sets both the value and the
 * switch.
 */
package com.belnetia.wsapp.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.belnetia.wsapp.R;

public class SendTimeWidget1 extends FrameLayout implements View.OnClickListener{

    private Switch timeSwitch;
    private LinearLayout timeContainer;
    private TextView tv0s;
    private TextView tvXs;
    private TextView tv5s;
    private TextView tv10s;
    /**
     * Holds the last chosen option value, which survives the switch being turned off.
     */
    private int period = 0;

    public SendTimeWidget1(Context context) {
        this(context, null);
    }

    public SendTimeWidget1(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public SendTimeWidget1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.widget_send_time1, this, true);
        timeSwitch = (Switch) findViewById(R.id.time_switch);
        timeSwitch.setOnCheckedChangeListener((compoundButton, b) -> onSwitchChanged(compoundButton, b));
        // This is the view's selected state, separate from the checked state that getIsOpen reads.
        timeSwitch.setSelected(false);
        timeContainer = (LinearLayout) findViewById(R.id.time_container);
        tv0s = (TextView) findViewById(R.id.tv_0s);
        tv5s = (TextView) findViewById(R.id.tv_5s);
        tv10s = (TextView) findViewById(R.id.tv_10s);
        tvXs = (TextView) findViewById(R.id.tv_xs);

        timeContainer.setOnClickListener(this);
        tv0s.setOnClickListener(this);
        tvXs.setOnClickListener(this);
        tv5s.setOnClickListener(this);
        tv10s.setOnClickListener(this);

        timeContainer.setVisibility(GONE);
        // Starts with the 0 option highlighted even though the row is hidden.
        selectPeriod(0);
    }

    private void onSwitchChanged(CompoundButton compoundButton, boolean b) {
        updateContainer();
    }

    /**
     * All four options are cleared first, so at most one stays highlighted. A value other than 0,
     * 2, 5 or 10 is still stored but leaves none highlighted.
     */
    private void selectPeriod(int i) {
        period = i;
        tv0s.setSelected(false);
        tvXs.setSelected(false);
        tv5s.setSelected(false);
        tv10s.setSelected(false);
        if (i == 2) {
            tvXs.setSelected(true);
        } else if (i == 5) {
            tv5s.setSelected(true);
        } else if (i == 10) {
            tv10s.setSelected(true);
        } else if (i == 0) {
            tv0s.setSelected(true);
        }
    }

    private void updateContainer() {
        timeContainer.setVisibility(timeSwitch.isChecked() ? VISIBLE : GONE);
        // Turning off clears the highlights but keeps period. When turned back on, the stored
        // value is highlighted again.
        if (!timeSwitch.isChecked()) {
            tv0s.setSelected(false);
            tvXs.setSelected(false);
            tv5s.setSelected(false);
            tv10s.setSelected(false);
        } else {
            selectPeriod(period);
        }
    }

    public boolean getIsOpen(){
        return timeSwitch.isChecked();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.time_switch:
                if (!timeSwitch.isSelected()) {
                    updateContainer();
                }
                break;
            case R.id.tv_0s:
                selectPeriod(0);
                break;
            case R.id.tv_xs:
                selectPeriod(2);
                break;
            case R.id.tv_5s:
                selectPeriod(5);
                break;
            case R.id.tv_10s:
                selectPeriod(10);
                break;
        }
    }

    /**
     * A closed switch reports 0 whatever choice is stored, which is the same value the 0 option
     * gives.
     */
    public int getPeriod() {
        if(!getIsOpen()){
            return  0;
        }
        return period;
    }

    /**
     * selectPeriod runs first, so the value is already in place if setChecked changes the state
     * and fires the listener. Any non-negative period turns the switch on.
     */
    public void setPeriod(int period) {
        this.period = period;
        selectPeriod(period);
        timeSwitch.setChecked(period >= 0);
    }
}

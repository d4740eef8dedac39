/*
 * Drops clicks that arrive too soon after the last accepted one. Only clicks that come more than
 * getClickInterval milliseconds after the last accepted click reach onSingleClick; the rest go to
 * onRapidClick. Rejected clicks don't reset the timer.
 */
package app.util.widget;

import android.view.View;

import java.util.Calendar;

/**
 * 点击有抖动性，防止快速点击 导致逻辑重复执行,自定义时间间隔的话覆写getClickInterval方法;
 */
public abstract class ThrottledClickListener implements View.OnClickListener {
    private static final int DEFAULT_INTERVAL = 1000;
    private long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        // Strictly greater, so with the default 1000 ms a click exactly 1000 ms later is rejected.
        // With the default interval, the first click passes because lastClickTime starts at 0.
        if (currentTime - lastClickTime > getClickInterval()) {
            lastClickTime = currentTime;
            onSingleClick(v);
        } else {
            onRapidClick();
        }
    }

    /** 重写此方法，处理单击事件 */
    public abstract void onSingleClick(View view);

    /** 重写此方法，处理快速点击事件,回显提示作用*/
    public void onRapidClick() {

    }

    /**获得点击间隔时间，如果需要自定义请覆写此方法*/
    public long getClickInterval() {
        return DEFAULT_INTERVAL;
    }


}

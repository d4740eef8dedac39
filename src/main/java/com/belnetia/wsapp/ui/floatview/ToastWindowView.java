/*
 * Shows a text message in a floating window that removes itself three seconds after construction.
 * The timer starts in the constructor, and its onFinish calls
 * FloatWindowManager.removeToastWindow.
 */
package com.belnetia.wsapp.ui.floatview;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belnetia.wsapp.R;

import app.ui.floatwindow.FloatWindowManager;

public class ToastWindowView extends FrameLayout {

    private TextView textView;
    /**
     * Runs 3000 ms with 500 ms ticks; onTick does nothing, so only the finish matters.
     */
    private CountDownTimer timer = new ToastTimer(this, 3000, 500);

    public ToastWindowView(Context context, String content) {
        super(context);

        View view = LayoutInflater.from(context).inflate(R.layout.pm_window_toast, this);
        textView = (TextView) view.findViewById(R.id.window_toast);

        textView.setText(content);

        timer.start();
    }

    /**
     * Stops the countdown so onFinish, and with it the removal call, never runs; after the timer
     * has finished, this has no effect.
     */
    public void cancelTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }

    public class ToastTimer extends CountDownTimer {

        public final ToastWindowView toastView;

        public ToastTimer(ToastWindowView toastView, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.toastView = toastView;
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            FloatWindowManager.removeToastWindow();
        }
    }
}

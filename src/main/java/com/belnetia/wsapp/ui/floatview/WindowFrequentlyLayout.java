/*
 * Builds a floating notice with a scrollable message, a pause-time label, and cancel and confirm
 * buttons. Neither button closes the view; each posts MSG_FREQUENTLY_CANCEL or MSG_FREQUENTLY_SURE
 * with the constructor's funcType, leaving the response to MessageBus listeners.
 */
package com.belnetia.wsapp.ui.floatview;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belnetia.wsapp.R;

import app.events.MessageBus;

public class WindowFrequentlyLayout extends FrameLayout {

    public TextView tipText;

    public WindowFrequentlyLayout(Context context, int funcType, String message, String stopTime) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.pm_window_frequently, this);
        tipText = view.findViewById(R.id.frequently_tip);
        tipText.setText(message);
        tipText.setMovementMethod(ScrollingMovementMethod.getInstance());
        // A one-shot listener that removes itself on the first pre-draw. Messages of two or more
        // lines are left-aligned and single lines centered. Returning false cancels that frame so
        // the next draw uses the new gravity.
        tipText.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                tipText.getViewTreeObserver().removeOnPreDrawListener(this);
                if (tipText.getLineCount() >= 2) {
                    tipText.setGravity(Gravity.START);
                    return false;
                }
                tipText.setGravity(Gravity.CENTER);
                return false;
            }
        });
        TextView stopTimeTv = view.findViewById(R.id.frequently_time);
        stopTimeTv.setText("暂停时间：" + stopTime);

        view.findViewById(R.id.frequently_cancel).setOnClickListener(v -> MessageBus.getInstance().sendWithFuncType(MessageBus.MSG_FREQUENTLY_CANCEL, funcType));

        view.findViewById(R.id.frequently_sure).setOnClickListener(v -> MessageBus.getInstance().sendWithFuncType(MessageBus.MSG_FREQUENTLY_SURE, funcType));
    }
}

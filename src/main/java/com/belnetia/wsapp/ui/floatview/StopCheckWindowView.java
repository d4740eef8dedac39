/*
 * Shows a floating window about stopping a running check, whose texts and click handling come from
 * the plugin that PluginHost returns. The constructor passes the three text views and funcType to
 * the plugin's init method, and sure and cancel clicks are forwarded to the plugin along with the
 * same views.
 */
package com.belnetia.wsapp.ui.floatview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belnetia.wsapp.R;

import app.engine.PluginHost;
import app.ui.floatwindow.FloatWindowManager;

public class StopCheckWindowView extends FrameLayout implements View.OnClickListener {

    private int funcType = 0;
    private TextView resultView;
    private TextView sureView;
    private TextView cancelView;

    public StopCheckWindowView(Context context, int funcType) {
        super(context);
        View root = LayoutInflater.from(context).inflate(R.layout.pm_window_stop_check, this);
        resultView = (TextView) root.findViewById(R.id.tv_result);
        sureView = (TextView) root.findViewById(R.id.tv_sure);
        cancelView = (TextView) root.findViewById(R.id.tv_cancel);
        this.funcType = funcType;
        PluginHost.getInstance().getPlugin().stopCheckViewInitView(context,resultView,sureView,cancelView,this.funcType);

        sureView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both buttons share this handler; the plugin tells them apart by the clicked view v.
        PluginHost.getInstance().getPlugin().stopCheckViewClick(getContext(),this,v,resultView,sureView,cancelView,funcType);
    }

    /**
     * Returning true for every event claims the gesture from ACTION_DOWN so ACTION_UP arrives
     * here. A release outside the buttons closes this window and reopens the control window with
     * true.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(event.getAction()==MotionEvent.ACTION_UP) {
            FloatWindowManager.removeStopCheckWindow();
            FloatWindowManager.showControlWindow(getContext(), funcType, true);
        }
        return true;
    }
}

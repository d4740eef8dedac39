/*
 * Shows a floating progress panel whose starting hint depends on funcType, and lets callers
 * replace that hint with setText. Touching or tapping the panel raises a toast that asks the user
 * to stop the run before operating.
 */
package com.belnetia.wsapp.ui.floatview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belnetia.wsapp.R;

import app.ui.floatwindow.FloatWindowManager;

/**
 * 进度界面
 */
public class ProgressWindowView extends FrameLayout {
    private WindowManager windowManager;
    private TextView tv_scan_progress;

    @SuppressLint("ClickableViewAccessibility")
    public ProgressWindowView(final Context context,int funcType) {
        super(context);
        windowManager = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
        LayoutInflater.from(context).inflate(R.layout.pm_window_progress, this);
        tv_scan_progress=findViewById(R.id.tv_scan_progress);
        View ll_progress_container=findViewById(R.id.ll_progress_container);

        ll_progress_container.setOnClickListener(v -> FloatWindowManager.showToast(context, "运行中，请点击停止后再操作微信"));
        // Returns false so the event still reaches click handling. This listener fires on every
        // motion event (down, each move, up), so one tap shows this toast more than once and then
        // the click toast as well.
        ll_progress_container.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                FloatWindowManager.showToast(context, "运行中，请点击停止后再操作微信，滑动");
                return false;
            }
        });
        //检测功能弹出特殊提示语句
        if (funcType == 121){
            tv_scan_progress.setText("检测过程中您可随时停止，我们将为您保存当前进度，下次进入自动为您继续检测。");
        } else {
            switch (funcType) {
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
                    tv_scan_progress.setText("群发过程中您可随时停止，我们将为您保存当前进度，下次进入自动为您继续群发。");
                    break;
                default:
                    tv_scan_progress.setText("运行中，请勿操作微信......");
                    break;
            }
        }

    }
    /**
     * Overwrites the initial hint chosen in the constructor, so after the first call the
     * funcType-specific message is gone.
     */
    public void setText(String str){
        tv_scan_progress.setText(str);
    }

}

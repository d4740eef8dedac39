/*
 * A floating circle menu whose buttons act on other floating windows through FloatWindowManager.
 * The view keeps the funcType it was created with. Its menu button and a release anywhere on its
 * own area both replace the circle menu with a control window for that funcType. The delete button
 * always resets and restarts function type 123, whatever funcType holds.
 */
package com.belnetia.wsapp.ui.floatview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.belnetia.pluginbase.functions.ForegroundCallbacks;
import com.belnetia.wsapp.R;

import app.util.AppConfig;
import app.events.MessageBus;
import app.engine.FunctionHelper;
import app.ui.floatwindow.FloatWindowManager;

/**
 * 悬浮窗圆点菜单布局视图
 */
public class CircleMenuWindowView extends FrameLayout implements View.OnClickListener {
    private final int funcType;

    public CircleMenuWindowView(Context context, int funcType) {
        super(context);
        this.funcType = funcType;
        View inflate = LayoutInflater.from(context).inflate(R.layout.pm_window_circle_menu, this);
        inflate.findViewById(R.id.iv_home).setOnClickListener(this);
        inflate.findViewById(R.id.iv_close).setOnClickListener(this);
        inflate.findViewById(R.id.iv_menu).setOnClickListener(this);
        inflate.findViewById(R.id.iv_delete).setOnClickListener(this);
        inflate.findViewById(R.id.ll_circle_menu_container).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_home) {
            AppConfig.goHome(getContext());
            // Windows are removed only if ForegroundCallbacks still reports the app in the
            // foreground after goHome. Otherwise they stay open.
            if (ForegroundCallbacks.get().isForeground()) {
                FloatWindowManager.removeAllWindows();
            }
        } else if (id == R.id.iv_close) {
            FloatWindowManager.removeAllWindows();
        } else if (id == R.id.iv_menu) {
            FloatWindowManager.removeCircleMenu();
            FloatWindowManager.showControlWindow(getContext(), funcType, false);
        } else if (id == R.id.iv_delete) {
            FloatWindowManager.removeCircleMenu();
            // This branch ignores funcType. It resets the progress for type 123 and then posts
            // MSG_START for that same type.
            FunctionHelper.reset(getContext(), 123);
            MessageBus.getInstance().sendWithFuncType(MessageBus.MSG_START, 123);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // 1 is MotionEvent.ACTION_UP. Returning true for every event keeps ACTION_DOWN accepted,
        // so the matching ACTION_UP reaches this view.
        if (motionEvent.getAction() == 1) {
            FloatWindowManager.removeCircleMenu();
            FloatWindowManager.showControlWindow(getContext(), funcType, false);
        }
        return true;
    }
}

/*
 * A draggable floating control bar with a start/stop button and a menu button. initView sets the
 * play or pause icon and the menu visibility, lets the plugin adjust the views, and measures the
 * center offset used while dragging. Every click goes to the plugin's controlViewClick along with
 * the views, funcType and running state. onInterceptTouchEvent takes a gesture from the buttons
 * once it passes touchSlop, and onTouchEvent then moves the window through WindowManager using the
 * layoutParams given to setParams. On the first global layout it may ask FloatWindowManager to
 * show the float tip over the control container.
 */
package com.belnetia.wsapp.ui.floatview;

import android.content.Context;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnetia.pluginbase.face.ALog;
import com.belnetia.pluginbase.face.MessageBody;
import com.belnetia.wsapp.R;

import app.util.AppConfig;
import app.util.PrefsHelper;
import app.events.MessageBus;
import app.engine.PluginHost;
import app.ui.floatwindow.FloatWindowManager;

public class ControlWindowView extends LinearLayout implements View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener {
    private static final String TAG = ControlWindowView.class.getSimpleName();
    private Context context;
    private float downX;
    private float downY;
    private int funcType;
    private int halfHeight;
    private int halfWidth;
    private boolean running = false;
    private boolean moved = false;
    private boolean firstLayout;
    private WindowManager.LayoutParams layoutParams;
    private LinearLayout controlContainer;
    private ImageView startStopIcon;
    private TextView startStopText;
    private LinearLayout menuContainer;
    private ImageView menuIcon;
    private int touchSlop = 0;
    private WindowManager windowManager;

    public ControlWindowView(Context context, int funcType, boolean inRunning) {
        super(context);
        firstLayout = true;
        halfWidth = 0;
        halfHeight = 0;
        this.context = context;
        // "window" is the value of Context.WINDOW_SERVICE.
        windowManager = (WindowManager) context.getSystemService("window");
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        View inflate = LayoutInflater.from(context).inflate(R.layout.pm_window_control, this);
        controlContainer = inflate.findViewById(R.id.ll_control_container);
        startStopIcon = inflate.findViewById(R.id.iv_start_stop);
        startStopText = inflate.findViewById(R.id.tv_start_stop);
        menuContainer = inflate.findViewById(R.id.ll_menu_container);
        menuIcon = inflate.findViewById(R.id.iv_menu);
        startStopIcon.setOnClickListener(this);
        menuIcon.setOnClickListener(this);
        initView(funcType, inRunning);
    }

    private void measureCenterOffset(View view) {
        // measure(0, 0) passes an UNSPECIFIED spec of size 0, so the container reports its wanted
        // size regardless of its parent. Example: measured 120x60 with a 24px status bar gives
        // halfWidth 60 and halfHeight 24 + 30 = 54.
        view.measure(0, 0);
        halfHeight = AppConfig.getStatusBarHeight() + view.getMeasuredHeight() / 2;
        halfWidth = view.getMeasuredWidth() / 2;
    }

    private void sendDelayedMessage(int funcType) {
        postDelayed(() -> MessageBus.getInstance().post(new MessageBody(MessageBus.MSG_START, funcType)), 500);
    }

    public void initView(int funcType, boolean inRunning) {
        ALog.d(TAG, "initView type:" + funcType + "、isRunning=" + inRunning);
        if (startStopIcon == null) {
            return;
        }
        this.funcType = funcType;
        // While running, the button shows the pause image and the menu is hidden. Otherwise it
        // shows play and the menu is visible.
        if (inRunning) {
            startStopIcon.setImageResource(R.drawable.pm_btn_pause);
            menuContainer.setVisibility(GONE);
            running = true;
        } else {
            startStopIcon.setImageResource(R.drawable.pm_btn_play);
            menuContainer.setVisibility(VISIBLE);
            running = false;
        }
        // The plugin runs after the local state is set, so it can override the icon and the text.
        PluginHost.getInstance().getPlugin().controlViewInitView(getContext(), this.startStopIcon, this.startStopText, this.menuIcon, funcType, inRunning);
        measureCenterOffset(this.controlContainer);
    }

    public boolean isRunning() {
        return this.running;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The layout listener is only registered while attached and is removed again in
        // onDetachedFromWindow.
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onClick(View view) {
        PluginHost.getInstance().getPlugin().controlViewClick(getContext(), this, view, this.menuContainer, this.controlContainer, this.startStopIcon, this.startStopText, this.menuIcon, this.funcType, this.running, R.drawable.pm_btn_play, R.drawable.pm_btn_pause);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        // firstLayout is cleared only for types other than 27 and 1032. For those two it stays
        // true, and every layout rechecks it without doing anything. For other types the tip is
        // shown only if the PrefsHelper flag is set and the type is not 10, 431, 1006 or 1011.
        if (firstLayout) {
            int i = funcType;
            if (!(i == 27 || i == 1032)) {
                boolean showTip = false;
                firstLayout = false;
                if (PrefsHelper.getFloatTip(getContext())) {
                    i = funcType;
                    if (!(i == 10 || i == 431 || i == 1006 || i == 1011)) {
                        showTip = true;
                    }
                }
                if (showTip) {
                    // getLocationOnScreen gives screen coordinates, including the status bar,
                    // which FloatTipWindowView subtracts again.
                    int[] location = new int[2];
                    controlContainer.getLocationOnScreen(location);
                    RectF rectF = new RectF();
                    rectF.left = (float) location[0];
                    rectF.top = (float) location[1];
                    rectF.right = (float) (location[0] + controlContainer.getWidth());
                    rectF.bottom = (float) (location[1] + controlContainer.getHeight());
                    FloatWindowManager.showFloatTip(getContext(), rectF);
                }
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        // Once a move reaches touchSlop on either axis, the gesture is taken from the buttons and
        // handed to onTouchEvent for dragging.
        if (action == MotionEvent.ACTION_DOWN) {
            moved = false;
            downX = motionEvent.getX();
            downY = motionEvent.getY();
        } else if (action == MotionEvent.ACTION_UP) {
            moved = false;
        } else if (action == MotionEvent.ACTION_MOVE) {
            // Example with touchSlop 16: a down at (10,10) and a move to (10,27) differ by 17 on
            // y, so moved becomes true. The gesture is then intercepted and sent to onTouchEvent.
            if (Math.abs(downX - motionEvent.getX()) >= touchSlop || Math.abs(downY - motionEvent.getY()) >= touchSlop) {
                moved = true;
            } else {
                moved = false;
            }
        }
        return moved;
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Raw coordinates are relative to the screen, not the view, so the window follows the
        // finger as it moves.
        int rawX = (int) motionEvent.getRawX();
        int rawY = (int) motionEvent.getRawY();
        int action = motionEvent.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            downX = motionEvent.getX();
            downY = motionEvent.getY();
        } else if (action == MotionEvent.ACTION_MOVE) {
            // layoutParams must have been supplied through setParams before the first drag, since
            // it is null until then. Example: rawX 300 with halfWidth 60 gives x = 240, which
            // keeps the finger over the container's horizontal center.
            WindowManager.LayoutParams layoutParams = this.layoutParams;
            layoutParams.x = rawX - this.halfWidth;
            layoutParams.y = rawY - this.halfHeight;
            this.windowManager.updateViewLayout(this, layoutParams);
            return false;
        }
        // Returning true for down and up keeps this view receiving the rest of the gesture.
        return true;
    }

    public void setParams(WindowManager.LayoutParams layoutParams) {
        this.layoutParams = layoutParams;
    }
}

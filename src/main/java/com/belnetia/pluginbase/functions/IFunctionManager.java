package com.belnetia.pluginbase.functions;

import android.accessibilityservice.AccessibilityService;
import android.content.Context;
import android.os.Bundle;

public interface IFunctionManager {


    IFunctionManager getInstance();

    boolean isStarted();

    boolean isRunning();

    void setRunState(boolean isRunning);

    void init(int funcType);

    void start(AccessibilityService service, int funcType);

    void funcFinalStop(AccessibilityService service, Bundle config);

    void funcUserStop(AccessibilityService service, int funcType);

    void updateProgress(AccessibilityService service, int progress, String nickname);

    void pauseCancel(int funcType);

    void prepareWindow(AccessibilityService service, int func_type);

    void removeFrequentlyWindow(int func_type);

    void createControlWindow(AccessibilityService service);

    void setUserTouchable(Context context, boolean touchable);

    /**
     * Called by ForegroundCallbacks when the last started activity stops.
     */
    void moveToBackground();

    /**
     * Called by ForegroundCallbacks on the first resume while in the background, which includes
     * the first resume after the listener is set.
     */
    void moveToFront();

    void setMonitoring(boolean isStart);
}

package com.belnetia.wsapp.functions;

import android.os.Bundle;

/**
 * 功能执行回调：FunctionHelper 把插件功能的开始、进度、结束、失败以及权限、服务状态告诉当前界面。
 * The Bundle of onFunctionStop carries ConstantUtils.Stop_Type and ConstantUtils.Func_Count.
 */
public interface FunctionCallbacks {

    void onFunctionStart(int funcType);

    void onFunctionStop(int funcType, Bundle extra);

    void onFunctionProgressUpdate(int funcType, Bundle extra);

    void onFunctionFailed(int funcType);

    /**
     * checkShowWindow and checkAccessible say whether the overlay permission and the accessibility
     * service are granted.
     */
    boolean onPermissionLacked(int funcType, boolean checkShowWindow, boolean checkAccessible);

    void onServiceDead();

    String extraInfo();

    int getUseType(int funcType);
}

/*
 * Contract for one function handler: it checks its environment, starts on an AccessibilityService,
 * can be paused or cancelled, reports user stops and holds a maximum count.
 */
package com.belnetia.pluginbase.face;

import android.accessibilityservice.AccessibilityService;
import android.os.Bundle;

public interface IBaseFunction {

    boolean EnvironmentCheck(AccessibilityService as, Bundle params);//功能环境检测
    void setPrepare(boolean value);//准备状态
    boolean executed();//是否执行过点击操作
    void removeFrequentlyWindow();//移除频繁提醒弹窗
    boolean start(AccessibilityService as);//开始执行该功能
    void pauseCancel();//暂停取消
    boolean userStop();//是否点击了停止按钮，停止了该功能的执行

    void setMaxCount(int maxCount);
    int getMaxCount();
}

package com.belnetia.pluginbase.face;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;

import androidx.annotation.Keep;

import com.belnetia.pluginbase.model.FrequentlyModel;

/**
 * Kept from shrinking because plugins call the host through these exact names and signatures, and
 * IPlugin.init receives the implementation. A changed signature fails only at call time, in
 * plugins compiled against the old one.
 */
@Keep
public interface IHost {

    /**
     * 插件消息接口
     * @param param
     */
    void onNext(int param);
    /**
     * Messages from plugin to host. The meanings of the param/what codes are not defined in this
     * interface.
     */
    void onNext(int param,int funcType);
    void onNext(int what,Object content);
    /**
     * Carries the same data as the three overloads above, with what, funcType and content bundled
     * together. Fields the caller leaves unset arrive as 0 or null.
     */
    void onNext(MessageBody body);

    /**
     * 设置运行状态
     * @param run
     */
    void setRunState(boolean run);

    /**
     * 是否正在运行
     * @return
     */
    boolean isRun();

    /**
     * 是否已经初始化
     * @return
     */
    boolean isInitialized();

    /**
     * 是否已经准备完毕
     * @return
     */
    boolean isReady();

    /**
     *  插件是否发生变化
     * @return
     */
    boolean pluginChanged();

    /**
     * 获取频繁提醒弹窗
     * @param funcType
     * @return
     */
    FrequentlyModel getFrequentlyModel(int funcType);

    /**
     *  加载插件
     * @param isRun
     */
    void loadPlugin(boolean isRun);

    /**
     * 判断是否是支持环境
     * @param ctx
     * @return
     */
    boolean checkServiceAlive(Context ctx);//检测无障碍是否开启

    /**
     *  権限判定
     * @param ctx
     * @return
     */
    boolean checkFWP(Context ctx);//检测悬浮窗权限及无障碍权限

    /**
     * 是否在前台
     * @return
     */
    boolean isForeground();

    /**
     * 是否在后台运行
     * @return
     */
    boolean isBackground();

    /**
     * 移到前台
     */
    void moveToFront();

    /**
     * 进入后台
     */
    void moveToBackground();

    /**
     * 移除所有窗口
     */
    void removeAllFloatWindows();

    /**
     * 清除选中区域
     */
    void clearItemSelectRect();

    /**
     * 停止检测弹窗
     * @param ctx
     * @param funcType
     */
    void createStopCheckWindow(Context ctx, int funcType);

    /**
     * 创造Toast弹窗
     * @param ctx
     * @param text
     */
    void createToastWindow(Context ctx, String text);

    /**
     * 创建圆形菜单
     * @param ctx
     * @param funcType
     */
    void createCircleMenuWindow(Context ctx, int funcType);

    /**
     * 运行控制弹窗
     * @param ctx
     * @param funcType
     * @param isRun
     */
    void createControlWindow(Context ctx, int funcType, boolean isRun);

    /**
     * 重复执行弹窗
     * @param ctx
     * @param totalCount
     * @param finishedCount
     * @param content
     */
    void createRestWindow(Context ctx, int totalCount, int finishedCount, String content);

    /**
     * 继续弹窗
     * @param ctx
     * @param funcType
     * @param totalCount
     */
    void createContinueWindow(Context ctx, int funcType, int totalCount);

    /**
     * 执行结果弹窗
     * @param ctx
     * @param funcType
     * @param msg
     */
    void createResultWindow(Context ctx, int funcType,String msg);

    /**
     * 浮窗提示弹窗
     * @param ctx
     * @param rectF
     */
    void createFloatTipWindow(Context ctx, RectF rectF);

    /**
     * 频繁提醒弹窗
     * @param ctx
     * @param funcType
     * @param title
     * @param content
     */
    void createFrequentlyWindow(Context ctx, int funcType, String title, String content);

    /**
     * 进度条弹窗
     * @param ctx
     * @param funcType
     */
    void createProgressWindow(Context ctx, int funcType);

    /**
     * 创建搜索结果
     * @param ctx
     * @param bundle
     */
    void createScanResultWindow(Context ctx, Bundle bundle);

    /**
     * 标记结果弹窗
     * @param ctx
     * @param bundle
     */
    void createMarkResultWindow(Context ctx, Bundle bundle);

    /**
     * 移除继续弹窗
     */
    void removeContinueWindow();

    /**
     * 移除控制弹窗
     */
    void removeControlWindow();

    /**
     * 移除重复执行弹窗
     */
    void removeRestWindow();

    /**
     * 移除频繁提醒弹窗
     */
    void removeFrequentlyWindow();

    /**
     * 移除停止确认弹窗
     */
    void removeCheckStopWindow();

    /**
     * 调整选区位置
     * @param ctx
     * @param rect
     */
    void setRestSelectedView(Context ctx, Rect rect);

    void setStateFlag(boolean aResult);
}

package com.belnetia.pluginbase.face;

import androidx.annotation.NonNull;
import androidx.annotation.DrawableRes;

import android.accessibilityservice.AccessibilityService;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.belnetia.pluginbase.model.BaseParamModel;
import com.belnetia.pluginbase.model.CodeException;
import com.belnetia.pluginbase.model.HProductButton;
import com.belnetia.pluginbase.model.ShareModel;
import com.belnetia.pluginbase.model.VipDataRect;
import com.belnetia.pluginbase.model.WeChatContactModel;

import java.util.HashMap;
import java.util.List;

/**
 * 此类用户插件初始化时使用，不能用于非插件使用
 */
@Keep
public interface IPlugin {
    //基础功能

    /**
     * 初始化
     * @param application 所在应用
     * @param appVersionName 宿主应用版本
     * @param root 是否是Root权限
     * @param host 宿主宿主引用
     */
    void init(Application application, @NonNull String appVersionName, boolean root, IHost host);

    /**
     * 根据功能类型创建对应处理器
     * @param type
     * @return
     */
    IBaseFunction getFuncHandler(int type);//获取对应类型功能处理器

    /**
     * 设置执行状态
     * @param as
     * @param msg
     */
    void funcFinalStop(AccessibilityService as, Bundle msg);

    /**
     * 设置分享产品
     * @param ctx
     * @param shareProduct
     * @param shareModel
     */
    void setShareModel(Context ctx, int shareProduct, ShareModel shareModel);

    /**
     * 设置分享内容
     * @param ctx
     * @param shareProduct
     * @param shareContent
     */
    void setShareString(Context ctx, int shareProduct, String shareContent);

    /**
     * 版本号
     * @return
     */
    int getVersionCode();

    /**
     * 根据功能类型设置宿主
     * @param type
     */
    void setOriginType(Context ctx, int type);

    /**
     * 设置参数
     * @param ctx
     * @param model
     */
    void setParams(Context ctx,BaseParamModel model) throws CodeException;

    /**
     * 初始化界面
     * @param type
     */
    void initMoment(int type);


    /**
     * 创建拦截打开的模型
     * @param accessibilityService
     * @param productCode
     */
    void createPopWindow(AccessibilityService accessibilityService, int productCode, IPopResult pr);


    /**
     * 后台给出最大执行个数
     * @param ctx
     * @param maxCount
     */
    void setMaxCount(Context ctx,int productCode,int maxCount);
    /**
    * 获取最大执行个数
     */
    int getMaxCount(int productCode);

    /**
     * 根据功能获取对应试用弹窗内容
     * @param ctx             当前窗口
     * @param productCode     产品code
     * @param button          试用模型
     * @param count           目前可执行个数
     * @param isVip           是否是Vip
     * @param rect
     * @return
     */
    String getTrialDlgContent(Context ctx, int productCode, HProductButton button, int count, boolean isVip, VipDataRect rect);

    //进度条弹窗

    /**
     * 设置当前继续数及总数
     * @param ctx
     * @param curr
     * @param total
     */
    void setContinueIndex(Context ctx, int curr, int total);


    //重复执行弹窗

    /**
     * 可选择区域单击
     * @param ctx
     * @param anchor
     * @param view
     * @param tvRepeatTitle
     * @param tvRepeatContent
     * @param tvCountContent
     * @param rect
     * @param recycleNum
     * @param total
     */
    void restViewClick(Context ctx, View anchor, LinearLayout view, TextView tvRepeatTitle, TextView tvRepeatContent, TextView tvCountContent, ImageView rect, int recycleNum, int total);

    /**
     * 初始化可选择区域
     * @param ctx
     * @param view
     * @param tvRepeatTitle
     * @param tvRepeatContent
     * @param tvCountContent
     * @param rect
     * @param recycleNum
     * @param total
     * @param content
     */
    void restViewInitView(Context ctx, LinearLayout view, TextView tvRepeatTitle, TextView tvRepeatContent, TextView tvCountContent, ImageView rect, int recycleNum, int total, String content);

    /**
     * 获取群聊管理员群聊数量(删僵尸好友专用)
     * @param ctx
     * @return
     */
    int getGroupContactCount(Context ctx);

    /**
     * 设置过滤后的僵尸好友集合(删僵尸好友专用)
     * @param ctx
     * @param type
     * @param deleteList
     */
    void setParamForDeleteZombies(Context ctx, int type, List<WeChatContactModel> deleteList);

    /**
     * 设置
     * @param ctx
     * @param type
     * @param temp
     */
    void setParamForImgTime(Context ctx, int type, HashMap<String, Integer> temp);
    //控制弹窗
    void controlViewInitView(Context ctx, ImageView img, TextView tvStart, ImageView img2, int funcType, boolean isRun) ;//初始化控制按钮

    /**
     * The host hands over its own control-window views, so the plugin decides how they look and
     * react. isRun is a value copy and does not follow later state changes. A method added to this
     * interface fails with AbstractMethodError in older plugins, and only when the host calls it.
     */
    void controlViewClick(Context ctx, View view, View view1, LinearLayout llStart, LinearLayout llPuase, ImageView img, TextView tvStart, ImageView img1, int funcType, boolean isRun, @DrawableRes int defaultBg, @DrawableRes int color);//控制按钮点击

    //继续弹窗
    void continueViewInitView(Context ctx, TextView tvTitle, EditText etCount, TextView tvQuit, TextView tvSure, ImageView img, int totalCount, int finishedCount);//初始化继续按钮

    /**
     * Receives the continue window's text, input and button views plus two extra views.
     * contineType is passed through unchanged.
     */
    void continueViewSureClick(Context ctx, View view, View view1, TextView tvTitle, EditText etCount, TextView tvQuit, TextView tvSure, ImageView img, int contineType);//继续点击按钮

    /**
     * Close counterpart of continueViewSureClick. It takes the identical argument list, so one set
     * of views serves both handlers.
     */
    void continueViewCloseClick(Context ctx, View view, View view1, TextView tvTitle, EditText etCount, TextView tvQuit, TextView tvSure, ImageView img, int contineType);

    /**
     * Click handler for the stop-check window. Beyond the title, content and count views, it also
     * receives two container views.
     */
    void stopCheckViewClick(Context ctx, View view, View view1, TextView tvTitle, TextView tvContent, TextView tvCount, int contineType);//继续点击按钮

    /**
     * Initialises the stop-check window's title, content and count text views. Unlike the click
     * handler, no container views are passed here.
     */
    void stopCheckViewInitView(Context ctx, TextView tvTitle, TextView tvContent, TextView tvCount, int contineType);//初始化继续按钮
}

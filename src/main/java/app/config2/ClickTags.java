/*
 * Holds string tags that identify click events for three entry points. The fields are public and
 * static but not final.
 */
package app.config2;

/**
 * APP所有点击tag定义放到这个类
 */
 
public class ClickTags {

    public static String CLICK_WECHAT_OPEN =                    "Mult-Open-Wechat-click";  //添加微信按钮入口
    public static String CLICK_MANAGER_OPEN =                   "Mult-Open-Manager"; /// 管理界面
    public static String CLICK_FRAGMENT_SINGLE_PAY =            "MultFragment_click_single_pay"; ///单独购买子插件

}

/*
 * Sends analytics events through the Umeng MobclickAgent. The named report methods fix an event id
 * and build its attributes, then hand off to a sender: reportEventLabel for one key-value pair,
 * reportEventPairs for parallel key and value arrays, reportEventSimple for an event without
 * attributes. reportEvent and reportEventMap pass straight through. Most report methods use
 * MyApp.getInstance() as the context instead of taking one, and the two validating senders drop an
 * event without any error when an argument is missing.
 */
package app.config2;

import android.content.Context;
import android.text.TextUtils;

import com.belnetia.pluginbase.model.VipDataRect;
import com.belnetia.wsapp.app.MyApp;
import com.belnetia.wsapp.model.BannerModel;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class EventReporter {
    /**
     * 友盟 上报留言、加人数量和加人性别类型
     * @param from 事件id
     */
    public static void reportMessageEvent(String from,String message,int type,int gender) {
        // hasMsg is "true" or "false", and a null or empty message is sent as "empty", so an empty
        // message gives hasMsg "false" and msg "empty".
        String hasMessage = Boolean.toString(!TextUtils.isEmpty(message));
        String messageLb = TextUtils.isEmpty(message) ? "empty" : message;

        String gender_lb;
        // 1 and 2 select the two single-gender labels; every other value, including 0, means no
        // gender restriction.
        switch(gender){
            case 1:
                gender_lb = "只加女用户";
                break;
            case 2:
                gender_lb = "只加男用户";
                break;
            default:
                gender_lb = "不限性别";
                break;
        }

        // Keys and values line up by position; addCount is type as a decimal string, so 20 becomes
        // "20".
        reportEventPairs(MyApp.getInstance(),from,
                new String[]{"hasMsg","msg","addCount","addType"},
                new String[]{hasMessage,messageLb,type+"",gender_lb});
    }

    /** 友盟 Banner点击事件 */
    public static void reportBannerClick(Context context,BannerModel model){
        // A null model sends nothing; GroupId is turned into a string by concatenation.
        if(model!=null){
            reportEventPairs(context,"new_banner_click",
                    new String[]{"BannerType","BannerContent"},
                    new String[]{model.GroupId+"",model.OpenAddress});
        }
    }
    /** 友盟 caf主页面事件 */
    public static void reportCafMainPages(String type){
        // This and the similar one-key methods below send nothing when type is null or empty,
        // because reportEventLabel checks it.
        reportEventLabel(MyApp.getInstance(),"new_caf_main_pages","type",type);
    }
    /** 友盟 课程事件 */
    public static void reportCourse(String type){
        reportEventLabel(MyApp.getInstance(),"new_course","type",type);
    }
    /** 友盟 功能免费使用 */
    public static void reportFunctionFreeUse(String type){
        reportEventLabel(MyApp.getInstance(),"new_function_free_use","type",type);
    }

    /** 友盟 gsg参数上报 */
    public static void reportGsgParams(String message,int picNum,String lb_send) {
        String hasMessage = Boolean.toString(!TextUtils.isEmpty(message));
        // Blank inputs are replaced by "unknown" and "empty", so the event never carries an empty
        // sendType or msg.
        String sendType = TextUtils.isEmpty(lb_send) ? "unknown" : lb_send;
        String messageLb = TextUtils.isEmpty(message) ? "empty" : message;

        reportEventPairs(MyApp.getInstance(),"new_gsg_params",
                new String[]{"picCount","hasMsg","sendType","msg"},
                new String[]{picNum+"",hasMessage,sendType,messageLb});
    }

    /** 友盟 首页功能点击 */
    public static void reportMainFunctionClick(String type){
        reportEventLabel(MyApp.getInstance(),"new_main_function_click","type",type);
    }

    /** 友盟 首页功能点击，并另外上报一个简单事件 */
    public static void reportMainFunctionClickWithEvent(String type,String event){
        // Two separate events go out; the plain one with id event is sent even when an empty type
        // made the first one drop.
        reportEventLabel(MyApp.getInstance(),"new_main_function_click","type",type);
        reportEventSimple(event);
    }

    /** 友盟 首页tab点击 */
    public static void reportMainTabClick(String type){
        reportEventLabel(MyApp.getInstance(),"new_main_tab_click","type",type);
    }

    /** 友盟 进入会员页的来源 */
    public static void reportMemberEnterMember(String from){
        reportEventLabel(MyApp.getInstance(),"new_member_enter_member","from",from);
    }

    /** 友盟 我的页面条目点击 */
    public static void reportMineItemClick(String itemType){
        reportEventLabel(MyApp.getInstance(),"new_mine_item_click","type",itemType);
    }

    /** 友盟 paf通讯录页面 */
    public static void reportPafContactsPage(String type){
        reportEventLabel(MyApp.getInstance(),"new_paf_contacts_page","type",type);
    }

    /** 友盟 paf主页面 */
    public static void reportPafMainPage(String type){
        reportEventLabel(MyApp.getInstance(),"new_paf_main_page","type",type);
    }

    /** 友盟 周期时间 */
    public static void reportPeriodTime(String type){
        reportEventLabel(MyApp.getInstance(),"new_period_time","type",type);
    }

    /** 友盟 pp详情 */
    public static void reportPpDetail(String type){
        reportEventLabel(MyApp.getInstance(),"new_pp_detail","type",type);
    }

    /** 友盟 pp更多 */
    public static void reportPpMore(String type){
        reportEventLabel(MyApp.getInstance(),"new_pp_more","type",type);
    }

    /** 友盟 pp tab */
    public static void reportPpTab(String type){
        reportEventLabel(MyApp.getInstance(),"new_pp_tab","type",type);
    }

    /** 友盟 问题 */
    public static void reportQuestion(String type){
        reportEventLabel(MyApp.getInstance(),"new_question","type",type);
    }
    /* 友盟监听统计  */
    public static void reportEvent(Context context, String eventId, String typeName) {
        // No argument checks here, unlike reportEventLabel; typeName reaches onEvent as the event
        // label.
        MobclickAgent.onEvent(context,eventId,typeName);
    }

    /* 统计单个键值对事件 */
    public static void reportEventLabel(Context context,String eventId,String label,String typeName) {
        // A null context, or a null or empty eventId, key or value, ends the call without
        // reporting.
        if(context==null || TextUtils.isEmpty(eventId)
                || TextUtils.isEmpty(label) || TextUtils.isEmpty(typeName)) return;

        HashMap<String,String> typeMap = new HashMap<>();
        typeMap.put(label,typeName);
        MobclickAgent.onEvent(context, eventId, typeMap);
    }

    /* 统计多个事件对变体 */
    public static void reportEventMap(Context context, String eventId, HashMap<String,String> typeMap) {
        MobclickAgent.onEvent(context,eventId,typeMap);
    }

    /* 统计多个事件对变体 */
    public static void reportEventPairs(Context context, String eventId, String[] labels,String[] typeNames) {
        // Both arrays must be non-null, non-empty and of equal length, or nothing is sent, so two
        // keys against three values are dropped whole. Individual entries are not checked.
        if(context==null || TextUtils.isEmpty(eventId)
                || labels==null || labels.length<=0
                || typeNames==null || typeNames.length<=0
                || labels.length!=typeNames.length) return;

        HashMap<String,String> typeMap = new HashMap<>();
        // Duplicate keys keep the later value: keys {"a","a"} with values {"1","2"} send only a=2.
        for(int i=0;i<labels.length;i++) {
            typeMap.put(labels[i],typeNames[i]);
        }
        MobclickAgent.onEvent(context, eventId, typeMap);
    }

    /* 统计最简单的事件 */
    public static void reportEventSimple(String eventId) {
        MobclickAgent.onEvent(MyApp.getInstance(),eventId);
    }

    /** 上报会员支付事件 */
    public static void reportVipPayment(String eventId,String from,int vipType,int payType,double payMoney,boolean stay2Pay){
        String type = VipDataRect.getVipStringType(vipType);
        // payType 1 selects the first payment-method label and any other value the second.
        String payWay = payType == 1 ? "微信" : "支付宝";
        // The price is the double's string form, so 30 is sent as "30.0" and 9.9 as "9.9".
        reportEventPairs(MyApp.getInstance(),eventId,
                new String[]{"from","type","payType","price","stay2Pay"},
                new String[]{from,type,payWay,payMoney+"",stay2Pay+""});
    }
    
}

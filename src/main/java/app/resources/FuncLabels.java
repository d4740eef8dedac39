package app.resources;

import android.content.Context;
import android.text.TextUtils;

import com.belnetia.pluginbase.model.HProductButton;

import app.button.ButtonUtils;

/**
 * Display names of function types, for titles and event labels. Home functions take their home
 * button name; the other function ids are listed here.
 */
public class FuncLabels {

    public static String getFuncLabel(Context context, int funcType) {
        String label = getExtraLabel(funcType);
        if (!TextUtils.isEmpty(label)) {
            return label;
        }
        for (HProductButton button : ButtonUtils.getDefaultButtons(context)) {
            if (button.getFuncType() == funcType) {
                return button.getFuncName();
            }
        }
        label = ButtonUtils.getButtonName(funcType);
        if (!TextUtils.isEmpty(label)) {
            return label;
        }
        return "功能" + funcType;
    }

    /**
     * The label without any white space, for event ids and short titles.
     */
    public static String getFuncLabelCompact(Context context, int funcType) {
        return getFuncLabel(context, funcType).replaceAll("\\s+", "");
    }

    private static String getExtraLabel(int funcType) {
        switch (funcType) {
            case 1:
                return "检测僵尸粉";
            case 5:
                return "点赞评论";
            case 11:
                return "附近加人";
            case 12:
                return "拍照加好友";
            case 32:
                return "通讯录加人";
            case 50:
                return "群发文章";
            case 53:
                return "群发小程序";
            case 56:
                return "群发公众号";
            case 59:
            case 60:
                return "群发消息或图片";
            case 104:
                return "漂流瓶加人";
            case 1001:
                return "检测好友标签";
            case 1003:
                return "检测群聊";
            case 1021:
                return "亲密群发";
            default:
                return null;
        }
    }
}

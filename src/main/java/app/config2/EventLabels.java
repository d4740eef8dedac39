/*
 * Builds the text labels and event names used for analytics events. FunnelLabels joins a function
 * name to a fixed stage suffix with an underscore; methods given a VIP type resolve that name
 * through FuncLabels.getFuncLabelCompact, and some give type 5 its own name source.
 * ShareEventNames maps numeric share scene codes to fixed event-name strings.
 */
package app.config2;

import android.content.Context;

import com.belnetia.pluginbase.model.ThumbsUpParam;

import app.resources.FuncLabels;
import app.util.PrefsHelper;

public class EventLabels {
    /**
     * The payment labels take the function name directly, while the others derive it from vipType,
     * so the same stage suffix appears after whatever name that lookup returns.
     */
    public static class FunnelLabels {
        public static String paymentSuccessLabel(String funcName){
            // The name is concatenated as is; a null funcName yields "null_" followed by the
            // suffix.
            return funcName+"_支付成功";
        }
        public static String paymentFailedLabel(String funcName){
            return funcName+"_支付失败";
        }
        public static String paymentStartLabel(String funcName){
            return funcName+"_支付开始";
        }
        public static String openMemberLabel(Context context, int vipType){
            String lb = null;
            // Type 5 takes its label from the ThumbsUpParam that PrefsHelper.getRunParamOfClass
            // returns for key 301 instead of from FuncLabels. Example: a param label "L" gives
            // "L_开通会员".
            if(vipType==5){
                ThumbsUpParam param = PrefsHelper.getRunParamOfClass(context, 301,ThumbsUpParam.class);
                lb = param.getLabel();
            }else {
                String funcName = FuncLabels.getFuncLabelCompact(context, vipType);
                lb = funcName;
            }
            return lb+"_开通会员";
        }

        public static String nextStepLabel(Context context, int vipType){
            // Unlike openMemberLabel, this and the next stage labels have no type 5 case and
            // always use FuncLabels.
            String funcName = FuncLabels.getFuncLabelCompact(context, vipType);
            return funcName+"_下一步";
        }
        public static String startFeatureLabel(Context context, int vipType){
            String funcName = FuncLabels.getFuncLabelCompact(context, vipType);
            return funcName+"_开始功能";
        }
        public static String featureDoneLabel(Context context, int vipType){
            String funcName = FuncLabels.getFuncLabelCompact(context, vipType);
            return funcName+"_功能完成";
        }
        public static String freeTrialLabel(Context context, int vipType){
            String lb = null;
            // Type 5 also gets a longer suffix: param label "L" becomes "L_点赞免费体验", while another
            // type whose compact name is "F" becomes "F_免费体验".
            if(vipType==5){
                ThumbsUpParam param = PrefsHelper.getRunParamOfClass(context, 301,ThumbsUpParam.class);
                lb = param.getLabel()+"_点赞免费体验";
            }else {
                String funcName = FuncLabels.getFuncLabelCompact(context, vipType);
                lb = funcName+"_免费体验";
            }
            return lb;
        }
        public static String exitPageLabel(Context context, int vipType){
            String funcName = FuncLabels.getFuncLabelCompact(context, vipType);
            return funcName+"_退出页面";
        }
    }

    public static class ShareEventNames {
        /**
         * Several codes share one name: 59 and 60 both give "mob_group_send_tw", 202 and 206 give
         * "mob_send_to_friend", and 201, 204 and 211 through 218 give "mob_group_send_group".
         */
        public static String shareEventName(int scene){
            // Any code not listed in the switch, including 0 and negative values, keeps this
            // default.
            String sceneStr = "unKnow";
            switch (scene){
                case 1:
                    sceneStr = "mob_check_zombie_fans";
                    break;
                case 5:
                    sceneStr = "mob_thumbs_comment";
                    break;
                case 32:
                    sceneStr = "mob_contact_add_fans";
                    break;
                case 101:
                    sceneStr = "mob_group_add_fans";
                    break;
                case 1021:
                    sceneStr = "mob_group_send_close";
                    break;
                case 11:
                    sceneStr = "mob_nearby_add_fans";
                    break;
                case 12:
                    sceneStr = "mob_camera_add_fans";
                    break;
                case 59:
                case 60:
                    sceneStr = "mob_group_send_tw";
                    break;
                case 206:
                case 202:
                    sceneStr = "mob_send_to_friend";
                    break;
                case 207:
                case 203:
                    sceneStr = "mob_send_to_group";
                    break;
                case 201:
                case 204:
                case 211:
                case 212:
                case 213:
                case 214:
                case 215:
                case 216:
                case 217:
                case 218:
                    sceneStr = "mob_group_send_group";
                    break;
                case 311:
                    sceneStr = "mob_forward_moments";
                    break;
                case 312:
                    sceneStr = "mob_clone_moments";
                    break;
                case 313:
                    sceneStr = "mob_clean_moments";
                    break;
            }
            return sceneStr;
        }
    }
}

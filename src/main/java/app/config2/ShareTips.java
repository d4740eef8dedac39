/*
 * Builds per-feature help for the UI. Help text is chosen by feature ID as an HTML string, parsed
 * with Html.fromHtml and shown in a BaseDialog. A clickable tail on a TextView opens that ID's
 * tutorial page in AgentWebActivity. Whether a feature's tip was read is stored in toolbox
 * preferences under a key built from the ID, so isQuestionRead and markQuestionRead must keep the
 * same key format. An ID with no entry gets an empty string or no page rather than an error.
 */
package app.config2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.belnetia.wsapp.app.MyApp;
import com.belnetia.wsapp.ui.activity.AgentWebActivity;

import app.resources.FuncLabels;
import app.ui.dialog2.BaseDialog;
import app.util.DeviceUtils;
import app.util.PrefsHelper;

/**
 * 功能问题解答提示与使用教程
 */
public final class ShareTips {

    /**
     * Version that callers of showExtraTipDialog must pass for the extra tip to have text. The
     * field is public and mutable, so assigning it elsewhere changes the gate for every later
     * call.
     */
    public static int tipVersion = 1;

    /**
     * 获取部分提示文案，仅在功能202且版本匹配时有内容
     */
    private static String getExtraTipHtml(int id, int tipVersion) {
        String content = "";
        // Both conditions must hold. While the field is 1, id 202 with version 1 passes, but id
        // 202 with version 2, or id 311 with version 1, returns the empty string.
        if (!(id == 202) || !(tipVersion == ShareTips.tipVersion)) {
            return content;
        }
        // The text is the same three steps as the 311 entry in getTipHtml. The third item has no p
        // wrapper, so no paragraph break follows it.
        content = "<p>1、点击前往微信转发按钮，如果提示开启辅助服务，请按照提示开启辅助服务。</p>" +
                "<p>2、进入朋友圈,找到需要转发的内容，默认转发朋友圈页面第一条，点击转发。进入好友相册，选择需要转发朋友圈的详情页开始转发。</p>" +
                "3、支持一键转发朋友圈/好友相册图文、小视频。";
        return content;
    }

    /**
     * 是否阅读过问题解答
     *
     * @param functionID 功能ID
     */
    public static boolean isQuestionRead(int functionID) {
        // The key is the prefix plus the decimal ID, so 101 gives "read_question_101". An ID that
        // was never marked reads as false.
        boolean read = PrefsHelper.getToolboxBoolean(MyApp.getInstance(),
                "read_question_" + functionID, false);
        return read;
    }

    /**
     * 标记发送页面的问题已阅读
     *
     * @param functionID 功能ID
     */
    public static void markQuestionRead(int functionID) {
        // Writes only true, under the same key that isQuestionRead reads. Nothing in this class
        // clears it, so a marked ID stays read.
        PrefsHelper.saveToolboxBoolean(MyApp.getInstance(),
                "read_question_" + functionID, true);
    }

    /**
     * 使用教程链接
     *
     * @param activity {@link Activity}
     * @param textView 显示使用教程的文本框
     * @param functionID 功能ID
     */
    public static void showTutorialLink(Activity activity, TextView textView, final int functionID) {

        // The text has 11 characters, and characters 4 to 10 are the tutorial prompt after the
        // question mark. The span indices below depend on this exact text, so editing it means
        // recomputing them.
        String text1 = "不会用？点我看使用教程";
        SpannableStringBuilder builder = new SpannableStringBuilder(text1);

        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#DFC189"));
        // End index 11 equals the text length, so the span reaches the end. EXCLUSIVE_INCLUSIVE
        // would also stretch it over any text appended later.
        builder.setSpan(foregroundColorSpan, 4, 11, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        TutorialLinkSpan tutorialLinkSpan = new TutorialLinkSpan(activity, functionID);
        builder.setSpan(tutorialLinkSpan, 4, 11, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        // Without LinkMovementMethod the TextView does not route taps to the ClickableSpan, and
        // the link would never fire.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(builder);

    }

    /**
     * Clickable span that keeps the activity and the feature ID, so a tap can report and then open
     * the tutorial for that feature.
     */
    public static final class TutorialLinkSpan extends ClickableSpan {

        public final Activity activity;

        public final int functionID;

        public TutorialLinkSpan(Activity activity, int functionID) {
            this.activity = activity;
            this.functionID = functionID;
        }

        @Override
        public void onClick(@NonNull View widget) {
            // When isFastClick returns true, the tap is ignored, and neither the report nor the
            // page opening happens.
            if (!DeviceUtils.isFastClick()) {
                EventReporter.reportCourse(FuncLabels.getFuncLabelCompact(activity, functionID));
                // For an ID without a tutorial URL nothing opens, although the click was still
                // reported.
                openTutorialPage(activity, functionID);
            }
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            // Uses the paint's link colour and removes the underline that ClickableSpan draws by
            // default.
            ds.setColor(ds.linkColor);    //设置文字颜色
            ds.setUnderlineText(false);
        }

    }

    /**
     * 打开功能使用教程页面
     *
     * @param activity {@link Activity}
     * @param functionID 功能ID
     */
    public static void openTutorialPage(Activity activity, final int functionID) {

        String content_url = "";

        // Only these seven IDs have tutorial pages. Any other ID, such as 102 or 202, leaves the
        // URL empty.
        if(functionID == 11){
            content_url = "http://docs.example/ActivityPublic/userweb/publics/10000000000-2020-05-26154128.html";
        } else if(functionID == 121){
            content_url = "http://docs.example/ActivityPublic/userweb/publics/10000000000-2020-05-26160934.html";
        } else if(functionID == 12){
            content_url = "http://docs.example/ActivityPublic/userweb/publics/10000000000-2020-05-26170247.html";
        } else if(functionID == 201){
            content_url = "http://docs.example/ActivityPublic/userweb/publics/10000000000-2020-05-26175716.html";
        } else if(functionID == 101){
            content_url = "http://docs.example/ActivityPublic/userweb/publics/10000000000-2020-05-27150239.html";
        } else if(functionID == 311){
            content_url = "http://docs.example/ActivityPublic/userweb/publics/10000000000-2020-05-27162817.html";
        } else if(functionID == 1021){
            content_url = "http://docs.example/ActivityPublic/userweb/publics/10000000000-2020-05-27171027.html";
        }

        // An empty URL means the ID has no page, so no activity is started.
        if (!TextUtils.isEmpty(content_url)) {
            AgentWebActivity.start2(activity, FuncLabels.getFuncLabelCompact(activity, functionID), content_url, true);
        }
    }

    /**
     * 立即生成提示Dialog
     *
     * @param context {@link Context}
     * @param id 功能ID
     */
    public static void showTipDialog(Context context, int id) {

        // Reports with getFuncLabel, the same label used as the title. The tutorial and extra-tip
        // paths use getFuncLabelCompact instead.
        EventReporter.reportQuestion(FuncLabels.getFuncLabel(context, id));

        BaseDialog dialog = new BaseDialog(context);
        String title = FuncLabels.getFuncLabel(context, id);

        dialog.setTitleText(title);
        // An ID without a case in getTipHtml gives an empty string, so the dialog still shows,
        // with an empty body.
        dialog.setContentText(Html.fromHtml(getTipHtml(id)));
        dialog.setLinkable(true);
        // This is the only button set on the dialog, and its click dismisses the same dialog
        // instance.
        dialog.setLeftButtonText("我知道了", -1, v -> dialog.dismiss());
        dialog.show();
    }

    /**
     * 显示部分提示文案
     *
     * @param context {@link Context}
     * @param id 功能ID
     */
    public static void showExtraTipDialog(Context context, int id, int tipVersion) {

        // The report and the title both use the compact label, unlike showTipDialog.
        EventReporter.reportQuestion(FuncLabels.getFuncLabelCompact(context, id));

        BaseDialog dialog = new BaseDialog(context);
        String title = FuncLabels.getFuncLabelCompact(context, id);

        dialog.setTitleText(title);
        // Text appears only for id 202 with a matching tipVersion. Otherwise the dialog opens with
        // an empty body.
        dialog.setContentText(Html.fromHtml(getExtraTipHtml(id, tipVersion)));
        dialog.setLinkable(true);
        dialog.setLeftButtonText("我知道了", -1, v -> dialog.dismiss());
        dialog.show();
    }

    /**
     * 功能问题解答的html提示
     *
     * @param id 功能ID
     */
    private static String getTipHtml(int id) {
        String content = "";

        // Each case assigns one fixed HTML string. The numbered items are p paragraphs, except
        // usually the last one. Font color tags mark numbers and intervals that Html.fromHtml
        // renders in colour.
        switch (id) {

            //加附近人
            case 102:
                content = "<p>1、根据微信规则，加附近的人，一次最多加40个好友。</p>" +
                        "<p>2、使用自动加附近人，不耽误其他添加好友功能。</p>" +
                        "<p>3、如果有多个微信号，都可登录微信使用自动加附近的人。</p>" +
                        "4、为了保证不出现微信加人频繁，同一微信号3小时内使用加附近人，最多40个，建议一天不超过2次；若要再次使用加附近人，需要<font color='#4974f5'>间隔3个小时</font>，或者切换其他微信号，继续使用加附近人。";
                break;

            case 103:
                content = "<p>1、根据微信规则，使用通讯录加好友一次最多加<font color='#4974f5'>20</font>个好友。</p>" +

                        "<p>2、为了保证不出现微信加人频繁，同一微信号建议<font color='#4974f5'>每隔3小时</font>使用一次加人功能。</p>" +

                        "3、如果有多个微信号，每个微信号都可以使用手机联系人加好友。";
                break;

            case 101:
                content = "<p>1、添加好友起点默认为1，从群聊的第1个好友开始加。</p>" +
                        "<p>2、建议一天添加好友50人左右。</p>" +
                        "<p>3、如果您有多个微信号，每个微信号都可以使用群内加好友。</p>" +
                        "4、为了保证不出现微信添加好友频繁，好友能收到验证请求，建议每次添加好友，<font color='#4974f5'>间隔时间10秒</font>(具体根据个人微信号的质量来定)，<font color='#4974f5'>每次添加20人</font>，下次添加建议<font color='#4974f5'>间隔3小时</font>，或者切换其他微信号，继续使用群内加好友的功能。";
                break;

            case 105:
                content = "<p>1、开启相机后，对准手机号码拍照，请确保图片和字迹清晰，系统会只能识别号码并保存在通讯录。</p>" +
                        "<p>2、根据微信规则,使用拍照加好友一次最多加<font color='#4974f5'>20个</font>好友。</p>" +
                        "3、为了保证不出现微信加人频繁,同一微信号建议<font color='#4974f5'>每隔3小时</font>使用一次加人功能。";
                break;

            case 301:
                content = "<p>1、使用评论功能前，可设置评论内容，设置为否，则不启用评论功能。</p>" +
                        "2、默认从朋友圈当前显示的第一条内容开始点赞/评论。您可设置点赞/评论数，默认一次30条，最多可同时点赞/评论100条。";
                break;

            case 121:
                content = "<p>1、默认从第一个好友开始检测，您也可以自定义检测起点。</p>" +
                        "<p>2、检测完成后可一键标记或删除僵尸粉，检测结果可在检测记录中查看。</p>" +
                        "3、因微信系统限制，如遇到黑屏、卡顿、无响应等问题，请前往微信<font color='#4974f5'>【设置-通用-关闭照片、视频、文件自动下载】</font>";
                break;

            //文章
            case 50:
                content = "<p>1、请将要转发的文章转发给任意好友，并保证在聊天页的最后一条记录是您要转发的文章，点击开始发送。</p>" +
                        "<p>2、单次发送好友建议<font color='#4974f5'>不超过200人</font>。</p>" +
                        "<p>3、若发送给群聊，请检查无重复群名，防止漏发群聊。</p>" +
                        "4、您还可以设置一条留言文字，增加文章推广度。";
                break;

            //小程序
            case 53:
                content = "<p>1、请将要转发的小程序转发给任意好友，并保证在聊天页的最后一条记录是您要转发的小程序，点击开始发送。</p>" +
                        "<p>2、单次发送好友建议<font color='#4974f5'>不超过200人</font>。</p>" +
                        "<p>3、若发送给群聊，请检查无重复群名，防止漏发群聊。</p>" +
                        " 4、您还可以设置一条留言文字，增加小程序推广度。";
                break;

            //公众号
            case 56:
                content = "<p>1、请将要转发的公众号转发给任意好友，并保证在聊天页的最后一条记录是您要转发的公众号，点击开始发送。</p>" +
                        "<p>2、单次发送好友建议<font color='#4974f5'>不超过200人</font>。</p>" +
                        "<p>3、若发送给群聊，请检查无重复群名，防止漏发群聊。</p>" +
                        "4、您还可以设置一条留言文字，增加公众号推广度。";
                break;

            //文字、图片群发
            case 59:
                content = "<p>1、文字消息支持表情、符号等，图片最多可选择3张发送。</p>" +
                        "<p>2、单次发送好友建议不超过200人。</p>" +
                        "3、群发停止时，若群发内容不变，则默认记录上次群发位置，再次群发时，可接着上次没有群发完的好友继续群发。";
                break;

            //转发朋友圈
            case 311:
                content =
                        "<p>1、点击前往微信转发按钮，如果提示开启辅助服务，请按照提示开启辅助服务。</p>" +
                        "<p>2、进入朋友圈,找到需要转发的内容，默认转发朋友圈页面第一条，点击转发。进入好友相册，选择需要转发朋友圈的详情页开始转发。</p>" +
                        "3、支持一键转发朋友圈/好友相册图文、小视频。";
                break;

            //克隆朋友圈
            case 312:
                content = "<p>1、选择任意好友朋友圈，可克隆所有好友动态，还可设置开始和结束的日期，筛选克隆内容。</p>" +
                        "2、开始克隆前，请先检查您克隆的好友是否有同名。";
                break;

            //清理朋友圈
            case 313:
                content = "<p>可自定义清理朋友圈的时间区域</p>";
                break;

            //群发微信群
            case 201:
                content = "<p>1、文字消息支持表情、符号等，图片最多可选择3张发送。</p>" +
                        "<p>2、请将需要群发的微信群保存在通讯录中。</p>" +
                        "3、为了防止漏群情况，使用此功能前，请确保群名唯一性，如有重名请先修改群名称。";
                break;

            //逐个发送好友
            case 202:
                // The example sentence comes last and has no wrapper, so it renders straight after
                // item 4 without paragraph spacing.
                content = "<p>1、向微信好友逐个发送消息，支持消息带昵称。</p>" +
                        "<p>2、群发如果中断，再次群发时可选择继续上次群发，以保证不重复发送。</p>" +
                        "<p>3、群发速度：发送消息后的间隔时间设置，如果间隔设置过少会提示发送频繁。</p>" +
                        "<p>4、尊称：如文字消息中含有【尊称】，发送过程中会自动将【尊称】替换位好友备注-昵称。</p>" +
                        "例：文字消息：您好【尊称】，好友备注昵称为“每一天@李总”或者“李总”发送效果为“您好李总”";
                break;

            //逐个发送群聊
            case 203:
                content = "<p>1、向微信群聊逐个发送消息。支持文字、图片同时发送，请确保群名唯一。</p>" +
                        "<p>2、群发如果中断，再次群发时可选择继续上次群发，以保证不重复发送。</p>" +
                        "3、群发速度：发送消息后的间隔时间设置，如果间隔设置过少会提示发送频繁。";
                break;

            case 207:
                // The text matches case 206 except for the first item, which names groups here
                // instead of friends. Keep the two cases in step when editing the shared items.
                content = "<p>1、将好友或者群内的消息转发给其他群。</p>" +
                        "<p>2、目前支持文字、图片、视频、文件、聊天记录、链接、视频号、位置等类型(由于微信限制，不能全是文字，名片、语音、通话记录等不支持)。</p>" +
                        "<p>3、首先临时建一个群（也可使用已经存在的群，需要先清空聊天记录），将要转发的消息发送在该群内。</p>" +
                        "<p>4、运行后，将把该聊天框内的所有消息批量转发给选定的好友。</p>" +
                        "备注：由于微信的原因，使用“逐条转发”发送后的消息顺序跟原先的顺序可能不一致，如果需要保持一致，请使用“合并转发”";
                break;

            case 206:
                content = "<p>1、将好友或者群内的消息转发给其他好友。</p>" +
                        "<p>2、目前支持文字、图片、视频、文件、聊天记录、链接、视频号、位置等类型(由于微信限制，不能全是文字，名片、语音、通话记录等不支持)。</p>" +
                        "<p>3、首先临时建一个群（也可使用已经存在的群，需要先清空聊天记录），将要转发的消息发送在该群内。</p>" +
                        "<p>4、运行后，将把该聊天框内的所有消息批量转发给选定的好友。</p>" +
                        "备注：由于微信的原因，使用“逐条转发”发送后的消息顺序跟原先的顺序可能不一致，如果需要保持一致，请使用“合并转发”";
                break;

            case 217:
                content = "<p>1、将微信收藏内容转发给指定的群。</p>" +
                        "<p>2、目前支持笔记、图片、视频、文件、聊天记录、链接、视频号等。</p>" +
                        "3、请在微信收藏中打开想要转发的内容后再开始。";
                break;

            // Unlike 217, item 3 asks for a fully downloaded item. Item 4 follows in the same
            // string without its own p wrapper.
            case 216:
                content = "<p>1、将微信收藏内容转发给指定的好友。</p>" +
                        "<p>2、目前支持笔记、图片、视频、文件、聊天记录、链接、视频号等。</p>" +
                        "<p>3、请在微信收藏中将要转发的内容打开一次后确保是下载完成的(这里特指视频、图片等)。</p>4、将“我的收藏”列表界面，将需要群发的收藏，滑动到最上面可见的位置";
                break;

            // Any other ID, such as 104, keeps the empty string, which the dialogs show as an
            // empty body.
            default:
                break;
        }
        return content;
    }

}

/*
 * Shows a usage guide picked by a numeric send type: a title, an instruction text with HTML
 * markup, an animated image loaded through Glide, and a confirm button. The constructor works out
 * the title once from sendType and captures it in the confirm handler, and onCreateContent fills
 * in the text and the image from the same sendType. On confirm, the listener (if there is one)
 * receives the dialog, that title and the subtitle BatchSendParam gives for the type, and the
 * dialog closes. NICKNAME_TYPE has its own fixed title, text and image, while every other type
 * takes its title from BatchSendParam.
 */
package app.ui.dialog2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;
import androidx.annotation.DrawableRes;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnetia.pluginbase.model.BatchSendParam;
import com.belnetia.wsapp.R;

import com.bumptech.glide.Glide;

import org.jetbrains.annotations.NotNull;

/**
 * 指南对话框
 */
public class UseGuideDialog extends BaseDialog {
    private final Context context;
    private int sendType;
    private TextView introView;
    /**
     * 昵称类型
     */
    public static final int NICKNAME_TYPE = 9101;
    private UseGuideCallback callback;
    private ImageView gifView;

    public UseGuideDialog(@NonNull Context context, int sendType, UseGuideCallback confirmListener) {
        super(context);
        this.context = context;
        this.sendType = sendType;
        this.callback = confirmListener;
        // 弹框标题
        String titleText = getTitleText();
        // 设置头信息
        this.setTitleText(titleText);
        // 指南框内容＋对应的回调
        super.setRightButtonText("确定", -1, (view) -> {
            // The handler reuses the title worked out above, so the callback receives the same
            // text that is shown in the header.
            onConfirm(confirmListener, titleText, view);
        });
        // 内容布局
        this.setContentLayout(R.layout.dlg_use_guide);
    }

    /**
     * 获取提示语内容
     */
    private String getIntroText() {
        // Four send types share one instruction text. Unknown types fall through and return an
        // empty string, which leaves the intro view blank.
        switch (sendType) {
            case 2201:
            case 2401:
            case 2501:
            case 2601:
                return "1、进入微信好友聊天页<br>2、确保发送的内容在聊天页面的<font color='#FF0000'>最后一条</font>";
            case 2701:
                return "1、请进入<font color='#FF0000'>微信 - 我的 - 收藏<br></font>2、发送收藏的<font color='#FF0000'>第一条</font>";
            case 2801:
                return "1、请进入微信好友聊天页<br>2、确保发送的内容在聊天页面的<font color='#FF0000'>最后一条";
            case NICKNAME_TYPE: // 设置为好友亲密昵称
                return "1、好友备注为 名称@昵称 形式，如“美景@王总”<br>2、在发送消息后，消息中的【尊称】自动替换为好友的亲密昵称。如发送的消息内容为:<br><span style='color:#b22222;'>【尊称】目前我们大促销活动，欢迎您的大驾光临</span><br>发送成功后，见下图：";
            default:
                break;
        }
        return "";
    }

    @Nullable
    @RawRes
    @DrawableRes
    private Integer getGuideImageRes() {
        // Each known type maps to its own image. Unknown types fall through and return 0 instead
        // of null.
        switch (sendType) {
            case 2701:
                return R.mipmap.gif_favorite_guide;
            case 2201:
                return R.mipmap.gif_video_guide;
            case 2401:
                return R.mipmap.gif_link_guide;
            case 2601:
                return R.mipmap.gif_official_guide;
            case 2501:
                return R.mipmap.gif_small_guide;
            case 2801:
                return R.mipmap.gif_channel_guide;
            case NICKNAME_TYPE: // 设置为好友亲密昵称
                return R.mipmap.use_nick_guide;
            default:
                break;
        }
        return 0;
    }

    /**
     * 获取弹框头内容
     */
    @NotNull
    private String getTitleText() {
        String txt = "";
        if (sendType == NICKNAME_TYPE) { // 使用前提醒
            txt = "提示"; // 指南弹框上方提示
        } else {
            // Every type other than NICKNAME_TYPE takes its header text from BatchSendParam.
            txt = BatchSendParam.getTitle(sendType);
        }
        return txt;
    }

    /**
     * 确认
     */
    private void onConfirm(UseGuideCallback listener, String title, View view) {
        // A null listener is allowed. The dialog is dismissed in either case.
        if (listener != null) {
            listener.onGuideConfirm(this, title, BatchSendParam.getSubtitle(sendType));
        }
        this.dismiss();
    }

    @Override
    public void onCreateContent(View rootView) {
        introView = (TextView) findViewById(R.id.tv_intro);
        // Html.fromHtml turns the <br> tags in the intro strings into line breaks and the <font
        // color> markup into coloured text.
        introView.setText(Html.fromHtml(getIntroText()));
        gifView = (ImageView) findViewById(R.id.iv_gif_intro);
        // Glide loads the image resource for the current send type into the image view, using the
        // context given to the constructor.
        Glide.with(context).load(getGuideImageRes()).into(gifView);
    }

    public interface UseGuideCallback {
        /**
         * 指南框确认回调监听器
         *
         * @param guideTitle 群发标题
         * @param typeTitle  群发类型标题
         */
        void onGuideConfirm(Dialog dialog, String guideTitle, String typeTitle);
    }
}

/*
 * Message dialog with up to three buttons. Setters only store title, content, button texts,
 * backgrounds, colors, listeners and an optional extra layout in fields. onCreate, which Dialog
 * runs when the dialog is first created or shown, reads them all to build the pm_dialog_base
 * views, so setters called after that change fields but not the views already built. Each part
 * whose text is empty is hidden, so callers see only what they set. Subclasses override
 * onContentInflated to fill the extra layout, as VivoFloatTipDialog does.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnetia.wsapp.R;

import app.util.AppUtils;

public class MessageDialog extends Dialog {

    /**
     * Read once in onCreate and applied to both back-key and outside-touch cancelling through
     * applyCancelable.
     */
    private boolean cancelable = true;

    private CharSequence centerText;
    private View.OnClickListener centerClickListener;
    /**
     * The constructor sets a default drawable, which setCenterButton keeps when passed -1.
     */
    private int centerBgRes;

    /**
     * Passing -1 for bgres keeps the current background. The text always replaces the old one, and
     * a null or empty text hides the button in onCreate.
     */
    public void setCenterButton(CharSequence text, int bgres, View.OnClickListener clickListener) {
        centerText = text;
        centerClickListener = clickListener;
        if (bgres != -1) {
            centerBgRes = bgres;
        }
    }

    private TextView centerButton;

    private CharSequence contentText;
    private TextView contentView;
    /**
     * Layout resource inflated into the container under the content text. The constructor's -1
     * means no extra layout and hides the container.
     */
    private int contentLayoutRes;

    public void setContentLayout(int contentLayoutRes) {
        this.contentLayoutRes = contentLayoutRes;
    }

    /**
     * Resolves the string at once, so this stores text exactly as setContentText does.
     */
    public void setContentTextRes(int contentTextRes) {
        this.contentText = this.getContext().getString(contentTextRes);
    }

    public void setContentText(CharSequence content) {
        this.contentText = content;
    }

    /**
     * Takes effect only if called before onCreate, the one place the flag is applied.
     */
    public void setAllowCancel(boolean cancel) {
        cancelable = cancel;
    }

    private CharSequence leftText;
    private View.OnClickListener leftClickListener;
    private int leftBgRes;
    /**
     * Color resource id, not a color value, resolved with getResources().getColor in onCreate; -1
     * keeps the text color from the layout.
     */
    private int leftTextColor;

    /**
     * The four left-button setters differ in taking a string resource or text and in whether they
     * accept a text color. Each replaces text and listener, and treats -1 as keeping the current
     * background or color.
     */
    public void setLeftButtonRes(int textRes, int bgRes,int txtColor, View.OnClickListener onClickListener) {
        this.leftText = this.getContext().getString(textRes);
        leftClickListener = onClickListener;
        if (bgRes != -1) {
            this.leftBgRes = bgRes;
        }

        if (txtColor != -1) {
            this.leftTextColor = txtColor;
        }
    }

    public void setLeftButtonResBg(int textRes, int bgRes, View.OnClickListener onClickListener) {
        this.leftText = this.getContext().getString(textRes);
        leftClickListener = onClickListener;
        if (bgRes != -1) {
            this.leftBgRes = bgRes;
        }
    }

    public void setLeftButtonText(CharSequence textString, int bgRes,int txtColor, View.OnClickListener onClickListener) {
        this.leftText = textString;
        leftClickListener = onClickListener;
        if (bgRes != -1) {
            this.leftBgRes = bgRes;
        }

        if (txtColor != -1) {
            this.leftTextColor = txtColor;
        }
    }

    public void setLeftButtonTextBg(CharSequence textString, int bgRes, View.OnClickListener onClickListener) {
        this.leftText = textString;
        leftClickListener = onClickListener;
        if (bgRes != -1) {
            this.leftBgRes = bgRes;
        }
    }

    private CharSequence rightText;
    private View.OnClickListener rightClickListener;
    private int rightBgRes;
    private int rightTextColor;
    /**
     * When true, onCreate gives the content text a LinkMovementMethod so links in it, such as
     * spans from HTML, respond to taps.
     */
    private boolean linkMovementEnabled;

    public void setLinkMovementEnabled(boolean linkMovementEnabled) {
        this.linkMovementEnabled = linkMovementEnabled;
    }

    public void setRightButtonRes(int textRes, int bgRes,View.OnClickListener onClickListener) {
        this.rightText = this.getContext().getString(textRes);
        this.rightClickListener = onClickListener;

        if (bgRes != -1) {
            this.rightBgRes = bgRes;
        }
    }

    /**
     * Same -1 rules as the left setters: -1 for background keeps pm_selector_red_right or an
     * earlier choice, and -1 for color keeps the layout's color.
     */
    public void setRightButton(CharSequence textString, int bgRes,int txtColor, View.OnClickListener onClickListener) {
        this.rightText = textString;
        this.rightClickListener = onClickListener;
        if (bgRes != -1) {
            this.rightBgRes = bgRes;
        }
        if (txtColor != -1) {
            this.rightTextColor = txtColor;
        }
    }

    public void setRightButtonBg(CharSequence textString, int bgRes, View.OnClickListener onClickListener) {
        this.rightText = textString;
        this.rightClickListener = onClickListener;
        if (bgRes != -1) {
            this.rightBgRes = bgRes;
        }
    }

    private TextView titleView;
    private TextView leftButton;
    private TextView rightButton;
    private FrameLayout dialogContainer;
    private LinearLayout buttonContainer;


    private CharSequence titleText;

    /**
     * Sets the defaults and sentinels: button backgrounds, -1 for no extra layout and for unset
     * text colors, and null texts so every optional part starts hidden.
     */
    public MessageDialog(Context context) {
        super(context, R.style.SpaDialogStyle);
        this.centerBgRes=R.drawable.pm_selector_light_red;
        this.contentLayoutRes = -1;
        this.leftBgRes = R.drawable.pm_selector_white_left;
        this.rightBgRes = R.drawable.pm_selector_red_right;
        leftText = null;
        rightText = null;
        centerText=null;
        this.contentText = null;
        this.leftTextColor=-1;
        this.rightTextColor=-1;
        this.titleText=null;
    }

    /**
     * One flag drives both ways of cancelling, so outside touch and the back key are always
     * enabled or disabled together.
     */
    private void applyCancelable(boolean cancelable) {
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
    }


    public void setTitleRes(int titleRes) {
        this.titleText = this.getContext().getString(titleRes);
    }


    public void setTitleText(CharSequence titleString) {
        this.titleText = titleString;
    }


    /**
     * Each findViewById must follow setContentView, since the views exist only after the layout is
     * set.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.pm_dialog_base);
        applyCancelable(this.cancelable);

        this.titleView = (TextView) this.findViewById(R.id.dlg_title);

        if (TextUtils.isEmpty(this.titleText)) {
            this.titleView.setVisibility(View.GONE);
        } else {
            this.titleView.setText(this.titleText);
        }

        this.contentView = (TextView) this.findViewById(R.id.dlg_content);
        // Null or empty content hides the text view; otherwise its gravity depends on the text
        // length.
        if (TextUtils.isEmpty(this.contentText)) {
            this.contentView.setVisibility(View.GONE);
        } else {
            // A 21-character message is set to Gravity.LEFT, while one of 20 characters or fewer
            // stays centered.
            if (this.contentText.length() > 20) {
                //改变默认的视图位置
                this.contentView.setGravity(Gravity.LEFT);
            } else {
                this.contentView.setGravity(Gravity.CENTER);
            }
            this.contentView.setText(this.contentText);
            if(this.linkMovementEnabled){
                //链接可以点击
                this.contentView.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }

        this.dialogContainer = (FrameLayout) this.findViewById(R.id.dlg_container);
        // The hook runs only after the inflated view is added, so a subclass receives a view
        // already inside the container.
        if (this.contentLayoutRes == -1) {
            this.dialogContainer.setVisibility(View.GONE);
        } else {
            View contentView = LayoutInflater.from(getContext()).inflate(this.contentLayoutRes, null);
            this.dialogContainer.addView(contentView);
            this.onContentInflated(contentView);
        }
        this.buttonContainer = (LinearLayout) this.findViewById(R.id.ll_button_container);
        // The row is hidden only when both left and right texts are empty; the center text is not
        // checked here.
        if (TextUtils.isEmpty(this.leftText) && TextUtils.isEmpty(this.rightText)) {
            this.buttonContainer.setVisibility(View.GONE);
        }

        this.leftButton = (TextView) this.findViewById(R.id.dlg_left_btn);
        if (TextUtils.isEmpty(this.leftText)) {
            this.leftButton.setVisibility(View.GONE);
        } else {
            this.leftButton.setVisibility(View.VISIBLE);

             this.leftButton.setText(this.leftText);

            // The background is set whenever the button shows, falling back to the constructor's
            // default drawable.
            this.leftButton.setBackgroundResource(this.leftBgRes);

            if(this.leftTextColor!=-1) {
                this.leftButton.setTextColor(getContext().getResources().getColor(this.leftTextColor));
            }

            // Without a listener the button still shows but a click does nothing. Nothing here
            // dismisses the dialog on click, so listeners must call dismiss themselves.
            if (this.leftClickListener != null) {
                this.leftButton.setOnClickListener(this.leftClickListener);
            }


        }

        this.rightButton = (TextView) this.findViewById(R.id.dlg_right_btn);
        if (TextUtils.isEmpty(this.rightText)) {
            this.rightButton.setVisibility(View.GONE);
        } else {
            this.rightButton.setVisibility(View.VISIBLE);

            this.rightButton.setText(this.rightText);

            this.rightButton.setBackgroundResource(this.rightBgRes);
            if(this.rightTextColor!=-1) {
                this.rightButton.setTextColor(getContext().getResources().getColor(this.rightTextColor));
            }

            if(this.rightClickListener!=null){
                this.rightButton.setOnClickListener(this.rightClickListener);
            }

        }

        // Unlike the side buttons, the center button has no text-color option; only text,
        // background and listener apply.
        this.centerButton = (TextView) this.findViewById(R.id.dlg_center_btn);
        if (TextUtils.isEmpty(this.centerText)) {
            this.centerButton.setVisibility(View.GONE);
        } else {
            this.centerButton.setVisibility(View.VISIBLE);
            this.centerButton.setText(this.centerText);
            this.centerButton.setBackgroundResource(this.centerBgRes);
            if(this.centerClickListener!=null){
                this.centerButton.setOnClickListener(centerClickListener);
            }
        }


        // Centers the window at a fixed 280dp width, converted to pixels by AppUtils.dpToPx, with
        // height fitting the content. This replaces whatever size the style gives.
        Window win = this.getWindow();
        WindowManager.LayoutParams layoutParams = win.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = AppUtils.dpToPx(280.0F);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(layoutParams);

    }

    /**
     * Called once from onCreate with the inflated extra layout, only when setContentLayout
     * supplied one; the base version does nothing.
     */
    public void onContentInflated(View contentView) {

    }
}

/*
 * Builds a centred dialog from the dlg_base layout with an optional title, body text, custom
 * content layout and up to two buttons. The setters return this for chaining and only store values
 * in fields. onCreate runs when the dialog is first shown and reads those fields to fill or hide
 * each view, so a setter called after that does not change the views. Subclasses pass a layout id
 * to setContentLayout and override onCreateContent to bind that layout's views once it has been
 * inflated. The window width and the cancel behaviour are applied at the end of onCreate.
 */
package app.ui.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnetia.wsapp.R;

import app.util.AppUtils;

public class BaseDialog extends Dialog {

    private TextView titleView;  // 标题控件
    private TextView contentView;  // 正文控件
    private FrameLayout container;  // 容器布局
    private LinearLayout buttonContainer;  // 按钮容器
    private TextView leftButton;
    private TextView rightButton;

    /**
     * Covers both back-key cancel and outside-touch cancel, applied at the end of onCreate, so
     * setDismissable must be called before the dialog is first shown.
     */
    private boolean cancelable = true;
    private boolean linkable = false;

    /**
     * -1 means no custom content, and onCreate then hides the container instead of inflating a
     * layout.
     */
    private int contentLayoutId = -1;
    private CharSequence contentText = null;

    /**
     * Zero keeps the layout's text color. Otherwise it is a color resource id, which onCreate
     * resolves when it is greater than 0.
     */
    private int leftTextColor;
    private int rightTextColor;
    /**
     * These defaults stay unless a button setter gets a color argument other than -1, which
     * replaces the background drawable resource.
     */
    private int leftBgResId = R.drawable.selector_btn_left;
    private int rightBgResId = R.drawable.selector_red_btn;

    private CharSequence leftText = null;
    private CharSequence rightText = null;
    private View.OnClickListener leftClickListener;
    private View.OnClickListener rightClickListener;
    private CharSequence titleText = null;

    public BaseDialog(Context context) {
        // Every instance uses the MaterialDesignDialog style; the window size and gravity are set
        // later in onCreate.
        super(context, R.style.MaterialDesignDialog);
    }

    /**
     * One flag drives both settings, so a dialog that ignores the back key also stays open when
     * the user taps outside it.
     */
    private void applyCancelableAndOutside(boolean cancelable) {
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
    }

    /**
     * Null until onCreate has run.
     */
    public TextView getContentView() {
        return contentView;
    }

    public boolean isLinkable() {
        return linkable;
    }

    public BaseDialog setContentLayout(int id) {
        this.contentLayoutId = id;
        return this;
    }

    public BaseDialog setContentTextRes(int resId) {
        this.contentText = getContext().getString(resId);
        return this;
    }

    public BaseDialog setContentText(CharSequence text) {
        this.contentText = text;
        return this;
    }

    /**
     * Only stores the flag; it takes effect when onCreate applies it.
     */
    public void setDismissable(boolean dismissable) {
        this.cancelable = dismissable;
    }

    /**
     * The color argument is stored as the background drawable resource, not as a text color; pass
     * -1 to keep selector_btn_left.
     */
    public BaseDialog setLeftButtonRes(int resId, int color, View.OnClickListener listener) {
        this.leftText = getContext().getString(resId);
        this.leftClickListener = listener;
        if (color != -1) {
            this.leftBgResId = color;
        }
        return this;
    }

    public BaseDialog setLeftButtonText(CharSequence text, int color, View.OnClickListener listener) {
        this.leftText = text;
        this.leftClickListener = listener;
        if (color != -1) {
            this.leftBgResId = color;
        }
        return this;
    }

    public void setLinkable(boolean linkable) {
        this.linkable = linkable;
    }

    public BaseDialog setRightButtonRes(int resId, int color, View.OnClickListener listener) {
        this.rightText = getContext().getString(resId);
        this.rightClickListener = listener;
        if (color != -1) {
            this.rightBgResId = color;
        }
        return this;
    }

    /**
     * Unlike setRightButtonText, this also sets rightTextColor, a color resource id that onCreate
     * applies only when it is greater than 0.
     */
    public BaseDialog setRightButtonStyled(CharSequence text, int color, int textColor, View.OnClickListener listener) {
        this.rightText = text;
        this.rightTextColor = textColor;
        this.rightClickListener = listener;
        if (color != -1) {
            this.rightBgResId = color;
        }
        return this;
    }

    public BaseDialog setRightButtonText(CharSequence text, int color, View.OnClickListener listener) {
        this.rightText = text;
        this.rightClickListener = listener;
        if (color != -1) {
            this.rightBgResId = color;
        }
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are looked up from dlg_base here; an empty title or body text hides that view
        // rather than leaving a blank line.
        setContentView(R.layout.dlg_base);
        this.titleView = findViewById(R.id.dlg_title);
        if (TextUtils.isEmpty(this.titleText)) {
            this.titleView.setVisibility(View.GONE);
        } else {
            this.titleView.setText(this.titleText);
        }
        this.contentView = findViewById(R.id.dlg_content);
        if (TextUtils.isEmpty(this.contentText)) {
            this.contentView.setVisibility(View.GONE);
        } else {
            this.contentView.setText(this.contentText);
            // The line count is known only after layout, so the gravity is chosen just before the
            // first draw: one line is centred, and two or more lines are aligned to the start.
            this.contentView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // The listener removes itself first, so the check runs once and later text
                    // changes do not pick the gravity again.
                    getContentViewOf(BaseDialog.this).getViewTreeObserver().removeOnPreDrawListener(this);
                    if (getContentViewOf(BaseDialog.this).getLineCount() > 1) {
                        getContentViewOf(BaseDialog.this).setGravity(Gravity.START);
                    } else {
                        getContentViewOf(BaseDialog.this).setGravity(Gravity.CENTER);
                    }
                    // Returning false cancels this drawing pass, so the text is never drawn with
                    // the old gravity; the gravity change schedules a new pass.
                    return false;
                }
            });
        }

        this.container = findViewById(R.id.dlg_container);
        if (this.contentLayoutId == -1) {
            this.container.setVisibility(View.GONE);
        } else {
            // The layout is inflated with no parent and only then added to the container.
            // onCreateContent is called after that, so subclasses can also find its children
            // through the dialog.
            View view = LayoutInflater.from(getContext()).inflate(this.contentLayoutId, null);
            this.container.addView(view);
            onCreateContent(view);
        }

        this.buttonContainer = findViewById(R.id.ll_button_container);
        // The button row is hidden only when both texts are empty; with one text, only the other
        // button is hidden below.
        if (TextUtils.isEmpty(this.leftText) && TextUtils.isEmpty(this.rightText)) {
            this.buttonContainer.setVisibility(View.GONE);
        }

        this.leftButton = findViewById(R.id.dlg_left_btn);
        if (TextUtils.isEmpty(this.leftText)) {
            this.leftButton.setVisibility(View.GONE);
        } else {
            this.leftButton.setVisibility(View.VISIBLE);
            this.leftButton.setText(this.leftText);
            this.leftButton.setBackgroundResource(this.leftBgResId);
            if (this.leftTextColor > 0) {
                this.leftButton.setTextColor(getContext().getResources().getColor(this.leftTextColor));
            }
            // With no listener the button stays visible but does nothing when tapped.
            if (this.leftClickListener != null) {
                this.leftButton.setOnClickListener(this.leftClickListener);
            }
        }
        this.rightButton = findViewById(R.id.dlg_right_btn);
        if (TextUtils.isEmpty(this.rightText)) {
            this.rightButton.setVisibility(View.GONE);
        } else {
            this.rightButton.setVisibility(View.VISIBLE);
            this.rightButton.setText(this.rightText);
            this.rightButton.setBackgroundResource(this.rightBgResId);
            if (this.rightTextColor > 0) {
                this.rightButton.setTextColor(getContext().getResources().getColor(this.rightTextColor));
            }
            if (this.rightClickListener != null) {
                this.rightButton.setOnClickListener(this.rightClickListener);
            }
        }

        // Makes links in the body text respond to taps; it is set even when contentText was empty
        // and the view is hidden.
        if (this.linkable) {
            this.contentView.setMovementMethod(LinkMovementMethod.getInstance());
        }

        // The window attributes are set after setContentView. For example, if screenWidth is 1080
        // and dpToPx(64) returns 192, the dialog is 888 pixels wide, leaving 96 on each side.
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // 设置布局在中间
        attributes.gravity = Gravity.CENTER;
        // 设置弹框宽度：屏幕宽度减去两侧边距
        attributes.width = AppUtils.screenWidth - AppUtils.dpToPx(64.0F);
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
        // Applied last from the stored flag, so the value passed to setDismissable before showing
        // is the one used.
        applyCancelableAndOutside(this.cancelable);
    }

    /**
     * Hook called from onCreate with the inflated custom view, only when setContentLayout got an
     * id other than -1; the default does nothing.
     */
    public void onCreateContent(View container) {
    }

    /**
     * Both values are color resource ids; a value of 0 or less leaves that button's text color as
     * the layout defines it.
     */
    public BaseDialog setButtonTextColors(int left, int right) {
        this.leftTextColor = left;
        this.rightTextColor = right;
        return this;
    }

    public BaseDialog setTitleRes(int resId) {
        this.titleText = getContext().getString(resId);
        return this;
    }

    public BaseDialog setTitleText(CharSequence text) {
        this.titleText = text;
        return this;
    }

    /**
     * Static accessor used by the pre-draw listener; it returns null before onCreate.
     */
    public static TextView getContentViewOf(BaseDialog dialog) {
        return dialog.contentView;
    }
}

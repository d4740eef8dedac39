/*
 * Assembles a plain Dialog from the dlg_base layout through chained setters, without subclassing
 * BaseDialog. The constructor creates the dialog and looks up its views at once, so each setter
 * changes the views directly. The text fields remember what was set, so show can hide any part
 * that was left empty. Buttons from addButton collect in a vertical layout that show inserts into
 * the content container; show then sizes the window by gravity and displays it. Button callbacks
 * receive this builder, which they can use to dismiss the dialog.
 */
package app.ui.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnetia.wsapp.R;
import com.belnetia.wsapp.app.MyApp;

import app.picker.DensityUtil;

public class DialogBuilder {

    /**
     * Each DialogBuilder owns its own dialog, so dismiss, setCancelable, setOnDismissListener and
     * show act only on the dialog this builder created.
     */
    private Dialog dialog;

    private Context context;
    /**
     * Window gravity used by show. Only an exact Gravity.BOTTOM gets the full-width white style;
     * any other value, including BOTTOM combined with other flags, gets the 280dp width.
     */
    private int gravity;
    /**
     * These fields let show hide the matching view when its setter was never called or was given
     * empty text.
     */
    private CharSequence title = null;
    private CharSequence content = null;
    private CharSequence leftText = null;
    private CharSequence rightText = null;

    private LinearLayout dialogLayout;
    private TextView titleView;
    private TextView contentView;
    private FrameLayout container;
    private LinearLayout buttonContainer;
    private TextView leftButton;
    private TextView rightButton;
    /**
     * Holds the buttons added by addButton; it is not in the view tree until show adds it to
     * container.
     */
    private LinearLayout buttonLayout;

    /**
     * Always this instance, set in the constructor and passed to every ButtonCallback.
     */
    private DialogBuilder builder;

    public DialogBuilder(Context context) {
        this(context, Gravity.CENTER);
    }

    public DialogBuilder(Context context, int gravity) {
        this.context = context;
        this.gravity = gravity;
        dialog = new Dialog(context, R.style.MaterialDesignDialog);
        dialog.setContentView(R.layout.dlg_base);
        this.titleView = dialog.findViewById(R.id.dlg_title);
        this.contentView = dialog.findViewById(R.id.dlg_content);
        this.container = dialog.findViewById(R.id.dlg_container);
        this.buttonContainer = dialog.findViewById(R.id.ll_button_container);
        this.leftButton = dialog.findViewById(R.id.dlg_left_btn);
        this.rightButton = dialog.findViewById(R.id.dlg_right_btn);
        this.dialogLayout = dialog.findViewById(R.id.dlg_layout);
        // Both buttons start hidden and become visible only through setLeftButton or
        // setRightButton with non-empty text.
        this.leftButton.setVisibility(View.GONE);
        this.rightButton.setVisibility(View.GONE);
        this.buttonLayout = new LinearLayout(context);
        this.buttonLayout.setOrientation(LinearLayout.VERTICAL);
        // Back-key cancel and outside-touch cancel are both on by default; setCancelable changes
        // only the first call's setting.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        this.builder = this;
    }

    /**
     * The clicked view is ignored; callbacks get the builder so they can call dismiss.
     */
    private void invokeButtonCallback(ButtonCallback callback, View view) {
        callback.onClick(this.builder);
    }

    private void invokeLeftCallback(ButtonCallback callback, View view) {
        callback.onClick(this.builder);
    }

    private void invokeRightCallback(ButtonCallback callback, View view) {
        callback.onClick(this.builder);
    }

    public DialogBuilder addButton(CharSequence text, ButtonCallback callback) {
        Button button = new Button(context);
        button.setBackground(null);
        button.setText(text);
        // The text color comes from the application's resources, while the divider color below
        // uses the context given to this builder.
        button.setTextColor(MyApp.getInstance().getResources().getColor(R.color.colorThirdText));
        button.setOnClickListener(v -> invokeButtonCallback(callback, v));

        View line = new View(context);
        line.setBackgroundColor(context.getResources().getColor(R.color.lightBackground));
        // A 1dp divider goes before every button except the first, so three buttons make three
        // 50dp rows with two dividers, 152dp in all.
        if (this.buttonLayout.getChildCount() > 0) {
            this.buttonLayout.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp(1.0F)));
        }
        this.buttonLayout.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp(50.0F)));
        return this;
    }

    public DialogBuilder setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public DialogBuilder setCustomView(int layoutId) {
        // -1 hides the container. This also hides any buttons from addButton, because show places
        // them in the same container.
        if (layoutId == -1) {
            container.setVisibility(View.GONE);
        } else {
            container.setVisibility(View.VISIBLE);
            // Each call adds another inflated view to the container without removing earlier ones.
            View view = LayoutInflater.from(this.context).inflate(layoutId, null);
            container.addView(view);
        }
        return this;
    }

    public DialogBuilder setContent(CharSequence text) {
        this.content = text;
        if (TextUtils.isEmpty(text)) {
            this.contentView.setVisibility(View.GONE);
        } else {
            this.contentView.setVisibility(View.VISIBLE);
            this.contentView.setText(text);
            // The gravity is chosen once, just before the next draw, when the line count is known:
            // one line or fewer is centred, and more lines are aligned left. Each call with
            // non-empty text registers a new one-shot listener.
            this.contentView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    getContentViewOf(DialogBuilder.this).getViewTreeObserver().removeOnPreDrawListener(this);
                    if (getContentViewOf(DialogBuilder.this).getLineCount() <= 1) {
                        getContentViewOf(DialogBuilder.this).setGravity(Gravity.CENTER);
                    } else {
                        getContentViewOf(DialogBuilder.this).setGravity(Gravity.LEFT);
                    }
                    // Returning false cancels the current draw, so the text is never shown with
                    // the old gravity.
                    return false;
                }
            });
        }
        return this;
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public DialogBuilder setLeftButton(CharSequence text, int backgroundRes, ButtonCallback callback) {
        this.leftText = text;
        if (TextUtils.isEmpty(text)) {
            this.leftButton.setVisibility(View.GONE);
        } else {
            this.leftButton.setVisibility(View.VISIBLE);
            this.leftButton.setText(text);
            if (backgroundRes != -1) {
                this.leftButton.setBackgroundResource(backgroundRes);
            }
            // A null callback leaves any listener from an earlier call in place; a click never
            // dismisses the dialog by itself.
            if (callback != null) {
                this.leftButton.setOnClickListener(v -> invokeLeftCallback(callback, v));
            }
        }
        return this;
    }

    public DialogBuilder setRightButton(CharSequence text, int backgroundRes, ButtonCallback callback) {
        this.rightText = text;
        if (TextUtils.isEmpty(text)) {
            this.rightButton.setVisibility(View.GONE);
        } else {
            this.rightButton.setVisibility(View.VISIBLE);
            this.rightButton.setText(text);
            if (backgroundRes != -1) {
                this.rightButton.setBackgroundResource(backgroundRes);
            }
            if (callback != null) {
                this.rightButton.setOnClickListener(v -> invokeRightCallback(callback, v));
            }
        }
        return this;
    }

    public DialogBuilder setOnDismissListener(DialogInterface.OnDismissListener listener) {
        // A null listener is ignored rather than clearing one that was set earlier.
        if (listener != null) {
            dialog.setOnDismissListener(listener);
        }
        return this;
    }

    public void show() {
        // The button stack becomes a centred, full-width child of the container FrameLayout,
        // placed over any custom view added there.
        if (this.buttonLayout.getChildCount() > 0) {
            this.container.addView(this.buttonLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        Window window = dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = this.gravity;
        // For example, with Gravity.CENTER the window is 280dp wide and wraps its height; with
        // Gravity.BOTTOM it spans the screen width, and the dialog layout gets full width and a
        // white background.
        if (this.gravity != Gravity.BOTTOM) {
            attributes.width = DensityUtil.dp(280.0F);
        } else {
            attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
            this.dialogLayout.setBackgroundColor(Color.WHITE);
            this.dialogLayout.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
        // Final visibility pass: parts that never got text stay hidden even if their setters were
        // never called.
        if (TextUtils.isEmpty(this.title)) {
            this.titleView.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(this.content)) {
            this.contentView.setVisibility(View.GONE);
        }
        // The left and right button row is hidden only when neither side has text; buttons from
        // addButton are unaffected because they live in container.
        if (TextUtils.isEmpty(this.leftText) && TextUtils.isEmpty(this.rightText)) {
            this.buttonContainer.setVisibility(View.GONE);
        }
        dialog.show();
    }

    public DialogBuilder setTitle(CharSequence text) {
        this.title = text;
        if (TextUtils.isEmpty(text)) {
            this.titleView.setVisibility(View.GONE);
        } else {
            this.titleView.setVisibility(View.VISIBLE);
            this.titleView.setText(text);
        }
        return this;
    }

    /**
     * Receives the builder instead of the view, so the handler can dismiss the dialog.
     */
    public static interface ButtonCallback {
        public void onClick(DialogBuilder builder);
    }

    /**
     * Static accessor used by the pre-draw listener in setContent.
     */
    public static TextView getContentViewOf(DialogBuilder builder) {
        return builder.contentView;
    }
}

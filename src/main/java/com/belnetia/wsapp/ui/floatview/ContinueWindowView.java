/*
 * A floating window that asks the user for a count, with both its content and its actions handled
 * by the plugin. The constructor hands all its views to the plugin for setup. It then sends taps
 * on the sure text and the close icon to the plugin's click handlers, passing the same views and
 * funcType. While the user edits the count, ErrorTipHideWatcher hides any visible error tip. A
 * one-shot Timer opens the soft keyboard shortly after construction.
 */
package com.belnetia.wsapp.ui.floatview;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnetia.wsapp.R;

import app.engine.FunctionHelper;
import app.engine.PluginHost;

import java.util.Timer;
import java.util.TimerTask;

public class ContinueWindowView extends FrameLayout implements View.OnClickListener {
    private TextView contentText;
    private EditText countInput;
    private TextView errorTipText;
    private TextView sureText;
    private ImageView closeIcon;
    private int funcType = 0;
    private int totalCount = 1;
    private int pendingState = 0;
    private int toggleDelay = 5000;

    /**
     * Static nested watcher that reaches the error tip through the static getErrorTip accessor
     * rather than the private field.
     */
    public static class ErrorTipHideWatcher implements TextWatcher {
        public final ContinueWindowView owner;

        public ErrorTipHideWatcher(ContinueWindowView continueWindowView) {
            this.owner = continueWindowView;
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            // This fires for every change, including text set from code, so any edit clears an
            // error the plugin has shown.
            if (ContinueWindowView.getErrorTip(this.owner).getVisibility() == View.VISIBLE) {
                ContinueWindowView.getErrorTip(this.owner).setVisibility(View.GONE);
            }
        }
    }

    public ContinueWindowView(Context context, int funcType, int totalCount) {
        super(context);

        View inflate = LayoutInflater.from(context).inflate(R.layout.pm_window_continue, this);
        contentText = inflate.findViewById(R.id.tv_content);
        countInput = inflate.findViewById(R.id.et_count);
        errorTipText = inflate.findViewById(R.id.tv_error_tip);
        sureText = inflate.findViewById(R.id.tv_sure);
        closeIcon = inflate.findViewById(R.id.iv_close);


        this.totalCount = totalCount;
        this.funcType = funcType;

        // The plugin sets up the views before the listeners below are attached. Any click listener
        // it put on sureText or closeIcon is therefore replaced. totalCount is the total count
        // from IHost.createContinueWindow; the finished count is the progress funcType reported.
        PluginHost.getInstance().getPlugin().continueViewInitView(context, contentText, countInput, errorTipText, sureText, closeIcon, totalCount, FunctionHelper.getProgress(funcType));
        sureText.setOnClickListener(this);
        closeIcon.setOnClickListener(this);

        // countInput is made focusable and given focus first, so the keyboard opened below types
        // into it.
        countInput.setFocusable(true);
        countInput.setFocusableInTouchMode(true);
        countInput.requestFocus();
        countInput.addTextChangedListener(new ErrorTipHideWatcher(this));

        // The TimerTask runs on the Timer's own background thread after 200 ms. Cancelling the
        // timer inside run ends that thread after this single use. The flag 2 is
        // InputMethodManager.HIDE_NOT_ALWAYS.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, 2);
                timer.cancel();
            }
        }, 200);
    }

    public static TextView getErrorTip(ContinueWindowView continueWindowView) {
        return continueWindowView.errorTipText;
    }

    /**
     * Uses this view's window token, which is null until the view is attached to a window.
     */
    public void hideKeyboard(Context context) {
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getWindowToken(), 0);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Ids other than iv_close and tv_sure are ignored.
        if (id != R.id.iv_close) {
            if (id == R.id.tv_sure)
                PluginHost.getInstance().getPlugin().continueViewSureClick(getContext(), this, view, contentText, countInput, this.errorTipText, this.sureText, this.closeIcon, this.funcType);
        } else
            PluginHost.getInstance().getPlugin().continueViewCloseClick(getContext(), this, view, contentText, countInput, this.errorTipText, this.sureText, this.closeIcon, this.funcType);
    }
}

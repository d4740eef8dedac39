/*
 * Shows a floating window with scrollable result text and a confirm button. A one-shot pre-draw
 * listener chooses the text gravity once the line count is known. ConfirmClickListener decides
 * from funcType whether confirming goes to the desktop, only closes the window, or returns to the
 * control window.
 */
package com.belnetia.wsapp.ui.floatview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belnetia.wsapp.R;

import app.ui.floatwindow.FloatWindowManager;
import app.util.AppConfig;

/**
 * 结果显示界面
 */
@SuppressLint("ViewConstructor")
public class ResultWindowView extends FrameLayout {
    public ResultWindowView(final Context context, final int funcType, String text) {
        super(context);

        LayoutInflater.from(context).inflate(R.layout.pm_window_result, this);
        TextView tv_result = findViewById(R.id.tv_result);
        tv_result.setText(text);
        tv_result.setMovementMethod(ScrollingMovementMethod.getInstance());

        // The line count is only valid after layout, so gravity is chosen just before the first
        // draw rather than right after setText.
        tv_result.getViewTreeObserver().addOnPreDrawListener(new PreDrawGravityListener(
                ResultWindowView.this, tv_result));

        TextView tv_sure = findViewById(R.id.tv_sure);
        tv_sure.setOnClickListener(new ConfirmClickListener(ResultWindowView.this, funcType, context));
    }

    public static class PreDrawGravityListener implements ViewTreeObserver.OnPreDrawListener {
        public final ResultWindowView owner;
        public final TextView textView;

        public PreDrawGravityListener(ResultWindowView owner, TextView textView) {
            this.owner = owner;
            this.textView = textView;
        }

        @Override
        public boolean onPreDraw() {
            // Unregistering first makes the check run once; later text changes do not re-evaluate
            // gravity.
            textView.getViewTreeObserver().removeOnPreDrawListener(this);
            int lineCount = textView.getLineCount();

            // For example, text wrapping to three lines is start-aligned, while one line, or empty
            // text with zero lines, is centred.
            if (lineCount >= 2) {
                textView.setGravity(Gravity.START);
            } else {
                textView.setGravity(Gravity.CENTER);
            }

            // Returning false cancels this frame's draw, so the text first appears on the next
            // frame with the new gravity.
            return false;
        }
    }

    public static class ConfirmClickListener implements OnClickListener {
        public final ResultWindowView owner;
        public final int funcType;
        public final Context context;

        public ConfirmClickListener(ResultWindowView owner, int funcType, Context context) {
            this.owner = owner;
            this.funcType = funcType;
            this.context = context;
        }

        @Override
        public void onClick(View v) {
            // 1006 removes every floating window before going to the desktop, whereas 1001–1003
            // and 1032 remove only the result window. 27 just closes the window. Any other value
            // reopens the control window, passing funcType in the same argument slot that
            // MarkResultWindowView fills with origin.
            if (funcType == 1006) {

                // 返回桌面
                FloatWindowManager.removeAllWindows();
                AppConfig.backToDesktop(context);
            } else if (funcType == 1001
                    || funcType == 1002
                    || funcType == 1003) {

                // 返回桌面
                FloatWindowManager.removeResultWindow();
                AppConfig.backToDesktop(context);
            } else if (funcType == 27) {
                FloatWindowManager.removeResultWindow();
            } else if (funcType == 1032) {
                FloatWindowManager.removeResultWindow();
                AppConfig.backToDesktop(context);
            } else {
                // 关闭结果窗口
                FloatWindowManager.removeResultWindow();
                // 显示控制窗口
                FloatWindowManager.showControlWindow(context, funcType, false);
            }
        }
    }
}

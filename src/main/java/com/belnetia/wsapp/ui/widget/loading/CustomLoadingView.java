package com.belnetia.wsapp.ui.widget.loading;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Cover for a page while it loads. setType: 0 shows nothing, 1 a spinner with "加载中...", 2 the
 * load error, where a tap calls the loading listener to load again.
 */
public class CustomLoadingView extends FrameLayout {
    private static final int TYPE_NONE = 0;
    private static final int TYPE_LOADING = 1;
    private static final int TYPE_ERROR = 2;

    private LinearLayout loadingLayout;
    private TextView errorText;
    private View.OnClickListener loadingListener;

    public CustomLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setBackgroundColor(Color.WHITE);
        // Keeps taps from reaching the page underneath.
        setClickable(true);

        loadingLayout = new LinearLayout(context);
        loadingLayout.setOrientation(LinearLayout.VERTICAL);
        loadingLayout.setGravity(Gravity.CENTER);
        loadingLayout.addView(new ProgressBar(context));
        TextView loadingText = new TextView(context);
        loadingText.setText("加载中...");
        loadingText.setTextColor(Color.GRAY);
        loadingText.setGravity(Gravity.CENTER);
        loadingLayout.addView(loadingText);
        addView(loadingLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        errorText = new TextView(context);
        errorText.setText("加载失败，点击重新加载");
        errorText.setTextColor(Color.GRAY);
        errorText.setGravity(Gravity.CENTER);
        errorText.setOnClickListener(v -> {
            if (loadingListener != null) {
                loadingListener.onClick(v);
            }
        });
        addView(errorText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        setType(TYPE_NONE);
    }

    public void setType(int type) {
        loadingLayout.setVisibility(type == TYPE_LOADING ? View.VISIBLE : View.GONE);
        errorText.setVisibility(type == TYPE_ERROR ? View.VISIBLE : View.GONE);
    }

    public void setLoadingListener(View.OnClickListener listener) {
        this.loadingListener = listener;
    }
}

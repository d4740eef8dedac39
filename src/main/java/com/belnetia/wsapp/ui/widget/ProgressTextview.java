package com.belnetia.wsapp.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView that fills its background from the left in proportion to a progress of 0 to 100, with
 * the text drawn on top.
 */
public class ProgressTextview extends AppCompatTextView {
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float progress = 0;

    public ProgressTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Translucent white over the view's own background.
        progressPaint.setColor(Color.argb(0x55, 0xFF, 0xFF, 0xFF));
        progressPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Values outside 0 to 100 are held at the nearest end.
     */
    public void setProgress(float progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (progress > 0) {
            canvas.drawRect(0, 0, getWidth() * progress / 100f, getHeight(), progressPaint);
        }
        super.onDraw(canvas);
    }
}

package com.belnetia.wsapp.ui.floatview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.belnetia.wsapp.R;

/**
 * Horizontal progress bar: a rounded grey track filled from the left for a progress of 0 to 100,
 * with the percentage written at the right end.
 */
public class HorizontalProgressView extends View {
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float progress = 0;

    public HorizontalProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        trackPaint.setColor(Color.parseColor("#E5E5E5"));
        progressPaint.setColor(ContextCompat.getColor(getContext(), R.color.main_color));
        textPaint.setColor(Color.parseColor("#666666"));
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        textPaint.setTextAlign(Paint.Align.RIGHT);
    }

    public void setProgress(float progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wanted = (int) (textPaint.getFontSpacing() + getPaddingTop() + getPaddingBottom());
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(wanted, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String text = (int) progress + "%";
        float textWidth = textPaint.measureText("100%");
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight() - textWidth - 8 * getResources().getDisplayMetrics().density;
        float centerY = getHeight() / 2f;
        float barHeight = Math.min(getHeight() - getPaddingTop() - getPaddingBottom(), 6 * getResources().getDisplayMetrics().density);
        float radius = barHeight / 2f;
        if (right > left) {
            rect.set(left, centerY - radius, right, centerY + radius);
            canvas.drawRoundRect(rect, radius, radius, trackPaint);
            rect.right = left + (right - left) * progress / 100f;
            canvas.drawRoundRect(rect, radius, radius, progressPaint);
        }
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        canvas.drawText(text, getWidth() - getPaddingRight(), centerY - (fm.ascent + fm.descent) / 2f, textPaint);
    }
}

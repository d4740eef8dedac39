/*
 * View that fills a downward arc hanging from its top edge, coloured by the arcFillColor
 * attribute; onMeasure records the size that onDraw uses.
 */
package com.belnetia.wsapp.ui.widget;

import androidx.annotation.Nullable;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.belnetia.wsapp.R;

public class ArcBackgroundView extends View {
    //背景颜色
    private int fillColor;
    private Paint paint;
    private int viewWidth;
    private int viewHeight;
    public ArcBackgroundView(Context context) {
        this(context, (AttributeSet) null);
    }

    public ArcBackgroundView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArcBackgroundView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initAttributes(attrs, context);
    }

    private void initAttributes(AttributeSet attrs, Context context) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ArcBackgroundView);
        // Without the attribute, the colour falls back to 0, which is fully transparent.
        fillColor = ta.getColor(R.styleable.ArcBackgroundView_arcFillColor, fillColor);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(fillColor);
        ta.recycle();
    }

    @Override
    public void onDraw(Canvas canvas) {
        //填充
        Path path = new Path();

        path.moveTo(0, 0);
        // A quadratic curve runs from the top-left to the top-right corner with its control point
        // at three times the height, and filling closes it along the top edge. The curve crosses
        // the bottom edge at about 21% and 79% of the width, so the middle is filled to the bottom
        // and the sides are cut by the arc.
        path.quadTo(viewWidth / 2f, viewHeight * 3,
                viewWidth, 0);

        canvas.drawPath(path, paint);
        super.onDraw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Uses the sizes from the incoming specs. Under an exact mode these equal the measured
        // size; under other modes they are the parent's limit.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
    }
}

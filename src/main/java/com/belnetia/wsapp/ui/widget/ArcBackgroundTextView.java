/*
 * Text view that paints a filled circle behind its text. The circle is sized to the view's width
 * and rests on its bottom edge, and its colour comes from the arcFillColor attribute.
 */
package com.belnetia.wsapp.ui.widget;

import androidx.annotation.Nullable;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.belnetia.wsapp.R;

public class ArcBackgroundTextView extends AppCompatTextView {

    private int fillColor;
    private Paint paint;
    private int viewWidth;
    private int viewHeight;
    public ArcBackgroundTextView(Context context) {
        this(context, (AttributeSet) null);
    }

    public ArcBackgroundTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArcBackgroundTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initAttributes(attrs, context);
    }

    private void initAttributes(AttributeSet attrs, Context context) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ArcBackgroundTextView);
        // Without the attribute, the colour falls back to 0, the field's initial value, which is
        // fully transparent.
        fillColor = ta.getColor(R.styleable.ArcBackgroundTextView_arcFillColor, fillColor);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(fillColor);
        ta.recycle();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The radius is half the width and the centre sits one radius above the bottom, so the
        // circle touches the left, right and bottom edges. Width 200 and height 300 give centre
        // (100, 200), covering y 100 to 300; when the height is less than the width, the circle
        // spills past the top and is clipped.
        float y = (viewHeight - viewWidth / 2f);
        float radius = viewWidth / 2f;
        canvas.drawCircle(radius, y, radius, paint);
        // Drawing the circle before super.onDraw keeps the text on top of it.
        super.onDraw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // These are the measured sizes, so they match the view under any spec mode.
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
    }
}

/*
 * A full-window dimmed overlay that cuts a rounded clear hole around a given rectangle, with a
 * centered text label and an arrow placed below it. The constructor enlarges the rectangle and
 * sets up a paint that clears pixels. onDraw dims the whole view and then erases the hole. Any tap
 * removes the overlay through FloatWindowManager. Constructing it clears the PrefsHelper float-tip
 * flag, so ControlWindowView's check fails on later layouts.
 */
package com.belnetia.wsapp.ui.floatview;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnetia.wsapp.R;

import app.util.AppConfig;
import app.util.AppUtils;
import app.util.PrefsHelper;
import app.ui.floatwindow.FloatWindowManager;

/**
 * 悬浮窗关于关于交互提示的引导视图， 圈出悬浮窗的位置及功能提示操作信息
 */
public class FloatTipWindowView extends RelativeLayout implements View.OnClickListener {
    private RectF tipRect;
    private Paint paint = new Paint();
    private PorterDuffXfermode clearMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);

    public FloatTipWindowView(Context context, RectF rectF) {
        super(context);
        // expandRect changes the caller's RectF in place and keeps that same object as tipRect.
        expandRect(rectF);
        paint.setAntiAlias(true);
        paint.setStrokeWidth((float) AppUtils.dpToPx(4));
        paint.setColor(0);
        // The color is irrelevant because drawing uses the CLEAR mode. The inner blur softens the
        // edge of the cleared hole.
        paint.setMaskFilter(new BlurMaskFilter(10.0f, BlurMaskFilter.Blur.INNER));

        setClickable(true);
        // A ViewGroup skips onDraw by default, so without this the dim layer and the hole would
        // never be drawn.
        setWillNotDraw(false);
        addTipText("点击此处，即刻开启功能");
        addArrow();
        setOnClickListener(this);
        PrefsHelper.setFloatTip(getContext(), false);
    }

    private void addArrow() {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.ic_arrow_skew);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        LayoutParams layoutParams = new LayoutParams((int) AppUtils.dpToPx(60), (int) AppUtils.dpToPx(60));
        // Rule 3 is RelativeLayout.BELOW and 11 is ALIGN_PARENT_RIGHT. This places the arrow under
        // the view with the float_tip_text id, which addTipText assigns.
        layoutParams.addRule(3, R.id.float_tip_text);
        layoutParams.addRule(11);
        layoutParams.rightMargin = (int) AppUtils.dpToPx(100);
        addView(imageView, layoutParams);
    }

    private void addTipText(String str) {
        TextView textView = new TextView(getContext());
        textView.setText(str);
        textView.setTextColor(getContext().getResources().getColor(R.color.main_color));
        textView.setTextSize(16.0f);
        textView.setLineSpacing((float) AppUtils.dpToPx(8), 1.0f);
        // 17 is Gravity.CENTER, and rule 13 below is CENTER_IN_PARENT. The 250dp-wide label
        // therefore sits in the middle of the overlay.
        textView.setGravity(17);
        textView.setId(R.id.float_tip_text);
        LayoutParams layoutParams = new LayoutParams((int) AppUtils.dpToPx(250), -2);
        layoutParams.addRule(13);
        addView(textView, layoutParams);
    }

    /**
     * Example at a density of 2 with a 24px status bar, where 8dp is 16px: a top of 100 becomes
     * 100 - 24 - 16 = 60, a bottom of 160 becomes 160 - 24 + 16 = 152, and left and right each
     * grow by 16.
     */
    private void expandRect(RectF rectF) {
        float dpToPx = (float) AppUtils.dpToPx(8);
        float y = (float) AppConfig.getStatusBarHeight();
        rectF.top = (rectF.top - y) - dpToPx;
        rectF.bottom = (rectF.bottom - y) + dpToPx;
        rectF.left -= dpToPx;
        rectF.right += dpToPx;
        this.tipRect = rectF;
    }

    @Override
    public void onClick(View view) {
        FloatWindowManager.removeFloatTip();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // An alpha of 180 out of 255 dims everything behind the overlay to about 70 percent black.
        canvas.drawARGB(180, 0, 0, 0);
        // CLEAR turns the pixels under the path transparent, cutting the hole. The mode is reset
        // afterwards so later uses of the paint draw normally.
        this.paint.setXfermode(this.clearMode);
        Path path = new Path();
        path.addRoundRect(this.tipRect, (float) AppUtils.dpToPx(4), (float) AppUtils.dpToPx(4), Path.Direction.CCW);
        canvas.drawPath(path, this.paint);
        this.paint.setXfermode(null);
    }
}

/*
 * Draws an endlessly scrolling sine wave as a translucent filled band along the bottom of the
 * view. onSizeChanged builds one full sine period across the width. Each onDraw rotates that table
 * by a growing offset and fills under the curve with one vertical line per pixel column.
 * postInvalidate then asks for the next frame, so the animation runs as long as the view is drawn.
 */
package com.belnetia.wsapp.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.view.View;

import app.util.AppUtils;

public class DynamicWave extends View {
	private static final float AMPLITUDE = 20f;// 振幅
	private static final int WAVE_COLOR = 0xFF242424;
	private static final int ZERO_OFFSET = 0;
	/**
	 * 绘笔
	 */
	private Paint paint = new Paint();
	private int measuredWidth;
	private int measuredHeight;
	/**
	 * 波纹1偏移量
	 */
	private int offsetA = ZERO_OFFSET;
	/**
	 * 波纹2偏移量
	 */
	private int offsetB = ZERO_OFFSET;
	/**
	 * 波纹步长1(波纹滚动速度)
	 */
	private int speedA = AppUtils.dpToPx(6.0F);
	/**
	 * 波纹步长2(波纹滚动速度)
	 */
	private int speedB = AppUtils.dpToPx(4.0F);
	private int viewWidth;
	private int viewHeight;
	/**
	 * 基准波纹
	 */
	private float[] baseWave;
	/**
	 * baseWave rotated left by offsetA; rebuilt every frame and sized to the view width.
	 */
	private float[] shiftedWaveA;
	private float[] shiftedWaveB;
	/**
	 * Radians per pixel, chosen so the width spans exactly one sine period.
	 */
	private float angularStep;
	private static final int STEP_X = 6;
	private static final int STEP_Y = 4;
	private DrawFilter drawFilter;

	public DynamicWave(Context context, AttributeSet attrs) {

		super(context, attrs);

		paint.setAntiAlias(true);
		paint.setStyle(android.graphics.Paint.Style.FILL);
		paint.setColor(WAVE_COLOR);

		// Used in onDraw so the canvas draws with anti-aliasing and bitmap filtering turned on.
		drawFilter = new PaintFlagsDrawFilter(
				100,
				Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	}

	/**
	 * 计算当前的两条波纹
	 */
	private void shiftWaves() {
		int lenWave = baseWave.length;
		int partLenWaveA = lenWave - offsetA;
		// Rotates left: shiftedWaveA[k] equals baseWave[(k + offsetA) mod length]. For example,
		// with length 360 and offsetA 100, positions 0 to 259 take baseWave[100..359] and
		// positions 260 to 359 take baseWave[0..99].
		System.arraycopy(baseWave, offsetA, shiftedWaveA, 0, partLenWaveA);
		System.arraycopy(baseWave, 0, shiftedWaveA, partLenWaveA, offsetA);

		lenWave = baseWave.length;
		int partLenWaveB = lenWave - offsetB;
		System.arraycopy(baseWave, offsetB, shiftedWaveB, 0, partLenWaveB);
		System.arraycopy(baseWave, 0, shiftedWaveB, partLenWaveB, offsetB);
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.setDrawFilter(drawFilter);

		shiftWaves();

		int j;
		for (int i = 0; i < viewWidth; i++) {
			/** 画出当前屏幕的图形 */
			paint.setAlpha(60);
			j = 30;
			// When viewHeight equals measuredHeight, the line's top is at 30 minus the wave value.
			// A crest of 20 starts at y=10 and a trough of -20 at y=50, each filled down to the
			// bottom edge.
			canvas.drawLine(i, viewHeight - shiftedWaveA[i] - (measuredHeight - j), i,	viewHeight, paint);
		}

		offsetA += speedA;
		offsetB += speedB;

		// The wrap keeps the offset within the table so the copy lengths in shiftWaves stay valid;
		// with width 360 and a step of 16, offset 352 becomes 368 and resets to 0.
		if (offsetA >= viewWidth) {
			offsetA = 0;
		}

		if (offsetB > viewWidth) {
			offsetB = 0;
		}
		// Requesting a redraw from inside onDraw produces the continuous animation.
		postInvalidate();
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The spec sizes are used whatever the mode, so wrap_content also takes all the space
		// offered.
		measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
		measuredHeight = MeasureSpec.getSize(heightMeasureSpec);

		setMeasuredDimension(measuredWidth, measuredHeight);
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		this.viewWidth = w;
		this.viewHeight = h;
		offsetA = ZERO_OFFSET;
		offsetB = ZERO_OFFSET;
		// The arrays are sized to the width because onDraw indexes them from 0 to viewWidth minus
		// 1.
		baseWave = new float[w];
		shiftedWaveA = new float[w];
		shiftedWaveB = new float[w];
		angularStep = (float) (2 * Math.PI / w);

		for (int i = 0; i < viewWidth; i++) {
			// With w=360 the step is about 0.01745 rad: i=90 gives 20, i=180 gives about 0, and
			// i=270 gives -20.
			baseWave[i] = (float) (AMPLITUDE * Math.sin(angularStep * i)
					+ ZERO_OFFSET);
		}
	}
}

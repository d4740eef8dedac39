/*
 * Places children left to right and wraps to a new row when the next child no longer fits the
 * width left after padding. onMeasure rebuilds the FlowLine rows from scratch and adds up their
 * heights. onLayout then places each row from the top padding downward, so it depends on the rows
 * built by the latest measure pass. Each FlowLine tracks its own used width and its tallest child.
 */
package com.belnetia.wsapp.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.belnetia.wsapp.R;

import java.util.ArrayList;
import java.util.List;

public class FlowLayout extends ViewGroup {

    private List<FlowLine> lines = new ArrayList<>();

    private float horizontalSpacing;
    private float verticalSpacing;
    private FlowLine currentLine;
    private int contentWidth;

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout);
        // Both default to 0 px. These reads must come before recycle.
        horizontalSpacing = ta.getDimension(R.styleable.FlowLayout_width_space, 0);
        verticalSpacing = ta.getDimension(R.styleable.FlowLayout_height_space, 0);
        ta.recycle();
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        for (int i = 0; i < lines.size(); i++) {
            FlowLine line = lines.get(i);
            line.layoutViews(top, left);
            top += FlowLine.getLineHeight(line);
            if (i != lines.size() - 1) {
                // top is an int, so += with the float spacing truncates the fraction at every gap.
                // For example, with 8.5 px spacing each row advances by 8.
                top += verticalSpacing;
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Clearing first keeps rows from an earlier pass out of this one, and picks up any child
        // added or removed between passes.
        lines.clear();
        currentLine = null;
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // This is the width the rows may use. The measured width set below is the spec size
        // whatever the spec mode is.
        contentWidth = widthSize - getPaddingLeft() - getPaddingRight();
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            if (currentLine == null) {
                currentLine = new FlowLine(contentWidth, horizontalSpacing);
                currentLine.addView(child);
                lines.add(currentLine);
            } else {
                if (currentLine.canFit(child)) {
                    currentLine.addView(child);
                } else {
                    currentLine = new FlowLine(contentWidth, horizontalSpacing);
                    currentLine.addView(child);
                    lines.add(currentLine);
                }
            }
        }
        int height = 0;
        height += getPaddingTop() + getPaddingBottom();
        for (int i = 0; i < lines.size(); i++) {
            FlowLine line = lines.get(i);
            height += FlowLine.getLineHeight(line);
        }
        // Gaps fall only between rows. For example, three rows of heights 40, 50 and 30, with 10
        // px top and bottom padding and 8 px spacing, give 20 + 120 + 16 = 156. With no children,
        // Math.max keeps the gap term at 0, so the height is just the padding.
        height += verticalSpacing * Math.max(lines.size() - 1, 0);
        setMeasuredDimension(widthSize, height);
    }

    public static class FlowLine {

        private List<View> views = new ArrayList<>();
        private int maxWidth;
        private float spacing;
        private int usedWidth;
        private int lineHeight;

        public FlowLine(int maxWidth, float spacing) {
            this.maxWidth = maxWidth;
            this.spacing = spacing;
        }

        public static int getLineHeight(FlowLine line) {
            return line.lineHeight;
        }

        public void addView(View view) {
            int childWidth = view.getMeasuredWidth();
            int childHeight = view.getMeasuredHeight();
            if (views.size() == 0) {
                if (childWidth > maxWidth) {
                    usedWidth = maxWidth; // 如果第一个view的宽度就比最大宽度都要宽的话，就只显示一个
                } else {
                    usedWidth = childWidth;
                }
                lineHeight = childHeight;
            } else {
                // Each later child adds its width plus one gap. usedWidth is an int, so a
                // fractional spacing is cut off after the sum.
                usedWidth += childWidth + spacing;
                if (childHeight > lineHeight) {
                    lineHeight = childHeight;
                }
            }
            views.add(view);
        }


        /**
         * An empty line accepts any child. Otherwise the child must fit in what remains after one
         * more gap: with maxWidth 300, usedWidth 200 and spacing 10, widths up to 90 fit. After an
         * oversize first child, usedWidth equals maxWidth, so a next child of positive width
         * starts a new line.
         */
        public boolean canFit(View view) {
            if (views.size() == 0)
                return true;
            int childWidth = view.getMeasuredWidth();
            return childWidth <= (maxWidth - usedWidth - spacing);
        }

        public void layoutViews(int top, int left) {
            int itemWidth = (maxWidth - usedWidth) / views.size();
            for (View view : views) {
                int childWidth = view.getMeasuredWidth();
                int childHeight = view.getMeasuredHeight();
                // 重新测量
                view.measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
                int newWidth = view.getMeasuredWidth();
                view.layout(left, top, left + newWidth, top + childHeight);
                left += newWidth + spacing;
            }
        }

    }

}

/*
 * Reserves divider space around RecyclerView items and paints a drawable into it. The drawable
 * comes from the theme's listDivider or from the caller. getItemOffsets reserves space below, to
 * the right of, or around each item depending on orientation. onDraw paints only for VERTICAL and
 * HORIZONTAL, so BOTH reserves space on all four sides without painting. Positive sizes from
 * setDividerHeight or setDividerWidth override the drawable's intrinsic size.
 */
package app.util.widget;

import androidx.core.view.ViewCompat;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Simple Divider Item Decoration
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private static final int[] ATTRS = new int[] { android.R.attr.listDivider };
    public static final int HORIZONTAL = LinearLayout.HORIZONTAL;
    public static final int VERTICAL = LinearLayout.VERTICAL;
    /**
     * Value 2 sits outside LinearLayout's HORIZONTAL (0) and VERTICAL (1), so all three constants
     * stay distinct.
     */
    public static final int BOTH = 2;

    private Drawable divider;

    /**
     * Current orientation. Either {@link #HORIZONTAL}, {@link #VERTICAL} or {@link #BOTH}.
     */
    private int orientation;

    /**
     * A value of 0 or less means the drawable's intrinsic height is used, see getDividerHeight;
     * dividerWidth follows the same rule.
     */
    private int dividerHeight;

    private int dividerWidth;

    /**
     * Uses the theme's {@link android.R.attr#listDivider} as the divider.
     *
     * @param orientation
     *            {@link #HORIZONTAL}, {@link #VERTICAL} or {@link #BOTH}
     */
    public DividerItemDecoration(Context context, int orientation) {
        // Reads the single listDivider attribute from the context's theme; the TypedArray is
        // recycled right after the drawable is taken out.
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        divider = a.getDrawable(0);
        a.recycle();
        setOrientation(orientation);
    }

    public void setDividerHeight(int dividerHeight) {
        this.dividerHeight = dividerHeight;
    }

    public void setDividerWidth(int dividerWidth) {
        this.dividerWidth = dividerWidth;
    }

    /**
     * Sets the orientation for this divider.
     *
     * @param orientation
     *            {@link #HORIZONTAL}, {@link #VERTICAL} or {@link #BOTH}
     */
    public void setOrientation(int orientation) {
        // Anything other than the three constants is rejected, so later branches can rely on one
        // of them being set.
        if (orientation != HORIZONTAL && orientation != VERTICAL && orientation != BOTH) {
            throw new IllegalArgumentException("invalid orientation");
        }
        this.orientation = orientation;
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == VERTICAL) {
            rect.set(0, 0, 0, getDividerHeight());
        } else if (orientation == HORIZONTAL) {
            rect.set(0, 0, getDividerWidth(), 0);
        } else if (orientation == BOTH) {
            // Every side is inset, so two neighbouring items are separated by twice the divider
            // size. For example, a width of 2 leaves 4 px between horizontal neighbours.
            rect.set(getDividerWidth(), getDividerHeight(), getDividerWidth(), getDividerHeight());
        }
    }

    public DividerItemDecoration(Context context, int orientation, Drawable drawable) {
        // The drawable is used as given; it is read for size only when the matching explicit size
        // is 0 or less.
        divider = drawable;
        setOrientation(orientation);
    }

    private int getDividerHeight() {
        // For example, dividerHeight 0 with an intrinsic height of 2 yields 2, while dividerHeight
        // 5 yields 5 whatever the drawable's size.
        return dividerHeight <= 0 ? divider.getIntrinsicHeight() : dividerHeight;
    }

    private int getDividerWidth() {
        return dividerWidth <= 0 ? divider.getIntrinsicWidth() : dividerWidth;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent) {
        // As an onDraw rather than onDrawOver callback, dividers are painted beneath the item
        // views.
        if (orientation == VERTICAL) {
            drawVertical(c, parent);
        } else if (orientation == HORIZONTAL) {
            drawHorizontal(c, parent);
        }
    }

    /**
     * Each child, the last one included, gets a divider across the padded width. It starts below
     * the child's bottom margin, shifted by the rounded ViewCompat.getTranslationY value.
     */
    public void drawVertical(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Adding the translation keeps the divider attached to the child while it is moved by
            // item animations.
            final int top = child.getBottom() + params.bottomMargin
                    + Math.round(ViewCompat.getTranslationY(child));
            final int bottom = top + getDividerHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    /**
     * Mirrors drawVertical. Each child, the last included, gets a divider spanning the padded
     * height, starting right of its right margin plus rounded translationX. For example, a child
     * ending at x 200 with margin 8 and no translation gets a divider from 208 to 208 plus the
     * divider width.
     */
    public void drawHorizontal(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getRight() + params.rightMargin
                    + Math.round(ViewCompat.getTranslationX(child));
            final int right = left + getDividerWidth();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }
}

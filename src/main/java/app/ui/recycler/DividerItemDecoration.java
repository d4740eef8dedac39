/*
 * Gives each RecyclerView child room on one side for a divider drawable and paints the drawable
 * there: below children when orientation is VERTICAL, to their right otherwise. getItemOffsets
 * reserves the drawable's intrinsic height or width, and onDraw fills that gap using the same
 * size, so both read the one divider field. The divider falls back to base_divider when a null
 * drawable is given or loaded.
 */
package app.ui.recycler;

import androidx.core.view.ViewCompat;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.recyclerview.widget.RecyclerView;

import com.belnetia.wsapp.R;

/**
 * RecyclerView divider line
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Any orientation value other than VERTICAL is treated as horizontal by getItemOffsets and
     * onDraw.
     */
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    /**
     * Public and read by subclasses for their own offsets; setDivider refuses null.
     */
    public Drawable divider;
    public int orientation;

    public DividerItemDecoration(Context context, int orientation, @DrawableRes int res) {
        this.divider = context.getResources().getDrawable(res);
        if (divider == null) {
            this.divider = context.getResources().getDrawable(R.drawable.base_divider);
        }
        this.orientation = orientation;
    }

    public DividerItemDecoration(Context context, int orientation, Drawable d) {
        this.divider = d == null ? context.getResources().getDrawable(R.drawable.base_divider) : d;
        this.orientation = orientation;
    }

    public DividerItemDecoration(Context context, int orientation) {
        this.divider = context.getResources().getDrawable(R.drawable.base_divider);
        this.orientation = orientation;
    }

    /**
     * Only the bottom or the right inset is ever set, so no item gets a leading gap; a 2px-high
     * divider in VERTICAL mode gives each child a 2px bottom inset.
     */
    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        if (orientation == VERTICAL) {
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent) {
        if (orientation == VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    /**
     * Draws a bar right of each child across the parent's padded height. Its start is the child's
     * right edge plus right margin plus ViewCompat.getTranslationX(child), rounded to whole pixels.
     */
    public void drawHorizontal(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getRight() + params.rightMargin
                    + Math.round(ViewCompat.getTranslationX(child));
            final int right = left + divider.getIntrinsicWidth();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    public int getOrientation() {
        return orientation;
    }

    /**
     * Spans the parent's width inside its padding and follows translationY so a moving child
     * carries its divider; child bottom 100, bottomMargin 4 and translationY 2.6 give top 107 and,
     * with a 2px divider, bottom 109.
     */
    public void drawVertical(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int top = child.getBottom() + params.bottomMargin
                    + Math.round(ViewCompat.getTranslationY(child));
            final int bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    /**
     * A null argument keeps the current divider.
     */
    public void setDivider(Drawable d) {
        if (d != null) {
            this.divider = d;
        }
    }

    /**
     * Only stores the value; nothing here requests a new layout or redraw.
     */
    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }
}

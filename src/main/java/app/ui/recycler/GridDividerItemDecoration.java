/*
 * Extends the divider decoration to grids by picking each item's offsets from whether it sits in
 * the last column or the last row. The span count comes from GridLayoutManager or
 * StaggeredGridLayoutManager and is 1 for any other layout manager, and the item total is the
 * adapter's count, so the tests work on adapter positions rather than on-screen children. Drawing
 * is inherited unchanged.
 */
package app.ui.recycler;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Grid divider line
 */
public class GridDividerItemDecoration extends DividerItemDecoration {

    public GridDividerItemDecoration(Context context, int orientation, @DrawableRes int res) {
        super(context, orientation, res);
    }

    public GridDividerItemDecoration(Context context, int orientation, Drawable d) {
        super(context, orientation, d);
    }

    public GridDividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }

    private int getSpanCount(RecyclerView parent) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            return ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            return ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }
        return 1;

    }

    /**
     * For GridLayoutManager every spanCount-th position is last column: with 3 spans, positions 2,
     * 5 and 8. A horizontal staggered grid instead trims childCount to full groups, so 7 items in
     * 3 spans gives 6 and only position 6 qualifies.
     */
    private boolean isLastColumn(RecyclerView parent, int pos, int spanCount, int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            if ((pos + 1) % spanCount == 0) {
                return true;
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
            if (orientation == VERTICAL) {
                if ((pos + 1) % spanCount == 0) {
                    return true;
                }
            } else {
                childCount = childCount - childCount % spanCount;
                if (pos >= childCount) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Example with GridLayoutManager, 3 spans and 7 items: rows is 2 with remainder 1, so
     * positions 6 and up are last row; with 6 items the remainder is 0 and positions 3 to 5
     * qualify. Fewer items than spans makes every item last row.
     */
    private boolean isLastRow(RecyclerView parent, int pos, int spanCount, int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            if (childCount < spanCount) {
                return true;
            }
            // the last row starts after the last completely filled row
            int rows = childCount / spanCount;
            if (childCount % spanCount == 0) {
                return pos >= (rows - 1) * spanCount;
            }
            return pos >= rows * spanCount;
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
            if (orientation == VERTICAL) {
                childCount = childCount - childCount % spanCount;
                if (pos >= childCount) {
                    return true;
                }
            } else {
                if ((pos + 1) % spanCount == 0) {
                    return true;
                }
            }
        } else if (layoutManager instanceof LinearLayoutManager) {
            if (pos == childCount - 1) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        int spanCount = getSpanCount(parent);
        // Precondition: the RecyclerView has an adapter, since its item count is read directly.
        int childCount = parent.getAdapter().getItemCount();
        if (orientation == VERTICAL) {

            // A last-column item gets half the divider width on its left and, unless in the last
            // row, a full divider below; other columns get a full divider on the right and nothing
            // below. Integer division turns a 5px width into a 2px left inset.
            if (isLastColumn(parent, itemPosition, spanCount, childCount)) {
                if (isLastRow(parent, itemPosition, spanCount, childCount)) {
                    outRect.set(divider.getIntrinsicWidth() / 2, 0, 0, 0);
                } else {
                    outRect.set(divider.getIntrinsicWidth() / 2, 0, 0, divider.getIntrinsicHeight());
                }
            } else if (!isLastColumn(parent, itemPosition, spanCount, childCount)) {
                outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
            }

        } else {
            // Outside VERTICAL the column test wins: a last-column item gets only a bottom gap
            // even in the last row, last-row items get only a right gap, and the rest get both.
            if (isLastColumn(parent, itemPosition, spanCount, childCount)) {
                outRect.set(0, 0, 0, divider.getIntrinsicHeight());
            } else if (isLastRow(parent, itemPosition, spanCount, childCount)) {
                outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
            } else {
                outRect.set(0, 0, divider.getIntrinsicWidth(), divider.getIntrinsicHeight());
            }
        }
    }
}

/*
 * Vertical divider decoration that reserves no space below the adapter's final item, so no gap
 * follows the last row.
 */
package app.ui.recycler;

import androidx.annotation.NonNull;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;
import androidx.recyclerview.widget.RecyclerView;

/**
 * vertical divider line which skips the last item
 */
public class SkipLastDividerDecoration extends DividerItemDecoration {

    public SkipLastDividerDecoration(Context context, @DrawableRes int res) {
        super(context, VERTICAL, res);
    }

    public SkipLastDividerDecoration(Context context, @NonNull Drawable divider) {
        super(context, VERTICAL, divider);
    }

    public SkipLastDividerDecoration(Context context) {
        super(context, VERTICAL);
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        // With 5 items, positions 0 to 3 get a bottom inset of the divider's intrinsic height and
        // position 4 gets none. onDraw is inherited, so drawVertical still paints a divider under
        // the last child.
        int count = parent.getAdapter().getItemCount();
        if (itemPosition == count - 1) {
            outRect.set(0, 0, 0, 0);
        } else {
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        }
    }
}

package app.ui.recycler;

import androidx.annotation.NonNull;
import androidx.annotation.DrawableRes;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.recyclerview.widget.RecyclerView;

public class SkipLastDividerDecoration2 extends DividerItemDecoration {
    public SkipLastDividerDecoration2(Context context) {
        super(context, 0);
    }

    public SkipLastDividerDecoration2(Context context, @DrawableRes int resId) {
        super(context, 0, resId);
    }

    public SkipLastDividerDecoration2(Context context, @NonNull Drawable drawable) {
        super(context, 0, drawable);
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        // The last adapter position gets no offset. Every other item gets a right-hand gap as wide
        // as the divider's intrinsic width.
        if (itemPosition == parent.getAdapter().getItemCount() - 1) {
            outRect.set(0, 0, 0, 0);
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }

}

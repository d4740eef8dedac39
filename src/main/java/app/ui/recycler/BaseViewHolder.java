/*
 * Wraps an item view for RecyclerView and caches child views by id, so repeated binds avoid
 * walking the view tree again.
 */
package app.ui.recycler;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

/**
 * viewholder
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    private SparseArray<View> views = new SparseArray<>();

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Inflates with attachToRoot false so RecyclerView adds the view itself while the parent's
     * layout params still apply.
     */
    public BaseViewHolder(ViewGroup parent, @LayoutRes int res) {
        this(LayoutInflater.from(parent.getContext()).inflate(res, parent, false));
    }

    public Context getContext() {
        return itemView.getContext();
    }

    /**
     * A stored null reads back like a missing entry, so an id with no view is searched again on
     * each call; a wrong T fails at the caller's cast.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(@IdRes int id) {
        View v = views.get(id);
        if (v == null) {
            v = itemView.findViewById(id);
            views.put(id, v);
        }
        return (T) v;
    }
}

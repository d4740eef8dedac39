/*
 * Callback for an item click, given its data, position, view and adapter.
 */
package app.ui.recycler;

import android.view.View;

/**
 * interface for RecyclerView ItemClick
 */
public interface ItemClickCallback<D> {
    void onItemClick(D obj, int position, View v, BaseRecyclerAdapter adapter);
}

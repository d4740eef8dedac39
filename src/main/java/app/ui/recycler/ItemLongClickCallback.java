/*
 * Callback for an item long click, given its data, position, view and adapter.
 */
package app.ui.recycler;

import android.view.View;

/**
 * item longclick callback
 */
public interface ItemLongClickCallback<D> {
    void onItemLongClick(D obj, int position, View v, BaseRecyclerAdapter adapter);
}

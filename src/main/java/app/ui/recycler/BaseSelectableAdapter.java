package app.ui.recycler;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * recyclerView base selectable adapter
 */
public abstract class BaseSelectableAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    /* selection state by position */
    private SparseBooleanArray selectedItems = new SparseBooleanArray(0);

    /* count of selected  */
    private int selectedCount;

    /* context */
    private Context context;

    /* selection change listener */
    private OnSelectionChangedListener selectionListener;

    public BaseSelectableAdapter(Context context) {
        this.context = context;
    }

    /**
     * bind item data to the viewholder
     *
     * @param holder item viewholder
     * @param pos    current position
     */
    public abstract void bindItem(RecyclerView.ViewHolder holder, int pos);

    /**
     * create viewholder
     *
     * @param itemView item view
     * @return viewholder
     */
    public abstract RecyclerView.ViewHolder createViewHolder(View itemView);

    /**
     * get item layout res
     *
     * @return layout res
     */
    public abstract int getItemLayoutRes();

    public abstract void onItemSelectionChanged(View v, int position, boolean selected);

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The position is stored as the item view's tag, and onClick reads it back. The tag holds
        // the position at bind time.
        holder.itemView.setTag(position);
        bindItem(holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutRes = getItemLayoutRes();
        // A non-positive layout resource produces no holder.
        if (layoutRes <= 0) {
            return null;
        } else {
            // Inflated with no parent, so the root's layout_ attributes are dropped and
            // RecyclerView supplies default params.
            View view = LayoutInflater.from(context).inflate(layoutRes, null);
            // The adapter is every item's click listener, and each click toggles that item's
            // selection.
            view.setOnClickListener(this);
            return createViewHolder(view);
        }
    }

    /**
     * cancel all selected item
     */
    public void clearSelections() {
        // Clears selection state without notifying, so views keep their old look until the caller
        // refreshes them. selectAll(false) does refresh.
        selectedItems.clear();
        selectedCount = 0;
    }

    /**
     * return the selected item container
     *
     * @return selected values
     */
    public SparseBooleanArray getSelectedItems() {
        return selectedItems;
    }

    /**
     * get the number of selected item
     *
     * @return number of selected items
     */
    public int getSelectedCount() {
        return selectedCount;
    }

    /**
     * is the item selected
     *
     * @param position item position
     * @return selected true
     */
    public boolean isSelected(int position) {
        // Positions that were never toggled read as false.
        return selectedItems.get(position);
    }

    /**
     * is all items selected
     *
     * @return all selected true
     */
    public boolean isAllSelected() {
        // An empty adapter is never all selected. The check relies on selectedCount matching the
        // number of true entries.
        int count = getItemCount();
        if (count == 0) {
            return false;
        } else {
            return selectedCount == count;
        }
    }

    /**
     * select or unselect all items
     *
     * @param all true select all unselect false
     */
    public void selectAll(boolean all) {
        if (all) {
            // Marks positions 0 to count - 1 and sets the count to the item count.
            selectedCount = getItemCount();
            for (int i = 0; i < selectedCount; i++) {
                selectedItems.put(i, true);
            }
        } else {
            clearSelections();
        }
        notifyDataSetChanged();
    }

    // selection change event
    public interface OnSelectionChangedListener {
        /**
         * item selection changed
         *
         * @param position item position
         */
        void onSelectionChanged(int position);
    }

    /**
     * set selection change listener
     *
     * @param listener selection change listener
     */
    public void setOnSelectionChangedListener(OnSelectionChangedListener listener) {
        this.selectionListener = listener;
    }

    @Override
    public final void onClick(View v) {
        // The tag was set in onBindViewHolder. A view without an Integer tag throws here.
        int pos = (int) v.getTag();

        // Toggles the selection: an unselected position becomes selected and the count rises, and
        // the reverse lowers it.
        boolean selected = !selectedItems.get(pos);
        if (selected) {
            selectedCount++;
        } else {
            selectedCount--;
        }
        selectedItems.put(pos, selected);
        // The subclass hook runs before the listener, and neither step rebinds the item.
        onItemSelectionChanged(v, pos, selected);

        if (selectionListener != null) {
            selectionListener.onSelectionChanged(pos);
        }
    }
}

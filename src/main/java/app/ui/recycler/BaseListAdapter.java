/*
 * Keeps the content items of a RecyclerView adapter in one list and maps between list indexes and
 * adapter positions, shifting by one whenever the superclass's headers field is non-null. Each
 * mutator changes the list first and then sends the matching notify call, so the RecyclerView sees
 * the new size when it asks getItemCount again. Position 0 with a header and the slot just after
 * the items with a footer get the fixed types from getItemViewType, and every other position goes
 * to getContentViewType.
 */
package app.ui.recycler;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * data container Adapter
 */
public abstract class BaseListAdapter<M, VH extends BaseViewHolder> extends BaseHeaderFooterAdapter<M, VH> {

    /**
     * Owned by the adapter; the list-taking constructor copies the given elements in, so later
     * changes to the caller's list are not seen here.
     */
    private List<M> items = new ArrayList<>();

    public BaseListAdapter(Context context) {
        super(context);
    }

    public BaseListAdapter(Context context, List<M> items) {
        super(context);
        this.items.addAll(items);
    }

    /**
     * Called from getItemViewType with the adapter position as is, so with a header the item at
     * list index i arrives as i + 1.
     */
    abstract public int getContentViewType(int position);

    /**
     * Returns the result of List.add, and a change is only notified when it returns true. With a
     * header, the notified position is one past the new item's list index.
     */
    public boolean addItem(M m) {
        boolean result = items.add(m);
        if (result) {
            if (headers == null) {
                notifyItemInserted(items.size() - 1);
            } else {
                notifyItemInserted(items.size());
            }
        }
        return result;
    }

    public boolean addItems(List<M> data) {
        boolean result = items.addAll(data);
        if (result) {
            notifyDataSetChanged();
        }
        return result;
    }

    /**
     * An empty data list makes addAll return false, so no notify call is made even though the old
     * items were already cleared.
     */
    public boolean replaceItems(List<M> data) {
        items.clear();
        boolean result = items.addAll(data);
        if (result) {
            notifyDataSetChanged();
        }
        return result;
    }

    public List<M> getItems() {
        return items;
    }

    /**
     * Example with a header and three items: position 0 gives null, positions 1 to 3 give list
     * items 0 to 2, and position 4 or beyond gives null.
     */
    public M getItem(int position) {
        if (headers != null && position == 0) {
            return null;
        }

        if (position < items.size() + (headers == null ? 0 : 1)) {
            return headers == null ? items.get(position) : items.get(position - 1);
        }

        return null;
    }

    public M getItemByHolder(VH holder) {
        return getItem(holder.getAdapterPosition());
    }

    public void prependItem(M m) {
        items.add(0, m);
        if (headers == null) {
            notifyItemInserted(0);
        } else {
            notifyItemInserted(1);
        }
    }


    public void prependItems(List<M> data) {
        items.addAll(0, data);
        notifyDataSetChanged();
    }

    /**
     * Takes an adapter position; with a header, list index position - 1 is removed while position
     * itself is notified.
     */
    public void removeItem(int position) {
        if (headers == null) {
            items.remove(position);
            notifyItemRemoved(position);
        } else {
            items.remove(position - 1);
            notifyItemRemoved(position);
        }
    }

    /**
     * indexOf matches by equals, so only the first equal element goes; an absent item leaves both
     * the list and the RecyclerView untouched.
     */
    public void removeItemObject(M m) {
        int position = items.indexOf(m);
        if (position < 0) {
            return;
        }

        items.remove(position);
        if (headers == null) {
            notifyItemRemoved(position);
        } else {
            notifyItemRemoved(position + 1);
        }
    }

    /**
     * Finds the first element equal to m, stores m in its place, and redraws that row at index + 1
     * when there is a header.
     */
    public void updateItem(M m) {
        int position = items.indexOf(m);
        if (position < 0) {
            return;
        }
        items.set(position, m);
        if (headers == null) {
            notifyItemChanged(position);
        } else {
            notifyItemChanged(position + 1);
        }
    }

    @Override
    public int getItemCount() {
        return items.size() + getHeaderFooterCount();
    }

    @Override
    public final int getItemViewType(int position) {
        // 1024: header view type, 1025: footer view type
        if (headers != null && position == 0) {
            return 1024;
        } else if (footers != null && position == items.size() + (headers == null ? 0 : 1)) {
            return 1025;
        } else {
            return getContentViewType(position);
        }
    }

    /**
     * IDs are the positions themselves, so an item's ID changes whenever items before it are added
     * or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
}

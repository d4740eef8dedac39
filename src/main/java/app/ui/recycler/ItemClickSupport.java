/*
 * Adds item click and long-click handling to a RecyclerView by setting one shared View listener on
 * each child as it attaches to the window. The instance is kept as a tag on the RecyclerView, so
 * get returns the same object on repeated calls and remove detaches it. The item position is
 * resolved from the child's ViewHolder only when the event fires.
 */
package app.ui.recycler;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.belnetia.wsapp.R;

/**
 * universal OnItemClickListener for RecyclerView which can be removed dynamically
 */
public class ItemClickSupport {

    public interface OnItemClickListener {
        void onItemClick(RecyclerView recyclerView, int position, View v);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(RecyclerView recyclerView, int position, View v);
    }

    private OnItemClickListener itemClickListener;
    private OnItemLongClickListener itemLongClickListener;

    private final RecyclerView recyclerView;
    /**
     * One listener object serves every child; getChildViewHolder(v) tells which item was clicked.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                // The position is read from holder.getAdapterPosition() at click time, not when the listener was
                // attached.
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(v);
                itemClickListener.onItemClick(recyclerView, holder.getAdapterPosition(), v);
            }
        }
    };
    private View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            if (itemLongClickListener != null) {
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(v);
                // The callback's result is returned so that true consumes the long press.
                return itemLongClickListener.onItemLongClick(recyclerView, holder.getAdapterPosition(), v);
            }
            return false;
        }
    };
    /**
     * Listeners go only onto children attached after the matching setter ran; children already on
     * screen keep what they had until reattached. Detaching clears nothing, so recycled views keep
     * these listeners.
     */
    private RecyclerView.OnChildAttachStateChangeListener attachListener = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(View view) {
            if (itemClickListener != null) {
                view.setOnClickListener(onClickListener);
            }
            if (itemLongClickListener != null) {
                view.setOnLongClickListener(onLongClickListener);
            }
        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {

        }
    };

    /**
     * Private so instances come only through get, which keeps one per RecyclerView in the
     * item_click_support tag.
     */
    private ItemClickSupport(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.setTag(R.id.item_click_support, this);
        recyclerView.addOnChildAttachStateChangeListener(attachListener);
    }

    /**
     * Usage: ItemClickSupport.get(list).setOnItemClickListener(...); the setters return this for
     * chaining.
     */
    public static ItemClickSupport get(RecyclerView view) {
        ItemClickSupport support = (ItemClickSupport) view.getTag(R.id.item_click_support);
        return support != null ? support : new ItemClickSupport(view);
    }

    /**
     * Stops new children from getting listeners; views that already have them keep them.
     */
    private void untag(RecyclerView view) {
        view.removeOnChildAttachStateChangeListener(attachListener);
        view.setTag(R.id.item_click_support, null);
    }

    public static ItemClickSupport remove(RecyclerView view) {
        ItemClickSupport support = (ItemClickSupport) view.getTag(R.id.item_click_support);
        if (support != null) {
            support.untag(view);
        }
        return support;
    }

    /**
     * Setting null turns later clicks into no-ops, since onClick checks this field at event time.
     */
    public ItemClickSupport setOnItemClickListener(OnItemClickListener l) {
        itemClickListener = l;
        return this;
    }

    public ItemClickSupport setOnItemLongClickListener(OnItemLongClickListener l) {
        itemLongClickListener = l;
        return this;
    }
}

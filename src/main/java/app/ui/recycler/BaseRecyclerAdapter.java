/*
 * A RecyclerView adapter base that lays out header views first, data items next and footer views
 * last in one position space. Header and footer positions get a FrameLayout holder into which the
 * stored view is moved at bind time. Data positions use holders made by the subclass, and their
 * item views send clicks back through this adapter to the registered callbacks, with the holder as
 * the view tag. A nested DataObserver, created in the constructor, re-sends data-relative change
 * notifications shifted by the header count.
 */
package app.ui.recycler;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<D> extends RecyclerView.Adapter<BaseViewHolder2<D>> implements View.OnClickListener, View.OnLongClickListener {
    // View types reserved for header and footer rows
    private static final int HEADER = 7898;
    private static final int FOOTER = 7899;
    private final LayoutInflater inflater;
    /**
     * Never null after construction. A null list is replaced by a new ArrayList; otherwise the
     * caller's own list is kept, so addData and setData change that same list.
     */
    private List<D> data;
    /**
     * Only the value 3 is tested, in attachToHolder, to give header and footer rows the full span
     * of a staggered grid.
     */
    private int layoutType;
    private ItemClickCallback<D> itemClickListener;
    private ItemLongClickCallback<D> itemLongClickListener;
    private RecyclerView.AdapterDataObserver observer;
    public Context context;
    /**
     * Header and footer views in display order. Positions 0 to headers.size() - 1 map to headers,
     * and footers follow the last data item.
     */
    private List<View> headers = new ArrayList<>();
    private List<View> footers = new ArrayList<>();

    public BaseRecyclerAdapter(Context context, ItemClickCallback<D> itemClickListener) {
        this(context, null, itemClickListener);
    }

    /**
     * Only the click callback is set here; the long-click callback comes later from
     * setItemLongClickListener.
     */
    public BaseRecyclerAdapter(Context context, List<D> data, ItemClickCallback<D> itemClickListener) {
        observer = new DataObserver(this);
        if (data == null) {
            this.data = new ArrayList<>();
        } else {
            this.data = data;
        }
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.itemClickListener = itemClickListener;
    }

    public abstract BaseViewHolder2<D> onCreateItemViewHolder(ViewGroup parent, int viewType);

    private void attachToHolder(FrameViewHolder<D> holder, View view) {
        // With full span set, a header or footer in a staggered grid takes a whole row instead of
        // a single column.
        if (this.layoutType == 3) {
            StaggeredGridLayoutManager.LayoutParams layoutParams = new StaggeredGridLayoutManager.LayoutParams(-1, -1);

            layoutParams.setFullSpan(true);

            holder.itemView.setLayoutParams(layoutParams);
        }

        // A view can have only one parent, so a header or footer view is taken out of any holder
        // it was bound to before. Without this step addView would throw.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }

        // The container is cleared first, so a recycled holder shows only the view bound now.
        holder.container.removeAllViews();
        holder.container.addView(view);
    }

    private boolean isFooterPosition(int position) {
        // For example, with 2 headers and 5 data items, positions 0 and 1 are headers, 2 to 6 are
        // data, and 7 onward are footers.
        return position >= this.headers.size() + getDataCount();
    }

    private boolean isHeaderPosition(int position) {
        return position < this.headers.size();
    }

    private int getHeaderCount() {
        return this.headers.size();
    }

    /**
     * Static accessor that the DataObserver uses to read the private header count.
     */
    public static <D> int headerCountOf(BaseRecyclerAdapter<D> adapter) {
        return adapter.getHeaderCount();
    }

    private int getDataCount() {
        if (this.data == null) {
            return 0;
        }
        return this.data.size();
    }

    public int getDataItemType(int position) {
        // By default each position is its own view type, and the position includes any header
        // offset. Subclasses can override this to group rows. Values 7898 and 7899 are reserved
        // for header and footer holders in onCreateViewHolder.
        return position;
    }

    public void addData(List<D> list) {
        // Appends the items to the backing list. A null list still leads to a full refresh through
        // notifyDataSetChanged.
        if (list != null) {
            this.data.addAll(list);
        }
        refresh();
    }

    public View inflateView(int layoutRes, ViewGroup parent) {
        return inflater.inflate(layoutRes, parent, false);
    }

    public void dispatchItemClick(D data, BaseViewHolder2<D> holder, View p, BaseRecyclerAdapter<D> adapter) {
        if ((this.itemClickListener != null)) {
            // The reported position is the holder's adapter position, which counts header rows, or
            // -1 when no holder is given.
            this.itemClickListener.onItemClick(data, holder == null ? -1 : holder.getAdapterPosition(), p, adapter);
        }
    }

    public void dispatchItemLongClick(D data, BaseViewHolder2<D> holder, View p, BaseRecyclerAdapter<D> adapter) {
        if (this.itemLongClickListener != null) {
            this.itemLongClickListener.onItemLongClick(data, holder == null ? -1 : holder.getAdapterPosition(), p, adapter);
        }
    }

    @Override
    public void onBindViewHolder(@org.jetbrains.annotations.NotNull BaseViewHolder2<D> holder, int position) {
        if (holder != null) {
            if (this.isHeaderPosition(position)) {
                this.attachToHolder((FrameViewHolder<D>) holder, this.headers.get(position));
            } else if (this.isFooterPosition(position)) {
                // Footer index after skipping headers and data. For example, with 2 headers and 5
                // items, position 8 gives 8 - 5 - 2 = 1, the second footer.
                int footerIndex = position - getDataCount() - this.headers.size();
                this.attachToHolder((FrameViewHolder<D>) holder, this.footers.get(footerIndex));
            } else {
                // The holder is stored as the item view's tag so onClick and onLongClick can find
                // it. One adapter instance serves as the listener for every row.
                if (this.itemClickListener != null || this.itemLongClickListener != null) {
                    holder.itemView.setTag(holder);
                    if (this.itemClickListener != null) {
                        holder.itemView.setOnClickListener(this);
                    }

                    if (this.itemLongClickListener != null) {
                        holder.itemView.setOnLongClickListener(this);
                    }
                }
                // The data index is position % data.size(), while the raw adapter position is
                // passed on to bind. The list is non-empty here, because a data position exists
                // only when getDataCount is above zero.
                holder.bind(this.data.get(position % this.data.size()), this, position);
            }

        }
    }

    @Override
    public BaseViewHolder2<D> onCreateViewHolder(ViewGroup parent, int viewType) {
        // Header and footer rows get a plain FrameLayout that fills the width and wraps its
        // height. attachToHolder fills it at bind time.
        if (viewType == HEADER || viewType == FOOTER) {
            FrameLayout layout = new FrameLayout(parent.getContext());
            layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            return new FrameViewHolder<>(layout);
        } else
            return onCreateItemViewHolder(parent, viewType);
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    public List<D> getData() {
        return this.data;
    }

    public void setData(List<D> list) {
        // Clears the backing list in place and then appends. Passing the list returned by
        // getData() would empty it before addAll copies anything.
        this.data.clear();
        this.addData(list);
    }

    public void setItemLongClickListener(ItemLongClickCallback<D> itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    @Override
    public void onClick(View v) {
        // Depends on the tag set in onBindViewHolder. The item is read from data at holder.getAdapterPosition().
        BaseViewHolder2 holder = (BaseViewHolder2) v.getTag();
        D data1 = this.data.get(holder.getAdapterPosition());
        // The holder's own onClicked hook runs before the adapter's click callback.
        holder.onClicked();
        this.dispatchItemClick(data1, holder, v, this);
    }

    @Override
    public boolean onLongClick(View v) {
        BaseViewHolder2 holder = (BaseViewHolder2) v.getTag();
        D data1 = this.data.get(holder.getAdapterPosition());
        holder.onLongClicked();
        this.dispatchItemLongClick(data1, holder, v, this);
        // Returning false reports the long press as not consumed to the view system.
        return false;
    }

    @Override
    public int getItemCount() {
        // Headers, data and footers together. For example, 2 headers, 5 items and 1 footer give 8.
        return this.headers.size() + getDataCount() + this.footers.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (this.isHeaderPosition(position))
            return HEADER;
        else if (this.isFooterPosition(position))
            return FOOTER;
        else
            return getDataItemType(position);
    }

    /**
     * Holder for header and footer rows. Its bind and initViews are empty because attachToHolder
     * places the content into container.
     */
    public static class FrameViewHolder<D> extends BaseViewHolder2<D> {
        public FrameLayout container;

        public FrameViewHolder(View p) {
            super(p);
            this.container = (FrameLayout) p;
        }

        @Override
        public void bind(D data, BaseRecyclerAdapter<D> adapter, int position) {
        }

        @Override
        public void initViews() {
        }
    }

    // Forwards data changes to the adapter, shifted by the header count
    public class DataObserver extends RecyclerView.AdapterDataObserver {
        public final BaseRecyclerAdapter<D> adapter;

        public DataObserver(BaseRecyclerAdapter<D> adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onChanged() {
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            BaseRecyclerAdapter<D> adapter1 = adapter;
            // Shifts by the header count. For example, with 2 headers, a change to data items 0 to
            // 2 is reported as adapter positions 2 to 4.
            adapter1.notifyItemRangeChanged(headerCountOf(adapter1) + positionStart, itemCount);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            BaseRecyclerAdapter<D> adapter1 = adapter;
            adapter1.notifyItemRangeInserted(headerCountOf(adapter1) + positionStart, itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            BaseRecyclerAdapter<D> adapter1 = adapter;
            // Both ends of the move are offset by the same header count.
            adapter1.notifyItemMoved(headerCountOf(adapter1) + fromPosition, headerCountOf(adapter) + toPosition);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            BaseRecyclerAdapter<D> adapter1 = adapter;
            adapter1.notifyItemRangeRemoved(headerCountOf(adapter1) + positionStart, itemCount);
        }
    }
}

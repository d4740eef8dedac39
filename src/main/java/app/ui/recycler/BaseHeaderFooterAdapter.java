package app.ui.recycler;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Base of BaseListAdapter: an optional header row (view type 1024, position 0) and footer row
 * (view type 1025, last position). Content rows are created by onCreateItemViewHolder, since
 * RecyclerView.Adapter's createViewHolder is final.
 */
public abstract class BaseHeaderFooterAdapter<M, VH extends BaseViewHolder> extends RecyclerView.Adapter<VH> {

    // null when there is no header / footer row
    protected View headers;
    protected View footers;

    public BaseHeaderFooterAdapter(Context context) {
    }

    public int getFooterCount() {
        return footers == null ? 0 : 1;
    }

    public int getHeaderFooterCount() {
        return (headers == null ? 0 : 1) + getFooterCount();
    }

    public abstract VH onCreateItemViewHolder(ViewGroup parent, int viewType);

    @SuppressWarnings("unchecked")
    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1024) {
            return (VH) new BaseViewHolder(headers);
        } else if (viewType == 1025) {
            return (VH) new BaseViewHolder(footers);
        }
        return onCreateItemViewHolder(parent, viewType);
    }
}

/*
 * An abstract RecyclerView holder that records its context, calls initViews from its constructor,
 * and caches child views by id. Subclasses supply initViews and bind; the other hooks do nothing
 * or return false.
 */
package app.ui.recycler;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseViewHolder2<D> extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();
    public Context context;

    public BaseViewHolder2(View p) {
        super(p);
        context = p.getContext();
        // initViews runs while the superclass constructor is still executing, before subclass
        // field initialisers, so a subclass field with an initialiser is reset after initViews
        // assigns it.
        initViews();
    }

    // Looks up a child view once and caches it by id
    public <V extends View> V getView(final int resId) {
        View view = this.views.get(resId);
        if (view != null) return (V) view;
        view = itemView.findViewById(resId);
        // A missing id caches null, and the next call for that id searches the view tree again.
        this.views.append(resId, view);
        return (V) view;
    }

    public boolean isSwipeable() {
        return false;
    }

    public void onSelectionChanged(boolean selected) {
    }

    public void onLongClicked() {
    }

    public void onClicked() {
    }

    public abstract void bind(D d, BaseRecyclerAdapter<D> rvBaseAdapter, int position);

    public abstract void initViews();
}

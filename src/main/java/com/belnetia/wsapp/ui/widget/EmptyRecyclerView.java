/*
 * Keeps an optional placeholder view and this list in opposite visibility, based on whether the
 * adapter reports zero items. setAdapter moves one shared data observer from the old adapter to
 * the new one. The observer's callbacks, setAdapter and setEmptyView all call updateEmptyState,
 * which flips the two visibilities and reports the result to an optional listener.
 */
package com.belnetia.wsapp.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class EmptyRecyclerView extends RecyclerView {
    private View emptyView;

    private CountStateChangeListener countStateListener;

    public EmptyRecyclerView(Context context) {
        super(context);
    }

    public EmptyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmptyRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only full changes, insertions and removals are forwarded to the check; moves and in-place
     * range changes do not re-run it.
     */
    private final AdapterDataObserver adapterDataObserver = new AdapterDataObserver() {
        @Override public void onChanged() {
            updateEmptyState();
        }

        @Override public void onItemRangeInserted(int positionStart, int itemCount) {
            updateEmptyState();
        }

        @Override public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateEmptyState();
        }
    };

    /**
     * Does nothing until both an empty view and an adapter are set. The listener is called on
     * every update, not only when emptiness flips, so it can receive onEmpty several times in a
     * row.
     */
    public void updateEmptyState() {
        if (emptyView != null && getAdapter() != null) {
            final boolean emptyViewVisible =
                    getAdapter().getItemCount() == 0;
            emptyView.setVisibility(emptyViewVisible ? VISIBLE : GONE);
            setVisibility(emptyViewVisible ? GONE : VISIBLE);
            if (emptyViewVisible) {
                if (countStateListener != null)
                    countStateListener.onEmpty();
            } else {
                if (countStateListener != null)
                    countStateListener.onNotEmpty();
            }
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        final Adapter oldAdapter = getAdapter();
        // Detaching the observer first stops a replaced adapter from toggling this view's
        // visibility later.
        if (oldAdapter != null) {
            oldAdapter.unregisterAdapterDataObserver(adapterDataObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(adapterDataObserver);
        }

        updateEmptyState();
    }

    public void setCountStateChangeListener(CountStateChangeListener countStateListener) {
        this.countStateListener = countStateListener;
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        updateEmptyState();
    }

    public interface CountStateChangeListener {
        void onEmpty();

        void onNotEmpty();
    }


}

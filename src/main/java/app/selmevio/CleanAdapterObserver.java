/*
 * Watches the fragment's select adapter and, on each full data change, puts the fragment into its
 * empty state when the adapter holds no files.
 */
package app.selmevio;

import androidx.recyclerview.widget.RecyclerView;

public class CleanAdapterObserver extends RecyclerView.AdapterDataObserver {
    public final SelmeVioFragment fragment;

    public CleanAdapterObserver(SelmeVioFragment selmeVioFragment) {
        fragment = selmeVioFragment;
    }
    @Override
    public void onChanged() {
        super.onChanged();
        fragment.setEmptyState(fragment.selectAdapter.getFiles().size() <= 0);
    }
}

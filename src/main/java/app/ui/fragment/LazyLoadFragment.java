package app.ui.fragment;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.belnetia.wsapp.ui.activity.BaseActivity;

/**
 * Fragment for a pager page that loads its data once, the first time the page is both resumed
 * and the one the user sees. Pages the pager keeps off screen wait until they are selected.
 */
public abstract class LazyLoadFragment extends Fragment {

    private boolean dataLoaded = false;

    public abstract void loadData();

    @Override
    public void onResume() {
        super.onResume();
        loadOnce();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isResumed()) {
            loadOnce();
        }
    }

    private void loadOnce() {
        if (!dataLoaded && getUserVisibleHint() && !isHidden()) {
            dataLoaded = true;
            loadData();
        }
    }

    /**
     * Shows or hides the host activity's loading dialog.
     */
    public void showLoading(boolean show) {
        Activity activity = getActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).setLoadingVisible(show);
        }
    }
}

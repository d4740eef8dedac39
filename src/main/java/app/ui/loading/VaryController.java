/*
 * Switches a target view between its own content and empty, error and loading state views, with
 * VaryViewHelper wrapping the target and swapping what is shown. Each state view is either set
 * directly, inflated from a given layout, or created on its first show from the static
 * DEFAULT_CONFIG layout id, falling back to the built-in load_empty, load_error or load_ing layout
 * when that id is 0. Text arguments reach only the built-in layouts, and only on the show call
 * that creates the view. Clicks on the empty or error view's button, or on the whole view when it
 * has no button, reach onClick, which calls onRetry on every listener in the shared static list.
 * clear removes this controller's listener and drops its cached views.
 */
package app.ui.loading;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belnetia.wsapp.R;

import java.util.ArrayList;
import java.util.List;

public class VaryController implements View.OnClickListener {
    /**
     * This becomes true when showErrorView starts and goes back to false only in restore.
     * showEmpty and showLoading leave it unchanged.
     */
    public boolean showingError = false;
    /**
     * The list is shared by all instances, so a retry click on any controller notifies listeners
     * registered by every controller.
     */
    private static List<LoadViewListener> listeners = new ArrayList<LoadViewListener>();
    private LoadViewListener listener;

    private View emptyView;
    private View errorView;
    private View loadingView;
    /**
     * Layout overrides that apply to all controllers. A field left at 0 means the built-in layout
     * is used.
     */
    private static volatile LayoutConfig DEFAULT_CONFIG = new LayoutConfig();

    private VaryViewHelper helper;

    public VaryController(@NonNull View mTarget) {
        this(new VaryViewHelper(mTarget));
    }

    private VaryController(@Nullable VaryViewHelper viewHelper) {
        this.showingError = false;
        this.helper = viewHelper;
    }

    public static LayoutConfig getConfig() {
        return DEFAULT_CONFIG;
    }

    @NonNull
    public LoadViewListener getListener() {
        return this.listener;
    }

    @NonNull
    public View getEmptyView() {
        return this.emptyView;
    }

    @NonNull
    public View getErrorView() {
        return this.errorView;
    }

    @NonNull
    public View getLoadingView() {
        return this.loadingView;
    }

    public boolean isShowingError() {
        return this.showingError;
    }

    /**
     * After clear, the next show call inflates its view again, and retries no longer reach the
     * listener removed here.
     */
    public void clear() {
        this.errorView = null;
        this.emptyView = null;
        this.loadingView = null;
        listeners.remove(listener);
        listener = null;
    }

    public void setEmptyViewLayout(@LayoutRes int layoutResId) {
        this.emptyView = helper.inflateLayout(layoutResId);
    }

    public void setEmptyView(@NonNull View view) {
        this.emptyView = view;
    }

    public void setErrorViewLayout(@LayoutRes int layoutResId) {
        this.errorView = helper.inflateLayout(layoutResId);
    }

    public void setErrorView(@NonNull View view) {
        this.errorView = view;
    }

    public void setLoadingViewLayout(@LayoutRes int layoutResId) {
        this.loadingView = helper.inflateLayout(layoutResId);
    }

    public void setLoadingView(@NonNull View view) {
        this.loadingView = view;
    }

    public void restore() {
        this.showingError = false;
        this.helper.restoreView();
    }

    public void showEmpty() {
        // Passing nulls keeps the built-in layout's own text.
        this.showEmptyView(null, null);
    }

    @Override
    public void onClick(View view) {
        // Every listener in the static list is notified, not only this controller's. Null entries
        // are skipped.
        for (LoadViewListener listener : listeners) {
            if (listener != null) {
                listener.onRetry();
            }
        }
    }

    public void showEmptyView(@Nullable String emptyTxt, @Nullable String btnTxt) {
        // The view is built only once. Later calls reuse it and ignore new text:
        // showEmptyView("A", null) followed by showEmptyView("B", null) still shows "A".
        if (this.emptyView == null) {
            if (DEFAULT_CONFIG.emptyLayoutId == 0) {
                this.emptyView = this.helper.inflateLayout(R.layout.load_empty);
                if (emptyTxt != null) {
                    TextView textView = (TextView) this.emptyView.findViewById(R.id.load_empty_id_text);
                    textView.setText(emptyTxt);
                }

                if (btnTxt != null) {
                    Button button = (Button) this.emptyView.findViewById(R.id.load_empty_id_btn);
                    button.setText(btnTxt);
                }
            } else {
                // A custom layout gets no text, so both arguments are ignored on this path.
                this.emptyView = this.helper.inflateLayout(DEFAULT_CONFIG.emptyLayoutId);
            }
        }

        // Retry is wired on every show, so a view given through setEmptyView gets it too. If the
        // layout has the button id, only the button is clickable; otherwise the whole view is.
        if (this.emptyView.findViewById(R.id.load_empty_id_btn) != null) {
            this.emptyView.findViewById(R.id.load_empty_id_btn).setOnClickListener(this);
        } else {
            this.emptyView.setOnClickListener(this);
        }

        this.helper.showView(this.emptyView);
    }

    public void showError() {
        this.showErrorView(null, null);
    }

    public void showErrorView(@Nullable String err, @Nullable String tryAgain) {
        // This is set before the view is built or shown, so isShowingError already returns true
        // during that work.
        this.showingError = true;
        Button mRetryButton;
        if (this.errorView == null) {
            if (DEFAULT_CONFIG.errorLayoutId == 0) {
                this.errorView = this.helper.inflateLayout(R.layout.load_error);
                if (err != null) {
                    TextView textView = (TextView) this.errorView.findViewById(R.id.load_error_id_text);
                    textView.setText(err);
                }

                if (tryAgain != null) {
                    View retryBtn = this.errorView.findViewById(R.id.load_error_id_btn);
                    // Retry text is applied only when the id resolves to a Button.
                    if (retryBtn instanceof Button) {
                        mRetryButton = (Button) retryBtn;
                        mRetryButton.setText(tryAgain);
                    }
                }
            } else {
                this.errorView = this.helper.inflateLayout(DEFAULT_CONFIG.errorLayoutId);
            }
        }

        if (this.errorView.findViewById(R.id.load_error_id_btn) != null) {
            this.errorView.findViewById(R.id.load_error_id_btn).setOnClickListener(this);
        } else {
            this.errorView.setOnClickListener(this);
        }

        this.helper.showView(this.errorView);
    }

    public void showLoading() {
        this.showLoadingView(null);
    }

    /**
     * Each call adds to the shared list, and clear removes only the listener set most recently.
     */
    public void setListener(@NonNull LoadViewListener viewListener) {
        this.listener = viewListener;
        listeners.add(listener);
    }

    public void showLoadingView(String loadingtxt) {
        if (this.loadingView == null) {
            if (DEFAULT_CONFIG.loadingLayoutId != 0) {
                this.loadingView = this.helper.inflateLayout(DEFAULT_CONFIG.loadingLayoutId);
            } else {
                // With the built-in layout, the text is set even when it is null, which empties
                // the layout's default text. No retry handler is attached to the loading view.
                this.loadingView = this.helper.inflateLayout(R.layout.load_ing);
                TextView textView = (TextView) this.loadingView.findViewById((R.id.load_ing_id_text));
                textView.setText(loadingtxt);
            }
        }

        this.helper.showView(this.loadingView);
    }

    /**
     * A mutable holder for layout overrides, reached through getConfig and filled in with its
     * chained setters. A value of 0 selects the built-in layout.
     */
    public static final class LayoutConfig {
        public int loadingLayoutId;
        public int emptyLayoutId;
        public int errorLayoutId;

        public LayoutConfig setEmptyLayoutId(int emptyLayoutId) {
            this.emptyLayoutId = emptyLayoutId;
            return this;
        }

        public LayoutConfig setErrorLayoutId(int errorLayoutId) {
            this.errorLayoutId = errorLayoutId;
            return this;
        }

        public LayoutConfig setLoadingLayoutId(int loadingLayoutId) {
            this.loadingLayoutId = loadingLayoutId;
            return this;
        }
    }

}

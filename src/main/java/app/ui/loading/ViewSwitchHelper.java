/*
 * Swaps which view fills a container: the target's parent at construction or, if it has none, the
 * android.R.id.content view of its root. The first showView call with a view other than the target
 * puts that view in place at once. Later calls fade the container's first child out over 300 ms,
 * replace all children with the new view when that fade ends, and fade the new view in over 800 ms
 * after a 300 ms delay. The layoutParams captured from the target at construction are reused for
 * every view that is added.
 */
package app.ui.loading;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.core.view.ViewPropertyAnimatorListener;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belnetia.pluginbase.face.ALog;

/**
 * 改变view的显示状态 然后显示其他View
 */
public class ViewSwitchHelper implements VaryViewContract {
    public ViewGroup.LayoutParams layoutParams;
    private View view;
    public ViewGroup container;
    /**
     * False until the first accepted showView. While it is false, a request to show the target
     * itself is ignored because the target is already in place.
     */
    private boolean isFirstShow;


    private ViewPropertyAnimatorCompat fadeOutAnim;
    private ViewPropertyAnimatorCompat fadeInAnim;

    public ViewSwitchHelper(View view) {
        this.view = view;
        init();
    }

    private void init() {
        layoutParams = view.getLayoutParams();
        if (view.getParent() != null) {
            container = (ViewGroup) view.getParent();
        } else {
            // Without a parent, the window's content view of the target's root becomes the
            // container.
            container = (ViewGroup) view.getRootView().findViewById(android.R.id.content);
        }
    }


    @Override
    public void showLayout(int layoutResId) {
        View newView = inflateLayout(layoutResId);
        showView(newView);
    }

    @Override
    public View inflateLayout(int layoutResId) {
        LayoutInflater inflater = LayoutInflater.from(view.getContext());
        // The layout is inflated with no parent, so its root layout params are not applied here.
        // showView adds it using the saved layoutParams.
        return inflater.inflate(layoutResId, null);
    }

    @Override
    public void restoreView() {
        showView(view);
    }

    @Override
    public void showView(final View view) {
        // Does nothing when no container was found, or when asked to show the target view before any switch.
        if (container == null || (!isFirstShow && this.view == view)) return;
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            // Detaches the view from any earlier parent so it can be added to the container.
            parent.removeView(view);
        }
        if (!isFirstShow) {
            isFirstShow = true;
            // The first switch removes every child, including the target, and adds the new view
            // without animation.
            container.removeAllViews();
            container.addView(view, layoutParams);
            return;
        }
        // Any fade still running from an earlier switch is stopped before the new one starts.
        if (null != fadeOutAnim) {
            fadeOutAnim.cancel();
        }
        if (null != fadeInAnim) {
            fadeInAnim.cancel();
        }
        // The new view starts fully transparent so the fade-in can raise it to full opacity.
        view.setAlpha(0);
        fadeOutAnim = ViewCompat.animate(container.getChildAt(0)).alpha(0).setDuration(300).setListener(new ViewPropertyAnimatorListener() {
            @Override
            public void onAnimationStart(View view) {

            }

            @Override
            public void onAnimationEnd(View fadedView) {
                // The new view is attached only when the fade-out ends, and at that point it
                // replaces every child of the container.
                if (fadedView != null) {
                    try {
                        container.removeAllViews();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    container.addView(view, layoutParams);
                }
            }

            @Override
            public void onAnimationCancel(View view) {

            }
        });
        fadeOutAnim.start();

        //show animate
        fadeInAnim = ViewCompat.animate(view).alpha(1).setListener(new ViewPropertyAnimatorListener() {
            @Override
            public void onAnimationStart(View view) {

            }

            @Override
            public void onAnimationEnd(View view) {
                ALog.d("TAG", "onAnimationEnd:" + view.getAlpha());
            }

            @Override
            public void onAnimationCancel(View view) {

            }
        }).setDuration(800).setStartDelay(300);
        fadeInAnim.start();
    }

    @Override
    public View getCurrentView() {
        return view;
    }

    @Override
    public Context getContext() {
        return view.getContext();
    }

    /**
     * 获取OldView
     */
    @Override
    public View getView() {
        return view;
    }

}

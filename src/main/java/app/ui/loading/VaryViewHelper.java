/*
 * Wraps the target view in a new FrameLayout that takes the target's position and layout params in
 * its old parent. It then gives the target to a ViewSwitchHelper that swaps the children of that
 * frame. Because the frame is the target's parent when ViewSwitchHelper is built, later state
 * changes replace content only inside the frame and leave the outer layout alone.
 */
package app.ui.loading;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class VaryViewHelper {
    private View view;
    private VaryViewContract controller;

    public VaryViewHelper(View view) {
        this.view = view;
        ViewGroup parent = (ViewGroup) view.getParent();
        ViewGroup.LayoutParams vl = view.getLayoutParams();
        FrameLayout frameLayout = new FrameLayout(view.getContext());
        // A target with no parent is still placed inside the frame, but the frame itself is
        // attached nowhere.
        if (parent != null) {

            parent.removeView(view);
            parent.addView(frameLayout, vl);
        }
        // The target is added with MATCH_PARENT so it fills the frame. This has to happen before
        // ViewSwitchHelper is created, because it takes the target's current parent as its
        // container.
        frameLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        controller = new ViewSwitchHelper(this.view);  //切换view

    }


    public Context getContext(){
        return controller.getContext();
    }

    public View getView(){
        return view;
    }
    /**
     * 获取需要替换的View
     * @return View
     */
    public View getTargetView() {
        return view;
    }


    public View inflateLayout(int layoutResId){
        return controller.inflateLayout(layoutResId);
    }

    public void restoreView() {
        // Restoring means showing the original target again.
        controller.showView(view);
    }

    public void showLayout(int layoutResId) {
        View newView = inflateLayout(layoutResId);
        showView(newView);
    }

    public void showView(View view){
        controller.showView(view);
    }
}

/*
 * The operations for inflating state layouts and swapping which view is shown in place of a target
 * view, implemented by ViewSwitchHelper.
 */
package app.ui.loading;

import android.content.Context;
import android.view.View;

/**
 * 改变view的显示状态 然后显示其他View的接口
 */
public interface VaryViewContract {

    View inflateLayout(int layoutResId);

    void showLayout(int layoutResId);

    void restoreView();

    void showView(View view);

    View getCurrentView();

    Context getContext();

    View getView();

}

// Stand-in for PagerBottomTabStrip (me.majiajie:pager-bottom-tab-strip, not served):
// me.majiajie.pagerbottomtabstrip.item.BaseTabItem, the base of one tab (the app's SpecialTab).
package me.majiajie.pagerbottomtabstrip.item;

import android.content.Context;
import android.widget.FrameLayout;

public abstract class BaseTabItem extends FrameLayout {

    public BaseTabItem(Context context) {
        super(context);
    }

    /** Shows the tab as selected or not. */
    public abstract void setChecked(boolean checked);

    /** Shows a message count on the tab (0 hides it). */
    public abstract void setMessageNumber(int number);

    /** Shows or hides the red dot. */
    public abstract void setHasMessage(boolean hasMessage);

    public abstract String getTitle();
}

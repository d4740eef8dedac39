// Stand-in for PagerBottomTabStrip (not served): me.majiajie.pagerbottomtabstrip.listener.OnTabItemSelectedListener.
package me.majiajie.pagerbottomtabstrip.listener;

public interface OnTabItemSelectedListener {
    /** A new tab was selected; old is the index selected before. */
    void onSelected(int index, int old);

    /** The selected tab was tapped again. */
    void onRepeat(int index);
}

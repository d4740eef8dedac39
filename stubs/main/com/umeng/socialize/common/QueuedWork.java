// Stand-in for Umeng U-Share (not served): com.umeng.socialize.common.QueuedWork, only the switch the app sets.
package com.umeng.socialize.common;

public class QueuedWork {
    public static boolean isUseThreadPool = true;
}

// Stand-in for Umeng U-Share (not served): com.umeng.socialize.UMShareConfig.
package com.umeng.socialize;

public class UMShareConfig {
    boolean needAuthOnGetUserInfo;

    /** When true, every getPlatformInfo asks for a fresh authorization. */
    public UMShareConfig isNeedAuthOnGetUserInfo(boolean need) {
        needAuthOnGetUserInfo = need;
        return this;
    }
}

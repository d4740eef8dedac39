// Stand-in for Umeng U-Share (not served): com.umeng.socialize.UMShareConfig.
package com.umeng.socialize;

public class UMShareConfig {

    /** When true, every getPlatformInfo asks for a fresh authorization (this stand-in holds none). */
    public UMShareConfig isNeedAuthOnGetUserInfo(boolean need) {
        return this;
    }
}

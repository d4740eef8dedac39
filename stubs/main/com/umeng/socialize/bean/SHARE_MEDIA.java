// Stand-in for Umeng U-Share (not served): com.umeng.socialize.bean.SHARE_MEDIA, the platforms the app names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN
}

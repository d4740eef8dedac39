// Stand-in for OkGo 3 (not served): com.lzy.okgo.cache.CacheMode, only the mode the app uses.
package com.lzy.okgo.cache;

public enum CacheMode {
    /** Every request goes to the network; nothing is read from or written to a cache. */
    NO_CACHE
}

// Stand-in for OkGo 3 (not served): com.lzy.okgo.model.Progress, the transfer state handed to
// progress callbacks (fields as the app reads them).
package com.lzy.okgo.model;

public class Progress {
    /** Share done, 0..1. */
    public float fraction;
    /** Bytes in all, -1 when the server does not say. */
    public long totalSize = -1;
    /** Bytes done so far. */
    public long currentSize;

    @Override
    public String toString() {
        return "Progress{fraction=" + fraction + ", totalSize=" + totalSize + ", currentSize=" + currentSize + "}";
    }
}

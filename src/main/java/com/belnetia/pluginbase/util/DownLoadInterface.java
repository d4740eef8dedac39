/*
 * Declares a download call from a URL to a named file, returning a String.
 */
package com.belnetia.pluginbase.util;

import androidx.annotation.Keep;

@Keep
public interface DownLoadInterface {
    String download(String url, String saveFileName);
}

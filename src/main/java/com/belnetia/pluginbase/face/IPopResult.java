/*
 * Callback whose single method reports whether running should finally begin.
 */
package com.belnetia.pluginbase.face;

import androidx.annotation.Keep;

/**
 * 选择成功后会回调
 */
@Keep
public interface IPopResult {
    void setRunning(boolean running);//设置最后是否进入运行状态
}

package com.belnetia.pluginbase.functions;

import androidx.annotation.Keep;

@Keep
public interface FuncMsgCallback {

    @Keep
    String getSendMsg(String msg);
}

/*
 * Pairs a proxy id with a show count in public fields, set directly or by constructor.
 */
package com.belnetia.wsapp.model;

import java.io.Serializable;

public class ExposureModel implements Serializable {
    public int ProxyId;
    public int ShowCount;

    public ExposureModel() {
    }

    public ExposureModel(int proxyId, int showCount) {
        ProxyId = proxyId;
        ShowCount = showCount;
    }
}

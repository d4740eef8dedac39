/*
 * Plain serializable holder of share settings with public fields and no behaviour.
 */
package com.belnetia.pluginbase.model;

import java.io.Serializable;

public class ShareModel implements Serializable {
    public boolean autoPublish;
    public int model;
    public int size;
    public String text;
}

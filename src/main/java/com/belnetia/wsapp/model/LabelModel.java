/*
 * Holds a label's title, id and checked state in public fields.
 */
package com.belnetia.wsapp.model;

import java.io.Serializable;

public class LabelModel implements Serializable {
    public String title;   // 标签名称
    public boolean isChecked;   // 标签被选中
    public int lid;    // 标签的id
}

/*
 * A string list capped at maxLength whose add puts the newest entry first and drops the last entry
 * when full. With length 3 holding [c, b, a], adding d gives [d, c, b].
 */
package com.belnetia.pluginbase.model;

import java.util.ArrayList;

public class FixedLengthList extends ArrayList<String> {
    private int maxLength;
    public FixedLengthList(int length) {
        this.maxLength = length;
    }

    @Override
    public boolean add(String str) {
        int index  = this.size();
        // Only add(String) keeps the cap; add(int, String) and addAll do not. A length of 0 makes
        // the first add call remove(-1), which throws.
        if (index >= maxLength) {
            this.remove(index - 1);
        }
        this.add(0, str);
        return true;
    }
}

/*
 * Serializable friend record naming the function it belongs to, with a selection flag and an add
 * time that callers set directly through the public fields.
 */
package com.belnetia.pluginbase.model;

import java.io.Serializable;

public class FriendModel implements Serializable {
    public int _id;
    public String name;
    public int belong_func;
    public boolean selected;
    public long add_time;

    public FriendModel() {
    }

    /**
     * Clears the name; belong_func is zeroed only when resetFuncType is true, and _id, selected
     * and add_time keep their values either way.
     */
    public void reset(boolean resetFuncType) {
        name = null;
        if (resetFuncType) {
            belong_func = 0;
        }
    }

    @Override
    public String toString() {


        // Only name and belong_func appear in the text; selected, _id and add_time are left out.
        return "[" +
                "name=" + name +
                ", " +
                ", " +
                ", " +
                ", " +
                "func=" + belong_func +
                ']';
    }

    public FriendModel(int belong_func, String name) {
        this.belong_func = belong_func;
        this.name = name;
    }

    public FriendModel(int belong_func) {
        this.belong_func = belong_func;
    }

}

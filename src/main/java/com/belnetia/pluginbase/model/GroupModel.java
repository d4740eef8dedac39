/*
 * Serializable record of one group: its name, import mode, member count, owning function module
 * and a UI selection flag. Fields are public and read or written directly, and reset clears them
 * so one instance can be reused.
 */
package com.belnetia.pluginbase.model;

import java.io.Serializable;

public class GroupModel implements Serializable {

    public GroupModel() {
    }

    public GroupModel(int belong_func) {
        this.belong_func = belong_func;
    }

    public GroupModel(int belong_func, String name, int num) {
        this.name = name;
        this.num = num;
        this.belong_func = belong_func;
    }

    public int _id; // 主键
    public String name;   //群名称
    public long add_time;
    /**
     * New groups start in address-book mode; reset later sets mode to 0, which matches neither
     * constant below.
     */
    public int mode = Mode_Address_Book;
    public static final int Mode_Address_Book = 1;
    public static final int Mode_Normal = 2;   // 普通导入
    public int num;
    public int belong_func; // 所属功能模块
    public boolean selected;

    /**
     * When resetFuncType is false the owning module survives; _id, add_time and selected are never
     * cleared here.
     */
    public void reset(boolean resetFuncType) {
        name = null;
        mode = 0;
        num = 0;
        if (resetFuncType)
            belong_func = 0;
    }

    public String toString() {
        return "[name=" + name + ", , mode=" + mode + ", num=" + num + ", , func=" + belong_func + "]";
    }
}

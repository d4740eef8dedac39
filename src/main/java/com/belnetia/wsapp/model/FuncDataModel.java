/*
 * Holds progress and settings for contact operations: counters, marker strings, a forward message,
 * zombie lists and position fields. The two longer constructors fill the message and marker
 * fields, while addedAllContacts, count, lastIndex, zombies, deleteZombies and num are only set
 * through setters. No setter checks values, and toString prints every field except num.
 */
package com.belnetia.wsapp.model;

import java.io.Serializable;

public class FuncDataModel implements Serializable {

    private String lastMessage;
    /**
     * lastSwipeCount and total are plain ints with no range check.
     */
    private int lastSwipeCount;
    private int total;
    private String sign;            // 联系人标识
    private String lastSign;        // 上次添加的标识
    private String blackSign;       // 黑名单标识
    private String message;         // 转发内容
    private String zombies;         // 分身软件内置的僵尸粉
    private String deleteZombies;   // 分身软件内置的已删除僵尸粉
    /**
     * Starts false and is changed only through setAddedAllContacts.
     */
    private boolean addedAllContacts = false; // 添加联系人全部好友的时候的是否全部添加到黑名单的标志位
    private int count;              // 确定添加联系人一共需要添加最多次
    /**
     * Starts at 0; nothing here keeps it below count, so callers that step through contacts must
     * bound it themselves.
     */
    private int lastIndex = 0;      // 当前操作到第几个联系人

    public FuncDataModel() {
    }


    /**
     * Leaves sign and lastSign null, unlike the seven-argument form; use that one when both
     * markers are needed.
     */
    public FuncDataModel(String lastMessage, int lastSwipeCount, int total, String blackSign, String message) {
        this.lastMessage = lastMessage;
        this.lastSwipeCount = lastSwipeCount;
        this.total = total;
        this.blackSign = blackSign;
        this.message = message;
    }

    /**
     * Argument order is lastMessage, lastSwipeCount, total, sign, lastSign, blackSign, message;
     * adjacent String arguments can be swapped with no compile error.
     */
    public FuncDataModel(String lastMessage, int lastSwipeCount, int total, String sign, String lastSign, String blackSign, String message) {
        this.lastMessage = lastMessage;
        this.lastSwipeCount = lastSwipeCount;
        this.total = total;
        this.sign = sign;
        this.lastSign = lastSign;
        this.blackSign = blackSign;
        this.message = message;
    }

    public boolean isAddedAllContacts() {
        return addedAllContacts;
    }

    public void setAddedAllContacts(boolean addedAllContacts) {
        this.addedAllContacts = addedAllContacts;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getLastIndex() {
        return lastIndex;
    }

    public void setLastIndex(int lastIndex) {
        this.lastIndex = lastIndex;
    }

    public String getDeleteZombies() {
        return deleteZombies;
    }

    public void setDeleteZombies(String deleteZombies) {
        this.deleteZombies = deleteZombies;
    }


    public String getZombies() {
        return zombies;
    }

    public void setZombies(String zombies) {
        this.zombies = zombies;
    }

    public String getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(String lastMessage) {
        this.lastMessage = lastMessage;
    }

    public int getLastSwipeCount() {
        return lastSwipeCount;
    }

    public void setLastSwipeCount(int lastSwipeCount) {
        this.lastSwipeCount = lastSwipeCount;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getLastSign() {
        return lastSign;
    }

    public void setLastSign(String lastSign) {
        this.lastSign = lastSign;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getBlackSign() {
        return blackSign;
    }

    public void setBlackSign(String blackSign) {
        this.blackSign = blackSign;
    }

    /**
     * Lists twelve fields and quotes each String, so a null one prints as 'null' and cannot be
     * told apart from the four-letter text null; num is not included.
     */
    @Override
    public String toString() {
        return "FuncDataModel{" +
                "lastMessage='" + lastMessage + '\'' +
                ", lastSwipeCount=" + lastSwipeCount +
                ", total=" + total +
                ", sign='" + sign + '\'' +
                ", lastSign='" + lastSign + '\'' +
                ", blackSign='" + blackSign + '\'' +
                ", message='" + message + '\'' +
                ", zombies='" + zombies + '\'' +
                ", deleteZombies='" + deleteZombies + '\'' +
                ", addedAllContacts=" + addedAllContacts +
                ", count=" + count +
                ", lastIndex=" + lastIndex +
                '}';
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    /**
     * Declared after the methods but still a normal field, default 0, set only through setNum.
     */
    private int num;
}

/*
 * Serializable holder of a function's run progress: message and sign strings, counters, loop
 * counts, index and range positions, picture counts and a record time. Every field is private and
 * is read or written only through its getter and setter pair, with no checks on the values. The
 * class therefore enforces no rules of its own beyond its starting defaults. The two convenience
 * constructors fill the message, count and sign fields at once; the second uses a flag to decide
 * whether its sign goes to sign or blackSign.
 */
package com.belnetia.pluginbase.model;

import java.io.Serializable;
import java.util.HashMap;

public class FuncDataModel implements Serializable {
    private String lastMessage;
    private int lastSwipeCount;

    private int total;
    private String sign;
    private String lastSign;
    private String blackSign;
    private String message;

    private String zombies;
    private String deleteZombies;

    /**
     * This field, isSegmentedScan, lastIndex, rangeCount, rangeStartIndex and recordTime are given
     * explicit defaults. All other fields take Java's defaults of 0, false or null.
     */
    private boolean addedAllContacts = false;
    private int count;
    private int loopCount;
    private int totalLoopCount;
    private String allSign;
    /**
     * No constructor creates this map, so getPicTimes returns null until setPicTimes is called;
     * callers must check the result before using it.
     */
    private HashMap<String, Integer> picTimes;
    private boolean hasPic;
    /**
     * The segmented-scan flag and the index and range positions all start at false or 0, so a new
     * instance begins from index 0.
     */
    private boolean isSegmentedScan = false;
    private int lastIndex = 0;
    private int rangeCount = 0;
    private int rangeStartIndex = 0;
    /**
     * Stays 0 until setRecordTime is called; nothing in this class fixes its unit.
     */
    private long recordTime = 0;

    public FuncDataModel() {
    }

    public String getAllSign() {
        return allSign;
    }

    public String getBlackSign() {
        return blackSign;
    }

    public int getCount() {
        return count;
    }

    public String getDeleteZombies() {
        return deleteZombies;
    }

    public int getLastIndex() {
        return lastIndex;
    }

    public String getLastMessage() {
        return lastMessage;
    }

    public String getLastSign() {
        return lastSign;
    }

    public int getLastSwipeCount() {
        return lastSwipeCount;
    }

    public int getLoopCount() {
        return loopCount;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Returns the stored map itself, so changes made through the result reach this object.
     */
    public HashMap<String, Integer> getPicTimes() {
        return picTimes;
    }

    public int getRangeCount() {
        return rangeCount;
    }

    public int getRangeStartIndex() {
        return rangeStartIndex;
    }

    public long getRecordTime() {
        return recordTime;
    }

    public String getSign() {
        return sign;
    }

    public int getTotal() {
        return total;
    }

    public int getTotalLoopCount() {
        return totalLoopCount;
    }

    public String getZombies() {
        return zombies;
    }

    public boolean isAddedAllContacts() {
        return addedAllContacts;
    }

    public boolean isHasPic() {
        return hasPic;
    }

    public boolean isSegmentedScan() {
        return isSegmentedScan;
    }

    public void setAddedAllContacts(boolean addedAllContacts) {
        this.addedAllContacts = addedAllContacts;
    }

    public void setAllSign(String allSign) {
        this.allSign = allSign;
    }

    public void setBlackSign(String blackSign) {
        this.blackSign = blackSign;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setDeleteZombies(String deleteZombies) {
        this.deleteZombies = deleteZombies;
    }

    public void setHasPic(boolean hasPic) {
        this.hasPic = hasPic;
    }

    public void setLastIndex(int lastIndex) {
        this.lastIndex = lastIndex;
    }

    public void setLastMessage(String lastMessage) {
        this.lastMessage = lastMessage;
    }

    public void setLastSign(String lastSign) {
        this.lastSign = lastSign;
    }

    public void setLastSwipeCount(int lastSwipeCount) {
        this.lastSwipeCount = lastSwipeCount;
    }

    public void setLoopCount(int loopCount) {
        this.loopCount = loopCount;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPicTimes(HashMap<String, Integer> picTimes) {
        this.picTimes = picTimes;
    }

    public void setRangeCount(int rangeCount) {
        this.rangeCount = rangeCount;
    }

    public void setRangeStartIndex(int rangeStartIndex) {
        this.rangeStartIndex = rangeStartIndex;
    }

    public void setRecordTime(long recordTime) {
        this.recordTime = recordTime;
    }

    public void setSegmentedScan(boolean segmentedScan) {
        isSegmentedScan = segmentedScan;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setTotalLoopCount(int totalLoopCount) {
        this.totalLoopCount = totalLoopCount;
    }

    public void setZombies(String zombies) {
        this.zombies = zombies;
    }

    @Override
    public String toString() {
        // Lists only the first twelve fields, through lastIndex. loopCount, totalLoopCount,
        // allSign, picTimes, hasPic, isSegmentedScan, rangeCount, rangeStartIndex and recordTime
        // are left out.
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

    /**
     * Sets the seven message, count and sign fields; every other field keeps its default.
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

    /**
     * The single sign value lands in exactly one field. With isWhiteSign true it goes to sign and
     * blackSign stays null; with false it goes to blackSign and sign stays null. lastSign is never
     * set here.
     */
    public FuncDataModel(String lastMessage, int lastSwipeCount, int total, String sign, String message, boolean isWhiteSign) {
        this.lastMessage = lastMessage;
        this.lastSwipeCount = lastSwipeCount;
        this.total = total;
        if (isWhiteSign) {
            this.sign = sign;
        } else {
            this.blackSign = sign;
        }
        this.message = message;
    }
}

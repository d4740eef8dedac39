/*
 * Holds one list of PlistBean items plus state, pcount and MaxIndex counters, behind getters and
 * setters that do no checks.
 */
package com.belnetia.wsapp.model;

import java.util.List;

public class PdRecommendCardV2Model {

    private int state;
    private int pcount;
    private int MaxIndex;
    /**
     * The getter returns the same list reference the setter stored, so changes made through it
     * change this model's list; it is null until set.
     */
    private List<PlistBean> plist;

    public int getState() {
        return state;
    }

    public int getPcount() {
        return pcount;
    }

    public int getMaxIndex() {
        return MaxIndex;
    }

    public List<PlistBean> getPlist() {
        return plist;
    }


    public void setState(int state) {
        this.state = state;
    }

    public void setPcount(int pcount) {
        this.pcount = pcount;
    }

    public void setMaxIndex(int maxIndex) {
        MaxIndex = maxIndex;
    }

    public void setPlist(List<PlistBean> plist) {
        this.plist = plist;
    }
}

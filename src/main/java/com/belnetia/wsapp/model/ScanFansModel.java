/*
 * Serializable state with a count, a lastIndex, an addedAllContacts flag and two String fields,
 * reached through getters and setters.
 */
package com.belnetia.wsapp.model;

import java.io.Serializable;

public class ScanFansModel implements Serializable {

    /**
     * addedAllContacts and lastIndex are set explicitly to false and 0, the same as Java's
     * defaults.
     */
    private boolean addedAllContacts = false;
    private int count;
    /**
     * deleteZombies and zombies are each a single String, not a list; this class does not split or
     * parse them.
     */
    private String deleteZombies;
    private int lastIndex = 0;
    private String zombies;

    public int getCount() {
        return count;
    }

    public String getDeleteZombies() {
        return deleteZombies;
    }

    public int getLastIndex() {
        return lastIndex;
    }

    public String getZombies() {
        return zombies;
    }

    public boolean isAddedAllContacts() {
        return addedAllContacts;
    }

    public void setAddedAllContacts(boolean addedAllContacts) {
        this.addedAllContacts = addedAllContacts;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setDeleteZombies(String deleteZombies) {
        this.deleteZombies = deleteZombies;
    }

    public void setLastIndex(int lastIndex) {
        this.lastIndex = lastIndex;
    }

    public void setZombies(String zombies) {
        this.zombies = zombies;
    }
}

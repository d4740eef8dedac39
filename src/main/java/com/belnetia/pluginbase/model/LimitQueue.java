package com.belnetia.pluginbase.model;

import java.util.LinkedList;

/**
 * Queue that keeps at most limit items. Saved as JSON (PrefsHelper.saveLastAddFriends), so it has a
 * no-argument constructor and bean accessors.
 */
public class LimitQueue {
    private int limit;
    private LinkedList<String> queue = new LinkedList<>();

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public LinkedList<String> getQueue() {
        return queue;
    }

    public void setQueue(LinkedList<String> queue) {
        this.queue = queue;
    }
}

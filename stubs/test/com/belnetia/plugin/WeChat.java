/*
 * Stand-in for what WeChat holds on this phone, which the real plugin reads from WeChat's screens:
 * the friends in address-book order with their labels, which of them are zombies (they deleted or
 * blocked the user), the groups with their members, when the user posted their own moments and
 * the chats with unread messages.
 * A run fills it when it registers WeChat (TestSupport.installWeChat); the stand-in plugin's
 * detections and target counts read it.
 */
package com.belnetia.plugin;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class WeChat {
    /** Friend name → the friend's labels. */
    public static final Map<String, List<String>> friends = new LinkedHashMap<>();
    public static final Set<String> zombies = new HashSet<>();
    /** Group name → member names. */
    public static final Map<String, List<String>> groups = new LinkedHashMap<>();
    /** Posting times (ms) of the user's own moments. */
    public static final List<Long> moments = new ArrayList<>();
    /** The chats with unread messages, in chat-list order. */
    public static final List<String> unreadChats = new ArrayList<>();

    private WeChat() {
    }

    public static void clear() {
        friends.clear();
        zombies.clear();
        groups.clear();
        moments.clear();
        unreadChats.clear();
    }
}

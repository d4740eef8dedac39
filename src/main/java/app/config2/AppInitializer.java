/*
 * Static helpers that broadcast fixed keys on the shared EventBus singleton: one posts a numeric
 * key and the rest post strings. Receivers match on the exact value, so changing a constant or an
 * inline literal silently disconnects every listener for it.
 */
package app.config2;

import app.events.EventBus;

public class AppInitializer {

    public static final String
            BUTTON_LIST_UPDATE = "buttonListUpdate",
            NOTIFY_VIP_DATA = "NotifyVipData",
            VIP_DATA_CHANGED = "vipDataChanged",
            VERSION_NOT_MATCH = "Version_Not_Match",
            VERSION_RESULT = "Version_Result",
            UPDATE_USER_DATA = "updateUserData";

    public static void postCodeEvent() {
        EventBus.getInstance().sendKey(2020);
    }


    public static void postButtonListUpdate() {
        EventBus.getInstance().sendString(BUTTON_LIST_UPDATE);
    }

    /**
     * This key is an inline literal rather than a constant, so listeners must use the same text
     * "hasNewMsg".
     */
    public static void postNewMsg() {
        EventBus.getInstance().sendString("hasNewMsg");
    }

    public static void postVersionResult() {
        EventBus.getInstance().sendString(VERSION_RESULT);
    }

    public static void postNotifyVipData() {
        EventBus.getInstance().sendString(NOTIFY_VIP_DATA);
    }

    public static void postAlbumUpdate() {
        EventBus.getInstance().sendString("updateAlbumData");
    }

    public static void postUserDataUpdate() {
        EventBus.getInstance().sendString(UPDATE_USER_DATA);
    }

    public static void postVersionNotMatch(){
        EventBus.getInstance().sendString(VERSION_NOT_MATCH);
    }

    public static void postVipDataChanged(){
        EventBus.getInstance().sendString(VIP_DATA_CHANGED);
    }
}

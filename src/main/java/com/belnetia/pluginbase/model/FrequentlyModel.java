/*
 * Holds frequency-limit settings for an operation and maps local function type numbers to the type
 * numbers the server uses. The fields are public and written directly by callers.
 * getServerTypeByFuncType reads none of them, so it gives the same answer on any instance.
 */
package com.belnetia.pluginbase.model;

import com.belnetia.pluginbase.face.ALog;

import java.io.Serializable;

public class FrequentlyModel implements Serializable {
    /**
     * doSeconds and maxRandom both start at 0 and are not read anywhere in this class, so their
     * values come entirely from whoever fills them.
     */
    public int doSeconds = 0;
    public int maxRandom = 0;

    /**
     * Default text shown to the user; it stays in place until a caller assigns another tip.
     */
    public String tip = "您的操作频繁，请休息一小时再来!";
    public int type = 0;

    /**
     * Maps a local function type to the type the server reports for it; 0 when there is none.
     */
    public int getServerTypeByFuncType(int funcType) {
        int serverType = 0;
        // Several local types share one server type: 51, 54 and 57 all give 9, and each of the
        // twelve 2xx cases gives 7. An unlisted value such as 100 falls to default and yields 0.
        switch (funcType) {
            case 1:
                serverType = 4;
                break;
            case 12:
                serverType = 3;
                break;
            case 32:
                serverType = 2;
                break;
            case 62:
                serverType = 11;
                break;
            case 64:
                serverType = 13;
                break;
            case 101:
                serverType = 1;
                break;
            case 51:
            case 54:
            case 57:
                serverType = 9;
                break;
            case 52:
            case 55:
            case 58:
                serverType = 10;
                break;
            case 59:
                serverType = 5;
                break;
            case 60:
                serverType = 6;
                break;
            case 201:
            case 202:
            case 203:
            case 204:
            case 211:
            case 212:
            case 213:
            case 214:
            case 215:
            case 216:
            case 217:
            case 218:
                serverType = 7;
                break;
            default:
                serverType = 0;
                break;
        }
        // Logged through ALog.e on every call, including when the result is 0.
        ALog.e("serverType:" + serverType);
        return serverType;
    }
}

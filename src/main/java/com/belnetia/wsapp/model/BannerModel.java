/*
 * Serializable banner entry with an image, title, tag, target address, page flag, group id and
 * action type. Three Action_Type constants with the values 1, 2 and 3 sit beside the ActionType
 * field.
 */
package com.belnetia.wsapp.model;

import java.io.Serializable;

public class BannerModel implements Serializable {
    public int ActionType;//动作类别
    public String Title;
    public static final int Action_Type_Function = 1;
    public static final int Action_Type_Web = 2;
    public static final int Action_Type_Other = 3;
    public String ImgUrl;
    public String OpenAddress;
    public String Tag;
    public int IsToPage;
    public int GroupId;

    /**
     * Prints only ImgUrl, OpenAddress, IsToPage and GroupId, leaving out ActionType, Title and
     * Tag.
     */
    @Override
    public String toString() {
        return "["
                + "ImgUrl=" + ImgUrl
                + ", OpenAddress=" + OpenAddress
                + ", IsToPage=" + IsToPage
                + ", GroupId=" + GroupId + "]";
    }
}

/*
 * Holds a reply of message, status and a list of award items, each pairing an AwardType with a
 * UseCount, all through plain getters and setters.
 */
package com.belnetia.wsapp.model;

import java.io.Serializable;
import java.util.List;

public class ListUserAwardModel implements Serializable {
    private String Message;
    private int Status;
    /**
     * Null until set; the list reference is stored as given, so later changes by its owner show
     * here.
     */
    private List<UserAwardItemsBean> UserAwardItems;

    public String getMessage() {
        return this.Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public int getStatus() {
        return this.Status;
    }

    public void setStatus(int Status) {
        this.Status = Status;
    }

    public List<UserAwardItemsBean> getUserAwardItems() {
        return this.UserAwardItems;
    }

    public void setUserAwardItems(List<UserAwardItemsBean> UserAwardItems) {
        this.UserAwardItems = UserAwardItems;
    }

    public static class UserAwardItemsBean implements Serializable {
        private int AwardType;
        /**
         * Int with default 0; no lower bound or overflow check is applied.
         */
        private int UseCount;

        public int getAwardType() {
            return this.AwardType;
        }

        public void setAwardType(int AwardType) {
            this.AwardType = AwardType;
        }

        public int getUseCount() {
            return this.UseCount;
        }

        public void setUseCount(int UseCount) {
            this.UseCount = UseCount;
        }
    }
}

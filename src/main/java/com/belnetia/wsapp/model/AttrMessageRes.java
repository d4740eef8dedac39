/*
 * Serializable response wrapper for a message list: a status code, a message string and a list of
 * message items. The four public TYPE_ constants give fixed type names, and nothing in this class
 * compares them with an item's MessageType.
 */
package com.belnetia.wsapp.model;

import java.io.Serializable;
import java.util.List;

public class AttrMessageRes implements Serializable {
    private String message;
    private int Status;

    /**
     * Null until setAttrMessageItems is called, so check it before iterating.
     */
    private List<AttrMessageItem> AttrMessageItems;

    public String getMessage() {
        return message;
    }

    public int getStatus() {
        return Status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(int Status) {
        this.Status = Status;
    }

    public static final String TYPE_SYSTEM = "system";

    public static final String TYPE_CASHOUT = "pushpaybackstatus";

    public static final String TYPE_INTENT = "pushintentmessage";

    public static final String TYPE_GROUP = "pushgroupmessage";


    public List<AttrMessageItem> getAttrMessageItems() {
        return AttrMessageItems;
    }

    public void setAttrMessageItems(List<AttrMessageItem> AttrMessageItems) {
        this.AttrMessageItems = AttrMessageItems;
    }

    /**
     * A non-static inner class, so each item holds a hidden reference to an enclosing
     * AttrMessageRes. Creating one needs an outer instance (outer.new AttrMessageItem()), and
     * serializing an item also serializes that outer object.
     */
    public class AttrMessageItem implements Serializable {
        private String MessageText;
        /**
         * Kept as the raw string; no date parsing or format is applied here.
         */
        private String CreateTime;
        /**
         * An int flag rather than a boolean; this class gives no meaning to any particular value,
         * and an unset field reads 0.
         */
        private int IsReaded;
        private String MessageDetail;
        private String MessageTitle;
        private String MessageType;
        private int MessageId;//消息id

        public String getCreateTime() {
            return CreateTime;
        }

        public int getIsReaded() {
            return IsReaded;
        }

        public String getMessageDetail() {
            return MessageDetail;
        }

        public int getMessageId() {
            return MessageId;
        }

        public String getMessageText() {
            return MessageText;
        }

        public String getMessageTitle() {
            return MessageTitle;
        }

        public String getMessageType() {
            return MessageType;
        }

        public void setCreateTime(String CreateTime) {
            this.CreateTime = CreateTime;
        }

        public void setIsReaded(int IsReaded) {
            this.IsReaded = IsReaded;
        }

        public void setMessageDetail(String MessageDetail) {
            this.MessageDetail = MessageDetail;
        }

        public void setMessageId(int MessageId) {
            this.MessageId = MessageId;
        }

        public void setMessageText(String MessageText) {
            this.MessageText = MessageText;
        }

        public void setMessageTitle(String MessageTitle) {
            this.MessageTitle = MessageTitle;
        }

        public void setMessageType(String MessageType) {
            this.MessageType = MessageType;
        }

    }
}

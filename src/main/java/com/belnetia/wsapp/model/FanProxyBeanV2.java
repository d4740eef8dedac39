/*
 * Wraps a reply with a message, status, total count and two separate lists, FansProxyItems and
 * RecommendProxyItems, both of FanProxyBean.FansProxyItemsBean, so both share that item type and
 * its handlerVipLevel and hasBond helpers.
 */
package com.belnetia.wsapp.model;

import java.io.Serializable;
import java.util.List;

public class FanProxyBeanV2 implements Serializable {

    private String Message;
    private int Status;
    /**
     * Kept apart from both lists; nothing here links it to either list's size.
     */
    private int TotalCount;
    private List<FanProxyBean.FansProxyItemsBean> FansProxyItems;
    /**
     * Null until set, independently of FansProxyItems.
     */
    private List<FanProxyBean.FansProxyItemsBean> RecommendProxyItems;

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int Status) {
        this.Status = Status;
    }

    public int getTotalCount() {
        return TotalCount;
    }

    public void setTotalCount(int TotalCount) {
        this.TotalCount = TotalCount;
    }

    public List<FanProxyBean.FansProxyItemsBean> getFansProxyItems() {
        return FansProxyItems;
    }

    public void setFansProxyItems(List<FanProxyBean.FansProxyItemsBean> FansProxyItems) {
        this.FansProxyItems = FansProxyItems;
    }

    public List<FanProxyBean.FansProxyItemsBean> getRecommendProxyItems() {
        return RecommendProxyItems;
    }

    public void setRecommendProxyItems(List<FanProxyBean.FansProxyItemsBean> RecommendProxyItems) {
        this.RecommendProxyItems = RecommendProxyItems;
    }

}

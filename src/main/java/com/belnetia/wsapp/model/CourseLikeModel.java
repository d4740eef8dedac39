/*
 * Serializable response for a list of course entries: status, message, total and rData. The sample
 * items carry an id, name, price, image path, click count and purchases.
 */
package com.belnetia.wsapp.model;

import java.io.Serializable;
import java.util.List;

public class CourseLikeModel implements Serializable{

    /**
     * Message :
     * Status : 1
     * Total : 0
     * rData : [{"CourseId":3,"CourseName":"测试aa","Price":5,"ImageAddress":"/res/courseimg/courseimg.jpg","ClickNumber":0,"Purchases":3},{"CourseId":2,"CourseName":"测试啊啊啊","Price":3,"ImageAddress":"/res/courseimg/courseimg.jpg","ClickNumber":0,"Purchases":1},{"CourseId":1,"CourseName":"p2p高级课程","Price":99999,"ImageAddress":"/res/courseimg/courseimg.jpg","ClickNumber":0,"Purchases":4}]
     */

    private String Message;
    private int Status;
    /**
     * Separate from the list; the sample has Total 0 alongside three items, so don't use it as the
     * list size.
     */
    private int Total;
    /**
     * A list here, whereas CourseHotModel and CourseDetailModel keep a single object under the
     * same key; it is null until set.
     */
    private List<RDataBean> rData;

    public String getMessage() {
        return Message;
    }

    public int getStatus() {
        return Status;
    }

    public int getTotal() {
        return Total;
    }

    public List<RDataBean> getRData() {
        return rData;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public void setStatus(int Status) {
        this.Status = Status;
    }

    public void setTotal(int Total) {
        this.Total = Total;
    }

    public void setRData(List<RDataBean> rData) {
        this.rData = rData;
    }
}

/*
 * Serializable description of one product button: ids, category, the funcType position it sits at,
 * parent category, name, trial rules, order and status, with a hand-written builder. Equality and
 * hashing depend only on funcType, so two buttons with the same funcType count as one in sets and
 * maps whatever their other fields hold. getTrailMaxCount does not use this object's own trial
 * limit; it reads the stored server copy of the button for the same funcType through PrefsHelper
 * and the shared PluginBaseApp context.
 */
package com.belnetia.pluginbase.model;

import com.belnetia.pluginbase.functions.PluginBaseApp;

import app.util.PrefsHelper;

import java.io.Serializable;

public class HProductButton implements Serializable {
    private int id;                 //键值
    private int productId;          //对应的产品编号
    private int category;           //按钮类型
    private int funcType;          //按钮所在的位置
    private int parentFuncType;       //按钮所在的分类
    private String funcName;         //按钮名称
    private int trialType;          //试用类型
    private int trialMaxCount;      //最大试用次数
    private int orderIndex;            //按钮的顺序
    private int status;             //按钮状态

    /**
     * Each call returns a new builder with every field at 0 or null.
     */
    public static HProductButtonBuilder builder() {
        return new HProductButtonBuilder();
    }

    /**
     * Buttons are equal when funcType matches, even if id, name or status differ; for any other
     * type the Object check runs, and it returns false because obj cannot be this object.
     */
    @Override
    public boolean equals(Object obj) {
        boolean isEqual = false;
        if (obj == null) {
            return false;
        }

        if (obj instanceof HProductButton) {
            if (this.funcType == ((HProductButton) obj).funcType) {
                isEqual = true;
            }
        } else {
            isEqual = super.equals(obj);
        }

        return isEqual;
    }

    public int getCategory() {
        return category;
    }

    public String getFuncName() {
        return funcName;
    }

    public int getFuncType() {
        return funcType;
    }

    public int getId() {
        return id;
    }

    public int getOrderIndex() {
        return orderIndex;
    }

    public int getParentFuncType() {
        return parentFuncType;
    }

    public int getProductId() {
        return productId;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Users with userVipType above 0 get -1; the rest get the trialMaxCount of the server button
     * stored for this funcType, or -1 when none is stored. Example: userVipType 0 and a stored
     * button with limit 3 returns 3, while userVipType 2 returns -1 without any lookup.
     */
    public final int getTrailMaxCount(int userVipType) {
        int trialCount;

        if (userVipType > 0) {
            trialCount =-1;
        } else {
            HProductButton productButton = PrefsHelper.getServerButton(PluginBaseApp.App_Context,this.funcType);
            if (productButton!=null) {
                trialCount = productButton.getTrialMaxCount();
            } else {
                trialCount = -1;
            }
        }

        return trialCount;
    }

    public int getTrialMaxCount() {
        return trialMaxCount;
    }

    public int getTrialType() {
        return trialType;
    }

    /**
     * Hash depends only on funcType, matching equals: the int is widened to double, its 64-bit
     * pattern folded to 32 bits, then added to 59. Example: funcType 0 has bits 0, so the hash is
     * 59; funcType 1 gives 0x3FF0000000000000, folded to 0x3FF00000 (1072693248), plus 59 is
     * 1072693307.
     */
    @Override
    public int hashCode() {
        int result = 59;
        long temp = Double.doubleToLongBits((double) this.funcType);
        return result + ((int) (temp ^ (temp >>> 32)));
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public void setFuncName(String funcName) {
        this.funcName = funcName;
    }

    public void setFuncType(int funcType) {
        this.funcType = funcType;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOrderIndex(int orderIndex) {
        this.orderIndex = orderIndex;
    }

    public void setParentFuncType(int parentFuncType) {
        this.parentFuncType = parentFuncType;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTrialMaxCount(int trialMaxCount) {
        this.trialMaxCount = trialMaxCount;
    }

    public void setTrialType(int trialType) {
        this.trialType = trialType;
    }

    /**
     * Prints the stored trialMaxCount field, not the server-derived value from getTrailMaxCount.
     */
    public String toString() {
        return "HProductButton(id=" + getId() + ", productId=" + getProductId() + ", category=" + getCategory() + ", funcType=" + getFuncType() + ", parentFuncType=" + getParentFuncType() + ", funcName=" + getFuncName() + ", trialType=" + getTrialType() + ", trialMaxCount=" + getTrialMaxCount() + ", orderIndex=" + getOrderIndex() + ", status=" + getStatus() + ")";
    }

    public HProductButton() {
    }

    /**
     * Full constructor taking all ten fields in declaration order; build relies on this exact
     * parameter order.
     */
    public HProductButton(int id, int productId, int category, int funcType, int parentFuncType, String funcName, int trialType, int trialMaxCount, int orderIndex, int status) {
        this.id = id;
        this.productId = productId;
        this.category = category;
        this.funcType = funcType;
        this.parentFuncType = parentFuncType;
        this.funcName = funcName;
        this.trialType = trialType;
        this.trialMaxCount = trialMaxCount;
        this.orderIndex = orderIndex;
        this.status = status;
    }

    /**
     * Short constructor; id, productId, parentFuncType, trial fields and orderIndex stay 0.
     */
    public HProductButton(int funcType, String funcName, int category, int status) {
        this.funcType = funcType;
        this.funcName = funcName;
        this.category = category;
        this.status = status;
    }

    /**
     * Each setter stores one value and returns the builder for chaining; unset fields stay 0 or
     * null, and build only reads the fields, so the builder can be reused.
     */
    public static class HProductButtonBuilder {
        private int id;
        private int productId;
        private int category;
        private int funcType;
        private int parentFuncType;

        private String funcName;
        private int trialType;
        private int trialMaxCount;
        private int orderIndex;
        private int status;

        public HProductButton build() {
            return new HProductButton(this.id, this.productId, this.category, this.funcType, this.parentFuncType, this.funcName, this.trialType, this.trialMaxCount, this.orderIndex, this.status);
        }

        public HProductButtonBuilder category(int category) {
            this.category = category;
            return this;
        }

        public HProductButtonBuilder funcName(String funcName) {
            this.funcName = funcName;
            return this;
        }

        public HProductButtonBuilder funcType(int funcType) {
            this.funcType = funcType;
            return this;
        }

        public HProductButtonBuilder id(int id) {
            this.id = id;
            return this;
        }

        public HProductButtonBuilder orderIndex(int orderIndex) {
            this.orderIndex = orderIndex;
            return this;
        }

        public HProductButtonBuilder parentFuncType(int parentFuncType) {
            this.parentFuncType = parentFuncType;
            return this;
        }

        public HProductButtonBuilder productId(int productId) {
            this.productId = productId;
            return this;
        }

        public HProductButtonBuilder status(int status) {
            this.status = status;
            return this;
        }

        public String toString() {
            return "HProductButton.HProductButtonBuilder(id=" + this.id + ", productId=" + this.productId + ", category=" + this.category + ", funcType=" + this.funcType + ", parentFuncType=" + this.parentFuncType + ", funcName=" + this.funcName + ", trialType=" + this.trialType + ", trialMaxCount=" + this.trialMaxCount + ", orderIndex=" + this.orderIndex + ", status=" + this.status + ")";
        }

        public HProductButtonBuilder trialMaxCount(int trialMaxCount) {
            this.trialMaxCount = trialMaxCount;
            return this;
        }

        public HProductButtonBuilder trialType(int trialType) {
            this.trialType = trialType;
            return this;
        }
    }
}

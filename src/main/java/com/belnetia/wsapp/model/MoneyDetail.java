/*
 * Holds an account's money summary as plain fields with getters and setters and no logic. Every
 * getter returns exactly what was last set, and any field never set comes back as null or 0.
 */
package com.belnetia.wsapp.model;

import java.math.BigDecimal;

public class MoneyDetail {
    private String AliAccount;
    private String AliRealName;
    /**
     * Amounts use BigDecimal rather than double, so decimal values keep their exact scale; these
     * start as null, not zero.
     */
    private BigDecimal CanGetMoney;
    /**
     * A plain int, so it reads 0 until set; this class gives its values no meaning.
     */
    private int NeedTaxFee;
    private BigDecimal RealCanGetMoney;
    private String RealName;
    /**
     * Kept as text rather than a number, so code that needs arithmetic on it must parse it first.
     */
    private String RefundPercent;
    private BigDecimal TaxMoney;
    private BigDecimal ThisMonthRefundedMoney;
    private BigDecimal TotalGetMoney;
    private String UserCode;
    /**
     * These two counts are public with no getter or setter, so they are read and written directly
     * on the object and start at 0.
     */
    public int SubSubUserCount;
    public int SubUserCount;


    /**
     * Getters return the field itself with no defaulting, so a missing amount is null and callers
     * must check before calling BigDecimal methods.
     */
    public String getAliAccount() {
        return AliAccount;
    }

    public String getAliRealName() {
        return AliRealName;
    }

    public BigDecimal getCanGetMoney() {
        return CanGetMoney;
    }

    public int getNeedTaxFee() {
        return NeedTaxFee;
    }

    public BigDecimal getRealCanGetMoney() {
        return RealCanGetMoney;
    }

    public String getRealName() {
        return RealName;
    }

    public String getRefundPercent() {
        return RefundPercent;
    }

    public BigDecimal getTaxMoney() {
        return TaxMoney;
    }

    public BigDecimal getThisMonthRefundedMoney() {
        return ThisMonthRefundedMoney;
    }

    public BigDecimal getTotalGetMoney() {
        return TotalGetMoney;
    }

    public String getUserCode() {
        return UserCode;
    }

    public void setAliAccount(String AliAccount) {
        this.AliAccount = AliAccount;
    }

    public void setAliRealName(String AliRealName) {
        this.AliRealName = AliRealName;
    }

    public void setCanGetMoney(BigDecimal CanGetMoney) {
        this.CanGetMoney = CanGetMoney;
    }

    public void setNeedTaxFee(int NeedTaxFee) {
        this.NeedTaxFee = NeedTaxFee;
    }

    public void setRealCanGetMoney(BigDecimal RealCanGetMoney) {
        this.RealCanGetMoney = RealCanGetMoney;
    }

    public void setRealName(String RealName) {
        this.RealName = RealName;
    }

    public void setRefundPercent(String RefundPercent) {
        this.RefundPercent = RefundPercent;
    }

    public void setTaxMoney(BigDecimal TaxMoney) {
        this.TaxMoney = TaxMoney;
    }

    public void setThisMonthRefundedMoney(BigDecimal ThisMonthRefundedMoney) {
        this.ThisMonthRefundedMoney = ThisMonthRefundedMoney;
    }

    public void setTotalGetMoney(BigDecimal TotalGetMoney) {
        this.TotalGetMoney = TotalGetMoney;
    }

    public void setUserCode(String UserCode) {
        this.UserCode = UserCode;
    }
}

/*
 * Carries one payment confirmation: merchant organisation number, merchant order number, recharge
 * amount and user id, all as strings, through plain getters and setters with no checks.
 */
package com.alvoria.bean;

public class ConfirmationPayMentBean {

    private String merchantOrgNo;
    private String mOrderNo;
    /**
     * The amount stays a String, so no numeric parsing or rounding happens in this class.
     */
    private String rechargeAmt;
    private String userId;

    /**
     * The accessor keeps the field's lowercase m right after get, giving getmOrderNo rather than
     * getMOrderNo.
     */
    public String getmOrderNo() {
        return mOrderNo;
    }

    public void setmOrderNo(String mOrderNo) {
        this.mOrderNo = mOrderNo;
    }

    public String getMerchantOrgNo() {
        return merchantOrgNo;
    }

    public void setMerchantOrgNo(String merchantOrgNo) {
        this.merchantOrgNo = merchantOrgNo;
    }

    public String getRechargeAmt() {
        return rechargeAmt;
    }

    public void setRechargeAmt(String rechargeAmt) {
        this.rechargeAmt = rechargeAmt;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}

/*
 * Read-only triple of orgNo, userId and couponOrderNo, with getters only.
 */
package com.alvoria.bean;

public class UsableByMerchantPayBean {

    private String orgNo;
    private String userId;
    private String couponOrderNo;

    public String getOrgNo() {
        return orgNo;
    }

    public String getUserId() {
        return userId;
    }

    public String getCouponOrderNo() {
        return couponOrderNo;
    }
}

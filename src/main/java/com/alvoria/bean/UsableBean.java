/*
 * One usable coupon entry with number, name, merchant, balance and notice, plus begin and end
 * times.
 */
package com.alvoria.bean;

public class UsableBean {

    private String couponNo;
    private String couponName;
    private String merchantName;
    private String balance;
    private long beginTime;
    /**
     * endTime is a String while beginTime is a long, so comparing the two needs one of them
     * converted first.
     */
    private String endTime;
    private String notice;

    public String getCouponNo() {
        return couponNo;
    }

    public String getCouponName() {
        return couponName;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public String getBalance() {
        return balance;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getNotice() {
        return notice;
    }
}

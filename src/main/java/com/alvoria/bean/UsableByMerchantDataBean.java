/*
 * One coupon offered by a merchant. It holds ids, the merchant name, a scope flag, the coupon
 * name, two amounts, validity times, a notice and two counts. Every field is a read-only string
 * except the int scope flag. Amounts, times and counts must therefore be parsed before arithmetic
 * or comparison.
 */
package com.alvoria.bean;

public class UsableByMerchantDataBean {

    private String id;
    private String merchantId;
    private String merchantName;
    private int isUseAllMerchant;//1 全站通用
    private String couponName;
    private String discountAmount;
    private String payAmount;
    /**
     * beginTime and endTime are strings here, unlike the long times in CardBagMainBean.
     */
    private String beginTime;
    private String endTime;
    private String notice;
    /**
     * quantity and userGetNum are strings, so a limit check such as userGetNum against quantity
     * must parse both first.
     */
    private String quantity;
    private String userGetNum;

    public String getId() {
        return id;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public int getIsUseAllMerchant() {
        return isUseAllMerchant;
    }

    public String getCouponName() {
        return couponName;
    }

    public String getDiscountAmount() {
        return discountAmount;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getNotice() {
        return notice;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getUserGetNum() {
        return userGetNum;
    }
}

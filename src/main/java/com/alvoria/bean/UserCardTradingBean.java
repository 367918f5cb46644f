/*
 * The outer class has no fields; its nested record type is the element type of the JSON array that
 * the consume list screen parses.
 */
package com.alvoria.bean;

public class UserCardTradingBean {

    /**
     * Same fields as CardTradingBean.CardTradingListBean, except merchantName takes the place of
     * couponName.
     */
    public static class UserCardTradingListBean {
        private String merchantName;
        private String couponNo;
        private String couponRecordNo;
        private String createTime;
        private String amount;

        public String getMerchantName() {
            return merchantName;
        }

        public String getCouponNo() {
            return couponNo;
        }

        public String getCouponRecordNo() {
            return couponRecordNo;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getAmount() {
            return amount;
        }
    }
}

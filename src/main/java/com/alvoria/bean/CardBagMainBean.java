/*
 * One page of card bag entries with total and pages counts. Each entry holds a coupon number and
 * name, a merchant name, a balance, and begin and end times as long values. Each entry also has a
 * bottomMargin used only for layout. Every field is read-only except bottomMargin.
 */
package com.alvoria.bean;

import java.util.List;

public class CardBagMainBean {

    private int total;
    private int pages;
    private List<CardBagMainListBean> records;

    public int getTotal() {
        return total;
    }

    public int getPages() {
        return pages;
    }

    public List<CardBagMainListBean> getRecords() {
        return records;
    }

    public static class CardBagMainListBean {
        private String couponNo;
        private String couponName;
        private String merchantName;
        private String balance;
        /**
         * beginTime and endTime are longs here, while UsableBean holds endTime as a String, so the
         * two beans cannot share time-handling code unchanged.
         */
        private long beginTime;
        private long endTime;
        /**
         * bottomMargin is the only setter in this file. A screen can change it per item after
         * parsing without touching the reply data.
         */
        private int bottomMargin;//列表项下边距(dp)，页面设置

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

        public long getEndTime() {
            return endTime;
        }

        public int getBottomMargin() {
            return bottomMargin;
        }

        public void setBottomMargin(int bottomMargin) {
            this.bottomMargin = bottomMargin;
        }
    }
}

/*
 * One page of card trading records with total and pages counts. Each record has a coupon name and
 * number, a record number, a creation time and an amount, all read-only strings.
 */
package com.alvoria.bean;

import java.util.List;

public class CardTradingBean {

    private int total;
    private int pages;
    private List<CardTradingListBean> records;

    public int getTotal() {
        return total;
    }

    public int getPages() {
        return pages;
    }

    public List<CardTradingListBean> getRecords() {
        return records;
    }

    public static class CardTradingListBean {
        private String couponName;
        private String couponNo;
        /**
         * couponRecordNo is separate from couponNo, so several records of one coupon can each keep
         * their own number.
         */
        private String couponRecordNo;
        private String createTime;
        private String amount;

        public String getCouponName() {
            return couponName;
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

/*
 * One page of card transaction details. total and pages describe the whole result, and records
 * holds the entries on this page. Each entry carries a coupon number, creation time, merchant name
 * and balance, all kept as strings.
 */
package com.alvoria.bean;

import java.util.List;

public class BusinessCreditCardDetailsBean {

    private int total;
    private int pages;
    private List<CardTradingListDetailsBean> records;

    public int getTotal() {
        return total;
    }

    public int getPages() {
        return pages;
    }

    public List<CardTradingListDetailsBean> getRecords() {
        return records;
    }

    /**
     * All four fields are read-only strings, so times and balances arrive formatted as the reply
     * sent them.
     */
    public static class CardTradingListDetailsBean {
        private String couponNo;
        private String createTime;
        private String merchantName;
        private String balance;

        public String getCouponNo() {
            return couponNo;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getMerchantName() {
            return merchantName;
        }

        public String getBalance() {
            return balance;
        }
    }
}

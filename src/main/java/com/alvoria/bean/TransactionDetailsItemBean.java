/*
 * Reply holding a total string and two JSON array strings, list and sumList. Each array needs its
 * own parse into records.
 */
package com.alvoria.bean;

public class TransactionDetailsItemBean {

    private String total;
    private String list;//JSON 数组字符串
    private String sumList;//JSON 数组字符串

    public String getTotal() {
        return total;
    }

    public String getList() {
        return list;
    }

    public String getSumList() {
        return sumList;
    }
}

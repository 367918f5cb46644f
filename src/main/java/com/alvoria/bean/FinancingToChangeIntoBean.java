/*
 * Paged reply whose total and pages arrive as strings and whose list is JSON array text that needs
 * its own parse.
 */
package com.alvoria.bean;

public class FinancingToChangeIntoBean {

    private String code;
    /**
     * total and pages are strings here, unlike the int counts in CardTradingBean, so parse them
     * before any arithmetic.
     */
    private String total;
    private String pages;
    private String list;//JSON 数组字符串

    public String getCode() {
        return code;
    }

    public String getTotal() {
        return total;
    }

    public String getPages() {
        return pages;
    }

    public String getList() {
        return list;
    }
}

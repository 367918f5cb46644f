/*
 * Adds a total count to the base fields, boxed so it can be null, plus the list left as unparsed
 * text.
 */
package com.valnonia.wallet.bean;

public class CreditCardMainBean extends com.alvoria.bean.MainBean {

    private Integer totalCount;
    private String list;//JSON 数组字符串

    public Integer getTotalCount() {
        return totalCount;
    }

    public String getList() {
        return list;
    }
}

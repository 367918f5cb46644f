package com.valnonia.wallet.bean;

public class CreditCardMainBean {

    private String code;
    private String msg;
    private Integer totalCount;
    private String list;//JSON 数组字符串

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Integer getTotalCount() {
        return totalCount;
    }

    public String getList() {
        return list;
    }
}

package com.alvoria.bean;

public class QuickPayBindingBankBean {

    private String code;
    private String msg;
    private String tokenKey;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getTokenKey() {
        return tokenKey;
    }
}

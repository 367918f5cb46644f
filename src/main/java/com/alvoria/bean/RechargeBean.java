package com.alvoria.bean;

public class RechargeBean {

    private String code;
    private String msg;
    private String codeUrl;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getCodeUrl() {
        return codeUrl;
    }
}

package com.alvoria.bean;

public class PayMentBean {

    private String code;
    private String msg;
    private String codeNo;//付款码

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getCodeNo() {
        return codeNo;
    }
}

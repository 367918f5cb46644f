/*
 * Read-only base reply with code and msg; PayMentBean, QuickPayBindingBankBean, RechargeBean and
 * UserBalanceBean extend it with one or more fields.
 */
package com.alvoria.bean;

/**
 * 通用返回：code 为 "10000" 时成功，msg 为提示信息。
 */
public class MainBean {

    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}

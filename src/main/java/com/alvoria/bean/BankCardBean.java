/*
 * Holds a bank card list as raw JSON array text that must be parsed a second time.
 */
package com.alvoria.bean;

public class BankCardBean {

    private String bankCardList;//银行卡列表，JSON 数组字符串

    public String getBankCardList() {
        return bankCardList;
    }
}

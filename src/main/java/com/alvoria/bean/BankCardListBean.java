/*
 * One bank card entry: card number, card type, bank code, bank name and a token key.
 */
package com.alvoria.bean;

public class BankCardListBean {

    private String bankCardNo;
    private String bankCardType;
    private String bankCode;
    private String bankName;
    /**
     * tokenKey has a getter but no setter, unlike the other four fields, so code using this class
     * can only read it.
     */
    private String tokenKey;

    public String getBankCardNo() {
        return bankCardNo;
    }

    public void setBankCardNo(String bankCardNo) {
        this.bankCardNo = bankCardNo;
    }

    public String getBankCardType() {
        return bankCardType;
    }

    public void setBankCardType(String bankCardType) {
        this.bankCardType = bankCardType;
    }

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getTokenKey() {
        return tokenKey;
    }
}

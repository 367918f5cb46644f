/*
 * A mutable row for a pay-way list. It holds an id, a display name, an int icon value and two
 * boolean flags. It also holds the five card fields that BankCardListBean carries, each settable
 * here. The boolean names do not match their types, and two card fields can be written but never
 * read back.
 */
package com.alvoria.bean;

/**
 * 支付方式列表的一项（余额、银行卡、添加银行卡）。
 */
public class PayWayBean {

    private int id;
    private String name;
    /**
     * drawableLeftIcon is a plain int with no check, so any value can be stored.
     */
    private int drawableLeftIcon;
    /**
     * rightType and textColor are booleans despite their names; their getters are isRightType and
     * isTextColor.
     */
    private boolean rightType;
    private boolean textColor;
    private String bankCardNo;
    /**
     * bankCardType and bankName have setters but no getters, so once stored they cannot be read
     * through this class.
     */
    private String bankCardType;
    private String bankCode;
    private String bankName;
    /**
     * tokenKey is settable here, unlike in BankCardListBean, so a card's token can be copied onto
     * the row.
     */
    private String tokenKey;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getDrawableLeftIcon() {
        return drawableLeftIcon;
    }

    public void setDrawableLeftIcon(int drawableLeftIcon) {
        this.drawableLeftIcon = drawableLeftIcon;
    }

    public boolean isRightType() {
        return rightType;
    }

    public void setRightType(boolean rightType) {
        this.rightType = rightType;
    }

    public boolean isTextColor() {
        return textColor;
    }

    public void setTextColor(boolean textColor) {
        this.textColor = textColor;
    }

    public String getBankCardNo() {
        return bankCardNo;
    }

    public void setBankCardNo(String bankCardNo) {
        this.bankCardNo = bankCardNo;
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

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getTokenKey() {
        return tokenKey;
    }

    public void setTokenKey(String tokenKey) {
        this.tokenKey = tokenKey;
    }
}

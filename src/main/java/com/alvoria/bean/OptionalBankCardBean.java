/*
 * Describes one bank in a selectable list: its code and name, plus four strings for quick and
 * payout support on debit and credit cards. Each getter returns exactly what was set, so null and
 * "" both pass through unchanged.
 */
package com.alvoria.bean;

public class OptionalBankCardBean {

    private String  bankCode;
    private String  bankName;
    private String  quickDc;//快捷借记卡
    /**
     * Nothing here turns null into "", so code deciding whether to show this option must test for
     * both null and empty.
     */
    private String  quickCc;//快捷信用卡 null 或者""或者有为空不显示
    private String  daifuDc;//代付借记卡
    /**
     * Same rule as quickCc: an empty or null value means hidden, and the check lies with the
     * caller.
     */
    private String  daifuCc;//代付信用卡 null 或者"" 或者有为空 则不显示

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

    public String getQuickDc() {
        return quickDc;
    }

    public void setQuickDc(String quickDc) {
        this.quickDc = quickDc;
    }

    public String getQuickCc() {
        return quickCc;
    }

    public void setQuickCc(String quickCc) {
        this.quickCc = quickCc;
    }

    public String getDaifuDc() {
        return daifuDc;
    }

    public void setDaifuDc(String daifuDc) {
        this.daifuDc = daifuDc;
    }

    public String getDaifuCc() {
        return daifuCc;
    }

    public void setDaifuCc(String daifuCc) {
        this.daifuCc = daifuCc;
    }
}

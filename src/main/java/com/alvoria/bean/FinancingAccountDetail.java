/*
 * One account movement: a direction code, two ready-made text labels, a time as a long and an
 * amount as text.
 */
package com.alvoria.bean;

public class FinancingAccountDetail {

    private int payType;//1 转入 2 转出
    /**
     * payTypeStr and tradeTypeStr are display text, while payType is the numeric code to branch
     * on.
     */
    private String payTypeStr;
    private String tradeTypeStr;
    private long tradeTime;
    private String money;

    public int getPayType() {
        return payType;
    }

    public String getPayTypeStr() {
        return payTypeStr;
    }

    public String getTradeTypeStr() {
        return tradeTypeStr;
    }

    public long getTradeTime() {
        return tradeTime;
    }

    public String getMoney() {
        return money;
    }
}

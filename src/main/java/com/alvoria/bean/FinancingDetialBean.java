/*
 * Account summary reply: code, balance, yesterday's and total income, rate and profitTenThousand,
 * all read-only strings.
 */
package com.alvoria.bean;

public class FinancingDetialBean {

    /**
     * code is a String here, while QotionalBean holds an int code, so success checks differ
     * between the two.
     */
    private String code;
    private String balance;
    private String yesterdayIncome;
    private String totalIncome;
    private String rate;
    private String profitTenThousand;

    public String getCode() {
        return code;
    }

    public String getBalance() {
        return balance;
    }

    public String getYesterdayIncome() {
        return yesterdayIncome;
    }

    public String getTotalIncome() {
        return totalIncome;
    }

    public String getRate() {
        return rate;
    }

    public String getProfitTenThousand() {
        return profitTenThousand;
    }
}

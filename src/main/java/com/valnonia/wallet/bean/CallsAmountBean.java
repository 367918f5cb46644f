/*
 * Face value and selling price of one amount option, both held as strings.
 */
package com.valnonia.wallet.bean;

public class CallsAmountBean {

    private String showAmount;//面值
    private String actualAmount;//售价

    public String getShowAmount() {
        return showAmount;
    }

    public String getActualAmount() {
        return actualAmount;
    }
}

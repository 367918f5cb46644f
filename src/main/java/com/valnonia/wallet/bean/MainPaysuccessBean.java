/*
 * Adds the paid amount and the merchant order number, both strings, to the base push message
 * fields.
 */
package com.valnonia.wallet.bean;

/**
 * 支付成功推送：key_values 为 PAY_SUCCESS。
 */
public class MainPaysuccessBean extends MainBean {

    private String money;
    private String merchantOrderNo;

    public String getMoney() {
        return money;
    }

    public String getMerchantOrderNo() {
        return merchantOrderNo;
    }
}

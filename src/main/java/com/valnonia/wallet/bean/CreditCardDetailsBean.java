/*
 * A deal code, its message and a code URL, all strings with read-only getters.
 */
package com.valnonia.wallet.bean;

public class CreditCardDetailsBean {

    private String dealCode;
    private String dealMsg;
    private String codeUrl;

    public String getDealCode() {
        return dealCode;
    }

    public String getDealMsg() {
        return dealMsg;
    }

    public String getCodeUrl() {
        return codeUrl;
    }
}

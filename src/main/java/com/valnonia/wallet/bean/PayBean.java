/*
 * A result code and a pay type held as strings, so compare them with equals.
 */
package com.valnonia.wallet.bean;

public class PayBean {

    private String resCode;//"00" 成功
    private String payType;//"1" 余额

    public String getResCode() {
        return resCode;
    }

    public String getPayType() {
        return payType;
    }
}

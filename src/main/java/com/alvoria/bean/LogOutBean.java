/*
 * Holds the two values sent when logging out, a key string and a signature, as a Serializable
 * pair.
 */
package com.alvoria.bean;

import java.io.Serializable;

public class LogOutBean implements Serializable{

    /**
     * 退出的key_values
     */
    private String key_values = "";

    public String getKey_values() {
        return key_values;
    }

    public void setKey_values(String key_values) {
        this.key_values = key_values;
    }

    /**
     * Has no default, so getSign returns null until setSign is called.
     */
    private String sign;

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}

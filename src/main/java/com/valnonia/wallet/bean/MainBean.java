/*
 * Serializable holder for one string, key_values, which starts out non-null.
 */
package com.valnonia.wallet.bean;

import java.io.Serializable;

public class MainBean implements Serializable {

    private String key_values = "";

    public String getKey_values() {
        return key_values;
    }

    public void setKey_values(String key_values) {
        this.key_values = key_values;
    }
}

/*
 * Holds one string, extras_key, through a plain getter and setter. It starts null.
 */
package com.valnonia.wallet.bean;

public class PaysuccessBean {

    private String extras_key ;

    public String getExtras_key() {
        return extras_key;
    }

    public void setExtras_key(String extras_key) {
        this.extras_key = extras_key;
    }
}

/*
 * A MainBean reply that adds one read-only tokenKey string.
 */
package com.alvoria.bean;

public class QuickPayBindingBankBean extends MainBean {

    private String tokenKey;

    public String getTokenKey() {
        return tokenKey;
    }
}

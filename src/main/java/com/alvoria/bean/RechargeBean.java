/*
 * A MainBean reply that adds one read-only codeUrl string.
 */
package com.alvoria.bean;

public class RechargeBean extends MainBean {

    private String codeUrl;

    public String getCodeUrl() {
        return codeUrl;
    }
}

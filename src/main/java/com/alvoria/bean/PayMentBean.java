/*
 * A MainBean reply that adds one read-only codeNo string.
 */
package com.alvoria.bean;

public class PayMentBean extends MainBean {

    private String codeNo;//付款码

    public String getCodeNo() {
        return codeNo;
    }
}

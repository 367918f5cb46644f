/*
 * Read-only code, orgNo and userId strings, exposed through getters with no setters.
 */
package com.alvoria.bean;

public class CollectMoneyBean {

    private String code;
    private String orgNo;
    private String userId;

    public String getCode() {
        return code;
    }

    public String getOrgNo() {
        return orgNo;
    }

    public String getUserId() {
        return userId;
    }
}

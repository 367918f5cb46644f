/*
 * Read-only pair of orgNo and userId, with getters only.
 */
package com.alvoria.bean;

public class OtherPayBean {

    private String orgNo;
    private String userId;

    public String getOrgNo() {
        return orgNo;
    }

    public String getUserId() {
        return userId;
    }
}

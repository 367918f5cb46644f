/*
 * Update check reply with code, isUpdate, remark and url, all strings, so isUpdate is compared as
 * text rather than as a boolean.
 */
package com.valnonia.wallet.bean;

public class UpdateBean {

    private String code;
    private String isUpdate;
    private String remark;
    private String url;

    public String getCode() {
        return code;
    }

    public String getIsUpdate() {
        return isUpdate;
    }

    public String getRemark() {
        return remark;
    }

    public String getUrl() {
        return url;
    }
}

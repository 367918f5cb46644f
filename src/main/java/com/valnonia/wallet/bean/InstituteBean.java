/*
 * A payment institution's code and name, mutable and Serializable, so it can be put as is into an
 * Intent extra or a Bundle.
 */
package com.valnonia.wallet.bean;

import java.io.Serializable;

/**
 * 缴费单位。
 */
public class InstituteBean implements Serializable {

    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

/*
 * Holds the user info reply. The real-name screen caches the raw reply after verification and
 * reads it back. That screen treats a non-empty idCardName and idCardNo as verified and code
 * "10000" as success. Every field is public and mutable, but only the three merchant fields have
 * setters.
 */
package com.alvoria.bean;

/**
 * 登录用户信息，登录返回并存入 SharedPreferenceUtil.SaveUserInfo。
 * 页面既用 getter，也直接读字段，所以字段是 public。
 */
public class UserInfoBean {

    /**
     * The real-name screen reads code and msg directly as fields rather than through the getters.
     */
    public String code;
    public String msg;
    public String userId;
    public String userName;
    /**
     * userType has no getter, so it can only be read as the public field.
     */
    public String phone;
    public String userType;//1 个人 2 商户
    public String idCardName;//实名姓名，空为未实名
    public String idCardNo;
    public String payPwd;//"0" 未设置支付密码
    //商户字段：未绑定或解绑后（已删去）为空串，页面用 equals("") 判断
    public String merUserId = "";//商户用户id
    /**
     * The empty-string default lasts only until something assigns the field; a setter or parser
     * can still store null there.
     */
    public String businessName = "";
    public String businessOrgNo = "";

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getPhone() {
        return phone;
    }

    public String getIdCardName() {
        return idCardName;
    }

    public String getIdCardNo() {
        return idCardNo;
    }

    public String getPayPwd() {
        return payPwd;
    }

    public String getMerUserId() {
        return merUserId;
    }

    public void setMerUserId(String merUserId) {
        this.merUserId = merUserId;
    }

    public String getBusinessName() {
        return businessName;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public String getBusinessOrgNo() {
        return businessOrgNo;
    }

    public void setBusinessOrgNo(String businessOrgNo) {
        this.businessOrgNo = businessOrgNo;
    }
}

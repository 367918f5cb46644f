/*
 * Parcelable carrier for one quick-pay order, made of fifteen strings: recharge amount, order and
 * organisation numbers, merchant, user and payer ids, card number, order name, pay type and
 * channel, order source, two key strings and a token. An instance can be built empty and filled
 * through setters, or rebuilt from a Parcel through CREATOR. The Parcel constructor and
 * writeToParcel walk the fields in the same fixed order, and that order alone ties a written
 * parcel to its read. Every value stays a string, with no parsing or checking here.
 */
package com.valnonia.wallet.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class QuickpayBean implements Parcelable {

    /**
     * The amount is kept as the text it was set with; nothing in this class converts or validates
     * it.
     */
    private String rechargeAmt;
    /**
     * Its accessors keep the m prefix in their names: getmOrderNo and setmOrderNo.
     */
    private String mOrderNo;
    private String orgNo;
    private String merchantOrgNo;

    private String merchantOrgName;
    private String userId;
    private String payUserId;
    private String bankCardNo;
    private String orderName;
    private String payType;
    private String payChannelCode;
    private String orderSource;
    /**
     * private_key, public_key and tokenKey travel through the parcel like every other field, in
     * its last three slots.
     */
    private String private_key;
    private String public_key;
    private String tokenKey;

    /**
     * Leaves every field null until the setters fill it.
     */
    public QuickpayBean() {
    }

    /**
     * Reads fifteen strings in write order. A new field needs its read and its write placed at the
     * same position in both methods.
     */
    protected QuickpayBean(Parcel in) {
        rechargeAmt = in.readString();
        mOrderNo = in.readString();
        orgNo = in.readString();
        merchantOrgNo = in.readString();
        merchantOrgName = in.readString();
        userId = in.readString();
        payUserId = in.readString();
        bankCardNo = in.readString();
        orderName = in.readString();
        payType = in.readString();
        payChannelCode = in.readString();
        orderSource = in.readString();
        private_key = in.readString();
        public_key = in.readString();
        tokenKey = in.readString();
    }

    /**
     * A null field is written as a null string and comes back null through the constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(rechargeAmt);
        dest.writeString(mOrderNo);
        dest.writeString(orgNo);
        dest.writeString(merchantOrgNo);
        dest.writeString(merchantOrgName);
        dest.writeString(userId);
        dest.writeString(payUserId);
        dest.writeString(bankCardNo);
        dest.writeString(orderName);
        dest.writeString(payType);
        dest.writeString(payChannelCode);
        dest.writeString(orderSource);
        dest.writeString(private_key);
        dest.writeString(public_key);
        dest.writeString(tokenKey);
    }

    /**
     * A value of 0 declares that the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this field by the name CREATOR when unparcelling, for example from an Intent
     * extra.
     */
    public static final Creator<QuickpayBean> CREATOR = new Creator<QuickpayBean>() {
        @Override
        public QuickpayBean createFromParcel(Parcel in) {
            return new QuickpayBean(in);
        }

        // Builds typed arrays for Parcelable array reads; every slot starts null.
        @Override
        public QuickpayBean[] newArray(int size) {
            return new QuickpayBean[size];
        }
    };

    public String getRechargeAmt() {
        return rechargeAmt;
    }

    public void setRechargeAmt(String rechargeAmt) {
        this.rechargeAmt = rechargeAmt;
    }

    public String getmOrderNo() {
        return mOrderNo;
    }

    public void setmOrderNo(String mOrderNo) {
        this.mOrderNo = mOrderNo;
    }

    public String getOrgNo() {
        return orgNo;
    }

    public void setOrgNo(String orgNo) {
        this.orgNo = orgNo;
    }

    public String getMerchantOrgNo() {
        return merchantOrgNo;
    }

    public void setMerchantOrgNo(String merchantOrgNo) {
        this.merchantOrgNo = merchantOrgNo;
    }

    public String getMerchantOrgName() {
        return merchantOrgName;
    }

    public void setMerchantOrgName(String merchantOrgName) {
        this.merchantOrgName = merchantOrgName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPayUserId() {
        return payUserId;
    }

    public void setPayUserId(String payUserId) {
        this.payUserId = payUserId;
    }

    public String getBankCardNo() {
        return bankCardNo;
    }

    public void setBankCardNo(String bankCardNo) {
        this.bankCardNo = bankCardNo;
    }

    public String getOrderName() {
        return orderName;
    }

    public void setOrderName(String orderName) {
        this.orderName = orderName;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getPayChannelCode() {
        return payChannelCode;
    }

    public void setPayChannelCode(String payChannelCode) {
        this.payChannelCode = payChannelCode;
    }

    public String getOrderSource() {
        return orderSource;
    }

    public void setOrderSource(String orderSource) {
        this.orderSource = orderSource;
    }

    public String getPrivate_key() {
        return private_key;
    }

    public void setPrivate_key(String private_key) {
        this.private_key = private_key;
    }

    public String getPublic_key() {
        return public_key;
    }

    public void setPublic_key(String public_key) {
        this.public_key = public_key;
    }

    public String getTokenKey() {
        return tokenKey;
    }

    public void setTokenKey(String tokenKey) {
        this.tokenKey = tokenKey;
    }
}

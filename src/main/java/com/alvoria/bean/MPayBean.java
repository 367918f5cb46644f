/*
 * Carries every value one payment call needs (merchant number, payer and payee user ids, the key
 * pair, order number, amount and order name) as strings. It implements Parcelable so it can move
 * between Android components. The only way to fill it in code is the eight-argument constructor,
 * and the Parcel constructor rebuilds the same eight fields.
 */
package com.alvoria.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class MPayBean implements Parcelable {
    //商戶号 orgNo --必传
    public String  orgNo = "";
    //支付人员的 payUserId --必传
    public String  payUserId = "";
    //收款人员的 receivablesUserId --必传
    public String  receivablesUserId = "";
    //商城私钥 private_Key --必传
    public String  private_Key = "";
    //商城公钥 public_Key --必传
    public String  public_Key = "";
    //商戶订单号--必传
    public String  mOrderNo = "";
    //充值金额--必传
    public String  rechargeAmt = "";
    //订单名字 --非必传,请尽量填写
    public String  orderName = "";

    /**
     * Replaces every "" default with the argument given, so a null argument leaves that field
     * null.
     */
    public MPayBean(String orgNo, String payUserId, String receivablesUserId, String private_Key, String public_Key, String mOrderNo, String rechargeAmt, String orderName) {
        this.orgNo = orgNo;
        this.payUserId = payUserId;
        this.receivablesUserId = receivablesUserId;
        this.private_Key = private_Key;
        this.public_Key = public_Key;
        this.mOrderNo = mOrderNo;
        this.rechargeAmt = rechargeAmt;
        this.orderName = orderName;
    }

    /**
     * Reads the eight strings in the same order writeToParcel writes them; changing the order in
     * one method alone would put each value into the wrong field.
     */
    protected MPayBean(Parcel in) {
        orgNo = in.readString();
        payUserId = in.readString();
        receivablesUserId = in.readString();
        private_Key = in.readString();
        public_Key = in.readString();
        mOrderNo = in.readString();
        rechargeAmt = in.readString();
        orderName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orgNo);
        dest.writeString(payUserId);
        dest.writeString(receivablesUserId);
        dest.writeString(private_Key);
        dest.writeString(public_Key);
        dest.writeString(mOrderNo);
        dest.writeString(rechargeAmt);
        dest.writeString(orderName);
    }

    @Override
    public int describeContents() {
        // Returns 0 because only strings are written and no file descriptors are carried.
        return 0;
    }

    /**
     * Android finds this field by the name CREATOR, which is why it must stay public, static and
     * named this way.
     */
    public static final Creator<MPayBean> CREATOR = new Creator<MPayBean>() {
        @Override
        public MPayBean createFromParcel(Parcel in) {
            return new MPayBean(in);
        }

        @Override
        public MPayBean[] newArray(int size) {
            // Builds an empty array of the requested size for the framework to fill.
            return new MPayBean[size];
        }
    };

}

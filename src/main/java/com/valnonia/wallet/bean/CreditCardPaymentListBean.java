/*
 * Repayment settings for one card, passed between Android components as a Parcelable. The parcel
 * constructor rebuilds an instance by reading the fields in exactly the order writeToParcel writes
 * them.
 */
package com.valnonia.wallet.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CreditCardPaymentListBean implements Parcelable {

    private String id;
    private String bankName;
    private String cardNoTail;
    private String maxAmount;//每笔最高还款金额(元)
    private int isRemind;//1 开启还款提醒
    private String remindDate;//每月提醒日

    /**
     * Reads must match writeToParcel in order and type; moving or adding a field on one side only
     * shifts every later read.
     */
    protected CreditCardPaymentListBean(Parcel in) {
        id = in.readString();
        bankName = in.readString();
        cardNoTail = in.readString();
        maxAmount = in.readString();
        // An int is read at this position because writeToParcel writes isRemind with writeInt.
        isRemind = in.readInt();
        remindDate = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(bankName);
        dest.writeString(cardNoTail);
        dest.writeString(maxAmount);
        dest.writeInt(isRemind);
        dest.writeString(remindDate);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static field to rebuild instances from a parcel; newArray supports
     * typed arrays.
     */
    public static final Creator<CreditCardPaymentListBean> CREATOR = new Creator<CreditCardPaymentListBean>() {
        @Override
        public CreditCardPaymentListBean createFromParcel(Parcel in) {
            return new CreditCardPaymentListBean(in);
        }

        @Override
        public CreditCardPaymentListBean[] newArray(int size) {
            return new CreditCardPaymentListBean[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getBankName() {
        return bankName;
    }

    public String getCardNoTail() {
        return cardNoTail;
    }

    public String getMaxAmount() {
        return maxAmount;
    }

    public int getIsRemind() {
        return isRemind;
    }

    public String getRemindDate() {
        return remindDate;
    }
}

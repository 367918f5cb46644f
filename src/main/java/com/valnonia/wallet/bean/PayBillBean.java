/*
 * One payment bill record, made Parcelable so it can be passed between screens. The parcel
 * constructor and writeToParcel must handle all ten fields in the same order and with matching
 * methods: writeString/readString, writeInt/readInt and writeValue/readValue. Changing one side
 * alone corrupts every field after the change.
 */
package com.valnonia.wallet.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PayBillBean implements Parcelable {

    private String orderNo;
    private int type;
    private String companyName;
    private String areaName;
    private String householdNo;
    private String amount;
    private String payTypeName;
    private String status;
    private String process;
    /**
     * Boxed, so a missing time stays null; that is why it goes through writeValue, which records
     * the type and allows null, rather than writeLong.
     */
    private Long createTime;

    /**
     * Field order here must mirror writeToParcel exactly.
     */
    protected PayBillBean(Parcel in) {
        orderNo = in.readString();
        type = in.readInt();
        companyName = in.readString();
        areaName = in.readString();
        householdNo = in.readString();
        amount = in.readString();
        payTypeName = in.readString();
        status = in.readString();
        process = in.readString();
        // Returns the Long, or the null, that writeValue stored, loaded with Long's class loader.
        createTime = (Long) in.readValue(Long.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orderNo);
        dest.writeInt(type);
        dest.writeString(companyName);
        dest.writeString(areaName);
        dest.writeString(householdNo);
        dest.writeString(amount);
        dest.writeString(payTypeName);
        dest.writeString(status);
        dest.writeString(process);
        // Must stay last to match the readValue at the end of the constructor.
        dest.writeValue(createTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Looked up by the framework to rebuild bills from a parcel; newArray supports typed arrays.
     */
    public static final Creator<PayBillBean> CREATOR = new Creator<PayBillBean>() {
        @Override
        public PayBillBean createFromParcel(Parcel in) {
            return new PayBillBean(in);
        }

        @Override
        public PayBillBean[] newArray(int size) {
            return new PayBillBean[size];
        }
    };

    public String getOrderNo() {
        return orderNo;
    }

    public int getType() {
        return type;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getHouseholdNo() {
        return householdNo;
    }

    public String getAmount() {
        return amount;
    }

    public String getPayTypeName() {
        return payTypeName;
    }

    public String getStatus() {
        return status;
    }

    public String getProcess() {
        return process;
    }

    public Long getCreateTime() {
        return createTime;
    }
}

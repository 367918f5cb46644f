/*
 * A saved utility account (id, type, company and household number) made Parcelable. The parcel
 * constructor reads the fields in the same order and with the same methods as writeToParcel writes
 * them.
 */
package com.valnonia.wallet.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class UserPayInfoDataBean implements Parcelable {

    private String id;
    private int type;//1 水 2 电 3 燃气
    private String companyName;
    private String householdNo;

    /**
     * Must mirror writeToParcel: three strings around one int, in this order.
     */
    protected UserPayInfoDataBean(Parcel in) {
        id = in.readString();
        type = in.readInt();
        companyName = in.readString();
        householdNo = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeInt(type);
        dest.writeString(companyName);
        dest.writeString(householdNo);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Used by the framework to rebuild accounts from a parcel.
     */
    public static final Creator<UserPayInfoDataBean> CREATOR = new Creator<UserPayInfoDataBean>() {
        @Override
        public UserPayInfoDataBean createFromParcel(Parcel in) {
            return new UserPayInfoDataBean(in);
        }

        @Override
        public UserPayInfoDataBean[] newArray(int size) {
            return new UserPayInfoDataBean[size];
        }
    };

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getHouseholdNo() {
        return householdNo;
    }
}

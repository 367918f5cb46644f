/*
 * Parcelable model for one credit card offer, with seven string fields: introduction, bank id, id,
 * logo image address, name, tag and a guide link. The Parcel constructor reads the strings in
 * exactly the order writeToParcel writes them, so the two must change together. CREATOR lets
 * Android rebuild instances, for example from Intent extras. CreditCardAdapter reads name, tag,
 * introduce and logo_img for display.
 */
package com.valnonia.wallet.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CreditCardBean implements Parcelable{

    private String introduce; //简介
    private String cooperative_bacooperative_bank_id;//银行id
    private String id;
    private String logo_img;
    private String name;
    private String tag;//标签
    private String raiders; //攻略跳转地址

    /**
     * This is the only constructor. If a read is reordered or missing, every later field lands in
     * the wrong slot.
     */
    protected CreditCardBean(Parcel in) {
        introduce = in.readString();
        cooperative_bacooperative_bank_id = in.readString();
        id = in.readString();
        logo_img = in.readString();
        name =in.readString();
        tag = in.readString();
        raiders = in.readString();
    }

    /**
     * The static field named CREATOR is how Parcel builds single instances and typed arrays of
     * this class.
     */
    public static final Creator<CreditCardBean> CREATOR = new Creator<CreditCardBean>() {
        @Override
        public CreditCardBean createFromParcel(Parcel in) {
            return new CreditCardBean(in);
        }

        @Override
        public CreditCardBean[] newArray(int size) {
            return new CreditCardBean[size];
        }
    };

    public String getRaiders() {
        return raiders;
    }

    public void setRaiders(String raiders) {
        this.raiders = raiders;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getCooperative_bacooperative_bank_id() {
        return cooperative_bacooperative_bank_id;
    }

    public void setCooperative_bacooperative_bank_id(String cooperative_bacooperative_bank_id) {
        this.cooperative_bacooperative_bank_id = cooperative_bacooperative_bank_id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLogo_img() {
        return logo_img;
    }

    public void setLogo_img(String logo_img) {
        this.logo_img = logo_img;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }


    /**
     * This write order defines the layout the Parcel constructor reads back. The flags argument is
     * not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(introduce);
        dest.writeString(cooperative_bacooperative_bank_id);
        dest.writeString(id);
        dest.writeString(logo_img);
        dest.writeString(name);
        dest.writeString(tag);
        dest.writeString(raiders);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}

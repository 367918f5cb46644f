/*
 * An immutable triple of type, couponId and merchantId that can travel in a Parcel, for example as
 * an intent extra. writeToParcel writes the three strings in the order type, couponId, merchantId.
 * The Parcel constructor reads them back in that same order, so changing one order without the
 * other would swap values between fields. CREATOR is the entry point Android uses to rebuild
 * instances and arrays from a Parcel.
 */
package com.alvoria.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 扫码购卡：type 为 couponStorage 或 couponDetail。
 */
public class ScanBuyingCardsBean implements Parcelable {

    private String type;
    private String couponId;
    private String merchantId;

    public ScanBuyingCardsBean(String type, String couponId, String merchantId) {
        this.type = type;
        this.couponId = couponId;
        this.merchantId = merchantId;
    }

    /**
     * Only CREATOR calls this constructor; it reads in exactly the order writeToParcel writes.
     */
    protected ScanBuyingCardsBean(Parcel in) {
        type = in.readString();
        couponId = in.readString();
        merchantId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(couponId);
        dest.writeString(merchantId);
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcelled content holds no file descriptors.
        return 0;
    }

    public static final Creator<ScanBuyingCardsBean> CREATOR = new Creator<ScanBuyingCardsBean>() {
        @Override
        public ScanBuyingCardsBean createFromParcel(Parcel in) {
            return new ScanBuyingCardsBean(in);
        }

        @Override
        public ScanBuyingCardsBean[] newArray(int size) {
            // The new array has the requested size and every slot starts as null.
            return new ScanBuyingCardsBean[size];
        }
    };

    public String getType() {
        return type;
    }

    public String getCouponId() {
        return couponId;
    }

    public String getMerchantId() {
        return merchantId;
    }
}

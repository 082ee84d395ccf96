package com.melnevo.android.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Element type of BasketItem's child list. Nothing reads or fills such a list, so it carries no
 * data; it only has to survive the Parcel round trip BasketItem puts its list through.
 */
public class BasketChild implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    protected BasketChild(Parcel in) {
    }

    public static final Creator<BasketChild> CREATOR = new Creator<BasketChild>() {
        @Override
        public BasketChild createFromParcel(Parcel source) {
            return new BasketChild(source);
        }

        @Override
        public BasketChild[] newArray(int size) {
            return new BasketChild[size];
        }
    };
}

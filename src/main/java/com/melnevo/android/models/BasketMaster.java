/*
 * Groups the basket items for one outlet as a BasketItem list plus the outlet id. It parcels them
 * in that order: the list first, with each item written through BasketItem's own parcel code, then
 * the id.
 */
package com.melnevo.android.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class BasketMaster implements Parcelable {
    private List<BasketItem> basketItems = null;
    private String outletId;

    public BasketMaster() {
    }

    public static final Creator<BasketMaster> CREATOR = new Creator<BasketMaster>() {
        @Override
        public BasketMaster createFromParcel(Parcel in) {
            return new BasketMaster(in);
        }

        @Override
        public BasketMaster[] newArray(int size) {
            return new BasketMaster[size];
        }
    };

    protected BasketMaster(Parcel in) {
        // Unlike BasketItem's child list, an item list that was null when written by
        // writeTypedList comes back null here. Callers cannot count on a list after unparceling.
        basketItems = in.createTypedArrayList(BasketItem.CREATOR);
        outletId = in.readString();
    }

    public BasketMaster(List<BasketItem> basketItems, String outletId) {
        this.basketItems = basketItems;
        this.outletId = outletId;
    }

    public List<BasketItem> getBasketItems() {
        return basketItems;
    }

    public void setBasketItems(List<BasketItem> basketItems) {
        this.basketItems = basketItems;
    }

    public String getOutletId() {
        return outletId;
    }

    public void setOutletId(String outletId) {
        this.outletId = outletId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(basketItems);
        dest.writeString(outletId);
    }
}

/*
 * Holds one basket line: product id, title, parent title, variation heading, quantity as an int,
 * unit price and group id. It also has an offer type and a total price, which only setters fill.
 * It is Parcelable; writeToParcel and the Parcel constructor use the same nine-field order, with
 * menuOfferType and totalPrice last.
 */
package com.melnevo.android.models;

import android.os.Parcel;
import android.os.Parcelable;

public class BasketModel implements Parcelable {
    private String pid;
    private String title;
    private String parentTitle;

    public double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    /**
     * Stored on its own; nothing here derives it from price and quentity. For example, with price
     * 2.5 and quentity 4 it still reads 0.0 until a caller stores 10.0 through setTotalPrice.
     */
    private double totalPrice;

    public String getMenuOfferType() {
        return menuOfferType;
    }

    public void setMenuOfferType(String menuOfferType) {
        this.menuOfferType = menuOfferType;
    }

    private String menuOfferType;
    private String variationHeading;
    private int quentity;
    private double price;
    private String groupId;

    /**
     * This is the only public constructor, and there is no no-argument constructor. It leaves
     * menuOfferType null and totalPrice 0.0.
     */
    public BasketModel(String pid, String title, String parentTitle, String variationHeading, int quentity, double price, String groupId) {
        this.pid = pid;
        this.title = title;
        this.parentTitle = parentTitle;
        this.variationHeading = variationHeading;
        this.quentity = quentity;
        this.price = price;
        this.groupId = groupId;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getParentTitle() {
        return parentTitle;
    }

    public void setParentTitle(String parentTitle) {
        this.parentTitle = parentTitle;
    }

    public String getVariationHeading() {
        return variationHeading;
    }

    public void setVariationHeading(String variationHeading) {
        this.variationHeading = variationHeading;
    }

    public int getQuentity() {
        return quentity;
    }

    public void setQuentity(int quentity) {
        this.quentity = quentity;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    /**
     * CREATOR rebuilds instances and arrays through the protected Parcel constructor.
     */
    public static final Creator<BasketModel> CREATOR = new Creator<BasketModel>() {
        @Override
        public BasketModel createFromParcel(Parcel in) {
            return new BasketModel(in);
        }

        @Override
        public BasketModel[] newArray(int size) {
            return new BasketModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.pid);
        dest.writeString(this.title);
        dest.writeString(this.parentTitle);
        dest.writeString(this.variationHeading);
        // Primitives are written with matching typed calls. readInt and readDouble must meet them
        // at the same positions, or every later field is misread.
        dest.writeInt(this.quentity);
        dest.writeDouble(this.price);
        dest.writeString(this.groupId);
        dest.writeString(this.menuOfferType);
        dest.writeDouble(this.totalPrice);
    }

    protected BasketModel(Parcel in) {
        this.pid = in.readString();
        this.title = in.readString();
        this.parentTitle = in.readString();
        this.variationHeading = in.readString();
        this.quentity = in.readInt();
        this.price = in.readDouble();
        this.groupId = in.readString();
        this.menuOfferType = in.readString();
        this.totalPrice = in.readDouble();
    }

}

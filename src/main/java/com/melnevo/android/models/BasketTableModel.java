/*
 * Mirrors one basket row: menu title, price, menu id, quantity, discount, total price, parent menu
 * title, group id, variation heading, menu type, parent menu id and offer type. Every value except
 * groupId is a String, so amounts and quantities reach callers as text and must be parsed before
 * any arithmetic. The twelve-argument constructor, writeToParcel and the Parcel constructor all
 * list the fields in the same order. This makes them easy to check against each other when a field
 * is added.
 */
package com.melnevo.android.models;

import android.os.Parcel;
import android.os.Parcelable;

public class BasketTableModel implements Parcelable
{
    private String title;
    private String price;

    private String menuId;
    private String quantity;
    private String discountBy;

    private String totalPrice;
    private String parentMenuTitle;
    /**
     * groupId is an int here, while BasketModel keeps its group id as a String, so moving a value
     * between the two needs a conversion.
     */
    private int groupId;
    private String variationHeading, menuType, parentMenuId, menuOfferType;

    /**
     * Assigns all twelve fields directly. It does not check for null or validate that price,
     * quantity or totalPrice hold numbers.
     */
    public BasketTableModel(String title, String price, String menuId, String quantity, String discountBy, String totalPrice,
    String parentMenuTitle, int groupId, String variationHeading, String menuType, String parentMenuId, String menuOfferType)
    {
        this.title = title;
        this.price = price;
        this.menuId = menuId;
        this.quantity = quantity;
        this.discountBy = discountBy;
        this.totalPrice = totalPrice;
        this.parentMenuTitle = parentMenuTitle;
        this.groupId = groupId;
        this.variationHeading = variationHeading;
        this.menuType = menuType;
        this.parentMenuId = parentMenuId;
        this.menuOfferType = menuOfferType;
    }

    public String getTitle() { return title; }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getMenuId() {
        return menuId;
    }

    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getDiscountBy() {
        return discountBy;
    }

    public void setDiscountBy(String discountBy) {
        this.discountBy = discountBy;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getParentMenuTitle() {
        return parentMenuTitle;
    }

    public void setParentMenuTitle(String parentMenuTitle)
    {
        this.parentMenuTitle = parentMenuTitle;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId)
    {
        this.groupId = groupId;
    }

    public String getVariationHeading() {
        return variationHeading;
    }

    public void setVariationHeading(String variationHeading) {
        this.variationHeading = variationHeading;
    }

    public String getMenuType() {
        return menuType;
    }

    public void setMenuType(String menuType) {
        this.menuType = menuType;
    }

    public String getParentMenuId() {
        return parentMenuId;
    }

    public void setParentMenuId(String parentMenuId) {
        this.parentMenuId = parentMenuId;
    }

    public String getMenuOfferType() {
        return menuOfferType;
    }

    public void setMenuOfferType(String menuOfferType) {
        this.menuOfferType = menuOfferType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the wire format that the Parcel constructor reads back. groupId is
        // the only writeInt, in eighth position; replacing it with a string call would shift every
        // field after it.
        dest.writeString(this.title);
        dest.writeString(this.price);
        dest.writeString(this.menuId);
        dest.writeString(this.quantity);
        dest.writeString(this.discountBy);
        dest.writeString(this.totalPrice);
        dest.writeString(this.parentMenuTitle);
        dest.writeInt(this.groupId);
        dest.writeString(this.variationHeading);
        dest.writeString(this.menuType);
        dest.writeString(this.parentMenuId);
        dest.writeString(this.menuOfferType);
    }

    /**
     * The no-argument constructor leaves every string null and groupId 0, for the setters to fill.
     */
    public BasketTableModel() {
    }

    protected BasketTableModel(Parcel in) {
        this.title = in.readString();
        this.price = in.readString();
        this.menuId = in.readString();
        this.quantity = in.readString();
        this.discountBy = in.readString();
        this.totalPrice = in.readString();
        this.parentMenuTitle = in.readString();
        this.groupId = in.readInt();
        this.variationHeading = in.readString();
        this.menuType = in.readString();
        this.parentMenuId = in.readString();
        this.menuOfferType = in.readString();
    }

    /**
     * CREATOR is the static entry point Android uses to rebuild instances and arrays from a
     * Parcel.
     */
    public static final Parcelable.Creator<BasketTableModel> CREATOR = new Parcelable.Creator<BasketTableModel>() {
        @Override
        public BasketTableModel createFromParcel(Parcel source) {
            return new BasketTableModel(source);
        }

        @Override
        public BasketTableModel[] newArray(int size) {
            return new BasketTableModel[size];
        }
    };
}

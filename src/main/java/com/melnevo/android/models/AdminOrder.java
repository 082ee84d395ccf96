/*
 * Carries one sale record: sale id, completion date, status, sale type, full name, currency code,
 * final total, reference sale type, the outlet's name and photo, and a selection flag. Every value
 * is a String except the flag. The record can pass between components in two ways: as a
 * Parcelable, through writeToParcel paired with the Parcel constructor via CREATOR, or through
 * Java serialization, which works because every field is a String or boolean. The two parcel
 * methods must keep the same field order, because a Parcel holds values by position, not by name.
 */
package com.melnevo.android.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class AdminOrder implements Parcelable, Serializable {
    private String saleId, saleCompleteDate, status;

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * Selection flag for a list of these records. No constructor sets it, so it starts false. It
     * is the only non-string value in the parcel.
     */
    private boolean isSelected;

    public String getOutletName() {
        return outletName;
    }

    public void setOutletName(String outletName) {
        this.outletName = outletName;
    }

    public String getOutletPhoto() {
        return outletPhoto;
    }

    public void setOutletPhoto(String outletPhoto) {
        this.outletPhoto = outletPhoto;
    }

    private String outletName;
    private String outletPhoto;
    private String saleType;
    private String fullName;
    private String currencyCode;

    public AdminOrder() {
        //Constrcutor
    }

    /**
     * Parameters take the outlet name and photo first, while writeToParcel writes them after
     * refSaleType. The selection flag stays false.
     */
    public AdminOrder(String outletName, String outletPhoto, String saleId, String saleCompleteDate, String status, String saleType, String fullName, String currencyCode, String finalTotal, String refSaleType) {
        this.outletName = outletName;
        this.outletPhoto = outletPhoto;
        this.saleId = saleId;
        this.saleCompleteDate = saleCompleteDate;
        this.status = status;
        this.saleType = saleType;
        this.fullName = fullName;
        this.currencyCode = currencyCode;
        this.finalTotal = finalTotal;
        this.refSaleType = refSaleType;
    }

    public String getSaleId() {
        return saleId;
    }

    public void setSaleId(String saleId) {
        this.saleId = saleId;
    }

    public String getSaleCompleteDate() {
        return saleCompleteDate;
    }

    public void setSaleCompleteDate(String saleCompleteDate) {
        this.saleCompleteDate = saleCompleteDate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSaleType() {
        return saleType;
    }

    public void setSaleType(String saleType) {
        this.saleType = saleType;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public String getFinalTotal() {
        return finalTotal;
    }

    public void setFinalTotal(String finalTotal) {
        this.finalTotal = finalTotal;
    }

    public String getRefSaleType() {
        return refSaleType;
    }

    public void setRefSaleType(String refSaleType) {
        this.refSaleType = refSaleType;
    }

    private String finalTotal;
    private String refSaleType;

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format: the Parcel constructor reads back the same ten strings
        // and then the byte. A new field must be added at the same position in both methods.
        dest.writeString(this.saleId);
        dest.writeString(this.saleCompleteDate);
        dest.writeString(this.status);
        dest.writeString(this.saleType);
        dest.writeString(this.fullName);
        dest.writeString(this.currencyCode);
        dest.writeString(this.finalTotal);
        dest.writeString(this.refSaleType);
        dest.writeString(this.outletName);
        dest.writeString(this.outletPhoto);
        // The flag travels as one byte, with true written as 1 and false as 0.
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
    }

    protected AdminOrder(Parcel in) {
        this.saleId = in.readString();
        this.saleCompleteDate = in.readString();
        this.status = in.readString();
        this.saleType = in.readString();
        this.fullName = in.readString();
        this.currencyCode = in.readString();
        this.finalTotal = in.readString();
        this.refSaleType = in.readString();
        this.outletName = in.readString();
        this.outletPhoto = in.readString();
        // Any non-zero byte reads back as true, so 1 becomes true and 0 becomes false.
        this.isSelected = in.readByte() != 0;
    }

    /**
     * Android's unparceling looks up this static field by name to rebuild AdminOrder objects and
     * arrays. It must therefore stay public, static and named CREATOR.
     */
    public static final Parcelable.Creator<AdminOrder> CREATOR = new Parcelable.Creator<AdminOrder>() {
        @Override
        public AdminOrder createFromParcel(Parcel source) {
            return new AdminOrder(source);
        }

        @Override
        public AdminOrder[] newArray(int size) {
            return new AdminOrder[size];
        }
    };
}

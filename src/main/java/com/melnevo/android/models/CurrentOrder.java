/*
 * Carries the summary of one order as strings (sale id, completion date, type, final charge,
 * status, outlet name and photo), plus a map of extra keys. It can travel through Java
 * serialization or an Android Parcel. On the Parcel path, writeToParcel writes eight values with
 * writeValue and the Parcel constructor reads them back in the same order.
 */
package com.melnevo.android.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class CurrentOrder implements Serializable, Parcelable {

    public static final Creator<CurrentOrder> CREATOR = new Creator<CurrentOrder>() {
        @Override
        public CurrentOrder createFromParcel(Parcel in) {
            return new CurrentOrder(in);
        }

        @Override
        public CurrentOrder[] newArray(int size) {
            return new CurrentOrder[size];
        }
    };
    /**
     * Ties the Java-serialized form to this class layout; changing it makes previously serialized
     * bytes fail to load.
     */
    private final static long serialVersionUID = -4819497241747275994L;
    private String saleId;
    private String saleCompleteDate;
    private String saleType;
    private String finalCharge;
    private String status;
    private String outletName;
    private String outletPhoto;
    /**
     * Starts as an empty HashMap, so setAdditionalProperty works on a new instance; the Parcel
     * constructor replaces it with whatever map it reads.
     */
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    public CurrentOrder() {
    }

    public CurrentOrder(String saleId, String saleCompleteDate, String saleType, String finalCharge, String status, String outletName, String outletPhoto) {
        super();
        this.saleId = saleId;
        this.saleCompleteDate = saleCompleteDate;
        this.saleType = saleType;
        this.finalCharge = finalCharge;
        this.status = status;
        this.outletName = outletName;
        this.outletPhoto = outletPhoto;
    }

    /**
     * Each readValue reads a type tag and then the value, so a field written as null comes back
     * null; the cast of the last value holds because writeToParcel wrote the map in that position.
     */
    protected CurrentOrder(Parcel in) {
        this.saleId = (String) in.readValue(String.class.getClassLoader());
        this.saleCompleteDate = (String) in.readValue(String.class.getClassLoader());
        this.saleType = (String) in.readValue(String.class.getClassLoader());
        this.finalCharge = (String) in.readValue(String.class.getClassLoader());
        this.status = (String) in.readValue(String.class.getClassLoader());
        this.outletName = (String) in.readValue(String.class.getClassLoader());
        this.outletPhoto = (String) in.readValue(String.class.getClassLoader());
        this.additionalProperties = (Map) in.readValue(Map.class.getClassLoader());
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

    public String getSaleType() {
        return saleType;
    }

    public void setSaleType(String saleType) {
        this.saleType = saleType;
    }

    public String getFinalCharge() {
        return finalCharge;
    }

    public void setFinalCharge(String finalCharge) {
        this.finalCharge = finalCharge;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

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

    /**
     * Returns the live map, not a copy, so changes made through it show up in later parcels.
     */
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    /**
     * A repeated name overwrites the earlier value, as HashMap.put does.
     */
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeValue is used rather than writeString so the map can be written too; every map value
     * must be a type Parcel.writeValue can write, or writing fails at runtime.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.saleId);
        dest.writeValue(this.saleCompleteDate);
        dest.writeValue(this.saleType);
        dest.writeValue(this.finalCharge);
        dest.writeValue(this.status);
        dest.writeValue(this.outletName);
        dest.writeValue(this.outletPhoto);
        dest.writeValue(this.additionalProperties);
    }

}

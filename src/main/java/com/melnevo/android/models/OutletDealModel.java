/*
 * Holds one deal record (outlet photo, deal id, photo, description, title, outlet name) that Gson
 * reads from JSON and Android passes between components as a Parcelable. Each @SerializedName
 * gives the JSON key for its field.
 */
package com.melnevo.android.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OutletDealModel implements Parcelable {
    @Expose
    @SerializedName("outlet_photo")
    private String outlet_photo;
    /**
     * Boxed, so a missing JSON value leaves it null rather than 0.
     */
    @Expose
    @SerializedName("outlet_deal_id")
    private Integer outlet_deal_id;
    @Expose
    @SerializedName("photo")
    private String photo;
    @Expose
    @SerializedName("description")
    private String description;
    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("outlet_name")
    private String outlet_name;


    public OutletDealModel(String outlet_photo, Integer outlet_deal_id, String photo, String description, String title, String outlet_name) {
        this.outlet_photo = outlet_photo;
        this.outlet_deal_id = outlet_deal_id;
        this.photo = photo;
        this.description = description;
        this.title = title;
        this.outlet_name = outlet_name;
    }

    public void setOutlet_photo(String outlet_photo) {
        this.outlet_photo = outlet_photo;
    }

    public String getOutlet_photo() {
        return outlet_photo;
    }

    public void setOutlet_deal_id(Integer outlet_deal_id) {
        this.outlet_deal_id = outlet_deal_id;
    }

    public Integer getOutlet_deal_id() {
        return outlet_deal_id;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getPhoto() {
        return photo;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setOutlet_name(String outlet_name) {
        this.outlet_name = outlet_name;
    }

    public String getOutlet_name() {
        return outlet_name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.outlet_photo);
        // writeValue is used for the Integer because it writes a type tag and so can carry null,
        // which writeInt cannot.
        dest.writeValue(this.outlet_deal_id);
        dest.writeString(this.photo);
        dest.writeString(this.description);
        dest.writeString(this.title);
        dest.writeString(this.outlet_name);
    }

    /**
     * Reads the six fields in the order writeToParcel writes them; reordering either side hands
     * values to the wrong fields.
     */
    protected OutletDealModel(Parcel in) {
        this.outlet_photo = in.readString();
        // Must stay second, matching writeToParcel; readValue returns the Integer, or null if null
        // was written.
        this.outlet_deal_id = (Integer) in.readValue(Integer.class.getClassLoader());
        this.photo = in.readString();
        this.description = in.readString();
        this.title = in.readString();
        this.outlet_name = in.readString();
    }

    /**
     * Android calls createFromParcel with a parcel positioned at this object's data, and newArray
     * to make typed arrays.
     */
    public static final Creator<OutletDealModel> CREATOR = new Creator<OutletDealModel>() {
        @Override
        public OutletDealModel createFromParcel(Parcel source) {
            return new OutletDealModel(source);
        }

        @Override
        public OutletDealModel[] newArray(int size) {
            return new OutletDealModel[size];
        }
    };
}

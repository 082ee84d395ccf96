/*
 * Holds one cuisine entry (type id, name, category id) and lets Android pass it between components
 * as a Parcelable; writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.melnevo.android.models;

import android.os.Parcel;
import android.os.Parcelable;

public class Cuisine implements Parcelable {

    private String cuisine_type_id;
    private String name;
    private String category_id;
    /**
     * Has no accessor here and writeToParcel skips it, so an instance rebuilt from a parcel holds
     * false.
     */
    private boolean isSelected;

    public Cuisine(String cuisine_type_id, String name, String category_id) {

        this.cuisine_type_id = cuisine_type_id;
        this.name = name;
        this.category_id = category_id;
    }

    public Cuisine() {
    }

    public String getCuisine_type_id() {
        return cuisine_type_id;
    }

    public void setCuisine_type_id(String cuisine_type_id) {
        this.cuisine_type_id = cuisine_type_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    @Override
    public String toString() {
        return "ClassPojo [cuisine_type_id = " + cuisine_type_id + ", name = " + name + ", category_id = " + category_id + "]";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes three strings in a fixed order that the Parcel constructor reads back, so adding a
     * field means changing both methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.cuisine_type_id);
        dest.writeString(this.name);
        dest.writeString(this.category_id);
    }

    protected Cuisine(Parcel in) {
        this.cuisine_type_id = in.readString();
        this.name = in.readString();
        this.category_id = in.readString();
    }

    /**
     * Android calls createFromParcel to rebuild a Cuisine and newArray to make typed arrays.
     */
    public static final Creator<Cuisine> CREATOR = new Creator<Cuisine>() {
        @Override
        public Cuisine createFromParcel(Parcel source) {
            return new Cuisine(source);
        }

        @Override
        public Cuisine[] newArray(int size) {
            return new Cuisine[size];
        }
    };
}

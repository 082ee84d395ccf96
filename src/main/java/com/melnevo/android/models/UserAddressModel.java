/*
 * Holds one user address as strings, filled by Gson from JSON and passed between Android
 * components as a Parcelable. Four fields take their JSON keys from @SerializedName; the rest use
 * their Java names by default. writeToParcel and the Parcel constructor walk the same thirteen
 * string fields in the same order, so a field added to one must be added to the other at the same
 * position. The selection flag is kept only in memory and is carried by neither JSON nor Parcel.
 */
package com.melnevo.android.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class UserAddressModel implements Parcelable {

    /**
     * Leaves every field null and the selection flag false; Gson can create the object through
     * this constructor and then set the fields it finds in the JSON.
     */
    public UserAddressModel() {
    }

    private String street2;
    /**
     * Gson reads and writes this field under the key user_phone_number rather than under its Java
     * name.
     */
    @SerializedName("user_phone_number")
    private String phone_number;
    private String postal_code;
    private String street;
    private String state;
    private String user_address_id;
    private String country_iso2;
    private String address_label;
    /**
     * Gson maps the JSON key user_country_code onto this field.
     */
    @SerializedName("user_country_code")
    private String country_code;
    private String full_name;
    private String city;
    /**
     * The coordinates are kept as the strings received under user_lat and user_lng; nothing here
     * parses them or checks their range.
     */
    @SerializedName("user_lat")
    private String lat;
    @SerializedName("user_lng")
    private String lng;
    /**
     * transient keeps Gson from reading or writing this flag, and writeToParcel also skips it. An
     * address rebuilt from JSON or from a Parcel therefore starts with the flag false.
     */
    private transient boolean isSelected;

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }
    public String getStreet2 ()
    {
        return street2;
    }

    public void setStreet2 (String street2)
    {
        this.street2 = street2;
    }

    public String getPhone_number ()
    {
        return phone_number;
    }

    public void setPhone_number (String phone_number)
    {
        this.phone_number = phone_number;
    }

    public  boolean getIsSelected() {
        return isSelected;
    }

    public  void setIsSelected (boolean isSelected)
    {
        this.isSelected = isSelected;
    }

    public String getPostal_code ()
    {
        return postal_code;
    }

    public void setPostal_code (String postal_code)
    {
        this.postal_code = postal_code;
    }

    public String getStreet ()
    {
        return street;
    }

    public void setStreet (String street)
    {
        this.street = street;
    }

    public String getState ()
    {
        return state;
    }

    public void setState (String state)
    {
        this.state = state;
    }

    public String getUser_address_id ()
    {
        return user_address_id;
    }

    public void setUser_address_id (String user_address_id)
    {
        this.user_address_id = user_address_id;
    }

    public String getCountry_iso2 ()
    {
        return country_iso2;
    }

    public void setCountry_iso2 (String country_iso2)
    {
        this.country_iso2 = country_iso2;
    }

    public String getAddress_label ()
    {
        return address_label;
    }

    public void setAddress_label (String address_label)
    {
        this.address_label = address_label;
    }

    public String getCountry_code ()
    {
        return country_code;
    }

    public void setCountry_code (String country_code)
    {
        this.country_code = country_code;
    }

    public String getFull_name ()
    {
        return full_name;
    }

    public void setFull_name (String full_name)
    {
        this.full_name = full_name;
    }

    public String getCity ()
    {
        return city;
    }

    public void setCity (String city)
    {
        this.city = city;
    }

    @Override
    public String toString()
    {
        // Prints the eleven address strings; lat, lng and the selection flag are left out of the
        // text.
        return "ClassPojo [street2 = "+street2+", phone_number = "+phone_number+", postal_code = "+postal_code+", street = "+street+", state = "+state+", user_address_id = "+user_address_id+", country_iso2 = "+country_iso2+", address_label = "+address_label+", country_code = "+country_code+", full_name = "+full_name+", city = "+city+"]";
    }

    /**
     * Unlike the Parcel path, this constructor does set the selection flag. Its parameter order
     * differs from the field order used by writeToParcel, so arguments must follow this signature.
     */
    public UserAddressModel(String street2, String phone_number, boolean isSelected, String postal_code, String street, String state, String user_address_id, String country_iso2, String address_label, String country_code, String full_name, String city , String lat, String lng) {
        this.street2 = street2;
        this.phone_number = phone_number;
        this.isSelected = isSelected;
        this.postal_code = postal_code;
        this.street = street;
        this.state = state;
        this.user_address_id = user_address_id;
        this.country_iso2 = country_iso2;
        this.address_label = address_label;
        this.country_code = country_code;
        this.full_name = full_name;
        this.city = city;
        this.lat = lat;
        this.lng = lng;
    }

    public static final Creator<UserAddressModel> CREATOR = new Creator<UserAddressModel>() {
        @Override
        public UserAddressModel createFromParcel(Parcel in) {
            return new UserAddressModel(in);
        }

        @Override
        public UserAddressModel[] newArray(int size) {
            return new UserAddressModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // This order is the wire format: the reader must consume the same thirteen strings in
        // exactly this sequence. writeString accepts null, and the reader gets null back at the
        // same spot.
        parcel.writeString(street2);
        parcel.writeString(phone_number);
        parcel.writeString(postal_code);
        parcel.writeString(street);
        parcel.writeString(state);
        parcel.writeString(user_address_id);
        parcel.writeString(country_iso2);
        parcel.writeString(address_label);
        parcel.writeString(country_code);
        parcel.writeString(full_name);
        parcel.writeString(city);
        parcel.writeString(lat);
        parcel.writeString(lng);
    }

    /**
     * Mirrors writeToParcel string for string. isSelected is not read, so it keeps its default of
     * false.
     */
    protected UserAddressModel(Parcel in) {
        street2 = in.readString();
        phone_number = in.readString();
        postal_code = in.readString();
        street = in.readString();
        state = in.readString();
        user_address_id = in.readString();
        country_iso2 = in.readString();
        address_label = in.readString();
        country_code = in.readString();
        full_name = in.readString();
        city = in.readString();
        lat = in.readString();
        lng = in.readString();
    }
}

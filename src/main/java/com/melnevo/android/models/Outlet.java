/*
 * Models one outlet as a set of string fields and moves it between screens either as a Parcelable
 * or, through serialize and deserialize, as a Java-serialized object turned into a string.
 * serialize writes the object with ObjectOutputStream and hands the bytes to encodeBytes, which
 * maps each byte to two letters. deserialize reverses this with decodeBytes and ObjectInputStream.
 * The static helpers take any Serializable, not only an Outlet. writeToParcel and the Parcel
 * constructor must list the fifteen fields in the same order.
 */
package com.melnevo.android.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Implements both Parcelable and Serializable so the same instance can go through a Parcel or
 * through serialize.
 */
public class Outlet implements Parcelable, Serializable {

    public static final Creator<Outlet> CREATOR = new Creator<Outlet>() {
        @Override
        public Outlet createFromParcel(Parcel in) {
            return new Outlet(in);
        }

        @Override
        public Outlet[] newArray(int size) {
            return new Outlet[size];
        }
    };
    /**
     * Fixes the serialized-form version used by serialize and deserialize; changing it makes
     * strings produced before the change fail to load.
     */
    private static final long serialVersionUID = -2013177632096202220L;
    private String bookmark_id;
    private String is_reservation;
    private String is_order;
    private String outlet_share_url;
    private String category;
    private String distance;
    private String banner_photo;
    private String outlet_review_count;
    private String name;
    private String outlet_id;
    private String cuisine_type;
    private String outlet_avg_rating;
    private String photo;
    private String countryCode;
    private String phoneNumber;

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    /**
     * Sets only name and id; every other field stays null until a setter runs.
     */
    public Outlet(String name, String outlet_id) {
        this.name = name;
        this.outlet_id = outlet_id;

    }

    public String getBookmark_id() {
        return bookmark_id;
    }

    public void setBookmark_id(String bookmark_id) {
        this.bookmark_id = bookmark_id;
    }

    /**
     * Fills twelve fields; bookmark_id, countryCode and phoneNumber stay null here.
     */
    public Outlet(String is_reservation, String is_order, String outlet_share_url, String category, String distance
            , String banner_photo, String outlet_review_count, String name, String outlet_id, String cuisine_type
            , String outlet_avg_rating, String photo) {

        this.is_reservation = is_reservation;
        this.is_order = is_order;
        this.outlet_share_url = outlet_share_url;
        this.category = category;
        this.distance = distance;
        this.banner_photo = banner_photo;
        this.outlet_review_count = outlet_review_count;
        this.name = name;
        this.outlet_id = outlet_id;
        this.cuisine_type = cuisine_type;
        this.outlet_avg_rating = outlet_avg_rating;
        this.photo = photo;
    }

    public String getIs_reservation() {
        return is_reservation;
    }

    public void setIs_reservation(String is_reservation) {
        this.is_reservation = is_reservation;
    }

    public String getIs_order() {
        return is_order;
    }

    public void setIs_order(String is_order) {
        this.is_order = is_order;
    }

    public String getOutlet_share_url() {
        return outlet_share_url;
    }

    public void setOutlet_share_url(String outlet_share_url) {
        this.outlet_share_url = outlet_share_url;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getBanner_photo() {
        return banner_photo;
    }

    public void setBanner_photo(String banner_photo) {
        this.banner_photo = banner_photo;
    }

    public String getOutlet_review_count() {
        return outlet_review_count;
    }

    public void setOutlet_review_count(String outlet_review_count) {
        this.outlet_review_count = outlet_review_count;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOutlet_id() {
        return outlet_id;
    }

    public void setOutlet_id(String outlet_id) {
        this.outlet_id = outlet_id;
    }

    public String getCuisine_type() {
        return cuisine_type;
    }

    public void setCuisine_type(String cuisine_type) {
        this.cuisine_type = cuisine_type;
    }

    public String getOutlet_avg_rating() {
        return outlet_avg_rating;
    }

    public void setOutlet_avg_rating(String outlet_avg_rating) {
        this.outlet_avg_rating = outlet_avg_rating;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    @Override
    public String toString() {
        // Lists the same twelve fields as the long constructor; bookmark_id, countryCode and
        // phoneNumber are not shown.
        return "ClassPojo [is_reservation = " + is_reservation + ", is_order = " + is_order + ", outlet_share_url = " + outlet_share_url + ", category = " + category + ", distance = " + distance + ", banner_photo = " + banner_photo + ", outlet_review_count = " + outlet_review_count + ", name = " + name + ", outlet_id = " + outlet_id + ", cuisine_type = " + cuisine_type + ", outlet_avg_rating = " + outlet_avg_rating + ", photo = " + photo + "]";
    }


    /**
     * Writes the object with Java serialization and encodes the bytes as a string.
     */
    public static String serialize(Serializable o) throws IOException {
        // A null object becomes an empty string, which deserialize turns back into null.
        if (o == null) {
            return "";
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(baos);
        oos.writeObject(o);
        // Closing flushes the stream's buffered data into baos, so toByteArray must come after it.
        oos.close();

        return encodeBytes(baos.toByteArray());
    }

    public static Object deserialize(String s) throws IOException,
            ClassNotFoundException {
        // Null or empty input returns null, matching what serialize produces for null.
        if (s == null || s.length() == 0) {
            return null;
        }

        ByteArrayInputStream bais = new ByteArrayInputStream(
                decodeBytes(s));
        ObjectInputStream ois = new ObjectInputStream(bais);

        // Returns an object of whatever class the bytes name, which the caller must cast;
        // ClassNotFoundException arises if that class is not on the classpath.
        return ois.readObject();
    }

    /**
     * Encodes the byte array into a string of letters 'a'..'p', two per byte (high nibble first).
     *
     * @param bytes byte array
     * @return String a {@link String}
     */
    public static String encodeBytes(byte[] bytes) {
        StringBuffer strBuf = new StringBuffer();

        // The output is exactly twice the input length, and an empty array gives an empty string.
        for (int i = 0; i < bytes.length; i++) {
            // The & 0xF is needed because >> on a negative byte fills with sign bits: for 0xF3
            // (-13), -13 >> 4 is -1, masked to 15, giving 'p'.
            strBuf.append((char) (((bytes[i] >> 4) & 0xF) + ((int) 'a')));
            // Low nibble: for 0xF3 this is 3, giving 'd', so that byte becomes "pd".
            strBuf.append((char) (((bytes[i]) & 0xF) + ((int) 'a')));
        }

        return strBuf.toString();
    }

    /**
     * Decodes a string made by {@link #encodeBytes(byte[])} back into the byte array.
     *
     * @param bytes a {@link String}
     * @return byte array
     */
    public static byte[] decodeBytes(String bytes) {
        // Input must have even length and use only 'a'..'p'; an odd length throws
        // StringIndexOutOfBoundsException at the second charAt.
        byte[] bt = new byte[bytes.length() / 2];
        // Steps two characters per output byte, which lands at index i/2.
        for (int i = 0; i < bytes.length(); i += 2) {
            char c = bytes.charAt(i);
            // High nibble: 'p' gives 15 << 4 = 240, which the byte cast stores as -16.
            bt[i / 2] = (byte) ((c - 'a') << 4);
            c = bytes.charAt(i + 1);
            // The compound += narrows back to byte, so for "pp" the result is -16 + 15 = -1, the
            // original 0xFF.
            bt[i / 2] += (c - 'a');
        }
        return bt;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes all fifteen fields; the three set outside the long constructor come last.
        dest.writeString(this.is_reservation);
        dest.writeString(this.is_order);
        dest.writeString(this.outlet_share_url);
        dest.writeString(this.category);
        dest.writeString(this.distance);
        dest.writeString(this.banner_photo);
        dest.writeString(this.outlet_review_count);
        dest.writeString(this.name);
        dest.writeString(this.outlet_id);
        dest.writeString(this.cuisine_type);
        dest.writeString(this.outlet_avg_rating);
        dest.writeString(this.photo);
        dest.writeString(this.bookmark_id);
        dest.writeString(this.countryCode);
        dest.writeString(this.phoneNumber);
    }

    /**
     * Reads in exactly the write order above; a mismatch would shift every later field.
     */
    protected Outlet(Parcel in) {
        this.is_reservation = in.readString();
        this.is_order = in.readString();
        this.outlet_share_url = in.readString();
        this.category = in.readString();
        this.distance = in.readString();
        this.banner_photo = in.readString();
        this.outlet_review_count = in.readString();
        this.name = in.readString();
        this.outlet_id = in.readString();
        this.cuisine_type = in.readString();
        this.outlet_avg_rating = in.readString();
        this.photo = in.readString();
        this.bookmark_id = in.readString();
        this.countryCode = in.readString();
        this.phoneNumber = in.readString();
    }


}

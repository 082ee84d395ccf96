/*
 * A plain holder whose setters fill the fields one at a time. The Parcel methods copy all eleven
 * fields in a fixed order, so a rebuilt instance has every field intact.
 */
package com.melnevo.android.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One review being written: a rating row of the add-review list (id, title, rating) or the whole
 * review sent for an outlet (overall and per-topic ratings plus the text).
 */
public class AddReviewModel implements Parcelable {

    private String id;
    private String title;
    /**
     * Ratings are kept as strings, so nothing here parses them or checks their range. The numeric
     * format is whatever the caller stores.
     */
    private String rating;
    /**
     * Identifies the outlet the whole review is sent for. When the object is used as a list row,
     * it stays null unless set.
     */
    private String outletId;
    private String outletName;
    private String outletRating;
    private String description;
    private String foodRating;
    private String serviceRating;
    private String ambianceRating;
    private String valueRating;

    /**
     * Every field stays null until its setter is called. Null strings pass through the Parcel and
     * come back as null.
     */
    public AddReviewModel() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getOutletId() {
        return outletId;
    }

    public void setOutletId(String outletId) {
        this.outletId = outletId;
    }

    public void setOutletName(String outletName) {
        this.outletName = outletName;
    }

    public String getOutletRating() {
        return outletRating;
    }

    public void setOutletRating(String outletRating) {
        this.outletRating = outletRating;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getFoodRating() {
        return foodRating;
    }

    public void setFoodRating(String foodRating) {
        this.foodRating = foodRating;
    }

    public String getServiceRating() {
        return serviceRating;
    }

    public void setServiceRating(String serviceRating) {
        this.serviceRating = serviceRating;
    }

    public String getAmbianceRating() {
        return ambianceRating;
    }

    public void setAmbianceRating(String ambianceRating) {
        this.ambianceRating = ambianceRating;
    }

    public String getValueRating() {
        return valueRating;
    }

    public void setValueRating(String valueRating) {
        this.valueRating = valueRating;
    }

    @Override
    public int describeContents() {
        // No field holds a file descriptor, so no special content flags are reported.
        return 0;
    }

    /**
     * The write order must match the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Eleven strings, in field declaration order. A new field must go in here and in the
        // Parcel constructor at the same position.
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(rating);
        dest.writeString(outletId);
        dest.writeString(outletName);
        dest.writeString(outletRating);
        dest.writeString(description);
        dest.writeString(foodRating);
        dest.writeString(serviceRating);
        dest.writeString(ambianceRating);
        dest.writeString(valueRating);
    }

    protected AddReviewModel(Parcel in) {
        // A field read out of order would take its neighbour's value and shift every later one. No
        // error is raised, because all the values are strings.
        id = in.readString();
        title = in.readString();
        rating = in.readString();
        outletId = in.readString();
        outletName = in.readString();
        outletRating = in.readString();
        description = in.readString();
        foodRating = in.readString();
        serviceRating = in.readString();
        ambianceRating = in.readString();
        valueRating = in.readString();
    }

    /**
     * The Parcelable framework looks up this public static field named CREATOR to rebuild
     * instances.
     */
    public static final Creator<AddReviewModel> CREATOR = new Creator<AddReviewModel>() {
        @Override
        public AddReviewModel createFromParcel(Parcel source) {
            return new AddReviewModel(source);
        }

        @Override
        public AddReviewModel[] newArray(int size) {
            // Gives an array of the requested size, filled with nulls.
            return new AddReviewModel[size];
        }
    };
}

/*
 * Holds one review as strings (rating id, review text, rating, date, reviewer name and photo),
 * filled through setters after the no-argument constructor and passed between components as a
 * Parcelable. writeToParcel and the Parcel constructor keep the six fields in the same order.
 */
package com.melnevo.android.models;

import android.os.Parcel;
import android.os.Parcelable;

public class ReviewModel implements Parcelable {
    /**
     * The fields are package-private, so other classes in this package can read and write them
     * without the setters.
     */
    String outletRatingId;
    String review;
    String outletRating;
    String cDate;
    String fullName;
    String photo;

    public ReviewModel() {
    }

    public String getOutletRatingId() {
        return outletRatingId;
    }

    public void setOutletRatingId(String outletRatingId) {
        this.outletRatingId = outletRatingId;
    }

    public String getReview() {
        return review;
    }

    public void setReview(String review) {
        this.review = review;
    }

    public String getOutletRating() {
        return outletRating;
    }

    public void setOutletRating(String outletRating) {
        this.outletRating = outletRating;
    }

    public String getcDate() {
        return cDate;
    }

    public void setcDate(String cDate) {
        this.cDate = cDate;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes six strings; null values are allowed and come back null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.outletRatingId);
        dest.writeString(this.review);
        dest.writeString(this.outletRating);
        dest.writeString(this.cDate);
        dest.writeString(this.fullName);
        dest.writeString(this.photo);
    }

    /**
     * Reads in the exact order writeToParcel writes; moving one line shifts every later field.
     */
    protected ReviewModel(Parcel in) {
        this.outletRatingId = in.readString();
        this.review = in.readString();
        this.outletRating = in.readString();
        this.cDate = in.readString();
        this.fullName = in.readString();
        this.photo = in.readString();
    }

    /**
     * Android calls createFromParcel to rebuild a review and newArray to make typed arrays.
     */
    public static final Parcelable.Creator<ReviewModel> CREATOR = new Parcelable.Creator<ReviewModel>() {
        @Override
        public ReviewModel createFromParcel(Parcel source) {
            return new ReviewModel(source);
        }

        @Override
        public ReviewModel[] newArray(int size) {
            return new ReviewModel[size];
        }
    };
}

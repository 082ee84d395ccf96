/*
 * Pairs a day label with a time string and passes the pair between Android components as a
 * Parcelable, writing day then time and reading them back in that same order.
 */
package com.melnevo.android.models;

import android.os.Parcel;
import android.os.Parcelable;

public class WorkingHourModel implements Parcelable {
    /**
     * These fields are package-private, so other classes in this package can read or set them
     * without going through the accessors.
     */
    String day;
    String time;

    public WorkingHourModel(String day, String time) {
        this.day = day;
        this.time = time;
    }

    public WorkingHourModel() {
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(day);
        parcel.writeString(time);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<WorkingHourModel> CREATOR = new Creator<WorkingHourModel>() {
        @Override
        public WorkingHourModel createFromParcel(Parcel in) {
            return new WorkingHourModel(in);
        }

        @Override
        public WorkingHourModel[] newArray(int size) {
            return new WorkingHourModel[size];
        }
    };

    /**
     * Reads day before time to match writeToParcel; swapping the two reads would exchange the
     * values.
     */
    protected WorkingHourModel(Parcel in) {
        day = in.readString();
        time = in.readString();
    }
}

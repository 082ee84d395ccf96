/*
 * Holds a start time and an end time as strings and passes them between Android components as a
 * Parcelable. Nothing here parses the times or checks that the start comes before the end.
 */
package com.melnevo.android.models;

import android.os.Parcel;
import android.os.Parcelable;

public class WorkingHoursModel implements Parcelable {

    private String end_time;

    private String start_time;

    public String getEnd_time ()
    {
        return end_time;
    }

    public void setEnd_time (String end_time)
    {
        this.end_time = end_time;
    }

    public String getStart_time ()
    {
        return start_time;
    }

    public void setStart_time (String start_time)
    {
        this.start_time = start_time;
    }

    /**
     * The parameter order is end time first, then start time. Swapping the arguments at a call
     * site would silently exchange the two values.
     */
    public WorkingHoursModel(String end_time, String start_time) {
        this.end_time = end_time;
        this.start_time = start_time;
    }

    public WorkingHoursModel() {
    }

    @Override
    public String toString()
    {
        return "ClassPojo [end_time = "+end_time+", start_time = "+start_time+"]";
    }

    public static final Creator<WorkingHoursModel> CREATOR = new Creator<WorkingHoursModel>() {
        @Override
        public WorkingHoursModel createFromParcel(Parcel in) {
            return new WorkingHoursModel(in);
        }

        @Override
        public WorkingHoursModel[] newArray(int size) {
            return new WorkingHoursModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The end time is written before the start time, and the Parcel constructor reads them in
        // that same order.
        parcel.writeString(end_time);
        parcel.writeString(start_time);
    }

    /**
     * Reads end_time first to mirror writeToParcel; reversing these reads would swap the start and
     * end times.
     */
    protected WorkingHoursModel(Parcel in) {
        end_time = in.readString();
        start_time = in.readString();
    }
}

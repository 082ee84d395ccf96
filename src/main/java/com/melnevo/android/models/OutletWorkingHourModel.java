/*
 * Groups a list of WorkingHoursModel entries under a week name and parcels them as one object,
 * list first and name second.
 */
package com.melnevo.android.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class OutletWorkingHourModel implements Parcelable {
    /**
     * Stored as passed in, not copied, so the caller's list and this one are the same object.
     */
    private List<WorkingHoursModel> hoursModels;
    private String WeekName;

    public OutletWorkingHourModel(List<WorkingHoursModel> hoursModels, String weekName) {
        this.hoursModels = hoursModels;
        WeekName = weekName;
    }

    public List<WorkingHoursModel> getHoursModels() {
        return hoursModels;
    }

    public void setHoursModels(List<WorkingHoursModel> hoursModels) {
        this.hoursModels = hoursModels;
    }

    public String getWeekName() {
        return WeekName;
    }

    public void setWeekName(String weekName) {
        WeekName = weekName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList calls each element's writeToParcel, so WorkingHoursModel must be
        // Parcelable; a null list is written as a marker and comes back null.
        dest.writeTypedList(this.hoursModels);
        dest.writeString(this.WeekName);
    }

    protected OutletWorkingHourModel(Parcel in) {
        // Rebuilds the list with WorkingHoursModel.CREATOR, giving a new ArrayList.
        this.hoursModels = in.createTypedArrayList(WorkingHoursModel.CREATOR);
        this.WeekName = in.readString();
    }

    public static final Parcelable.Creator<OutletWorkingHourModel> CREATOR = new Parcelable.Creator<OutletWorkingHourModel>() {
        @Override
        public OutletWorkingHourModel createFromParcel(Parcel source) {
            return new OutletWorkingHourModel(source);
        }

        @Override
        public OutletWorkingHourModel[] newArray(int size) {
            return new OutletWorkingHourModel[size];
        }
    };
}

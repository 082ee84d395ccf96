/*
 * Holds either one step of an order's progress or a reference to the sale to track, depending on
 * which constructor fills it; the fields of the other kind stay null or false. All eight fields
 * are parcelled whatever kind it is, so both kinds survive being passed between screens. Only time
 * and the three display flags can change after construction.
 */
package com.melnevo.android.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One step of an order's progress (title, time reached, status code and how it is drawn), or,
 * through the two-argument constructor, just the order to track (sale type and id).
 */
public class ProgressModel implements Parcelable {

    private String title;
    private String time;
    private String status;
    private boolean isCompleted;
    private boolean isCurrent;
    private boolean isDisabled;
    private String saleType;
    private String saleId;

    public ProgressModel(String title, String time, String status, boolean isCompleted, boolean isCurrent, boolean isDisabled) {
        this.title = title;
        this.time = time;
        this.status = status;
        this.isCompleted = isCompleted;
        this.isCurrent = isCurrent;
        this.isDisabled = isDisabled;
    }

    /**
     * Leaves title, time and status null and all three flags false.
     */
    public ProgressModel(String saleType, String saleId) {
        this.saleType = saleType;
        this.saleId = saleId;
    }

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getStatus() {
        return status;
    }

    public boolean isCompleted() {
        return isCompleted;
    }

    /**
     * The flags are set independently; nothing here keeps a step from being both completed and
     * current.
     */
    public void setCompleted(boolean completed) {
        isCompleted = completed;
    }

    public boolean isCurrent() {
        return isCurrent;
    }

    public void setCurrent(boolean current) {
        isCurrent = current;
    }

    public boolean isDisabled() {
        return isDisabled;
    }

    public void setDisabled(boolean disabled) {
        isDisabled = disabled;
    }

    public String getSaleType() {
        return saleType;
    }

    public String getSaleId() {
        return saleId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(time);
        dest.writeString(status);
        // Each boolean goes as one byte, 1 for true and 0 for false.
        dest.writeByte((byte) (isCompleted ? 1 : 0));
        dest.writeByte((byte) (isCurrent ? 1 : 0));
        dest.writeByte((byte) (isDisabled ? 1 : 0));
        // The sale fields are written even for a step, where they are null; writeString keeps
        // null, so readString returns null.
        dest.writeString(saleType);
        dest.writeString(saleId);
    }

    protected ProgressModel(Parcel in) {
        title = in.readString();
        time = in.readString();
        status = in.readString();
        // Any nonzero byte reads back as true, matching the 1 or 0 written above.
        isCompleted = in.readByte() != 0;
        isCurrent = in.readByte() != 0;
        isDisabled = in.readByte() != 0;
        saleType = in.readString();
        saleId = in.readString();
    }

    /**
     * Android calls CREATOR to rebuild a ProgressModel from a Parcel, for example an Intent extra.
     */
    public static final Creator<ProgressModel> CREATOR = new Creator<ProgressModel>() {
        @Override
        public ProgressModel createFromParcel(Parcel source) {
            return new ProgressModel(source);
        }

        @Override
        public ProgressModel[] newArray(int size) {
            return new ProgressModel[size];
        }
    };
}

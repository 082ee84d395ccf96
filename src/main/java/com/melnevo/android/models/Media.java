/*
 * Path, size text, name and image flag are fixed at construction. Only the selection flag changes
 * afterwards, through setSelected. The Parcel methods copy all five fields and store the two flags
 * as bytes.
 */
package com.melnevo.android.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One picked image or video file: its path, display size text ("1.2 MB") and name, with the
 * picker's selection flag.
 */
public class Media implements Parcelable {

    private String mediaPath;
    private String mediaSize;
    private String mediaName;
    private boolean isSelected;
    /**
     * Tells an image apart from a video. It is set once, in the constructor.
     */
    private boolean isImage;

    public Media(String mediaPath, String mediaSize, String mediaName, boolean isSelected, boolean isImage) {
        this.mediaPath = mediaPath;
        this.mediaSize = mediaSize;
        this.mediaName = mediaName;
        this.isSelected = isSelected;
        this.isImage = isImage;
    }

    public String getMediaPath() {
        return mediaPath;
    }

    public String getMediaSize() {
        return mediaSize;
    }

    public String getMediaName() {
        return mediaName;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public boolean isImage() {
        return isImage;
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
        dest.writeString(mediaPath);
        dest.writeString(mediaSize);
        dest.writeString(mediaName);
        // Each boolean is written as one byte: 1 for true, 0 for false.
        dest.writeByte((byte) (isSelected ? 1 : 0));
        dest.writeByte((byte) (isImage ? 1 : 0));
    }

    protected Media(Parcel in) {
        mediaPath = in.readString();
        mediaSize = in.readString();
        mediaName = in.readString();
        // Any nonzero byte reads as true, so a value written as 1 comes back as true.
        isSelected = in.readByte() != 0;
        isImage = in.readByte() != 0;
    }

    /**
     * The Parcelable framework finds this field under this exact name.
     */
    public static final Creator<Media> CREATOR = new Creator<Media>() {
        @Override
        public Media createFromParcel(Parcel source) {
            return new Media(source);
        }

        @Override
        public Media[] newArray(int size) {
            // Returns an array of nulls of the given size.
            return new Media[size];
        }
    };
}

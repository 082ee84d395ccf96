/*
 * Holds one wall-post media item as three strings fixed at construction, and carries it between
 * screens as a Parcelable that writes and reads the strings in the same order.
 */
package com.melnevo.android.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One media item of a wall post. type "1" is a photo at url; type "2" is a video at url with a
 * preview image at photo.
 */
public class PhotosVideo implements Parcelable {

    private String type;
    private String url;
    private String photo;

    public PhotosVideo(String type, String url, String photo) {
        this.type = type;
        this.url = url;
        this.photo = photo;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getPhoto() {
        return photo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes type, url and photo in that order, which the Parcel constructor reads back one to
        // one; a null string round-trips as null.
        dest.writeString(type);
        dest.writeString(url);
        dest.writeString(photo);
    }

    protected PhotosVideo(Parcel in) {
        type = in.readString();
        url = in.readString();
        photo = in.readString();
    }

    /**
     * Android rebuilds instances through CREATOR when reading a Parcel or an Intent extra;
     * newArray only sizes the array.
     */
    public static final Creator<PhotosVideo> CREATOR = new Creator<PhotosVideo>() {
        @Override
        public PhotosVideo createFromParcel(Parcel source) {
            return new PhotosVideo(source);
        }

        @Override
        public PhotosVideo[] newArray(int size) {
            return new PhotosVideo[size];
        }
    };
}

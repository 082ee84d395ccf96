/*
 * Holds a photo id and a url, both set only by the constructors. The Parcel methods copy both
 * strings, so a photo passes through a Parcel unchanged.
 */
package com.melnevo.android.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One outlet or menu photo: its id (empty for menu photos) and image url.
 */
public class PhotosModel implements Parcelable {

    private String outletPhotoId;
    private String url;

    public PhotosModel(String outletPhotoId, String url) {
        this.outletPhotoId = outletPhotoId;
        this.url = url;
    }

    public String getOutletPhotoId() {
        return outletPhotoId;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The id goes first and the url second, the same order the Parcel constructor reads them
        // in. Swapping the order on either side would swap the two values.
        dest.writeString(outletPhotoId);
        dest.writeString(url);
    }

    protected PhotosModel(Parcel in) {
        outletPhotoId = in.readString();
        url = in.readString();
    }

    public static final Creator<PhotosModel> CREATOR = new Creator<PhotosModel>() {
        @Override
        public PhotosModel createFromParcel(Parcel source) {
            return new PhotosModel(source);
        }

        @Override
        public PhotosModel[] newArray(int size) {
            // Returns an array of nulls of the given size.
            return new PhotosModel[size];
        }
    };
}

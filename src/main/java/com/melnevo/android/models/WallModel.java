/*
 * Carries one wall post from an outlet and passes it between Android components as a Parcelable.
 * The post holds its text, attached PhotosVideo items, like, comment and share counts, share URL,
 * and the outlet's name and photo. Every count, the date and the isLike value are held as strings,
 * so no arithmetic or parsing happens here. writeToParcel and the Parcel constructor handle the
 * twelve fields in one fixed order with the media list fourth, so a new field must go at the same
 * position in both.
 */
package com.melnevo.android.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class WallModel  implements Parcelable{
    private String wallId;

    private String outletId;

    private String description;

    /**
     * Starts null, not empty. The no-argument constructor leaves it null until setPhotosVideos is
     * called.
     */
    private List<PhotosVideo> photosVideos = null;

    private String wallLikeCount;

    private String wallCommentCount;

    private String mDate;

    private String outletName;

    private String outletPhoto;

    private String isLike;

    private String wallShareUrl;

    private String wallShareCount;

    public String getWallShareCount() {
        return wallShareCount;
    }

    public void setWallShareCount(String wallShareCount) {
        this.wallShareCount = wallShareCount;
    }

    public String getWallId() {
        return wallId;
    }

    public void setWallId(String wallId) {
        this.wallId = wallId;
    }

    public String getOutletId() {
        return outletId;
    }

    public void setOutletId(String outletId) {
        this.outletId = outletId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Returns the field's own list object, so changes a caller makes to it show up in this model.
     */
    public List<PhotosVideo> getPhotosVideos() {
        return photosVideos;
    }

    public void setPhotosVideos(List<PhotosVideo> photosVideos) {
        this.photosVideos = photosVideos;
    }

    public String getWallLikeCount() {
        return wallLikeCount;
    }

    public void setWallLikeCount(String wallLikeCount) {
        this.wallLikeCount = wallLikeCount;
    }

    public String getWallCommentCount() {
        return wallCommentCount;
    }

    public void setWallCommentCount(String wallCommentCount) {
        this.wallCommentCount = wallCommentCount;
    }

    public String getMDate() {
        return mDate;
    }

    public void setMDate(String mDate) {
        this.mDate = mDate;
    }

    public String getOutletName() {
        return outletName;
    }

    public void setOutletName(String outletName) {
        this.outletName = outletName;
    }

    public String getOutletPhoto() {
        return outletPhoto;
    }

    public void setOutletPhoto(String outletPhoto) {
        this.outletPhoto = outletPhoto;
    }

    public String getIsLike() {
        return isLike;
    }

    public void setIsLike(String isLike) {
        this.isLike = isLike;
    }

    public String getWallShareUrl() {
        return wallShareUrl;
    }

    public void setWallShareUrl(String wallShareUrl) {
        this.wallShareUrl = wallShareUrl;
    }

    public WallModel() {
    }

    /**
     * Stores the given list reference as is, so later changes to the caller's list affect this
     * model.
     */
    public WallModel(String wallId, String outletId, String description, List<PhotosVideo> photosVideos, String wallLikeCount, String wallCommentCount, String mDate, String outletName, String outletPhoto, String isLike, String wallShareUrl, String wallShareCount) {
        this.wallId = wallId;
        this.outletId = outletId;
        this.description = description;
        this.photosVideos = photosVideos;
        this.wallLikeCount = wallLikeCount;
        this.wallCommentCount = wallCommentCount;
        this.mDate = mDate;
        this.outletName = outletName;
        this.outletPhoto = outletPhoto;
        this.isLike = isLike;
        this.wallShareUrl = wallShareUrl;
        this.wallShareCount = wallShareCount;
    }

    public static final Creator<WallModel> CREATOR = new Creator<WallModel>() {
        @Override
        public WallModel createFromParcel(Parcel in) {
            return new WallModel(in);
        }

        @Override
        public WallModel[] newArray(int size) {
            return new WallModel[size];
        }
    };

    /**
     * Reads the strings and the list in the same order writeToParcel wrote them; a mismatch would
     * shift every later string into the wrong field.
     */
    protected WallModel(Parcel in) {
        wallId = in.readString();
        outletId = in.readString();
        description = in.readString();
        // createTypedArrayList builds each item with PhotosVideo.CREATOR and returns null when the
        // writer stored a null list, so null survives the round trip.
        photosVideos = in.createTypedArrayList(PhotosVideo.CREATOR);
        wallLikeCount = in.readString();
        wallCommentCount = in.readString();
        mDate = in.readString();
        outletName = in.readString();
        outletPhoto = in.readString();
        isLike = in.readString();
        wallShareUrl = in.readString();
        wallShareCount = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(wallId);
        parcel.writeString(outletId);
        parcel.writeString(description);
        // writeTypedList writes a length and then each item's fields without class names, so the
        // reader must name PhotosVideo.CREATOR itself. A null list is written as length -1.
        parcel.writeTypedList(photosVideos);
        parcel.writeString(wallLikeCount);
        parcel.writeString(wallCommentCount);
        parcel.writeString(mDate);
        parcel.writeString(outletName);
        parcel.writeString(outletPhoto);
        parcel.writeString(isLike);
        parcel.writeString(wallShareUrl);
        parcel.writeString(wallShareCount);
    }
}

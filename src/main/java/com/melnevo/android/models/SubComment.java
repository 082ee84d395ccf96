/*
 * Holds a reply comment made of string fields (date, text, user id, wall comment id, full name,
 * photo and isLike) and passes it between components as a Parcelable. Two constructors fill
 * different subsets of the fields. writeToParcel and the Parcel constructor share one order for
 * the seven fields they handle.
 */
package com.melnevo.android.models;

import android.os.Parcel;
import android.os.Parcelable;

public class SubComment implements Parcelable {
    /**
     * Has its own getter and setter but is not written by writeToParcel and is set by neither
     * constructor, so it is null on a copy rebuilt from a parcel.
     */
    private String parentWallCommentId;
    private String cDate;
    private String comment;
    private String cUserId;
    private String wallCommentId;
    private String fullName;
    private String photo;
    private String isLike;

    public String getParentWallCommentId() {
        return parentWallCommentId;
    }

    public void setParentWallCommentId(String parentWallCommentId) {
        this.parentWallCommentId = parentWallCommentId;
    }

    public SubComment() {
    }

    /**
     * Sets every field except parentWallCommentId; the full_name argument lands in fullName.
     */
    public SubComment(String cDate, String comment, String cUserId, String wallCommentId, String full_name, String photo, String isLike) {
        this.cDate = cDate;
        this.comment = comment;
        this.cUserId = cUserId;
        this.wallCommentId = wallCommentId;
        this.fullName = full_name;
        this.photo = photo;
        this.isLike = isLike;
    }

    /**
     * The argument order differs from the seven-argument constructor: comment comes first, then
     * user id and date, and wallCommentId, isLike and parentWallCommentId stay null.
     */
    public SubComment(String comment, String user_id, String cdate, String full_name, String photo) {
        this.comment = comment;
        this.cUserId = user_id;
        this.cDate = cdate;
        this.fullName = full_name;
        this.photo = photo;
    }

    public String getCDate() {
        return cDate;
    }

    public void setCDate(String cDate) {
        this.cDate = cDate;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getCUserId() {
        return cUserId;
    }

    public void setCUserId(String cUserId) {
        this.cUserId = cUserId;
    }

    public String getWallCommentId() {
        return wallCommentId;
    }

    public void setWallCommentId(String wallCommentId) {
        this.wallCommentId = wallCommentId;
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

    public String getIsLike() {
        return isLike;
    }

    public void setIsLike(String isLike) {
        this.isLike = isLike;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes seven strings in a fixed order that the Parcel constructor mirrors.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.cDate);
        dest.writeString(this.comment);
        dest.writeString(this.cUserId);
        dest.writeString(this.wallCommentId);
        dest.writeString(this.fullName);
        dest.writeString(this.photo);
        dest.writeString(this.isLike);
    }

    /**
     * Reads back in write order; adding a field means inserting it at the same position in both
     * methods.
     */
    protected SubComment(Parcel in) {
        this.cDate = in.readString();
        this.comment = in.readString();
        this.cUserId = in.readString();
        this.wallCommentId = in.readString();
        this.fullName = in.readString();
        this.photo = in.readString();
        this.isLike = in.readString();
    }

    /**
     * Android calls createFromParcel to rebuild a SubComment and newArray to make typed arrays.
     */
    public static final Creator<SubComment> CREATOR = new Creator<SubComment>() {
        @Override
        public SubComment createFromParcel(Parcel source) {
            return new SubComment(source);
        }

        @Override
        public SubComment[] newArray(int size) {
            return new SubComment[size];
        }
    };
}

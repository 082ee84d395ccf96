/*
 * Represents one wall comment: its author, date, photo, like state and list of replies. It also
 * holds paging state and the adapter, controller, layout manager and RecyclerView used to show
 * those replies. Only the nine content fields are parceled. writeToParcel and the Parcel
 * constructor share one order, with the reply list written as generic values and read back into a
 * fresh list. The paging fields and the view and controller references are not parceled. A rebuilt
 * comment therefore starts with hasMoreData false, pageNumber 0 and every view reference null.
 */
package com.melnevo.android.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnevo.android.controllers.SubCommentController;
import com.melnevo.android.customadapters.SubCommentAdapter;

import java.util.ArrayList;
import java.util.List;

public class CommentModel implements Parcelable {
    private String wallCommentId;
    private String comment;
    private String cUserId;
    private String cDate;
    private String fullName;
    private String photo;
    private String isLike;
    private List<SubComment> subComment = null;

    public boolean isHasMoreData() {
        return hasMoreData;
    }

    public void setHasMoreData(boolean hasMoreData) {
        this.hasMoreData = hasMoreData;
    }

    /**
     * Paging flag for replies, kept separate from isMoreComment, which the full constructor takes
     * as a string. Only isMoreComment survives parceling.
     */
    private boolean hasMoreData = false;
    /**
     * Page counter for loading replies. It starts at 0 and is not parceled.
     */
    private int pageNumber;
    private SubCommentAdapter subCommentAdapter;

    public SubCommentAdapter getSubCommentAdapter() {
        return subCommentAdapter;
    }

    public void setSubCommentAdapter(SubCommentAdapter subCommentAdapter) {
        this.subCommentAdapter = subCommentAdapter;
    }

    public SubCommentController getSubCommentController() {
        return subCommentController;
    }

    public void setSubCommentController(SubCommentController subCommentController) {
        this.subCommentController = subCommentController;
    }

    private SubCommentController subCommentController;

    public LinearLayoutManager getLinearLayoutManager() {
        return linearLayoutManager;
    }

    public void setLinearLayoutManager(LinearLayoutManager linearLayoutManager) {
        this.linearLayoutManager = linearLayoutManager;
    }

    private LinearLayoutManager linearLayoutManager;

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    private RecyclerView recyclerView;
    private String isMoreComment;

    public int getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public CommentModel() {

    }

    /**
     * Short form for a new comment. wallCommentId, isLike, subComment and isMoreComment stay null.
     */
    public CommentModel(String comment, String cUserId, String cDate, String fullName, String photo){
        this.comment = comment;
        this.cUserId = cUserId;
        this.cDate = cDate;
        this.fullName = fullName;
        this.photo = photo;
    }
    /**
     * Stores the reply list as given, without copying it, so later changes to that list show
     * through getSubComment.
     */
    public CommentModel(String wallCommentId, String comment, String cUserId, String cDate, String fullName, String photo, String isLike, List<SubComment> subComment, String isMoreComment) {
        this.wallCommentId = wallCommentId;
        this.comment = comment;
        this.cUserId = cUserId;
        this.cDate = cDate;
        this.fullName = fullName;
        this.photo = photo;

        this.isLike = isLike;
        this.subComment = subComment;
        this.isMoreComment = isMoreComment;
    }

    public String getWallCommentId() {
        return wallCommentId;
    }

    public void setWallCommentId(String wallCommentId) {
        this.wallCommentId = wallCommentId;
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

    public String getCDate() {
        return cDate;
    }

    public void setCDate(String cDate) {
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

    public String getIsLike() {
        return isLike;
    }

    public void setIsLike(String isLike) {
        this.isLike = isLike;
    }

    public List<SubComment> getSubComment() {
        return subComment;
    }

    public void setSubComment(List<SubComment> subComment) {
        this.subComment = subComment;
    }

    public String getIsMoreComment() {
        return isMoreComment;
    }

    public void setIsMoreComment(String isMoreComment) {
        this.isMoreComment = isMoreComment;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.wallCommentId);
        dest.writeString(this.comment);
        dest.writeString(this.cUserId);
        dest.writeString(this.cDate);
        dest.writeString(this.fullName);
        dest.writeString(this.photo);

        dest.writeString(this.isLike);
        // writeList writes each reply as a generic value, so SubComment must be a type that Parcel
        // can write. The Parcel constructor uses SubComment's class loader to rebuild the replies.
        dest.writeList(this.subComment);
        dest.writeString(this.isMoreComment);
    }

    protected CommentModel(Parcel in) {
        this.wallCommentId = in.readString();
        this.comment = in.readString();
        this.cUserId = in.readString();
        this.cDate = in.readString();
        this.fullName = in.readString();
        this.photo = in.readString();
        this.isLike = in.readString();
        // The list is created before readList fills it, so a comment read from a Parcel always has
        // a non-null reply list.
        this.subComment = new ArrayList<>();
        in.readList(this.subComment, SubComment.class.getClassLoader());
        this.isMoreComment = in.readString();
    }

    /**
     * CREATOR is the static field Android looks up to rebuild CommentModel objects and arrays. It
     * delegates to the protected Parcel constructor.
     */
    public static final Parcelable.Creator<CommentModel> CREATOR = new Parcelable.Creator<CommentModel>() {
        @Override
        public CommentModel createFromParcel(Parcel source) {
            return new CommentModel(source);
        }

        @Override
        public CommentModel[] newArray(int size) {
            return new CommentModel[size];
        }
    };
}

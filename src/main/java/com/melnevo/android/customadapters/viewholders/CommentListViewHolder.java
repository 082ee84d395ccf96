/*
 * Caches the child views of one comment row so an adapter can bind photo, name, text, time, reply
 * and like controls without repeated lookups. The row includes a nested RecyclerView for its
 * sub-comments. No listeners or state are attached here.
 */
package com.melnevo.android.customadapters.viewholders;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.melnevo.android.R;
import com.melnevo.android.customviews.CustomBtn;
import com.melnevo.android.customviews.CustomImageView;
import com.melnevo.android.customviews.CustomTextView;

public class CommentListViewHolder extends RecyclerView.ViewHolder {

    public ImageView civPhoto;
    public CustomTextView ctvUserName;
    public CustomTextView ctvComment;
    public CustomTextView ctvTime;
    public CustomBtn ctvReply;
    public CustomImageView civLikeComment;
    /**
     * Like any RecyclerView, it shows nothing until the binder gives it a layout manager and an
     * adapter for this comment's replies.
     */
    public RecyclerView rvSubComments;

    public CommentListViewHolder(View itemView) {
        super(itemView);

        civPhoto = itemView.findViewById(R.id.civ_photo);
        ctvUserName = itemView.findViewById(R.id.ctv_user_name);
        ctvComment = itemView.findViewById(R.id.ctv_comment);
        ctvTime = itemView.findViewById(R.id.ctv_time);
        ctvReply = itemView.findViewById(R.id.ctv_reply);
        civLikeComment = itemView.findViewById(R.id.civ_like_comment);
        rvSubComments = itemView.findViewById(R.id.rv_sub_comment);
    }
}

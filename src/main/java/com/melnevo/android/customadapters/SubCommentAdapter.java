/*
 * A RecyclerView adapter that lists the replies to one comment beneath a header row. Position 0
 * always holds a placeholder entry that binds to a header view holder, and later positions hold
 * replies. addAll puts each new page of replies ahead of those already loaded and refreshes the
 * header's more-data flag from the comment model. A reply click sends the comment, the reply and
 * both positions through SetReply, and a like click flips the reply's flag locally. The subComment
 * field is shared: binding, clicks, addAll and header clicks all overwrite it, and
 * getLastVisibleElement returns its index in the list.
 */
package com.melnevo.android.customadapters;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.melnevo.android.R;
import com.melnevo.android.controllers.interfaces.OnClickHeader;
import com.melnevo.android.controllers.interfaces.SetReply;
import com.melnevo.android.customadapters.viewholders.CommentListViewHolder;
import com.melnevo.android.customadapters.viewholders.SubCommentHeaderViewHolder;
import com.melnevo.android.models.CommentModel;
import com.melnevo.android.models.SubComment;
import com.melnevo.android.utils.GetDateTimeForDisplay;
import com.melnevo.android.utils.Methods;
import com.melnevo.android.utils.SharedPreferencesKey;

import java.util.ArrayList;
import java.util.List;

public class SubCommentAdapter extends RecyclerView.Adapter implements OnClickHeader {

    public CommentModel commentModel;
    public List<SubComment> subCommentList;
    public int lastVisibleElement;
    /**
     * Last reply that was bound, clicked or marked by addAll or a header click; it is overwritten
     * on each of these events.
     */
    public SubComment subComment;
    /**
     * Position of the parent comment, handed back unchanged with every reply click.
     */
    private int commentPos;
    Activity activity;
    private SetReply setReply;
    private GetDateTimeForDisplay dateTimeForDisplay;
    private SubCommentHeaderViewHolder subCommentHeaderViewHolder;
    private boolean hasMoreData = false;
    private SharedPreferencesKey sharedPreferencesKey;
    private String wallCommentId;

    /**
     * The list starts empty, so nothing shows until addAll inserts the header placeholder.
     */
    public SubCommentAdapter(Activity activity, CommentModel commentModel, int commentPos, SetReply setReply) {
        this.commentModel = commentModel;
        this.subCommentList = new ArrayList<>();
        this.activity = activity;
        this.setReply = setReply;
        sharedPreferencesKey = new SharedPreferencesKey(activity);
        wallCommentId = commentModel.getWallCommentId();
        dateTimeForDisplay = new GetDateTimeForDisplay();
        this.commentPos = commentPos;
    }

    public boolean isHasMoreData() {
        return hasMoreData;
    }

    public void setHasMoreData(boolean hasMoreData) {
        this.hasMoreData = hasMoreData;
    }

    public List<SubComment> getSubCommentList() {
        return subCommentList;
    }

    public void setSubCommentList(List<SubComment> subCommentList) {
        this.subCommentList = subCommentList;
    }

    public void clearListData() {
        this.subCommentList.clear();
    }

    public int getLastVisibleElement() {
        // Returns -1 when subComment is null or no longer in the list.
        return subCommentList.indexOf(getSubComment());
    }

    public void setLastVisibleElement(int lastVisibleElement) {
        this.lastVisibleElement = lastVisibleElement;
    }

    public SubComment getSubComment() {
        return subComment;
    }

    public void setSubComment(SubComment subComment) {
        this.subComment = subComment;
    }

    public void addAll(int currentPageNumber, List<SubComment> data) {
        // Drops the old header placeholder so the list keeps exactly one entry at index 0.
        if (subCommentList.size() > 0) {
            subCommentList.remove(0);
            notifyDataSetChanged();
        }

        // Example: list [P, a, b] and data [x, y] become [x, y, a, b] here, then [P, x, y, a, b]
        // after the next line.
        subCommentList.addAll(0, data);
        //Add a placeholder item as first in the list; position 0 is bound to the header view.
        subCommentList.add(0, new SubComment());

        // The flag is copied from the model, so the caller must update the model before calling
        // this.
        hasMoreData = commentModel.isHasMoreData();

        // The header holder exists only after its first onCreateViewHolder; until then the new
        // flag reaches the header when that holder is built.
        if (subCommentHeaderViewHolder != null)
            subCommentHeaderViewHolder.updateHeader(activity, hasMoreData);


        // In the example above this marks y, which sits at index 2 after the insert.
        if (data.size() > 0)
            setSubComment(data.get(data.size() - 1));

        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View header = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_header_comment_reply, parent, false);
            // The header gets the current more-data flag and a 40 dp size converted to pixels.
            subCommentHeaderViewHolder = new SubCommentHeaderViewHolder(activity, commentModel, header, hasMoreData, Methods.getIntFromDp(activity, 40.0F));
            subCommentHeaderViewHolder.setOnClickHeader(this);
            return subCommentHeaderViewHolder;
        } else if (viewType == 1) {
            View subCommentItemLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wall_subcomment, parent, false);
            return new CommentListViewHolder(subCommentItemLayout);
        } else
            return null;

    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // A list of size 1 holds only the placeholder, meaning no replies are loaded.
        if (position == 0) {
            if (subCommentList.size() == 1)
                sendCallback();
        } else if (holder instanceof CommentListViewHolder) {

            // Each bind overwrites the shared subComment field.
            this.subComment = subCommentList.get(position);
            final CommentListViewHolder subCommentListViewHolder = (CommentListViewHolder) holder;

            if (position != 0) {

                // Replies without a full name are left unbound.
                if (subComment != null && subComment.getFullName() != null) {
                    setTags(subCommentListViewHolder, subComment, position);
                    bindData(subCommentListViewHolder, subComment, position);
                    setListeners(subCommentListViewHolder, subComment, position);
                }
            }
        }

    }

    private void setTags(CommentListViewHolder subCommentListViewHolder, SubComment subComment, int position) {
        // The reply view carries the SubComment object and the like view carries the adapter
        // position; the click handlers read these tags back, and re-tagging on every bind keeps a
        // recycled holder pointing at its current row.
        subCommentListViewHolder.ctvReply.setTag(subComment);
        subCommentListViewHolder.civLikeComment.setTag(position);
    }

    private void bindData(final CommentListViewHolder subCommentListViewHolder, SubComment subComment, int position) {
        subCommentListViewHolder.ctvComment.setText(subComment.getComment());
        subCommentListViewHolder.ctvUserName.setText(subComment.getFullName());
        // The date string is parsed with the given pattern and turned into a relative display
        // text.
        subCommentListViewHolder.ctvTime.setText(dateTimeForDisplay.getPastDisplayDate(subComment.getCDate(), "yyyy-MM-dd HH:mm:ss", dateTimeForDisplay.normal).trim());
        //Load the photo
        Glide.with(activity).load(subComment.getPhoto()).asBitmap().placeholder(ContextCompat.getDrawable(activity, R.drawable.user_default)).centerCrop().into(new BitmapImageViewTarget(subCommentListViewHolder.civPhoto) {

            // Replaces Glide's plain bitmap with a circular drawable of the same image.
            @Override
            protected void setResource(Bitmap resource) {
                RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(activity.getResources(), resource);
                circularBitmapDrawable.setCircular(true);
                subCommentListViewHolder.civPhoto.setImageDrawable(circularBitmapDrawable);
            }
        });


        // "1" means liked, compared ignoring case; any other value shows the icon unselected.
        if (subComment.getIsLike().equalsIgnoreCase("1"))
            subCommentListViewHolder.civLikeComment.setSelected(true);
        else
            subCommentListViewHolder.civLikeComment.setSelected(false);

    }

    private void sendCallback() {
    }

    private void setListeners(final CommentListViewHolder subCommentListViewHolder, SubComment subComment, int position) {
        setOnReplyClickListener(subCommentListViewHolder);
        setOnCivLikeClickListener(subCommentListViewHolder);
    }


    private void setOnReplyClickListener(final CommentListViewHolder subCommentListViewHolder) {
        subCommentListViewHolder.ctvReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subComment = (SubComment) v.getTag();
                // indexOf matches by equals, so the position passed on is the reply's current list
                // index.
                final int posOfSubComment = subCommentList.indexOf(subComment);
                setReply.replyData(commentModel, subComment, commentPos, posOfSubComment);
            }
        });
    }

    private void setOnCivLikeClickListener(final CommentListViewHolder subCommentListViewHolder) {
        subCommentListViewHolder.civLikeComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag was stored as an Integer by setTags and is unboxed here.
                final int position = (int) view.getTag();
                subComment = subCommentList.get(position);
                // The like toggles only in memory; no request is sent in this code.
                subComment.setIsLike(subComment.getIsLike().equalsIgnoreCase("1") ? ("0") : ("1"));
                // Redraws every row so the icon's selected state follows the new flag.
                notifyDataSetChanged();
            }
        });
    }


    public CommentModel getElementToUpdate(CommentModel commentModel) {
        return commentModel;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the header, 2 a null entry and 1 a normal reply.
        if (position == 0)
            return 0;
        else if (subCommentList.get(position) == null)
            return 2;
        else
            return 1;
    }

    @Override
    public int getItemCount() {
        // The count includes the header placeholder, so three replies give four items.
        return subCommentList.size();
    }

    @Override
    public void onClickHeader(CommentModel commentModel) {
        // Closes the keyboard before the header action takes effect.
        Methods.hideSoftInput(activity);
        setElementToUpdate(commentModel);
        // Index 1 is the first reply after the header, so at least one reply must be loaded or
        // this throws.
        setSubComment(subCommentList.get(1));
    }

    private void setElementToUpdate(CommentModel commentModel) {
        this.commentModel = commentModel;
    }

}

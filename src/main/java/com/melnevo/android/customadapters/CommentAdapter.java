/*
 * Drives a RecyclerView of wall comments in which row 0 is a placeholder header CommentModel and
 * every other row embeds its own nested list of replies. Pages arrive through addAll or
 * addMainComment. These clear the list on page 1, or otherwise drop the old header; they then
 * prepend the new comments and re-insert the header, so later pages stack above earlier ones.
 * Binding a row builds a SubCommentAdapter and SubCommentController and stores them on that row's
 * CommentModel, where list, getMoreReplies and replyData find them again. The commentModel field
 * is shared state written by binding, clicks, addHeader and onClickHeader, and read by
 * getLastVisibleElement.
 */
package com.melnevo.android.customadapters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.melnevo.android.R;
import com.melnevo.android.controllers.SubCommentController;
import com.melnevo.android.controllers.interfaces.OnClickHeader;
import com.melnevo.android.controllers.interfaces.OnOffsetListener;
import com.melnevo.android.controllers.interfaces.OnResponseListener;
import com.melnevo.android.controllers.interfaces.SetReply;
import com.melnevo.android.customadapters.viewholders.CommentHeaderViewHolder;
import com.melnevo.android.customadapters.viewholders.CommentListViewHolder;
import com.melnevo.android.models.CommentModel;
import com.melnevo.android.models.SubComment;
import com.melnevo.android.utils.GetDateTimeForDisplay;
import com.melnevo.android.utils.IntentKeys;
import com.melnevo.android.utils.Methods;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own header-click, reply-page and reply-tap listener, so each nested
 * SubCommentAdapter and SubCommentController can be handed this adapter and report back here.
 */
public class CommentAdapter extends RecyclerView.Adapter
        implements OnClickHeader, OnResponseListener, SetReply {

    /**
     * Kept once the header row has been created so addHeader can push a new hasMoreData value into
     * it; null until onCreateViewHolder builds the header.
     */
    private CommentHeaderViewHolder commentHeaderViewHolder;
    /**
     * Index 0 holds the header placeholder and real comments start at index 1; every add and
     * remove method mutates this list in place.
     */
    private List<CommentModel> commentList;
    private Activity activity;
    /**
     * Refers to the SubCommentAdapter built by the most recent row bind, so addReply directly
     * notifies only that one.
     */
    private SubCommentAdapter subCommentAdapter;
    private final SetReply setReply;
    private final OnOffsetListener onOffsetListener;
    private final GetDateTimeForDisplay dateTimeForDisplay;
    /**
     * Shared current comment: overwritten by each row bind, reply or like tap, by addHeader (last
     * element) and by onClickHeader (index 1).
     */
    private CommentModel commentModel;
    /**
     * Set by addHeader: true once the list holds 20 or more comments (a full page).
     */
    private boolean hasMoreData = false;
    private int lastVisibleElement;

    public List<CommentModel> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<CommentModel> commentList) {
        this.commentList = commentList;
    }

    /**
     * Returns -1 when the current model is not in the list, for example after clearAllData emptied
     * it.
     */
    public int getLastVisibleElement() {
        return commentList.indexOf(getCommentModel());
    }

    public void setLastVisibleElement(int lastVisibleElement) {
        this.lastVisibleElement = lastVisibleElement;
    }

    private CommentModel getCommentModel() {
        return commentModel;
    }

    private void setCommentModel(CommentModel commentModel1) {
        commentModel = commentModel1;
    }

    /**
     * Default constructor
     *
     * @param activity     {@link Activity} context interface.
     * @param commentList  {@link CommentModel} mainCommentData object.
     * @param onOffsetListener {@link OnOffsetListener} onOffsetChange parent recyclerView listener.
     */
    public CommentAdapter(Activity activity, List<CommentModel> commentList, SetReply setReply, String wallPostId, OnOffsetListener onOffsetListener) {

        //Initializing all variables.
        this.commentList = commentList;
        this.activity = activity;
        this.setReply = setReply;

        //Helper class for date, time.
        dateTimeForDisplay = new GetDateTimeForDisplay();

        this.onOffsetListener = onOffsetListener;
    }


    /**
     * A method to bind two list in one and add on top.
     *
     * @param list
     */
    public void addAll(int pageNumber, List<CommentModel> list) {

        // Example: 21 entries (header plus 20 comments) and a page-2 list of 5 gives 5 + 20 + a
        // new header = 26 entries, with the new page above the old comments.
        removeHeader(pageNumber);

        this.commentList.addAll(0, list);

        // Re-adding the header after the insert puts it back at index 0 and recomputes hasMoreData
        // from the new size.
        addHeader();

        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        //Checking ViewType for creating viewHolder.
        if (viewType == 0) {

            /*inflate layout*/
            View viewRow = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_header_comment_reply, viewGroup, false);

            // The header receives hasMoreData as it stands when the view is first created; later
            // changes reach it through updateHeader in addHeader.
            commentHeaderViewHolder = new CommentHeaderViewHolder(activity, viewRow, hasMoreData);
            commentHeaderViewHolder.setOnClickHeader(this);



            return commentHeaderViewHolder;
        } else if (viewType == 1) {
            View viewRow = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_wall_comment, viewGroup, false);

            /*get view holder item*/
            return new CommentListViewHolder(viewRow);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Row 0 is the header placeholder and has nothing to bind; sendCallback runs only when the
        // header is the sole entry.
        if (position == 0) {
            if (commentList.size() == 1) {
                sendCallback();
            }
            return;
        }

        if (holder instanceof CommentListViewHolder) {
            // Binding also records this row's model as the shared current comment.
            commentModel = commentList.get(position);

            CommentListViewHolder commentListViewHolder = (CommentListViewHolder) holder;

            if (position != 0) {
                // Only models with a full name are bound. setTags must run before bindData because
                // setRvSubComment reads the nested list's tag back as the row position.
                if (commentModel != null && commentModel.getFullName() != null) {

                    /*Setting tags*/
                    setTags(commentListViewHolder, commentModel, position);

                    /*Binding Data to every view*/
                    bindData(commentListViewHolder, position);
                    /*Setting up click listeners*/
                    setListeners(commentListViewHolder, commentModel, position);

                }
            }
        }
    }

    /**
     * A method to set up tags of the views.
     *
     * @param commentListViewHolder
     * @param position
     */
    private void setTags(CommentListViewHolder commentListViewHolder, CommentModel commentModel, int position) {

        //setting tags.
        commentListViewHolder.ctvReply.setTag(commentModel);
        // Both position tags are read back later: the like listener uses the first to find its
        // comment, and setRvSubComment passes the second to the controller.
        commentListViewHolder.civLikeComment.setTag(position);
        commentListViewHolder.rvSubComments.setTag(position);
    }

    private void bindData(CommentListViewHolder commentListViewHolder, int position) {

        //getting data on the basis of position.
        CommentModel commentModel = commentList.get(position);

        /*Set Data*/
        commentListViewHolder.ctvComment.setText(commentModel.getComment());
        commentListViewHolder.ctvUserName.setText(commentModel.getFullName());
        commentListViewHolder.ctvTime.setText(dateTimeForDisplay.getPastDisplayDate(commentModel.getCDate(), "yyyy-MM-dd HH:mm:ss", dateTimeForDisplay.normal).trim());
        // Loads the avatar as a bitmap with the default-user placeholder and wraps the loaded
        // result in a circular RoundedBitmapDrawable.
        Glide.with(activity).load(commentModel.getPhoto()).asBitmap().placeholder(ContextCompat.getDrawable(activity, R.drawable.user_default)).centerCrop().into(
                new BitmapImageViewTarget(commentListViewHolder.civPhoto) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(activity.getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        commentListViewHolder.civPhoto.setImageDrawable(circularBitmapDrawable);
                    }
                }
        );


        // Both branches set the state explicitly because recycled holders keep the selection from
        // their previous row; only a case-insensitive "1" counts as liked.
        if (commentModel.getIsLike() != null && commentModel.getIsLike().equalsIgnoreCase("1")) {
            commentListViewHolder.civLikeComment.setSelected(true);
        }else{
            commentListViewHolder.civLikeComment.setSelected(false);
        }



        //Setting up sub comments.
        setUpSubComments(commentListViewHolder, commentModel);
    }

    private void setListeners(final CommentListViewHolder commentListViewHolder, final CommentModel commentModel, int position) {

        //Click listener of reply text view.
        setOnReplyClickListener(commentListViewHolder);

        //Click listener of like comment.
        setOnCivLikeClickListener(commentListViewHolder);
    }

    private void setUpSubComments(CommentListViewHolder commentListViewHolder, CommentModel commentModel) {

        // Any non-null reply list, even an empty one, gets a visible nested list; only a null list
        // hides it (8 is View.GONE).
        if (commentModel.getSubComment() != null) {
            if (commentModel.getSubComment().size() > 0) {

                setRvSubComment(commentListViewHolder, commentModel);
            } else {

                setRvSubComment(commentListViewHolder, commentModel);
            }
        } else {
            commentListViewHolder.rvSubComments.setVisibility(8);
        }
    }

    private void setRvSubComment(CommentListViewHolder commentListViewHolder, CommentModel commentModel) {

        // getIsMoreComment must be non-null here, and only "1" marks that more replies can be
        // fetched.
        commentModel.setHasMoreData(commentModel.getIsMoreComment().equalsIgnoreCase("1"));
        commentListViewHolder.rvSubComments.setVisibility(View.VISIBLE);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        commentListViewHolder.rvSubComments.setLayoutManager(linearLayoutManager);
        int position = commentList.indexOf(commentModel);
        // A fresh SubCommentAdapter is built on every bind and given this adapter as its SetReply,
        // so reply taps in the nested list come back through replyData.
        subCommentAdapter = new SubCommentAdapter(activity, commentModel, position, CommentAdapter.this);

        commentListViewHolder.rvSubComments.setHasFixedSize(true);
        commentListViewHolder.rvSubComments.setItemViewCacheSize(20);

        //Setting sub comment adapter
        commentListViewHolder.rvSubComments.setAdapter(subCommentAdapter);

        subCommentAdapter.addAll(1, commentModel.getSubComment());
        // The controller gets the row position from the tag written by setTags and this adapter as
        // its listener.
        SubCommentController subCommentController = new SubCommentController(activity, commentModel, (int) commentListViewHolder.rvSubComments.getTag(), CommentAdapter.this);

        // A non-zero page number means reply pages were already loaded for this comment; copying
        // it and hasMoreData back keeps that paging state across rebinds.
        if (commentModel.getPageNumber() != 0) {
            subCommentController.setPageNumber(commentModel.getPageNumber());
            subCommentAdapter.setHasMoreData(commentModel.isHasMoreData());
        }


        // Storing these on the model lets replyData reach the nested RecyclerView and
        // getMoreReplies reach the controller without needing the holder.
        commentModel.setLinearLayoutManager(linearLayoutManager);
        commentModel.setSubCommentAdapter(subCommentAdapter);
        commentModel.setRecyclerView(commentListViewHolder.rvSubComments);
        commentModel.setSubCommentController(subCommentController);
    }

    private void setSubComment(CommentModel commentModel, CommentListViewHolder commentListViewHolder, int position) {
        if (commentModel.getSubCommentAdapter() == null) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
            commentListViewHolder.rvSubComments.setLayoutManager(linearLayoutManager);
            subCommentAdapter = new SubCommentAdapter(activity, commentModel, position, CommentAdapter.this);

            commentListViewHolder.rvSubComments.setHasFixedSize(true);
            commentListViewHolder.rvSubComments.setItemViewCacheSize(20);

            //Setting sub comment adapter
            commentListViewHolder.rvSubComments.setAdapter(subCommentAdapter);
            subCommentAdapter.addAll(1, this.commentModel.getSubComment());
            SubCommentController subCommentController = new SubCommentController(activity, this.commentModel, (int) commentListViewHolder.rvSubComments.getTag(), CommentAdapter.this);

            commentModel.setLinearLayoutManager(linearLayoutManager);
            commentModel.setSubCommentAdapter(subCommentAdapter);
            commentModel.setRecyclerView(commentListViewHolder.rvSubComments);
            commentModel.setSubCommentController(subCommentController);
        }
    }

    private void setOnReplyClickListener(final CommentListViewHolder commentListViewHolder) {
        commentListViewHolder.ctvReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reply view's tag holds the CommentModel itself, so its index is looked up
                // with indexOf rather than read from a position tag.
                final CommentModel tagCommentModel = (CommentModel) v.getTag();
                commentModel = tagCommentModel;
                int commentIndex = commentList.indexOf(tagCommentModel);
                // A top-level reply resets the parent offset to 0 and forwards null as the sub
                // comment and 0 as the second position.
                onOffsetListener.onOffsetChange(0);

                setReply.replyData(commentModel, null, commentIndex, 0);
            }
        });
    }

    private void setOnCivLikeClickListener(CommentListViewHolder commentListViewHolder) {

        commentListViewHolder.civLikeComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The toggle flips "1" to "0" and any other value, null included, to "1". It
                // changes only the local model, then rebinds every row so the selected state
                // follows.
                int position = (int) v.getTag();
                commentModel = commentList.get(position);
                commentModel.setIsLike("1".equalsIgnoreCase(commentModel.getIsLike()) ? "0" : "1");
                notifyDataSetChanged();

            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // 0 for the header at index 0, 2 for a null entry, and 1 for a comment row.
        return position == 0 ? 0 : commentList.get(position) == null ? 2 : 1;
    }

    /* Returns the itemCount of the array size */
    @Override
    public int getItemCount() {
        return commentList.size();
    }

    @Override
    public void onClickHeader(CommentModel comment) {
        Methods.hideSoftInput(activity);

        // Index 1 is the first real comment below the header; the list needs at least two entries
        // here, or get throws.
        setCommentModel(commentList.get(1));
    }

    @Override
    public void list(List list, int pageNumber, Intent intent) {
        // The intent's tag-position extra (default 0) says which comment row this page of replies
        // belongs to.
        int positionTag = intent.getIntExtra(IntentKeys.sTagPosition, 0);
        commentModel = commentList.get(positionTag);
        commentModel.setPageNumber(pageNumber);
        List<SubComment> subComments = commentModel.getSubComment();
        // Older replies are prepended ahead of those already shown; getSubComment must be non-null
        // here.
        subComments.addAll(0, list);
        commentModel.setSubComment(subComments);
        // A full page means more may exist: 20 replies set hasMoreData true and "1", while 7
        // replies set false and "2".
        if (list.size() >= 20) {
            commentModel.setHasMoreData(true);
            commentModel.setIsMoreComment("1");
        } else {
            commentModel.setHasMoreData(false);
            commentModel.setIsMoreComment("2");
        }
        notifyDataSetChanged();
    }

    /**
     * Appends the new reply at the end, creating the list when absent; the full rebind below
     * refreshes rows the last-built sub-comment adapter does not cover.
     */
    public void addReply(CommentModel commentData, SubComment subComment) {
        List<SubComment> subComments = commentData.getSubComment();
        if (subComments == null) {
            subComments = new ArrayList<>();
        }
        subComments.add(subComment);
        commentData.setSubComment(subComments);
        if (subCommentAdapter != null) {
            subCommentAdapter.notifyDataSetChanged();
        }
        notifyDataSetChanged();
    }

    @Override
    public void replyData(CommentModel commentData, SubComment subCommentData, int position, int position1) {

        // The tapped reply's top edge inside the nested list becomes the parent offset; the view
        // at position1 must be laid out, or findViewByPosition returns null.
        float scrollY = commentData.getRecyclerView().getLayoutManager().findViewByPosition(position1).getTop();
        onOffsetListener.onOffsetChange(scrollY);
        setReply.replyData(commentData, subCommentData, position, position1);
    }

    public void getMoreReplies(CommentModel commentModel) {
        /*get position*/
        int tagPosition = commentList.indexOf(commentModel);
        // The model must be in the list, since indexOf returns -1 otherwise and get would throw.
        CommentModel commentModel1 = commentList.get(tagPosition);

        if (commentModel1.getPageNumber() != 0) {
            commentModel1.getSubCommentController().setPageNumber(commentModel1.getPageNumber());
        }

        // Uses the controller stored by setRvSubComment, so the row must have been bound at least
        // once before more replies can be requested.
        commentModel1.getSubCommentController().getData(commentModel1.getWallCommentId(), false);

    }

    /**
     * Empty interface callbacks: these responses leave the comment list unchanged.
     */
    @Override
    public void noDataFound() {

    }

    @Override
    public void noSearchResultFound() {

    }

    @Override
    public void noMoreData() {

    }

    /**
     * Removes the header placeholder as well, so getItemCount drops to 0.
     */
    public void clearAllData() {
        commentList.clear();
        notifyDataSetChanged();
    }


    /**
     * With pageNumber 1 this clears every existing comment, leaving only the new one plus the
     * header; otherwise the comment is inserted above the existing ones.
     */
    public void addMainComment(int pageNumber, CommentModel commentModel1) {
        removeHeader(pageNumber);

        commentList.add(0, commentModel1);

        addHeader();

        notifyDataSetChanged();
    }

    /**
     * Page 1 means a fresh load, so everything goes; for any other page, index 0 is taken to be
     * the header and removed.
     */
    private void removeHeader(int pageNumber1) {
        if (pageNumber1 == 1) {
            commentList.clear();
        } else {
            if (commentList.size() > 0) {
                commentList.remove(0);
                // This refresh fires before the caller inserts the new items, and the caller
                // notifies again afterwards.
                notifyDataSetChanged();
            }
        }
    }

    /**
     * The header is not counted in the threshold: 20 comments plus the header gives 21 and sets
     * hasMoreData; 19 comments do not.
     */
    private void addHeader() {
        //add empty object on the top.
        commentList.add(0, new CommentModel());

        //check pagination more data or not.
        hasMoreData = commentList.size() > 20;
        if (commentHeaderViewHolder != null) {
            commentHeaderViewHolder.updateHeader(activity, hasMoreData);
        }
        if (commentList.size() > 0) {
            // The last element becomes the shared current model, so getLastVisibleElement returns
            // size - 1 right after this call.
            CommentModel commentModel = commentList.get(commentList.size() - 1);
            setCommentModel(commentModel);
        }
        Log.e("finalListSize: ", String.valueOf(commentList.size()));
    }

    /**
     * Empty: binding the header when it is the only entry calls this, and nothing happens.
     */
    private void sendCallback() {
    }
}

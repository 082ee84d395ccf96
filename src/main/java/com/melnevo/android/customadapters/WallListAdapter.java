/*
 * Shows a feed of wall posts in a RecyclerView, switching between skeleton placeholders, real post
 * rows and a trailing loading row according to the shared type field and to null entries in the
 * list. Each bound post row gets its position stored as a tag on its tappable views, and the click
 * listeners read that tag back to find the post. Like toggles go through WallLikeController, which
 * reports back through getData or onEventFail, and both redraw the list. Share taps open a share
 * intent and then raise the share count through ShareCountController. The wallModel field is
 * scratch state that binding, clicks and callbacks all overwrite.
 */
package com.melnevo.android.customadapters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.melnevo.android.R;
import com.melnevo.android.api.APICallHandler.Result;
import com.melnevo.android.api.Handler.APIResponse;
import com.melnevo.android.controllers.ShareCountController;
import com.melnevo.android.controllers.WallLikeController;
import com.melnevo.android.controllers.interfaces.Callbacks;
import com.melnevo.android.controllers.interfaces.OnGetDataListener;
import com.melnevo.android.customadapters.AppAdapter.AppCustomAdapter;
import com.melnevo.android.customviews.CustomImageView;
import com.melnevo.android.customviews.CustomRoundImageView;
import com.melnevo.android.customviews.CustomTextView;
import com.melnevo.android.customviews.ViewHolder.BottomLoadingViewHolder;
import com.melnevo.android.customviews.ViewHolder.ViewHolderLoading;
import com.melnevo.android.models.PhotosVideo;
import com.melnevo.android.models.WallModel;
import com.melnevo.android.ui.activities.LoginSignupScreen;
import com.melnevo.android.ui.activities.WallCommentScreen;
import com.melnevo.android.ui.fragments.WallFragment;
import com.melnevo.android.utils.ConvertDateTimeFormate;
import com.melnevo.android.utils.CustomToastMessage;
import com.melnevo.android.utils.ImplicitIntent;
import com.melnevo.android.utils.IntentKeys;
import com.melnevo.android.utils.Validate;
import com.like.LikeButton;
import com.like.OnLikeListener;

import java.util.ArrayList;
import java.util.List;

public class WallListAdapter extends AppCustomAdapter implements OnGetDataListener, Callbacks.OnEventFailListener {

    /**
     * Backing data; a null entry stands for the bottom loading row, and the list may be the same
     * object passed to addAll.
     */
    private List<WallModel> wallModelList;
    /**
     * Scratch post reference reused by binding, click handlers and getData, so its value only
     * means something right after it is assigned.
     */
    private WallModel wallModel;
    private Activity activity;
    private WallLikeController wallLikeController;
    /**
     * Compared with WallFragment's simple name in the row holder to decide whether the options
     * icon is shown.
     */
    private String className;
    // 1 = bottom loading, 2 = wall item, 3 = skeleton loading
    private int type = 3;

    /**
     * Registers itself as both the success listener and the failure listener of the like
     * controller, so every like request ends in a redraw.
     */
    public WallListAdapter(Activity activity, String className) {
        this.activity = activity;
        this.className = className;
        wallLikeController = new WallLikeController(activity, this);
        wallLikeController.setOnEventFailListener(this);
    }

    /**
     * Counts the real list, including a null loader entry, unlike getItemCount, which reports 20
     * while skeletons are shown.
     */
    public int getListSize() {
        return wallModelList != null ? wallModelList.size() : 0;
    }

    public List<WallModel> getWallModelList() {
        return wallModelList;
    }

    public void setWallModelList(List<WallModel> wallModelList) {
        this.wallModelList = wallModelList;
    }

    /**
     * The first call after skeleton mode swaps in the given list; later calls drop the loader row
     * and append, as in paging.
     */
    public void addAll(List<WallModel> list) {
        if (type == 3) {
            type = 2;
            // A null first page becomes an empty list, so later appends and getItemCount never see
            // a null list.
            if (list != null) this.wallModelList = list;
            else this.wallModelList = new ArrayList<>();
        } else {
            // In paged mode a null page replaces everything loaded so far with an empty list.
            if (list == null) this.wallModelList = new ArrayList<>();
            else {
                // Runs before the append so the null loader entry does not end up between the old
                // and new posts.
                removeLoadMore();
                this.wallModelList.addAll(list);
            }
        }
        // Hands the current list to the base class each time, because the first branch may have
        // replaced the list object.
        registerList(wallModelList);
        notifyDataSetChanged();
    }

    /**
     * Leaves type unchanged, so in skeleton mode the 20 placeholders stay visible even with an
     * empty list.
     */
    public void clearData() {
        if (wallModelList != null) this.wallModelList.clear();
        else this.wallModelList = new ArrayList<>();
        notifyDataSetChanged();
    }

    @Override
    public void addLoadMore() {
        addBottomProgress();
    }

    @Override
    public void removeLoadMore() {
        removeBottomProgress();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View types follow the type field's numbering; anything other than 2 or 3 gets the bottom
        // loading holder.
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == 2) {
            View view = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.item_wall, parent, false);
            viewHolder = new ViewHolderRestaurantList(view);
        } else if (viewType == 3) {
            View view = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.item_wall_loding, parent, false);
            viewHolder = new ViewHolderLoading(view);
        } else {
            View view = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.layout_loading_item, parent, false);
            viewHolder = new BottomLoadingViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Skeleton and loader holders carry no data, so only post rows are bound.
        if (holder instanceof ViewHolderRestaurantList) {
            final ViewHolderRestaurantList viewHolder = (ViewHolderRestaurantList) holder;

            setTags(viewHolder, position);

            bindData(viewHolder, position);

            setOnViewClickListener(viewHolder);
        }
    }

    private void setTags(final ViewHolderRestaurantList viewHolder, final int position) {
        // Tags hold the adapter position at bind time; each click handler casts the tag back to an
        // int to index wallModelList.
        viewHolder.itemView.setTag(position);
        wallModel = wallModelList.get(position);

        //for like,comment,share
        viewHolder.ctvComment.setTag(position);
        viewHolder.tvLike.setTag(position);
        viewHolder.ctvShare.setTag(position);
        viewHolder.likeButton.setTag(position);
        viewHolder.civComment.setTag(position);
        viewHolder.civShare.setTag(position);
        viewHolder.layoutLike.setTag(position);
        viewHolder.layoutComment.setTag(position);
        viewHolder.layoutShare.setTag(position);

        //for options
        viewHolder.civOptions.setTag(position);
    }

    private void bindData(final ViewHolderRestaurantList viewHolder, final int position) {

        wallModel = wallModelList.get(position);

        setOutletImage(viewHolder, wallModel);

        viewHolder.tvTitle.setText(wallModel.getOutletName());

        viewHolder.tvDes.setText(wallModel.getDescription());

        setLikes(wallModel, viewHolder);

        viewHolder.ctvComment.setText(wallModel.getWallCommentCount());

        viewHolder.ctvShare.setText(wallModel.getWallShareCount());

        // Parses the stored timestamp as UTC in the first pattern and formats it in local time
        // with the second, such as day, short month, year and 12-hour time.
        viewHolder.tvHours.setText(ConvertDateTimeFormate.convertUTCToLocalDate(
                wallModel.getMDate(),
                "yyyy-MM-dd HH:mm:ss",
                "dd MMM yyyy, hh:mm a"));

        setMediaList(wallModel, viewHolder);

    }

    private void setOnViewClickListener(final ViewHolderRestaurantList viewHolder) {

        //set onclick comment,like,share
        setOnCommentClickListener(viewHolder);
        setOnLikeClickListener(viewHolder);
        setOnOptionsClickListener(viewHolder);
        setOnShareClickListener(viewHolder);
    }

    /*
    * set outlet Image
    * */
    private void setOutletImage(final ViewHolderRestaurantList viewHolder, WallModel wallModel) {
        // Glide loads the photo as a bitmap with a default avatar placeholder, and the overridden
        // setResource wraps the result in a circular drawable before it reaches the image view.
        Glide.with(activity)
                .load(wallModel.getOutletPhoto())
                .asBitmap()
                .placeholder(ContextCompat.getDrawable(activity, R.drawable.user_default))
                .centerCrop()
                .into(new BitmapImageViewTarget(viewHolder.ivPhoto) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable bp = RoundedBitmapDrawableFactory.create(activity.getResources(), resource);
                        bp.setCircular(true);
                        viewHolder.ivPhoto.setImageDrawable(bp);
                    }
                });
    }

    /*
    * set likes
    * */
    private void setLikes(WallModel wallModel, ViewHolderRestaurantList viewHolder) {

        // Counts are stored as strings and shown as they are.
        viewHolder.tvLike.setText(wallModel.getWallLikeCount());

        // Only the string "1", in any case, counts as liked; anything else, including "0", shows
        // the button unliked.
        if (wallModel.getIsLike().equalsIgnoreCase("1")) {
            viewHolder.likeButton.setLiked(true);
        } else {
            viewHolder.likeButton.setLiked(false);
        }
    }

    /*
    * get media list
    * set video or images.
    * */
    private void setMediaList(WallModel wallModel, ViewHolderRestaurantList viewHolder) {

        List<PhotosVideo> photosVideos = wallModel.getPhotosVideos();

        // A null or empty media list hides the inner strip so recycled rows don't show the
        // previous post's media.
        if (photosVideos != null && photosVideos.size() != 0) {
            viewHolder.rvHorizontalMedia.setVisibility(View.VISIBLE);
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false);
            viewHolder.rvHorizontalMedia.setLayoutManager(layoutManager);
            // A new inner adapter is built on every bind, so the strip always shows the current
            // post.
            WallMediaAdapter wallMediaAdapter = new WallMediaAdapter(activity, wallModel, photosVideos);
            viewHolder.rvHorizontalMedia.setAdapter(wallMediaAdapter);
            PagerSnapHelper snapHelper = new PagerSnapHelper();
            // Clears any fling listener left by an earlier bind, since
            // PagerSnapHelper.attachToRecyclerView throws if the RecyclerView already has one.
            viewHolder.rvHorizontalMedia.setOnFlingListener(null);
            // Snaps the horizontal strip to one media item per swipe.
            snapHelper.attachToRecyclerView(viewHolder.rvHorizontalMedia);
        } else {
            viewHolder.rvHorizontalMedia.setVisibility(View.GONE);
        }
    }

    /*
    * Set On Comment ClickListener
    * */
    private void setOnCommentClickListener(final ViewHolderRestaurantList viewHolder) {

        viewHolder.ctvComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Validate.isLogIn(activity)) {
                    // The tag lookup uses the position from the last bind, not the holder's
                    // current adapter position.
                    wallModel = wallModelList.get((int) v.getTag());
                    // The comment count must be a decimal string, because Integer.parseInt throws
                    // NumberFormatException otherwise.
                    if (Integer.parseInt(wallModel.getWallCommentCount()) > 0) {
                        startWallCommentScreen((Integer) v.getTag(), wallModel);
                    } else {
                        startWallCommentScreen((Integer) v.getTag(), wallModel);
                    }
                } else {
                    redirectToLogin();
                }
            }
        });

        // The icon and the whole layout forward to the comment text view so that one listener
        // handles login checks and navigation.
        viewHolder.civComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewHolder.ctvComment.performClick();
            }
        });

        viewHolder.layoutComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewHolder.ctvComment.performClick();
            }
        });
    }

    /*
     * Set On Like ClickListener
     * */
    private void setOnLikeClickListener(final ViewHolderRestaurantList viewHolder) {

        // The layout and the count text forward taps to the like button only when logged in;
        // otherwise they open login.
        viewHolder.layoutLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Validate.isLogIn(activity))
                    viewHolder.likeButton.performClick();
                else
                    redirectToLogin();
            }
        });

        viewHolder.likeButton.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                // The button has already toggled by the time this runs, so the logged-out branch
                // resets it to unliked to match the stored state.
                if (Validate.isLogIn(activity))
                    calllBookmarkApi(likeButton);
                else {
                    redirectToLogin();
                    viewHolder.likeButton.setLiked(false);
                }
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                if (Validate.isLogIn(activity))
                    calllBookmarkApi(likeButton);
                else {
                    redirectToLogin();
                    // Mirror of the liked case: the button is set back to liked because no request
                    // was made.
                    viewHolder.likeButton.setLiked(true);
                }
            }
        });

        viewHolder.tvLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Validate.isLogIn(activity))
                    viewHolder.likeButton.performClick();
                else
                    redirectToLogin();
            }
        });
    }

    private void setOnOptionsClickListener(final ViewHolderRestaurantList viewHolder) {

        viewHolder.civOptions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wallModel = wallModelList.get((int) v.getTag());
            }
        });
    }

    /*
     * Set On Share ClickListener
     * */
    private void setOnShareClickListener(final ViewHolderRestaurantList viewHolder) {

        // Opens the share intent first, then reports the share to the server; the count on screen
        // only changes after the server succeeds.
        viewHolder.ctvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final WallModel wallModel = wallModelList.get((int) v.getTag());
                ImplicitIntent.share(activity, String.format("%s%s", wallModel.getWallShareUrl(), activity.getString(R.string.label_wall_share_append)));
                callShareCountApi((Integer) v.getTag(), wallModel);
            }
        });

        // Icon and layout forward to the share text view so the share URL and count call are
        // handled in one place.
        viewHolder.civShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewHolder.ctvShare.performClick();
            }
        });

        viewHolder.layoutShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewHolder.ctvShare.performClick();
            }
        });
    }

    /**
     * Passes the calling activity's simple name, the row position and the post so the comment
     * screen knows where it was opened from.
     */
    private void startWallCommentScreen(Integer tagPosition, WallModel wallModel) {
        Intent intent = new Intent(activity, WallCommentScreen.class);
        intent.putExtra(IntentKeys.SCREEN_NAME, activity.getClass().getSimpleName());
        intent.putExtra(IntentKeys.sTagPosition, tagPosition);
        intent.putExtra(IntentKeys.sWallModel, wallModel);
        activity.startActivity(intent);
    }

    /**
     * Tags the login screen with the calling activity's simple name so it knows which screen sent
     * the user there.
     */
    private void redirectToLogin() {
        Intent intent = new Intent(activity, LoginSignupScreen.class);
        intent.putExtra(IntentKeys.SCREEN_NAME, activity.getClass().getSimpleName());
        activity.startActivity(intent);
    }

    private void calllBookmarkApi(View v) {
        // The request is chosen from the stored flag, not from the button: a post with isLike "1"
        // sends BOOKMARK_REMOVE, any other value sends BOOKMARK_CREATE.
        wallModel = wallModelList.get((int) v.getTag());
        if (wallModel.getIsLike().equalsIgnoreCase("1")) {
            wallLikeController.apiCall(wallModel, IntentKeys.BOOKMARK_REMOVE);
        } else {
            wallLikeController.apiCall(wallModel, IntentKeys.BOOKMARK_CREATE);
        }
    }

    private void callShareCountApi(final Integer tagPosition, final WallModel wallModel) {
        new ShareCountController(activity, new APIResponse() {
            @Override
            public void onSuccess(Result result) {
                // Adds one to the string count, so "4" becomes "5"; a count that is not a decimal
                // string makes parseInt throw.
                wallModel.setWallShareCount(String.valueOf(Integer.parseInt(wallModel.getWallShareCount()) + 1));
                // Puts the same object back at its tagged position and redraws so the new count
                // appears.
                updateWallModel(tagPosition, wallModel);
            }

            @Override
            public void onFail(Result result) {
                CustomToastMessage.animRedTextMethod(activity, result.getMessage());
            }
        }).apiCall(wallModel);
    }


    /*update wallList after modifying share count*/
    public void updateWallModel(int position, WallModel wallModel) {
        // Positions at or past the end of the list, for example after the list was cleared, are
        // ignored.
        if (wallModelList != null && wallModelList.size() > position) {
            wallModelList.set(position, wallModel);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Skeleton mode returns 3 for every row; otherwise a real post is 2 and a null entry, the
        // loader row, is 1.
        return type != 3 ? (wallModelList.get(position) != null) ? 2 : 1 : type;
    }

    @Override
    public int getItemCount() {
        // Skeleton mode shows a fixed 20 placeholders whatever the list holds; otherwise it shows
        // the list size, or 0 for no list.
        return type == 3 ? 20 : wallModelList != null ? wallModelList.size() : 0;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
        notifyDataSetChanged();
    }

    /**
     * Empties the list in place and goes back to placeholders, so the next addAll swaps in its
     * list instead of appending.
     */
    public void setViewTypeskeletonLoading() {
        type = 3;
        if (wallModelList != null) wallModelList.clear();
        notifyDataSetChanged();
    }

    @Override
    public void getData(Result data, int subId, String taskId) {
        // Reads the post from the controller rather than from the field, because scroll binding
        // may have overwritten wallModel since the request.
        wallModel = wallLikeController.getWallModel();
        if (taskId.equalsIgnoreCase(IntentKeys.BOOKMARK_CREATE)) {
            wallModel.setIsLike("1");
        } else if (taskId.equalsIgnoreCase(IntentKeys.BOOKMARK_REMOVE)) {
            wallModel.setIsLike("0");
        }
        // Redrawing lets setLikes reset the button from the updated flag; counts are left as they
        // were.
        notifyDataSetChanged();
    }

    @Override
    public void onEventFail(View v, int id, Intent intent, Object... values) {
        // Redraws so setLikes resets each like button to the stored flag, which a failed request
        // leaves unchanged.
        notifyDataSetChanged();
    }

    public class ViewHolderRestaurantList extends RecyclerView.ViewHolder {

        private CustomImageView civOptions;
        private LinearLayout layoutComment, layoutLike, layoutShare;
        private CustomTextView tvLike, ctvComment, ctvShare;
        private CustomImageView civComment, civShare;
        private CustomTextView tvTitle, tvDes, tvHours;
        private LikeButton likeButton;
        private RecyclerView rvHorizontalMedia;
        private CustomRoundImageView ivPhoto;

        public ViewHolderRestaurantList(View itemView) {
            super(itemView);

            ivPhoto = itemView.findViewById(R.id.iv_photo);
            tvTitle = itemView.findViewById(R.id.ctv_title);
            tvHours = itemView.findViewById(R.id.tvHours);
            tvDes = itemView.findViewById(R.id.tvDes);
            likeButton = itemView.findViewById(R.id.like);
            tvLike = itemView.findViewById(R.id.tvLike);
            layoutLike = itemView.findViewById(R.id.layout_like);

            layoutComment = itemView.findViewById(R.id.layout_comment);
            layoutShare = itemView.findViewById(R.id.layout_share);

            ctvComment = itemView.findViewById(R.id.ctv_comments);
            ctvShare = itemView.findViewById(R.id.ctv_share);

            civComment = itemView.findViewById(R.id.civ_comment);
            civShare = itemView.findViewById(R.id.civ_share);

            rvHorizontalMedia = itemView.findViewById(R.id.rv_horizontal_media);

            civOptions = itemView.findViewById(R.id.civ_options);

            // Rows created for WallFragment hide the options icon; in any other host the icon is
            // shown and tinted with the theme color using SRC_ATOP.
            if (className.equalsIgnoreCase(WallFragment.class.getSimpleName())) {
                civOptions.setVisibility(View.GONE);
            } else {
                civOptions.setVisibility(View.VISIBLE);
                civOptions.setColorFilter(ContextCompat.getColor(activity, R.color.ThemeColor), PorterDuff.Mode.SRC_ATOP);
            }
        }
    }
}

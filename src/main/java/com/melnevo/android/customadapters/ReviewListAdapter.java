/*
 * Drives a paged review list through AppCustomAdapter. Until data arrives it is in placeholder
 * mode (type 3), showing 20 loading rows without touching the list. The first addData call
 * switches it to type 2, after which the list sets the row count and a null entry renders as the
 * bottom loading row. Each review row shows a circular avatar loaded by Glide, the name, a
 * read-only rating, the review text (hidden when empty) and a relative time built from the
 * creation date.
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
import com.melnevo.android.customadapters.AppAdapter.AppCustomAdapter;
import com.melnevo.android.customviews.CustomImageView;
import com.melnevo.android.customviews.CustomRatingBar;
import com.melnevo.android.customviews.CustomTextView;
import com.melnevo.android.customviews.ViewHolder.BottomLoadingViewHolder;
import com.melnevo.android.customviews.ViewHolder.ViewHolderLoading;
import com.melnevo.android.models.ReviewModel;
import com.melnevo.android.utils.GetDateTimeForDisplay;
import com.melnevo.android.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ReviewListAdapter extends AppCustomAdapter {
    Activity activity;
    View rootView;
    // view types: 1 = bottom loader, 2 = review item, 3 = loading placeholders
    int type = 3;

    /**
     * This same list instance is handed to the base class through registerList in addAll.
     */
    private List<ReviewModel> reviewModelList = new ArrayList<>();
    /**
     * Created in the ItemViewHolder constructor; bindData runs only for ItemViewHolder instances,
     * so this is set by the time it is read.
     */
    private GetDateTimeForDisplay timeForDisplay;

    public ReviewListAdapter(Activity ctx) {
        this.activity = ctx;
    }

    @Override
    public void addLoadMore() {
        addBottomProgress();
    }

    @Override
    public void removeLoadMore() {
        removeBottomProgress();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 2 inflates a review row and 3 a placeholder; anything else, in practice 1,
        // gets the bottom loader.
        if (viewType == 2) {
            rootView = LayoutInflater.from(activity.getApplicationContext())
                    .inflate(R.layout.item_review, parent, false);
            return new ItemViewHolder(rootView);

        } else if (viewType == 3) {
            rootView = LayoutInflater.from(activity.getApplicationContext())
                    .inflate(R.layout.item_review_loading, parent, false);
            return new ViewHolderLoading(rootView);
        } else {
            rootView = LayoutInflater.from(activity.getApplicationContext())
                    .inflate(R.layout.layout_loading_item, parent, false);
            return new BottomLoadingViewHolder(rootView);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder mHolder, final int position) {
        // Placeholder and loader rows are static layouts, so only review rows are bound.
        if (mHolder instanceof ReviewListAdapter.ItemViewHolder) {
            final ReviewListAdapter.ItemViewHolder holder = (ReviewListAdapter.ItemViewHolder) mHolder;
            holder.itemView.setTag(position);

            bindData(holder, position);
            setOnViewClickListener(holder);
        }
    }

    private void bindData(final ReviewListAdapter.ItemViewHolder holder, int position) {
        // Because && binds looser than &, this reads as list non-null && (non-empty & position
        // within bounds), so a position past the end binds nothing.
        if (reviewModelList != null && reviewModelList.size() > 0 & position <= reviewModelList.size() - 1) {
            Glide.with(activity).load(reviewModelList.get(position).getPhoto()).asBitmap()
                    .placeholder(ContextCompat.getDrawable(activity, R.drawable.user_default))
                    .centerCrop()
                    .into(new BitmapImageViewTarget(holder.civPhoto) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            // Glide delivers a bitmap that is wrapped in a circular
                            // RoundedBitmapDrawable, so the avatar shows as a circle.
                            RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(activity.getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            holder.civPhoto.setImageDrawable(circularBitmapDrawable);
                        }
                    });
            holder.ctvUserName.setText(reviewModelList.get(position).getFullName());
            // The outlet rating must be a numeric string, for example "4.5" gives four and a half
            // stars; anything else makes parseFloat throw.
            holder.crbUserRating.setRating(Float.parseFloat(reviewModelList.get(position).getOutletRating()));
            holder.crbUserRating.setEnabled(false);

            // Visibility is reset first because a recycled row may have been hidden by an earlier
            // review with no text.
            holder.ctvDescription.setVisibility(View.VISIBLE);
            if (StringUtils.isNotNullNotEmpty(reviewModelList.get(position).getReview())) {
                holder.ctvDescription.setText(reviewModelList.get(position).getReview());
            } else
                holder.ctvDescription.setVisibility(View.GONE);

            // The creation date is turned into a string and parsed with the pattern yyyy-MM-dd
            // HH:mm:ss before the relative time is formatted.
            holder.ctvTime.setText(timeForDisplay.getPastDisplayDate(String.valueOf(reviewModelList.get(position).getcDate()),
                    "yyyy-MM-dd HH:mm:ss", timeForDisplay.normal));
        }
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        private CustomImageView civPhoto;
        private CustomTextView ctvUserName;
        private CustomTextView ctvTime;
        private CustomTextView ctvDescription;
        private CustomRatingBar crbUserRating;

        public ItemViewHolder(View itemView) {
            super(itemView);
            timeForDisplay = new GetDateTimeForDisplay();
            civPhoto = (CustomImageView) itemView.findViewById(R.id.civDp);
            ctvUserName = (CustomTextView) itemView.findViewById(R.id.ctvUserName);
            ctvTime = (CustomTextView) itemView.findViewById(R.id.ctvTime);
            ctvDescription = (CustomTextView) itemView.findViewById(R.id.ctvDescription);
            crbUserRating = (CustomRatingBar) itemView.findViewById(R.id.crbUserRating);
            crbUserRating.setEnabled(false);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // While type is 3 every position is a placeholder; otherwise a null list entry is a bottom
        // loader (1) and any other entry is a review (2).
        if (type == 3)
            return type;
        else {
            if (reviewModelList.get(position) == null)
                return 1;
            else
                return 2;
        }
    }

    @Override
    public int getItemCount() {
        // Placeholder mode reports a fixed 20 rows whatever the list holds.
        return type == 3 ? 20 : reviewModelList.size();
    }

    /**
     * Unlike addData, this also registers the list with the base class and redraws every row.
     */
    public void addAll(List<ReviewModel> reviewModel, int total) {
        addData(reviewModel, total);

        registerList(reviewModelList);
        notifyDataSetChanged();
    }

    /**
     * Placeholder mode ends even when reviewModel is null. A total of 1 clears the list first, so
     * that page replaces the contents; any other value appends. No notify is sent here, so callers
     * other than addAll must refresh the view themselves.
     */
    public void addData(List<ReviewModel> reviewModel, int total) {
        if (type == 3) {
            type = 2;
        }

        if (reviewModel == null)
            return;

        if (reviewModelList == null)
            reviewModelList = new ArrayList<>();

        if (total == 1)
            reviewModelList.clear();
        reviewModelList.addAll(reviewModel);
    }

    private void setOnViewClickListener(final ReviewListAdapter.ItemViewHolder holder) {

    }

    public int getType() {
        return type;
    }

    /**
     * Setting 3 puts the adapter back into 20-row placeholder mode; the caller must notify for the
     * change to show.
     */
    public void setType(int type) {
        this.type = type;
    }
}

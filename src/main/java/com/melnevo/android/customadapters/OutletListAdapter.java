package com.melnevo.android.customadapters;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.melnevo.android.R;
import com.melnevo.android.api.APICallHandler.Result;
import com.melnevo.android.controllers.BookmarkController;
import com.melnevo.android.controllers.interfaces.NoDataCallback;
import com.melnevo.android.controllers.interfaces.OnGetDataListener;
import com.melnevo.android.customadapters.AppAdapter.AppCustomAdapter;
import com.melnevo.android.customdialogs.AlertDialog;
import com.melnevo.android.customviews.CustomImageView;
import com.melnevo.android.customviews.CustomRatingBar;
import com.melnevo.android.customviews.CustomRoundImageView;
import com.melnevo.android.customviews.CustomTextView;
import com.melnevo.android.customviews.ViewHolder.BottomLoadingViewHolder;
import com.melnevo.android.customviews.ViewHolder.ViewHolderLoading;
import com.melnevo.android.models.Outlet;
import com.melnevo.android.ui.activities.DetailScreen;
import com.melnevo.android.utils.ConvertUtil;
import com.melnevo.android.utils.GetThumbImage;
import com.melnevo.android.utils.IntentKeys;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for a list of outlets, either a general list or the user's bookmarks. It uses the same
 * type scheme: 3 shows 20 skeleton rows, 2 is an outlet row, and a null entry in dataList is the
 * bottom progress row.
 */
public class OutletListAdapter extends AppCustomAdapter {
    private Activity activity;
    private int listSize;
    private List<Outlet> dataList;
    // 3 = skeleton loading, 2 = list item, 1 = bottom progress
    int type = 3;
    private Outlet tempData;
    private String className;
    private View rootview;
    private boolean isBookmarkList = false;
    public BookmarkController bookmarkController;
    private AlertDialog alertDialog;
    private NoDataCallback noDataCallback;


    public OutletListAdapter(Activity context, String className, boolean isBookmarkList) {
        this.activity = context;
        this.className = className;
        this.isBookmarkList = isBookmarkList;
    }

    public int getListSize() {
        return dataList != null ? dataList.size() : 0;
    }

    /**
     * Add a list of items
     */
    public void addAll(int mode, List<Outlet> mList) {
        Log.d("je.homeFrag: ", "list: incoming list: " + String.valueOf(mList!=null?mList.size():0));
        // The first load after skeleton mode keeps the caller's list object, so the caller's list
        // changes with later appends, clears and removals.
        if (type == 3) { // In case of loading data
            type = 2;
            if (mList == null) {
                Log.d("je.homeFrag: ", "list: making new list");
                this.dataList = new ArrayList<>();
            } else {
                Log.d("je.homeFrag: ", "list: setting that list");
                this.dataList = mList;
            }
        } else { // In case of simple data items adding
            // After the first load, a null list replaces everything shown with an empty list.
            if (mList == null) {
                Log.d("je.homeFrag: ", "list: making new list");
                this.dataList = new ArrayList<>();
            } else {
                // The load-more row is removed before appending, so its null entry stays last
                // rather than ending up in the middle.
                removeLoadMore();
                Log.d("je.homeFrag: ", "list: adding incoming list");
                this.dataList.addAll(mList);
            }
        }

        registerList(dataList);
        notifyDataSetChanged();
    }

    public void addData(int mode, List<Outlet> list) {
        if (mode == 1) { // In case of loading data
            type = 2;
            if (dataList != null) {
                dataList.clear();
                dataList.addAll(list);
            } else {
                dataList = list;
            }
            notifyDataSetChanged();
        } else { // In case of simple data items adding
            removeLoadMore();
            dataList.addAll(list);
            registerList(dataList);
            notifyDataSetChanged();
        }
    }

    /**
     * This leaves type unchanged. After the first load the list is simply empty. In skeleton mode
     * the 20 placeholder rows remain.
     */
    public void clearData() {
        if (dataList != null) {
            dataList.clear();
        } else {
            dataList = new ArrayList<>();
        }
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

    /**
     * Called when RecyclerView needs a new {@link RecyclerView.ViewHolder} of the given type
     * to represent an item.
     * <p>
     * This new ViewHolder should be constructed with a new View that can represent the items
     * of the given type. You can either create a new View manually ot inflate it from an XML
     * layout file.
     * <p>
     * The new ViewHolder will be used to display items of the adapter using
     * (RecyclerView.ViewHolder, int, int)}. Since it will be re-used
     * to display different items in the data set, it is a good idea to cache references to
     * sub views of the View to avoid unnecessary {@link View#findViewById(int)} calls.

      *
     * @param parent   The ViewGroup into which the new View will be added after it is bound to
     *                 an adapter position.
     * @param viewType The view type of the new View.
     * @return A new ViewHolder that holds a View of the given view type.
     * @see #getItemViewType(int)
     * @see RecyclerView.ViewHolder#RecyclerView.ViewHolder(View)
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;

        Log.d(" :je:_ ", "OutletListAdapter: onCreateViewHolder: ");
        // viewType 2 is an outlet row and 3 is a skeleton row. Every other value, in practice 1,
        // gets the bottom progress layout.
        if (viewType == 2) {        // Creating View Holder for normal List item
            Log.d(" :je:_ ", "OutletListAdapter: onCreateViewHolder: item");
            rootview = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.item_home_resraurant_list, parent, false);
            viewHolder = new ViewHolderRestaurantList(rootview);
        } else if (viewType == 3) { // Creating View Holder for shimmer animation
            rootview = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.item_home_resraurant_list_loding, parent, false);
            return new ViewHolderLoading(rootview);
        } else { // Creating View Holder for bottom progress
            rootview = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.layout_loading_item, parent, false);
            return new BottomLoadingViewHolder(rootview);
        }

        return viewHolder;
    }

    /**
     * Called by RecyclerView to display the data at the specified position. This method should
     * update the contents of the {@link RecyclerView.ViewHolder#itemView} to reflect the item at
     * the given position.
     * <p>
     * Note that unlike {@link ListView}, RecyclerView will not call this method
     * again if the position of the item changes in the data set unless the item itself is
     * invalidated or the new position cannot be determined. For this reason, you should only
     * use the <code>position</code> parameter while acquiring the related data item inside
     * this method and should not keep a copy of it. If you need the position of an item later
     * on (e.g. in a click listener), use {@link RecyclerView.ViewHolder#getAdapterPosition()} which will
     * have the updated adapter position.
     * <p>
     * Override {@link #onBindViewHolder(RecyclerView.ViewHolder, int, List)} instead if Adapter can
     * handle efficient partial bind.
     *
     * @param holder   The ViewHolder which should be updated to represent the contents of the
     *                 item at the given position in the data set.
     * @param position The position of the item within the adapter's data set.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolderRestaurantList) {   // Binding normal recycler views
            ViewHolderRestaurantList viewHolder = (ViewHolderRestaurantList) holder;
            // The item click handler finds its outlet from this tag, not from the adapter
            // position.
            viewHolder.itemView.setTag(position);
            bindData(viewHolder, position);
            setOnViewClickListener(viewHolder);
        }
    }

    /**
     * Return the view type of the item at <code>position</code> for the purposes
     * of view recycling.
     * <p>
     * <p>The default implementation of this method returns 0, making the assumption of
     * a single view type for the adapter. Unlike ListView adapters, types need not
     * be contiguous. Consider using id resources to uniquely identify item view types.
     *  @param position position to query
     * @return integer value identifying the type of the view needed to represent the item at
     * <code>position</code>. Type codes need not be contiguous.
     */
    @Override
    public int getItemViewType(int position) {
        // dataList is only read outside skeleton mode, so it may be null while type is 3.
        return type != 3 ? dataList.get(position) == null ? 1 : 2 : 3;
    }

    public void setType(int type) {
    }

    @Override
    public int getItemCount() {
        // The 20 skeleton rows are a fixed count. Outside skeleton mode dataList must be non-null.
        return type == 3 ? 20 : dataList.size();
    }

    /**
     * Bind list item data element with list item view
     *
     * @param viewHolder RecyclerView View holder of list (reference)
     * @param position   position of item in the list
     */
    private void bindData(ViewHolderRestaurantList viewHolder, int position) {
        // This holder is never recycled, so every bound row keeps its own views.
        viewHolder.setIsRecyclable(false);

        tempData = dataList.get(position);

        viewHolder.tvCategory.setText(tempData.getCategory());
        // This builds text such as " (12 <reviews text>) " from the review count and the localized
        // "reviews" string.
        viewHolder.tvReviews.setText(" (" + tempData.getOutlet_review_count() + " " + activity.getResources().getString(R.string.reviews) + ") ");
        viewHolder.tvDistance.setText(ConvertUtil.convertKm(tempData.getDistance()) + "  | ");
        viewHolder.tvMenuType.setText(tempData.getCuisine_type());
        // The average rating arrives as a string. It must parse as a float, or binding throws.
        viewHolder.ratingbar.setRating(Float.parseFloat(tempData.getOutlet_avg_rating()));


        viewHolder.tvTitle.setText(tempData.getName());
        Glide.with(activity)
                .load(GetThumbImage.getThumbImage(tempData.getPhoto()))
                .centerCrop()
                .error(R.drawable.placeholder_app)
                .placeholder(R.drawable.placeholder_app)
                .into(viewHolder.ivPhoto);

        // Bookmark lists show the filled icon, because every row there is already bookmarked.
        if (isBookmarkList) {
            viewHolder.civBookmark.setImageDrawable(ContextCompat.getDrawable(activity.getApplicationContext(), R.drawable.ic_bookmark_filled));
        } else {
            viewHolder.civBookmark.setImageDrawable(ContextCompat.getDrawable(activity.getApplicationContext(), R.drawable.bookmark));
        }
    }

    /**
     * Holds the views for adding it to image and text.
     */
    public class ViewHolderRestaurantList extends RecyclerView.ViewHolder {
        private ConstraintLayout constraintLayout;
        public CustomRoundImageView ivPhoto;
        public CustomTextView tvTitle;
        public CustomTextView tvCategory, tvDistance;
        public CustomRatingBar ratingbar;
        public CustomTextView tvReviews;
        public CustomTextView tvMenuType;
        public CustomImageView civBookmark;
        public ViewHolderRestaurantList(View view) {
            super(view);
            constraintLayout = (ConstraintLayout) view.findViewById(R.id.layoutRootConstraint);
            ivPhoto = (CustomRoundImageView) view.findViewById(R.id.civPhoto);
            tvTitle = (CustomTextView) view.findViewById(R.id.ctvTitle);
            tvCategory = (CustomTextView) view.findViewById(R.id.tvCategory);
            tvDistance = (CustomTextView) view.findViewById(R.id.tvDistance);
            ratingbar = (CustomRatingBar) view.findViewById(R.id.ratingbar);
            tvReviews = (CustomTextView) view.findViewById(R.id.tvReviews);
            tvMenuType = (CustomTextView) view.findViewById(R.id.tvMenuType);
            civBookmark = (CustomImageView) view.findViewById(R.id.civBookmark);
            // The bookmark icon is made visible only for bookmark lists, and only here at
            // creation. Its default visibility comes from the layout.
            if (isBookmarkList)
                civBookmark.setVisibility(View.VISIBLE);
        }
    }

    private void setOnViewClickListener(final ViewHolderRestaurantList viewHolder) {
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tempData = dataList.get((int) view.getTag());
                Intent intent = new Intent(activity, DetailScreen.class);
                // The tapped position and the outlet are both passed on. The cast requires Outlet
                // to implement Parcelable.
                intent.putExtra(IntentKeys.POSITION, (int) view.getTag());
                intent.putExtra(IntentKeys.OUTLET_DETAIL, (Parcelable) tempData);
                activity.startActivity(intent);
            }
        });

        viewHolder.civBookmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This uses the holder's current adapter position rather than the tag set at bind
                // time.
                tempData = dataList.get((int) viewHolder.getAdapterPosition());
                removeBookmarkDialog(tempData);
            }
        });
    }

    public void setViewTypeskeletonLoading() {
        this.type = 3;
        if (this.dataList != null) {
            this.dataList.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Asks before removing. Cancel only closes the dialog. OK asks the server to remove the
     * bookmark, and the row is dropped once the controller reports back.
     */
    private void removeBookmarkDialog(final Outlet outletModel) {
        alertDialog = new AlertDialog(activity).setContantMessage(activity.getString(R.string.msg_alert_are_you_sure_remove_bookmark)).setTitle(activity.getResources().getString(R.string.alert_title)).setLeftBtnText(activity.getResources().getString(R.string.cancel)).setRightBtnText(activity.getResources().getString(R.string.ok));
        alertDialog.setClickListener(new AlertDialog.OnClickListener() {
            @Override
            public void onClickLeft(String name) {
                alertDialog.dismiss();
            }

            @Override
            public void onClickRight(String name) {
                bookmarkController = new BookmarkController(activity, outletModel.getOutlet_id(), IntentKeys.BOOKMARK_REMOVE);
                bookmarkController.setOnGetDataListener(new OnGetDataListener() {


                    @Override
                    public void getData(Result result, int apiId, String message) {
                        // The row is removed on every callback, without looking at result or
                        // message.
                        removeBookmark(outletModel);
                    }
                });

                bookmarkController.apiCall();
            }
        });

        // Touching outside does not close the dialog, so the user has to choose cancel or OK.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    private void removeBookmark(Outlet outletModel) {
        // remove(Object) drops the first entry equal to the given outlet. outletModel was taken
        // from dataList, so it matches even if Outlet does not override equals.
        dataList.remove(outletModel);
        notifyDataSetChanged();
        // This check runs after the change is posted, so the caller is told about an empty list
        // only once the last row is gone.
        ifNoMoreData();
    }

    private void ifNoMoreData() {
        // setNoDataCallback must have been called before a removal can empty the list, otherwise
        // this throws.
        if (dataList.size() == 0)
            noDataCallback.isDataEmpty(true);
    }

    public void setNoDataCallback(NoDataCallback noDataCallback) {
        this.noDataCallback = noDataCallback;
    }
}

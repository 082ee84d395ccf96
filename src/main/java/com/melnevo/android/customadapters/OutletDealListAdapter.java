package com.melnevo.android.customadapters;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.internal.LinkedTreeMap;
import com.melnevo.android.R;
import com.melnevo.android.customadapters.AppAdapter.AppCustomAdapter;
import com.melnevo.android.customviews.CustomImageView;
import com.melnevo.android.customviews.CustomRoundImageView;
import com.melnevo.android.customviews.CustomTextView;
import com.melnevo.android.customviews.ViewHolder.BottomLoadingViewHolder;
import com.melnevo.android.customviews.ViewHolder.ViewHolderLoading;
import com.melnevo.android.models.Outlet;
import com.melnevo.android.ui.activities.DealDetailScreen;
import com.melnevo.android.utils.GetThumbImage;
import com.melnevo.android.utils.IntentKeys;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for one outlet's deals, each held as a LinkedTreeMap. While type is 3 it shows 20
 * skeleton rows; after the first addAll it shows dataList, where a null entry is the bottom
 * progress row.
 */
public class OutletDealListAdapter extends AppCustomAdapter {
    private Activity activity;
    private int listSize;
    private List<LinkedTreeMap> dataList;
    // 3 = skeleton loading, 2 = list item, 1 = bottom progress
    private int type = 3;
    private String outletName;
    private String outletPhoto;
    private LinkedTreeMap tempData;
    private Outlet outlet;

    public OutletDealListAdapter(Activity context, Outlet outlet, String outletName, String outletPhoto) {
        this.activity = context;
        this.outlet = outlet;
        this.outletName = outletName;
        this.outletPhoto = outletPhoto;
    }

    public int getListSize() {
        return dataList != null ? dataList.size() : 0;
    }

    /**
     * Add a list of items
     */
    public void addAll(List<LinkedTreeMap> mList) {
        // The first load after skeleton mode keeps the caller's list object itself, so later
        // additions and clears also change that caller's list.
        if (type == 3) { // In case of loading data
            type = 2;
            if (mList == null) {
                this.dataList = new ArrayList<>();
            } else {
                this.dataList = mList;
            }
        } else { // In case of simple data items adding
            // After the first load, a null list throws away everything shown so far and leaves an
            // empty list.
            if (mList == null) {
                this.dataList = new ArrayList<>();
            } else {
                // The load-more row is taken off before appending, so its null entry does not end
                // up between old and new items.
                removeLoadMore();
                this.dataList.addAll(mList);
            }
        }

        // The list is registered again on every call because dataList may now be a different
        // object.
        registerList(dataList);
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
        View rootView;
        // viewType 2 is a deal row, 3 is a skeleton row. Anything else, in practice 1, gets the
        // bottom progress layout.
        if(viewType == 2){        // Creating View Holder for normal List item
            rootView = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.item_deal, parent, false);
            return new ViewHolderRestaurantList(rootView);
        } else if(viewType == 3) { // Creating View Holder for shimmer animation
            rootView = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.item_deal_loading, parent, false);
            return new ViewHolderLoading(rootView);
        } else { // Creating View Holder for bottom progress
            rootView = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.layout_loading_item, parent, false);
            return new BottomLoadingViewHolder(rootView);
        }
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
            ViewHolderRestaurantList viewHolderList = (ViewHolderRestaurantList) holder;
            // The bind position is stored on every clickable view because performOnItemClick reads
            // it back from whichever view was tapped.
            viewHolderList.layoutRootConstraint.setTag(position);
            viewHolderList.itemView.setTag(position);
            viewHolderList.civWallPic.setTag(position);
            bindData(viewHolderList, position);

            setOnViewClickListener(viewHolderList);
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
        // In skeleton mode dataList is never read, so it may still be null. Otherwise a null entry
        // marks the bottom progress row.
        return type != 3 ? dataList.get(position) == null ? 1 : 2 : 3;
    }

    @Override
    public int getItemCount() {
        // The 20 skeleton rows do not depend on dataList. Leaving skeleton mode while dataList is
        // null would throw here.
        return type == 3 ? 20 : dataList.size();
    }

    public class ViewHolderRestaurantList extends RecyclerView.ViewHolder {
        private ConstraintLayout layoutRootConstraint;
        private CustomImageView civWallPic;
        private CustomRoundImageView civDp;
        private CustomTextView ctvName;
        private CustomTextView ctvHeading;
        private CustomTextView ctvDescription;

        ViewHolderRestaurantList(View view) {
            super(view);
            layoutRootConstraint = view.findViewById(R.id.layout_root_constraint);
            civWallPic = view.findViewById(R.id.civWallPic);
            civDp = view.findViewById(R.id.civDp);
            ctvName = view.findViewById(R.id.ctvName);
            ctvHeading =view.findViewById(R.id.ctvHeading);
            ctvDescription = view.findViewById(R.id.ctvDescription);
        }
    }

    /**
     * Bind list item data element with list item view
     *
     * @param viewHolderDealList RecyclerView View holder of list (reference)
     * @param position           position of item in the list
     */
    private void bindData(ViewHolderRestaurantList viewHolderDealList, int position) {
        // This holder is never recycled, so each bound row keeps its own views and image loads.
        viewHolderDealList.setIsRecyclable(false);
        tempData = dataList.get(position);

        // An item with "outlet_name" must also carry "outlet_photo". Items without it use the
        // outlet given to the constructor.
        if(tempData.containsKey("outlet_name") ) {
            setOutletName(viewHolderDealList.ctvName, tempData.get("outlet_name").toString());
            setOutletPhoto(viewHolderDealList.civDp, tempData.get("outlet_photo").toString());
        } else {
            setOutletName(viewHolderDealList.ctvName, this.outletName);
            setOutletPhoto(viewHolderDealList.civDp, this.outletPhoto);
        }

        // "title", "description" and "photo" must be present in every item. toString() on a
        // missing key throws NullPointerException.
        viewHolderDealList.ctvHeading.setText(tempData.get("title").toString());
        viewHolderDealList.ctvDescription.setText(tempData.get("description").toString());
        Glide.with(activity)
                .load(tempData.get("photo").toString())
                .centerCrop()
                .placeholder(R.drawable.placeholder_banner)
                .into(viewHolderDealList.civWallPic);
    }

    private void setOnViewClickListener(final ViewHolderRestaurantList viewHolderList) {

        // All three views share one handler. Each one has its own position tag set in
        // onBindViewHolder.
        viewHolderList.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                performOnItemClick(view);
            }
        });

        viewHolderList.layoutRootConstraint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                performOnItemClick(view);
            }
        });
        viewHolderList.civWallPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                performOnItemClick(view);
            }
        });
    }

    private void setOutletName(CustomTextView ctvName, String outletName) {
        ctvName.setText(outletName);
    }

    private void setOutletPhoto( CustomRoundImageView civDp, String outletPhoto) {
        Glide.with(activity)
                .load(GetThumbImage.getThumbImage(outletPhoto))
                .centerCrop()
                .placeholder(R.drawable.placeholder_app)
                .into(civDp);
    }

    private void performOnItemClick(View view) {
        tempData = dataList.get((int) view.getTag());
        // The fallback outlet name and photo are written into the item itself, so DealDetailScreen
        // always receives both keys. After this the item also takes the per-item branch in
        // bindData.
        if(!tempData.containsKey("outlet_name")) {
            tempData.put("outlet_name", this.outletName);
            tempData.put("outlet_photo", this.outletPhoto);
        }
        Intent intent = new Intent(activity, DealDetailScreen.class);
        intent.putExtra(IntentKeys.DEAL_DETAIL, tempData);
        // The outlet goes along only when one was given. The cast requires Outlet to implement
        // Parcelable.
        if (outlet != null)
            intent.putExtra("parcel", (Parcelable) outlet);
        activity.startActivity(intent);
    }

    public int getType() {
        return type;
    }

    /**
     * The list is cleared in place rather than replaced, so the next addAll still takes the
     * first-load branch and swaps in the new list.
     */
    public void setViewTypeskeletonLoading() {
        this.type = 3;
        if (this.dataList != null) {
            this.dataList.clear();
        }
        notifyDataSetChanged();
    }

    public void setType(int type) {
    }
}

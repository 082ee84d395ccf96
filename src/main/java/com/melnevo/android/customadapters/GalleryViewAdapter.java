/*
 * Shows a list of image locations as thumbnail rows loaded with Glide and reports row taps and
 * close-button taps, by adapter position, to an optional ItemClickListener. The remove, reset,
 * append and update methods change the list and then notify the RecyclerView so the rows redraw.
 */
package com.melnevo.android.customadapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.melnevo.android.R;

import java.util.ArrayList;

public class GalleryViewAdapter extends RecyclerView.Adapter<GalleryViewAdapter.ViewHolder> {
    /**
     * The constructor assigns the caller's list itself, so removeItem and updateItem change that
     * list until resetData replaces it with a copy.
     */
    public ArrayList<String> mData = new ArrayList<>();
    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;
    private Activity activity;

    public GalleryViewAdapter(Activity activity, ArrayList<String> items) {
        this.activity = activity;
        this.mInflater = LayoutInflater.from(activity);
        this.mData = items;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.custom_gallery_item, parent, false);
        return new ViewHolder(view);
    }

    // loads the image into the thumbnail of each row
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Each string is passed to Glide as the image source, with the app placeholder shown until
        // it loads.
        Glide.with(activity)
                .load(mData.get(position))
                .placeholder(R.drawable.placeholder_app)
                .into(holder.imgThumb);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * The index must be within the list, or ArrayList.remove throws; only the removed row is
     * animated out.
     */
    public void removeItem(int index) {
        mData.remove(index);
        notifyItemRemoved(index);
    }

    /**
     * Copies the argument into a new list so later changes to the caller's list do not reach the
     * adapter, then redraws every row.
     */
    public void resetData(ArrayList<String> mData) {
        this.mData = new ArrayList<>();
        this.mData.addAll(mData);
        notifyDataSetChanged();
    }

    /**
     * Appends to the current list and redraws every row rather than notifying only the inserted
     * range.
     */
    public void addLoadMore(ArrayList<String> mData) {
        this.mData.addAll(mData);
        notifyDataSetChanged();
    }
    /**
     * Replaces the location at an existing position and redraws only that row.
     */
    public void updateItem(String item, int position) {
        mData.set(position,item);
        notifyItemChanged(position);
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView imgThumb;
        public ImageView ivClose;

        public ViewHolder(View itemView) {
            super(itemView);
            imgThumb = itemView.findViewById(R.id.imgThumb);
            ivClose = itemView.findViewById(R.id.ivClose);
            itemView.setOnClickListener(this);
            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition can be RecyclerView.NO_POSITION while a layout is
                    // pending, and that value is passed on unchanged.
                    if (mClickListener != null) mClickListener.onCloseClick(getAdapterPosition());
                }
            });
        }

        @Override
        public void onClick(View view) {
            // Row taps go to the same listener, with the tapped view and its current adapter
            // position.
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
        }
    }

    // allows clicks events to be caught
    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    // callbacks for item and close-button clicks
    public interface ItemClickListener {
        void onItemClick(View view, int position);

        void onCloseClick(int position);
    }

}

/*
 * Feeds a RecyclerView grid of photo thumbnails with endless loading. Callers push pages through
 * setPhotos, which appends at the end, or addPhotos, which puts new items at the front, and each
 * call also stores the hasMore flag that canLoadNext returns. Each bound image view carries its
 * PhotosModel as a tag, and the adapter itself, as the one click listener, looks that model up in
 * the list to report its position to OnPhotoListener.
 */
package com.melnevo.android.customadapters.FullPhotoAdapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alexvasilkov.android.commons.ui.Views;
import com.bumptech.glide.Glide;
import com.melnevo.android.R;
import com.melnevo.android.models.PhotosModel;
import com.melnevo.android.utils.GetThumbImage;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OutletPhotoListAdapter
        extends DefaultEndlessRecyclerAdapter<OutletPhotoListAdapter.ViewHolder>
        implements View.OnClickListener {

    private List<PhotosModel> photos = new ArrayList<>();
    private boolean hasMore = true;
    private final OnPhotoListener listener;
    private PhotosModel tempPhotosModel;

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public OutletPhotoListAdapter(OnPhotoListener listener) {
        this.listener = listener;
    }

    public void setPhotos(List<PhotosModel> photos, boolean hasMore) {
        // Old size is the first new index: with 3 held and 2 arriving, positions 3 and 4 are
        // announced as inserted.
        int start = this.photos.size();
        this.photos.addAll(photos);
        this.hasMore = hasMore;
        notifyItemRangeInserted(start, photos.size());
    }

    public void addPhotos(List<PhotosModel> photos, boolean hasMore) {
        // Reverse, append, reverse puts the new items first but in reverse order: [A,B] plus [C,D]
        // becomes [B,A,C,D], then [D,C,A,B].
        Collections.reverse(this.photos);
        this.photos.addAll(photos);
        Collections.reverse(this.photos);
        this.hasMore = hasMore;
        notifyItemRangeInserted(0,photos.size());
    }

    @Override
    public int getCount() {
        return photos == null ? 0 : photos.size();
    }

    public boolean canLoadNext() {
        return hasMore;
    }

    @Override
    protected ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(parent);
        // Every holder shares this adapter as listener, so onClick must recover the item from the
        // view's tag.
        holder.image.setOnClickListener(this);
        return holder;
    }

    @Override
    protected void onBindHolder(ViewHolder holder, int position) {
        tempPhotosModel = photos.get(position);
        // The tag ties the reused view to its current model, which onClick reads back.
        holder.image.setTag(R.id.tag_item, tempPhotosModel);

        Picasso.get()
                .load(GetThumbImage.getThumbImage(tempPhotosModel.getUrl()))
                .placeholder(R.drawable.placeholder_app)
                .error(R.drawable.placeholder_app)
                .into(holder.image);
    }

    @Override
    protected void onBindLoadingView(TextView view) {
        view.setText("loading_images");
    }

    @Override
    protected void onBindErrorView(TextView view) {
        view.setText("reload_images");
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);

        if (holder instanceof ViewHolder) {
            Glide.clear(((ViewHolder) holder).image);
        }
    }

    @Override
    public void onClick(View view) {
        // image view click and we need item's position.
        tempPhotosModel = (PhotosModel) view.getTag(R.id.tag_item);
        // indexOf matches by equals, so duplicates report the first equal position, and a model no
        // longer in the list gives -1.
        int position = photos.indexOf(tempPhotosModel);
        listener.onPhotoClick(position);
    }

    public static ImageView getImage(RecyclerView.ViewHolder holder) {
        // Returns null for holders of other types, such as the loading or error views.
        return holder instanceof ViewHolder ? ((ViewHolder) holder).image : null;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Runs after the super constructor, so itemView is already the inflated layout, whose root
         * must be an ImageView.
         */
        final ImageView image = (ImageView) itemView;

        ViewHolder(ViewGroup parent) {
            super(Views.inflate(parent, R.layout.item_outlet_grid_photo));
        }

    }

    public interface OnPhotoListener {
        void onPhotoClick(int position);
    }

    /**
     * Returns the adapter's own list, so changes made through it change what is shown.
     */
    public List<PhotosModel> getPhotos() {
        return photos;
    }

    public void setPhotos(List<PhotosModel> photos) {
        this.photos = photos;
    }
}

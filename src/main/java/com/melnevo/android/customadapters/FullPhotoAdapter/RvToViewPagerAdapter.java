/*
 * Shows photos full screen in a pager of zoomable GestureImageViews, but only while activated:
 * otherwise getCount is 0 even with photos held. Binding a page cancels the holder's earlier Glide
 * load, disables gestures and starts a delayed progress fade. It then loads the photo URL as a
 * bitmap. Whether the bitmap arrives or the load fails, the progress fades out and gestures come
 * back. Recycling undoes the same state, so a reused holder starts clean.
 */
package com.melnevo.android.customadapters.FullPhotoAdapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.alexvasilkov.android.commons.ui.Views;
import com.alexvasilkov.gestures.animation.ViewPositionAnimator;
import com.alexvasilkov.gestures.commons.RecyclePagerAdapter;
import com.alexvasilkov.gestures.views.GestureImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.melnevo.android.R;
import com.melnevo.android.models.PhotosModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen pager over an outlet's photos, opened from the photo grids; the twin of
 * OutletMenuPagerAdapter over PhotosModel.
 */
public class RvToViewPagerAdapter extends RecyclePagerAdapter<RvToViewPagerAdapter.ViewHolder> {

    /**
     * Milliseconds before the progress fade-in starts; either Glide callback cancels that
     * animation and fades the view out.
     */
    private static final long PROGRESS_DELAY = 300L;

    private final ViewPager viewPager;
    /**
     * While false the pager has no pages; setActivated notifies only when the value really
     * changes.
     */
    private boolean activated;
    private List<PhotosModel> photosList = new ArrayList<>();
    /**
     * Overwritten on every bind and read only within that same onBindViewHolder call.
     */
    private PhotosModel tempPhotosModel;

    public RvToViewPagerAdapter(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    /**
     * Appends to the current photos; reset replaces them instead.
     */
    public void setPhotos(List<PhotosModel> photos) {
        // Calling it twice with the same photos shows each photo twice.
        this.photosList.addAll(photos);
        notifyDataSetChanged();
    }

    public void reset(List<PhotosModel> photos) {
        this.photosList.clear();
        this.photosList.addAll(photos);
        notifyDataSetChanged();
    }

    public void setActivated(boolean activated) {
        if (this.activated != activated) {
            this.activated = activated;
            notifyDataSetChanged();
        }
    }

    public boolean isActivated() {
        return activated;
    }

    @Override
    public int getCount() {
        // With 12 photos: 0 pages before setActivated(true), 12 after.
        return activated ? photosList.size() : 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        final ViewHolder holder = new ViewHolder(parent);
        // Zoom stops at 10x, and a double tap zooms to 3x.
        holder.image.getController().getSettings().setMaxZoom(10f).setDoubleTapZoom(3f);

        // Allowing ViewPager to handle view's gestures
        holder.image.getController().enableScrollInViewPager(viewPager);

        holder.image.getPositionAnimator().addPositionUpdateListener(new ViewPositionAnimator.PositionUpdateListener() {
            @Override
            public void onPositionUpdate(float position, boolean isLeaving) {
                // The progress view shows only when the photo is fully open.
                holder.progress.setVisibility(position == 1f ? View.VISIBLE : View.INVISIBLE);
            }
        });

        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Gestures stay off until the bitmap arrives or the load fails; the flag keeps each disable
        // paired with one enable here, in onResourceReady, in onLoadFailed or on recycle.
        if (!holder.gesturesDisabled) {
            holder.image.getController().getSettings().disableGestures();
            holder.gesturesDisabled = true;
        }

        holder.progress.animate().setStartDelay(PROGRESS_DELAY).alpha(1f);
        tempPhotosModel = photosList.get(position);
        // Clears the previous page's request first, so its result cannot land in this reused
        // holder.
        if (holder.target != null) {
            Glide.clear(holder.target);
            holder.target = null;
        }
        Glide.clear(holder.itemView);
        // With a null or empty URL no load starts: gestures stay disabled and the progress keeps
        // its fade-in until the holder is recycled.
        if (tempPhotosModel.getUrl() != null && !tempPhotosModel.getUrl().equalsIgnoreCase("")) {
            Glide.with(holder.image.getContext())
                    .load(tempPhotosModel.getUrl())
                    .asBitmap()
                    .placeholder(R.drawable.placeholder_app)
                    .error(R.drawable.placeholder_app)
                    .into(holder.target = new SimpleTarget<Bitmap>() {
                        @Override
                        public void onLoadStarted(Drawable placeholder) {
                            // The placeholder_app drawable stands in while the bitmap loads.
                            holder.image.setImageDrawable(placeholder);
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            holder.progress.animate().cancel();
                            holder.progress.animate().alpha(0f);

                            if (holder.gesturesDisabled) {
                                holder.image.getController().getSettings().enableGestures();
                                holder.gesturesDisabled = false;
                            }

                            // errorDrawable is placeholder_app too, from the error() call above.
                            holder.image.setImageDrawable(errorDrawable);
                        }

                        @Override
                        public void onResourceReady(Bitmap resource,
                                                    GlideAnimation<? super Bitmap> glideAnimation) {
                            holder.progress.animate().cancel();
                            holder.progress.animate().alpha(0f);

                            if (holder.gesturesDisabled) {
                                holder.image.getController().getSettings().enableGestures();
                                holder.gesturesDisabled = false;
                            }

                            holder.image.setImageBitmap(resource);
                        }
                    });
        }
    }

    @Override
    public void onRecycleViewHolder(ViewHolder holder) {
        super.onRecycleViewHolder(holder);

        // Re-enables gestures so that the next bind's disable pairs with a fresh enable.
        if (holder.gesturesDisabled) {
            holder.image.getController().getSettings().enableGestures();
            holder.gesturesDisabled = false;
        }

        Glide.clear(holder.image);
        if (holder.target != null) {
            Glide.clear(holder.target);
            holder.target = null;
        }
        holder.progress.animate().cancel();
        // Resetting alpha to 0 lets the next bind's delayed fade start from hidden.
        holder.progress.setAlpha(0f);
        holder.image.setImageDrawable(null);
    }

    /**
     * The holder must come from this adapter; any other type throws ClassCastException on the
     * cast.
     */
    public static GestureImageView getImage(RecyclePagerAdapter.ViewHolder holder) {
        return ((ViewHolder) holder).image;
    }

    static class ViewHolder extends RecyclePagerAdapter.ViewHolder {
        final GestureImageView image =
                Views.find(itemView, R.id.photo_full_image);
        boolean gesturesDisabled;
        /**
         * The live Glide target, kept so later binds and recycling can clear it; null when no load
         * is pending.
         */
        SimpleTarget<Bitmap> target;
        final View progress =
                Views.find(itemView, R.id.photo_full_progress);

        ViewHolder(ViewGroup parent) {
            super(Views.inflate(parent, R.layout.item_photo_fullscreen));
        }
    }

    /**
     * Indexes photosList directly and ignores activated, unlike getCount.
     */
    public PhotosModel getPhoto(int position) {
        return photosList.get(position);
    }

    /**
     * The full photo count, even while getCount reports 0.
     */
    public int getPhotoSize() {
        return photosList.size();
    }
}

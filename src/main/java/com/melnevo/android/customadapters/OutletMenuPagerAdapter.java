/*
 * Backs a ViewPager of full-screen, zoomable photos taken from DirectSubMenu entries, and shows no
 * pages until setActivated(true). Each page's GestureImageView starts with gestures disabled and a
 * delayed progress indicator. Glide then loads the photo as a bitmap, and the success or failure
 * callback hides the progress and turns gestures back on. Recycling undoes the same state, and
 * each holder's gesturesDisabled flag keeps the disable and enable calls paired across bind, load
 * and recycle.
 */
package com.melnevo.android.customadapters;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.alexvasilkov.android.commons.ui.Views;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.melnevo.android.R;
import com.melnevo.android.models.DirectSubMenu;
import com.melnevo.android.photogestures.SettingsSetupListener;
import com.alexvasilkov.gestures.animation.ViewPositionAnimator;
import com.alexvasilkov.gestures.commons.RecyclePagerAdapter;
import com.alexvasilkov.gestures.views.GestureImageView;

import java.util.ArrayList;
import java.util.List;

public class OutletMenuPagerAdapter extends RecyclePagerAdapter<OutletMenuPagerAdapter.ViewHolder> {

    /**
     * Milliseconds before the progress indicator starts fading in, so a fast load never shows it.
     */
    private static final long PROGRESS_DELAY = 300L;

    private final ViewPager viewPager;
    private SettingsSetupListener setupListener;
    /**
     * While false, the pager reports zero pages even if photos are held.
     */
    private boolean activated;
    private List<DirectSubMenu> directSubMenuList = new ArrayList<>();
    /**
     * Entry being bound; only read within onBindViewHolder.
     */
    private DirectSubMenu tempDirectSubMenu;

    public OutletMenuPagerAdapter(ViewPager viewPager) {
        this.viewPager = viewPager;
    }
    public void setMenus(List<DirectSubMenu> MenusList) {
        // Appends to what is already held; reset replaces it instead.
        this.directSubMenuList.addAll(MenusList);
        notifyDataSetChanged();
    }
    public void reset(List<DirectSubMenu> MenusList) {
        this.directSubMenuList.clear();
        this.directSubMenuList.addAll(MenusList);
        notifyDataSetChanged();
    }
    public DirectSubMenu getPhoto(int position) {
        // Returns null for an index out of range instead of throwing.
        return directSubMenuList != null && position >= 0 && position < directSubMenuList.size() ?
                directSubMenuList.get(position) : null;
    }

    public void setSetupListener(SettingsSetupListener listener) {
        this.setupListener = listener;
    }

    public void setActivated(boolean activated) {
        // Redraws only when the flag actually changes.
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
        return activated && directSubMenuList != null ? directSubMenuList.size() : 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        final ViewHolder holder = new ViewHolder(parent);
        // Pinch zoom goes up to 10x, and a double tap zooms to 3x.
        holder.image.getController().getSettings().setMaxZoom(10f).setDoubleTapZoom(3f);

        if (setupListener != null) {
            // Lets the caller apply its own gesture settings; this is called again on every bind.
            setupListener.onSetupGestureView(holder.image);
        }

        // Allowing ViewPager to handle view's gestures
        holder.image.getController().enableScrollInViewPager(viewPager);

        // The progress may show only once the opening animation has fully finished (position 1);
        // during the transition it stays hidden.
        holder.image.getPositionAnimator().addPositionUpdateListener(new ViewPositionAnimator.PositionUpdateListener() {
            @Override
            public void onPositionUpdate(float position, boolean isLeaving) {
                holder.progress.setVisibility(position == 1f ? View.VISIBLE : View.INVISIBLE);
            }
        });

        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        if (setupListener != null) {
            setupListener.onSetupGestureView(holder.image);
        }

        // Gestures stay off until the bitmap arrives or the load fails; the flag keeps each disable
        // paired with one enable here, in onResourceReady, in onLoadFailed or on recycle.
        if (!holder.gesturesDisabled) {
            holder.image.getController().getSettings().disableGestures();
            holder.gesturesDisabled = true;
        }

        // Fades the progress in after 300 ms unless a load callback cancels the animation first.
        holder.progress.animate().setStartDelay(PROGRESS_DELAY).alpha(1f);
        tempDirectSubMenu = directSubMenuList.get(position);
        // Stops any load still tied to this page before starting a new one, so a late bitmap from
        // an earlier position cannot land here.
        Glide.clear(holder.itemView);
        if (holder.target != null) {
            Glide.clear(holder.target);
        }
        // With no photo URL nothing is loaded, so gestures stay disabled and the progress keeps
        // showing until the page is recycled.
        if (tempDirectSubMenu.getPhoto() != null && !tempDirectSubMenu.getPhoto().equalsIgnoreCase("")) {
            holder.target = Glide.with(holder.image.getContext())
                    .load(tempDirectSubMenu.getPhoto())
                    .asBitmap()
                    .placeholder(R.drawable.placeholder_app)
                    .error(R.drawable.placeholder_app)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            // Cancelling first keeps the delayed fade-in from bringing the
                            // progress back after the fade-out.
                            holder.progress.animate().cancel();
                            holder.progress.animate().alpha(0f);

                            if (holder.gesturesDisabled) {
                                holder.image.getController().getSettings().enableGestures();
                                holder.gesturesDisabled = false;
                            }

                            // Shows the placeholder drawable given as the error image.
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

        if (holder.gesturesDisabled) {
            holder.image.getController().getSettings().enableGestures();
            holder.gesturesDisabled = false;
        }

        // Clears pending loads, hides the progress at once without animation, and drops the image
        // so a reused holder starts blank.
        Glide.clear(holder.image);
        if (holder.target != null) {
            Glide.clear(holder.target);
        }
        holder.progress.animate().cancel();
        holder.progress.setAlpha(0f);
        holder.image.setImageDrawable(null);
    }

    /**
     * Works only for holders created by this adapter, since it casts to its ViewHolder.
     */
    public static GestureImageView getImage(RecyclePagerAdapter.ViewHolder holder) {
        return ((ViewHolder) holder).image;
    }

    static class ViewHolder extends RecyclePagerAdapter.ViewHolder {
        /**
         * Field initializers run after the super constructor has set itemView, so both views are
         * found in the inflated item_photo_fullscreen layout.
         */
        final GestureImageView image =
                Views.find(itemView, R.id.photo_full_image);
        boolean gesturesDisabled;
        /**
         * The current Glide target, kept so the next bind or recycle can clear it.
         */
        SimpleTarget<Bitmap> target;
        final View progress =
                Views.find(itemView, R.id.photo_full_progress);

        ViewHolder(ViewGroup parent) {
            super(Views.inflate(parent, R.layout.item_photo_fullscreen));
        }
    }

    public int getPhotoSize() {
        // Counts every held photo, even while getCount reports zero because the pager is not
        // activated.
        return directSubMenuList.size();
    }
}

/*
 * Shows local image and video files in a RecyclerView and tracks which of them are picked, in a
 * mode chosen by the apiId string. In "gallery" mode a tap toggles a Media's selected flag and
 * adds it to or removes it from selectedMediaList, with a cap of five items. In
 * "selected_media_horizontal" mode each row shows a remove icon, and a tap deletes the row from
 * mMediaList. Each view holder is built with this adapter as its Callbacks.OnItemClickListener,
 * and onItemClick takes the tapped row's position. Removals in both modes are announced as a local
 * broadcast carrying the removed Media.
 */
package com.melnevo.android.customadapters;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.melnevo.android.R;
import com.melnevo.android.controllers.interfaces.Callbacks;
import com.melnevo.android.customadapters.viewholders.AdminWallMediaViewHolder;
import com.melnevo.android.models.Media;
import com.melnevo.android.utils.CustomToastMessage;

import java.io.File;
import java.util.ArrayList;

public class AdminWallMediaAdapter extends RecyclerView.Adapter implements Callbacks.OnItemClickListener {
    /**
     * Media picked in gallery mode; the five-item cap counts this list's size, not the selected
     * flags in mMediaList. setSelectedMediaList swaps the list that the cap and
     * removeFromSelection act on.
     */
    private ArrayList<Media> selectedMediaList = new ArrayList();
    private Activity activity;
    /**
     * Rows on screen, held by reference from the constructor, so clear and addMedia also change
     * the caller's list.
     */
    private ArrayList<Media> mMediaList;
    /**
     * Mode key matched case-insensitively against "gallery" and "selected_media_horizontal"; with
     * any other value rows show checkboxes but onItemClick does nothing.
     */
    private String apiId;

    public AdminWallMediaAdapter(Activity activity, String apiId, ArrayList<Media> list) {
        this.activity = activity;
        this.apiId = apiId;
        this.mMediaList = list;
    }

    /**
     * Does not notify the RecyclerView, so callers follow with addMedia or a notify call to make
     * the view match the empty list.
     */
    public void clear() {
        mMediaList.clear();
    }

    public void addMedia(ArrayList<Media> mediaList) {
        mMediaList.addAll(mediaList);
        notifyDataSetChanged();
    }

    public ArrayList<Media> getmMediaList() {
        return mMediaList;
    }

    public void setmMediaList(ArrayList<Media> mMediaList) {
        this.mMediaList = mMediaList;
    }

    public ArrayList<Media> getSelectedMediaList() {
        return selectedMediaList;
    }

    public void setSelectedMediaList(ArrayList<Media> mediaList) {
        this.selectedMediaList = mediaList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflateView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_multiple_media, parent, false);
        return (new AdminWallMediaViewHolder(apiId, inflateView, this));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Tags are set on every bind because recycled holders move between positions, and the
        // click code reads the position back from them.
        if (holder instanceof AdminWallMediaViewHolder) {
            AdminWallMediaViewHolder adminWallMediaViewHolder = (AdminWallMediaViewHolder) holder;
            setTags((AdminWallMediaViewHolder) holder, position);
            bindViews(adminWallMediaViewHolder, position);
        }
    }

    @Override
    public int getItemCount() {
        return mMediaList.size();
    }

    /**
     * Stores the position as an Integer tag on the row and on each tappable child; the checkbox
     * handler recovers it with Integer.parseInt(getTag().toString()).
     */
    private void setTags(AdminWallMediaViewHolder adminWallMediaViewHolder, int position) {
        adminWallMediaViewHolder.itemView.setTag(position);
        adminWallMediaViewHolder.rlContainer.setTag(position);
        adminWallMediaViewHolder.imageView.setTag(position);
        adminWallMediaViewHolder.ivCheckBox.setTag(position);
        adminWallMediaViewHolder.ivRemove.setTag(position);
        adminWallMediaViewHolder.ivVideoSelector.setTag(position);
    }

    private void bindViews(AdminWallMediaViewHolder adminWallViewHolder, int position) {
        Log.d("awma.listSize ", String.valueOf(mMediaList.size()));
        Log.d("awma.Position ", String.valueOf(position));
        Media media = mMediaList.get(position);
        // The horizontal strip shows only the remove icon; other modes show the checkbox, which
        // showVideo hides again for videos in favour of ivVideoSelector.
        if (apiId.equalsIgnoreCase("selected_media_horizontal")) {
            adminWallViewHolder.ivRemove.setVisibility(View.VISIBLE);
            adminWallViewHolder.ivCheckBox.setVisibility(View.GONE);
            adminWallViewHolder.ivVideoSelector.setVisibility(View.GONE);
        } else {
            adminWallViewHolder.ivRemove.setVisibility(View.GONE);
            adminWallViewHolder.ivCheckBox.setVisibility(View.VISIBLE);
        }

        // showImage hides the play icon, duration label and video selector, while showVideo shows
        // the play icon and selector, so a recycled holder switches indicators with the media
        // type.
        if (media.isImage()) {
            showImage(adminWallViewHolder, media);
        } else if (!media.isImage()) {
            showVideo(adminWallViewHolder, media);
        }
    }

    private void showImage(AdminWallMediaViewHolder adminWallViewHolder, Media media) {
        adminWallViewHolder.ivPlay.setVisibility(View.GONE);
        adminWallViewHolder.ctvDurationSize.setVisibility(View.GONE);
        adminWallViewHolder.ivVideoSelector.setVisibility(View.GONE);
        Glide.with(activity)
                .load("file://" + media.getMediaPath()).
                placeholder(R.drawable.placeholder_app)
                .error(R.drawable.placeholder_app)
                .into(adminWallViewHolder.imageView);
        // The checkbox drawable mirrors media.isSelected(), the flag that onItemClick toggles
        // before calling notifyItemChanged.
        if (!apiId.equalsIgnoreCase("selected_media_horizontal")) {
            if (media.isSelected()) {
                adminWallViewHolder.ivCheckBox.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_cb_selected));
            } else {
                adminWallViewHolder.ivCheckBox.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_cb_unselected));
            }
        } else if (apiId.equalsIgnoreCase("selected_media_horizontal")) {
            adminWallViewHolder.ivCheckBox.setVisibility(View.GONE);
            adminWallViewHolder.ivRemove.setVisibility(View.VISIBLE);
        }
    }

    private void showVideo(AdminWallMediaViewHolder adminWallViewHolder, Media media) {
        adminWallViewHolder.ivCheckBox.setVisibility(View.GONE);
        adminWallViewHolder.ivPlay.setVisibility(View.VISIBLE);
        adminWallViewHolder.ivVideoSelector.setVisibility(View.VISIBLE);
        if (!apiId.equalsIgnoreCase("selected_media_horizontal")) {
            adminWallViewHolder.ivRemove.setVisibility(View.GONE);
            if (media.isSelected()) {
                adminWallViewHolder.ivVideoSelector.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_cb_selected));
            } else {
                adminWallViewHolder.ivVideoSelector.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_cb_unselected));
            }
        } else {
            adminWallViewHolder.ivVideoSelector.setVisibility(View.GONE);
            adminWallViewHolder.ivRemove.setVisibility(View.VISIBLE);
        }

        Glide.with(activity)
                .load(Uri.fromFile(new File(media.getMediaPath()))).
                placeholder(R.drawable.placeholder_app)
                .error(R.drawable.placeholder_app)
                .into(adminWallViewHolder.imageView);
    }


    /**
     * setting click listener to the check box of view holder
     *
     * @param adminWallViewHolder
     */
    private void setClickListeners(AdminWallMediaViewHolder adminWallViewHolder, final int position) {
        adminWallViewHolder.ivCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    ImageView checkBox = (ImageView) v;
                    // The position comes from the checkbox tag set in setTags, not the captured
                    // position argument, so it follows the row after the holder is rebound.
                    if (mMediaList.get(Integer.parseInt(adminWallViewHolder.ivCheckBox.getTag().toString())).isSelected()) {
                        mMediaList.get(Integer.parseInt(adminWallViewHolder.ivCheckBox.getTag().toString())).setSelected(false);
                        checkBox.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_cb_unselected));
                    } else {
                        if (selectedMediaList.size() < 5) {
                            mMediaList.get(Integer.parseInt(adminWallViewHolder.ivCheckBox.getTag().toString())).setSelected(true);
                            checkBox.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_cb_selected));
                        } else {
                            CustomToastMessage.animRedTextMethod(activity, activity.getResources().getString(R.string.error_msg_limit_image_exceeded));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * In gallery mode, deselecting removes the matching entry from selectedMediaList and
     * broadcasts it. Selecting is refused with a toast once the list holds 5, so a sixth pick
     * leaves the item unselected and shows the limit message with '#' replaced by 5.
     */
    @Override
    public void onItemClick(View v, int position) {
        try {
            Media media = mMediaList.get(position);
            if (apiId.equalsIgnoreCase("gallery")) {
                if (media.isSelected()) {
                    removeFromSelection(media);
                    media.setSelected(false);
                } else {
                    if (selectedMediaList.size() < 5) {
                        media.setSelected(true);
                        addToSelection(media);
                    } else {
                        CustomToastMessage.animRedTextMethod(activity, activity.getResources().getString(R.string.error_msg_limit_image_exceeded).replace("#", String.valueOf(5)));
                    }
                }
                // Rebinds just this row so its indicator shows the new flag; on a refused pick the
                // row is redrawn unchanged.
                notifyItemChanged(position);
            } else if (apiId.equalsIgnoreCase("selected_media_horizontal")) {
                // In the horizontal strip any tap removes that row and broadcasts the removed
                // Media on broadcast_media_update.
                Media removedMedia = mMediaList.get(position);
                mMediaList.remove(position);
                // Removing position 0 rebinds every row; other removals take the single row out
                // with notifyItemRemoved.
                if (position == 0) {
                    notifyDataSetChanged();
                } else {
                    notifyItemRemoved(position);
                }
                sendCallback(removedMedia);
            }
        } catch (Exception e) {
            // Any failure, such as a position past the end of the list, is printed and the rest of
            // the tap is skipped.
            e.printStackTrace();
        }
    }

    /**
     * Matches on media size, name and path, each compared case-insensitively, rather than on
     * object identity, so an equal Media from another list still matches. Only the first match is
     * removed and broadcast. The break also ends the for-each right after the removal, since
     * advancing its iterator over the changed ArrayList would throw
     * ConcurrentModificationException.
     */
    private void removeFromSelection(Media mMedia) {
        for (Media selectedMedia : selectedMediaList) {
            if (selectedMedia.getMediaSize().equalsIgnoreCase(mMedia.getMediaSize()) && selectedMedia.getMediaName().equalsIgnoreCase(mMedia.getMediaName()) && selectedMedia.getMediaPath().equalsIgnoreCase(mMedia.getMediaPath())) {
                selectedMediaList.remove(selectedMedia);
                sendCallback(selectedMedia);
                break;
            }
        }
    }

    private void addToSelection(Media mMedia) {
        selectedMediaList.add(mMedia);
    }

    /**
     * Puts the Media under the "parcel" extra of a "broadcast_media_update" intent sent through
     * LocalBroadcastManager, which delivers it only to receivers in this app's process.
     */
    private void sendCallback(Media mMedia) {
        Intent intent = new Intent("broadcast_media_update");
        intent.putExtra("parcel", mMedia);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
    }

    /**
     * Returns the position itself, so an item's id changes when rows before it are removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
}

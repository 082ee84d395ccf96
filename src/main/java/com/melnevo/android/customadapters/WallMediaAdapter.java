/*
 * Shows a wall post's photos and videos as a list of thumbnails and opens a full media screen when
 * one is tapped. Binding a row tags its views with the row position, chooses photo or video
 * display from the item's type string, and then attaches click listeners. Those listeners read the
 * tag back to find the item and launch WallMediaActivity for a result, passing the wall model and
 * the tapped item. The media field is shared: each bind and each click overwrites it, so it only
 * ever holds the most recent item touched.
 */
package com.melnevo.android.customadapters;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.melnevo.android.R;
import com.melnevo.android.customadapters.viewholders.WallMediaViewHolder;
import com.melnevo.android.models.PhotosVideo;
import com.melnevo.android.models.WallModel;
import com.melnevo.android.ui.activities.WallMediaActivity;
import com.melnevo.android.utils.IntentKeys;

import java.util.List;

public class WallMediaAdapter extends RecyclerView.Adapter {

    /**
     * Request code given to startActivityForResult, so the host activity can recognise the result
     * coming back from the media screen.
     */
    public static final int PLAY_VIDEO = 101;
    Activity activity;
    /**
     * Scratch reference reused by bindViews and both click listeners; it is not tied to any one
     * row.
     */
    private PhotosVideo media;
    private List<PhotosVideo> mediaList;
    private WallModel wallModel;

    private DefaultBandwidthMeter bandwidthMeter;
    private AdaptiveTrackSelection.Factory videoTrackSelectionFactory;
    private DefaultTrackSelector trackSelector;
    private SimpleExoPlayer player;
    private DefaultExtractorsFactory extractorsFactory;
    private DefaultDataSourceFactory dataSourceFactory;
    private MediaSource mediaSource;

    /**
     * The list is kept by reference, so changes the caller makes to it show up once the adapter is
     * notified.
     */
    public WallMediaAdapter(Activity activity, WallModel wallModel, List<PhotosVideo> mediaList) {
        this.activity = activity;
        this.wallModel = wallModel;
        this.mediaList = mediaList;
    }

    private void setupVieoPlayer() {
        bandwidthMeter = new DefaultBandwidthMeter();
        dataSourceFactory = new DefaultDataSourceFactory(activity, Util.getUserAgent(activity, activity.getResources().getString(R.string.app_name)), bandwidthMeter);
        videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
        trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
        player = ExoPlayerFactory.newSimpleInstance(this.activity, trackSelector);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wall_media, parent, false);
        return new WallMediaViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof WallMediaViewHolder) {
            WallMediaViewHolder viewHolder = (WallMediaViewHolder) holder;
            // The listeners are created without a position, so they depend on these tags; because
            // a recycled holder is re-tagged on every bind, a click resolves to the item the row
            // shows now.
            setTags(viewHolder, position);    //set tag for listeners
            bindViews(viewHolder, position);
            setListeners(viewHolder);
        }
    }

    private void setTags(WallMediaViewHolder holder, int position) {
        holder.rootConstraintLayout.setTag(position);
        holder.ivBanner.setTag(position);
        holder.ivPlay.setTag(position);
    }

    private void bindViews(WallMediaViewHolder holder, int position) {

        // The type is trimmed and compared case-insensitively, so " 1 " counts as a photo; any
        // other value leaves the row's views as an earlier bind left them.
        media = mediaList.get(position);
        if (media.getType().trim().equalsIgnoreCase("1")) {     // type 1 for photos
            // A photo hides the play icon and loads its full URL into the banner.
            holder.ivPlay.setVisibility(View.GONE);
            holder.ivBanner.setVisibility(View.VISIBLE);
            setImage(holder, media.getUrl());

        } else if (media.getType().trim().equalsIgnoreCase("2")) {   // type 2 for videos
            // A video shows the play icon and uses getPhoto as its thumbnail; the banner's
            // visibility is left unchanged, so the thumbnail loads only if ivBanner is already
            // visible.
            holder.ivPlay.setVisibility(View.VISIBLE);
            setImage(holder, media.getPhoto());
        }
    }

    private void setListeners(WallMediaViewHolder holder) {
        setIvPlayOnClikListener(holder);
        setItemViewOnClickListener(holder);

    }

    private void setImage(WallMediaViewHolder holder, String url) {
        // Glide loading is skipped entirely while the banner is hidden.
        if (holder.ivBanner.getVisibility() == View.VISIBLE) {
            // The image is center-cropped, and placeholder_banner is shown both while loading and
            // if the load fails.
            Glide.with(activity).
                    load(url)
                    .centerCrop()
                    .error(R.drawable.placeholder_banner)
                    .placeholder(R.drawable.placeholder_banner)
                    .into(holder.ivBanner);
        }

    }

    private void setIvPlayOnClikListener(WallMediaViewHolder holder) {
        holder.ivPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag is the Integer position stored in setTags, unboxed to index the list.
                media = mediaList.get((Integer) view.getTag());
                startMediaScreen(media);
            }
        });
    }

    private void setItemViewOnClickListener(WallMediaViewHolder holder) {
        holder.rootConstraintLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                media = mediaList.get((Integer) view.getTag());
                startMediaScreen(media);
            }
        });

    }

    private void startMediaScreen(PhotosVideo media) {
        Intent intent = new Intent(activity, WallMediaActivity.class);
        intent.putExtra(IntentKeys.sWallModel, wallModel);
        intent.putExtra(IntentKeys.sPhotosVideo, media);
        // The result returns to the activity's onActivityResult with PLAY_VIDEO;
        // overridePendingTransition(0, 0) right after the launch turns off the window animation.
        activity.startActivityForResult(intent, PLAY_VIDEO);
        activity.overridePendingTransition(0, 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the default view type, so every row uses the single item_wall_media layout.
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // Reads the list size directly, so the list passed in must not be null.
        return mediaList.size();
    }

    private void playVideo(WallMediaViewHolder holder, PhotosVideo media) {
        holder.playerView.setPlayer(player);
        holder.playerView.requestFocus();
        mediaSource = new ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(media.getUrl()));
        player.prepare(mediaSource);
    }


}

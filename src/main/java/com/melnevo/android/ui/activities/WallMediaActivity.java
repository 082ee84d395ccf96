/*
 * Reads the media item from the launching intent in iniControl, then in initlayouts either loads
 * the photo into the image view with Glide or hides it, shows the player view and streams the url
 * with ExoPlayer. The player exists only for videos, so onPause and onDestroy check it for null.
 * Pausing stops playback; destroying detaches the player from its view and releases it.
 */
package com.melnevo.android.ui.activities;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.melnevo.android.R;
import com.melnevo.android.models.PhotosVideo;
import com.melnevo.android.ui.BaseActivity;
import com.melnevo.android.utils.IntentKeys;

/**
 * One wall media item full screen, opened from WallMediaAdapter: a photo (type "1") is shown from
 * its url, a video (type "2") is played from its url. Back closes it; it returns no data.
 */
public class WallMediaActivity extends BaseActivity {

    private ImageView ivMedia;
    private SimpleExoPlayerView playerView;
    private PhotosVideo media;
    private SimpleExoPlayer player;

    @Override
    public void iniControl() {
        // initlayouts reads this item's type and url right away, so the extra must be present.
        media = getIntent().getParcelableExtra(IntentKeys.sPhotosVideo);
    }

    @Override
    public void initlayouts() {
        ivMedia = findViewById(R.id.iv_media);
        playerView = findViewById(R.id.player_view);

        // Type is read as WallMediaAdapter reads it: trimmed, "1" photo, "2" video.
        if (media.getType().trim().equalsIgnoreCase("1")) {
            Glide.with(this)
                    .load(media.getUrl())
                    .fitCenter()
                    .error(R.drawable.placeholder_banner)
                    .placeholder(R.drawable.placeholder_banner)
                    .into(ivMedia);
        } else if (media.getType().trim().equalsIgnoreCase("2")) {
            // The image view is hidden only for videos; a type other than "1" or "2" leaves the
            // image view shown with nothing loaded.
            ivMedia.setVisibility(View.GONE);
            playerView.setVisibility(View.VISIBLE);
            playVideo();
        }
    }

    private void playVideo() {
        // One bandwidth meter feeds both the data source and the adaptive track selection, so the
        // measured speed guides which track is picked.
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, getString(R.string.app_name)), bandwidthMeter);
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(new AdaptiveTrackSelection.Factory(bandwidthMeter));
        player = ExoPlayerFactory.newSimpleInstance(this, trackSelector);
        playerView.setPlayer(player);
        MediaSource mediaSource = new ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(media.getUrl()));
        // Set before prepare, so playback starts as soon as enough is buffered, without a separate
        // start call.
        player.setPlayWhenReady(true);
        player.prepare(mediaSource);
    }

    @Override
    public void setCustomTitleBar() {
    }

    @Override
    public int setLayout() {
        return R.layout.activity_wall_media;
    }

    @Override
    public void setListener() {
    }

    @Override
    public void error(String s) {
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (player != null) {
            // Only pauses; the player and its buffer stay alive until onDestroy.
            player.setPlayWhenReady(false);
        }
    }

    @Override
    protected void onDestroy() {
        if (player != null) {
            // The view is detached first so it no longer refers to the player being released.
            playerView.setPlayer(null);
            player.release();
        }
        super.onDestroy();
    }
}

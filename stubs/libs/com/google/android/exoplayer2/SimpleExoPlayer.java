// Stand-in for ExoPlayer 2: SimpleExoPlayer, backed by android.media.MediaPlayer (no renderer of
// its own). It takes a media source, plays or pauses it, and shows video on the surface a
// SimpleExoPlayerView gives it.
package com.google.android.exoplayer2;

import android.media.MediaPlayer;
import android.util.Log;
import android.view.SurfaceHolder;

import com.google.android.exoplayer2.source.MediaSource;

import java.io.IOException;

public class SimpleExoPlayer {

    private static final String TAG = "SimpleExoPlayer";

    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private boolean prepared;
    private boolean playWhenReady;

    SimpleExoPlayer() {
    }

    /** Opens the source and buffers it; playback starts once ready if play-when-ready is set. */
    public void prepare(MediaSource mediaSource) {
        prepared = false;
        mediaPlayer.reset();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                if (playWhenReady) {
                    mp.start();
                }
            }
        });
        try {
            mediaSource.openIn(mediaPlayer);
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            Log.e(TAG, "prepare: cannot open the media source", e);
        }
    }

    /** true plays (as soon as prepared), false pauses. */
    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        if (!prepared) {
            return;
        }
        if (playWhenReady) {
            mediaPlayer.start();
        } else if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    /** The surface the video is drawn on; null while there is none. */
    public void setVideoSurfaceHolder(SurfaceHolder surfaceHolder) {
        mediaPlayer.setDisplay(surfaceHolder);
    }

    /** Frees the MediaPlayer; the player cannot be used after this. */
    public void release() {
        prepared = false;
        mediaPlayer.release();
    }
}

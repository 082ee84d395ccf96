// Stand-in for ExoPlayer 2: MediaSource, the media a player plays.
package com.google.android.exoplayer2.source;

import android.media.MediaPlayer;

import java.io.IOException;

public interface MediaSource {

    /** Sets this media as the data source of the stand-in player's MediaPlayer. */
    void openIn(MediaPlayer mediaPlayer) throws IOException;
}

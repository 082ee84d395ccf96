// Stand-in for ExoPlayer 2: ExtractorMediaSource, a media file at a Uri read through a data
// source factory.
package com.google.android.exoplayer2.source;

import android.media.MediaPlayer;
import android.net.Uri;

import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

import java.io.IOException;

/**
 * Unlike ExoPlayer, which reads and demuxes the media itself, this stub just passes the Uri to
 * MediaPlayer.
 */
public final class ExtractorMediaSource implements MediaSource {

    private final DefaultDataSourceFactory dataSourceFactory;
    private final Uri uri;

    private ExtractorMediaSource(DefaultDataSourceFactory dataSourceFactory, Uri uri) {
        this.dataSourceFactory = dataSourceFactory;
        this.uri = uri;
    }

    @Override
    public void openIn(MediaPlayer mediaPlayer) throws IOException {
        dataSourceFactory.setDataSource(mediaPlayer, uri);
    }

    public static final class Factory {
        private final DefaultDataSourceFactory dataSourceFactory;

        public Factory(DefaultDataSourceFactory dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        public ExtractorMediaSource createMediaSource(Uri uri) {
            return new ExtractorMediaSource(dataSourceFactory, uri);
        }
    }
}

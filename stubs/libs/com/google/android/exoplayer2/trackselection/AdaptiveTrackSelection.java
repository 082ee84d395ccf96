// Stand-in for ExoPlayer 2: AdaptiveTrackSelection, choosing video quality by measured
// bandwidth. android.media.MediaPlayer chooses its own tracks, so the factory holds nothing.
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;

public final class AdaptiveTrackSelection {

    private AdaptiveTrackSelection() {
    }

    public static final class Factory {
        public Factory(DefaultBandwidthMeter bandwidthMeter) {
        }
    }
}

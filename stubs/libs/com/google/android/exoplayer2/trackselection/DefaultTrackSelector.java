// Stand-in for ExoPlayer 2: DefaultTrackSelector. android.media.MediaPlayer chooses its own
// tracks, so the selector holds nothing.
package com.google.android.exoplayer2.trackselection;

public final class DefaultTrackSelector {

    public DefaultTrackSelector(AdaptiveTrackSelection.Factory adaptiveTrackSelectionFactory) {
    }
}

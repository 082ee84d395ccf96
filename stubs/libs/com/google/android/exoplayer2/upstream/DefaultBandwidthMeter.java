// Stand-in for ExoPlayer 2: DefaultBandwidthMeter. android.media.MediaPlayer buffers by itself,
// so nothing is measured.
package com.google.android.exoplayer2.upstream;

public final class DefaultBandwidthMeter {
}

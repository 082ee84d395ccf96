// Stand-in for ExoPlayer 2: DefaultExtractorsFactory, the set of container-format readers.
// android.media.MediaPlayer reads the containers itself, so there is nothing in it.
package com.google.android.exoplayer2.extractor;

public final class DefaultExtractorsFactory {
}

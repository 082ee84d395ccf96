/*
 * Holds the views of one wall media item inside a root ConstraintLayout: a banner image, a play
 * icon and an ExoPlayer view. The binder fills these in and can attach a player to playerView.
 */
package com.melnevo.android.customadapters.viewholders;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.melnevo.android.R;

public class WallMediaViewHolder extends RecyclerView.ViewHolder {

    public ConstraintLayout rootConstraintLayout;
    public ImageView ivBanner, ivPlay;
    public SimpleExoPlayerView playerView;

    public WallMediaViewHolder(View itemView) {
        super(itemView);

        rootConstraintLayout = itemView.findViewById(R.id.layout_root_constraint);
        ivBanner = itemView.findViewById(R.id.iv_banner);
        ivPlay = itemView.findViewById(R.id.iv_play);
        // A SimpleExoPlayerView renders nothing until a player is set on it, and no player is set
        // here.
        playerView = itemView.findViewById(R.id.player_view);
    }
}

/*
 * Binds one media tile in an admin wall media picker and sends taps on its photo to a
 * caller-supplied listener along with the tile's adapter position. The constructor picks one of
 * two layouts from screenType. The selected_media_horizontal strip shows a remove icon and hides
 * both selectors. Every other screen type shows the checkbox and video selector, hides the remove
 * icon, and fixes the tile container at 120 by 100 as passed to Methods.getIntFromDp. In both
 * cases the duration and size label starts hidden.
 */
package com.melnevo.android.customadapters.viewholders;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.melnevo.android.R;
import com.melnevo.android.controllers.interfaces.Callbacks;
import com.melnevo.android.customviews.CustomTextView;
import com.melnevo.android.utils.Methods;
import com.melnevo.android.utils.ScreenUtils;

public class AdminWallMediaViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public RelativeLayout rlContainer;
    public ImageView imageView, ivCheckBox, ivRemove, ivPlay;
    public CustomTextView ctvDurationSize;
    public ImageView ivVideoSelector;
    public ConstraintLayout rootConstraint;
    /**
     * Must be non-null, since onClick calls it without a check.
     */
    private Callbacks.OnItemClickListener onItemClickListener;

    public AdminWallMediaViewHolder(String screenType, View itemView, Callbacks.OnItemClickListener onItemClickListener) {
        super(itemView);

        this.onItemClickListener = onItemClickListener;

        rlContainer = itemView.findViewById(R.id.container);
        imageView = itemView.findViewById(R.id.iv_photo);
        ivCheckBox = itemView.findViewById(R.id.iv_selector);
        ivRemove = itemView.findViewById(R.id.iv_remove);
        ivPlay = itemView.findViewById(R.id.iv_play);
        ctvDurationSize = itemView.findViewById(R.id.ctv_duration_size);
        ivVideoSelector = itemView.findViewById(R.id.iv_video_selector);
        rootConstraint = itemView.findViewById(R.id.layout_root_constraint);

        // Only the photo view is routed through onClick. Taps on the checkbox, remove or play
        // icons are not handled by this holder.
        imageView.setOnClickListener(this);

        // The match ignores case, and screenType must be non-null or this line throws
        // NullPointerException.
        if (screenType.equalsIgnoreCase("selected_media_horizontal")) {

            ivRemove.setVisibility(View.VISIBLE);
            ivCheckBox.setVisibility(View.GONE);
            ivVideoSelector.setVisibility(View.GONE);

        } else {

            // The cast assumes the container sits directly inside a ConstraintLayout. Under any
            // other parent, its layout params are of another class and this throws
            // ClassCastException.
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) rlContainer.getLayoutParams();

            Log.d("awmvh.swidth ", String.valueOf(ScreenUtils.getScreenWidth(itemView.getContext())));
            Log.d("awmvh.sHeight ", String.valueOf(ScreenUtils.getScreenHeight(itemView.getContext())));

            rootConstraint.setPadding(1, 1, 1, 1);
            params.width = Methods.getIntFromDp(rlContainer.getContext(), 120);
            params.height = Methods.getIntFromDp(rlContainer.getContext(), 100);
            // Changing the fields of the params object does not request a new layout on its own.
            // Setting the params back on the view makes the new size take effect.
            rlContainer.setLayoutParams(params);
            ivRemove.setVisibility(View.GONE);
            ivCheckBox.setVisibility(View.VISIBLE);
            ivVideoSelector.setVisibility(View.VISIBLE);
        }

        // Hidden in both branches, so whoever binds the tile has to make it visible when there is
        // a duration or size to show.
        ctvDurationSize.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {

        Log.d("awmvh.adapterPos: ", String.valueOf(getAdapterPosition()));
        Log.d("awmvh.layoutPos: ", String.valueOf(getLayoutPosition()));
        Log.d("awmvh.itemId: ", String.valueOf(getItemId()));
        Log.d("awmvh.viewId: ", String.valueOf(v.getId()));

        // getAdapterPosition returns RecyclerView.NO_POSITION (-1) when the item has been removed
        // or the data changed before the next layout. The listener receives that value unchanged,
        // so it must check for it before indexing a list.
        onItemClickListener.onItemClick(v, getAdapterPosition());
    }
}

package com.melnevo.android.customviews.ViewHolder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder for the progress row at the end of a list while its next page loads (the null item
 * AppCustomAdapter.addBottomProgress appends); it binds no data.
 */
public class BottomLoadingViewHolder extends RecyclerView.ViewHolder {

    public BottomLoadingViewHolder(View itemView) {
        super(itemView);
    }
}

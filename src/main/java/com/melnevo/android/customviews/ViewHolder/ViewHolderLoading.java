package com.melnevo.android.customviews.ViewHolder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder for a skeleton row shown while a list's first page loads; it binds no data.
 */
public class ViewHolderLoading extends RecyclerView.ViewHolder {

    public ViewHolderLoading(View itemView) {
        super(itemView);
    }
}

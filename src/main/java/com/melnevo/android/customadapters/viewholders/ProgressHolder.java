/*
 * Holds the views of one step in an order progress list: an icon, a title, a time and a view kept
 * in the field named line.
 */
package com.melnevo.android.customadapters.viewholders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.melnevo.android.R;
import com.melnevo.android.customadapters.OrderProgressAdapter;
import com.melnevo.android.customviews.CustomImageView;
import com.melnevo.android.customviews.CustomTextView;

public class ProgressHolder extends RecyclerView.ViewHolder{

    public CustomTextView ctvTitle;
    public CustomTextView ctvTime;
    public CustomImageView civProgress;
    public View line;

    public ProgressHolder(View itemView, OrderProgressAdapter adapter) {
        super(itemView);
        civProgress = itemView.findViewById(R.id.civ_progress);
        ctvTitle = itemView.findViewById(R.id.ctv_title);
        ctvTime = itemView.findViewById(R.id.ctv_time);
        // The field named line is looked up under the id view, so a change to either the layout id
        // or this lookup must keep the two matched.
        line = itemView.findViewById(R.id.view);
    }
}

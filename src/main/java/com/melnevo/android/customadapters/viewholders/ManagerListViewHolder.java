/*
 * Holds one outlet group in a manager list: a view for the outlet name, a nested RecyclerView for
 * that outlet's managers, and the apiId string handed in when the holder is created.
 */
package com.melnevo.android.customadapters.viewholders;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.melnevo.android.R;
import com.melnevo.android.customviews.CustomLineTextView;

public class ManagerListViewHolder extends RecyclerView.ViewHolder {

    /**
     * Set only in the constructor here, so it stays the same across every item this holder is
     * recycled for unless a caller assigns it.
     */
    public String apiId;
    public CustomLineTextView cltvOutletName;
    public RecyclerView rvOutletManagers;

    public ManagerListViewHolder(Activity activity, View itemView, String apiId) {
        super(itemView);

        this.apiId = apiId;
        cltvOutletName = itemView.findViewById(R.id.cltv_outlet_name);
        rvOutletManagers = itemView.findViewById(R.id.rv_outlet_managers);
    }

}

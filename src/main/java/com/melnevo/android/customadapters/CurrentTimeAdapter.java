/*
 * Shows a list of time strings, one text row each, with a divider under every row except the last.
 */
package com.melnevo.android.customadapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melnevo.android.R;
import com.melnevo.android.customviews.CustomTextView;

import java.util.List;

public class CurrentTimeAdapter extends RecyclerView.Adapter<CurrentTimeAdapter.ItemViewHolder> {
    private List<String> timeList;


    public CurrentTimeAdapter(List<String> data) {
        this.timeList = data;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the layout_ attributes on the XML root are not applied
        // against the RecyclerView.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.time_item, null);
        ItemViewHolder viewHolder = new ItemViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        holder.ctv.setText(timeList.get(position));
        // Divider visibility is set both ways because holders are recycled; with 3 times, rows 0
        // and 1 show it and row 2 hides it.
        if (position == timeList.size() - 1) {
            holder.viewDivider.setVisibility(View.GONE);
        } else {
            holder.viewDivider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return timeList.size();
    }


    /**
     * Caches the text view and divider so binding avoids repeated lookups.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        private CustomTextView ctv;
        private View viewDivider;

        ItemViewHolder(View itemView) {
            super(itemView);
            ctv = (CustomTextView) itemView.findViewById(R.id.ctv);
            viewDivider = itemView.findViewById(R.id.viewDivider);
        }
    }
}

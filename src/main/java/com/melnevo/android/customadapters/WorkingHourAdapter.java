/*
 * Lists opening hours with one row per day, setting the row in bold when its day matches today's
 * name and showing a red, capitalised "closed" label when a day has no time. The list can be
 * refilled with clearAll followed by addAll, and each of these redraws every row. setToday only
 * changes which day is compared and does not redraw.
 */
package com.melnevo.android.customadapters;

import android.app.Activity;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.melnevo.android.R;
import com.melnevo.android.customviews.CustomTextView;
import com.melnevo.android.models.WorkingHourModel;
import com.melnevo.android.typefacehandler.TypeFaceInstance;

import java.util.List;

// adapter class for working hour data
public class WorkingHourAdapter extends RecyclerView.Adapter<WorkingHourAdapter.MyViewHolder> {

    private Activity activity;
    private List<WorkingHourModel> workingHourModelList;
    private WorkingHourModel workingHourModel;
    private SpannableStringBuilder spannableStringBuilder;
    private String closed;
    private String today;

    /**
     * The first letter of the closed string is uppercased and the rest is kept, so a value such as
     * "closed" becomes "Closed"; today must match getDay values apart from case.
     */
    public WorkingHourAdapter(Activity activity, List<WorkingHourModel> workingHourModelList, String today) {
        this.activity = activity;
        this.workingHourModelList = workingHourModelList;
        this.today = today;
        // make first letter capital 
        closed = activity.getResources().getString(R.string.closed).substring(0, 1).toUpperCase() + activity.getResources().getString(R.string.closed).substring(1);
    }

    public String getToday() {
        return today;
    }

    /**
     * No notify call is made here, so rows stay styled for the old day until the caller refreshes
     * the adapter.
     */
    public void setToday(String today) {
        this.today = today;
    }

    /**
     * Clears the very list passed to the constructor, so the caller's list is emptied too.
     */
    public void clearAll() {
        workingHourModelList.clear();
        notifyDataSetChanged();
    }

    public void addAll(List<WorkingHourModel> data) {
        workingHourModelList.addAll(data);
        notifyDataSetChanged();
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_working_hours, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        if (workingHourModelList != null && workingHourModelList.size() > 0) {
            workingHourModel = workingHourModelList.get(position);
            // The typeface is set in both branches because holders are recycled; a bold row reused
            // for another day would otherwise stay bold.
            setBoldTextForToday(holder, position);   // it set bold text for current day 
            holder.ctvDay.setText(workingHourModelList.get(position).getDay());
            // An empty time shows the red closed label; any other value is shown as it is.
            if (workingHourModelList.get(position).getTime().equalsIgnoreCase("") || workingHourModelList.get(position).getTime().length() == 0) {
                holder.ctvTime.setText(setRedSpanned(closed));
            } else {
                holder.ctvTime.setText(workingHourModelList.get(position).getTime());
            }
        }

    }

    // it set bold text for current day and regular for others
    private void setBoldTextForToday(MyViewHolder holder, int position) {
        // Case is ignored, so "monday" matches "Monday".
        if (workingHourModelList.get(position).getDay().equalsIgnoreCase(today)) {
            holder.ctvDay.setTypeface(TypeFaceInstance.getBoldFont(activity));
            holder.ctvTime.setTypeface(TypeFaceInstance.getBoldFont(activity));
        } else {
            holder.ctvDay.setTypeface(TypeFaceInstance.getRegularFont(activity));
            holder.ctvTime.setTypeface(TypeFaceInstance.getRegularFont(activity));
        }
    }

    // it sets red font color for Closed text 
    private SpannableStringBuilder setRedSpanned(String time) {
        // Each call builds a new span over the whole string; SPAN_EXCLUSIVE_EXCLUSIVE keeps text
        // later inserted at either end uncoloured.
        spannableStringBuilder = new SpannableStringBuilder(time);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.ThemeRed)), 0, time.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableStringBuilder;
    }


    @Override
    public int getItemCount() {
        // Counts straight from the list, which must be non-null.
        return workingHourModelList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        CustomTextView ctvDay, ctvTime;

        MyViewHolder(View itemView) {
            super(itemView);
            ctvDay = itemView.findViewById(R.id.ctvDay);
            ctvTime = itemView.findViewById(R.id.ctvTime);
        }
    }
}

/*
 * Lets the user edit a list of start and end time slots: tapping either time opens a 24-hour time
 * picker, and tapping remove deletes the slot. The adapter itself is the click listener for every
 * row, telling views apart by id and finding the row from the position stored in each view's tag.
 * A picked time is written both to the text view and into the model list, so reading data
 * afterwards returns the edited slots.
 */
package com.melnevo.android.customadapters;

import android.app.FragmentManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.melnevo.android.R;
import com.melnevo.android.customviews.CustomImageView;
import com.melnevo.android.customviews.CustomTextView;
import com.melnevo.android.models.WorkingHoursModel;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class WorkingHoursAdapter extends RecyclerView.Adapter<WorkingHoursAdapter.MyViewHolder> implements View.OnClickListener {

    /**
     * The initial empty list is replaced by the constructor argument; the field is public so the
     * caller can read the edited slots.
     */
    public List<WorkingHoursModel> data = new ArrayList<>();
    /**
     * Scratch reference for the row being bound.
     */
    WorkingHoursModel tempValues;
    Context activity;
    private TimePickerDialog timePickerDialog;
    private Calendar calendar;
    private SimpleDateFormat simpleDateFormat;
    private FragmentManager fragmentManager;

    public WorkingHoursAdapter(Context activity, List<WorkingHoursModel> data, FragmentManager fragmentManager) {
        this.data = data;
        this.activity = activity;
        this.fragmentManager = fragmentManager;
        // "HH:mm" in the English locale yields 24-hour times with ASCII digits, the same form the
        // model strings use.
        simpleDateFormat = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public CustomTextView tvStartTime, tvEndTime;
        public RelativeLayout rlRemove;
        public CustomImageView ivRemove;

        public MyViewHolder(View view) {
            super(view);
            tvStartTime = (CustomTextView) view.findViewById(R.id.ctv_start_time);
            tvEndTime = (CustomTextView) view.findViewById(R.id.ctv_end_time);
            rlRemove = (RelativeLayout) view.findViewById(R.id.rl_remove);
            ivRemove = (CustomImageView) view.findViewById(R.id.iv_remove);

            // The icon is made non-clickable so that taps reach rlRemove, which carries the
            // listener.
            ivRemove.setClickable(false);
            ivRemove.setFocusable(false);

        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_add_working_hour, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        if (data != null && data.size() > 0) {
            tempValues = data.get(position);
            holder.tvStartTime.setText(tempValues.getStart_time());
            holder.tvEndTime.setText(tempValues.getEnd_time());
            // Tags are refreshed on every bind; after a removal, notifyDataSetChanged rebinds all
            // rows so the tags match the new indexes.
            holder.rlRemove.setTag(position);
            holder.tvStartTime.setTag(position);
            holder.tvEndTime.setTag(position);
            holder.rlRemove.setOnClickListener(this);
            holder.tvStartTime.setOnClickListener(this);
            holder.tvEndTime.setOnClickListener(this);

        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both time fields go through selectTimes; which model field gets updated is decided
            // by id once a time is picked.
            case R.id.ctv_start_time:
            case R.id.ctv_end_time:
                selectTimes((CustomTextView) v);
                break;
            case R.id.rl_remove:
                // Casting to a primitive int makes data.remove call remove(int index), so a tag of
                // 2 deletes the third slot.
                int pos = (int) v.getTag();
                data.remove(pos);
                notifyDataSetChanged();
                break;
        }
    }

    private void selectTimes(final CustomTextView textView) {
        // A fresh calendar holding today's date is used for each dialog.
        calendar = Calendar.getInstance();
        // The trailing true opens the picker in 24-hour mode.
        timePickerDialog = TimePickerDialog.newInstance(
                new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
                        // Only the hour and minute matter for the displayed text; the date stays
                        // as today and the picker's seconds are ignored.
                        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), hourOfDay, minute);
                        textView.setText(simpleDateFormat.format(calendar.getTime()));
                        // The row is found from the tag when the time is set, not when the dialog
                        // opened; the model gets zero-padded values, e.g. hour 9 and minute 5
                        // become "09:05", matching the text view.
                        if (textView.getId() == R.id.ctv_start_time)
                            data.get((Integer) textView.getTag()).setStart_time(String.format("%02d", hourOfDay) + ":" + String.format("%02d", minute));
                        else
                            data.get((Integer) textView.getTag()).setEnd_time(String.format("%02d", hourOfDay) + ":" + String.format("%02d", minute));
                    }
                }, true);
        // Shown through the fragment manager given to the constructor, under the tag
        // "TimePickerDialog".
        timePickerDialog.show(fragmentManager, "TimePickerDialog");
    }
}

/*
 * Shows a summary of chosen menu variations as one list that mixes two kinds of row. An entry
 * without a variation detail becomes a header with the heading and an edit button, and an entry
 * with one becomes a row with title, price and checkbox. getItemViewType picks the kind,
 * onCreateViewHolder inflates the matching layout and onBindViewHolder fills it from the same
 * list. Tapping edit sends a local broadcast that carries the entry's own position.
 */
package com.melnevo.android.customadapters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnevo.android.R;
import com.melnevo.android.customviews.CustomBtn;
import com.melnevo.android.customviews.CustomLineTextView;
import com.melnevo.android.customviews.CustomTextView;
import com.melnevo.android.models.SummaryListModel;
import com.melnevo.android.utils.IntentKeys;

import java.util.ArrayList;
import java.util.List;

public class MenuVariationSummaryAdapter extends RecyclerView.Adapter {

    /**
     * View type codes are 1 for a variation row and 2 for a header row. getItemViewType and
     * onCreateViewHolder must agree on them.
     */
    private final int itemView = 1;
    private final int itemHeaderView = 2;

    private Activity activity;
    private List<SummaryListModel> data = new ArrayList<>();
    /**
     * Scratch reference shared by binding and the edit click. Every bind and every click
     * overwrites it, so it carries nothing from one call to the next.
     */
    private SummaryListModel tempValues;
    private View rootView;
    private RecyclerView.ViewHolder viewHolder;


    public MenuVariationSummaryAdapter(Activity activity, List<SummaryListModel> list) {
        this.data = list;
        this.activity = activity;


    }

    @Override
    public int getItemViewType(int position) {
        // A null variation detail is what marks a header. For example, a heading entry followed by
        // its two options gives header, item, item.
        return (data.get(position).getVariationDetailModel() == null) ? itemHeaderView : itemView;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Any type other than itemView gets the header layout.
        if (viewType == itemView) {
            rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_menu_variation, parent, false);
            viewHolder = new MyViewHolder(rootView);
        } else {
            rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.menu_variation_header_view, parent, false);
            viewHolder = new MyViewHeaderHolder(rootView);
        }


        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        tempValues = data.get(position);

        if (holder instanceof MyViewHolder) {
            MyViewHolder myHolder = (MyViewHolder) holder;
            myHolder.llVariation.setTag(position);
            myHolder.tvTitle.setText(tempValues.getVariationDetailModel().getTitle());
            myHolder.tvSAR.setNumberFormatText(tempValues.getVariationDetailModel().getPrice(),null);
            // The box mirrors the stored selection flag. The holder makes it unclickable, so it
            // only displays state.
            myHolder.cbVariation.setChecked(tempValues.getVariationDetailModel().getIsSelected());
        } else {
            MyViewHeaderHolder headerHolder = (MyViewHeaderHolder) holder;
            headerHolder.tvHeaderTitle.textView.setTypeface(Typeface.BOLD);
            headerHolder.tvHeaderTitle.textView.setText(tempValues.getVariation_heading());
            // The row position is stored under the button's own id as key, and the click handler
            // reads it back with that key. A recycled button therefore reports the position from
            // its latest bind.
            headerHolder.btnEdit.setTag(headerHolder.btnEdit.getId(), position);
            headerHolder.btnEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the model's getPosition value, not the row index. A header in row 3
                    // whose model position is 1 broadcasts 1.
                    tempValues = data.get((Integer) v.getTag(v.getId()));

                    //              send intent for edit variation.
                    LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("lbr_edit_menu_variation").putExtra(IntentKeys.POSITION, tempValues.getPosition()));

                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public CustomTextView tvTitle, tvSAR;
        public CheckBox cbVariation;
        private LinearLayout llVariation;

        public MyViewHolder(View itemView) {
            super(itemView);

            tvTitle = itemView.findViewById(R.id.ctv_title);
            tvSAR = itemView.findViewById(R.id.ctv_price);

            cbVariation = itemView.findViewById(R.id.cbVariation);
            llVariation = itemView.findViewById(R.id.llVariation);

            cbVariation.setClickable(false);
        }
    }

    public class MyViewHeaderHolder extends RecyclerView.ViewHolder {

        public CustomLineTextView tvHeaderTitle;
        public CustomBtn btnEdit;

        public MyViewHeaderHolder(View itemView) {
            super(itemView);

            tvHeaderTitle = itemView.findViewById(R.id.tvHeaderTitle);
            btnEdit = itemView.findViewById(R.id.btnEdit);

        }
    }
}

/*
 * Lists the options of one menu variation as rows with checkboxes and turns row taps into
 * selection changes under a minimum and maximum count. Selection state is kept on each
 * VariationDetailModel. Each change is reported to the listener as a signed price delta, so the
 * caller can keep a running total. The click handler consults ItemMinMaxConditionValidation, which
 * calls back to select the tapped row or to drop the previously picked one.
 */
package com.melnevo.android.customadapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melnevo.android.R;
import com.melnevo.android.controllers.ItemMinMaxConditionValidation;
import com.melnevo.android.controllers.interfaces.OnVariactionClickListener;
import com.melnevo.android.customviews.CustomTextView;
import com.melnevo.android.models.VariationDetailModel;

import java.util.ArrayList;
import java.util.List;

public class MenuVariationAdapter extends RecyclerView.Adapter {

    private List<VariationDetailModel> data = new ArrayList<>();
    /**
     * Scratch reference shared by binding and click handling; each use reassigns it before reading
     * it.
     */
    private VariationDetailModel tempValues;
    private String minSelection;
    private String maxSelection;
    private int selectedCount = 0;
    private Activity activity;
    /**
     * Position of the row most recently selected through selectItem, or -1 before any selection.
     * unSelectOldItem uses it to clear that row.
     */
    private int oldSelectItem = -1;
    public OnVariactionClickListener variactionClickListener;


    public MenuVariationAdapter(Activity mActivity, List<VariationDetailModel> data, String minSelection, String maxSelection, OnVariactionClickListener variactionClickListener) {
        this.data = data;
        this.activity = mActivity;
        this.minSelection = minSelection;
        this.maxSelection = maxSelection;
        this.variactionClickListener = variactionClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = (LayoutInflater.from(viewGroup.getContext())).inflate(R.layout.item_menu_variation, viewGroup, false);
        return (new MyViewHolder(v));
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder viewHolder, int i) {
        final MyViewHolder holder = (MyViewHolder) viewHolder;
        // The tag carries the position into the click handler, which looks up the model from the
        // tag rather than from the bound index.
        holder.llVariation.setTag(i);
        tempValues = data.get(i);
        holder.tvTitle.setText(tempValues.getTitle());
        holder.tvSAR.setNumberFormatText(tempValues.getPrice(), null);
        holder.cbVariation.setChecked(tempValues.getIsSelected());
        // The checkbox only displays state. Taps go to the row layout, so the validation below
        // runs before anything changes.
        holder.cbVariation.setClickable(false);
        holder.llVariation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                tempValues = data.get((Integer) v.getTag());

                if (tempValues.getIsSelected()) {
                    // Deselecting is allowed only when the helper approves it for these limits. On
                    // success the row's price is sent negated, so a price of "12.5" reports -12.5.
                    if (ItemMinMaxConditionValidation.checkIsAtSelectionOneItem(maxSelection, minSelection)) {
                        data.get((Integer) v.getTag()).setIsSelected(false);
                        updatePrice(-Double.valueOf(tempValues.getPrice()));
                        notifyDataSetChanged();
                    }
                } else {
                    // The count passed here is computed fresh and excludes the tapped row. The
                    // helper decides which of the two callbacks below to run.
                    ItemMinMaxConditionValidation.checkOnClickItemMinMaxConditionValidation(activity, maxSelection, minSelection, getSelectedCount(), new ItemMinMaxConditionValidation.onItemClickListener() {
                        @Override
                        public void selectItem() {
                            tempValues = data.get((Integer) v.getTag());
                            data.get((Integer) v.getTag()).setIsSelected(true);
                            updatePrice(Double.valueOf(tempValues.getPrice()));
                            // Remembering this row lets a later selection replace it through
                            // unSelectOldItem.
                            oldSelectItem = (Integer) v.getTag();
                        }

                        @Override
                        public void unSelectOldItem() {
                            if (oldSelectItem != -1) {
                                tempValues = data.get(oldSelectItem);
                                data.get(oldSelectItem).setIsSelected(false);
                                updatePrice(-Double.valueOf(tempValues.getPrice()));
                               notifyDataSetChanged();

                            }
                        }
                    });
                    // Redraws all rows after the helper returns, so the checkboxes reflect
                    // whatever its callbacks changed.
                    notifyDataSetChanged();
                }

            }
        });
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public CustomTextView tvTitle;
        public CustomTextView tvSAR;
        public CheckBox cbVariation;
        private LinearLayout llVariation;

        public MyViewHolder(View view) {
            super(view);
            tvTitle = (CustomTextView) view.findViewById(R.id.ctv_title);
            tvSAR = (CustomTextView) view.findViewById(R.id.ctv_price);
            cbVariation = (CheckBox) view.findViewById(R.id.cbVariation);
            llVariation = (LinearLayout) view.findViewById(R.id.llVariation);
        }
    }

    public int getSelectedCount() {
        // Recounted from the models on every call, so the result stays correct however the flags
        // were changed; the field only holds the last result.
        selectedCount = 0;
        for (VariationDetailModel model : data) {
            if (model.getIsSelected()) {
                selectedCount++;
            }
        }
        return selectedCount;
    }


    /**
     * Callers parse prices from strings with Double.valueOf, so a non-numeric price throws before
     * this method is reached. With no listener set, the delta is dropped.
     */
    private void updatePrice(Double price) {
        if (variactionClickListener != null) {
            variactionClickListener.onClick(price);
        }

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int i) {
        // There is a single row type, and onCreateViewHolder ignores the view type.
        return 1;
    }
}

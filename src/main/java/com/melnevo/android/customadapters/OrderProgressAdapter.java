/*
 * Draws an order's progress steps as a timeline whose rows show a title, a time, a status icon and
 * a line. Each bind picks the icon and layout from the step's model. Completed steps get the
 * complete icon, and the current step with status 4 or 5 gets a resized processing image loaded by
 * Glide. Disabled steps get a disabled icon, a shifted layout and light title text. Because rows
 * are recycled, the title colors and icon padding of the first created row are kept and restored
 * whenever a completed or current step is bound.
 */
package com.melnevo.android.customadapters;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.melnevo.android.R;
import com.melnevo.android.controllers.interfaces.Callbacks;
import com.melnevo.android.customadapters.viewholders.ProgressHolder;
import com.melnevo.android.models.ProgressModel;
import com.melnevo.android.utils.Methods;
import com.melnevo.android.utils.ScreenUtils;

import java.util.List;

public class OrderProgressAdapter extends RecyclerView.Adapter implements Callbacks.OnEventListener {
    private List<ProgressModel> progressModels;
    private Activity activity;
    /**
     * The title colors and icon padding of the first row created are kept so that
     * resetDisabledStyle can undo disabled styling on a recycled row; the padding array holds
     * left, top, right and bottom.
     */
    private ColorStateList defaultTitleColors;
    private int[] defaultProgressPadding;

    public OrderProgressAdapter(Activity activity, List<ProgressModel> progressModels) {
        this.activity = activity;
        this.progressModels = progressModels;
    }

    /**
     * Replaces the list reference and redraws every row.
     */
    public void addData(List<ProgressModel> progressModels) {
        this.progressModels = progressModels;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_order_progress, parent, false);
        ProgressHolder viewHolder = new ProgressHolder(view, this);
        // These are captured once, from a freshly inflated row before any bind, so they hold the
        // layout's own style and never a disabled row's.
        if (defaultTitleColors == null) {
            defaultTitleColors = viewHolder.ctvTitle.getTextColors();
            defaultProgressPadding = new int[]{viewHolder.civProgress.getPaddingLeft(), viewHolder.civProgress.getPaddingTop(), viewHolder.civProgress.getPaddingRight(), viewHolder.civProgress.getPaddingBottom()};
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ProgressModel progressModel = progressModels.get(position);

        ProgressHolder holder = ((ProgressHolder) viewHolder);
        holder.itemView.setTag(position);
        holder.ctvTitle.setText(progressModel.getTitle());
        holder.ctvTime.setText(progressModel.getTime());
        setImageView(holder, progressModel, position);
    }

    private void setImageView(ProgressHolder holder, ProgressModel progressModel, int position) {
        ViewGroup.MarginLayoutParams progressLayoutParam = ((ViewGroup.MarginLayoutParams) holder.civProgress.getLayoutParams());
        // Margins are reset to zero on every bind, because a recycled row may keep margins from an
        // earlier step.
        progressLayoutParam.setMargins(0, 0, 0, 0);
        holder.civProgress.setLayoutParams(progressLayoutParam);
        if (progressModel.isCompleted()) {
            resetDisabledStyle(holder);
            holder.civProgress.setImageResource(R.drawable.ic_process_complete);
        } else if (progressModel.isCurrent() && !progressModel.isDisabled() && progressModel.getStatus() != null && (progressModel.getStatus().equalsIgnoreCase("5") || progressModel.getStatus().equalsIgnoreCase("4"))) {
            resetDisabledStyle(holder);
            if (!progressModel.isCompleted()) {

                int width = ScreenUtils.getScreenWidth(activity);
                Log.d("je.opa: ", "screen width" + String.valueOf(width));
                ConstraintLayout constraintLayout = (ConstraintLayout) holder.civProgress.getParent();
                // A 40 by 40 dp size is set on the icon before the constraint set is applied.
                ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(Math.round(Methods.getIntFromDp(activity, 40.0f)), Math.round(Methods.getIntFromDp(activity, 40.0f)));

                // The cloned constraints pin the icon's start edge to the parent's start with a 10
                // dp margin.
                ConstraintSet set = new ConstraintSet();
                set.clone(constraintLayout);

                Log.d("je.opa: ", "margin: " + String.valueOf((Math.round(width * (2.3148) / 100))));

                set.connect(holder.civProgress.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, Methods.getIntFromDp(activity, 10.0f));
                set.setMargin(holder.civProgress.getId(), ConstraintSet.START, Methods.getIntFromDp(activity, 10.0f));

                holder.civProgress.setLayoutParams(params);
                set.applyTo(constraintLayout);
                constraintLayout.invalidate();
                ViewGroup.MarginLayoutParams layoutParam = ((ViewGroup.MarginLayoutParams) holder.civProgress.getLayoutParams());

                Log.d("je.opa: ", "progress width: " + String.valueOf(layoutParam.width));

                // After the constraints are applied, the icon's parameters are read back and its
                // size is set to 30 dp square, so the icon ends up 30 dp.
                layoutParam.height = Methods.getIntFromDp(activity, 30.0f);
                layoutParam.width = Methods.getIntFromDp(activity, 30.0f);

                Log.d("je.opa: ", "layoutparam: left margin" + String.valueOf(layoutParam.leftMargin));

                holder.civProgress.setLayoutParams(layoutParam);

                holder.civProgress.requestLayout();

                layoutParam = ((ViewGroup.MarginLayoutParams) holder.civProgress.getLayoutParams());
                Log.d("je.opa: ", "Image: left margin" + String.valueOf(layoutParam.leftMargin));


                // Glide shows the disabled icon while the processing drawable loads and if loading
                // fails.
                Glide.with(activity)
                        .load(R.drawable.ic_current_processing)

                        .error(R.drawable.ic_process_disabled)
                        .placeholder(R.drawable.ic_process_disabled)
                        .into(holder.civProgress);
            } else {

                holder.civProgress.setImageResource(R.drawable.ic_process_complete);
            }

        } else if (progressModel.isDisabled()) {
            // Disabled steps first get their icon relaid out with the disabled style, and then the
            // title is realigned to the icon's top.
            setProgressIndicator(holder);
            setProgressTextView(holder);
        }
        // The line is hidden only on the last step; with five steps, position 4 hides it and
        // positions 0 to 3 show it.
        if (position == progressModels.size() - 1)
            holder.line.setVisibility(View.GONE);
        else
            holder.line.setVisibility(View.VISIBLE);

    }

    private void setProgressIndicator(ProgressHolder holder) {
        // Order matters: relayoutIndicator replaces the icon's layout parameters before the
        // disabled icon, top padding and light title color are applied.
        relayoutIndicator(holder);
        holder.civProgress.setImageResource(R.drawable.ic_process_disabled);
        setTopPadding(holder);
        holder.ctvTitle.setTextColor(ContextCompat.getColor(activity, R.color.gray_light_color));
    }

    private void setProgressTextView(ProgressHolder holder) {
        // Gives the title a wrap-content size and aligns its top edge with the icon's top edge.
        ConstraintLayout constraintLayout = (ConstraintLayout) holder.ctvTitle.getParent();
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);

        ConstraintSet set = new ConstraintSet();
        set.clone(constraintLayout);

        set.connect(holder.ctvTitle.getId(), ConstraintSet.TOP, holder.civProgress.getId(), ConstraintSet.TOP, 0);

        holder.ctvTitle.setLayoutParams(params);
        set.applyTo(constraintLayout);
        constraintLayout.invalidate();


    }

    private void relayoutIndicator(ProgressHolder holder) {
        // In one constraint set, places the icon 19 dp from the parent's start and flush with its
        // top, and aligns the title's top with the icon's top.
        ConstraintLayout constraintLayout = (ConstraintLayout) holder.civProgress.getParent();
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);

        ConstraintSet set = new ConstraintSet();
        set.clone(constraintLayout);

        set.connect(holder.civProgress.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, Methods.getIntFromDp(activity, 19.0f));
        set.connect(holder.civProgress.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, Methods.getIntFromDp(activity, 0.0f));

        set.connect(holder.ctvTitle.getId(), ConstraintSet.TOP, holder.civProgress.getId(), ConstraintSet.TOP, 0);

        set.setMargin(holder.civProgress.getId(), ConstraintSet.START, Methods.getIntFromDp(activity, 19.0f));


        holder.civProgress.setLayoutParams(params);
        set.applyTo(constraintLayout);
        constraintLayout.invalidate();
        holder.civProgress.setLayoutParams(params);
    }

    private void resetDisabledStyle(ProgressHolder holder) {
        // Undoes setProgressIndicator's light title color and top padding, using the defaults
        // saved in onCreateViewHolder.
        holder.ctvTitle.setTextColor(defaultTitleColors);
        holder.civProgress.setPadding(defaultProgressPadding[0], defaultProgressPadding[1], defaultProgressPadding[2], defaultProgressPadding[3]);
    }

    private void setTopPadding(ProgressHolder holder) {
        // Only top padding is set, to the _3sdp dimension, and the other three sides are cleared;
        // requestLayout makes the new padding count when the icon is measured again.
        holder.civProgress.setPadding(0, (int) activity.getResources().getDimension(R.dimen._3sdp), 0, 0);
        holder.civProgress.requestLayout();
        holder.civProgress.invalidate();
    }

    @Override
    public int getItemCount() {
        // progressModels must not be null, because the count is read without a check.
        return progressModels.size();
    }

    @Override
    public void onEventStart(View view, int tag, Intent intent, Object... object) {

    }

    @Override
    public void onEventFinish(View view, int tag, Intent intent, Object... object) {

    }

    @Override
    public void onEventCallback(View view, int tag, Intent intent, Object... object) {

    }
}

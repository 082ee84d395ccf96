/*
 * Feeds a RecyclerView with category cells, each a quarter of a given width. Until resetData is
 * first called, the adapter is in loading mode and shows twenty placeholder cells. After that,
 * every row is a real Category taken from the list. Selection lives on the Category objects
 * themselves: updatedSelectedPostion moves the flag, and bindData turns it into bold, dark text.
 * Every real cell carries its position as a tag on its root layout and shares the caller's click
 * listener, which reads that tag.
 */
package com.melnevo.android.customadapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.melnevo.android.R;
import com.melnevo.android.customadapters.AppAdapter.AppCustomAdapter;
import com.melnevo.android.customviews.CustomTextView;
import com.melnevo.android.models.Category;
import com.melnevo.android.typefacehandler.TypeFaceInstance;
import com.melnevo.android.utils.Deprecation;

import java.util.List;

public class HomeCategoryListAdapter extends AppCustomAdapter {

    // 3 = loading placeholders, 2 = real data
    int type = 3;
    /**
     * Index of the row last marked selected. It starts at 0, so the first call to
     * updatedSelectedPostion clears row 0 if that row exists.
     */
    int lastSelectedposition = 0;
    Context context;
    private ViewGroup.LayoutParams layoutParams;
    int width;
    private List<Category> list;
    private Category tempdata;
    private View.OnClickListener onClickListener;
    View rootview;

    public HomeCategoryListAdapter(Context mContext, int width, List<Category> listValue, View.OnClickListener clickListener) {
        context = mContext;
        // Cells are a quarter of the given width, so 1080 gives 270. Both holder types apply this
        // width to their root layout.
        this.width = width / 4;
        list = listValue;
        onClickListener = clickListener;
    }

    public void resetData(List<Category> category) {
        // The switch is one-way. Once real data has arrived, the adapter never goes back to
        // placeholders, even if a later list is empty; an empty list then shows no rows.
        if (type == 3)
            type = 2;

        list = category;
        notifyDataSetChanged();

    }

    /**
     * positon must be a valid index in list, so an empty list throws here. A previous position
     * beyond the end of list is not cleared. The old row is cleared before the new one is set, so
     * passing the same position leaves it selected.
     */
    public void updatedSelectedPostion(int positon) {
        if (lastSelectedposition < list.size()) {
            list.get(lastSelectedposition).setSelected(false);
            notifyItemChanged(lastSelectedposition);
        }
        list.get(positon).setSelected(true);
        lastSelectedposition = positon;
        notifyItemChanged(positon);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {


        // viewType is the adapter-wide type from getItemViewType, so every row uses the same
        // layout: 2 gives the real cell, and any other value gives the loading cell.
        if (viewType == 2) {
            rootview = LayoutInflater.from(context).inflate(R.layout.item_home_category, viewGroup, false);
            return (new ViewHolder(rootview));
        } else {
            rootview = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.item_home_category_loding, viewGroup, false);
            return (new ViewHolderLoading(rootview));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // Loading holders need no binding. tempdata must be set here before bindData runs, because
        // bindData reads the name, photo and selection colour from it.
        if (viewHolder instanceof ViewHolder) {
            tempdata = list.get(i);
            bindData((ViewHolder) viewHolder, i);
        }
    }

    private void bindData(final ViewHolder holder, final int i) {
        if (list.get(i).isSelected()) {
            holder.tvCategory.setTypeface(TypeFaceInstance.getBoldFont(context));
        } else {
            holder.tvCategory.setTypeface(TypeFaceInstance.getRegularFont(context));
        }
        holder.tvCategory.setText(tempdata.getName());
        // A Category without a photo shows the all-category drawable, and a pending or failed load
        // shows the app placeholder.
        Glide.with(context)
                .load(tempdata.getPhoto() != null ? tempdata.getPhoto() : R.drawable.all_category)
                .error(R.drawable.placeholder_app)
                .placeholder(R.drawable.placeholder_app)
                .into(holder.ivCategory);
        holder.tvCategory.setTextColor(Deprecation.getColor(context, tempdata.isSelected() ? R.color.gray_dark_color : R.color.gray_light_color));
        // The position tag lets the single shared listener tell which cell was tapped. The image
        // and text are made non-clickable so taps reach the root layout.
        holder.clMain.setTag(i);
        holder.ivCategory.setClickable(false);
        holder.tvCategory.setClickable(false);
        holder.clMain.setOnClickListener(onClickListener);
    }

    public class ViewHolderLoading extends RecyclerView.ViewHolder {
        private ConstraintLayout clMain;

        public ViewHolderLoading(@NonNull View itemView) {
            super(itemView);
            clMain = (ConstraintLayout) itemView.findViewById(R.id.clMain);
            ViewGroup.LayoutParams layoutParams = clMain.getLayoutParams();
            layoutParams.width = width;
            clMain.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void addLoadMore() {

    }

    @Override
    public void removeLoadMore() {

    }

    @Override
    public int getItemViewType(int position) {
        return type;
    }

    public int getType() {
        return type;
    }

    @Override
    public int getItemCount() {
        // In loading mode the count is a fixed twenty and the list is never read, so the list may
        // still be empty or null at that stage.
        return (type == 3) ? 20 : list.size();
    }

    /**
     * Returns the adapter's own list object rather than a copy, so changes made through it appear
     * after the next notify call.
     */
    public List<Category> getList() {
        return list;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView ivCategory;
        public CustomTextView tvCategory;
        private ConstraintLayout clMain;

        public ViewHolder(View view) {
            super(view);
            ivCategory = (ImageView) view.findViewById(R.id.ivCategory);
            tvCategory = (CustomTextView) view.findViewById(R.id.tvCategory);
            clMain = (ConstraintLayout) view.findViewById(R.id.clMain);
            // As a side effect this writes the adapter-level layoutParams field; each holder still
            // sets the width on its own layout.
            layoutParams = clMain.getLayoutParams();
            layoutParams.width = width;
            clMain.setLayoutParams(layoutParams);
        }
    }
}

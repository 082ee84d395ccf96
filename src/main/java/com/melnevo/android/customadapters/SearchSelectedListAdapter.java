/*
 * Shows a list of FilterModel entries as buttons, each styled by its searched flag. The click
 * listener passed in is shared by every button, and each button carries its position as a tag. The
 * owner can call updatedItem with that position to flip the flag and redraw only that row. There
 * is one view type, and the load-more hooks do nothing.
 */
package com.melnevo.android.customadapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melnevo.android.R;
import com.melnevo.android.customadapters.AppAdapter.AppCustomAdapter;
import com.melnevo.android.customviews.CustomBtn;
import com.melnevo.android.models.FilterModel;
import com.melnevo.android.utils.Methods;

import java.util.List;

public class SearchSelectedListAdapter extends AppCustomAdapter {
    private Context context;
    private List<FilterModel> list;
    private FilterModel tempFilterModel;
    private View rootview;
    private View.OnClickListener onClickListener;

    /**
     * The caller's list is stored as given; later changes to it show on the next refresh.
     */
    public SearchSelectedListAdapter(Context context, List<FilterModel> list, View.OnClickListener onClickListener) {
        this.context = context;
        this.list = list;
        this.onClickListener = onClickListener;
    }

    /**
     * Swaps in a new list and redraws every row.
     */
    public void resetData(List<FilterModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        rootview = LayoutInflater.from(context).inflate(R.layout.item_search_selected, parent, false);
        return new ViewHolder(rootview);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder mHolder, int position) {
        if (mHolder instanceof ViewHolder) {
            final ViewHolder holder = (ViewHolder) mHolder;
            bindData(holder, position);
        }
    }

    private void bindData(ViewHolder holder, int position) {
        tempFilterModel = list.get(position);
        holder.btnSelected.setText(tempFilterModel.getTitle());
        // The tag carries the row position, so the shared listener can tell which filter was
        // clicked.
        holder.btnSelected.setTag(position);
        holder.btnSelected.setOnClickListener(onClickListener);

        // Searched items get the gradient background and white text; the rest get the rectangle
        // background and gray text. Both branches then set 15sdp left and right padding and zero
        // top and bottom.
        if (tempFilterModel.getSearched()) {
            holder.btnSelected.setBackground(Methods.getDrawable(context, R.drawable.gradientripple));
            holder.btnSelected.setTextColor(Methods.getColor(context, R.color.ThemeWhite));
            holder.btnSelected.setPadding((int) context.getResources().getDimension(R.dimen._15sdp)
                    , 0, (int) context.getResources().getDimension(R.dimen._15sdp), 0);
        } else {
            holder.btnSelected.setBackground(Methods.getDrawable(context, R.drawable.rectangle));
            holder.btnSelected.setTextColor(Methods.getColor(context, R.color.ThemeGray));
            holder.btnSelected.setPadding((int) context.getResources().getDimension(R.dimen._15sdp)
                    , 0, (int) context.getResources().getDimension(R.dimen._15sdp), 0);
        }
    }

    /**
     * Flips the flag on the model held in the list and re-binds just that row. For example, a
     * filter at position 2 that was not searched becomes searched and is redrawn with the gradient
     * style.
     */
    public void updatedItem(int position) {
        tempFilterModel = list.get(position);
        tempFilterModel.setSearched(!tempFilterModel.getSearched());
        notifyItemChanged(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    @Override
    public void addLoadMore() {

    }

    @Override
    public int getItemViewType(int position) {
        // The constant 2 gives every row the same view type.
        return 2;
    }


    @Override
    public void removeLoadMore() {
    }

    /**
     * Returns the adapter's own list, with any flags already toggled by updatedItem.
     */
    public List<FilterModel> getList() {
        return list;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private CustomBtn btnSelected;

        public ViewHolder(View itemView) {
            super(itemView);

            btnSelected = (CustomBtn) itemView.findViewById(R.id.btnSelected);
        }
    }
}

/*
 * Shows a fixed block of twenty skeleton rows while order data loads. Every position reports view
 * type 3, each row inflates the order loading layout, and binding does nothing because the rows
 * carry no data.
 */
package com.melnevo.android.customadapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melnevo.android.R;
import com.melnevo.android.customadapters.AppAdapter.AppCustomAdapter;
import com.melnevo.android.customviews.Loaderviewlibrary.LoaderTextView;
import com.melnevo.android.utils.ScreenUtils;

public class OrderLoadingAdapter extends AppCustomAdapter {

    Activity activity;
    View rootView;
    int type = 3;


    public OrderLoadingAdapter(Activity activity) {
        this.activity = activity;

    }


    @Override
    public void addLoadMore() {
        addBottomProgress();
    }

    @Override
    public void removeLoadMore() {
        removeBottomProgress();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType returns 3 for every position, so this is the only type ever requested.
        if (viewType == 3) {
            rootView = LayoutInflater.from(activity.getApplicationContext())
                    .inflate(R.layout.item_order_loading, parent, false);
            return new ViewHolderLoading(rootView);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {


    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int getItemCount() {
        return 20;
    }

    @Override
    public int getItemViewType(int position) {
        return 3;
    }


    /**
     * Holder for one skeleton row; it resizes the title placeholder once, when the row is created.
     */
    public class ViewHolderLoading extends RecyclerView.ViewHolder {

        private LoaderTextView ltvTitle;

        public ViewHolderLoading(View v) {
            super(v);
            ltvTitle = v.findViewById(R.id.ltvTitle);
            ViewGroup.LayoutParams params = ltvTitle.getLayoutParams();
            // The title placeholder is sized to 40% of the screen width; on a screen 1080 px wide
            // that is 432 px.
            params.width = (int) ((ScreenUtils.getScreenWidth(v.getContext())) * (0.4));
            ltvTitle.setLayoutParams(params);
        }
    }
}

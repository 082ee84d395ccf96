package com.melnevo.android.utils.loadmorelistener;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Calls onLoadMore when, scrolling down, the last visible row comes within visibleThreshold rows
 * of the end: once per drag gesture, and again within the same gesture only after setLoaded.
 */
public class RecyclerViewLoadMoreScroll extends RecyclerView.OnScrollListener {

    private final LinearLayoutManager layoutManager;
    private OnLoadMoreListener onLoadMoreListener;
    private int visibleThreshold = 5;
    private boolean isLoading;

    public RecyclerViewLoadMoreScroll(Context context, LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public void setVisibleThreshold(int visibleThreshold) {
        this.visibleThreshold = visibleThreshold;
    }

    public void setLoaded() {
        isLoading = false;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        // a new drag may ask again, e.g. after a request that could not be sent
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING)
            isLoading = false;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        if (dy <= 0)
            return;
        int totalItemCount = layoutManager.getItemCount();
        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
        if (!isLoading && totalItemCount <= lastVisibleItem + visibleThreshold) {
            isLoading = true;
            if (onLoadMoreListener != null)
                onLoadMoreListener.onLoadMore();
        }
    }
}

package com.melnevo.android.customadapters;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * RecyclerView adapter that asks its LoaderCallbacks for the next page once a row within the
 * loading offset of the end is bound: with 20 rows and an offset of 5, binding row 14 asks. It
 * asks once per item count, so scrolling near the same end does not ask again until the count
 * changes (a page or progress row arrived) or onNextItemsLoaded is called.
 */
public abstract class LoadMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int NO_REQUEST = -1;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private LoaderCallbacks callbacks;
    private int loadingOffset;
    private int requestedAtCount = NO_REQUEST;

    public void setCallbacks(LoaderCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public void setLoadingOffset(int loadingOffset) {
        this.loadingOffset = loadingOffset;
    }

    /**
     * Lets the adapter ask again at the current end, e.g. after a page arrived.
     */
    public void onNextItemsLoaded() {
        requestedAtCount = NO_REQUEST;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        int count = getItemCount();
        if (callbacks != null && position >= count - 1 - loadingOffset && requestedAtCount != count
                && callbacks.canLoadNextItems()) {
            requestedAtCount = count;
            // Posted, because loading usually adds a progress row, and the adapter may not change
            // while RecyclerView is binding.
            final LoaderCallbacks target = callbacks;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    target.loadNextItems();
                }
            });
        }
    }

    public interface LoaderCallbacks {
        boolean canLoadNextItems();

        void loadNextItems();
    }
}

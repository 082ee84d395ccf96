package com.melnevo.android.customadapters.AppAdapter;

import com.melnevo.android.customadapters.LoadMoreAdapter;

import java.util.List;

/**
 * Base of the app's paged list adapters. A subclass registers the list it shows; while the next
 * page loads, a null item at its end stands for the progress row (shown as a
 * BottomLoadingViewHolder by the subclass).
 */
public abstract class AppCustomAdapter extends LoadMoreAdapter {

    private List<?> list;

    public abstract void addLoadMore();

    public abstract void removeLoadMore();

    /**
     * Must be called again whenever the subclass switches to another list object.
     */
    protected void registerList(List<?> list) {
        this.list = list;
    }

    /**
     * Appends the null progress item, unless the list already ends with one.
     */
    protected void addBottomProgress() {
        if (list != null && (list.isEmpty() || list.get(list.size() - 1) != null)) {
            list.add(null);
            notifyItemInserted(list.size() - 1);
        }
    }

    /**
     * Removes the trailing null progress item, if there is one.
     */
    protected void removeBottomProgress() {
        if (list != null && !list.isEmpty() && list.get(list.size() - 1) == null) {
            list.remove(list.size() - 1);
            notifyItemRemoved(list.size());
        }
    }
}

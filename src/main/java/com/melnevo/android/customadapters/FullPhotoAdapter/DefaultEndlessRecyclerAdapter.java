package com.melnevo.android.customadapters.FullPhotoAdapter;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Base of an endless list: the subclass's getCount() items, followed by a footer row while
 * canLoadNext() says more items can follow the ones shown. The footer is a TextView that the
 * subclass fills in onBindLoadingView.
 */
public abstract class DefaultEndlessRecyclerAdapter<VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VIEW_TYPE_FOOTER = Integer.MAX_VALUE;

    public abstract int getCount();

    public abstract boolean canLoadNext();

    protected abstract VH onCreateHolder(ViewGroup parent, int viewType);

    protected abstract void onBindHolder(VH holder, int position);

    protected abstract void onBindLoadingView(TextView view);

    /**
     * Footer text for a page that failed to load; no caller in the app reports such a failure.
     */
    protected abstract void onBindErrorView(TextView view);

    private boolean hasFooter() {
        // Only after a first page: an empty list has no end to continue from.
        return getCount() > 0 && canLoadNext();
    }

    @Override
    public int getItemCount() {
        return getCount() + (hasFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return position == getCount() ? VIEW_TYPE_FOOTER : 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_FOOTER) {
            TextView footer = new TextView(parent.getContext());
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                    parent.getResources().getDisplayMetrics());
            footer.setPadding(padding, padding, padding, padding);
            footer.setGravity(Gravity.CENTER);
            footer.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new FooterHolder(footer);
        }
        return onCreateHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FooterHolder) {
            onBindLoadingView((TextView) holder.itemView);
        } else {
            onBindHolder((VH) holder, position);
        }
    }

    private static class FooterHolder extends RecyclerView.ViewHolder {
        FooterHolder(TextView itemView) {
            super(itemView);
        }
    }
}

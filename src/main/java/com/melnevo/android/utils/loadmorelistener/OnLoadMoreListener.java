package com.melnevo.android.utils.loadmorelistener;

/**
 * Told when a list has been scrolled close enough to its end to fetch the next page.
 */
public interface OnLoadMoreListener {

    void onLoadMore();
}

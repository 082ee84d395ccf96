/*
 * Shows a paged list of Outlet rows from a BookmarkController that is built with the BOOKMARK_LIST
 * key, and swaps to an empty-state message when there is nothing to show. setListener sends the
 * first request for page 1, and results come back through list(), noMoreData(), noDataFound() and
 * noSearchResultFound(). Pages with rows go to updateAdapter, which sets isLoadMore so that
 * loadNextItems can ask for the next page when the adapter calls it. A local
 * "broadcast_bookmark_update" broadcast reloads the list from page 1. The receiver is registered
 * in iniControl and removed in onDestroy.
 */
package com.melnevo.android.ui.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnevo.android.R;
import com.melnevo.android.api.APICallHandler.Result;
import com.melnevo.android.controllers.BookmarkController;
import com.melnevo.android.controllers.interfaces.NoDataCallback;
import com.melnevo.android.controllers.interfaces.OnGetDataListener;
import com.melnevo.android.controllers.interfaces.OnResponseListener;
import com.melnevo.android.customadapters.LoadMoreAdapter;
import com.melnevo.android.customadapters.OutletListAdapter;
import com.melnevo.android.customviews.CustomImageView;
import com.melnevo.android.customviews.CustomTextView;
import com.melnevo.android.models.Outlet;
import com.melnevo.android.typefacehandler.TypeFaceInstance;
import com.melnevo.android.ui.BaseActivity;
import com.melnevo.android.utils.IntentKeys;
import com.melnevo.android.utils.Methods;

import java.util.List;

public class BookmarkListScreen extends BaseActivity implements View.OnClickListener, OnGetDataListener, LoadMoreAdapter.LoaderCallbacks, NoDataCallback, OnResponseListener {

    private RecyclerView rvBookmarks;
    private CustomImageView civLeft;
    private CustomTextView ctvNoBookmark;
    private OutletListAdapter outletListAdapter;
    private CustomTextView ctvTitle;
    private BroadcastReceiver bookmarkReceiver;
    private BookmarkController bookmarkController;
    /**
     * Gates paging: it is set true only when a page of 20 or more rows arrives, and cleared before
     * each next-page request and by every empty or no-data callback, so at most one request is
     * pending.
     */
    private boolean isLoadMore;

    @Override
    public int setLayout() {
        return R.layout.bookmark_list_screen;
    }

    @Override
    public void iniControl() {
        // The listeners must be set before setListener calls apiCall, or the first response would
        // reach no callback.
        bookmarkController = new BookmarkController(this, null, IntentKeys.BOOKMARK_LIST);
        bookmarkController.setOnResponseListener(this);
        // Page 1 is what list() later receives as pageNum, so an empty first response leads to the
        // empty state rather than being treated as the end of paging.
        bookmarkController.setPageNumber(1);
        bookmarkController.setOnGetDataListener(this);
        initBookmarkReceiver();
    }

    private void initBookmarkReceiver() {
        bookmarkReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Reload the bookmark list from the first page, in place of the rows shown
                outletListAdapter.setViewTypeskeletonLoading();
                bookmarkController.setPageNumber(1);
                bookmarkController.apiCall();
            }
        };

        // The receiver calls outletListAdapter, which is created in initlayouts, so a broadcast is
        // handled only once the layout has been set up.
        LocalBroadcastManager.getInstance(this).registerReceiver(bookmarkReceiver, new IntentFilter("broadcast_bookmark_update"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(bookmarkReceiver);
    }

    @Override
    public void initlayouts() {
        civLeft = findViewById(R.id.ivLeft);
        civLeft.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_back_arrow));
        civLeft.setColorFilter(ContextCompat.getColor(this, R.color.ThemeColor), android.graphics.PorterDuff.Mode.SRC_ATOP);
        CustomImageView right = findViewById(R.id.ivRight);
        right.setVisibility(View.GONE);
        ctvTitle = findViewById(R.id.ctvTitle);

        ctvNoBookmark = findViewById(R.id.ctvNoBookmark);

        rvBookmarks = findViewById(R.id.rvBookmarks);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        rvBookmarks.setLayoutManager(layoutManager);
        outletListAdapter = new OutletListAdapter(this, getClass().getSimpleName(), true);
        outletListAdapter.setCallbacks(this);
        outletListAdapter.setNoDataCallback(this);
        outletListAdapter.setLoadingOffset(5);

        rvBookmarks.setAdapter(outletListAdapter);
        Handler handler = new Handler();
        // After five seconds the adapter is switched to type 1 and every row is rebound, whatever
        // data has arrived by then.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                outletListAdapter.setType(1);
                outletListAdapter.notifyDataSetChanged();

            }
        }, 5000);


    }

    @Override
    public void setCustomTitleBar() {
        civLeft.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_back_arrow));
        ctvTitle.setText(getResources().getString(R.string.bookmark));
    }

    @Override
    public void setListener() {
        civLeft.setOnClickListener(this);

        // This first request depends on bookmarkController, which iniControl creates.
        bookmarkController.apiCall();
    }

    @Override
    public void error(String error) {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.ivLeft:
                onBackPressed();
                break;
        }
    }


    /**
     * Adds one page to the adapter and decides whether more may follow: a page of 20 rows turns
     * paging on and tells the adapter the items are in, while a page of 13 rows is taken as the
     * last one.
     */
    private void updateAdapter(List<Outlet> products, int pageNum) {

        outletListAdapter.addAll(pageNum, products);

        if (products.size() >= 20) {
            isLoadMore = true;
            outletListAdapter.onNextItemsLoaded();
        } else {
            isLoadMore = false;
        }
    }

    @Override
    public void loadNextItems() {
        // The flag is cleared before the request so that repeated calls from the adapter while the
        // request is still out do not fetch the same page twice; the loading row added here is
        // removed by list() or noMoreData().
        if (isLoadMore) {
            isLoadMore = false;
            bookmarkController.apiCallBookmark();
            outletListAdapter.addLoadMore();
        }
    }

    @Override
    public boolean canLoadNextItems() {
        // Always true, so isLoadMore alone decides whether a next page is fetched.
        return true;
    }


    @Override
    public void getData(Result responseFor, int responseCode, String response) {

    }


    @Override
    public boolean isDataEmpty(boolean isDataEmpty) {
        // Returns its argument unchanged and switches to the empty state only when the argument is
        // true.
        if (isDataEmpty) {
            setViewForNoData();
            return true;
        } else {
            return false;
        }
    }

    public void setViewForNoData() {
        ctvNoBookmark.setVisibility(View.VISIBLE);
        rvBookmarks.setVisibility(View.GONE);
        // Builds a two-part message: the heading plus a newline in bold theme color, then the body
        // in regular dark gray; both scale values go to Methods.getFormattedString.
        ctvNoBookmark.setText(Methods.getFormattedString(getString(R.string.label_no_bookmark_heading) + "\n", getString(
                R.string.msg_no_bookmark), TypeFaceInstance.getBoldFont(ctvNoBookmark.getContext()), TypeFaceInstance.getRegularFont(ctvNoBookmark.getContext()), ContextCompat.getColor(
                ctvNoBookmark.getContext(), R.color.ThemeColor), ContextCompat.getColor(
                ctvNoBookmark.getContext(), R.color.gray_dark_color), 1.0f, 0.7f));
    }

    public void setViewForData() {
        ctvNoBookmark.setVisibility(View.GONE);
        rvBookmarks.setVisibility(View.VISIBLE);
    }

    @Override
    public void noDataFound() {
        // Stops paging, then hides the list in favour of the no-bookmark text.
        isLoadMore = false;
        isDataEmpty(true);
        setViewForNoData();
    }

    @Override
    public void noSearchResultFound() {
        // Only stops paging; the list and whatever rows it holds stay visible.
        isLoadMore = false;
    }

    @Override
    public void noMoreData() {
        // An empty later page comes here, not to list(), so the loading row is removed here too.
        outletListAdapter.removeLoadMore();
        isLoadMore = false;
    }

    @Override
    public void list(List list, int pageNum, Intent getIntent) {

        // The list is shown again and the loading row is removed before the page is added, so a
        // reload after the empty state brings the rows back into view.
        setViewForData();
        outletListAdapter.removeLoadMore();

        // An empty first page shows the empty state; any empty page leaves isLoadMore false, so no
        // further page is requested.
        if (list.size() > 0) {
            updateAdapter(list, pageNum);
        } else if (pageNum <= 1) {
            isDataEmpty(true);
        }


    }
}

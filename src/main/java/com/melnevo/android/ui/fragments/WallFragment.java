/*
 * Shows a paged list of wall posts with pull-to-refresh and scroll-triggered loading.
 * WallListController fetches pages and reports back through the OnResponseListener callbacks,
 * which update the adapter, the empty view and the isLoadMore gate. A local broadcast receiver
 * swaps one updated post into the list. On resume or a failed event, refreshUi refetches page 1
 * when the list is empty and runs the controller's request if it is still queued in the shared
 * OkHttp dispatcher.
 */
package com.melnevo.android.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.melnevo.android.R;
import com.melnevo.android.api.RestClient;
import com.melnevo.android.controllers.WallListController;
import com.melnevo.android.controllers.interfaces.Callbacks;
import com.melnevo.android.controllers.interfaces.FragmentLifecycle;
import com.melnevo.android.controllers.interfaces.OnResponseListener;
import com.melnevo.android.customadapters.LoadMoreAdapter;
import com.melnevo.android.customadapters.WallListAdapter;
import com.melnevo.android.customviews.CustomImageView;
import com.melnevo.android.customviews.CustomTextView;
import com.melnevo.android.models.WallModel;
import com.melnevo.android.typefacehandler.TypeFaceInstance;
import com.melnevo.android.ui.BaseViewStubFragment;
import com.melnevo.android.utils.IntentKeys;
import com.melnevo.android.utils.Methods;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;

/**
 * Each request goes out through wallListController, and its answer returns through one of list,
 * noDataFound, noMoreData or noSearchResultFound.
 */
public class WallFragment extends BaseViewStubFragment implements LoadMoreAdapter.LoaderCallbacks, OnResponseListener, FragmentLifecycle, SwipeRefreshLayout.OnRefreshListener, Callbacks.OnEventFailListener {

    private RecyclerView rvWall;
    private SwipeRefreshLayout swipeRefreshLayout;
    private WallListController wallListController;
    private WallListAdapter wallListAdapter;
    private CustomTextView ctvNoData;
    /**
     * This becomes true only after a page with at least 20 items. It is cleared before each
     * next-page request, so further scroll triggers do nothing until an answer arrives.
     */
    private boolean isLoadMore = false;
    private boolean gotResponse = false;
    /**
     * Keeps the first non-null activity handed in, and later calls do not replace it.
     */
    private FragmentActivity mFragmentActivity;
    private BroadcastReceiver commentCountReceiver;
    private WallModel wallModelToUpdate;
    /**
     * Each of these two fields is overwritten only when its extra is present, so a broadcast
     * without the position reuses the previous value, which starts at 0.
     */
    private int tagPositionWallModel;

    public WallFragment() {
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_wall;
    }

    @Override
    protected int setLayoutStubLayout() {
        return R.layout.common_stub;
    }

    @Override
    protected void iniControl() {
        wallListController = new WallListController(getActivity(), this);
        wallListController.setOnEventFailListener(this);
        // The receiver is registered here and unregistered in onDestroyView. When there is no
        // activity, registration is skipped.
        initBroadCastReceiver();
    }

    // Receives updated comment counts for a wall post and refreshes it in the list
    private void initBroadCastReceiver() {

        commentCountReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // updateCommentCounts runs on every non-null broadcast, but it does nothing until
                // some broadcast has supplied a wall model.
                if (intent != null) {
                    if (intent.hasExtra(IntentKeys.sTagPosition)) {
                        tagPositionWallModel = intent.getIntExtra(IntentKeys.sTagPosition, 0);
                    }

                    if (intent.hasExtra(IntentKeys.sWallModel)) {
                        wallModelToUpdate = intent.getParcelableExtra(IntentKeys.sWallModel);
                    }
                    updateCommentCounts();
                }
            }
        };

        if (getActivity() != null) {
            // Senders must use this exact action string for the receiver to fire.
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(commentCountReceiver,
                    new IntentFilter("broadcast_comment_count_user_wall"));
        }


    }

    @Override
    protected void initlayouts(View view, Bundle savedInstanceState) {
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh);
        if (getActivity() != null) {
            swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.ThemeColor));
        }

        view.findViewById(R.id.custom_title_bar);
        CustomImageView ivLeft = view.findViewById(R.id.ivLeft);
        ivLeft.setVisibility(View.GONE);
        CustomTextView ctvTitle = view.findViewById(R.id.ctvTitle);
        ctvTitle.setText(getString(R.string.wall));
        CustomImageView ivRight = view.findViewById(R.id.ivRight);
        ivRight.setVisibility(View.GONE);
        rvWall = view.findViewById(R.id.rvwall);

        rvWall.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext()));

        wallListAdapter = new WallListAdapter(getActivity(), this.getClass().getSimpleName());
        wallListAdapter.setCallbacks(this);
        wallListAdapter.setLoadingOffset(2);
        rvWall.setAdapter(wallListAdapter);

        ctvNoData = view.findViewById(R.id.ctv_no_wall_post);
    }

    @Override
    protected void setListener() {
        Log.d("je.homeFrag: ", "wf: setListener: calling api...");
        // The first request goes out as soon as listeners are attached, before the swipe listener
        // is set.
        wallListController.getData(this.getClass().getSimpleName(), null);
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onGetActivity(FragmentActivity fragmentActivity) {
        Log.d(" :je:_ ", "HomeScreen: WallFragment: onGetActivity: exist: " + (mFragmentActivity != null ? mFragmentActivity.hashCode() : "null") + " :onGet: " + fragmentActivity);
        if (this.mFragmentActivity == null) {
            this.mFragmentActivity = fragmentActivity;
        }
    }

    @Override
    public void loadNextItems() {
        // This guard is the only throttle, because canLoadNextItems always returns true.
        if (isLoadMore) {
            isLoadMore = false;
            Log.d("je.homeFrag: ", "wf: load next items");
            wallListController.getData(this.getClass().getSimpleName(), null);
            // The load-more row added here is removed again by list or noMoreData.
            wallListAdapter.addLoadMore();
        }
    }

    @Override
    public boolean canLoadNextItems() {
        return true;
    }

    @Override
    public void noDataFound() {
        Log.d("je.homeFrag: ", "wf: no data found");
        // Ends the pending load and switches to the empty-state text in place of the list.
        wallListAdapter.onNextItemsLoaded();
        isLoadMore = false;
        setViewForNoData();
        gotResponse = true;
    }

    @Override
    public void noSearchResultFound() {
        Log.d("je.homeFrag: ", "wf: no result");
        wallListAdapter.onNextItemsLoaded();
        isLoadMore = false;
        gotResponse = true;
    }

    @Override
    public void noMoreData() {
        Log.d("je.homeFrag: ", "wf: no more data");
        wallListAdapter.onNextItemsLoaded();
        wallListAdapter.removeLoadMore();
        isLoadMore = false;
        gotResponse = true;
    }

    @Override
    public void list(List list, int pageNumber, Intent intent) {
        Log.d("je.homeFrag: ", "wf: list");
        gotResponse = true;
        wallListAdapter.onNextItemsLoaded();
        wallListAdapter.removeLoadMore();

        // Page 1 replaces the existing items, and later pages are appended. For example, a refresh
        // returning 20 items clears the old list and enables load-more, and a following page of 7
        // items is appended and disables it.
        if (pageNumber == 1) {
            wallListAdapter.clearData();
        }
        setViewForData();
        wallListAdapter.addAll(list);
        // A full page means there may be more to load
        isLoadMore = list.size() >= 20;

    }


    /**
     * Also stops the refresh spinner, so a pull-to-refresh that finds nothing ends cleanly.
     */
    private void setViewForNoData() {
        swipeRefreshLayout.setRefreshing(false);
        ctvNoData.setVisibility(View.VISIBLE);
        rvWall.setVisibility(View.GONE);
        // Builds a two-part text: a bold heading in the theme colour with a newline, then a
        // regular-weight message in dark gray.
        ctvNoData.setText(Methods.getFormattedString(getString(R.string.label_no_wall_post_heading) + "\n", getString(R.string.msg_no_wall_post), TypeFaceInstance.getBoldFont(ctvNoData.getContext()), TypeFaceInstance.getRegularFont(ctvNoData.getContext()), ContextCompat.getColor(ctvNoData.getContext(), R.color.ThemeColor), ContextCompat.getColor(ctvNoData.getContext(), R.color.gray_dark_color), 1, 0.7f));
    }

    public void setViewForData() {
        swipeRefreshLayout.setRefreshing(false);
        ctvNoData.setVisibility(View.GONE);
        rvWall.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResumeFragment() {
        Log.d("je.homeFrag: ", "wf: onResume: refreshUi: calling api...");
        refreshUi();
    }

    public void refreshUi() {
        Log.d("je.homeFrag: ", "wf: refreshUi: checking...");
        // Both fields are null until iniControl and initlayouts have run, so a resume that arrives
        // earlier does nothing.
        if (wallListAdapter != null && wallListController != null) {
            final int adapterSize = wallListAdapter.getListSize();
            final int adapterItems = wallListAdapter.getItemCount();
            final int adapterType = wallListAdapter.getType();

            Log.d("je.homeFrag: ", "wf: refreshUi: adapterSize..." + adapterSize);
            Log.d("je.homeFrag: ", "wf: refreshUi: adapterItems..." + adapterItems);
            Log.d("je.homeFrag: ", "wf: refreshUi: adapterType..." + adapterType);

            // Page 1 is refetched only when the adapter holds no items and reports type 3;
            // otherwise the current list stays as it is.
            if (adapterSize == 0 && adapterType == 3) {
                Log.d("je.homeFrag: ", "wf: refreshUi: calling api...");
                wallListController.setPageNumber(1);
                wallListController.getData(this.getClass().getSimpleName(), null);
            }

            // Run the wall request if it is still waiting in the dispatcher queue
            List<Call> queuedCalls = RestClient.dispatcher.queuedCalls();
            if (queuedCalls.size() > 0) {
                for (Call call : queuedCalls) {
                    if (call.equals(wallListController.getApiCall())) {
                        try {
                            Log.d("je.homeFrag: ", "wf: executing...");
                            call.execute();
                        } catch (IOException | IllegalStateException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    private void updateCommentCounts() {
        // Does nothing until a broadcast has supplied a model or before the adapter exists.
        if (wallModelToUpdate != null && wallListAdapter != null) {
            wallListAdapter.updateWallModel(tagPositionWallModel, wallModelToUpdate);
        }
    }

    @Override
    public void onRefresh() {
        Log.d("je.homeFrag: ", "wf: onRefresh: calling api...");
        // Resetting to page 1 makes list clear the old items before adding the new ones.
        wallListController.setPageNumber(1);
        wallListController.getData(this.getClass().getSimpleName(), null);
    }

    @Override
    public void onPauseFragment() {

    }

    @Override
    public void onDestroyView() {
        // Unregistering before super pairs with the registration made in iniControl.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(commentCountReceiver);
        super.onDestroyView();
    }

    @Override
    public void onEventFail(View view, int id, Intent intent, Object... objects) {
        // The refresh layout may be missing if the failure arrives before initlayouts, so it is
        // checked first; refreshUi may then re-request page 1 for an empty list.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
        refreshUi();
    }
}

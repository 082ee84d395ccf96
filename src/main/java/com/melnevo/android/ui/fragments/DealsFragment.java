/*
 * Lists the deals of one outlet in pages and switches to another outlet when one is broadcast.
 * iniControl reads the outlet id, name, photo and "parcel" outlet from the arguments and builds
 * the controller, and initlayouts builds the adapter from those values. setListener asks for the
 * first page and watches the NestedScrollView, asking for the next page when its bottom is
 * reached. The controller answers through onSuccess and onFail, which fill the adapter and set
 * isLoadMore, the flag that each next-page request checks and clears. An "outlet_changed"
 * broadcast rebuilds the controller and adapter once the layout is inflated; before that it only
 * stores the outlet and updates the arguments.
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
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnevo.android.R;
import com.melnevo.android.api.APICallHandler.Result;
import com.melnevo.android.api.Handler.APIResponse;
import com.melnevo.android.controllers.OutletDealController;
import com.melnevo.android.controllers.interfaces.FragmentLifecycle;
import com.melnevo.android.customadapters.LoadMoreAdapter;
import com.melnevo.android.customadapters.OutletDealListAdapter;
import com.melnevo.android.customviews.CustomImageView;
import com.melnevo.android.customviews.CustomTextView;
import com.melnevo.android.models.Outlet;
import com.melnevo.android.typefacehandler.TypeFaceInstance;
import com.melnevo.android.ui.BaseViewStubFragment;
import com.melnevo.android.utils.CustomToastMessage;
import com.melnevo.android.utils.IntentKeys;
import com.melnevo.android.utils.LogShowHide;
import com.melnevo.android.utils.Methods;
import com.melnevo.android.utils.IsNetworkAvailable;
import com.melnevo.android.utils.loadmorelistener.OnLoadMoreListener;
import com.melnevo.android.utils.loadmorelistener.RecyclerViewLoadMoreScroll;

import java.util.ArrayList;
import java.util.List;

public class DealsFragment extends BaseViewStubFragment implements APIResponse, LoadMoreAdapter.LoaderCallbacks, FragmentLifecycle {

    private FragmentActivity mFragmentActivity;
    private RecyclerView rvDeals;
    private LinearLayoutManager linearLayoutManager;
    private RecyclerViewLoadMoreScroll scrollListener;
    private OutletDealController outletDealController;
    private OutletDealListAdapter outletDealListAdapter;
    /**
     * Empty strings until the arguments or a broadcast supply values, so the first controller can
     * be built with an empty outlet id.
     */
    private String outletId = "", outletName = "", outletPhoto = "";
    private CustomTextView ctvNoData;
    private Bundle bundle;
    private BroadcastReceiver outletReceiver;
    /**
     * Set when a page returned at least 20 deals or when a later page failed; cleared before each
     * next-page request, so repeated triggers while one request is waiting ask only once.
     */
    private boolean isLoadMore = false;
    /**
     * Handed to every new adapter; null until the arguments or a broadcast supply a "parcel"
     * outlet.
     */
    private Outlet outlet;
    private NestedScrollView nestedScrollView;

    public Outlet getOutlet() {
        return outlet;
    }

    public void setOutlet(Outlet outlet) {
        this.outlet = outlet;
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_deal;
    }

    @Override
    protected int setLayoutStubLayout() {
        return R.layout.common_stub;
    }

    @Override
    protected void iniControl() {
        // Id, name and photo are read only when the id is present, and the "parcel" outlet is read
        // separately, so either can be set without the other.
        bundle = getArguments();
        if (bundle != null && bundle.getString(IntentKeys.OUTLET_ID) != null) {
            outletId = bundle.getString(IntentKeys.OUTLET_ID);
            outletName = bundle.getString("outlet_name");
            outletPhoto = bundle.getString(IntentKeys.OUTLET_PHOTO);
        }
        if (bundle != null && bundle.getParcelable("parcel") != null) {
            outlet = bundle.getParcelable("parcel");
            setOutlet(outlet);
        }
        // setListener asks this controller for the first page, even when no outlet id was given.
        outletDealController = new OutletDealController(getActivity(), this, outletId);
        // The receiver is removed in onDestroy, not onDestroyView, so it can outlive the view; the
        // ismHasInflated check inside it decides whether views are touched.
        initBroadcastReceivers();
    }

    private void initBroadcastReceivers() {
        outletReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Broadcasts without a "parcel" outlet are ignored.
                if (intent != null && intent.getParcelableExtra("parcel") != null) {
                    outlet = intent.getParcelableExtra("parcel");
                    setOutlet(outlet);
                    if (ismHasInflated()) {
                        // updateUi takes the id straight from the outlet, so outletId is kept in
                        // step here.
                        outletId = outlet.getOutlet_id();
                        updateUi(outlet);
                    } else {
                        replaceBundle(outlet);
                    }
                }
            }
        };
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(outletReceiver,
                new IntentFilter("outlet_changed"));
    }

    private void updateUi(Outlet outlet) {
        // The controller and adapter are both rebuilt, so the old outlet's deals leave the
        // RecyclerView with the old adapter and the request below goes out with the new id.
        outletDealController = new OutletDealController(getActivity(), this, outlet.getOutlet_id());
        outletName = outlet.getName();
        outletPhoto = outlet.getPhoto();
        outletDealListAdapter = new OutletDealListAdapter(getActivity(), outlet, outletName, outletPhoto);
        outletDealListAdapter.setCallbacks(this);
        // Same callbacks and offset as in initlayouts, so paging behaves the same after a switch.
        outletDealListAdapter.setLoadingOffset(2);
        rvDeals.setAdapter(outletDealListAdapter);
        outletDealController.getDataOutletDeal();
    }

    private void replaceBundle(Outlet outlet) {
        this.outlet = outlet;
        setOutlet(outlet);
        outletId = outlet.getOutlet_id();
        outletName = outlet.getName();
        outletPhoto = outlet.getPhoto();
        // setListener asks this controller for the first page, so it must hold the new outlet id.
        outletDealController = new OutletDealController(getActivity(), this, outletId);

        // bundle is the arguments object read in iniControl, so these writes update the fragment's
        // arguments; with no arguments only the fields hold the new outlet.
        if (bundle != null) {
            bundle.putString(IntentKeys.OUTLET_ID, outletId);
            bundle.putString("outlet_name", outletName);
            bundle.putString(IntentKeys.OUTLET_PHOTO, outletPhoto);
        }
    }

    @Override
    protected void initlayouts(View root, Bundle savedInstanceState) {
        View customTitleBarLayout = root.findViewById(R.id.custom_title_bar);
        CustomImageView ivLeft = root.findViewById(R.id.ivLeft);
        ivLeft.setVisibility(View.GONE);
        CustomTextView ctvTitle = root.findViewById(R.id.ctvTitle);
        ctvTitle.setText(getString(R.string.deals));
        CustomImageView ivRight = root.findViewById(R.id.ivRight);
        ivRight.setVisibility(View.GONE);

        rvDeals = root.findViewById(R.id.rvDeals);
        nestedScrollView = root.findViewById(R.id.nestedScrollView);
        linearLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        rvDeals.setLayoutManager(linearLayoutManager);
        outletDealListAdapter = new OutletDealListAdapter(getActivity(), outlet, outletName, outletPhoto);
        outletDealListAdapter.setCallbacks(this);
        outletDealListAdapter.setLoadingOffset(2);
        rvDeals.setAdapter(outletDealListAdapter);
        // With nested scrolling off, the NestedScrollView does the scrolling, which is why its
        // scroll listener in setListener drives paging.
        rvDeals.setNestedScrollingEnabled(false);

        // When the host activity's simple class name is "DetailScreen", in any letter case, the
        // fragment's own title bar is hidden.
        if (getActivity().getClass().getSimpleName().equalsIgnoreCase("DetailScreen")) {
            customTitleBarLayout.setVisibility(View.GONE);
        }

        ctvNoData = root.findViewById(R.id.ctv_no_deal);

    }

    @Override
    protected void setListener() {
        Log.d("dealsFrag:", "usedBundle");
        // onSuccess or onFail answers this first-page request.
        outletDealController.getDataOutletDeal();
        if (nestedScrollView != null) {
            nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // on scroll change we are checking when users scroll as bottom.
                    if (scrollY > oldScrollY) {
                        LogShowHide.LogShowHideMethod(getActivity(), "===Scroll DOWN");
                    }
                    if (scrollY < oldScrollY) {
                        LogShowHide.LogShowHideMethod(getActivity(), "===Scroll UP");
                    }

                    if (scrollY == 0) {
                        LogShowHide.LogShowHideMethod(getActivity(), "===TOP SCROLL");
                    }

                    // The bottom is reached when scrollY equals content height minus viewport
                    // height: content of 3000 px in a 1200 px view gives 1800. Only that exact
                    // value triggers, so a scroll that stops short does not ask.
                    if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
                        LogShowHide.LogShowHideMethod(getActivity(), "===BOTTOM SCROLL");
                        // Same gate as loadNextItems: isLoadMore is cleared before asking, so
                        // further bottom events during the request do nothing.
                        if (isLoadMore) {
                            isLoadMore = false;
                            outletDealController.onNextItems();
                            outletDealListAdapter.addLoadMore();
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onGetActivity(FragmentActivity mFragmentActivity) {
        Log.d(" :je:_ ", "HomeScreen: DealsFragment: onGetActivity: exist: " + (this.mFragmentActivity != null ? this.mFragmentActivity.hashCode() : null) + " :onGet: " + mFragmentActivity);
        // Only the first activity passed in is kept; later calls are logged and ignored.
        if (this.mFragmentActivity == null) {
            this.mFragmentActivity = mFragmentActivity;
        }
    }

    private void setLoadmoreListener() {
        scrollListener = new RecyclerViewLoadMoreScroll(getActivity(), linearLayoutManager);
        scrollListener.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {

                if (getActivity() != null && IsNetworkAvailable.isNetworkAvailable(getActivity())) {
                    if (isLoadMore) {
                        isLoadMore = false;
                        outletDealController.onNextItems();
                        outletDealListAdapter.addLoadMore();
                    }
                } else {
                    CustomToastMessage.animRedTextMethod(getActivity(), getString(R.string.error_msg_no_internet));
                }
            }
        });
        scrollListener.setVisibleThreshold(2);
        rvDeals.addOnScrollListener(scrollListener);
    }

    @Override
    public void onSuccess(Result result) {
        // A result with null data leaves the views and isLoadMore unchanged; only the
        // onNextItemsLoaded call at the end runs.
        if (result.getData() != null) {
            setViewForData();
            // A first page replaces the list, as the tab's first showing asks for it twice (the
            // page's inflation and onResumeFragment).
            if (outletDealController.getPageNumber() == 1)
                outletDealListAdapter.setViewTypeskeletonLoading();
            outletDealListAdapter.addAll((List) result.getData());
            // Example: page 1 with 20 deals sets isLoadMore, so reaching the bottom asks for page
            // 2; page 2 with 6 deals clears it and paging stops.
            if (((List) result.getData()).size() >= 20) {
                isLoadMore = true;
                outletDealListAdapter.onNextItemsLoaded();
            } else {
                isLoadMore = false;
                // The no-data text appears only for an empty first page; an empty later page just
                // ends paging, with the text still hidden by setViewForData above.
                if (outletDealController.getPageNumber() == 1 && ((List) result.getData()).size() == 0) {
                    setViewForNoData();
                }
            }
        }
        outletDealListAdapter.onNextItemsLoaded();
    }

    private void setViewForData() {
        ctvNoData.setVisibility(View.GONE);
    }

    private void setViewForNoData() {
        ctvNoData.setVisibility(View.VISIBLE);
        // Heading and message are joined with a newline and passed, with bold and regular fonts
        // and two colours, to Methods.getFormattedString.
        ctvNoData.setText(Methods.getFormattedString(getString(R.string.label_no_deal_heading) + "\n",
                getString(R.string.msg_no_outlet_deal_found),
                TypeFaceInstance.getBoldFont(ctvNoData.getContext()),
                TypeFaceInstance.getRegularFont(ctvNoData.getContext()),
                ContextCompat.getColor(ctvNoData.getContext(), R.color.ThemeColor),
                ContextCompat.getColor(ctvNoData.getContext(), R.color.gray_dark_color), 1, 0.7f
        ));
    }

    @Override
    public void onFail(Result result) {
        if (result != null) {
            LogShowHide.LogShowHideMethod(getActivity(), result.getMessage());
        }
        outletDealListAdapter.addAll(new ArrayList<>());
        if (scrollListener != null) {
            scrollListener.setLoaded();
        }
        // A null result stops paging. Example with a result: page 3 fails, the page goes back to 2
        // and isLoadMore is set, so the next bottom scroll asks for page 3 again; a failed first
        // page leaves isLoadMore as it was.
        if (result == null) {
            isLoadMore = false;
        } else if (outletDealController.getPageNumber() > 1) {
            // onNextItems moved to the failed page before asking; the retry asks for it again.
            outletDealController.setPageNumber(outletDealController.getPageNumber() - 1);
            isLoadMore = true;
        }
    }

    @Override
    public void loadNextItems() {
        // The adapter calls this through setCallbacks; canLoadNextItems always answers true, so
        // isLoadMore alone decides.
        if (isLoadMore) {
            isLoadMore = false;
            outletDealController.onNextItems();
            outletDealListAdapter.addLoadMore();
        }
    }

    @Override
    public boolean canLoadNextItems() {
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver from iniControl stays registered until the fragment itself is destroyed.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(outletReceiver);
    }

    @Override
    public void onResumeFragment() {
        // Each time the fragment becomes the shown page, refreshUi may retry the first page.
        refreshUi();
    }

    @Override
    public void onPauseFragment() {

    }

    // Reload the first page when the list is empty and shows the error state
    private void refreshUi() {
        // Null checks cover a resume before iniControl or initlayouts has built these.
        if (outletDealListAdapter != null && outletDealController != null) {
            // Both conditions must hold, so a list that already holds deals is never reloaded on
            // resume.
            if (outletDealListAdapter.getListSize() == 0 && outletDealListAdapter.getType() == 3) {
                // Resetting to page 1 makes onSuccess treat the answer as a first page.
                outletDealController.setPageNumber(1);
                outletDealController.getDataOutletDeal();
            }
        }
    }
}

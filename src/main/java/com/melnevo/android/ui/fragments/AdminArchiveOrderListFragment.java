/*
 * Shows a paged list of an admin's archived orders for one outlet and reloads it when the selected
 * outlet changes. The outlet comes either from the bundle given through setBundle, which
 * setListener reads, or from two local broadcasts registered in iniControl. Each path ends in
 * updateUi, which resets the controller to page 1 and asks it for orders. The controller answers
 * through the OnResponseListener callbacks: list fills the adapter and sets isLoadMore, which
 * decides whether the adapter's loadNextItems may ask for another page. onActivityResult replaces
 * one edited order in place, and onDestroyView removes both receivers.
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

import com.melnevo.android.R;
import com.melnevo.android.controllers.AdminOrderListController;
import com.melnevo.android.controllers.interfaces.OnOrderUpdateByAdmin;
import com.melnevo.android.controllers.interfaces.OnResponseListener;
import com.melnevo.android.customadapters.AdminOrderListAdapter;
import com.melnevo.android.customadapters.LoadMoreAdapter;
import com.melnevo.android.customviews.CustomTextView;
import com.melnevo.android.models.AdminOrder;
import com.melnevo.android.models.Outlet;
import com.melnevo.android.typefacehandler.TypeFaceInstance;
import com.melnevo.android.ui.BaseViewStubFragment;
import com.melnevo.android.utils.IntentKeys;
import com.melnevo.android.utils.Methods;

import java.util.List;

/**
 * Admin Archive Order List like ARCHIVE order status category user Past Order List
 **/
public class AdminArchiveOrderListFragment extends BaseViewStubFragment implements LoadMoreAdapter.LoaderCallbacks, OnResponseListener {

    private RecyclerView rvAdminArchiveOrderList;
    private CustomTextView ctvNoArchiveOrder;
    /**
     * Set from outside through setBundle rather than read from getArguments; setListener takes the
     * outlet from its "parcel" entry.
     */
    private Bundle bundle;
    private FragmentActivity mFragmentActivity;
    /**
     * Last outlet received from the bundle or a broadcast; loadNextItems reads its id for every
     * later page.
     */
    private Outlet ownerOutlet;
    /**
     * Taken from a broadcast's "boolean" extra, false when absent, and sent with every request;
     * the bundle path leaves it unchanged.
     */
    private boolean isAllOutlet = false;
    private BroadcastReceiver outletReceiver, outletUpdateReceiver;
    private OnOrderUpdateByAdmin onOrderUpdateByAdmin;
    private AdminOrderListController adminOrderListController;
    private AdminOrderListAdapter adminOrderListAdapter;
    private String outletId;

    /**
     * True only after a page came back with at least 20 orders; loadNextItems clears it before
     * asking, so a second callback during the same request does nothing.
     */
    private boolean isLoadMore;
    /**
     * Holds the last order returned through onActivityResult.
     */
    private AdminOrder mAdminOrder;

    public Bundle getBundle() {
        return bundle;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    @Override
    protected void iniControl() {

        // The controller reports to this fragment as its OnResponseListener, so list, noDataFound
        // and noMoreData below run for its answers.
        adminOrderListController = new AdminOrderListController(getActivity(), this);
        // Both receivers are registered here and removed in onDestroyView.
        initBroadcastReceivers();
        initOrderUpdateReceiver();
    }

    @Override
    protected void initlayouts(View view, Bundle savedInstanceState) {
        rvAdminArchiveOrderList = view.findViewById(R.id.rv_admin_archive_order_list);
        ctvNoArchiveOrder = view.findViewById(R.id.ctv_no_archive_order);
        // setRv uses the RecyclerView found above, so it must run after the findViewById calls.
        setRv();
    }

    private void initBroadcastReceivers() {
        // broadcast receiver to update adapter list
        outletReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onOrderUpdateByAdmin(intent);
            }
        };
        // Listens for the local action "admin_order_selection_changed" and handles it exactly as
        // the receiver below, through onOrderUpdateByAdmin.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(outletReceiver,
                new IntentFilter("admin_order_selection_changed"));
    }

    // Receiver for update recycler view Order List
    private void initOrderUpdateReceiver() {

        outletUpdateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A broadcast without an outlet under "parcel" is ignored, so the current list and
                // isAllOutlet stay as they were.
                if (intent != null && intent.getParcelableExtra("parcel") != null) {
                    ownerOutlet = intent.getParcelableExtra("parcel");
                    isAllOutlet = intent.getBooleanExtra("boolean", false);

                    // A request needs the inflated list views; before inflation only ownerOutlet
                    // and isAllOutlet change here.
                    if (ismHasInflated()) {
                        updateUi(ownerOutlet);
                    } else {
                        replaceBundle(ownerOutlet);
                    }
                }
            }
        };
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(outletUpdateReceiver,
                new IntentFilter("broadcast_admin_updated_outlet"));
    }

    // While Outlet Switch Api Hit for Data Update
    private void updateUi(Outlet outlet) {
        outletId = outlet.getOutlet_id();
        // Paging restarts at 1 so list treats the answer as a first page, where an empty result
        // shows the no-data text instead of just ending paging.
        adminOrderListController.setPageNumber(1);
        // loadNextItems passes these same arguments, so later pages match the first request.
        adminOrderListController.apiCall(outlet.getOutlet_id(), "admin_sale_my_order", "", "1", isAllOutlet);
    }

    // While Outlet Switch Api Hit for Data Update
    public void onOrderUpdateByAdmin(Intent intent) {
        // Applies the same checks as outletUpdateReceiver: an intent with no "parcel" outlet
        // changes nothing.
        if (intent != null && intent.getParcelableExtra("parcel") != null) {
            ownerOutlet = intent.getParcelableExtra("parcel");
            isAllOutlet = intent.getBooleanExtra("boolean", false);

            if (ismHasInflated()) {
                updateUi(ownerOutlet);
            } else {
                replaceBundle(ownerOutlet);
            }
        }
    }

    private void replaceBundle(Outlet outlet) {
    }

    private void setRv() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        rvAdminArchiveOrderList.setLayoutManager(linearLayoutManager);
        // setHasFixedSize lets RecyclerView skip resizing itself when items change, and up to 20
        // off-screen item views are kept without rebinding.
        rvAdminArchiveOrderList.setHasFixedSize(true);
        rvAdminArchiveOrderList.setItemViewCacheSize(20);

        adminOrderListAdapter = new AdminOrderListAdapter(getActivity(), "admin_archive_order");
        // Registering the callbacks makes the adapter call loadNextItems and canLoadNextItems on
        // this fragment.
        adminOrderListAdapter.setCallbacks(this);
        adminOrderListAdapter.setLoadingOffset(1);

        rvAdminArchiveOrderList.setAdapter(adminOrderListAdapter);
    }

    @Override
    protected void setListener() {
        // get Outlet model from the bundle
        if (bundle != null && bundle.getParcelable("parcel") != null) {
            ownerOutlet = bundle.getParcelable("parcel");
            updateUi(ownerOutlet);
        }
    }

    @Override
    public void onGetActivity(FragmentActivity mFragmentActivity) {
        Log.d(" :je:_ ", "Screen: AdminArchiveOrderListFragment: onGetActivity: exist: " + (this.mFragmentActivity != null ? this.mFragmentActivity.hashCode() : null) + " :onGet: " + mFragmentActivity);
        // Only the first activity passed in is kept; later calls are logged and ignored.
        if (this.mFragmentActivity == null) {
            this.mFragmentActivity = mFragmentActivity;
        }
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_admin_archive_order_list;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removing both receivers stops broadcasts from starting requests after the list views are
        // destroyed.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(outletReceiver);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(outletUpdateReceiver);
    }

    @Override
    protected int setLayoutStubLayout() {
        return R.layout.common_stub;
    }

    private void setViewForData() {
        ctvNoArchiveOrder.setVisibility(View.GONE);
        rvAdminArchiveOrderList.setVisibility(View.VISIBLE);
    }

    private void setViewForNoData() {
        ctvNoArchiveOrder.setVisibility(View.VISIBLE);
        rvAdminArchiveOrderList.setVisibility(View.GONE);
        ctvNoArchiveOrder.setText(Methods.getFormattedString(getString(R.string.label_no_archive_order_heading) + "\n",
                getString(R.string.msg_no_past_order),
                TypeFaceInstance.getBoldFont(ctvNoArchiveOrder.getContext()),
                TypeFaceInstance.getRegularFont(ctvNoArchiveOrder.getContext()),
                ContextCompat.getColor(ctvNoArchiveOrder.getContext(), R.color.ThemeColor),
                ContextCompat.getColor(ctvNoArchiveOrder.getContext(), R.color.gray_dark_color), 1, 0.7f
        ));
    }


    @Override
    public void list(List list, int pageNumber, Intent mIntent) {
        // Views switch to the list first, and an empty first page switches back through
        // noDataFound. Examples: page 1 with 0 orders shows the no-data text, page 3 with 0
        // removes the loader row, 20 orders allow another page, and 7 orders end paging. A null
        // list changes only this visibility.
        setViewForData();
        if (list != null) {
            if (list.size() == 0 && pageNumber == 1)
                noDataFound();
            else if (list.size() == 0) {
                noMoreData();
            } else if (list.size() > 0) {
                // The loader row added by loadNextItems is removed before the new orders are
                // appended.
                adminOrderListAdapter.removeLoadMore();
                adminOrderListAdapter.addAll(list, pageNumber);
                if (list.size() >= 20) {
                    isLoadMore = true;
                    adminOrderListAdapter.onNextItemsLoaded();
                } else {
                    isLoadMore = false;
                }
            }
        }
    }

    @Override
    public void noDataFound() {
        isLoadMore = false;
        setViewForNoData();
    }

    @Override
    public void noSearchResultFound() {
        // Only paging stops; the list and the visible views stay as they are.
        isLoadMore = false;
    }

    @Override
    public void noMoreData() {
        adminOrderListAdapter.removeLoadMore();
        isLoadMore = false;
    }

    @Override
    public void loadNextItems() {
        // isLoadMore is the real gate, since canLoadNextItems always answers true.
        if (isLoadMore) {
            isLoadMore = false;
            // isLoadMore can only be true after a request made through updateUi, and every call of
            // updateUi sets ownerOutlet first, so it is non-null here.
            adminOrderListController.apiCall(ownerOutlet.getOutlet_id(), "admin_sale_my_order", "", "1", isAllOutlet);
            // The loader row stays until list or noMoreData removes it.
            adminOrderListAdapter.addLoadMore();
        }
    }

    @Override
    public boolean canLoadNextItems() {
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Check which request we're responding to
        if (resultCode == -1 && requestCode == 301) {
            if (data != null) {
                int position = 0;
                if (data.getParcelableExtra("parcel") != null)
                    mAdminOrder = data.getParcelableExtra("parcel");
                // A position of 0 and a missing position both give 0, which targets the first row.
                if (data.getIntExtra(IntentKeys.POSITION, 0) != 0) {
                    position = data.getIntExtra(IntentKeys.POSITION, 0);
                }

                // When the result carries no "parcel", mAdminOrder still holds the previous order,
                // or null, and is passed as is.
                adminOrderListAdapter.updateItem(mAdminOrder, position);
            }
        }
    }
}

/*
 * Loads pages of an outlet's active orders through AdminOrderListController and shows them in a
 * paged list. The outlet comes from the bundle in setListener or from either of two local
 * broadcasts; each resets to page one and requests again. Replies come back through the
 * OnResponseListener callbacks, and the adapter asks for further pages through loadNextItems while
 * isLoadMore allows it. setRv hands the adapter the host listener that iniControl sets, so
 * iniControl must have run first. The receivers registered in iniControl are unregistered in
 * onDestroyView.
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
 * Admin Active Order List: the orders still in progress. An order completed or cancelled here
 * leaves this list and is handed to the host activity (OnOrderUpdateByAdmin), which refreshes
 * the archive tab. Shares its layout with AdminArchiveOrderListFragment.
 **/
public class AdminActiveOrderListFragment extends BaseViewStubFragment implements LoadMoreAdapter.LoaderCallbacks, OnResponseListener {

    private RecyclerView rvAdminActiveOrderList;
    private CustomTextView ctvNoActiveOrder;
    private Bundle bundle;
    private FragmentActivity mFragmentActivity;
    /**
     * Outlet whose orders are shown; loadNextItems reads its id, so it must be set before a next
     * page is asked for.
     */
    private Outlet ownerOutlet;
    /**
     * Sent with every request; each broadcast resets it from its "boolean" extra, false when
     * absent.
     */
    private boolean isAllOutlet = false;
    private BroadcastReceiver outletReceiver, outletUpdateReceiver;
    private OnOrderUpdateByAdmin onOrderUpdateByAdmin;
    private AdminOrderListController adminOrderListController;
    private AdminOrderListAdapter adminOrderListAdapter;
    private String outletId;

    /**
     * Pagination gate, as in the archive list: set true only after a full page arrives.
     */
    private boolean isLoadMore;
    /**
     * Last order returned by the detail screen, handed to the adapter's updateItem.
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
        // The controller reports back to this fragment through the OnResponseListener methods
        // below.
        adminOrderListController = new AdminOrderListController(getActivity(), this);
        // The host (AdminOrderListActivity) passes moved orders on to the archive tab.
        onOrderUpdateByAdmin = (OnOrderUpdateByAdmin) getActivity();
        // Both receivers are registered here and unregistered in onDestroyView.
        initBroadcastReceivers();
        initOrderUpdateReceiver();
    }

    @Override
    protected void initlayouts(View view, Bundle savedInstanceState) {
        // These are the archive layout's ids because that layout is reused.
        rvAdminActiveOrderList = view.findViewById(R.id.rv_admin_archive_order_list);
        ctvNoActiveOrder = view.findViewById(R.id.ctv_no_archive_order);
        setRv();
    }

    private void initBroadcastReceivers() {
        // broadcast receiver to update adapter list
        outletReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Goes through the public method so both broadcasts handle the intent the same
                // way.
                onOrderUpdateByAdmin(intent);
            }
        };
        // Only intents sent through LocalBroadcastManager with this action reach the receiver.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(outletReceiver,
                new IntentFilter("admin_order_selection_changed"));
    }

    // Receiver for update recycler view Order List
    private void initOrderUpdateReceiver() {

        outletUpdateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A broadcast without an outlet under "parcel" is ignored.
                if (intent != null && intent.getParcelableExtra("parcel") != null) {
                    ownerOutlet = intent.getParcelableExtra("parcel");
                    isAllOutlet = intent.getBooleanExtra("boolean", false);

                    // Before the stub view is inflated the list does not exist yet, so no request
                    // is sent.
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
        // Back to page one, so the new outlet's orders are loaded from the start.
        adminOrderListController.setPageNumber(1);
        adminOrderListController.apiCall(outlet.getOutlet_id(), "admin_sale_my_order", "1", "", isAllOutlet);
    }

    // While Outlet Switch Api Hit for Data Update
    public void onOrderUpdateByAdmin(Intent intent) {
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
        rvAdminActiveOrderList.setLayoutManager(linearLayoutManager);
        rvAdminActiveOrderList.setHasFixedSize(true);
        rvAdminActiveOrderList.setItemViewCacheSize(20);

        // The "admin_active_order" mode tells the adapter which list it is serving.
        adminOrderListAdapter = new AdminOrderListAdapter(getActivity(), "admin_active_order");
        adminOrderListAdapter.setCallbacks(this);
        adminOrderListAdapter.setLoadingOffset(1);
        // The adapter gets the host listener so it can pass on orders that leave this list.
        adminOrderListAdapter.setOnOrderUpdateByAdmin(onOrderUpdateByAdmin);

        rvAdminActiveOrderList.setAdapter(adminOrderListAdapter);
    }

    @Override
    protected void setListener() {
        // get Outlet model from the bundle
        if (bundle != null && bundle.getParcelable("parcel") != null) {
            // The bundle given through setBundle supplies the outlet for the first load.
            ownerOutlet = bundle.getParcelable("parcel");
            updateUi(ownerOutlet);
        }
    }

    @Override
    public void onGetActivity(FragmentActivity mFragmentActivity) {
        Log.d(" :je:_ ", "Screen: AdminActiveOrderListFragment: onGetActivity: exist: " + (this.mFragmentActivity != null ? this.mFragmentActivity.hashCode() : null) + " :onGet: " + mFragmentActivity);
        // Only the first activity is kept; later calls are logged and ignored.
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
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(outletReceiver);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(outletUpdateReceiver);
    }

    @Override
    protected int setLayoutStubLayout() {
        return R.layout.common_stub;
    }

    private void setViewForData() {
        ctvNoActiveOrder.setVisibility(View.GONE);
        rvAdminActiveOrderList.setVisibility(View.VISIBLE);
    }

    private void setViewForNoData() {
        ctvNoActiveOrder.setVisibility(View.VISIBLE);
        rvAdminActiveOrderList.setVisibility(View.GONE);
        // The heading is built by Methods.getFormattedString with bold and regular fonts in the
        // theme and dark gray colors.
        ctvNoActiveOrder.setText(Methods.getFormattedString(getString(R.string.label_no_order_heading), "",
                TypeFaceInstance.getBoldFont(ctvNoActiveOrder.getContext()),
                TypeFaceInstance.getRegularFont(ctvNoActiveOrder.getContext()),
                ContextCompat.getColor(ctvNoActiveOrder.getContext(), R.color.ThemeColor),
                ContextCompat.getColor(ctvNoActiveOrder.getContext(), R.color.gray_dark_color), 1, 0.7f
        ));
    }


    @Override
    public void list(List list, int pageNumber, Intent mIntent) {
        // The list is shown first; an empty first page then switches to the no-data view.
        setViewForData();
        if (list != null) {
            // For example, page 1 with 0 rows shows the no-data view, while page 3 with 0 rows
            // only removes the loading footer.
            if (list.size() == 0 && pageNumber == 1)
                noDataFound();
            else if (list.size() == 0) {
                noMoreData();
            } else if (list.size() > 0) {
                // The loading footer is removed before the new rows are appended after it.
                adminOrderListAdapter.removeLoadMore();
                adminOrderListAdapter.addAll(list, pageNumber);
                // 20 rows is a full page, so another page may follow.
                if (list.size() >= 20) {
                    isLoadMore = true;
                    // For example, 20 rows open the gate and tell the adapter more may come; 12
                    // rows close it.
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
        isLoadMore = false;
    }

    @Override
    public void noMoreData() {
        adminOrderListAdapter.removeLoadMore();
        isLoadMore = false;
    }

    @Override
    public void loadNextItems() {
        // The gate is closed at once, so repeated scroll callbacks before the reply send no
        // duplicate request.
        if (isLoadMore) {
            isLoadMore = false;
            adminOrderListController.apiCall(ownerOutlet.getOutlet_id(), "admin_sale_my_order", "1", "", isAllOutlet);
            adminOrderListAdapter.addLoadMore();
        }
    }

    @Override
    public boolean canLoadNextItems() {
        // Always true; whether a page is requested is decided by isLoadMore in loadNextItems.
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 301 is AdminOrderDetailActivity's result: the order under "parcel" at IntentKeys.POSITION.
        // updateItem moves a completed or cancelled order out to the archive tab.
        if (resultCode == -1 && requestCode == 301) {
            if (data != null) {
                // Position stays 0 when the result has no position extra or it is 0.
                int position = 0;
                if (data.getParcelableExtra("parcel") != null)
                    mAdminOrder = data.getParcelableExtra("parcel");
                if (data.getIntExtra(IntentKeys.POSITION, 0) != 0) {
                    position = data.getIntExtra(IntentKeys.POSITION, 0);
                }

                adminOrderListAdapter.updateItem(mAdminOrder, position);
            }
        }
    }
}

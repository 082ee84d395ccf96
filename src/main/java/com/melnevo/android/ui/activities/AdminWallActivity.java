/*
 * Shows an admin a paged wall of posts that can be filtered by outlet through a spinner. The
 * outlets are read from shared preferences in iniControl, and initlayouts then prepends an "all
 * outlets" entry and fills the spinner, so it expects iniControl to have run first. Selecting an
 * outlet, pulling to refresh or returning from a successful post resets WallListController to page
 * 1 and asks for data, and the controller answers through list, noDataFound, noMoreData or error.
 * The isLoadMore flag makes sure only one next-page request is pending at a time. A local
 * broadcast stores an edited wall model and its position, and onResume writes it into the adapter.
 */
package com.melnevo.android.ui.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.melnevo.android.R;
import com.melnevo.android.controllers.WallListController;
import com.melnevo.android.controllers.interfaces.Callbacks;
import com.melnevo.android.controllers.interfaces.OnResponseListener;
import com.melnevo.android.customadapters.CustomSpinnerAdapter;
import com.melnevo.android.customadapters.LoadMoreAdapter;
import com.melnevo.android.customadapters.WallListAdapter;
import com.melnevo.android.customviews.CustomImageView;
import com.melnevo.android.customviews.CustomTextView;
import com.melnevo.android.models.Outlet;
import com.melnevo.android.models.WallModel;
import com.melnevo.android.ui.BaseActivity;
import com.melnevo.android.utils.AppSharedPreferences;
import com.melnevo.android.utils.IntentKeys;
import com.melnevo.android.utils.Methods;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own response listener, click listener, load-more callback, spinner listener
 * and refresh listener, so all list traffic goes through the methods below.
 */
public class AdminWallActivity extends BaseActivity implements OnResponseListener, View.OnClickListener, LoadMoreAdapter.LoaderCallbacks, AdapterView.OnItemSelectedListener, SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.civ_left)
    CustomImageView civLeft;
    @BindView(R.id.ctv_title)
    CustomTextView ctvTitle;
    @BindView(R.id.spinner)
    Spinner mSpinner;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rv_wall_list)
    RecyclerView rvWallList;
    @BindView(R.id.iv_fab)
    CustomImageView ivFab;
    @BindView(R.id.ctv_no_wall_post)
    CustomTextView ctvNoData;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefreshLayout;

    private WallListAdapter wallListAdapter;
    /**
     * True only while another page may be requested and no request is pending; loadNextItems
     * clears it before asking, and list and error set it again.
     */
    private boolean isLoadMore;

    private WallListController wallListController;

    private ArrayList<Outlet> adminOutlets;
    /**
     * Sent with every getData call; it stays null until the spinner reports a selection.
     */
    private String outletId;
    private Outlet adminOutlet;

    private BroadcastReceiver commentCountReceiver;
    /**
     * Written by the broadcast receiver and read in onResume; when the extra is absent the
     * previous value is kept.
     */
    private int tagPositionWallModel;
    /**
     * Non-null only between receiving a broadcast and the next onResume, which applies it and
     * clears it.
     */
    private WallModel wallModelToUpdate;

    private AppSharedPreferences sharedPreferences;

    @Override
    public int setLayout() {
        return R.layout.activity_admin_wall;
    }

    @Override
    public void iniControl() {
        initSharedPref();
        initAdminOutlets();
        wallListController = new WallListController(this, this);
        // The controller reports failed requests only to this listener.
        wallListController.setOnEventFailListener(new Callbacks.OnEventFailListener() {
            @Override
            public void onEventFail(View view, int eventType, Intent data, Object... extraData) {
                error(null);
            }
        });
        initBroadCastReceiver();
    }

    private void initBroadCastReceiver() {
        commentCountReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The receiver only stores values and does not touch the adapter, so the list is
                // updated when this screen resumes.
                if (intent != null) {
                    if (intent.hasExtra(IntentKeys.sTagPosition)) {
                        tagPositionWallModel = intent.getIntExtra(IntentKeys.sTagPosition, 0);
                    }
                    if (intent.hasExtra(IntentKeys.sWallModel)) {
                        wallModelToUpdate = intent.getParcelableExtra(IntentKeys.sWallModel);
                    }
                }
            }
        };
        // Stays registered until onDestroy, so broadcasts sent while another screen is on top are
        // still caught.
        LocalBroadcastManager.getInstance(this).registerReceiver(commentCountReceiver, new IntentFilter("broadcast_comment_count_admin"));
    }

    private void initSharedPref() {
        sharedPreferences = new AppSharedPreferences(this);
    }

    private void initAdminOutlets() {
        try {
            // If deserializing throws, the exception is only printed and adminOutlets stays null,
            // so initlayouts skips the spinner setup.
            adminOutlets = (ArrayList<Outlet>) Outlet.deserialize(sharedPreferences.getString("owner_outlets"));
            if (adminOutlets.size() > 0) {
                mSpinner.setVisibility(View.VISIBLE);
                //admin side prepare spinner dropdown data
                prepareSpinnerList(adminOutlets);
                // This default is chosen before the "all outlets" entry is inserted, so at first
                // it is the first real outlet.
                setAdminOutlet(adminOutlets.get(0));
            } else {
                mSpinner.setVisibility(View.GONE);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    //prepare list for admin spinners
    private void prepareSpinnerList(ArrayList<Outlet> outlets) {
        if (outlets != null && outlets.size() > 0) {
            ArrayList<String> strings = new ArrayList<>();
            for (Outlet outlet : outlets) {
                strings.add(outlet.getName());
            }
        }
    }

    @Override
    public void initlayouts() {
        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(this, R.color.ThemeColor));
        mSpinner.setVerticalScrollBarEnabled(false);
        if (adminOutlets != null) {
            // Inserting at index 0 shifts the real outlets down by one, so spinner positions index
            // adminOutlets directly; for two outlets, position 0 is "all outlets" and positions 1
            // and 2 are the outlets.
            adminOutlets.add(0, new Outlet(getString(R.string.label_all_outlets), Methods.getCommaSeparatedIds(adminOutlets)));
            setDataForAdmin(adminOutlets);
        }
        setRecyclerView();
    }

    //spinner adapter customized
    private void setDataForAdmin(ArrayList<Outlet> countries) {
        if (countries != null) {
            CustomSpinnerAdapter customSpinnerAdapter = new CustomSpinnerAdapter(this, R.id.ctv_title, countries, ContextCompat.getColor(this, R.color.gray_dark_color), true);
            customSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            mSpinner.setAdapter(customSpinnerAdapter);
        }
    }

    private void setRecyclerView() {
        rvWallList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // The activity's simple class name is passed to the adapter and to every getData call.
        wallListAdapter = new WallListAdapter(this, AdminWallActivity.this.getClass().getSimpleName());
        wallListAdapter.setCallbacks(this);
        wallListAdapter.setLoadingOffset(2);
        rvWallList.setAdapter(wallListAdapter);
        rvWallList.setNestedScrollingEnabled(false);
    }

    @Override
    public void setCustomTitleBar() {
        ctvTitle.setText(getString(R.string.wall).toUpperCase());
    }

    @Override
    public void setListener() {
        civLeft.setOnClickListener(this);
        ivFab.setOnClickListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
        mSpinner.setOnItemSelectedListener(this);
    }

    @Override
    public void noDataFound() {
        onNoData();
    }

    @Override
    public void noSearchResultFound() {
        onNoData();
    }

    public void onNoData() {
        this.isLoadMore = false;
        wallListAdapter.setType(2);
        wallListAdapter.notifyDataSetChanged();
        setViewForNoData();
    }

    @Override
    public void list(List list, int currentPage, Intent response) {
        swipeRefreshLayout.setRefreshing(false);
        ctvNoData.setVisibility(View.GONE);
        rvWallList.setVisibility(View.VISIBLE);
        // Page 1 replaces what is shown, and later pages are appended.
        if (currentPage == 1) {
            wallListAdapter.clearData();
        }
        wallListAdapter.addAll(list);
        // A full page is taken to mean more may follow: 20 items turns load-more back on, while 12
        // items ends paging until the next reset.
        if (list.size() >= 20) {
            isLoadMore = true;
            wallListAdapter.onNextItemsLoaded();
        } else {
            isLoadMore = false;
        }
    }

    private void setViewForNoData() {
        swipeRefreshLayout.setRefreshing(false);
        ctvNoData.setVisibility(View.VISIBLE);
        rvWallList.setVisibility(View.GONE);
        ctvNoData.setText(getString(R.string.msg_no_post_admin_side));
    }

    @Override
    public void noMoreData() {
        swipeRefreshLayout.setRefreshing(false);
        wallListAdapter.removeLoadMore();
        isLoadMore = false;
    }

    @Override
    public void error(String error) {
        swipeRefreshLayout.setRefreshing(false);
        // The flag is set again after a failure so that the next scroll can retry the same page.
        isLoadMore = true;
        wallListAdapter.onNextItemsLoaded();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.civ_left:
                onBackPressed();
                finish();
                break;

            case R.id.iv_fab:
                startMediaUploadActivity();
                break;
        }
    }

    private void startMediaUploadActivity() {
        Intent i = new Intent(AdminWallActivity.this, AdminWallPostActivity.class);
        // 906 is the request code that onActivityResult checks before refreshing.
        startActivityForResult(i, 906);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == 906) {
                onRefresh();
            }
        }
    }

    @Override
    public boolean canLoadNextItems() {
        // Gating is left entirely to isLoadMore in loadNextItems.
        return true;
    }

    @Override
    public void loadNextItems() {
        if (isLoadMore) {
            // Cleared before the request so that repeated scroll callbacks don't fire duplicate
            // requests while this one is pending.
            isLoadMore = false;
            wallListController.getData(AdminWallActivity.this.getClass().getSimpleName(), outletId);
            wallListAdapter.addLoadMore();
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The position comes straight from adminOutlets, so position 0 gives the "all outlets"
        // entry. A spinner also reports its initial selection, which makes this the first load as
        // well.
        setAdminOutlet(adminOutlets.get(position));
        this.outletId = adminOutlet.getOutlet_id();
        // The page is reset so that the new outlet's results replace the old list instead of being
        // appended to it.
        wallListController.setPageNumber(1);
        wallListController.getData(AdminWallActivity.this.getClass().getSimpleName(), outletId);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The stored model is cleared once applied, so a later resume does not apply it again.
        if (wallModelToUpdate != null && wallListAdapter != null) {
            wallListAdapter.updateWallModel(tagPositionWallModel, wallModelToUpdate);
            wallModelToUpdate = null;
        }
    }

    public Outlet getAdminOutlet() {
        return adminOutlet;
    }

    public void setAdminOutlet(Outlet adminOutlet) {
        this.adminOutlet = adminOutlet;
    }

    @Override
    public void onRefresh() {
        // The current outletId is kept, so a refresh reloads the first page for the outlet already
        // selected.
        wallListController.setPageNumber(1);
        wallListController.getData(AdminWallActivity.this.getClass().getSimpleName(), outletId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This undoes the registration made in initBroadCastReceiver, so the receiver doesn't keep
        // the activity alive.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(commentCountReceiver);
    }
}

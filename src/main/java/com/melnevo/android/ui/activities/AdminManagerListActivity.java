/*
 * Lists the managers for the owner's outlets in a paged RecyclerView and opens the add-manager
 * screen. iniControl reads the outlets and creates the controller, initlayouts builds the adapter,
 * and setListener wires the buttons and sends the first request. callApi uses the controller, the
 * outlet list and the recycler, so these must be set up first. Replies arrive through the
 * OnResponseListener methods, which switch between the list and the empty-state view. They also
 * set isLoadMore, the flag that lets the adapter's scroll callback ask for the next page.
 */
package com.melnevo.android.ui.activities;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.melnevo.android.R;
import com.melnevo.android.controllers.AdminManagerListController;
import com.melnevo.android.controllers.interfaces.OnResponseListener;
import com.melnevo.android.customadapters.AdminManagerListAdapter;
import com.melnevo.android.customadapters.LoadMoreAdapter;
import com.melnevo.android.customviews.CustomGradientBtn;
import com.melnevo.android.customviews.CustomImageView;
import com.melnevo.android.customviews.CustomTextView;
import com.melnevo.android.models.Outlet;
import com.melnevo.android.typefacehandler.TypeFaceInstance;
import com.melnevo.android.ui.BaseActivity;
import com.melnevo.android.utils.AppSharedPreferences;
import com.melnevo.android.utils.CustomToastMessage;
import com.melnevo.android.utils.IntentKeys;
import com.melnevo.android.utils.Methods;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AdminManagerListActivity extends BaseActivity implements OnResponseListener, LoadMoreAdapter.LoaderCallbacks {


    private AdminManagerListAdapter adminManagerListAdapter;
    @BindView(R.id.rv_manager_list)
    RecyclerView rvManagerList;

    @BindView(R.id.ctv_no_manager)
    CustomTextView ctvNoData;
    /**
     * This flag becomes true only after a page of at least 20 rows, or after an error while rows
     * are already shown. loadNextItems clears it before each request, so scroll callbacks cannot
     * repeat the request until a reply sets it again.
     */
    private boolean isLoadMore;


    @BindView(R.id.ivLeft)
    CustomImageView ivLeft;

    @BindView(R.id.ctvTitle)
    CustomTextView ctvTitle;

    @BindView(R.id.ivRight)
    CustomImageView ivRight;

    @BindView(R.id.tvRight)
    CustomTextView tvRight;

    @BindView(R.id.ctv_notification_badge)
    CustomTextView ctvNotificationBadge;
    private AdminManagerListController adminManagerListController;
    private ArrayList<Outlet> adminOutletList;

    @BindView(R.id.btn_add_manager)
    CustomGradientBtn cbtnAddManager;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful return from the add-manager screen reloads, using request code 401 as
        // set in setListenerForAddBtn. The adapter is emptied and the page reset to 1, so the new
        // first page replaces the old rows instead of adding to them. The null checks cover a
        // result that arrives before the adapter or controller exist.
        if (resultCode == RESULT_OK) {
            if (requestCode == 401) {
                if (adminManagerListAdapter != null) {
                    adminManagerListAdapter.clear();
                }
                if (adminManagerListController != null) {
                    adminManagerListController.setPageNumber(1);
                }

                callApi();


            }
        }
    }

    @Override
    public void error(String msg) {
        adminManagerListAdapter.setType(2);
        adminManagerListAdapter.removeLoadMore();
        adminManagerListAdapter.notifyDataSetChanged();
        // After a failed request, scrolling can retry only if rows are already on screen. If the
        // first page fails, for example, the item count is 0 and isLoadMore stays false.
        isLoadMore = adminManagerListAdapter.getItemCount() > 0;
        adminManagerListAdapter.onNextItemsLoaded();
        CustomToastMessage.animRedTextMethod(this, msg);
    }

    @Override
    public void iniControl() {
        adminManagerListController = new AdminManagerListController(this, this);

        AppSharedPreferences prefs = new AppSharedPreferences(this);
        prefs.getprefsPrivate().edit();
        try {
            // A failed read leaves adminOutletList null, and callApi then sends nothing.
            adminOutletList = (ArrayList<Outlet>) Outlet.deserialize(prefs.getString("owner_outlets"));
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }


    }

    @Override
    public void initlayouts() {
        ivLeft.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_back_arrow));
        ivLeft.setColorFilter(ContextCompat.getColor(this, R.color.ThemeColor), PorterDuff.Mode.SRC_ATOP);
        ivRight.setVisibility(View.GONE);
        setRv();
    }

    private void setRv() {

        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        rvManagerList.setLayoutManager(linearLayoutManager);

        rvManagerList.setHasFixedSize(true);
        // RecyclerView keeps up to 20 off-screen rows bound, so they can be shown again without
        // rebinding.
        rvManagerList.setItemViewCacheSize(20);
        // The "admin_manager_list" tag is the same one that callApi passes to the controller.
        adminManagerListAdapter = new AdminManagerListAdapter(this, "admin_manager_list");
        adminManagerListAdapter.setCallbacks(this);
        adminManagerListAdapter.setLoadingOffset(1);
        rvManagerList.setAdapter(adminManagerListAdapter);
    }

    @Override
    public void setCustomTitleBar() {
        ctvTitle.setText(getString(R.string.label_managers));
        ivRight.setVisibility(View.GONE);

    }

    @Override
    public void setListener() {
        setListenerForIvLeft();
        setListenerForAddBtn();

        callApi();


    }

    @Override
    public int setLayout() {
        return R.layout.activity_admin_manager_list;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void callApi() {
        // The list is shown again before each request, so a list hidden by the empty-state view
        // can reappear.
        rvManagerList.setVisibility(View.VISIBLE);

        if (adminOutletList != null) {
            // The outlet list goes through Methods.getCommaSeparatedIds, so one request is made
            // for the whole list, with null passed as the third argument.
            adminManagerListController.apiCall(Methods.getCommaSeparatedIds(adminOutletList), "admin_manager_list", null);
        }
    }


    private void setListenerForIvLeft() {
        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();
            }
        });
    }

    private void setListenerForAddBtn() {
        cbtnAddManager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AdminManagerListActivity.this, AdminAddManagerActivity.class);
                intent.putExtra(IntentKeys.SCREEN_NAME, getClass().getSimpleName());
                startActivityForResult(intent, 401);
            }
        });
    }

    @Override
    public void loadNextItems() {

        // Clearing the flag first stops further scroll callbacks from asking for the same page.
        // The loading row is added after the request is sent, and list, error or noMoreData
        // removes it when the reply comes.
        if (isLoadMore) {
            isLoadMore = false;
            callApi();
            adminManagerListAdapter.addLoadMore();
        }
    }

    @Override
    public void noDataFound() {
        adminManagerListAdapter.setType(2);
        isLoadMore = false;
        setViewForNoData();
    }

    /**
     * The empty state replaces the recycler with two-part text: a bold ThemeColor heading ending
     * in a line break, followed by a regular dark-gray message.
     */
    private void setViewForNoData() {
        adminManagerListAdapter.setType(2);
        rvManagerList.setVisibility(View.GONE);
        ctvNoData.setVisibility(View.VISIBLE);

        ctvNoData.setText(Methods.getFormattedString(getString(R.string.label_no_manager_heading) + "\n",
                getString(R.string.msg_no_manager), TypeFaceInstance.getBoldFont(ctvNoData.getContext()),
                TypeFaceInstance.getRegularFont(ctvNoData.getContext()), ContextCompat.getColor(ctvNoData.getContext(), R.color.ThemeColor),
                ContextCompat.getColor(ctvNoData.getContext(), R.color.gray_dark_color), 1f, 0.7f));
    }

    @Override
    public void noSearchResultFound() {
        // A search with no results stops paging but leaves the views as they are.
        adminManagerListAdapter.setType(2);
        isLoadMore = false;
    }

    @Override
    public void list(List list, int pageNumber, Intent intent) {

        // An empty first page shows the empty-state view, an empty later page goes to noMoreData,
        // and any other page is appended under its pageNumber. For example, a 20-row page sets
        // isLoadMore and allows another load, while a 7-row page ends paging. A null list changes
        // nothing beyond setType.
        adminManagerListAdapter.setType(2);
        if (list != null) {
            if (list.size() == 0 && pageNumber == 1) {
                noDataFound();
            } else if (list.size() == 0) {
                noMoreData();
            } else if (list.size() > 0) {
                setViewForData();
                adminManagerListAdapter.removeLoadMore();
                adminManagerListAdapter.addAll(list, pageNumber);
                if (list.size() >= 20) {
                    isLoadMore = true;
                    adminManagerListAdapter.onNextItemsLoaded();
                } else
                    isLoadMore = false;
            }
        }
    }

    private void setViewForData() {
        ctvNoData.setVisibility(View.GONE);
        rvManagerList.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean canLoadNextItems() {
        // This always returns true, so whether another page is requested is decided only by
        // isLoadMore in loadNextItems.
        return true;
    }

    @Override
    public void noMoreData() {
        adminManagerListAdapter.setType(2);
        // The controller reports an empty later page here, so the loading row goes here too.
        adminManagerListAdapter.removeLoadMore();
        isLoadMore = false;
    }
}

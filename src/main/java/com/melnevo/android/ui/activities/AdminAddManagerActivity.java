/*
 * Lets an admin pick one of their outlets, search users by phone number or e-mail, tick users in
 * the result list and confirm them as that outlet's managers. iniControl loads the outlets and
 * creates the list controller before initlayouts runs, because initlayouts fills the spinner from
 * those outlets. Choosing an outlet sets outletId and empties both the shown list and the chosen
 * users. Typed text starts a delayed search whose pages come back through list(). Ticked users
 * collect in outletManagers, Confirm posts their ids, and a successful reply ends the screen with
 * RESULT_OK.
 */
package com.melnevo.android.ui.activities;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.melnevo.android.R;
import com.melnevo.android.api.APICallHandler.Result;
import com.melnevo.android.api.Handler.APIResponse;
import com.melnevo.android.api.RestClient;
import com.melnevo.android.controllers.AdminManagerListController;
import com.melnevo.android.controllers.interfaces.OnGetDataListener;
import com.melnevo.android.controllers.interfaces.OnResponseListener;
import com.melnevo.android.controllers.interfaces.OnSelectOutletManager;
import com.melnevo.android.customadapters.CustomSpinnerAdapter;
import com.melnevo.android.customadapters.LoadMoreAdapter;
import com.melnevo.android.customadapters.OutletManagerAdapter;
import com.melnevo.android.customviews.CustomGradientBtn;
import com.melnevo.android.customviews.CustomImageView;
import com.melnevo.android.customviews.CustomTextInputLayout;
import com.melnevo.android.customviews.CustomTextView;
import com.melnevo.android.models.Outlet;
import com.melnevo.android.models.OutletManager;
import com.melnevo.android.ui.BaseActivity;
import com.melnevo.android.utils.AppSharedPreferences;
import com.melnevo.android.utils.CustomToastMessage;
import com.melnevo.android.utils.IsNetworkAvailable;
import com.melnevo.android.utils.LogShowHide;
import com.melnevo.android.utils.Methods;
import com.melnevo.android.utils.Validate;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AdminAddManagerActivity extends BaseActivity
        implements TextWatcher, AdapterView.OnItemSelectedListener, OnResponseListener, OnGetDataListener,
        LoadMoreAdapter.LoaderCallbacks, OnSelectOutletManager, APIResponse {

    @BindView(R.id.civ_left)
    CustomImageView civLeft;
    @BindView(R.id.ctv_title)
    CustomTextView ctvTitle;
    @BindView(R.id.spinner)
    Spinner mSpinner;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.ctv_instruction)
    CustomTextView ctvInstruction;
    @BindView(R.id.cit_add_data)
    CustomTextInputLayout citAddData;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.cbtn_confirm)
    CustomGradientBtn cbtnConfirm;
    @BindView(R.id.cit_country_code)
    CustomTextInputLayout citCountryCode;

    private Drawable homeAsUpIndicator;
    private AppSharedPreferences sharedPreferences;
    private ArrayList<Outlet> adminOutlets;
    /**
     * Index of the chosen spinner item. It is still 0 when the adapter is built in setRecyclerView
     * and changes only in onItemSelected.
     */
    private int position;
    private Outlet adminOutlet;
    private AdminManagerListController adminManagerListController;
    /**
     * Set only in onItemSelected and sent as outlet_id. It stays null until an outlet has been
     * chosen.
     */
    private String outletId;
    /**
     * Armed when a full page of 20 or more rows arrives. It is cleared before each next-page
     * request, so repeated scroll callbacks cannot start a second request.
     */
    private boolean isLoadMore;
    /**
     * Users ticked in the list, added and removed by onSelectOutletManager. It is cleared whenever
     * a different outlet is chosen.
     */
    private List<OutletManager> outletManagers = new ArrayList<>();
    private Intent intent;
    /**
     * Latest search text. callApi reads it both for new searches and for the next pages.
     */
    private String searchKey;
    private OutletManagerAdapter outletManagerAdapter;

    @Override
    public int setLayout() {
        return R.layout.activity_admin_add_manager;
    }

    public Outlet getAdminOutlet() {
        return adminOutlet;
    }

    public void setAdminOutlet(Outlet adminOutlet) {
        this.adminOutlet = adminOutlet;
    }

    @Override
    public void setCustomTitleBar() {
    }

    @Override
    public void iniControl() {
        initSharedPref();
        initAdminOutlets();
        initAdminManagerListController();
        setIntentData(getIntent());
    }

    private void initSharedPref() {
        sharedPreferences = new AppSharedPreferences(this);
    }

    /**
     * Reads the admin's outlets from the "owner_outlets" preference and makes the first one the
     * default. If deserializing throws, adminOutlets stays null and initlayouts gives the spinner
     * no adapter.
     */
    private void initAdminOutlets() {
        try {
            adminOutlets = (ArrayList<Outlet>) Outlet.deserialize(sharedPreferences.getString("owner_outlets"));
            if (adminOutlets.size() > 0) {
                prepareSpinnerList(adminOutlets);
                adminOutlet = adminOutlets.get(0);
                setAdminOutlet(adminOutlet);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void initAdminManagerListController() {
        adminManagerListController = new AdminManagerListController(this, this);
    }

    /**
     * A null intent is replaced by an empty one for storage. The result starts as RESULT_CANCELED,
     * so leaving with back reports a cancel, and only onSuccess replaces it with RESULT_OK.
     */
    private void setIntentData(Intent intent) {
        if (intent == null) {
            this.intent = new Intent();
        } else {
            this.intent = intent;
        }
        setResult(RESULT_CANCELED, intent);
    }

    private void prepareSpinnerList(ArrayList<Outlet> outlets) {
        if (outlets != null) {
            if (outlets.size() > 0) {
                ArrayList<String> s = new ArrayList<>();
                for (Outlet outlet : outlets) {
                    s.add(outlet.getName());
                }
            }
        }

    }

    @Override
    public void initlayouts() {
        setSupportActionBar(toolbar);
        citCountryCode.setCountryCode();
        mSpinner.setVerticalScrollBarEnabled(false);
        // Null when loading the outlets failed, so the spinner is left empty.
        if (adminOutlets != null) {
            setDataForAdmin(adminOutlets);
        }
        setRecyclerView();
    }

    @Override
    public void setListener() {
        setListenerForToolbar();
        setListenerForEditText();
        mSpinner.setOnItemSelectedListener(this);
        cbtnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The assign call needs at least one ticked user. Otherwise only a red toast is
                // shown.
                if (outletManagers.size() > 0) {
                    callApiToAddAdmins(getCommaSeparatedIds(outletManagers));
                } else {
                    CustomToastMessage.animRedTextMethod(AdminAddManagerActivity.this, getString(R.string.error_msg_please_select_user_to_assign_manager));
                }
            }
        });
        setListenerForRecyclerView();
    }

    public void setResultAndFinish() {
    }

    private void setListenerForToolbar() {
        civLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void setListenerForEditText() {
        citAddData.getEditText().addTextChangedListener(this);

    }

    /**
     * Sends the login token, the chosen outlet id and the joined user ids. With no network it only
     * logs a message and makes no request. The activity is passed as the listener, so onSuccess
     * receives the reply.
     */
    private void callApiToAddAdmins(String userIDs) {
        if (IsNetworkAvailable.isNetworkAvailable(AdminAddManagerActivity.this)) {
            JsonObject jsonObject = new JsonObject();
            try {
                jsonObject.addProperty("login_token", sharedPreferences.getString("login_token"));
                jsonObject.addProperty("outlet_id", outletId);
                jsonObject.addProperty("user_id", userIDs);

                new RestClient().searchApiCall(this, this, RestClient.getClient().adminAssignUser(jsonObject), true);

            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                LogShowHide.LogShowHideMethod(AdminAddManagerActivity.this, e.getMessage());
            }
        } else {
            LogShowHide.LogShowHideMethod(AdminAddManagerActivity.this, getString(R.string.error_msg_no_internet));
        }
    }

    /**
     * Joins user ids with commas. For ids 7, 12 and 31 it returns "7,12,31". A null or empty list
     * gives an empty string.
     */
    public String getCommaSeparatedIds(List<OutletManager> outletManagers) {
        final StringBuilder stringBuilder = new StringBuilder("");
        if (outletManagers != null) {
            for (int i = 0; i < outletManagers.size(); i++) {
                //noinspection ConstantConditions
                stringBuilder.append(i == 0 ? outletManagers.get(i).getUserId() : "," + outletManagers.get(i).getUserId());
            }
        }
        return stringBuilder.toString();
    }

    private void setListenerForRecyclerView() {
        rvList.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                switch (newState) {
                    // Hides the keyboard as soon as the user starts dragging the list.
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        Methods.hideSoftInput(AdminAddManagerActivity.this);
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    private void setDataForAdmin(ArrayList<Outlet> outlets) {
        if (outlets != null) {
            final CustomSpinnerAdapter adapter = new CustomSpinnerAdapter(this, R.id.ctv_title, outlets, ContextCompat.getColor(this, R.color.gray_dark_color), true);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            mSpinner.setAdapter(adapter);
        }
    }

    /**
     * The adapter is made with outletId, which is still null at this point. onItemSelected passes
     * the real id and outlet name to it later.
     */
    private void setRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvList.setLayoutManager(linearLayoutManager);
        rvList.setHasFixedSize(true);
        rvList.setItemViewCacheSize(20);
        outletManagerAdapter = new OutletManagerAdapter(this, this, outletId, "admin_filter_manager", position, getClass().getSimpleName());
        // Type 3 is set while a search is running. Each result callback below sets it back to 2.
        outletManagerAdapter.setType(2);
        outletManagerAdapter.setCallbacks(this);
        outletManagerAdapter.setLoadingOffset(1);
        outletManagerAdapter.setOnSelectOutletManager(this);
        rvList.setAdapter(outletManagerAdapter);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(final CharSequence s, int i, int i1, int i2) {

    }

    /**
     * Text made only of digits is handled as a phone number: the length is capped at 11 and the
     * country code field is shown. Any other text, such as "ab@x", is capped at 255 characters and
     * gets the e-mail hint. Empty text restores the combined hint, hides the country code and
     * schedules no search.
     */
    @Override
    public void afterTextChanged(final Editable s) {
        searchKey = s.toString();
        if (s.length() > 0) {
            // Digits are treated as a phone number, anything else as an e-mail address
            if (Validate.isDigit(s.toString())) {
                citAddData.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                citCountryCode.setVisibility(View.VISIBLE);
                citAddData.setHint(getString(R.string.phone_number));
            } else {
                citAddData.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(255)});
                citCountryCode.setVisibility(View.GONE);
                citAddData.setHint(getString(R.string.email));
            }

            // Search after a short delay, using the text as it is then
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // If the field was emptied during the delay, the list is cleared and no search
                    // is sent.
                    if (!s.toString().isEmpty()) {
                        if (adminManagerListController != null) {
                            // A new search starts again from page 1, so an empty first page is
                            // reported as no data.
                            adminManagerListController.setPageNumber(1);
                        }
                        callApi();
                        outletManagerAdapter.setType(3);
                    } else {
                        outletManagerAdapter.clearList();
                    }
                }
            }, 2000);
        } else {
            citAddData.setHint(getString(R.string.email_phone_number));
            citCountryCode.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing unless adminOutlet is set, which holds only when at least one outlet was loaded.
     */
    private void callApi() {
        if (adminOutlet == null) {
            return;
        }
        // The outlet id comes from adminOutlet here, not from outletId.
        adminManagerListController.apiCall(adminOutlet.getOutlet_id(), "admin_filter_manager", searchKey);
    }

    /**
     * The position indexes adminOutlets because the spinner adapter was built from that same list.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        adminOutlet = adminOutlets.get(i);
        // Every '#' in the instruction text is replaced with the chosen outlet's name.
        ctvInstruction.setText(getString(R.string.label_des_add_manager).replace("#", adminOutlet.getName()));
        position = i;
        setAdminOutlet(adminOutlet);
        outletManagerAdapter.setPageNumber(1);
        // Clearing both the shown rows and the ticked users means ids chosen for one outlet are
        // never sent for another.
        outletManagerAdapter.clearList();
        outletManagers.clear();
        outletId = adminOutlets.get(i).getOutlet_id();
        if (outletManagerAdapter != null) {
            outletManagerAdapter.setOutletId(outletId);
            outletManagerAdapter.setOutletName(adminOutlet.getName());
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    @Override
    public void error(String errorMessage) {

    }

    /**
     * The assign call succeeded, so the screen reports RESULT_OK and closes.
     */
    @Override
    public void onSuccess(Result result) {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onFail(Result result) {
    }

    /**
     * Only turns off the searching state; the error text is not shown.
     */
    @Override
    public void getData(Result result, int pageNumber, String errorMessage) {
        outletManagerAdapter.setType(2);
    }

    /**
     * Handles three cases. An empty page 1 shows no data, and an empty later page ends paging.
     * Otherwise the rows are appended for that page. For example, 20 rows arm load-more and tell
     * the adapter more may follow, while 7 rows mean this was the last page. Null data only resets
     * the adapter type.
     */
    @Override
    public void list(List listData, int pageNumber, Intent intent) {
        outletManagerAdapter.setType(2);
        if (listData != null) {
            if (listData.size() == 0 && pageNumber == 1) {
                noDataFound();
            } else if (listData.size() == 0) {
                noMoreData();
            } else if (listData.size() > 0) {
                setViewForData();
                outletManagerAdapter.removeLoadMore();
                outletManagerAdapter.addAll(listData, pageNumber);
                if (listData.size() >= 20) {
                    isLoadMore = true;
                    outletManagerAdapter.onNextItemsLoaded();
                } else {
                    isLoadMore = false;
                }
            }
        }
    }

    @Override
    public void noDataFound() {
        outletManagerAdapter.setType(2);
        isLoadMore = false;
        setViewForNoData();
    }

    private void setViewForData() {
        outletManagerAdapter.setType(2);
    }

    private void setViewForNoData() {
    }

    @Override
    public void noSearchResultFound() {
        outletManagerAdapter.setType(2);
        isLoadMore = false;
    }

    /**
     * Runs only when the last page was full. Clearing the flag first blocks duplicate requests
     * until list() arms it again, and a loading row is shown meanwhile.
     */
    @Override
    public void loadNextItems() {
        if (isLoadMore) {
            isLoadMore = false;
            callApi();
            outletManagerAdapter.addLoadMore();
        }
    }

    /**
     * Always true; whether a next page is fetched depends only on isLoadMore.
     */
    @Override
    public boolean canLoadNextItems() {
        return true;
    }

    /**
     * Removes the loading row and stops further paging.
     */
    @Override
    public void noMoreData() {
        outletManagerAdapter.setType(2);
        outletManagerAdapter.removeLoadMore();
        isLoadMore = false;
    }

    /**
     * A user marked as selected is appended, and one that is unselected is removed. The removal
     * finds a match through OutletManager's equals.
     */
    @Override
    public void onSelectOutletManager(Intent intent) {
        if (intent != null) {
            if (intent.getParcelableExtra("parcel") != null) {
                OutletManager outletManager = intent.getParcelableExtra("parcel");
                if (outletManager.isSelected()) {
                    outletManagers.add((OutletManager) intent.getParcelableExtra("parcel"));
                } else {
                    outletManagers.remove(outletManager);
                }
            }
        }
    }
}

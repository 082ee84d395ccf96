/*
 * Shows the user's saved addresses, or contact details, in a list and opens AddAddressScreeen to
 * add one. iniControl registers a local receiver for "address_broadcast", and initlayouts fills
 * the adapter from UserAddressController. Each broadcast clears and refills the list, then toggles
 * between the list and a no-data message. A title extra equal to the contact-details label
 * switches the button text and the empty-state message, and any title is forwarded to the add
 * screen. The receiver is unregistered in onDestroy.
 */
package com.melnevo.android.ui.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnevo.android.R;
import com.melnevo.android.api.APICallHandler.Result;
import com.melnevo.android.controllers.UserAddressController;
import com.melnevo.android.controllers.interfaces.NoDataCallback;
import com.melnevo.android.controllers.interfaces.OnGetDataListener;
import com.melnevo.android.customadapters.AddressListAdapter;
import com.melnevo.android.customadapters.LoadMoreAdapter;
import com.melnevo.android.customviews.CustomGradientBtn;
import com.melnevo.android.customviews.CustomImageView;
import com.melnevo.android.customviews.CustomTextView;
import com.melnevo.android.models.UserAddressModel;
import com.melnevo.android.typefacehandler.TypeFaceInstance;
import com.melnevo.android.ui.BaseActivity;
import com.melnevo.android.utils.IntentKeys;
import com.melnevo.android.utils.Methods;

import java.util.List;

/**
 * The Class AddressListScreeen.
 */
public class AddressListScreeen extends BaseActivity implements View.OnClickListener, OnGetDataListener, LoadMoreAdapter.LoaderCallbacks, NoDataCallback {


    private RecyclerView rvAddressList;
    private CustomImageView civLeft, civRight;

    private CustomTextView ctvTitle;
    private CustomTextView ctvNoAddress;
    private CustomGradientBtn cbtnAddAddress;
    private BroadcastReceiver addressReceiver;
    private UserAddressController userAddressController;
    /**
     * Holds the list obtained from the controller in initlayouts; the receiver clears it before
     * re-adding the controller's current addresses.
     */
    private List<UserAddressModel> userAddressModelList;
    private AddressListAdapter addressListAdapter;
    /**
     * Prepared only when a title extra exists; otherwise the add button starts AddAddressScreeen
     * with no extras.
     */
    private Intent intent;
    /**
     * Stays null when the SCREEN_NAME extra is absent; it is handed to the adapter.
     */
    private String screenName;

    @Override
    public void iniControl() {
        // The receiver is registered before any view is bound, so onReceive checks the adapter for
        // null and ignores broadcasts that arrive before initlayouts.
        initBroadcastReceiver();
        userAddressController = new UserAddressController(this);
        if(getIntent()!=null && getIntent().getStringExtra(IntentKeys.SCREEN_NAME)!=null){
            screenName=getIntent().getStringExtra(IntentKeys.SCREEN_NAME);
        }
    }

    /**
     * Inits the broadcast receiver.
     */
    private void initBroadcastReceiver() {
        addressReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (addressListAdapter != null) {
                    userAddressModelList.clear();
                    addressListAdapter.addAll(userAddressController.getUserAddress());
                    // Queries the controller a second time to decide between showing the list and
                    // the no-data message.
                    if (userAddressController.getUserAddress().size() > 0) {
                        ctvNoAddress.setVisibility(View.GONE);
                        rvAddressList.setVisibility(View.VISIBLE);
                    } else {
                        setViewForNoData();
                    }
                }
            }
        };
        // Registration goes through LocalBroadcastManager, so only broadcasts sent inside this
        // app's process reach the receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(addressReceiver, new IntentFilter("address_broadcast"));
    }

    /**
     * Shows a two-part message, a bold theme-coloured heading and a regular dark-gray body, and
     * hides the list.
     */
    private void setViewForNoData() {
        ctvNoAddress.setVisibility(View.VISIBLE);

        // Contact mode uses the contact heading and message; every other title uses the address
        // texts.
        if(isContactDetails()){
            ctvNoAddress.setText(Methods.getFormattedString(getString(R.string.label_no_contact_heading) + "\n", getString(R.string.label_msg_no_contact_data), TypeFaceInstance.getBoldFont(ctvNoAddress.getContext()), TypeFaceInstance.getRegularFont(ctvNoAddress.getContext()),
                    ContextCompat.getColor(ctvNoAddress.getContext(), R.color.ThemeColor), ContextCompat.getColor(ctvNoAddress.getContext(), R.color.gray_dark_color),  1.0f, 0.7f));
        }else {
            ctvNoAddress.setText(Methods.getFormattedString(getString(R.string.label_no_address_heading) + "\n", getString(R.string.msg_no_address), TypeFaceInstance.getBoldFont(ctvNoAddress.getContext()), TypeFaceInstance.getRegularFont(ctvNoAddress.getContext()),
                    ContextCompat.getColor(ctvNoAddress.getContext(), R.color.ThemeColor), ContextCompat.getColor(ctvNoAddress.getContext(), R.color.gray_dark_color),  1.0f, 0.7f));
        }
        rvAddressList.setVisibility(View.GONE);
    }

    @Override
    public void initlayouts() {
        rvAddressList = (RecyclerView) findViewById(R.id.rvAddressList);
        ctvNoAddress = (CustomTextView) findViewById(R.id.ctvNoAddress);
        civRight = (CustomImageView) findViewById(R.id.ivRight);
        ctvTitle = (CustomTextView) findViewById(R.id.ctvTitle);
        cbtnAddAddress = (CustomGradientBtn) findViewById(R.id.btn_add_address);
        userAddressModelList = userAddressController.getUserAddress();
        LinearLayoutManager addressListLayoutManager = new LinearLayoutManager(this);
        rvAddressList.setLayoutManager(addressListLayoutManager);

        UserAddressModel userAddressModelParcel = null;
        if (getIntent() != null && getIntent().hasExtra("parcel")) {
            userAddressModelParcel = getIntent().getParcelableExtra("parcel");
        }

        // The adapter receives the optional "parcel" address and screenName before any rows are
        // added.
        addressListAdapter = new AddressListAdapter(this,screenName, userAddressModelParcel);
        addressListAdapter.setNoDataCallback(this);
        rvAddressList.setAdapter(addressListAdapter);
        // An empty controller list shows the no-data view instead of the rows.
        if (userAddressModelList.size() > 0) {
            addressListAdapter.addAll(userAddressModelList);
        } else {
            setViewForNoData();
        }
    }

    @Override
    public void setCustomTitleBar() {
        // civLeft is bound here rather than in initlayouts, so setListener depends on
        // setCustomTitleBar having run first.
        civLeft = (CustomImageView) findViewById(R.id.ivLeft);
        civLeft.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_back_arrow));
        civLeft.setColorFilter(ContextCompat.getColor(this, R.color.ThemeColor), android.graphics.PorterDuff.Mode.SRC_ATOP);


        if (getIntent().getStringExtra(IntentKeys.TITLE) != null) {
            ctvTitle.setText(getIntent().getStringExtra(IntentKeys.TITLE));
            if (isContactDetails()) {
                cbtnAddAddress.setText(getString(R.string.label_add_contact_details));
            }
            // The title is forwarded so the add screen opens in the same mode as this list.
            intent = new Intent(AddressListScreeen.this, AddAddressScreeen.class);
            intent.putExtra(IntentKeys.TITLE, getIntent().getStringExtra(IntentKeys.TITLE));
        } else {
            ctvTitle.setText(getResources().getString(R.string.addresses));
        }
        civRight.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.plus));
        // The plus icon is set and then hidden; onClick has no case for ivRight.
        civRight.setVisibility(View.GONE);
    }

    /**
     * This method checks if the Address List Screen was called to add or update the contact details.
     * @return true if the screen was opened to add/update the contact details
     */
    private boolean isContactDetails(){
        // hasExtra is checked first, and the title is compared case-insensitively with the
        // localized contact-details label.
        return getIntent().hasExtra(IntentKeys.TITLE) && getIntent().getStringExtra(IntentKeys.TITLE).equalsIgnoreCase(getString(R.string.label_contact_details));
    }

    @Override
    public void setListener() {
        civLeft.setOnClickListener(this);
        civRight.setOnClickListener(this);
        cbtnAddAddress.setOnClickListener(this);
    }


    @Override
    public int setLayout() {
        return R.layout.addresslist_screen;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_add_address:
                if (intent != null) {
                    startActivity(intent);
                } else {
                    startActivity(new Intent(AddressListScreeen.this, AddAddressScreeen.class));
                }
                break;

            case R.id.ivLeft:
                onBackPressed();
                break;
        }
    }

    @Override
    public void getData(Result result, int param1, String param2) {

    }

    @Override
    public void error(String message) {

    }

    @Override
    public boolean canLoadNextItems() {
        return true;
    }

    @Override
    public void loadNextItems() {

    }

    @Override
    public boolean isDataEmpty(boolean isEmpty) {
        // Returns the flag it receives. True also shows the no-data view, while false leaves
        // visibility unchanged rather than re-showing the list.
        if (isEmpty) {
            setViewForNoData();
            return true;
        }
        return false;

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initBroadcastReceiver so the receiver does not outlive
        // the activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(addressReceiver);
    }
}

/*
 * Lets the user add a new contact address or edit or remove an existing one, then mirrors the
 * server's answer into local storage and closes the screen. Edit mode starts when the launching
 * intent carries an "address_update" list: only its first element is read, it pre-fills the form,
 * and it shows the Remove button. The Home, Office and Other buttons act as one exclusive choice
 * that sets the label to send, and Other also reveals a free-text label field. Save runs
 * validation and then sends a create request, while Remove sends a delete request. The single
 * onSuccess callback tells the two apart through isDeleteAddress and userAddressParcel.
 * setListener needs civLeft from setCustomTitleBar and the buttons from initlayouts, so both must
 * run first.
 */
package com.melnevo.android.ui.activities;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.google.gson.internal.LinkedTreeMap;
import com.melnevo.android.R;
import com.melnevo.android.api.APICallHandler.Result;
import com.melnevo.android.api.Handler.APIResponse;
import com.melnevo.android.api.RestClient;
import com.melnevo.android.controllers.UserAddressController;
import com.melnevo.android.customviews.CustomGradientBtn;
import com.melnevo.android.customviews.CustomImageView;
import com.melnevo.android.customviews.CustomTextInputLayout;
import com.melnevo.android.customviews.CustomTextView;
import com.melnevo.android.models.UserAddressModel;
import com.melnevo.android.ui.BaseActivity;
import com.melnevo.android.utils.AppSharedPreferences;
import com.melnevo.android.utils.IntentKeys;
import com.melnevo.android.utils.IsNetworkAvailable;
import com.melnevo.android.utils.LogShowHide;
import com.melnevo.android.utils.Validate;

import java.util.ArrayList;

public class AddAddressScreeen extends BaseActivity implements View.OnClickListener, APIResponse {
    /**
     * Rebuilt from scratch for every request, so no fields carry over between a save and a delete.
     */
    private JsonObject postData;
    private AppSharedPreferences sharedPreferences;
    private CustomImageView civLeft;
    /**
     * Collects response maps and is never cleared, so each successful save appends one more entry.
     */
    private ArrayList<LinkedTreeMap> userAddressMapList = new ArrayList<>();
    /**
     * Stays null in create mode and is non-null in edit mode; this is how the request builders and
     * onSuccess choose their branch.
     */
    private ArrayList<UserAddressModel> userAddressParcel;
    private CustomGradientBtn cbtnHome, cbtnOffice, cbtnOther, cbtnRemove, cbtnSave;
    private CustomTextInputLayout citHouseNumber, citStreetName, citPincode,citName,citCountryCode,citPhoneNumber,citCityDistrict,citState, citOwnLabel;
    /**
     * True only while Other is selected. It makes ApiAddAddress read the own-label field at send
     * time instead of using addressLabel.
     */
    private boolean customLabel;
    private UserAddressController userAddressController;
    /**
     * Holds the text of the selected preset button. For Other it holds whatever the own-label
     * field contained at the moment Other was checked.
     */
    private String addressLabel;
    /**
     * Set just before each request so that onSuccess knows whether the response answers a delete
     * or a save.
     */
    private boolean isDeleteAddress;

    @Override
    public void iniControl() {
        sharedPreferences = new AppSharedPreferences(this);
        userAddressController = new UserAddressController(this);
    }

    @Override
    public int setLayout() {
        return R.layout.activity_add_address;
    }

    @Override
    public void initlayouts() {
        NestedScrollView nsvMain = findViewById(R.id.layout_nestedScrollView);
        ConstraintLayout constraintLayout = findViewById(R.id.layoutConstraint);

        citName = findViewById(R.id.citName);
        citName.setAutoCap();
        citCountryCode = findViewById(R.id.citCountryCode);
        citCountryCode.setCountryCode();
        citPhoneNumber = findViewById(R.id.citPhoneNumber);
        citHouseNumber = findViewById(R.id.citHouseNumber);
        citStreetName = findViewById(R.id.citStreetNumber);
        citStreetName.setAutoCap();
        citCityDistrict = findViewById(R.id.citCityDistrict);
        citCityDistrict.setAutoCap();
        citPincode = findViewById(R.id.citPincode);
        citState = findViewById(R.id.citState);
        citState.setAutoCap();
        citOwnLabel = findViewById(R.id.citOwnLabel);
        citOwnLabel.setAutoCap();
        cbtnHome = findViewById(R.id.cbtnHome);
        cbtnOffice = findViewById(R.id.cbtnOffice);
        cbtnOther = findViewById(R.id.cbtnOthers);
        cbtnSave = findViewById(R.id.cbtnSave);
        cbtnRemove = findViewById(R.id.cbtnRemove);

        // The label defaults to the Home button's text until a button is clicked or an edited
        // address overrides it.
        addressLabel = cbtnHome.getText().toString();

        Intent intent = getIntent();

        // Remove becomes visible only in this edit branch, so a delete request is only reachable
        // when userAddressParcel is set.
        if (intent != null && intent.getParcelableArrayListExtra("address_update") != null) {
            userAddressParcel = new ArrayList<>();
            userAddressParcel = intent.getParcelableArrayListExtra("address_update");
            editAddress(userAddressParcel);
            cbtnRemove.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only index 0 is used, so an empty list would throw here. The label is set last because
     * choosing Other writes into the own-label field.
     */
    private void editAddress(ArrayList<UserAddressModel> arrayList) {
        citName.getEditText().setText(arrayList.get(0).getFull_name());
        citCountryCode.getEditText().setText(arrayList.get(0).getCountry_code());
        citPhoneNumber.getEditText().setText(arrayList.get(0).getPhone_number());
        citHouseNumber.getEditText().setText(arrayList.get(0).getStreet());
        citStreetName.getEditText().setText(arrayList.get(0).getStreet2());
        citCityDistrict.getEditText().setText(arrayList.get(0).getCity());
        citPincode.getEditText().setText(arrayList.get(0).getPostal_code());
        citState.getEditText().setText(arrayList.get(0).getState());

        setAddressLabel(arrayList.get(0).getAddress_label());
    }

    /**
     * Matching ignores case, so a stored "office" selects a button whose text is "Office". Any
     * label that matches neither preset is treated as a custom label.
     */
    private void setAddressLabel(String addressLabel) {
        if (addressLabel.equalsIgnoreCase(cbtnHome.getText().toString())) {
            setChecked(cbtnHome);
        } else if (addressLabel.equalsIgnoreCase(cbtnOffice.getText().toString())) {
            setChecked(cbtnOffice);
            setUnchecked(cbtnHome);
            setUnchecked(cbtnOther);
        } else {
            // setChecked reads the own-label field before the next line fills it, so addressLabel
            // takes the field's earlier text. Saving still sends the stored label, because
            // customLabel is now true and ApiAddAddress reads the field directly.
            setChecked(cbtnOther);
            setUnchecked(cbtnHome);
            setUnchecked(cbtnOffice);
            citOwnLabel.getEditText().setText(addressLabel);
        }
    }

    /**
     * Styles the button as selected and toggles the own-label field. That visibility matters
     * later, because validation requires the field only while it is shown.
     */
    private void setChecked(CustomGradientBtn btnHome) {
        btnHome.setBackground(ContextCompat.getDrawable(this, R.drawable.gradientripple));
        btnHome.setTextColor(ContextCompat.getColor(this, R.color.ThemeWhite));
        btnHome.setSelected(true);

        if (btnHome == cbtnOther) {
            citOwnLabel.setVisibility(View.VISIBLE);
            customLabel = true;
        } else {
            citOwnLabel.setVisibility(View.GONE);
            customLabel = false;
        }
        // Example: clicking Office stores "Office", while clicking Other with "Beach house"
        // already typed stores "Beach house".
        addressLabel = btnHome == cbtnOther ? citOwnLabel.getEditText().getText().toString() : btnHome.getText().toString();
    }

    /**
     * Only restores the unselected look; it leaves customLabel and addressLabel to the setChecked
     * call that accompanies it.
     */
    private void setUnchecked(CustomGradientBtn cbtnHome) {
        cbtnHome.setBackground(ContextCompat.getDrawable(this, R.drawable.rectangle));
        cbtnHome.setTextColor(ContextCompat.getColor(this, R.color.ThemeGray));
        cbtnHome.setSelected(false);
    }

    @Override
    public void setCustomTitleBar() {
        civLeft = findViewById(R.id.ivLeft);
        civLeft.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_back_arrow));
        civLeft.setColorFilter(ContextCompat.getColor(this, R.color.ThemeColor), PorterDuff.Mode.SRC_ATOP);

        CustomImageView civRight = findViewById(R.id.ivRight);
        civRight.setVisibility(View.GONE);

        CustomTextView txtTitle = findViewById(R.id.ctvTitle);

        if (getIntent() != null) {
            // The "add contact details" title is shown only when the TITLE extra equals the
            // contact-details label, ignoring case; any other value or a missing extra gives the
            // plain address title.
            if (getIntent().getStringExtra(IntentKeys.TITLE) != null && getIntent().getStringExtra(IntentKeys.TITLE).equalsIgnoreCase(getString(R.string.label_contact_details))) {
                txtTitle.setText(getString(R.string.label_add_contact_details));
            } else {
                txtTitle.setText(getString(R.string.address));
            }
        } else {
            txtTitle.setText(getString(R.string.address));
        }
    }

    @Override
    public void setListener() {
        cbtnHome.setOnClickListener(this);
        cbtnOffice.setOnClickListener(this);
        cbtnOther.setOnClickListener(this);
        cbtnSave.setOnClickListener(this);
        civLeft.setOnClickListener(this);
        cbtnRemove.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Each label case checks one button and unchecks the other two, so exactly one of them
        // looks selected after a click.
        switch (view.getId()) {
            case R.id.cbtnHome:
                setChecked(cbtnHome);
                setUnchecked(cbtnOffice);
                setUnchecked(cbtnOther);
                break;
            case R.id.cbtnOffice:
                setChecked(cbtnOffice);
                setUnchecked(cbtnHome);
                setUnchecked(cbtnOther);
                break;
            case R.id.cbtnOthers:
                setChecked(cbtnOther);
                setUnchecked(cbtnHome);
                setUnchecked(cbtnOffice);
                break;
            case R.id.cbtnRemove:
                // The flag must be set before the request, because onSuccess reads it when the
                // response arrives.
                isDeleteAddress = true;
                ApiDeleteAddress();
                break;
            case R.id.cbtnSave:
                /*Do address validation here*/
                if (validation()) {
                    // Cleared so that a save that follows an earlier delete attempt is not handled
                    // as a delete.
                    isDeleteAddress = false;
                    ApiAddAddress();
                }
                break;
            case R.id.ivLeft:
                onBackPressed();
                break;
        }
    }

    /**
     * the function for validation
     *
     * @return boolean
     */
    public boolean validation() {
        if (!IsNetworkAvailable.isNetworkAvailable(this)) {
            error(getString(R.string.error_msg_no_internet));
            return false;
        } else if (Validate.isEmpty(citName.getEditText().getText().toString())) {
            animRedTextMethod(getString(R.string.error_msg_please_enter_name));
            return false;
        } else if (Validate.isEmpty(citCountryCode.getEditText().getText().toString().replace("+", ""))) {
            animRedTextMethod(getString(R.string.error_msg_empty_country_code));
            return false;
        } else if (!Validate.isValidCountryCode(this, citCountryCode.getEditText())) {
            error(getString(R.string.error_msg_invalid_country_code));
            return false;
        } else if (Validate.isEmpty(citPhoneNumber.getEditText().getText().toString())) {
            animRedTextMethod(getString(R.string.error_msg_empty_phone));
            return false;
        } else if (Validate.isPhoneNumberTooShort(citPhoneNumber.getEditText().getText().toString())) {
            // The "####" placeholder in the message is filled with 4.
            error(getString(R.string.error_msg_invalid_phone).replace("####", String.valueOf(4)));
            return false;
        } else if (Validate.isEmpty(citHouseNumber.getEditText().getText().toString())) {
            animRedTextMethod(getString(R.string.error_msg_empty_house_number));
            return false;
        } else if (Validate.isEmpty(citStreetName.getEditText().getText().toString().replace("+", ""))) {
            animRedTextMethod(getString(R.string.error_msg_empty_street));
            return false;
        } else if (Validate.isEmpty(citCityDistrict.getEditText().getText().toString())) {
            animRedTextMethod(getString(R.string.error_msg_empty_city_district));
            return false;
        } else if (Validate.isEmpty(citPincode.getEditText().getText().toString())) {
            animRedTextMethod(getString(R.string.error_msg_empty_pincode));
            return false;
        }  else if (citOwnLabel.isShown() && Validate.isEmpty(citOwnLabel.getEditText().getText().toString())) {
            animRedTextMethod(getString(R.string.error_msg_empty_own_label));
            return false;
        }
        return true;
    }

    /**
     * The function for request parameter addAdress apicall
     */
    private void ApiAddAddress() {
        postData = new JsonObject();
        try {
            postData.addProperty("c_user_id", sharedPreferences.getString("user_id"));
            postData.addProperty("login_token", sharedPreferences.getString("login_token"));
            postData.addProperty("full_name", citName.getEditText().getText().toString());
            // The country code is sent without its plus sign, matching the form that validation
            // checked for emptiness.
            postData.addProperty("country_code", citCountryCode.getEditText().getText().toString().replace("+", ""));
            postData.addProperty("phone_number", citPhoneNumber.getEditText().getText().toString());
            postData.addProperty("address_label", customLabel ? citOwnLabel.getEditText().getText().toString() : addressLabel);
            // The house-number field goes out as "street" and the street-name field as "street2",
            // mirroring how editAddress fills them back.
            postData.addProperty("street", citHouseNumber.getEditText().getText().toString());
            postData.addProperty("street2", citStreetName.getEditText().getText().toString());
            postData.addProperty("city", citCityDistrict.getEditText().getText().toString());
            postData.addProperty("state", citState.getEditText().getText().toString());
            postData.addProperty("postal_code", citPincode.getEditText().getText().toString());

            if (userAddressParcel != null) {
                postData.addProperty("user_address_id", userAddressParcel.get(0).getUser_address_id());
            }

            new RestClient().apiCall(this, this, RestClient.getClient().createAddress(postData), true);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            LogShowHide.LogShowHideMethod(this, e.getMessage());
        }
    }

    /**
     * Only the user id, login token and address id are sent. This runs only from the Remove
     * button, which exists in edit mode, so userAddressParcel is set.
     */
    private void ApiDeleteAddress() {
        postData = new JsonObject();
        try {
            postData.addProperty("c_user_id", sharedPreferences.getString("user_id"));
            postData.addProperty("user_address_id", userAddressParcel.get(0).getUser_address_id());
            postData.addProperty("login_token", sharedPreferences.getString("login_token"));
            new RestClient().apiCall(this, this, RestClient.getClient().deleteAddress(postData), true);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            LogShowHide.LogShowHideMethod(this, e.getMessage());
        }
    }

    @Override
    public void onSuccess(Result mResponse) {
        // There are three outcomes: a delete in edit mode removes the address locally by id, a
        // save in edit mode updates the stored address from the response, and a create inserts the
        // accumulated list. Gson's untyped JSON objects arrive as LinkedTreeMap, hence the casts.
        if (userAddressParcel != null) {
            if (userAddressParcel.size() > 0 & isDeleteAddress) {
                isDeleteAddress = false;
                // The flag is cleared here as well, so a later callback on this screen is not
                // treated as a delete.
                userAddressController.deleteAddress(userAddressParcel.get(0).getUser_address_id());
            } else {
                // In edit mode the map is also appended to the list, although only
                // updateOldAddress uses the response.
                userAddressMapList.add((LinkedTreeMap) mResponse.getData());
                if (userAddressParcel!=null && userAddressParcel.size()>0){
                    userAddressController.updateOldAddress((LinkedTreeMap) mResponse.getData());
                }
            }
        } else {
            userAddressMapList.add((LinkedTreeMap) mResponse.getData());
            userAddressController.insertUserAddress(userAddressMapList, false);
        }
        // Runs after all three outcomes, so listeners are notified before the screen closes.
        userAddressController.setBroadcastReceiver();
        onBackPressed();
    }

    @Override
    public void onFail(Result mResponse) {
    }

    @Override
    public void error(String string) {
        animRedTextMethod(string);
    }
}

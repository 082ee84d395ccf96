/*
 * Lets the outlet's address be edited and saved. iniControl reads the outlet id, coordinates and
 * address model from the starting intent, so it has to run before initlayouts, which copies that
 * model into five fields. Save checks four of the fields, copies the form back into the model,
 * refreshes lat and lng from the geocoder and sends the edit through EditDetailController. The
 * reply arrives in getData and closes the screen with the result. lat, lng and userAddressModel
 * are the state shared by every step.
 */
package com.melnevo.android.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonObject;
import com.melnevo.android.R;
import com.melnevo.android.api.APICallHandler.Result;
import com.melnevo.android.controllers.EditDetailController;
import com.melnevo.android.controllers.interfaces.OnGetDataListener;
import com.melnevo.android.customviews.CustomGradientBtn;
import com.melnevo.android.customviews.CustomImageView;
import com.melnevo.android.customviews.CustomTextInputLayout;
import com.melnevo.android.customviews.CustomTextView;
import com.melnevo.android.models.UserAddressModel;
import com.melnevo.android.ui.BaseActivity;
import com.melnevo.android.utils.IntentKeys;
import com.melnevo.android.utils.Methods;
import com.melnevo.android.utils.Utils;
import com.melnevo.android.utils.Validate;

/**
 * The owner edits the outlet's address (started for result 209 by AboutFragment with outlet_id,
 * lat, lng and parcel) and saves it through outletprofile/editaddress. On success it returns
 * api_key "address_update", the address under "parcel" and its "lat" and "lng".
 *
 * Stand-in for the map: a map is only a renderer (play-services-maps' MapView does not run under
 * Robolectric), so this is a plain form. The map position comes from the address fields, geocoded
 * by Utils.getLatLngFromAddress on save; when nothing is found the lat/lng given are kept. The
 * position is shown as text.
 */
public class AddressMapActivity extends BaseActivity implements View.OnClickListener, OnGetDataListener {

    /**
     * Built with this activity twice: as the context, and as the OnGetDataListener that receives
     * getData or error.
     */
    private EditDetailController editDetailController;
    private CustomImageView ivLeft;
    private CustomTextView ctvTitle, ctvPosition;
    private CustomTextInputLayout citHouseNumber, citStreetName, citCityDistrict, citPincode, citState;
    private CustomGradientBtn cbtnSave;

    /**
     * Coordinates stay as the strings received and may be null when the caller gave none.
     */
    private String outletId, lat, lng;
    private UserAddressModel userAddressModel;

    @Override
    public void iniControl() {
        editDetailController = new EditDetailController(this, this);
        outletId = getIntent().getStringExtra(IntentKeys.OUTLET_ID);
        lat = getIntent().getStringExtra("lat");
        lng = getIntent().getStringExtra("lng");
        userAddressModel = getIntent().getParcelableExtra("parcel");
        // Without a "parcel" extra an empty model is used, so initlayouts and saveAddress always
        // have an object to read and fill.
        if (userAddressModel == null) {
            userAddressModel = new UserAddressModel();
        }
    }

    @Override
    public void initlayouts() {
        ivLeft = findViewById(R.id.ivLeft);
        ivLeft.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_back_arrow));
        ivLeft.setColorFilter(ContextCompat.getColor(this, R.color.ThemeColor), PorterDuff.Mode.SRC_ATOP);
        ctvTitle = findViewById(R.id.ctvTitle);

        citHouseNumber = findViewById(R.id.citHouseNumber);
        citStreetName = findViewById(R.id.citStreetNumber);
        citCityDistrict = findViewById(R.id.citCityDistrict);
        citPincode = findViewById(R.id.citPincode);
        citState = findViewById(R.id.citState);
        ctvPosition = findViewById(R.id.ctv_position);
        cbtnSave = findViewById(R.id.cbtnSave);

        // Same field mapping as AddAddressScreeen: house number is "street", street is "street2".
        citHouseNumber.getEditText().setText(userAddressModel.getStreet());
        citStreetName.getEditText().setText(userAddressModel.getStreet2());
        citCityDistrict.getEditText().setText(userAddressModel.getCity());
        citPincode.getEditText().setText(userAddressModel.getPostal_code());
        citState.getEditText().setText(userAddressModel.getState());
        // Must follow the lookups above, since it writes into ctvPosition.
        showPosition();
    }

    /**
     * Shows the location label followed by "lat, lng", e.g. "12.5, 77.1"; if either coordinate is
     * null, the placeholder text is shown instead.
     */
    private void showPosition() {
        ctvPosition.setText(getString(R.string.location) + " "
                + (lat != null && lng != null ? lat + ", " + lng : getString(R.string.placeholder)));
    }

    @Override
    public void setCustomTitleBar() {
        ctvTitle.setText(getString(R.string.address));
    }

    @Override
    public int setLayout() {
        return R.layout.activity_address_map;
    }

    @Override
    public void setListener() {
        ivLeft.setOnClickListener(this);
        cbtnSave.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivLeft:
                onBackPressed();
                break;
            case R.id.cbtnSave:
                // Nothing is saved or sent unless every checked field is filled.
                if (validation()) {
                    saveAddress();
                }
                break;
        }
    }

    /**
     * Checks house number, street, city or district and pincode, in that order; the first empty
     * one shows its message and returns false, so only one error appears at a time. State is not
     * checked and may be sent empty.
     */
    private boolean validation() {
        if (Validate.isEmpty(citHouseNumber)) {
            animRedTextMethod(getString(R.string.error_msg_empty_house_number));
            return false;
        } else if (Validate.isEmpty(citStreetName)) {
            animRedTextMethod(getString(R.string.error_msg_empty_street));
            return false;
        } else if (Validate.isEmpty(citCityDistrict)) {
            animRedTextMethod(getString(R.string.error_msg_empty_city_district));
            return false;
        } else if (Validate.isEmpty(citPincode)) {
            animRedTextMethod(getString(R.string.error_msg_empty_pincode));
            return false;
        }
        return true;
    }

    private void saveAddress() {
        // Form text overwrites the model first, because the model is both the geocoding input and
        // the object returned to the caller.
        userAddressModel.setStreet(citHouseNumber.getEditText().getText().toString());
        userAddressModel.setStreet2(citStreetName.getEditText().getText().toString());
        userAddressModel.setCity(citCityDistrict.getEditText().getText().toString());
        userAddressModel.setPostal_code(citPincode.getEditText().getText().toString());
        userAddressModel.setState(citState.getEditText().getText().toString());

        // The map position follows the address; without a geocoder result the old one stays.
        LatLng latLng = Utils.getLatLngFromAddress(this, Methods.getCommaSeparateString(
                userAddressModel.getStreet(), userAddressModel.getStreet2(), userAddressModel.getCity(),
                userAddressModel.getPostal_code(), userAddressModel.getState()));
        if (latLng != null) {
            // Doubles become strings here, so geocoded and received coordinates reach the request
            // and the result in the same string form.
            lat = String.valueOf(latLng.latitude);
            lng = String.valueOf(latLng.longitude);
            showPosition();
        }
        // The model gets lat and lng even when they are still null.
        userAddressModel.setLat(lat);
        userAddressModel.setLng(lng);

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("outlet_id", outletId);
        jsonObject.addProperty("street", userAddressModel.getStreet());
        jsonObject.addProperty("street2", userAddressModel.getStreet2());
        jsonObject.addProperty("city", userAddressModel.getCity());
        jsonObject.addProperty("postal_code", userAddressModel.getPostal_code());
        jsonObject.addProperty("state", userAddressModel.getState());
        // Both coordinates are sent together or not at all; with either one missing, the request
        // carries only the address.
        if (lat != null && lng != null) {
            jsonObject.addProperty("lat", lat);
            jsonObject.addProperty("lng", lng);
        }
        // The key "address_update" comes back to getData as apiKey and is returned to the caller
        // under api_key.
        editDetailController.apiCall("address_update", jsonObject);
    }

    @Override
    public void getData(Result result, int apiType, String apiKey) {
        Intent intent = new Intent();
        intent.putExtra("api_key", apiKey);
        intent.putExtra("parcel", userAddressModel);
        intent.putExtra("lat", lat);
        intent.putExtra("lng", lng);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void error(String s) {
    }
}

/*
 * Collects a table reservation for one outlet and posts it as a sale. The outlet id and an outlet
 * Bundle come in the launching Intent. The Bundle's reservation_advance_time, read as whole
 * minutes, sets the earliest time the time picker offers for today and the earliest time
 * validation accepts. Tapping the date field opens a date picker; its result is held in year,
 * month and day until the time picker's result builds calendar and fills the field. Submit checks
 * the network, then validates the form top to bottom, then sends the JSON request, and success
 * clears back to HomeScreen.
 */
package com.melnevo.android.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.melnevo.android.R;
import com.melnevo.android.api.APICallHandler.Result;
import com.melnevo.android.api.Handler.APIResponse;
import com.melnevo.android.api.RestClient;
import com.melnevo.android.customviews.CustomImageView;
import com.melnevo.android.customviews.CustomTextInputLayout;
import com.melnevo.android.customviews.CustomTextView;
import com.melnevo.android.ui.BaseActivity;
import com.melnevo.android.utils.AppSharedPreferences;
import com.melnevo.android.utils.ConvertDateTimeFormate;
import com.melnevo.android.utils.CustomToastMessage;
import com.melnevo.android.utils.IntentKeys;
import com.melnevo.android.utils.IsNetworkAvailable;
import com.melnevo.android.utils.LogShowHide;
import com.melnevo.android.utils.Utils;
import com.melnevo.android.utils.Validate;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class ReservationScreen extends BaseActivity implements APIResponse,
        TimePickerDialog.OnTimeSetListener, DatePickerDialog.OnDateSetListener, View.OnClickListener {

    /**
     * Sends the createSale request in apicall; this activity receives the outcome through
     * onSuccess and onFail.
     */
    private RestClient restClient = new RestClient();
    private Activity activity;

    private AppSharedPreferences sharedPreferences;
    private CustomImageView civLeft, civRight;
    /**
     * Outlet id from the launching Intent, sent as outlet_id; it stays null when the extra is
     * absent.
     */
    private String outletId;
    private CustomTextInputLayout citFullName, citCountryCode, citPhoneNo, citEmail, citDateTime, citNumberOfGuest, citSpecialRequest;
    private AppCompatButton cbtnSubmit;
    /**
     * Outlet details from the Intent's "bundle" extra; validation, isValidDate and showTimePicker
     * read its reservation_advance_time as a count of minutes.
     */
    private Bundle outletBundle;

    @Override
    public int setLayout() {
        return R.layout.reservationscreen;
    }

    @Override
    public void iniControl() {
        activity = this;
        // Created here because initlayouts calls bindData, which reads it, so iniControl has to
        // run before initlayouts.
        sharedPreferences = new AppSharedPreferences(this);
        if (getIntent() != null) {
            // Each extra is copied only when present, so a missing one leaves its field unset.
            if (getIntent().getStringExtra(IntentKeys.OUTLET_ID) != null) {
                outletId = getIntent().getStringExtra(IntentKeys.OUTLET_ID);
            }
            if (getIntent().getBundleExtra("bundle") != null) {
                outletBundle = getIntent().getBundleExtra("bundle");
            }
        }
    }

    @Override
    public void initlayouts() {

        civLeft = findViewById(R.id.ivLeft);
        civRight = findViewById(R.id.ivRight);
        CustomTextView ctvTitle = findViewById(R.id.ctvTitle);
        ctvTitle.setText(getResources().getString(R.string.reservation));

        citFullName = findViewById(R.id.citFullName);
        citCountryCode = findViewById(R.id.citCountryCode);
        citCountryCode.setCountryCode();
        citPhoneNo = findViewById(R.id.citPhoneNo);
        citEmail = findViewById(R.id.citEmail);
        citDateTime = findViewById(R.id.citDateTime);
        citNumberOfGuest = findViewById(R.id.citNumberOfGuest);
        citSpecialRequest = findViewById(R.id.citSpecialRequest);
        cbtnSubmit = findViewById(R.id.cbtnSubmit);

        // Runs last, once every field view has been looked up, because bindData writes into them.
        bindData();
    }

    /**
     * Prefills contact fields from stored profile values, but only when a user_id is stored. In
     * that case full name is copied as stored, while phone and email are copied only when
     * non-empty, so a blank stored value leaves the field untouched.
     */
    private void bindData() {
        if (sharedPreferences.getString("user_id") != null) {
            citFullName.getEditText().setText(sharedPreferences.getString("full_name"));
            if (sharedPreferences.getString("phone_number") != null &&
                    !sharedPreferences.getString("phone_number").equalsIgnoreCase("")) {
                citPhoneNo.getEditText().setText(sharedPreferences.getString("phone_number"));
            }
            if (sharedPreferences.getString("email") != null &&
                    !sharedPreferences.getString("email").equalsIgnoreCase("")) {
                citEmail.getEditText().setText(sharedPreferences.getString("email"));
            }
        }
    }

    @Override
    public void setCustomTitleBar() {
        civLeft.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_back_arrow));
        civLeft.setColorFilter(ContextCompat.getColor(this, R.color.ThemeColor), PorterDuff.Mode.SRC_ATOP);
        civRight.setVisibility(View.GONE);
    }

    @Override
    public void setListener() {
        civLeft.setOnClickListener(this);
        // Both the layout and its inner edit text open the date picker: the layout goes through
        // onClick, and the edit text calls showDatePicker directly.
        citDateTime.setOnClickListener(this);
        if (citDateTime.getEditText() != null) {
            citDateTime.getEditText().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDatePicker();
                }
            });
        }
        cbtnSubmit.setOnClickListener(this);
    }

    @Override
    public void error(String message) {
        CustomToastMessage.animRedTextMethod(this, message);
    }

    /**
     * Checks fields in form order and stops at the first failure, showing its message through
     * error and returning false; the special request field is optional and is never checked.
     */
    private boolean validation() {
        String strReservationAdvanceTime = String.valueOf(outletBundle.get("reservation_advance_time"));
        if (Validate.isEmpty(citFullName)) {
            error(getString(R.string.please_enter_your_full_name));
            return false;
        } else if (Validate.isEmpty(citCountryCode)) {
            error(getString(R.string.please_enter_your_country_code));
            return false;
        } else if (!Validate.isValidCountryCode(this, citCountryCode.getEditText())) {
            error(getString(R.string.error_msg_invalid_country_code));
            return false;
        } else if (Validate.isEmpty(citPhoneNo)) {
            error(getString(R.string.please_enter_your_phone_number));
            return false;
        } else if (Validate.isPhoneNumberTooShort(citPhoneNo.getEditText().getText().toString())) {
            // The message's #### placeholder is filled with the literal 4.
            error(getString(R.string.error_msg_invalid_phone).replace("####", String.valueOf(4)));
            return false;
        } else if (Validate.isEmpty(citEmail)) {
            error(getString(R.string.error_msg_please_select_email));
            return false;
        } else if (Validate.isEmpty(citDateTime)) {
            error(getString(R.string.error_msg_select_date_time));
            return false;
        } else if (!isValidDate(strReservationAdvanceTime)) {
            // The message's # placeholder is replaced by the raw advance-time text, so an advance
            // time of 30 puts 30 into the message.
            error(getString(R.string.error_msg_please_select_reservation_date_time_after).replace("#", strReservationAdvanceTime));
            return false;
        } else if (Validate.isEmpty(citNumberOfGuest)) {
            error(getString(R.string.error_msg_please_select_numbers_of_guest));
            return false;
        }
        return true;
    }

    /**
     * Returns true only when an advance time is present and the picked calendar is not before now
     * plus that many minutes. Example: advance 30 at 14:10 gives expTime 14:40, so a pick of 14:35
     * fails and 14:45 passes; with no advance time it returns false.
     */
    private boolean isValidDate(String strReservationAdvanceTime) {
        if (Utils.isNotNullNotEmpty(strReservationAdvanceTime)) {
            /* Expected time */
            Calendar expTime = Calendar.getInstance();
            // Adding to MINUTE relies on the lenient Calendar rolling overflow into hours and
            // days: 14:50 plus 30 becomes 15:20.
            expTime.set(Calendar.MINUTE, expTime.get(Calendar.MINUTE) + Integer.parseInt(String.valueOf(outletBundle.get("reservation_advance_time"))));

            /* Select Time */
            if (calendar.before(expTime)) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Builds the createSale body from stored session values, the outlet id and the trimmed form
     * fields, then hands it to restClient; a JsonSyntaxException is caught and logged instead of
     * propagating.
     */
    private void apicall() {
        JsonObject jsonObject = new JsonObject();
        try {
            // Missing session values are sent as empty strings.
            jsonObject.addProperty("c_user_id", getPreferences().getString("user_id", ""));
            jsonObject.addProperty("login_token", getPreferences().getString("login_token", ""));
            jsonObject.addProperty("outlet_id", outletId);
            jsonObject.addProperty("sale_type", "4");

            jsonObject.addProperty("full_name", citFullName.getEditText().getText().toString().trim());
            // The leading plus is stripped, so +44 is sent as 44.
            jsonObject.addProperty("user_country_code", citCountryCode.getEditText().getText().toString().trim().replace("+", ""));
            jsonObject.addProperty("user_phone_number", citPhoneNo.getEditText().getText().toString().trim());
            jsonObject.addProperty("user_email", citEmail.getEditText().getText().toString().trim());
            jsonObject.addProperty("special_request", citSpecialRequest.getEditText().getText().toString().trim());
            jsonObject.addProperty("no_of_guest", citNumberOfGuest.getEditText().getText().toString().trim());
            // Turns the field's display text back into the server format, so a 02:30 PM pick is
            // sent as 14:30 after the yyyy-MM-dd date; this works because onTimeSet writes exactly
            // the dd MMM yyyy, hh:mm a pattern.
            jsonObject.addProperty("booking_start_time", ConvertDateTimeFormate.convertDate(citDateTime.getEditText().getText().toString(),
                                    "dd MMM yyyy, hh:mm a", "yyyy-MM-dd HH:mm"));

            restClient.apiCall(this, this, RestClient.getClient().createSale(jsonObject), true);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            LogShowHide.LogShowHideMethod(this, e.getMessage());
        }
    }

    @Override
    public void onSuccess(Result result) {
        startHomeScreen();
    }

    /**
     * Opens HomeScreen with this class's simple name under SCREEN_NAME. finishAffinity then closes
     * this activity and those below it in the task, so back does not return to the form.
     */
    private void startHomeScreen() {
        Intent intent = new Intent(activity, HomeScreen.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(IntentKeys.SCREEN_NAME, activity.getClass().getSimpleName());
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        activity.finishAffinity();
    }

    @Override
    public void onFail(Result result) {

    }

    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;

        showTimePicker();
    }

    /**
     * The picked date and time, which isValidDate checks. Only onTimeSet replaces it, with a fresh
     * instance whose every date and time field it sets, so a picker opened and cancelled leaves it
     * as it was.
     */
    private Calendar calendar;
    /**
     * Date from the last onDateSet, combined with the picked time in onTimeSet and compared
     * against today in showTimePicker.
     */
    private int year;
    private int month;
    private int day;
    @Override
    public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
        calendar = Calendar.getInstance();
        calendar.set(year, month, day, hourOfDay, minute, second);

        // Locale.ENGLISH fixes the month names and the AM/PM marker whatever the device language
        // is.
        SimpleDateFormat pattern1 = new SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.ENGLISH);
        citDateTime.getEditText().setText(pattern1.format(calendar.getTime()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivLeft:
                onBackPressed();
                break;
            case R.id.cbtnSubmit:
                // The network is checked before validation, so offline the form is not validated
                // and no request is sent; the offline message goes through LogShowHide.
                if (IsNetworkAvailable.isNetworkAvailable(activity)) {
                    if (validation()) {
                        apicall();
                    }
                } else {
                    LogShowHide.LogShowHideMethod(activity, activity.getResources().getString(R.string.error_msg_no_internet));
                }
                break;
            case R.id.citDateTime:
                showDatePicker();
                break;
        }
    }

    /**
     * Opens on today, and setMinDate(today) blocks earlier dates, so only today or a later date
     * can reach onDateSet.
     */
    public void showDatePicker() {
        Calendar calendar = Calendar.getInstance();
        DatePickerDialog dpd = DatePickerDialog.newInstance(
                this,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
        );
        dpd.setMinDate(calendar);
        dpd.show(getFragmentManager(), "Datepickerdialog");
    }

    /**
     * Opens in 24-hour mode and is shown only when an outlet Bundle was passed.
     */
    public void showTimePicker() {
        Calendar calendar = Calendar.getInstance();
        boolean today = calendar.get(Calendar.YEAR) == year && calendar.get(Calendar.MONTH) == month
                && calendar.get(Calendar.DAY_OF_MONTH) == day;
        // The picker's start time is read before calendar is shifted below, so it opens on the
        // current time, not on the earliest allowed one.
        TimePickerDialog tpd = TimePickerDialog.newInstance(
                this,
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE),
                true);
        if (outletBundle != null) {
            if (outletBundle.getString("reservation_advance_time", "") != null &&
                    !outletBundle.getString("reservation_advance_time", "").isEmpty()) {
                // Shifts now forward by the advance minutes; for example, 14:10 with 30 makes the
                // minimum 14:40.
                calendar.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE) + Integer.parseInt(String.valueOf(outletBundle.get("reservation_advance_time"))));
            }
            // Only today's times are limited; any time of a later date can be picked.
            if (today) {
                tpd.setMinTime(calendar.get(Calendar.HOUR_OF_DAY),
                        calendar.get(Calendar.MINUTE),
                        calendar.get(Calendar.SECOND));
            }
            tpd.show(getFragmentManager(), "Timepickerdialog");
        }
    }
}

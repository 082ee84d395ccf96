/*
 * Shows sales and engagement figures for one of the owner's outlets, chosen from a spinner.
 * iniControl reads the outlet list from shared preferences, and initlayouts gives that list to the
 * spinner. onItemSelected then sends the chosen outlet's id to the analytics controller, and
 * getData writes the returned map into the earning and count views. adminOutletList is shared by
 * all of these steps, and spinner positions index straight into it, so the adapter must be built
 * from that same list.
 */
package com.melnevo.android.ui.activities;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.google.gson.JsonObject;
import com.google.gson.internal.LinkedTreeMap;
import com.melnevo.android.R;
import com.melnevo.android.api.APICallHandler.Result;
import com.melnevo.android.controllers.AdminAnalyticController;
import com.melnevo.android.controllers.interfaces.OnGetDataListener;
import com.melnevo.android.customadapters.CustomSpinnerAdapter;
import com.melnevo.android.customviews.CustomImageView;
import com.melnevo.android.customviews.CustomTextView;
import com.melnevo.android.models.Outlet;
import com.melnevo.android.typefacehandler.TypeFaceInstance;
import com.melnevo.android.ui.BaseActivity;
import com.melnevo.android.utils.AppSharedPreferences;
import com.melnevo.android.utils.Methods;

import java.io.IOException;
import java.util.ArrayList;

public class AdminAnalyticsActivity extends BaseActivity implements AdapterView.OnItemSelectedListener, OnGetDataListener, View.OnClickListener {
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.spinner)
    Spinner spinner;


    @BindView(R.id.ctv_title)
    CustomTextView ctvTitle;

    @BindView(R.id.civ_left)
    CustomImageView civLeft;

    @BindView(R.id.ctv_todays_earning)
    CustomTextView ctvTodaysEarning;

    @BindView(R.id.ctv_previous_earning)
    CustomTextView ctvPreviousEarning;

    @BindView(R.id.ctv_current_earning)
    CustomTextView ctvCurrentEarning;

    @BindView(R.id.ctv_page_view_value)
    CustomTextView ctvPageViewValue;

    @BindView(R.id.ctv_call_redirect_value)
    CustomTextView ctvCallRedirectValue;

    @BindView(R.id.ctv_direction_req_value)
    CustomTextView ctvDirectionReqValue;

    @BindView(R.id.ctv_bookmark_value)
    CustomTextView ctvBookmarkValue;

    /**
     * Built in iniControl with this activity passed for both of its arguments; callApi uses it, so
     * iniControl must run before any spinner selection reaches callApi.
     */
    private AdminAnalyticController adminAnalyticController;
    /**
     * The currently chosen outlet; it is set to the first list entry on load and replaced on every
     * spinner selection.
     */
    private Outlet outlet;
    private AppSharedPreferences sharedPreferences;
    /**
     * Outlets stored under the "owner_outlets" preference. The field stays null if deserializing
     * throws, and then initlayouts sets no spinner adapter, so no selection and no request can
     * happen.
     */
    private ArrayList<Outlet> adminOutletList;

    /**
     * Controller errors are not shown, and the views keep whatever they last displayed.
     */
    @Override
    public void error(String msg) {

    }

    @Override
    public void iniControl() {
        sharedPreferences = new AppSharedPreferences(this);
        adminAnalyticController = new AdminAnalyticController(this, this);
        try {
            // Outlet.deserialize turns the stored string back into objects. Both catch branches
            // only print the trace, which leaves the list null.
            adminOutletList = (ArrayList<Outlet>) Outlet.deserialize(sharedPreferences.getString("owner_outlets"));
            // An empty list leaves outlet null instead of failing on get(0).
            if (adminOutletList.size() > 0)
                outlet = adminOutletList.get(0);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initlayouts() {
        // A null list means deserializing failed, so the spinner is left without an adapter.
        if (adminOutletList != null) {
            if (adminOutletList.size() > 0)
                outlet = adminOutletList.get(0);
            setDataForAdmin(adminOutletList);
        }
    }

    private void setDataForAdmin(ArrayList<Outlet> outletArrayList) {
        if (outletArrayList != null) {
            // The adapter wraps the same list object that onItemSelected reads, so spinner
            // position i is adminOutletList.get(i). The item text is drawn in black.
            CustomSpinnerAdapter dataAdapter = new CustomSpinnerAdapter(this, R.id.ctv_title, outletArrayList, ContextCompat.getColor(this, R.color.black), true);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(dataAdapter);
        }
    }

    @Override
    public void setCustomTitleBar() {
        ctvTitle.setText(getString(R.string.label_analytics));
    }

    @Override
    public void setListener() {
        civLeft.setOnClickListener(this);
        // Android spinners report their initial selection once laid out, so the first outlet's
        // figures normally load without a tap.
        spinner.setOnItemSelectedListener(this);

    }

    @Override
    public int setLayout() {
        return R.layout.activity_admin_analytics;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // The index comes from the adapter built on adminOutletList, so it matches an entry of
        // that list.
        outlet = adminOutletList.get(i);
        callApi(outlet);
    }

    private void callApi(Outlet outlet) {
        // Sends a one-property JSON body for the chosen outlet, such as {"outlet_id": 12}.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("outlet_id", outlet.getOutlet_id());

        adminAnalyticController.apiCall(jsonObject);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    @Override
    public void getData(Result result, int statusCode, String msg) {

        // The response data is cast to Gson's LinkedTreeMap, the map type Gson builds for a JSON
        // object read as a plain Object. Each key below is read by its JSON name.
        LinkedTreeMap<Object, Object> stringObjectHashMap = (LinkedTreeMap<Object, Object>) result.getData();


        // The value must be present, and the text conditions test for non-blank text after
        // trimming. A value such as "1250.5" is parsed as a double and formatted. A missing or
        // blank value falls to the literal "0" branch.
        if (stringObjectHashMap.get("today_sale") != null && !String.valueOf(stringObjectHashMap.get("today_sale")).trim().equalsIgnoreCase("") && String.valueOf(stringObjectHashMap.get("today_sale")).trim().length() > 0) {

            ctvTodaysEarning.setText(Methods.getFormattedString(stringObjectHashMap.get("currency_code") +
                            Methods.getNumberFormatText(this, Double.parseDouble(String.valueOf(stringObjectHashMap.get("today_sale"))), "", "") + "\n",
                    getString(R.string.label_todays_earning).toUpperCase(), TypeFaceInstance.getBoldFont(this),
                    TypeFaceInstance.getRegularFont(this), ContextCompat.getColor(this, R.color.ThemeColor),
                    ContextCompat.getColor(this, R.color.gray_light_color), 1f, 0.4f));
        } else {


            // The fallback keeps the same label, fonts and colors, and shows the currency code
            // followed by " 0".
            ctvTodaysEarning.setText(Methods.getFormattedString(stringObjectHashMap.get("currency_code") + " 0\n",
                    getString(R.string.label_todays_earning).toUpperCase(), TypeFaceInstance.getBoldFont(this),
                    TypeFaceInstance.getRegularFont(this), ContextCompat.getColor(this, R.color.ThemeColor),
                    ContextCompat.getColor(this, R.color.gray_light_color), 1f, 0.4f));
        }

        // The previous and current month checks use Methods.isNotNullNotEmpty instead of the
        // inline trim checks. A value that passes is still run through Double.parseDouble, so a
        // non-numeric string throws here.
        if (stringObjectHashMap.get("prev_month_sale") != null && Methods.isNotNullNotEmpty(String.valueOf(stringObjectHashMap.get("prev_month_sale")))) {

            ctvPreviousEarning.setText(Methods.getFormattedString(stringObjectHashMap.get("currency_code") +
                            Methods.getNumberFormatText(this, Double.parseDouble(String.valueOf(stringObjectHashMap.get("prev_month_sale"))), "", "") + "\n",
                    getString(R.string.label_previous_month).toUpperCase(), TypeFaceInstance.getRegularFont(this),
                    TypeFaceInstance.getRegularFont(this), ContextCompat.getColor(this, R.color.gray_dark_color),
                    ContextCompat.getColor(this, R.color.gray_light_color), 1f, 0.5f));
        } else {
            ctvPreviousEarning.setText(Methods.getFormattedString(stringObjectHashMap.get("currency_code") + " 0\n",
                    getString(R.string.label_previous_month).toUpperCase(), TypeFaceInstance.getRegularFont(this),
                    TypeFaceInstance.getRegularFont(this), ContextCompat.getColor(this, R.color.gray_dark_color),
                    ContextCompat.getColor(this, R.color.gray_light_color), 1f, 0.5f));
        }

        if (stringObjectHashMap.get("current_month_sale") != null && Methods.isNotNullNotEmpty(String.valueOf(stringObjectHashMap.get("current_month_sale")))) {
            // Follows the same pattern as the two blocks above, but draws the amount in the
            // medium-weight font.
            ctvCurrentEarning.setText(Methods.getFormattedString(stringObjectHashMap.get("currency_code") + " " +
                            Methods.getNumberFormatText(this, Double.parseDouble(String.valueOf(stringObjectHashMap.get("current_month_sale"))), "", "") + "\n",
                    getString(R.string.label_this_month).toUpperCase(), TypeFaceInstance.getMediumFont(this),
                    TypeFaceInstance.getRegularFont(this), ContextCompat.getColor(this, R.color.gray_dark_color),
                    ContextCompat.getColor(this, R.color.gray_light_color), 1f, 0.5f));
        } else {
            ctvCurrentEarning.setText(Methods.getFormattedString(stringObjectHashMap.get("currency_code") + " 0\n",
                    getString(R.string.label_this_month).toUpperCase(), TypeFaceInstance.getMediumFont(this),
                    TypeFaceInstance.getRegularFont(this), ContextCompat.getColor(this, R.color.gray_dark_color),
                    ContextCompat.getColor(this, R.color.gray_light_color), 1f, 0.5f));
        }

        // String.valueOf turns a missing key into the text "null", so the check sees that text,
        // not a null reference. A value that passes is shown in its string form; otherwise the
        // view is set to empty text.
        ctvPageViewValue.setText(Methods.isNotNullNotEmpty(String.valueOf(stringObjectHashMap.get("total_page_view_count"))) ? String.valueOf(stringObjectHashMap.get("total_page_view_count")) : "");

        ctvCallRedirectValue.setText(Methods.isNotNullNotEmpty(String.valueOf(stringObjectHashMap.get("total_call_count"))) ? String.valueOf(stringObjectHashMap.get("total_call_count")) : "");

        // The direction and bookmark counts go through Methods.getDefaultString, with the empty
        // string passed as the fallback.
        ctvDirectionReqValue.setText(Methods.getDefaultString(String.valueOf(stringObjectHashMap.get("total_direction_count")), ""));

        ctvBookmarkValue.setText(Methods.getDefaultString(String.valueOf(stringObjectHashMap.get("bookmark_count")), ""));
    }


    @Override
    public void onClick(View view) {

        // Only the back icon is handled here, and any other view routed to this method does
        // nothing.
        switch (view.getId()) {
            case R.id.civ_left:
                onBackPressed();
                break;


        }
    }
}

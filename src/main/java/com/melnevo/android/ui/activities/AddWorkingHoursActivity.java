/*
 * Lets the user edit an outlet's opening hours for all seven days and submit them. iniControl
 * reads the launching intent, and initlayouts then wires seven day views and prefills them from
 * that data, so iniControl must run first. The data is either a parcelable list of per-day models
 * or a JSON string whose "object" entry maps day keys to lists, and the JSON map takes priority.
 * Save builds a JSON body from each day view and sends it through EditDetailController. Models
 * reported back through onWorkingHourSet are collected in outletWorkingHourList, and that list is
 * returned to the caller once the controller delivers its data callback.
 */
package com.melnevo.android.ui.activities;

import android.app.FragmentManager;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.melnevo.android.R;
import com.melnevo.android.api.APICallHandler.Result;
import com.melnevo.android.controllers.EditDetailController;
import com.melnevo.android.controllers.interfaces.OnGetDataListener;
import com.melnevo.android.controllers.interfaces.OnWorkingHourSetListener;
import com.melnevo.android.customviews.CustomGradientBtn;
import com.melnevo.android.customviews.CustomImageView;
import com.melnevo.android.customviews.CustomTextView;
import com.melnevo.android.customviews.CustomWorkingHoursView;
import com.melnevo.android.models.Outlet;
import com.melnevo.android.models.OutletWorkingHourModel;
import com.melnevo.android.models.WorkingHoursModel;
import com.melnevo.android.ui.BaseActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class AddWorkingHoursActivity extends BaseActivity implements View.OnClickListener, OnWorkingHourSetListener, OnGetDataListener {

    /**
     * The "object" entry of the parcel_string extra; when non-null it is used for prefilling
     * instead of outletWorkingHourList.
     */
    private LinkedTreeMap workingHourObj;
    private CustomImageView ivLeft, ivRight;
    private CustomTextView ctvTitle, tvRight;
    private CustomTextView ctv_notification_badge;
    private CustomWorkingHoursView cwvMonday, cwvTuesday, cwvWednesday, cwvThursday, cwvFriday, cwvSaturday, cwvSunday;
    /**
     * Starts empty, is replaced by the "parcel" extra when one is supplied, is reset on every
     * save, is appended to by onWorkingHourSet, and is finally returned in the result intent.
     */
    private List<OutletWorkingHourModel> outletWorkingHourList = new ArrayList<>();
    private CustomGradientBtn btnSave;
    private Outlet ownerOutlet;
    private EditDetailController editDetailController;
    /**
     * Whole parsed parcel_string map; only its "object" entry is read.
     */
    private LinkedHashMap<String, LinkedTreeMap> mLinkedHashMap;

    @Override
    public int setLayout() {
        return R.layout.activity_add_working_hours;
    }

    @Override
    public void iniControl() {
        editDetailController = new EditDetailController(this, this);

        // The null check must come before equalsIgnoreCase to avoid a NullPointerException; any
        // other api_key leaves every field at its default, so nothing gets prefilled.
        if (getIntent() != null && getIntent().getStringExtra("api_key") != null && getIntent().getStringExtra("api_key").equalsIgnoreCase("working_hours")) {
            if (getIntent().getParcelableExtra("outlet") != null) {
                ownerOutlet = getIntent().getParcelableExtra("outlet");
            }
            // A parcelable list wins, and the JSON string is parsed only when no list is supplied.
            if (getIntent().getParcelableArrayListExtra("parcel") != null) {
                outletWorkingHourList = getIntent().getParcelableArrayListExtra("parcel");
            } else {
                if (getIntent().getStringExtra("parcel_string") != null) {
                    String temp = getIntent().getStringExtra("parcel_string");
                    Gson gson = new Gson();
                    // The TypeToken keeps the generic map type, so Gson returns a LinkedHashMap
                    // whose nested JSON objects become LinkedTreeMap. For
                    // {"object":{"monday":[...]}} workingHourObj maps "monday" to a List; if
                    // "object" is absent, workingHourObj stays null.
                    mLinkedHashMap = gson.fromJson(temp, new TypeToken<LinkedHashMap<String, LinkedTreeMap>>() {
                    }.getType());
                    workingHourObj = mLinkedHashMap.get("object");
                }
            }
        }
    }

    @Override
    public void initlayouts() {
        ivLeft = (CustomImageView) findViewById(R.id.ivLeft);
        ivLeft.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_back_arrow));
        ivLeft.setColorFilter(ContextCompat.getColor(this, R.color.ThemeColor), android.graphics.PorterDuff.Mode.SRC_ATOP);
        ctvTitle = (CustomTextView) findViewById(R.id.ctvTitle);
        ivRight = (CustomImageView) findViewById(R.id.ivRight);
        ctv_notification_badge = (CustomTextView) findViewById(R.id.ctv_notification_badge);
        tvRight = (CustomTextView) findViewById(R.id.tvRight);

        cwvMonday = (CustomWorkingHoursView) findViewById(R.id.cwvMonday);
        cwvTuesday = (CustomWorkingHoursView) findViewById(R.id.cwvTuesday);
        cwvWednesday = (CustomWorkingHoursView) findViewById(R.id.cwvWednesday);
        cwvThursday = (CustomWorkingHoursView) findViewById(R.id.cwvThursday);
        cwvFriday = (CustomWorkingHoursView) findViewById(R.id.cwvFriday);
        cwvSaturday = (CustomWorkingHoursView) findViewById(R.id.cwvSaturday);
        cwvSunday = (CustomWorkingHoursView) findViewById(R.id.cwvSunday);

        btnSave = (CustomGradientBtn) findViewById(R.id.btnSave);

        cwvMonday.setFragmentManager(getFragmentManager());
        cwvTuesday.setFragmentManager(getFragmentManager());
        cwvWednesday.setFragmentManager(getFragmentManager());
        cwvThursday.setFragmentManager(getFragmentManager());
        cwvFriday.setFragmentManager(getFragmentManager());
        cwvSaturday.setFragmentManager(getFragmentManager());
        cwvSunday.setFragmentManager(getFragmentManager());

        cwvMonday.setDayName(getString(R.string.monday));
        cwvTuesday.setDayName(getString(R.string.tuesday));
        cwvWednesday.setDayName(getString(R.string.wednesday));
        cwvThursday.setDayName(getString(R.string.thursday));
        cwvFriday.setDayName(getString(R.string.friday));
        cwvSaturday.setDayName(getString(R.string.saturday));
        cwvSunday.setDayName(getString(R.string.sunday));

        cwvMonday.setOnWorkingHourSetListener(this);
        cwvTuesday.setOnWorkingHourSetListener(this);
        cwvWednesday.setOnWorkingHourSetListener(this);
        cwvThursday.setOnWorkingHourSetListener(this);
        cwvFriday.setOnWorkingHourSetListener(this);
        cwvSaturday.setOnWorkingHourSetListener(this);
        cwvSunday.setOnWorkingHourSetListener(this);

        // JSON prefill takes precedence; the list branch runs only when no JSON map was found and
        // the list has at least one entry.
        if (workingHourObj != null) {
            setPreSetData(workingHourObj);
        } else {
            if (outletWorkingHourList != null && outletWorkingHourList.size() > 0) {
                setPreSetData(outletWorkingHourList);
            }
        }
    }

    /**
     * Looks up fixed lowercase English keys and casts each value to a raw List; a day missing from
     * the map passes null to that day's view.
     */
    private void setPreSetData(LinkedTreeMap mLinkedHashMap) {
        cwvMonday.setWorkingDay((List) mLinkedHashMap.get("monday"), "monday", getFragmentManager());
        cwvTuesday.setWorkingDay((List) mLinkedHashMap.get("tuesday"), "tuesday", getFragmentManager());
        cwvWednesday.setWorkingDay((List) mLinkedHashMap.get("wednesday"), "wednesday", getFragmentManager());
        cwvThursday.setWorkingDay((List) mLinkedHashMap.get("thursday"), "thursday", getFragmentManager());
        cwvFriday.setWorkingDay((List) mLinkedHashMap.get("friday"), "friday", getFragmentManager());
        cwvSaturday.setWorkingDay((List) mLinkedHashMap.get("saturday"), "saturday", getFragmentManager());
        cwvSunday.setWorkingDay((List) mLinkedHashMap.get("sunday"), "sunday", getFragmentManager());

    }

    /**
     * Unlike the map overload, this one matches each model's week name case-insensitively against
     * the localized day-name strings. A model whose name matches no day is skipped, and a day
     * listed twice gets two setWorkingDay calls in list order.
     */
    private void setPreSetData(List<OutletWorkingHourModel> outletWorkingHourList) {
        FragmentManager mFragmentManager = getFragmentManager();

        for (OutletWorkingHourModel mOutletWorkingHourModel : outletWorkingHourList) {
            if (mOutletWorkingHourModel.getWeekName().equalsIgnoreCase(getString(R.string.monday))) {
                cwvMonday.setWorkingDay(mFragmentManager, mOutletWorkingHourModel.getWeekName(), mOutletWorkingHourModel.getHoursModels());
            } else if (mOutletWorkingHourModel.getWeekName().equalsIgnoreCase(getString(R.string.tuesday))) {
                cwvTuesday.setWorkingDay(mFragmentManager, mOutletWorkingHourModel.getWeekName(), mOutletWorkingHourModel.getHoursModels());
            } else if (mOutletWorkingHourModel.getWeekName().equalsIgnoreCase(getString(R.string.wednesday))) {
                cwvWednesday.setWorkingDay(mFragmentManager, mOutletWorkingHourModel.getWeekName(), mOutletWorkingHourModel.getHoursModels());
            } else if (mOutletWorkingHourModel.getWeekName().equalsIgnoreCase(getString(R.string.thursday))) {
                cwvThursday.setWorkingDay(mFragmentManager, mOutletWorkingHourModel.getWeekName(), mOutletWorkingHourModel.getHoursModels());
            } else if (mOutletWorkingHourModel.getWeekName().equalsIgnoreCase(getString(R.string.friday))) {
                cwvFriday.setWorkingDay(mFragmentManager, mOutletWorkingHourModel.getWeekName(), mOutletWorkingHourModel.getHoursModels());
            } else if (mOutletWorkingHourModel.getWeekName().equalsIgnoreCase(getString(R.string.saturday))) {
                cwvSaturday.setWorkingDay(mFragmentManager, mOutletWorkingHourModel.getWeekName(), mOutletWorkingHourModel.getHoursModels());
            } else if (mOutletWorkingHourModel.getWeekName().equalsIgnoreCase(getString(R.string.sunday))) {
                cwvSunday.setWorkingDay(mFragmentManager, mOutletWorkingHourModel.getWeekName(), mOutletWorkingHourModel.getHoursModels());
            }
        }
    }

    @Override
    public void setCustomTitleBar() {
        ivRight.setVisibility(View.GONE);
        ctvTitle.setText(getString(R.string.opening_hours));
    }

    @Override
    public void setListener() {
        btnSave.setOnClickListener(this);
        ivLeft.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivLeft:
                onBackPressed();
                break;
            case R.id.btnSave:
                editDetailController.apiCall("working_hours", getUpdatedWorkingHours());
                break;
        }
    }

    private JsonObject getUpdatedWorkingHours() {
        // Reset so that models reported through onWorkingHourSet for this save are not added to
        // the previously loaded ones.
        outletWorkingHourList = new ArrayList<>();

        JsonObject parentObject = new JsonObject();
        JsonObject jsonObject = new JsonObject();
        // Each key is whatever the view's getDayName returns, so the body's day keys follow the
        // names held by the views rather than fixed strings.
        jsonObject.add(cwvMonday.getDayName(), cwvMonday.getUpdatedData());
        jsonObject.add(cwvTuesday.getDayName(), cwvTuesday.getUpdatedData());
        jsonObject.add(cwvWednesday.getDayName(), cwvWednesday.getUpdatedData());
        jsonObject.add(cwvThursday.getDayName(), cwvThursday.getUpdatedData());
        jsonObject.add(cwvFriday.getDayName(), cwvFriday.getUpdatedData());
        jsonObject.add(cwvSaturday.getDayName(), cwvSaturday.getUpdatedData());
        jsonObject.add(cwvSunday.getDayName(), cwvSunday.getUpdatedData());

        // The resulting body has the shape {"working_hour": {<day>: <data>, ...}, "outlet_id":
        // <id>}.
        parentObject.add("working_hour", jsonObject);
        parentObject.addProperty("outlet_id", ownerOutlet.getOutlet_id());

        return parentObject;
    }

    /**
     * A failed call is ignored here, so the screen stays open.
     */
    @Override
    public void error(String message) {

    }

    @Override
    public void onWorkingHourSet(CustomWorkingHoursView sender, OutletWorkingHourModel model) {
        if (model == null) {
            ArrayList<WorkingHoursModel> modelList = new ArrayList<>();
            model = new OutletWorkingHourModel(modelList, sender.getDayName());
        }
        outletWorkingHourList.add(model);
    }

    @Override
    public void getData(Result result, int param1, String param2) {

        Intent intent = new Intent();
        intent.putExtra("api_key", "working_hours");
        intent.putParcelableArrayListExtra("parcel", (ArrayList<? extends Parcelable>) outletWorkingHourList);
        setResult(RESULT_OK, intent);
        finish();
    }
}

/*
 * Loads outlet managers for the admin screens and turns the reply into list items. apiCall
 * requests either the full manager list for an outlet or a search by email or phone, and records
 * which one in apiId. On success every row becomes an OutletManager. The full list is then grouped
 * into one AdminOutlet per outlet id, while search results stay flat. sendCallBack reports the
 * items, an empty first page or the end of the data through OnResponseListener, using pageNumber,
 * which rises after each successful reply.
 */
package com.melnevo.android.controllers;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.google.gson.internal.LinkedTreeMap;
import com.melnevo.android.R;
import com.melnevo.android.api.APICallHandler.Result;
import com.melnevo.android.api.Handler.APIResponse;
import com.melnevo.android.api.RestClient;
import com.melnevo.android.controllers.interfaces.OnResponseListener;
import com.melnevo.android.models.AdminOutlet;
import com.melnevo.android.models.OutletManager;
import com.melnevo.android.ui.BaseActivity;
import com.melnevo.android.utils.AppSharedPreferences;
import com.melnevo.android.utils.IsNetworkAvailable;
import com.melnevo.android.utils.LogShowHide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdminManagerListController implements APIResponse {

    Activity activity;
    private AppSharedPreferences sharedPreferences;
    private OnResponseListener onResponseListener;
    private int pageNumber = 1;
    private String apiId;

    public AdminManagerListController(Activity activity, OnResponseListener onResponseListener) {
        this.activity = activity;
        this.onResponseListener = onResponseListener;
        sharedPreferences = new AppSharedPreferences(activity);
    }

    /**
     * outletId goes into every request; input is sent only as filter_by_email_phone for the search
     * id, and an unknown id sends nothing.
     */
    public void apiCall(String outletId, String apiId, String input) {
        this.apiId = apiId;
        if (IsNetworkAvailable.isNetworkAvailable(activity)) {
            JsonObject jsonObject = new JsonObject();
            try {
                jsonObject.addProperty("login_token", sharedPreferences.getString("login_token"));
                jsonObject.addProperty("outlet_id", outletId);

                if (apiId.equalsIgnoreCase("admin_manager_list")) {
                    RestClient restClient = new RestClient();
                    restClient.apiCall(activity, this, RestClient.getClient().adminManagerList(jsonObject), false);
                } else if (apiId.equalsIgnoreCase("admin_filter_manager")) {
                    jsonObject.addProperty("filter_by_email_phone", input);
                    RestClient restClient = new RestClient();
                    restClient.searchApiCall(activity, this, RestClient.getClient().adminFilterManager(jsonObject), false);
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                LogShowHide.LogShowHideMethod(activity, e.getMessage());
            }
        } else {
            LogShowHide.LogShowHideMethod(activity, activity.getResources().getString(R.string.error_msg_no_internet));
        }
    }

    @Override
    public void onSuccess(Result result) {
        // The callback runs before the increment, so the first reply is reported as page 1 and the
        // next as page 2.
        onGetApiResponse(result);
        pageNumber++;
    }

    private void onGetApiResponse(Result result) {
        // The reply's data must be a list of maps; each map is one manager row.
        List<OutletManager> outletManagers = getOutletManagers((List<LinkedTreeMap>) result.getData());

        // Ids other than these two produce no listener call at all.
        if (apiId.equalsIgnoreCase("admin_manager_list"))
            sendCallBack(getOutletManagersGroupBy(setOutletManagersGroupBy(outletManagers)));
        else if (apiId.equalsIgnoreCase("admin_filter_manager")) {
            sendCallBack(outletManagers);
        }
    }

    private List<OutletManager> getOutletManagers(List<LinkedTreeMap> result) {
        List<OutletManager> categories = new ArrayList<>();
        for (LinkedTreeMap data : result) {

            listModel(data, categories);
        }

        return categories;
    }

    /**
     * Adds an OutletManager built from the given map to the list
     */
    private void listModel(LinkedTreeMap data, List<OutletManager> outletManagers) {

        // Missing keys become the text null through String.valueOf. Both flags are read from
        // is_assigned: only the exact text 1 gives true, so 0 or a missing value gives false for
        // both.
        outletManagers.add(new OutletManager(
                String.valueOf(data.get("outlet_id")),
                String.valueOf(data.get("outlet_name")),
                String.valueOf(data.get("user_id")),
                String.valueOf(data.get("full_name")),
                String.valueOf(data.get("country_code")),
                String.valueOf(data.get("phone_number")),
                String.valueOf(data.get("photo")),
                String.valueOf(data.get("email")),
                String.valueOf(data.get("is_assigned")).equalsIgnoreCase("1"),
                String.valueOf(data.get("is_assigned")).equalsIgnoreCase("1")
        ));

    }

    /**
     * Rows keep their input order inside each outlet's list: for outlet ids A, B, A, the map holds
     * A with rows 1 and 3 and B with row 2. The order of the outlets is whatever HashMap iteration
     * gives.
     */
    private HashMap<String, List<OutletManager>> setOutletManagersGroupBy(List<OutletManager> items) {
        HashMap<String, List<OutletManager>> groupedHashMap = new HashMap<>();
        for (OutletManager pojoOfJsonArray : items) {

            String hashMapKey = pojoOfJsonArray.getOutletId();

            if (!groupedHashMap.containsKey(hashMapKey)) {
                List<OutletManager> list = new ArrayList<>();
                list.add(pojoOfJsonArray);
                groupedHashMap.put(hashMapKey, list);
            } else {
                groupedHashMap.get(hashMapKey).add(pojoOfJsonArray);
            }
        }

        return groupedHashMap;
    }

    private List<AdminOutlet> getOutletManagersGroupBy(HashMap<String, List<OutletManager>> items) {
        List<AdminOutlet> categories = new ArrayList<>();
        for (Map.Entry<String, List<OutletManager>> entry : items.entrySet()) {

            String key = entry.getKey();
            List<OutletManager> list = entry.getValue();

            // A group is only created when its first row arrives, so get(0) always finds a row to
            // take the outlet name from.
            categories.add(new AdminOutlet(key, list.get(0).getOutletName(), false, list));
        }

        return categories;
    }

    /**
     * pageNumber is not advanced on failure, and nothing is shown when the activity is not a
     * BaseActivity.
     */
    @Override
    public void onFail(Result result) {
        // The screen's error() takes the list out of its loading state.
        if (activity instanceof BaseActivity)
            ((BaseActivity) activity).error(result.getMessage());
    }

    /**
     * This method use to send callback to relative fragment to set data
     */
    private void sendCallBack(List<?> categories) {
        // For example, an empty reply at page 1 calls noDataFound, while an empty reply at page 3
        // calls noMoreData; any non-empty list goes to list() with the page number.
        if (categories.size() > 0)
            onResponseListener.list(categories, pageNumber, null);
        else if (pageNumber == 1 && categories.size() == 0)
            onResponseListener.noDataFound();
        else if (categories.size() == 0)
            onResponseListener.noMoreData();
    }

    /**
     * Set this back to 1 before reloading, so an empty reply is reported as no data rather than no
     * more data.
     */
    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }
}

/*
 * Sends the account requests (create, login, social login and profile edit) and turns a successful
 * reply into a logged-in session. All four request methods share one `apiResponse` callback. On
 * success it writes the user fields to private shared preferences and sometimes the owner's outlet
 * list, then broadcasts "profile_receiver" and replaces the current activity with either the
 * verification screen or the home screen. Any returned addresses are then handed to
 * `UserAddressController`. The choice of next screen depends on the `isPhoneChanged` flag, which
 * only `apiCalluserEdit` sets and only `onSuccess` clears.
 */
package com.melnevo.android.controllers;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.JsonObject;
import com.google.gson.internal.LinkedTreeMap;
import com.melnevo.android.R;
import com.melnevo.android.api.APICallHandler.Result;
import com.melnevo.android.api.Handler.APIResponse;
import com.melnevo.android.api.RestClient;
import com.melnevo.android.models.Outlet;
import com.melnevo.android.ui.activities.HomeScreen;
import com.melnevo.android.ui.activities.UserProfileScreen;
import com.melnevo.android.ui.activities.VerificationScreen;
import com.melnevo.android.utils.AppConstants;
import com.melnevo.android.utils.AppSharedPreferences;
import com.melnevo.android.utils.Constant;
import com.melnevo.android.utils.GetUserLocation;
import com.melnevo.android.utils.IntentKeys;
import com.melnevo.android.utils.LogShowHide;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import okhttp3.MultipartBody;

import org.json.JSONException;

public class LoginAndSignupController {

    private Activity activity;
    private AppSharedPreferences appSharedPreferences;
    private Intent intent;
    /**
     * Decides where the next successful reply leads: true sends the user to verification, false
     * sends them home. Create and login calls leave it unchanged.
     */
    private boolean isPhoneChanged;
    private String screenName;
    private UserAddressController userAddressController;
    /**
     * Holds the "address" list from the latest successful reply, if the reply had one.
     */
    private ArrayList<LinkedTreeMap> addressList;

    public LoginAndSignupController(final Activity activity) {
        this.activity = activity;
        appSharedPreferences = new AppSharedPreferences(activity);
    }

    /**
     * One callback serves all four request methods, so every success goes through the same steps:
     * persist, broadcast, navigate, then store addresses.
     */
    private APIResponse apiResponse = new APIResponse() {

        @Override
        public void onSuccess(Result result) {
            // Persisting runs before the broadcast and the screen change, so the stored values are
            // already updated when those are sent.
            apiUserCreateOrLoginResponse(result.getData());

            /*
             * Update a Profile screen
             */
            LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("profile_receiver"));

            /*
             * After a phone change the number has to be verified again, otherwise go home
             */
            if (isPhoneChanged) {
                // Cleared first, so a later success on this controller goes home unless another
                // edit sets the flag again.
                isPhoneChanged = false;
                // The reply must contain country_code, phone_number, email and verification_code.
                // A missing key makes its `toString()` throw `NullPointerException`.
                LinkedTreeMap<String, Object> treeMap = (LinkedTreeMap<String, Object>) result.getData();
                intent = new Intent(activity, VerificationScreen.class);
                intent.putExtra(IntentKeys.SCREEN_NAME, activity.getClass().getSimpleName());
                intent.putExtra("country_code", treeMap.get("country_code").toString());
                intent.putExtra("phone_number", treeMap.get("phone_number").toString());
                intent.putExtra("email", treeMap.get("email").toString());
                // The `SMS_SENT` extra is sent as the string "0", not as an int.
                intent.putExtra(IntentKeys.SMS_SENT, String.valueOf(0));
                intent.putExtra(IntentKeys.VERIFICATION_CODE, treeMap.get("verification_code").toString());
                activity.startActivity(intent);
                activity.finish();
            } else {
                intent = new Intent(activity, HomeScreen.class);
                // With `FLAG_ACTIVITY_CLEAR_TOP`, if `HomeScreen` is already in the task, the
                // activities above it are removed and that instance is brought to the front.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
                activity.finish();
            }

            // This still runs after `finish()`, because `finish()` does not end the current
            // method. The reply is read again here as a map.
            if (((LinkedTreeMap) result.getData()).containsKey("address")) {
                addressList = (ArrayList<LinkedTreeMap>) ((LinkedTreeMap) result.getData()).get("address");
                // An empty address list skips creating the address controller altogether.
                if (addressList.size() > 0) {
                    userAddressController = new UserAddressController(activity);
                    userAddressController.insertUserAddress(addressList, true);
                }
            }
        }

        @Override
        public void onFail(Result result) {
            // A failure is only logged: there is no navigation, and `isPhoneChanged` stays as it
            // was.
            Log.e("fail", result.toString());
        }
    };

    /**
     * Copies the user fields from the reply map into private preferences. `String.valueOf` turns a
     * missing key into the text "null" instead of throwing, so an absent "photo" is stored as
     * "null".
     */
    private void apiUserCreateOrLoginResponse(Object data) {
        LogShowHide.LogShowHideMethod(activity, data.toString());
        LinkedTreeMap<String, Object> treeMap = (LinkedTreeMap<String, Object>) data;

        SharedPreferences.Editor editor = appSharedPreferences.getprefsPrivate().edit();
        editor.putString("full_name", String.valueOf(treeMap.get("full_name")));
        editor.putString("user_id", String.valueOf(treeMap.get("user_id")));
        editor.putString("email", String.valueOf(treeMap.get("email")));

        editor.putString("country_code", String.valueOf(treeMap.get("country_code")));
        editor.putString("phone_number", String.valueOf(treeMap.get("phone_number")));
        editor.putString("photo", String.valueOf(treeMap.get("photo")));
        editor.putString("login_token", String.valueOf(treeMap.get("login_token")));
        editor.putString("lat", String.valueOf(treeMap.get("lat")));
        editor.putString("lng", String.valueOf(treeMap.get("lng")));
        editor.putString("role", String.valueOf(treeMap.get("role")));
        // The role is also kept in a static field, so it can be read without going through
        // preferences.
        Constant.role = String.valueOf(treeMap.get("role"));
        // The reply key is "login_with", but the value is stored under "login_type".
        editor.putString("login_type", String.valueOf(treeMap.get("login_with")));
        editor.putBoolean("is_login", true);
        // `apply()` writes in the background. The same editor is passed on and applied again by
        // `storeOwnerOutlets`.
        editor.apply();

        // Outlets are stored only when the role is not "2" (compared ignoring case) and the
        // current activity is not `UserProfileScreen`. For example, role "1" from a login screen
        // stores outlets, while any edit sent from `UserProfileScreen` never does.
        if (!String.valueOf(treeMap.get("role")).equalsIgnoreCase("2") && !activity.getClass().getSimpleName().equalsIgnoreCase(UserProfileScreen.class.getSimpleName())) {
            storeOwnerOutlets(editor, treeMap);
        }
    }

    /**
     * Save Outlet list belongs to User.
     *
     * @param editor shared preferences editor
     * @param treeMap storing in shared preferences
     */
    private void storeOwnerOutlets(SharedPreferences.Editor editor, LinkedTreeMap<String, Object> treeMap) {
        Outlet outlet;
        // With no "outlet" key this is null: no outlets are stored, but the editor is still
        // applied below.
        List<LinkedTreeMap> outletList = (List<LinkedTreeMap>) treeMap.get("outlet");
        List<Outlet> outlets = new ArrayList<>();
        Arrays.asList(activity.getResources().getStringArray(R.array.categories));
        Arrays.asList(activity.getResources().getStringArray(R.array.cuisines));
        if (outletList != null) {
            for (LinkedTreeMap<String, Object> linkedTreeMap : outletList) {
                // All twelve fields are read with `toString()`, so an outlet entry missing any of
                // these keys throws `NullPointerException`.
                outlet = new Outlet(linkedTreeMap.get("is_reservation").toString(),
                        linkedTreeMap.get("is_order").toString(), linkedTreeMap.get("outlet_share_url").toString(), linkedTreeMap.get("category").toString(),
                        linkedTreeMap.get("distance").toString(), linkedTreeMap.get("banner_photo").toString(),
                        linkedTreeMap.get("outlet_review_count").toString(), linkedTreeMap.get("name").toString(), linkedTreeMap.get("outlet_id").toString(),
                        linkedTreeMap.get("cuisine_type").toString(), linkedTreeMap.get("outlet_avg_rating").toString(), linkedTreeMap.get("photo").toString());
                outlets.add(outlet);
            }

            try {
                // The outlet list is turned into one string and kept under "owner_outlets". If
                // serializing throws `IOException`, the trace is printed and the key is left
                // untouched.
                editor.putString("owner_outlets", Outlet.serialize((Serializable) outlets));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // This second `apply()` commits the "owner_outlets" entry added after the first `apply()`.
        editor.apply();
    }

    public String getScreenName() {
        return screenName;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    /**
     * Create request: the caller's JSON gets device and location fields added, and the reply goes
     * to the shared callback.
     */
    public void apiCalluserCreate(JsonObject objRequest) throws JSONException {
        addOtherLoginData(objRequest);
        new RestClient().apiCall(activity, apiResponse, RestClient.getClient().userCreate(objRequest), true);
    }

    private void addOtherLoginData(JsonObject objRequest) {
        // device_type is always the string "2". device_token comes from the static
        // `AppConstants.DEVICE_ID`.
        objRequest.addProperty("device_token", AppConstants.DEVICE_ID);
        objRequest.addProperty("device_type", "2");
        // Latitude and longitude come from two separate `getCurrentLocation` calls and are sent as
        // strings.
        objRequest.addProperty("lat", String.valueOf(GetUserLocation.getCurrentLocation(activity, true).latitude));
        objRequest.addProperty("lng", String.valueOf(GetUserLocation.getCurrentLocation(activity, true).longitude));
    }

    /**
     * Unlike login and create, an edit gets no device or location fields. The JSON is wrapped
     * under "post_data" and sent together with the multipart part.
     */
    public void apiCalluserEdit(JsonObject objRequest, MultipartBody.Part part, boolean isPhoneChanged) throws JSONException {
        this.isPhoneChanged = isPhoneChanged;
        HashMap<String, JsonObject> temp = new HashMap<>();
        temp.put("post_data", objRequest);
        Log.v("lasuc.acue: ", temp.toString());
        new RestClient().apiCall(activity, apiResponse, RestClient.getClient().userEdit(temp, part), true);
    }


    /**
     * Plain login: the same device and location fields as create, but sent to the login endpoint.
     */
    public void apiCallLogin(JsonObject objRequest) throws JSONException {
        addOtherLoginData(objRequest);
        new RestClient().apiCall(activity, apiResponse, RestClient.getClient().userLogin(objRequest), true);
    }

    /**
     * Social login: the same device and location fields, sent to the social login endpoint.
     */
    public void apiCallSociallogin(JsonObject objRequest) throws JSONException {
        addOtherLoginData(objRequest);
        new RestClient().apiCall(activity, apiResponse, RestClient.getClient().usersociallogin(objRequest), true);
    }

    private String setCategories(LinkedTreeMap<String, Object> treeMap, List<String> cousinesList) {
        return setCommaSeparatedValues(Arrays.asList(String.valueOf(treeMap.get("category")).split(",")), cousinesList);
    }

    private String setCommaSeparatedValues(List<String> myList, List<String> list) {
        String cousines = "";
        if (myList.size() > 0 & !String.valueOf(myList.get(0)).equalsIgnoreCase("")) {
            for (int i = 0; i <= myList.size() - 1; i++) {
                cousines = String.format("%s%s", cousines, list.get(Integer.parseInt(myList.get(i))));
                if (i < myList.size() - 1) {
                    cousines = cousines + ", ";
                }
            }
        }
        return cousines;
    }

    private String setCuisines(LinkedTreeMap<String, Object> treeMap, List<String> cousinesList) {
        return setCommaSeparatedValues(Arrays.asList(String.valueOf(treeMap.get("cuisine_type")).split(",")), cousinesList);
    }
}

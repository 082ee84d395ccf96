package com.melnevo.android.ui.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.melnevo.android.R;
import com.melnevo.android.api.APICallHandler.Result;
import com.melnevo.android.controllers.CategoryCuisinelistListController;
import com.melnevo.android.controllers.DetailController;
import com.melnevo.android.controllers.interfaces.CategoryListListener;
import com.melnevo.android.controllers.interfaces.OnGetDataListener;
import com.melnevo.android.customadapters.WorkingHourAdapter;
import com.melnevo.android.customviews.CustomGradientBtn;
import com.melnevo.android.customviews.CustomImageView;
import com.melnevo.android.customviews.CustomTextView;
import com.melnevo.android.models.AddReviewModel;
import com.melnevo.android.models.Category;
import com.melnevo.android.models.Cuisine;
import com.melnevo.android.models.Outlet;
import com.melnevo.android.models.OutletWorkingHourModel;
import com.melnevo.android.models.Title;
import com.melnevo.android.models.UserAddressModel;
import com.melnevo.android.models.WorkingHourModel;
import com.melnevo.android.models.WorkingHoursModel;
import com.melnevo.android.ui.BaseViewStubFragment;
import com.melnevo.android.ui.activities.AddDataActivity;
import com.melnevo.android.ui.activities.AddWorkingHoursActivity;
import com.melnevo.android.ui.activities.AddressMapActivity;
import com.melnevo.android.ui.activities.AdminManagementActivity;
import com.melnevo.android.ui.activities.DetailScreen;
import com.melnevo.android.ui.activities.OrderSettingsActivity;
import com.melnevo.android.utils.AppConstants;
import com.melnevo.android.utils.AppSharedPreferences;
import com.melnevo.android.utils.ConvertDateTimeFormate;
import com.melnevo.android.utils.IntentKeys;
import com.melnevo.android.utils.Methods;
import com.melnevo.android.utils.MySpannable;
import com.melnevo.android.utils.OpenCustomTabsIntent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

/**
 * Implements three listener roles. The category and cuisine controller delivers the full
 * catalogues through CategoryListListener. DetailController delivers the outlet response through
 * OnGetDataListener. Every tappable view in the layout routes to the single onClick, which
 * dispatches on the view id.
 */
public class AboutFragment extends BaseViewStubFragment implements CategoryListListener, OnGetDataListener,
        View.OnClickListener {

    /**
     * Holds the fragment arguments, captured in setListener. replaceBundle writes a new outlet id
     * into this same Bundle when an "outlet_changed" broadcast arrives before ismHasInflated
     * reports true.
     */
    private Bundle bundle;
    private DetailController detailController;
    /**
     * Recreated on each getData call so keys from an earlier response never carry over. The
     * order-mode setters fill it with flags, lead times, amounts and currency_code, and sendData
     * then hands it to the host.
     */
    private Bundle outletBundle;
    /**
     * Read from the arguments in setListener and replaced by the broadcast receiver. It is the id
     * sent to AddressMapActivity and stored in the AddReviewModel built from the response.
     */
    private String outletId;
    /**
     * Raw id strings split from the response's comma-separated "category" value. setCategories
     * resolves them against the loaded catalogue.
     */
    private List<String> categoryObtainedList = new ArrayList<>();
    private List<String> cuisinesObtainedList = new ArrayList<>();

    private CustomTextView ctvAddressData, ctvTypeData, ctvCuisinesData, ctvDescriptionData, ctvEmailData,
            ctvWebsiteData, ctvWorkingHoursData, ctvPublicTransitData, ctvPaymentData,
            ctvDineInBeforeData, ctvDineInMinOrderData, ctvDineInBeforeTitle, ctvDineInMinOrderTitle,
            ctvTakeAwayBeforeData, ctvTakeAwayMinOrderData, ctvTakeAwayBeforeTitle, ctvTakeAwayMinOrderTitle,
            ctvDeliveryBeforeData, ctvDeliveryChargeData, ctvDeliveryMinOrderData,
            ctvDeliveryBeforeTitle, ctvDeliveryChargeTitle, ctvDeliveryMinOrderTitle,
            ctvReservationBeforeData, ctvReservationBeforeTitle;
    private CustomGradientBtn cbtnGetDirection;
    private ProgressBar progressBar;
    private CustomImageView ivEditAddress, ivEditType, ivEditCuisine, ivEditDescription, ivEditEmail, ivEditWebsite,
            ivEditPublicTransit, ivEditWorkingHours, ivEditPayment, ivEditDineIn, ivEditTakeAway, ivEditDelivery, ivEditReservation;
    private RelativeLayout layoutAddress, layoutType, layoutCuisines, layoutDescription, layoutEmail, layoutWebsite,
            layoutWorkingHours, layoutPublicTransit, layoutPayment,
            layoutDineIn, layoutTakeAway, layoutDelivery, layoutReservation;
    private RecyclerView rvWorkingHours;
    private RecyclerView.LayoutManager layoutManager;
    private WorkingHourAdapter workingHourAdapter;
    /**
     * Scratch row object. setWorkingHoursDetail and setUpdatedWorkingHours each assign a fresh
     * instance per day before adding it to workingHourModelList, so rows never share an instance.
     */
    private WorkingHourModel workingHourModel;
    private List<WorkingHourModel> workingHourModelList;
    /**
     * The response's raw "working_hour" map, keyed by day name. startWorkingHourActivity sends it
     * to the editor whenever no edited list is held in outletWorkingHourList.
     */
    private LinkedTreeMap workinghours;
    /**
     * Day name taken from the response's "today" field. It is compared case-insensitively with the
     * day keys to pick today's hours. setUpdatedWorkingHours fills it from the device calendar
     * only when it is null or empty.
     */
    private String today;

    /**
     * Coordinates are kept as text. String.valueOf on a key missing from the map yields "null".
     * They feed the navigation URI and the extras passed to the address editor.
     */
    private String lat, lng;
    /**
     * Set only by the "outlet_changed" receiver. The editor screens receive it as the "outlet"
     * extra, and updateOwnerOutletPref writes category and cuisine ids into it before saving it to
     * preferences.
     */
    private Outlet ownerOutlet;
    private AppSharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    /**
     * Outlet list deserialized from the "owner_outlets" preference in iniControl. It stays null if
     * deserialization throws. updateOwnerOutletPref replaces the matching outlet in it and
     * serializes the list back.
     */
    private ArrayList<Outlet> ownerOutletLists;
    /**
     * Full catalogues supplied by the controller callbacks. setCategories and setCuisines turn ids
     * into names only when these are non-null and non-empty.
     */
    private List<Category> categoryAllList;
    private List<Cuisine> cuisineAllList;
    private CategoryCuisinelistListController categoryCuisineListController;
    /**
     * Payment labels from R.array.payment. Each entry of the response's payment_type is a numeric
     * position in this array. Arrays.asList makes it a fixed-size list.
     */
    private List<String> paymentAllList = new ArrayList<>();
    /**
     * Registered in iniControl and unregistered in onDestroyView through the activity's
     * LocalBroadcastManager.
     */
    private BroadcastReceiver outletReceiver;
    /**
     * Becomes true only when the sRole argument is present and not "2" and the SCREEN_NAME
     * argument equals AdminManagementActivity's simple name. Every editing path, add label and
     * edit icon checks it.
     */
    private boolean isNotUser = false;
    /**
     * Current selections sent to AddDataActivity as the "parcel" list. They are replaced from the
     * response or from the editor's result. Every assignment in this class produces an ArrayList,
     * which the cast in startAddDataActivity relies on.
     */
    private List<Title> preSelectedCuisines = new ArrayList<>();
    private List<Title> preSelectedCategories = new ArrayList<>();
    private List<Title> preSelectedPayments = new ArrayList<>();
    /**
     * Set only from the working-hours editor's result. When it is non-empty it is sent back to
     * that editor as parcels instead of the raw workinghours map.
     */
    private List<OutletWorkingHourModel> outletWorkingHourList;
    /**
     * Built from the response's address fields in setAddress and replaced by the address editor's
     * result. It is passed back to the editor as the "parcel" extra.
     */
    private UserAddressModel userAddressModel;
    /**
     * The mode flags hold the response's text values, where "1" means the mode is on. currencyCode
     * is taken in setDineInDetail. All five are forwarded unchanged to OrderSettingsActivity.
     */
    private String currencyCode, isDineIn, isTakeAway, isDelivery, isReservation;
    private NestedScrollView nestedScrollView;
    /**
     * Only the first activity passed to onGetActivity is kept. Later calls leave it unchanged.
     */
    private FragmentActivity mFragmentActivity;
    /**
     * Sent to the host in onPause. onClick sets it to false when the navigation app is launched.
     * It is set back to true when request 801 returns without RESULT_OK.
     */
    private boolean isAnimation = true;

    @Override
    protected int setLayout() {
        // Main content layout given to BaseViewStubFragment.
        return R.layout.fragment_about;
    }

    @Override
    protected int setLayoutStubLayout() {
        // Stub layout resource given to BaseViewStubFragment alongside the content layout.
        return R.layout.common_stub;
    }

    /**
     * Runs setup that does not need views. It creates the preferences editor, restores the owner
     * outlets, starts the catalogue request with this fragment as listener, loads the payment
     * labels, and registers the outlet receiver.
     */
    @Override
    protected void iniControl() {
        sharedPreferences = new AppSharedPreferences(getActivity());
        editor = sharedPreferences.getprefsPrivate().edit();
        // The editor has no changes at this point, so this apply writes nothing.
        editor.apply();
        try {
            // If deserialization throws IOException or ClassNotFoundException, the trace is
            // printed and ownerOutletLists stays null.
            ownerOutletLists = (ArrayList<Outlet>) Outlet.deserialize(sharedPreferences.getString("owner_outlets"));
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // Results arrive later through categoryCuisineList, categoryList and cuisineList, which
        // only store the catalogues.
        categoryCuisineListController = new CategoryCuisinelistListController(getActivity(), this, 1);
        categoryCuisineListController.getData();
        // The position of each label in this array is the index that payment_type values refer to.
        // getTitleListFromPaymentList depends on that order.
        paymentAllList = Arrays.asList(getResources().getStringArray(R.array.payment));
        initBroadcastReceivers();
    }

    private void initBroadcastReceivers() {
        // Accepts only intents carrying a non-null "parcel" Outlet. If ismHasInflated reports
        // true, it switches outletId and requests fresh data at once. Otherwise it only records
        // the id in the arguments Bundle.
        outletReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if(intent!=null && intent.getParcelableExtra("parcel")!=null)
                {
                    ownerOutlet = (Outlet) intent.getParcelableExtra("parcel");
                    if (ismHasInflated()) {
                        outletId = ownerOutlet.getOutlet_id();
                        updateUi(ownerOutlet);
                    } else {
                        replaceBundle(ownerOutlet);
                    }
                }
            }
        };
        // Registered on the activity's local broadcast manager under the action "outlet_changed".
        // Only in-process senders that use the same manager reach it.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(outletReceiver,
                new IntentFilter("outlet_changed"));
    }

    /**
     * Reloads the section for the new outlet. The visible fields change only when getData receives
     * the new response.
     */
    private void updateUi(Outlet ownerOutlet) {
        callApiWithDelay(ownerOutlet.getOutlet_id());
    }

    /**
     * Writes the id under IntentKeys.OUTLET_ID in the Bundle captured by setListener, so it is
     * read from the arguments again later.
     */
    private void replaceBundle(Outlet ownerOutlet) {
        bundle.putString(IntentKeys.OUTLET_ID, ownerOutlet.getOutlet_id());
    }

    /**
     * Disables the host's ordering and image gestures before asking the controller for the
     * ABOUT_LIST data. They are enabled again only by getData, and only when a response with data
     * arrives while the fragment is visible. If detailController is still null, only the disabling
     * happens.
     */
    public void callApiWithDelay(final String outletId) {

        disableFunctions();

        if (detailController != null) {
            detailController.apiCall(outletId, IntentKeys.ABOUT_LIST);
        }
    }

    /**
     * Disables the host's order feature and image gestures together. enableFunctions undoes both.
     */
    private void disableFunctions() {
        Log.v("ds.dgi ", "DisabledFunctions");
        disableOrder();
        disableGestureImage();
    }

    /**
     * The host must be a DetailScreen. This cast, and the same cast in the other host helpers,
     * throws for any other activity. The null check skips the call when the fragment is detached.
     */
    private void disableOrder() {
        if(getActivity()!=null)
        {
            ((DetailScreen) getActivity()).disableOrder();
        }
    }

    private void disableGestureImage() {
        if(getActivity()!=null)
        {
            ((DetailScreen) getActivity()).disableGestureImage();
        }
    }

    /**
     * Binds every view from the inflated layout. setListener and the response setters dereference
     * these fields, so this must run before them.
     */
    @Override
    protected void initlayouts(View view, Bundle savedinstancestate) {

        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        progressBar.setIndeterminate(true);
        // The MULTIPLY filter tints the indeterminate drawable with the theme colour.
        progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getActivity(), R.color.ThemeColor), PorterDuff.Mode.MULTIPLY);
        nestedScrollView = (NestedScrollView) view.findViewById(R.id.layout_nestedScrollView);
        nestedScrollView.setSmoothScrollingEnabled(false);
        ctvAddressData = (CustomTextView) view.findViewById(R.id.ctvAddressData);
        cbtnGetDirection = (CustomGradientBtn) view.findViewById(R.id.cbtnDirection);
        ctvTypeData = (CustomTextView) view.findViewById(R.id.ctvTypeData);
        ctvCuisinesData = (CustomTextView) view.findViewById(R.id.ctvCuisinesData);
        ctvDescriptionData = (CustomTextView) view.findViewById(R.id.ctvDescriptionData);
        ctvEmailData = (CustomTextView) view.findViewById(R.id.ctvEmailData);
        ctvWebsiteData = (CustomTextView) view.findViewById(R.id.ctvWebsiteData);
        ctvPublicTransitData = (CustomTextView) view.findViewById(R.id.ctvPublicTransitData);
        ctvPaymentData = (CustomTextView) view.findViewById(R.id.ctvPaymentData);

        ctvDineInBeforeTitle = (CustomTextView) view.findViewById(R.id.ctvDineInBeforeTitle);
        ctvDineInBeforeData = (CustomTextView) view.findViewById(R.id.ctvDineInBeforeData);
        ctvDineInMinOrderTitle = (CustomTextView) view.findViewById(R.id.ctvDineInMinOrderTitle);
        ctvDineInMinOrderData = (CustomTextView) view.findViewById(R.id.ctvDineInMinOrderData);

        ctvTakeAwayBeforeTitle = (CustomTextView) view.findViewById(R.id.ctvTakeAwayBeforeTitle);
        ctvTakeAwayBeforeData = (CustomTextView) view.findViewById(R.id.ctvTakeAwayBeforeData);
        ctvTakeAwayMinOrderTitle = (CustomTextView) view.findViewById(R.id.ctvTakeAwayMinOrderTitle);
        ctvTakeAwayMinOrderData = (CustomTextView) view.findViewById(R.id.ctvTakeAwayMinOrderData);

        ctvDeliveryBeforeTitle = (CustomTextView) view.findViewById(R.id.ctvDeliveryBeforeTitle);
        ctvDeliveryBeforeData = (CustomTextView) view.findViewById(R.id.ctvDeliveryBeforeData);
        ctvDeliveryChargeTitle = (CustomTextView) view.findViewById(R.id.ctvDeliveryChargeTitle);
        ctvDeliveryChargeData = (CustomTextView) view.findViewById(R.id.ctvDeliveryChargeData);
        ctvDeliveryMinOrderTitle = (CustomTextView) view.findViewById(R.id.ctvDeliveryMinOrderTitle);
        ctvDeliveryMinOrderData = (CustomTextView) view.findViewById(R.id.ctvDeliveryMinOrderData);

        ctvReservationBeforeTitle = (CustomTextView) view.findViewById(R.id.ctvReservationBeforeTitle);
        ctvReservationBeforeData = (CustomTextView) view.findViewById(R.id.ctvReservationBeforeData);

        layoutAddress = (RelativeLayout) view.findViewById(R.id.layoutRelativeAddress);
        layoutType = (RelativeLayout) view.findViewById(R.id.layoutRelativeType);
        layoutCuisines = (RelativeLayout) view.findViewById(R.id.layoutRelativeCuisines);
        layoutDescription = (RelativeLayout) view.findViewById(R.id.layoutRelativeDescription);
        layoutEmail = (RelativeLayout) view.findViewById(R.id.layoutRelativeEmail);
        layoutWebsite = (RelativeLayout) view.findViewById(R.id.layoutRelativeWebsite);
        layoutPublicTransit = (RelativeLayout) view.findViewById(R.id.layoutRelativePublicTransit);
        layoutWorkingHours = (RelativeLayout) view.findViewById(R.id.layoutlinearWorkingHours);
        rvWorkingHours = (RecyclerView) view.findViewById(R.id.rvWorkingHours);
        // Placeholder manager. setWorkingHoursDetail creates a new LinearLayoutManager and
        // attaches it to the RecyclerView on each response.
        layoutManager = new LinearLayoutManager(getActivity());

        // The scroll container stays hidden until getData receives a non-null data map.
        nestedScrollView.setVisibility(View.GONE);

        ivEditAddress = (CustomImageView) view.findViewById(R.id.iv_edit_address);
        ivEditType = (CustomImageView) view.findViewById(R.id.iv_edit_type);
        ivEditCuisine = (CustomImageView) view.findViewById(R.id.iv_edit_cuisines);
        ivEditDescription = (CustomImageView) view.findViewById(R.id.iv_edit_description);
        ivEditEmail = (CustomImageView) view.findViewById(R.id.iv_edit_email);
        ivEditWebsite = (CustomImageView) view.findViewById(R.id.iv_edit_website);
        ivEditPublicTransit = (CustomImageView) view.findViewById(R.id.iv_edit_public_transit);
        ivEditPayment = (CustomImageView) view.findViewById(R.id.iv_edit_payment);
        ivEditDineIn = (CustomImageView) view.findViewById(R.id.iv_edit_dinein);
        ivEditTakeAway = (CustomImageView) view.findViewById(R.id.iv_edit_take_away);
        ivEditDelivery = (CustomImageView) view.findViewById(R.id.iv_edit_delivery);
        ivEditReservation = (CustomImageView) view.findViewById(R.id.iv_edit_reservation);
        ivEditWorkingHours = (CustomImageView) view.findViewById(R.id.iv_edit_working_hours);

        layoutDineIn = (RelativeLayout) view.findViewById(R.id.layoutRelativeDineIn);
        layoutTakeAway = (RelativeLayout) view.findViewById(R.id.layoutRelativeTakeAway);
        layoutDelivery = (RelativeLayout) view.findViewById(R.id.layoutRelativeDelivery);
        layoutReservation = (RelativeLayout) view.findViewById(R.id.layoutRelativeReservation);
    }

    /**
     * Creates the data controller and registers this fragment before the request is issued, so the
     * response reaches getData. isNotUser is computed after the request call, and the conditional
     * listeners at the end read it, so that block must stay below the role check.
     */
    @Override
    protected void setListener() {

        detailController = new DetailController(getActivity());
        detailController.setOnGetDataListener(this);

        bundle = getArguments();
        if (bundle != null) {
            if (bundle.getString(IntentKeys.OUTLET_ID) != null) {
                outletId = bundle.getString(IntentKeys.OUTLET_ID);

                if (outletId != null) {
                    // Only an outlet id present in the arguments starts a request here. Without
                    // one, nothing loads until an "outlet_changed" broadcast arrives.
                    callApiWithDelay(outletId);
                }
            }

            // Example: sRole "1" with SCREEN_NAME equal to "AdminManagementActivity" sets
            // isNotUser to true. sRole "2", a missing sRole, or any other screen name leaves it
            // false.
            if (bundle.getString(IntentKeys.sRole) != null && !bundle.getString(IntentKeys.sRole).equalsIgnoreCase("2")) {
                if (bundle.getString(IntentKeys.SCREEN_NAME) != null && bundle.getString(IntentKeys.SCREEN_NAME).equalsIgnoreCase(AdminManagementActivity.class.getSimpleName())) {
                    isNotUser = true;
                }
            }

        }

        // For non-editors, most taps attached here reach starter methods that return at once
        // because isNotUser is false. The exceptions are the directions button, and the email and
        // website views when they already show a value.
        layoutEmail.setOnClickListener(this);
        layoutWebsite.setOnClickListener(this);
        ctvAddressData.setOnClickListener(this);
        cbtnGetDirection.setOnClickListener(this);
        ctvCuisinesData.setOnClickListener(this);
        ctvDescriptionData.setOnClickListener(this);
        ctvEmailData.setOnClickListener(this);
        ctvWebsiteData.setOnClickListener(this);
        ctvPublicTransitData.setOnClickListener(this);
        ctvPaymentData.setOnClickListener(this);
        ctvDeliveryBeforeData.setOnClickListener(this);

        // Order-setting taps are attached only for editors. The delivery advance time view is
        // attached above for everyone; startOrderSettingActivity ignores it for non-editors.
        if (isNotUser) {
            layoutDineIn.setOnClickListener(this);
            ctvDineInBeforeData.setOnClickListener(this);
            ctvDineInBeforeTitle.setOnClickListener(this);
            layoutTakeAway.setOnClickListener(this);
            ctvTakeAwayBeforeData.setOnClickListener(this);
            ctvTakeAwayBeforeTitle.setOnClickListener(this);
            layoutDelivery.setOnClickListener(this);
            ctvDeliveryBeforeData.setOnClickListener(this);
            ctvDeliveryBeforeTitle.setOnClickListener(this);
            layoutReservation.setOnClickListener(this);
            ctvReservationBeforeData.setOnClickListener(this);
            ctvReservationBeforeTitle.setOnClickListener(this);
        }
    }

    /**
     * Stores the first activity reported through OnGetDataListener and ignores later ones. The log
     * line prints the hash of the stored activity beside the new one.
     */
    @Override
    public void onGetActivity(FragmentActivity fragmentActivity) {
        Log.d(" :je:_ ", "HomeScreen: AboutFragment: onGetActivity: exist: " + (mFragmentActivity != null ? mFragmentActivity.hashCode() : null) + " :onGet: " + fragmentActivity);
        if (mFragmentActivity == null) {
            mFragmentActivity = fragmentActivity;
        }
    }

    /**
     * Hides the host's home-as-up indicator through DetailScreen.setHomeAsUpIndicator(false).
     * enableBackPress restores it.
     */
    private void disableBackPress() {
        if(getActivity()!=null)
        {
            ((DetailScreen) getActivity()).setHomeAsUpIndicator(false);
        }
    }

    /**
     * Counterpart of disableFunctions. getData calls it as its last step after filling the
     * sections.
     */
    private void enableFunctions() {
        Log.v("ds.dgi ", "EnabledFunctions");
        enableOrder();
        enableGestureImage();
    }

    private void enableBackPress() {
        if(getActivity()!=null)
        {
            ((DetailScreen) getActivity()).setHomeAsUpIndicator(true);
        }
    }

    private void enableGestureImage() {
        if(getActivity()!=null)
        {
            ((DetailScreen) getActivity()).enableGestureImage();
        }
    }

    private void enableOrder() {
        if(getActivity()!=null)
        {
            ((DetailScreen) getActivity()).enableOrder();
        }
    }

    /**
     * Handles each controller response. The progress bar is hidden on every call, even when result
     * is null. A response with no data map leaves the content hidden and the host's functions
     * disabled. With data, the content is shown, but the sections are filled only while the
     * fragment is attached, visible, marked user-visible and inflated.
     */
    @Override
    public void getData(Result result, int status, String message) {

        progressBar.setVisibility(View.GONE);

        LinkedTreeMap data = null;

        // Gson gives untyped JSON objects as LinkedTreeMap, so each field below is read by its key
        // and turned into text with String.valueOf.
        if (result != null)
            data = (LinkedTreeMap) result.getData();

        outletBundle = new Bundle();

        if (data != null) {

            nestedScrollView.setVisibility(View.VISIBLE);

            if (getActivity() != null && isVisible() && getUserVisibleHint() && ismHasInflated()) {
                // Copies the country code and phone number into the host's current Outlet. A
                // missing key is stored as the text "null".
                if(getActivity() != null && getActivity() instanceof  DetailScreen && ((DetailScreen) getActivity()).getOutlet()!= null)
                {
                    ((DetailScreen) getActivity()).getOutlet().setCountryCode(String.valueOf(data.get("country_code")));
                    ((DetailScreen) getActivity()).getOutlet().setPhoneNumber(String.valueOf(data.get("phone_number")));
                }
                if(getActivity() != null && getActivity() instanceof  DetailScreen)
                {
                    ((DetailScreen) getActivity()).setLikeBookmarkButton(data);
                }
                // Each setter reads its own keys from the same map. The order matters only where
                // they share state: the order-mode setters must run after outletBundle is created
                // and before sendData, and setWorkingHoursDetail creates workingHourAdapter, which
                // setUpdatedWorkingHours needs later.
                setAddress(data);
                setCategories(data);
                setCuisines(data);
                setDescription(data);
                setEmail(data);
                setWebsiteDetail(data);
                setPublicTransitDetail(data);
                setPaymentDetail(data);

                setDineInDetail(data);
                setTakeAwayDetail(data);
                setDeliveryDetail(data);
                setReservationDetail(data);

                setWorkingHoursDetail(data);
                setGivenReviewDetail(data);
                // Runs after the order-mode setters, which put currency_code only when an amount
                // field is non-empty. This call adds it whenever the response has a currency code.
                setCurrency(outletBundle,data);
                sendData(outletBundle);
                // Reached only on the fully visible path above. The host's functions stay disabled
                // if the fragment was hidden when the response arrived.
                enableFunctions();
            }
        }
    }

    private void setCurrency(Bundle outletBundle, LinkedTreeMap data) {
        // currency_code is written only when the response carries one.
        if (outletBundle != null && data != null && data.get("currency_code") != null)
            outletBundle.putString("currency_code", String.valueOf(data.get("currency_code")));
    }

    /**
     * Passes the finished order-settings Bundle to the host through DetailScreen.setOutletData.
     * Nothing is sent when the fragment is detached.
     */
    private void sendData(Bundle outletBundle)
    {
        if(getActivity()!=null)
        {
            ((DetailScreen) getActivity()).setOutletData(outletBundle);
        }
    }

    @Override
    public void onClick(View v) {

        // Views whose ids share a case open the same screen. Each starter below does its own
        // isNotUser check, except redirectToMap, composeEmail, openWebBrowserInApp and
        // startWorkingHourActivity.
        switch (v.getId()) {
            case R.id.ctvAddressData:
            case R.id.iv_edit_address:
                startAddressActivity();
                break;
            case R.id.cbtnDirection:
                redirectToMap();
                // onPause passes this flag to the host. onActivityResult restores it to true when
                // request 801 comes back without RESULT_OK.
                isAnimation = false;
                break;
            case R.id.ctvCuisinesData:
            case R.id.iv_edit_cuisines:
                startAddDataActivity(IntentKeys.sCuisine, preSelectedCuisines, 201);
                break;
            case R.id.ctvDescriptionData:
            case R.id.iv_edit_description:
                startAddDataActivity("description", ctvDescriptionData, 206);
                break;
            case R.id.layoutRelativeEmail:
            case R.id.ctvEmailData:
                // An empty email field shows an add label containing label_add_email, either with
                // the symbol_plus prefix from setEmail or without it from onActivityResult.
                // contains matches both forms, so a tap opens the editor. Any other text is used
                // as the recipient of a compose intent.
                if (ctvEmailData.getText().toString().contains(getString(R.string.label_add_email))) {
                    startAddDataActivity(IntentKeys.EMAIL, ctvEmailData, 204);
                } else {
                    composeEmail("", getActivity(), ctvEmailData.getText().toString());
                }
                break;
            case R.id.iv_edit_email:
                startAddDataActivity(IntentKeys.EMAIL, ctvEmailData, 204);
                break;
            case R.id.layoutRelativeWebsite:
            case R.id.ctvWebsiteData:
                if (ctvWebsiteData.getText().toString().contains(getString(R.string.label_add_website))) {
                    startAddDataActivity("website", ctvWebsiteData, 205);
                } else {
                    // The shown text is expected to lack a scheme. The http string resource is
                    // prepended before the URL is opened in a custom tab.
                    openWebBrowserInApp(getResources().getString(R.string.http) + ctvWebsiteData.getText().toString());
                }
                break;
            case R.id.iv_edit_website:
                startAddDataActivity("website", ctvWebsiteData, 205);
                break;
            case R.id.ctvTypeData:
            case R.id.iv_edit_type:
                startAddDataActivity(IntentKeys.sCategory, preSelectedCategories, 202);
                break;
            case R.id.iv_edit_public_transit:
            case R.id.ctvPublicTransitData:
                startAddDataActivity("public_transit", ctvPublicTransitData, 207);
                break;
            case R.id.ctvPaymentData:
            case R.id.iv_edit_payment:
                startAddDataActivity(IntentKeys.sPayment, preSelectedPayments, 203);
                break;
            // Every dine-in, take-away, delivery and reservation view opens the one order-settings
            // screen, which edits all four modes at once.
            case R.id.layoutRelativeDineIn:
            case R.id.ctvDineInBeforeTitle:
            case R.id.ctvDineInBeforeData:
            case R.id.ctv_dine_in_title:
            case R.id.iv_edit_dinein:
            case R.id.layoutRelativeTakeAway:
            case R.id.ctvTakeAwayBeforeTitle:
            case R.id.ctvTakeAwayBeforeData:
            case R.id.ctv_take_away_title:
            case R.id.iv_edit_take_away:
            case R.id.layoutRelativeDelivery:
            case R.id.ctvDeliveryBeforeTitle:
            case R.id.ctvDeliveryBeforeData:
            case R.id.ctv_delivery_title:
            case R.id.iv_edit_delivery:
            case R.id.layoutRelativeReservation:
            case R.id.ctvReservationBeforeTitle:
            case R.id.iv_edit_reservation:
                startOrderSettingActivity();
                break;
            // Working hours open their editor for any user, because startWorkingHourActivity has
            // no isNotUser check.
            case R.id.iv_edit_working_hours:
            case R.id.ctv_add_working_hours:
            case R.id.rvWorkingHours:
                startWorkingHourActivity();
                break;
        }
    }

    /**
     * Editor launch for list-valued fields. Only editors get through. The current selection goes
     * out as "parcel", and the payment editor also receives every payment label. The request code
     * tells onActivityResult which section to redraw.
     */
    private void startAddDataActivity(String apiKey, List<Title> preSelectedCuisines, int requestCode) {
        if (isNotUser) {
            Intent intent = new Intent(getActivity(), AddDataActivity.class);
            intent.putExtra("api_key", apiKey);
            intent.putExtra("outlet", (Parcelable) ownerOutlet);
            intent.putParcelableArrayListExtra("parcel", (ArrayList<Title>) preSelectedCuisines);

            if (apiKey.equalsIgnoreCase(IntentKeys.sPayment)) {
                List<String> strings = new ArrayList<>();
                // The labels are copied into a java.util.ArrayList because the list from
                // Arrays.asList cannot be cast to ArrayList for putStringArrayListExtra.
                strings.addAll(paymentAllList);
                intent.putStringArrayListExtra("payment_all_options", (ArrayList<String>) strings);
            }
            startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Editor launch for single-text fields, editors only. The current text is sent as "string"
     * only when it lacks symbol_plus, so an add label such as symbol_plus followed by the label
     * text is never offered as an existing value.
     */
    private void startAddDataActivity(String apiKey, CustomTextView customTextView, int requestCode) {
        if (isNotUser) {
            Intent intent = new Intent(getActivity(), AddDataActivity.class);
            intent.putExtra("api_key", apiKey);
            intent.putExtra("outlet", (Parcelable) ownerOutlet);
            if (!customTextView.getText().toString().contains(getString(R.string.symbol_plus))) {
                intent.putExtra("string", customTextView.getText().toString());
            }
            startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Opens the mail composer through ACTION_SENDTO with the mailto string resource followed by
     * the recipient. onClick always passes an empty subject.
     */
    public void composeEmail(String subject, Activity activity, String recipient) {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse(getResources().getString(R.string.mailto)+recipient));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        activity.startActivity(intent);
    }

    /**
     * Delegates to OpenCustomTabsIntent so the page opens in a custom tab rather than leaving
     * through a plain view intent.
     */
    public void openWebBrowserInApp(String url) {
        OpenCustomTabsIntent.openCustomTabsIntent(getActivity(), url);
    }

    /**
     * Sends the mode flags and the text the views currently show, not the raw response values. For
     * example, after dine_in_advance_time "15" the view reads "15 " plus the minutes string, and
     * that whole text is what "dine_in_advance_time" carries.
     */
    private void startOrderSettingActivity() {
        if (!isNotUser) return;
        Intent intent = new Intent(getActivity(), OrderSettingsActivity.class);
        intent.putExtra("api_key", "order_setting");
        intent.putExtra("outlet", (Parcelable) ownerOutlet);
        intent.putExtra("currency_code", currencyCode);

        intent.putExtra("is_dine_in", isDineIn);
        intent.putExtra("is_take_away", isTakeAway);
        intent.putExtra("is_reservation", isReservation);
        intent.putExtra("is_delivery", isDelivery);

        intent.putExtra("dine_in_advance_time", ctvDineInBeforeData.getText().toString());
        intent.putExtra("dine_in_min_order_amount", ctvDineInMinOrderData.getText().toString());
        intent.putExtra("take_away_advance_time", ctvTakeAwayBeforeData.getText().toString());
        intent.putExtra("take_away_min_order_amount", ctvTakeAwayMinOrderData.getText().toString());
        intent.putExtra("delivery_advance_time", ctvDeliveryBeforeData.getText().toString());
        intent.putExtra("delivery_order_charge", ctvDeliveryChargeData.getText().toString());
        intent.putExtra("delivery_min_order_amount", ctvDeliveryMinOrderData.getText().toString());
        intent.putExtra("reservation_advance_time", ctvReservationBeforeData.getText().toString());

        startActivityForResult(intent, 208);
    }

    /**
     * Sends the edited working-hours list as parcels when one exists. Otherwise the raw response
     * map is wrapped under the key "object" and sent twice: as a Serializable LinkedHashMap and as
     * Gson JSON in "parcel_string".
     */
    private void startWorkingHourActivity() {
        Intent intent = new Intent(getActivity(), AddWorkingHoursActivity.class);
        intent.putExtra("api_key", "working_hours");
        intent.putExtra("outlet", (Parcelable) ownerOutlet);
        if (outletWorkingHourList != null && outletWorkingHourList.size()>0) {
            intent.putParcelableArrayListExtra("parcel", (ArrayList<? extends Parcelable>) outletWorkingHourList);
        } else {
            LinkedHashMap<String, LinkedTreeMap> map = new LinkedHashMap<>();
            map.put("object", workinghours);
            intent.putExtra("serialized", map);
            intent.putExtra("parcel_string", new Gson().toJson(map));
        }
        startActivityForResult(intent, 210);
    }

    /**
     * Editors only. It passes the outlet id, the current coordinates when both are non-null, and
     * the last known address model, and expects request 209 to return an updated address.
     */
    private void startAddressActivity() {
        if (isNotUser) {
            Intent intent = new Intent(getActivity(), AddressMapActivity.class);
            intent.putExtra(IntentKeys.OUTLET_ID, outletId);
            if (lat != null && lng != null) {
                intent.putExtra("lat", lat);
                intent.putExtra("lng", lng);
            }
            if (userAddressModel != null) {
                intent.putExtra("parcel", userAddressModel);
            }
            startActivityForResult(intent, 209);
        }
    }

    /**
     * Builds a navigation URI from the stored coordinates and restricts the intent to the maps app
     * package. For example, lat "12.5" and lng "77.1" give "google.navigation:q=12.5,77.1".
     * Request 801 lets onActivityResult restore the animation flag.
     */
    private void redirectToMap() {

        String strUri = "google.navigation:q="+lat+","+lng;
        Uri gmmIntentUri = Uri.parse(strUri);
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
        mapIntent.setPackage("com.google.android.apps.maps");
        startActivityForResult(mapIntent, 801);
    }

    /**
     * Only RESULT_OK results with a non-null "api_key" extra are applied, and each request code
     * also checks that api_key names the expected field before changing anything. Request 801 is
     * handled only when the result is not OK.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (data != null && data.getStringExtra("api_key") != null) {
                // Cuisines: replaces the selection and text, refreshes the section, and writes the
                // new cuisine ids into the stored owner outlet.
                if (requestCode == 201) {
                    if ((ArrayList<Title>) data.<Title>getParcelableArrayListExtra("parcel") != null) {
                        if (data.getStringExtra("api_key").trim().equalsIgnoreCase(IntentKeys.sCuisine)) {
                            ArrayList<Title> titleList = (ArrayList<Title>) data.<Title>getParcelableArrayListExtra("parcel");
                            setListValues(preSelectedCuisines, ctvCuisinesData, titleList, ivEditCuisine);
                            showHideLayout(layoutCuisines, ctvCuisinesData, getString(R.string.label_add_cuisines), ivEditCuisine);
                            updateOwnerOutletPref(IntentKeys.sCuisine, titleList);
                        }
                    }
                } else if (requestCode == 202) {
                    // Categories: same steps as cuisines, saving category ids into the owner
                    // outlet preference.
                    if ((ArrayList<Title>) data.<Title>getParcelableArrayListExtra("parcel") != null) {
                        if (data.getStringExtra("api_key").trim().equalsIgnoreCase(IntentKeys.sCategory)) {
                            ArrayList<Title> titleList = (ArrayList<Title>) data.<Title>getParcelableArrayListExtra("parcel");
                            setListValues(preSelectedCategories, ctvTypeData, titleList, ivEditType);
                            showHideLayout(layoutType, ctvTypeData, getString(R.string.label_add_category), ivEditType);
                            updateOwnerOutletPref(IntentKeys.sCategory, titleList);
                        }
                    }
                } else if (requestCode == 203) {
                    // Payments update the selection and text only. Nothing is written to
                    // preferences.
                    if ((ArrayList<Title>) data.<Title>getParcelableArrayListExtra("parcel") != null) {
                        if (data.getStringExtra("api_key").trim().equalsIgnoreCase(IntentKeys.sPayment)) {
                            setListValues(preSelectedPayments, ctvPaymentData, (ArrayList<Title>) data.<Title>getParcelableArrayListExtra("parcel"), ivEditPayment);
                            showHideLayout(layoutPayment, ctvPaymentData, getString(R.string.label_add_payment), ivEditPayment);
                        }
                    }
                } else if (requestCode == 204) {
                    if (data.getStringExtra("api_key").trim().equalsIgnoreCase(IntentKeys.EMAIL)) {
                        if (data.getStringExtra("string") != null) {
                            setStringValue(ctvEmailData, data.getStringExtra("string"), ivEditEmail);
                        }
                    }
                    // Runs even when no "string" came back, so an emptied field returns to its add
                    // label, or is hidden for non-editors.
                    showHideLayout(layoutEmail, ctvEmailData, getString(R.string.label_add_email), ivEditEmail);
                } else if (requestCode == 205) {
                    if (data.getStringExtra("api_key").trim().equalsIgnoreCase("website")) {
                        if (data.getStringExtra("string") != null) {
                            setStringValue(ctvWebsiteData, data.getStringExtra("string"), ivEditWebsite);
                            ctvWebsiteData.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray_dark_color));
                        }
                    }
                    showHideLayout(layoutWebsite, ctvWebsiteData, getString(R.string.label_add_website), ivEditWebsite);
                } else if (requestCode == 206) {
                    if (data.getStringExtra("api_key").equalsIgnoreCase("description")) {
                        if (data.getStringExtra("string") != null) {
                            setStringValue(ctvDescriptionData, data.getStringExtra("string"), ivEditDescription);
                            ctvDescriptionData.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray_dark_color));
                        }
                    }
                    showHideLayout(layoutDescription, ctvDescriptionData, getString(R.string.label_add_description), ivEditDescription);
                } else if (requestCode == 207) {
                    if (data.getStringExtra("api_key").equalsIgnoreCase("public_transit")) {
                        if (data.getStringExtra("string") != null) {
                            setStringValue(ctvPublicTransitData, data.getStringExtra("string"), ivEditPublicTransit);
                        }
                    }
                    showHideLayout(layoutPublicTransit, ctvPublicTransitData, getString(R.string.label_add_public_transit), ivEditPublicTransit);
                } else if (requestCode == 208) {
                    // Applies each of the four modes in turn. A returned flag replaces the stored
                    // one. A value of "1" shows the titles and the returned values. Otherwise
                    // editors get an add label and others see the section hidden. The branch tests
                    // the extra itself, so a flag missing from the result is treated as off.
                    if (data.getStringExtra("api_key").equalsIgnoreCase("order_setting")) {
                        if(data.hasExtra("is_dine_in")) {
                            updateBooleans(data.getStringExtra("is_dine_in"), isDineIn);
                            isDineIn = data.getStringExtra("is_dine_in");
                        }

                        // Example: is_dine_in "1" with dine_in_advance_time "20" and
                        // dine_in_min_order_amount "" shows the section after the first
                        // checkAndSet, then the second call hides it, because the last call
                        // decides the layout's visibility.
                        if (data.getStringExtra("is_dine_in") != null && data.getStringExtra("is_dine_in").equalsIgnoreCase("1")) {
                            setViewForData(layoutDineIn, new CustomTextView[]{ctvDineInBeforeTitle, ctvDineInMinOrderTitle}, new String[]{getString(R.string.order_lead_time), getString(R.string.minimum_order)}, R.color.gray_dark_color, ctvDineInBeforeTitle, ctvDineInMinOrderTitle);
                            checkAndSet(data.getStringExtra("dine_in_advance_time"), layoutDineIn, ctvDineInBeforeData, ivEditDineIn);
                            checkAndSet(data.getStringExtra("dine_in_min_order_amount"), layoutDineIn, ctvDineInMinOrderData, ivEditDineIn);
                        } else if (isNotUser) {
                            setViewForNoData(layoutDineIn, ctvDineInBeforeTitle, getString(R.string.label_add_dine_in_detail), new View[]{ctvDineInBeforeData, ctvDineInMinOrderTitle, ctvDineInMinOrderData, ivEditDineIn});
                        } else {
                            layoutDineIn.setVisibility(View.GONE);
                        }

                        if(data.hasExtra("is_take_away")) {
                            updateBooleans(data.getStringExtra("is_take_away"), isTakeAway);
                            isTakeAway = data.getStringExtra("is_take_away");
                        }

                        if (data.getStringExtra("is_take_away") != null && data.getStringExtra("is_take_away").equalsIgnoreCase("1")) {
                            setViewForData(layoutTakeAway, new CustomTextView[]{ctvTakeAwayBeforeTitle, ctvTakeAwayMinOrderTitle}, new String[]{getString(R.string.order_lead_time), getString(R.string.minimum_order)}, R.color.gray_dark_color, ctvTakeAwayBeforeTitle, ctvTakeAwayMinOrderTitle);
                            checkAndSet(data.getStringExtra("take_away_advance_time"), layoutTakeAway, ctvTakeAwayBeforeData, ivEditTakeAway);
                            checkAndSet(data.getStringExtra("take_away_min_order_amount"), layoutTakeAway, ctvTakeAwayMinOrderData, ivEditTakeAway);
                        } else if (isNotUser) {
                            setViewForNoData(layoutTakeAway, ctvTakeAwayBeforeTitle, getString(R.string.label_add_take_out_detail), new View[]{ctvTakeAwayBeforeData, ctvTakeAwayMinOrderTitle, ctvTakeAwayMinOrderData, ivEditTakeAway});
                        } else {
                            layoutTakeAway.setVisibility(View.GONE);
                        }

                        if(data.hasExtra("is_delivery")) {
                            updateBooleans(data.getStringExtra("is_delivery"), isDelivery);
                            isDelivery = data.getStringExtra("is_delivery");
                        }
                        if (data.getStringExtra("is_delivery") != null && data.getStringExtra("is_delivery").equalsIgnoreCase("1")) {
                            setViewForData(layoutDelivery, new CustomTextView[]{ctvDeliveryBeforeTitle, ctvDeliveryChargeTitle, ctvDeliveryMinOrderTitle}, new String[]{getString(R.string.order_lead_time), getString(R.string.delivery_charge), getString(R.string.minimum_order)}, R.color.gray_dark_color, ctvDeliveryBeforeTitle, ctvDeliveryChargeTitle, ctvDeliveryMinOrderTitle);
                            checkAndSet(data.getStringExtra("delivery_advance_time"), layoutDelivery, ctvDeliveryBeforeData, ivEditDelivery);
                            checkAndSet(data.getStringExtra("delivery_order_charge"), layoutDelivery, ctvDeliveryChargeData, ivEditDelivery);
                            checkAndSet(data.getStringExtra("delivery_min_order_amount"), layoutDelivery, ctvDeliveryMinOrderData, ivEditDelivery);
                        } else if (isNotUser) {
                            setViewForNoData(layoutDelivery, ctvDeliveryBeforeTitle, getString(R.string.label_add_delivery_detail), new View[]{ctvDeliveryBeforeData, ctvDeliveryChargeTitle, ctvDeliveryChargeData, ctvDeliveryMinOrderTitle, ctvDeliveryMinOrderData, ivEditDelivery});
                        } else {
                            layoutDelivery.setVisibility(View.GONE);
                        }

                        if(data.hasExtra("is_reservation")) {
                            updateBooleans(data.getStringExtra("is_reservation"), isReservation);
                            isReservation = data.getStringExtra("is_reservation");
                        }
                        if (data.getStringExtra("is_reservation") != null && data.getStringExtra("is_reservation").equalsIgnoreCase("1")) {
                            // Reservation has one title. ctvReservationBeforeData is passed among
                            // the extra views so it is made visible before its value is set.
                            setViewForData(layoutReservation, new CustomTextView[]{ctvReservationBeforeTitle}, new String[]{getString(R.string.reservation_lead_time)}, R.color.gray_dark_color, ctvReservationBeforeTitle, ctvReservationBeforeData);
                            checkAndSet(data.getStringExtra("reservation_advance_time"), layoutReservation, ctvReservationBeforeData, ivEditReservation);
                        } else if (isNotUser) {
                            setViewForNoData(layoutReservation, ctvReservationBeforeTitle, getString(R.string.label_add_reservation_detail), new View[]{ctvReservationBeforeData, ivEditReservation});
                        } else {
                            layoutReservation.setVisibility(View.GONE);
                        }
                    }
                } else if (requestCode == 210) {
                    // Applies the edited list only when it is present. setUpdatedWorkingHours also
                    // stores it for the next editor launch.
                    if (data.getStringExtra("api_key").equalsIgnoreCase("working_hours")) {
                        if ((ArrayList<OutletWorkingHourModel>)
                                data.<OutletWorkingHourModel>getParcelableArrayListExtra("parcel") != null) {
                            setUpdatedWorkingHours((ArrayList<OutletWorkingHourModel>)
                                    data.<OutletWorkingHourModel>getParcelableArrayListExtra("parcel"));
                        }
                    }
                } else if (requestCode == 209) {
                    if (data.getParcelableExtra("parcel") != null) {
                        userAddressModel = (UserAddressModel) data.getParcelableExtra("parcel");
                        setUpdatedAddress(userAddressModel);
                    }
                    if (data.getStringExtra("lat") != null) {
                        lat = data.getStringExtra("lat");
                    }
                    if (data.getStringExtra("lng") != null) {
                        lng = data.getStringExtra("lng");
                    }

                }
            }
        }
        else if(requestCode == 801)
        {
            isAnimation =true;
            if(getActivity()!=null)
            {
                ((DetailScreen) getActivity()).setAnimation(isAnimation);
            }
        }
    }

    /**
     * An empty result list leaves the previous selection and text unchanged. Otherwise the target
     * list is cleared and refilled in place, so the field keeps the same ArrayList instance. The
     * text becomes the comma-joined names and the edit icon becomes the tap target for editors.
     */
    private void setListValues(List<Title> preSelectedCuisines, CustomTextView ctvCuisinesData, List<Title> titleList, ImageView view) {
        if (titleList.size() > 0) {
            preSelectedCuisines.clear();
            preSelectedCuisines.addAll(titleList);
            ctvCuisinesData.setText(Methods.getCommaSeparatedString(titleList));
            ctvCuisinesData.setTextColor(ContextCompat.getColor(ctvCuisinesData.getContext(), R.color.gray_dark_color));
            ctvCuisinesData.setClickable(false);
            if (isNotUser) {
                view.setVisibility(View.VISIBLE);
                view.setClickable(true);
                view.setFocusable(true);
                view.setOnClickListener(this);
            } else {
                view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Text that is empty or equal to the placeholder string counts as missing. Missing values hide
     * the whole section for non-editors, and turn the text into a tappable label in placeholder
     * colour with no edit icon for editors. A present value shows the edit icon only for editors.
     */
    private void showHideLayout(ViewGroup layout, CustomTextView ctv, String label, ImageView imageView) {

        if (ctv.getText().toString().equalsIgnoreCase("") || ctv.getText().toString().equalsIgnoreCase(getString(R.string.placeholder))) {
            if (!isNotUser) {
                layout.setVisibility(View.GONE);
                ctv.setClickable(false);
            } else {
                ctv.setText(label);
                ctv.setTextColor(ContextCompat.getColor(ctv.getContext(), R.color.placeholder_header_commentlist));
                ctv.setClickable(true);
                ctv.setFocusable(true);
                ctv.setOnClickListener(this);
                imageView.setVisibility(View.GONE);
            }
        } else {
            if (isNotUser) {
                imageView.setVisibility(View.VISIBLE);
                imageView.setClickable(true);
                imageView.setFocusable(true);
                imageView.setOnClickListener(this);
            } else {
                imageView.setVisibility(View.GONE);
                ctv.setClickable(false);
            }
        }
    }

    /**
     * Precondition: ownerOutlet is set and its id appears in ownerOutletLists, matched
     * case-insensitively. The outlet's cuisine or category field becomes the comma-joined ids, and
     * the whole list is saved back under "owner_outlets". If serialization throws, only the
     * removal of the key is written.
     */
    private void updateOwnerOutletPref(String categoryOrCuisine, List<Title> titleList) {
        int currentIndex = -1;
        for (int i = 0; i < ownerOutletLists.size(); i++) {
            if (ownerOutletLists.get(i).getOutlet_id().equalsIgnoreCase(ownerOutlet.getOutlet_id())) {
                currentIndex = i;
                break;
            }
        }
        if (categoryOrCuisine.equalsIgnoreCase(IntentKeys.sCuisine)) {
            ownerOutlet.setCuisine_type(getIdsFromTitleList(categoryOrCuisine, titleList));
        } else if (categoryOrCuisine.equalsIgnoreCase(IntentKeys.sCategory)) {
            ownerOutlet.setCategory(getIdsFromTitleList(categoryOrCuisine, titleList));
        }
        ownerOutletLists.set(currentIndex, ownerOutlet);
        editor.remove("owner_outlets");
        editor.apply();
        try {
            editor.putString("owner_outlets", Outlet.serialize(ownerOutletLists));
        } catch (IOException e) {
            e.printStackTrace();
        }
        editor.apply();
    }

    /**
     * Once a value is shown, the text itself stops reacting to taps. For editors the edit icon
     * becomes the tap target, and for others the icon is hidden.
     */
    private void setStringValue(CustomTextView ctv, String value, ImageView imageView) {
        ctv.setText(value);
        ctv.setClickable(false);
        ctv.setFocusable(false);
        if (isNotUser) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setClickable(true);
            imageView.setClickable(true);
            imageView.setOnClickListener(this);
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the section and any extra views. Titles are set only when both arrays are non-empty
     * and the same length, as in the delivery call with three titles and three strings.
     * Clickability of the layout and titles follows isNotUser.
     */
    private void setViewForData(ViewGroup layout, CustomTextView[] customTextViews, String[] strings, int color,
                                View... views) {
        layout.setVisibility(View.VISIBLE);
        if (views != null && views.length > 0) {
            for (View view : views) {
                view.setVisibility(View.VISIBLE);
            }
        }
        if (customTextViews != null && strings != null) {
            if (customTextViews.length > 0 && strings.length > 0) {
                if (customTextViews.length == strings.length) {
                    for (int i = 0; i < customTextViews.length; i++) {
                        customTextViews[i].setText(strings[i]);
                        customTextViews[i].setTextColor(ContextCompat.getColor(getActivity(), color));
                        if (isNotUser) {
                            layout.setClickable(true);
                            customTextViews[i].setClickable(true);
                        } else {
                            layout.setClickable(false);
                            customTextViews[i].setClickable(false);
                        }
                    }
                }
            }
        }
    }

    /**
     * An empty or null value hides the entire shared layout. A present value shows it and its text
     * view through setStringValue. When several calls target one layout, the last call decides its
     * visibility.
     */
    private void checkAndSet(String string, ViewGroup layout, CustomTextView customTextView, ImageView imageView) {
        if (string != null && !string.isEmpty() && !string.isEmpty()) {
            layout.setVisibility(View.VISIBLE);
            customTextView.setVisibility(View.VISIBLE);
            setStringValue(customTextView, string, imageView);
        } else {
            layout.setVisibility(View.GONE);
        }
    }

    /**
     * Non-editors lose the whole section. Editors see a plus-prefixed add label in the title view,
     * and the listed value views are hidden.
     */
    private void setViewForNoData(ViewGroup viewGroup, CustomTextView ctvLabelView, String label, View[] goneViews) {
        if (!isNotUser) {
            viewGroup.setVisibility(View.GONE);
        } else if (isNotUser) {
            setAddLabel(viewGroup, ctvLabelView, label);
            setGone(goneViews);
        }
    }

    /**
     * Rebuilds the rows from the edited models. Each week name is capitalised, as in "monday" to
     * "Monday", and its ranges are joined with ",\n". Unlike setWorkingHoursDetail, the times are
     * shown as the models hold them, with no timezone conversion. Requires workingHourAdapter from
     * an earlier response.
     */
    private void setUpdatedWorkingHours(List<OutletWorkingHourModel> workingHoursList) {

        outletWorkingHourList = workingHoursList;

        workingHourModelList = new ArrayList<>();

        for (OutletWorkingHourModel workingHourModel : workingHoursList) {

            this.workingHourModel = new WorkingHourModel();
            StringBuilder stringBuilder = new StringBuilder();

            this.workingHourModel.setDay(workingHourModel.getWeekName().substring(0, 1).toUpperCase() +
                    workingHourModel.getWeekName().substring(1));

            List<WorkingHoursModel> hoursModelList = workingHourModel.getHoursModels();
            if (hoursModelList.size() > 0) {
                for (int i = 0; i < hoursModelList.size(); i++) {
                    stringBuilder.append(hoursModelList.get(i).getStart_time()).append(" ")
                            .append(getString(R.string.to)).append(" ").append(hoursModelList.get(i).getEnd_time());
                    if (i < hoursModelList.size() - 1) {
                        stringBuilder.append(",\n");
                    }
                }
            }

            this.workingHourModel.setTime(stringBuilder.toString());

            // Today's row is reported to the host as the day's full range text.
            if (workingHourModel.getWeekName().equalsIgnoreCase(today)) {
                ((DetailScreen) getActivity()).onTodayStatus(stringBuilder.toString());
            }

            workingHourModelList.add(this.workingHourModel);
        }

        workingHourAdapter.clearAll();
        // Falls back to the device's weekday name only when the response gave no "today". The
        // adapter is told the new day so it can pick today's row.
        if(today == null || today.isEmpty())
        {
            today = getDayOfWeek();
            workingHourAdapter.setToday(today);
        }
        workingHourAdapter.addAll(workingHourModelList);
    }

    /**
     * Formats the returned address as street, street2, "city - postal code" and state through
     * Methods.getCommaSeparateString. checkAndSet shows it or hides the section, then
     * showHideLayout swaps in the add label if the result is blank.
     */
    private void setUpdatedAddress(UserAddressModel model) {
        ctvAddressData.setText(Methods.getCommaSeparateString(model.getStreet(), model.getStreet2(), model.getCity() + " - " + model.getPostal_code(), model.getState()));
        checkAndSet(ctvAddressData.getText().toString(), layoutAddress, ctvAddressData, ivEditAddress);
        showHideLayout(layoutAddress, ctvAddressData, getString(R.string.label_add_address), ivEditAddress);
    }

    /**
     * Joins the chosen ids with commas and no spaces. Example: two category titles with ids "3"
     * and "7" give "3,7". An empty list gives "". A key that is neither category nor cuisine
     * appends only the separators.
     */
    public String getIdsFromTitleList(String categoryOrCuisine, List<Title> titleList) {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < titleList.size(); i++) {
            if (categoryOrCuisine.equalsIgnoreCase(IntentKeys.sCategory)) {
                stringBuilder.append(titleList.get(i).getCategoryId());
            } else if (categoryOrCuisine.equalsIgnoreCase(IntentKeys.sCuisine)) {
                stringBuilder.append(titleList.get(i).getCuisineTypeId());
            }
            if (i < titleList.size() - 1) {
                stringBuilder.append(",");
            }
        }
        return stringBuilder.toString();
    }

    /**
     * The label reads symbol_plus, a space, then the label text. It uses placeholder colour and
     * stays tappable so editors can open the editor.
     */
    private void setAddLabel(ViewGroup viewGroup, CustomTextView ctvLabelView, String label) {
        viewGroup.setVisibility(View.VISIBLE);
        ctvLabelView.setVisibility(View.VISIBLE);
        ctvLabelView.setText(String.format("%s %s", getString(R.string.symbol_plus), label));
        ctvLabelView.setTextColor(ContextCompat.getColor(getActivity(), R.color.placeholder_header_commentlist));
        ctvLabelView.setClickable(true);
    }

    private void setGone(View[] views) {
        for (View view : views) {
            view.setVisibility(View.GONE);
        }
    }

    private String getDayOfWeek() {

        Calendar calendar = Calendar.getInstance();
        // Full day name in the default locale
        return calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        if(getActivity()!=null)
        {
            ((DetailScreen) getActivity()).setAnimation(isAnimation);
        }
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in iniControl, so the receiver stops once the view is
        // destroyed.
        super.onDestroyView();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(outletReceiver);
    }

    @Override
    public void categoryCuisineList(List<Category> categoryList, List<Cuisine> cuisineList) {
        categoryList(categoryList);
        cuisineList(cuisineList);
    }

    @Override
    public void categoryList(List<Category> categoryList) {
        categoryAllList = categoryList;
    }

    @Override
    public void cuisineList(List<Cuisine> cuisineList) {
        cuisineAllList = cuisineList;
    }

    /**
     * The ids are passed to the controller as an array, and the controller's filtered list is
     * returned. The first parameter is not read.
     */
    public List<Category> getPreSetCategoryList(List<Category> allCategoryList, List<String> list) {

        List<Category> preSelectedCategoryList = new ArrayList<>();
        String[] strings = list.toArray(new String[list.size()]);
        preSelectedCategoryList = categoryCuisineListController.getFilteredCategory(strings);
        return preSelectedCategoryList;
    }

    /**
     * Each Title takes its list position as index, plus the name, category id and photo, with no
     * cuisine id and false as the last argument. An empty input gives an empty list.
     */
    public List<Title> getTitleListFromCategoryList(List<Category> filteredCategoryList) {

        List<Title> titleList = new ArrayList<>();

        if (filteredCategoryList.size() > 0) {

            for (int i = 0; i < filteredCategoryList.size(); i++) {

                Title title = new Title(i, filteredCategoryList.get(i).getName(),
                        filteredCategoryList.get(i).getCategory_id(), null,
                        filteredCategoryList.get(i).getPhoto(), false);
                titleList.add(title);
            }
        }
        return titleList;
    }

    /**
     * Same delegation as the category version: the cuisine ids go to the controller as an array,
     * and the filtered cuisines are returned.
     */
    public List<Cuisine> getPreSetCuisinesList(List<Cuisine> cuisineList, List<String> list) {

        List<Cuisine> preSelectedCuisineList = new ArrayList<>();
        String[] strings = list.toArray(new String[list.size()]);
        preSelectedCuisineList = categoryCuisineListController.getFilteredCuisines(strings);
        return preSelectedCuisineList;
    }

    /**
     * Cuisine Titles carry both the category id and the cuisine type id but no photo. Index and
     * final flag match the category version.
     */
    public List<Title> getTitleListFromCuisineList(List<Cuisine> filteredCuisineList) {

        List<Title> titleList = new ArrayList<>();

        if (filteredCuisineList.size() > 0) {

            for (int i = 0; i < filteredCuisineList.size(); i++) {
                Title title = new Title(i, filteredCuisineList.get(i).getName(),
                        filteredCuisineList.get(i).getCategory_id(),
                        filteredCuisineList.get(i).getCuisine_type_id(), null, false);
                titleList.add(title);
            }
        }
        return titleList;
    }

    /**
     * Requires a "review_data" map in the response. A non-empty map becomes an AddReviewModel for
     * the host. Gson parses JSON numbers as Double, so a rating sent as 4 becomes the string
     * "4.0".
     */
    private void setGivenReviewDetail(LinkedTreeMap data) {
        LinkedTreeMap reviewData = (LinkedTreeMap) data.get("review_data");
        AddReviewModel addReviewModel;
        if (reviewData.size() > 0) {
            addReviewModel = new AddReviewModel();
            addReviewModel.setOutletId(outletId);
            addReviewModel.setOutletRating(String.valueOf(reviewData.get("outlet_rating")));
            addReviewModel.setDescription(String.valueOf(reviewData.get("review")));
            addReviewModel.setFoodRating(String.valueOf(reviewData.get("food_rating")));
            addReviewModel.setServiceRating(String.valueOf(reviewData.get("service_rating")));
            addReviewModel.setAmbianceRating(String.valueOf(reviewData.get("ambiance_rating")));
            addReviewModel.setValueRating(String.valueOf(reviewData.get("value_rating")));
            ((DetailScreen) getActivity()).setGivenReviews(addReviewModel);
        }
    }

    /**
     * Sends the name, average rating, review count and working status to the host, then builds one
     * row per entry in AppConstants.DAYS. Each day's key must exist in "working_hour" and hold a
     * list. An empty list gives that day an empty time string.
     */
    private void setWorkingHoursDetail(LinkedTreeMap data) {

        if(getActivity()!=null)
        {
            ((DetailScreen) getActivity()).setOtherDetails(String.valueOf(data.get("name")),
                    String.valueOf(data.get("outlet_avg_rating")),
                    String.valueOf(data.get("outlet_review_count")),
                    String.valueOf(data.get("working_status")));
        }

        workingHourModelList = new ArrayList<>();
        setVisible(layoutWorkingHours, new View[]{rvWorkingHours});
        rvWorkingHours.setOnClickListener(this);
        // The response must include "today". A missing key makes toString throw.
        today = data.get("today").toString();
        workinghours = (LinkedTreeMap) data.get("working_hour");

        for (String day : AppConstants.DAYS) {

            int currentPos = 0;
            workingHourModel = new WorkingHourModel();
            workingHourModel.setDay(day.substring(0, 1).toUpperCase() + day.substring(1));

            List<LinkedTreeMap> treeMapList = (List<LinkedTreeMap>) workinghours.get(day);

            String time = "";
            // Each range is converted from UTC "HH:mm" into the outlet's timezone as "hh:mm a",
            // and ranges are joined with ", ". For today, the host is updated after every range
            // with the text built so far, so the last call carries the whole day.
            for (LinkedTreeMap treeMap : treeMapList) {
                time = time + ConvertDateTimeFormate.convertUTCToTimezone(
                        String.valueOf(treeMap.get("start_time")), "HH:mm", "hh:mm a",
                        String.valueOf(data.get("timezone"))) + " "
                        + getResources().getString(R.string.to) + " "
                        + ConvertDateTimeFormate.convertUTCToTimezone(String.valueOf(treeMap.get("end_time")),
                        "HH:mm", "hh:mm a",
                        String.valueOf(data.get("timezone")));

                if (currentPos < treeMapList.size() - 1) {
                    time = time + ", ";
                }

                if (day.equalsIgnoreCase(today)) {
                    ((DetailScreen) getActivity()).onTodayStatus(time);
                }
                currentPos++;
            }

            workingHourModel.setTime(time);

            workingHourModelList.add(workingHourModel);
        }

        setIvEdit(ivEditWorkingHours);

        // A new manager and adapter are created for every response, replacing the ones attached
        // before. workingHourAdapter is the instance setUpdatedWorkingHours later clears and
        // refills.
        layoutManager = new LinearLayoutManager(getActivity());//one column
        rvWorkingHours.setLayoutManager(layoutManager);
        workingHourAdapter = new WorkingHourAdapter(getActivity(), workingHourModelList, today);
        rvWorkingHours.setAdapter(workingHourAdapter);

        if (workingHourModelList.size() == 0) {
            setViewForNoData(layoutWorkingHours, ctvWorkingHoursData, getString(R.string.label_add_working_hours), new View[]{rvWorkingHours});
        }
    }

    /**
     * The coordinates are kept for navigation and for the address editor, along with a
     * UserAddressModel built from the same response fields. A blank or placeholder address falls
     * back to the add label, or hides the section for non-editors.
     */
    private void setAddress(LinkedTreeMap data) {
        setVisible(layoutAddress, new View[]{ctvAddressData, ivEditAddress});
        lat = String.valueOf(data.get("lat"));
        lng = String.valueOf(data.get("lng"));
        ctvAddressData.setText(getAddress(data));
        userAddressModel = new UserAddressModel(String.valueOf(data.get("street2")), null, false,
                String.valueOf(data.get("postal_code")), String.valueOf(data.get("street")),
                String.valueOf(data.get("state")), null, null,
                null, null, null,
                String.valueOf(data.get("city")),
                String.valueOf(data.get("lat")), String.valueOf(data.get("lng")));
        setIvEdit(ivEditAddress);

        if (ctvAddressData.getText().toString().trim().isEmpty() || ctvAddressData.getText().toString().trim().equalsIgnoreCase(getString(R.string.placeholder))) {
            setViewForNoData(layoutAddress, ctvAddressData, getString(R.string.label_add_address), new View[]{ivEditAddress});
        }
    }

    /**
     * Example: street "1 Main St", street2 "", city "Springfield", postal_code "12345" and state
     * "IL" give "1 Main St, Springfield 12345, IL". The blank street2 is skipped with its comma.
     * Returns "" when nothing was appended.
     */
    private String getAddress(LinkedTreeMap data) {
        StringBuilder stringBuilder = new StringBuilder();

        if (data != null) {
            stringBuilder = appendString(stringBuilder, data, "street", null, ", ");
            stringBuilder = appendString(stringBuilder, data, "street2", null, ", ");
            stringBuilder = appendString(stringBuilder, data, "city", null, null);
            stringBuilder = appendString(stringBuilder, data, "postal_code", " ", null);
            stringBuilder = appendString(stringBuilder, data, "state", ", ", null);

            if (stringBuilder.toString().length() > 0) {
                return stringBuilder.toString();
            }
        }
        return "";
    }

    /**
     * Appends the prefix, the value and the suffix only for a present, non-blank value. Otherwise
     * the builder is returned unchanged. A null builder is replaced by an empty one, so callers
     * always get a builder back.
     */
    private StringBuilder appendString(StringBuilder stringBuilder, LinkedTreeMap data, String key,
                                       String prefix, String suffix) {
        if (stringBuilder != null && data != null && key != null
                && data.get(key) != null && !String.valueOf(data.get(key)).trim().isEmpty()) {
            if (prefix != null) {
                stringBuilder.append(prefix);
            }
            stringBuilder.append(String.valueOf(data.get(key)));
            if (suffix != null) {
                stringBuilder.append(suffix);
            }
        } else if (stringBuilder != null) {
            return stringBuilder;
        } else {
            stringBuilder = new StringBuilder("");
            return stringBuilder;
        }
        return stringBuilder;
    }

    private void setCategories(LinkedTreeMap data) {
        // Example: "3,7" splits into ["3","7"]. An empty string splits into [""], which the next
        // check turns into an empty list so it is not treated as one blank id.
        categoryObtainedList = Arrays.asList(String.valueOf(data.get("category")).split(","));
        if (categoryObtainedList.size() == 1 && (categoryObtainedList.get(0).equalsIgnoreCase("") || categoryObtainedList.get(0).isEmpty())) {
            categoryObtainedList = new ArrayList<>();
        }
        // Selections are replaced only when the full category list is loaded and non-empty, and
        // cleared when the outlet has no categories; otherwise the previous preSelectedCategories
        // remain.
        if (categoryObtainedList.size() > 0 && categoryAllList != null) {
            if (categoryAllList.size() > 0) {
                preSelectedCategories = getTitleListFromCategoryList(getPreSetCategoryList(categoryAllList, categoryObtainedList));
            }
        } else if (categoryObtainedList.isEmpty()) {
            preSelectedCategories = new ArrayList<>();
            ctvTypeData.setText("");
        }
        if (preSelectedCategories.size() > 0) {
            ctvTypeData.setText(Methods.getCommaSeparatedString(preSelectedCategories));
        }
        // The label passed here already contains symbol_plus, which startAddDataActivity uses to
        // recognise that no value exists.
        showHideLayout(layoutType, ctvTypeData, String.format("%s %s", getString(R.string.symbol_plus), getString(R.string.label_add_category)), ivEditType);
    }

    private void setCuisines(LinkedTreeMap data) {
        // Same flow as setCategories. Ids are resolved only when the cuisine catalogue is loaded.
        // An empty value clears the selection and text. Otherwise the previous selection remains.
        cuisinesObtainedList = Arrays.asList(String.valueOf(data.get("cuisine_type")).split(","));
        if (cuisinesObtainedList.size() == 1 && (cuisinesObtainedList.get(0).equalsIgnoreCase("") || cuisinesObtainedList.get(0).isEmpty())) {
            cuisinesObtainedList = new ArrayList<>();
        }
        if (cuisinesObtainedList.size() > 0 && cuisineAllList != null) {
            if (cuisineAllList.size() > 0) {
                preSelectedCuisines = getTitleListFromCuisineList(getPreSetCuisinesList(cuisineAllList, cuisinesObtainedList));
            }
        } else if (cuisinesObtainedList.isEmpty()) {
            preSelectedCuisines = new ArrayList<>();
            ctvCuisinesData.setText("");
        }
        if (preSelectedCuisines.size() > 0) {
            ctvCuisinesData.setText(Methods.getCommaSeparatedString(preSelectedCuisines));
        }
        showHideLayout(layoutCuisines, ctvCuisinesData, String.format("%s %s", getString(R.string.symbol_plus), getString(R.string.label_add_cuisines)), ivEditCuisine);
    }

    private void setDescription(LinkedTreeMap data) {
        // Clearing the tag makes makeTextViewResizable store this new text as the full text.
        // Otherwise a tag from an earlier outlet would be restored on expand.
        ctvDescriptionData.setText(String.valueOf(data.get("description")));
        ctvDescriptionData.setTag(null);
        showHideLayout(layoutDescription, ctvDescriptionData, String.format("%s %s", getString(R.string.symbol_plus), getString(R.string.label_add_description)), ivEditDescription);
        // Only non-editors get the collapsed three-line view with a view-more link. Editors see
        // the full text.
        if ((layoutDescription.isShown() || layoutDescription.getVisibility() == View.VISIBLE) && !isNotUser) {
            makeTextViewResizable(ctvDescriptionData, 3, getString(R.string.view_more), true);
        }
    }

    private void setEmail(LinkedTreeMap data) {
        // The raw response value is shown first. showHideLayout then replaces an empty or
        // placeholder value with the add label.
        ctvEmailData.setText(String.valueOf(data.get("email")));
        showHideLayout(layoutEmail, ctvEmailData, String.format("%s %s", getString(R.string.symbol_plus), getString(R.string.label_add_email)), ivEditEmail);
    }

    private void setWebsiteDetail(LinkedTreeMap data) {
        ctvWebsiteData.setText(String.valueOf(data.get("website")));
        showHideLayout(layoutWebsite, ctvWebsiteData, String.format("%s %s", getString(R.string.symbol_plus), getString(R.string.label_add_website)), ivEditWebsite);
    }

    private void setPublicTransitDetail(LinkedTreeMap data) {
        ctvPublicTransitData.setText(String.valueOf(data.get("public_transit")));
        showHideLayout(layoutPublicTransit, ctvPublicTransitData, String.format("%s %s", getString(R.string.symbol_plus), getString(R.string.label_add_public_transit)), ivEditPublicTransit);
    }

    private void setPaymentDetail(LinkedTreeMap data) {
        // split always returns at least one element, so the selection is always rebuilt. Example:
        // "0,2" picks the labels at positions 0 and 2 of paymentAllList. An empty value yields one
        // entry with the cash label.
        List<String> paymentObtainedList = Arrays.asList(String.valueOf(data.get("payment_type")).split(","));
        if (paymentObtainedList.size() > 0) {
            preSelectedPayments = getTitleListFromPaymentList(paymentObtainedList);
            ctvPaymentData.setText(Methods.getCommaSeparatedString(preSelectedPayments));
        }
        showHideLayout(layoutPayment, ctvPaymentData, String.format("%s %s", getString(R.string.symbol_plus), getString(R.string.label_add_payment)), ivEditPayment);
    }

    /**
     * Maps each index string to its entry in values, joined with ", ". Example: indexes ["1","0"]
     * over values ["A","B"] gives "B, A".
     */
    private String setCommaSeparatedValues(List<String> indexes, List<String> values) {
        String commaSeparatedValues = "";
        if (indexes.size() > 0 & !String.valueOf(indexes.get(0)).equalsIgnoreCase("")) {
            for (int j = 0; j <= indexes.size() - 1; j++) {
                commaSeparatedValues = String.format("%s%s", commaSeparatedValues, values.get(Integer.parseInt(indexes.get(j))));
                if (j < indexes.size() - 1) {
                    commaSeparatedValues = commaSeparatedValues + ", ";
                }
            }
        }
        return commaSeparatedValues;
    }

    private void updateBooleans(String newValue, String oldValue) {
    }

    /**
     * Stores the flag and the currency code for the order-settings screen. When the flag is "1",
     * the lead time is shown as the value plus the minutes string, and the minimum order as
     * currency code, space, amount, for example "EUR 10". Each shown value is also copied into
     * outletBundle.
     */
    private void setDineInDetail(LinkedTreeMap data) {

        isDineIn = String.valueOf(data.get("is_dine_in"));
        outletBundle.putString("is_dine_in",String.valueOf(data.get("is_dine_in")));
        currencyCode = String.valueOf(data.get("currency_code"));
        if (String.valueOf(data.get("is_dine_in")).equalsIgnoreCase("1")) {
            setVisible(layoutDineIn, new View[]{ctvDineInBeforeData, ctvDineInMinOrderTitle, ctvDineInMinOrderData});
            if (!String.valueOf(data.get("dine_in_advance_time")).isEmpty()) {
                ctvDineInBeforeData.setText(
                        data.get("dine_in_advance_time") + " " + getResources().getString(R.string.minutes));
                outletBundle.putString("dine_in_advance_time",String.valueOf(data.get("dine_in_advance_time")));
            }
            if (!String.valueOf(data.get("dine_in_min_order_amount")).isEmpty()) {
                ctvDineInMinOrderData.setText(String.valueOf(data.get("currency_code") + " " +
                        data.get("dine_in_min_order_amount")));
                outletBundle.putString("currency_code",String.valueOf(data.get("currency_code")));
                outletBundle.putString("dine_in_min_order_amount",String.valueOf(data.get("dine_in_min_order_amount")));
            }
            setIvEdit(ivEditDineIn);
        } else {
            setViewForNoData(layoutDineIn, ctvDineInBeforeTitle, getString(R.string.label_add_dine_in_detail), new View[]{ctvDineInBeforeData, ctvDineInMinOrderTitle, ctvDineInMinOrderData, ivEditDineIn});
        }
    }

    /**
     * Same pattern as dine-in. The take-away lead time and minimum order are shown only when the
     * flag is "1" and are mirrored into outletBundle.
     */
    private void setTakeAwayDetail(LinkedTreeMap data) {

        isTakeAway = String.valueOf(data.get("is_take_away"));
        outletBundle.putString("is_take_away",String.valueOf(data.get("is_take_away")));
        if (String.valueOf(data.get("is_take_away")).equalsIgnoreCase("1")) {
            setVisible(layoutTakeAway, new View[]{ctvTakeAwayBeforeData, ctvTakeAwayMinOrderTitle, ctvTakeAwayMinOrderData});
            if (!String.valueOf(data.get("take_away_advance_time")).isEmpty()) {
                ctvTakeAwayBeforeData.setText(
                        data.get("take_away_advance_time") + " " + getResources().getString(R.string.minutes));
                outletBundle.putString("take_away_advance_time",String.valueOf(data.get("take_away_advance_time")));
            }
            if (!String.valueOf(data.get("take_away_min_order_amount")).isEmpty()) {
                ctvTakeAwayMinOrderData.setText(String.valueOf(data.get("currency_code") + " " +
                        data.get("take_away_min_order_amount")));
                outletBundle.putString("currency_code",String.valueOf(data.get("currency_code")));
                outletBundle.putString("take_away_min_order_amount",String.valueOf(data.get("take_away_min_order_amount")));
            }
            setIvEdit(ivEditTakeAway);
        } else {
            setViewForNoData(layoutTakeAway, ctvTakeAwayBeforeTitle, getString(R.string.label_add_take_out_detail), new View[]{ctvTakeAwayBeforeData, ctvTakeAwayMinOrderTitle, ctvTakeAwayMinOrderData, ivEditTakeAway});
        }
    }

    /**
     * Editors see the edit icon, which routes taps to onClick. Others have it hidden.
     */
    private void setIvEdit(ImageView ivEdit) {
        if (isNotUser) {
            ivEdit.setVisibility(View.VISIBLE);
            ivEdit.setOnClickListener(this);
        } else {
            ivEdit.setVisibility(View.GONE);
        }
    }

    /**
     * Same pattern as dine-in with three values: lead time, delivery charge and minimum order.
     * Each amount is prefixed by the currency code, and each shown value is mirrored into
     * outletBundle.
     */
    private void setDeliveryDetail(LinkedTreeMap data) {

        isDelivery = String.valueOf(data.get("is_delivery"));
        outletBundle.putString("is_delivery",String.valueOf(data.get("is_delivery")));
        if (String.valueOf(data.get("is_delivery")).equalsIgnoreCase("1")) {
            setVisible(layoutDelivery, new View[]{ctvDeliveryBeforeData, ctvDeliveryChargeTitle, ctvDeliveryChargeData, ctvDeliveryMinOrderTitle, ctvDeliveryMinOrderData});
            if (!String.valueOf(data.get("delivery_advance_time")).isEmpty()) {
                ctvDeliveryBeforeData.setText(
                        data.get("delivery_advance_time") + " " + getResources().getString(R.string.minutes));
                outletBundle.putString("delivery_advance_time",String.valueOf(data.get("delivery_advance_time")));
            }
            if (!String.valueOf(data.get("delivery_order_charge")).isEmpty()) {
                ctvDeliveryChargeData.setText(String.valueOf(data.get("currency_code") + " " +
                        data.get("delivery_order_charge")));
                outletBundle.putString("currency_code",String.valueOf(data.get("currency_code")));
                outletBundle.putString("delivery_order_charge",String.valueOf(data.get("delivery_order_charge")));
            }

            if (!String.valueOf(data.get("delivery_min_order_amount")).isEmpty()) {
                ctvDeliveryMinOrderData.setText(String.valueOf(data.get("currency_code") + " " +
                        data.get("delivery_min_order_amount")));
                outletBundle.putString("currency_code",String.valueOf(data.get("currency_code")));
                outletBundle.putString("delivery_min_order_amount",String.valueOf(data.get("delivery_min_order_amount")));
            }
            setIvEdit(ivEditDelivery);
        } else {
            setViewForNoData(layoutDelivery, ctvDeliveryBeforeTitle, getString(R.string.label_add_delivery_detail), new View[]{ctvDeliveryBeforeData, ctvDeliveryChargeTitle, ctvDeliveryChargeData, ctvDeliveryMinOrderTitle, ctvDeliveryMinOrderData, ivEditDelivery});
        }
    }

    /**
     * Shows the section and each listed child. It changes no text or clickability.
     */
    private void setVisible(ViewGroup viewGroup, View[] views) {
        viewGroup.setVisibility(View.VISIBLE);
        for (View view : views) {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Display depends on whether reservation_advance_time is empty, not on is_reservation. The
     * flag is only stored for the order-settings screen. With no lead time, editors get the add
     * label, and other users have the whole section hidden.
     */
    private void setReservationDetail(LinkedTreeMap data) {

        isReservation = String.valueOf(data.get("is_reservation"));
        if (!String.valueOf(data.get("reservation_advance_time")).isEmpty()) {
            ctvReservationBeforeTitle.setText(getString(R.string.reservation_lead_time));
            ctvReservationBeforeData.setText(String.format("%s %s", String.valueOf(data.get("reservation_advance_time")), getResources().getString(R.string.minutes)));
            setIvEdit(ivEditReservation);
            outletBundle.putString("reservation_advance_time",String.valueOf(data.get("reservation_advance_time")));
        } else if (isNotUser) {
            setViewForNoData(layoutReservation, ctvReservationBeforeTitle, getString(R.string.label_add_reservation_detail), new View[]{ctvReservationBeforeData, ivEditReservation});
        } else {
            showHideLayout(layoutReservation, ctvReservationBeforeTitle, String.format("%s %s", getString(R.string.symbol_plus), getString(R.string.label_add_reservation_detail)), ivEditReservation);
            ctvReservationBeforeData.setVisibility(View.GONE);
            layoutReservation.setVisibility(View.GONE);
        }
    }

    /**
     * Makes the first occurrence of the expand text a clickable span. A tap restores the full text
     * saved in the view's tag and calls makeTextViewResizable again: a view-more tap expands fully
     * with a view-less link, and a view-less tap collapses to three lines with a view-more link.
     */
    private SpannableStringBuilder addClickablePartTextViewResizable(final Spanned strSpanned, final TextView tv, final int maxLine, final String spanableText, final boolean viewMore) {
        String str = strSpanned.toString();
        SpannableStringBuilder ssb = new SpannableStringBuilder(strSpanned);

        if (str.contains(spanableText)) {

            ssb.setSpan(new MySpannable(getActivity(), false) {
                @Override
                public void onClick(View widget) {

                    if (viewMore) {
                        tv.setLayoutParams(tv.getLayoutParams());
                        tv.setText(tv.getTag().toString(), TextView.BufferType.SPANNABLE);
                        tv.invalidate();
                        makeTextViewResizable(tv, -1, getString(R.string.view_less), false);
                    } else {
                        tv.setLayoutParams(tv.getLayoutParams());
                        tv.setText(tv.getTag().toString(), TextView.BufferType.SPANNABLE);
                        tv.invalidate();
                        makeTextViewResizable(tv, 3, getString(R.string.view_more), true);
                    }

                }
            }, str.indexOf(spanableText), str.indexOf(spanableText) + spanableText.length(), 0);

        }
        return ssb;
    }

    /**
     * Working values shared by the layout listeners that makeTextViewResizable registers.
     */
    private int lineEndIndex;
    private String text;

    /**
     * @param tv             TextView
     * @param maxLine        integer value for max line
     * @param expandText     text to display like view more, view less
     * @param viewMore       true for view more and false for view less
     *                       Textview.makeTextViewResizable(tv, 2, "View More", true)
     */
    public void makeTextViewResizable(final TextView tv, final int maxLine, final String expandText,
                                      final boolean viewMore) {

        // The full text is saved in the tag only once, so later collapse and expand passes keep
        // the original text rather than the cut version.
        if (tv.getTag() == null) {
            tv.setTag(tv.getText());
        }
        ViewTreeObserver vto = tv.getViewTreeObserver();
        // Line positions exist only after layout, so the cut is done in a one-time global layout
        // listener that removes itself first.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {

                ViewTreeObserver obs = tv.getViewTreeObserver();
                obs.removeOnGlobalLayoutListener(this);
                // maxLine 0 cuts after the first line. Positive maxLine cuts at the end of line
                // maxLine when the text has at least that many lines. Example: maxLine 3, line
                // three ending at 120 and an expand text of length 9 keep characters 0 to 111,
                // then a space and the label.
                if (maxLine == 0) {
                    lineEndIndex = tv.getLayout().getLineEnd(0);
                    text = tv.getText().subSequence(0, lineEndIndex - expandText.length() + 1) + " " + expandText;
                    tv.setText(text);
                    tv.setMovementMethod(LinkMovementMethod.getInstance());
                    tv.setText(
                            addClickablePartTextViewResizable(Html.fromHtml(tv.getText().toString()), tv, maxLine,
                                    expandText,
                                    viewMore), TextView.BufferType.SPANNABLE);
                } else if (maxLine > 0 && tv.getLineCount() >= maxLine) {
                    lineEndIndex = tv.getLayout().getLineEnd(maxLine - 1);
                    text = tv.getText().subSequence(0, lineEndIndex - expandText.length() + 1) + " " + expandText;
                    tv.setText(text);
                    tv.setMovementMethod(LinkMovementMethod.getInstance());
                    // From API 24 the two-argument fromHtml is used with flags 0, which is
                    // FROM_HTML_MODE_LEGACY. Both paths parse the text as HTML before the span is
                    // added.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        tv.setText(
                                addClickablePartTextViewResizable(Html.fromHtml(tv.getText().toString(), 0), tv, maxLine,
                                        expandText,
                                        viewMore), TextView.BufferType.SPANNABLE);
                    }else {
                        tv.setText(
                                addClickablePartTextViewResizable(Html.fromHtml(tv.getText().toString()), tv, maxLine,
                                        expandText,
                                        viewMore), TextView.BufferType.SPANNABLE);
                    }
                } else {
                    // Otherwise, as with maxLine -1 in the expanded state, the whole laid-out text
                    // is kept and the label is appended after a space.
                    lineEndIndex = tv.getLayout().getLineEnd(tv.getLayout().getLineCount() - 1);
                    text = tv.getText().subSequence(0, lineEndIndex) + " " + expandText;
                    tv.setText(text);
                    tv.setMovementMethod(LinkMovementMethod.getInstance());
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        tv.setText(
                                addClickablePartTextViewResizable(Html.fromHtml(tv.getText().toString(), 0), tv, lineEndIndex,
                                        expandText,
                                        viewMore), TextView.BufferType.SPANNABLE);
                    }else {
                        tv.setText(
                                addClickablePartTextViewResizable(Html.fromHtml(tv.getText().toString()), tv, lineEndIndex,
                                        expandText,
                                        viewMore), TextView.BufferType.SPANNABLE);
                    }
                }
            }
        });
    }

    /**
     * Colours everything from the first colon to the end with ThemeRed, colon included. Example:
     * "Open: 9 AM" colours ": 9 AM". Text without a colon gets a zero-length span and stays
     * uncoloured.
     */
    public SpannableStringBuilder setStyledString(String string) {
        SpannableStringBuilder sb;
        sb = new SpannableStringBuilder(string);
        String[] spiltArray = string.split(":");
        ForegroundColorSpan fcsGray = new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.ThemeRed));
        sb.setSpan(fcsGray, spiltArray[0].length(), string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sb;
    }

    /**
     * Each non-empty entry must be a numeric position within paymentAllList. Otherwise parseInt or
     * get throws. An empty entry becomes the cash label. Each Title takes its list position as
     * index, with no ids or photo.
     */
    public List<Title> getTitleListFromPaymentList(List<String> paymentObtainedList) {

        List<Title> paymentTitleList = new ArrayList<>();
        Title title;
        if (paymentObtainedList.size() > 0) {

            for (int i = 0; i < paymentObtainedList.size(); i++) {
                if (!paymentObtainedList.get(i).isEmpty()) {
                    title = new Title(i, paymentAllList.get(Integer.parseInt(paymentObtainedList.get(i))),
                            null, null, null, false);
                } else {
                    title = new Title(i, getString(R.string.cash),
                            null, null, null, false);
                }
                paymentTitleList.add(title);
            }
        }
        return paymentTitleList;
    }
}

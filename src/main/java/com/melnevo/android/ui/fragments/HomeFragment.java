/*
 * Drives the home screen: a horizontal category strip, a paged outlet list, a location drop-down
 * in the header, and a sliding bottom panel of the user's current orders. Startup runs
 * askLocationPermission, then checkServices, then startLocationUpdate, then reverse geocoding in
 * setAddressList, then forward geocoding in setDropDownLocationText; the result is stored in
 * mLat/mLng and starts an outlet load through resetOutlets. A finished category fetch also calls
 * resetOutlets. A place picked in PlaceListSheet comes back through onEventCallback and re-enters
 * setDropDownLocationText. All outlet pages and current-order results come back through list(),
 * which tells them apart by the response intent; isLoadMore and locationUpdatead carry paging and
 * reset state between list() and loadNextItems().
 */
package com.melnevo.android.ui.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.RectangularBounds;
import com.google.android.material.appbar.AppBarLayout;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.melnevo.android.R;
import com.melnevo.android.controllers.CategoryCuisinelistListController;
import com.melnevo.android.controllers.CurrentOrderController;
import com.melnevo.android.controllers.OutletControllers.OutletListController;
import com.melnevo.android.controllers.interfaces.Callbacks;
import com.melnevo.android.controllers.interfaces.CategoryListListener;
import com.melnevo.android.controllers.interfaces.FragmentLifecycle;
import com.melnevo.android.controllers.interfaces.OnResponseListener;
import com.melnevo.android.customadapters.CurrentOrderAdapter;
import com.melnevo.android.customadapters.HomeCategoryListAdapter;
import com.melnevo.android.customadapters.LoadMoreAdapter;
import com.melnevo.android.customadapters.OutletListAdapter;
import com.melnevo.android.customdialogs.FilterDialog;
import com.melnevo.android.customdialogs.PlaceListSheet;
import com.melnevo.android.customviews.CustomImageView;
import com.melnevo.android.customviews.CustomLineTextView;
import com.melnevo.android.customviews.CustomTextView;
import com.melnevo.android.customviews.MaxHeightLinearLayout;
import com.melnevo.android.models.Category;
import com.melnevo.android.models.Cuisine;
import com.melnevo.android.models.CurrentOrder;
import com.melnevo.android.models.LocationModel;
import com.melnevo.android.typefacehandler.TypeFaceInstance;
import com.melnevo.android.ui.BaseViewStubFragment;
import com.melnevo.android.utils.AppSharedPreferences;
import com.melnevo.android.utils.CustomToastMessage;
import com.melnevo.android.utils.IntentKeys;
import com.melnevo.android.utils.KeyboardUtils;
import com.melnevo.android.utils.LocationUtils;
import com.melnevo.android.utils.Methods;
import com.melnevo.android.utils.IsNetworkAvailable;
import com.melnevo.android.utils.ScreenUtils;
import com.melnevo.android.utils.SnapToBlock;
import com.melnevo.android.utils.Utils;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.ankit.gpslibrary.MyTracker;

public class HomeFragment extends BaseViewStubFragment implements View.OnClickListener, CategoryListListener, OnResponseListener,
        LoadMoreAdapter.LoaderCallbacks, FragmentLifecycle, Callbacks.OnEventListener {
    private RecyclerView rcvCategory, rvVertical, rvCurrentOrders;
    private HomeCategoryListAdapter homecategorylistadapter;
    private OutletListController outletlistcontroller;
    private CategoryCuisinelistListController categoryListController;
    private OutletListAdapter outletListAdapter;
    private CustomTextView tvNodataFound, ctvDropDownTitle;
    private CustomLineTextView tvDiscover;
    private CustomImageView ivRight, civDropDown, civExpand;
    /**
     * Screen width in pixels, read from the default display in iniControl and passed to
     * HomeCategoryListAdapter when it is built in setListener.
     */
    private int width;
    private FilterDialog filterDialog;
    private SlidingUpPanelLayout slidingUpPanelLayout;

    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;

    /**
     * Search bounds handed to each new PlaceListSheet. They start as this fixed rectangle and are
     * replaced in setCurrentLocation by bounds built around the device location.
     */
    private RectangularBounds mBounds = RectangularBounds.newInstance(new LatLng(23.63936, 68.14712), new LatLng(28.20453, 97.34466));

    /**
     * locationUpdatead is set when a new coordinate is resolved, so the next outlet result in
     * list() clears old rows and resets paging to page 1. isLoadMore is true only while the last
     * page returned at least 20 items, and loadNextItems checks it before fetching more.
     */
    private boolean locationUpdatead = false, isLoadMore = false;
    /**
     * Coordinates as strings, empty until setDropDownLocationText geocodes a place. They are sent
     * with every outlet request and passed to the filter dialog.
     */
    private String mLat = "", mLng = "";

    // GPS flag for checking enabled GPS or not
    private boolean isGPSEnabled = false;

    // Network flag for GPS checking enabled network or not
    private boolean isNetworkEnabled = false;

    /**
     * Assigned in checkServices. onActivityResult reuses it, which works because the settings
     * screen is opened only from the dialog that checkServices shows.
     */
    private LocationManager locationManager;

    /**
     * Request code for the location settings screen, matched in onActivityResult.
     */
    private static final int REQUEST_CHECK_SETTING = 10001;
    /**
     * Compared with the result code. 0 equals Activity.RESULT_CANCELED, which is the result an
     * activity reports when it finishes without setting one, as the location settings screen
     * typically does.
     */
    private static final int SETTINGS = 0;
    private View rootView, dragView, layoutPlace;
    private int x;
    private CurrentOrderController currentOrderController;
    private CurrentOrderAdapter currentOrderAdapter;
    private FragmentActivity mFragmentActivity;
    private PlaceListSheet placeListSheet;
    private Location mCurrentLocation;

    @Override
    protected int setLayout() {
        return R.layout.frag_home_co;
    }

    @Override
    protected int setLayoutStubLayout() {
        return R.layout.common_stub;
    }

    /**
     * Resolves the host activity, measures the screen and creates the controllers. The activity
     * comes straight from getActivity() when it is attached; otherwise getAvailableActivity is
     * asked to hand it over later through a callback.
     */
    @Override
    protected void iniControl() {
        Log.d(" :je:_ ", "HomeScreen: HomeFragment: iniControl: listener: "+mFragmentActivity);
        Log.d(" :je:_ ", "HomeScreen: HomeFragment: iniControl: getAct: "+getActivity());
        if (getActivity() != null) {
            Log.d(" :je:_ ", "HomeScreen: HomeFragment: iniControl: getAct is not null");
            mFragmentActivity = getActivity();
        }else{
            getAvailableActivity(new Callbacks.OnActivityEnabledListener() {
                @Override
                public void onActivityEnabled(FragmentActivity listener) {
                    Log.d(" :je:_ ", "HomeScreen: HomeFragment: onActivityEnabled: getAct is null: getAct from listener: "+listener);
                    mFragmentActivity = listener;
                }
            });
        }
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        width = size.x;
        outletlistcontroller = new OutletListController(getActivity(), this);
        // Starts with an empty category id, so the first tap on any category with a non-empty id
        // passes the "already selected" check in setListener.
        outletlistcontroller.setCategory_id("");
        categoryListController = new CategoryCuisinelistListController(getActivity(), this, 3);
        if (currentOrderController==null) {
            // One-element array so the anonymous callback below can assign into it. Java lambdas
            // and inner classes cannot reassign captured local variables.
            Activity mActivity[] = {getActivity()};
            if (mActivity[0] == null) {
                getAvailableActivity(new Callbacks.OnActivityEnabledListener() {
                    @Override
                    public void onActivityEnabled(FragmentActivity listener) {
                        mActivity[0] = listener;
                    }
                });
            }
            Log.d(" :je:_ ", "HomeFragment: iniControl: force act: " + mActivity[0] + " :reg act: " + getActivity());
            currentOrderController = new CurrentOrderController(mActivity[0], this);
        }
        sharedPreferences = AppSharedPreferences.getSharedPref(getActivity());
        editor = AppSharedPreferences.getEditor(getActivity());
    }


    /**
     * Finds the views and configures each list and the panel. Order matters: setDragView calls
     * noCurrentOrders, which touches rvVertical, civExpand, slidingUpPanelLayout and
     * rvCurrentOrders, so those must be found first. askLocationPermission runs last and starts
     * the location chain that eventually loads outlets.
     */
    @Override
    protected void initlayouts(View view, Bundle savedInstanceState) {
        rootView = view.findViewById(R.id.root_view);
        ctvDropDownTitle = (CustomTextView) view.findViewById(R.id.ctv_drop_down_title);
        ctvDropDownTitle.setVisibility(View.VISIBLE);
        // Placeholder text that stays if permission, GPS or geocoding fails. setAddressList
        // overwrites it and makes the hidden subtitle visible.
        ctvDropDownTitle.setText(getString(R.string.label_select_location));
        ctvDropDownSubtitle = (CustomTextView) view.findViewById(R.id.ctv_drop_down_subtitle);
        ctvDropDownSubtitle.setVisibility(View.GONE);
        civDropDown = (CustomImageView) view.findViewById(R.id.civ_drop_down);
        civDropDown.setVisibility(View.VISIBLE);
        rcvCategory = (RecyclerView) view.findViewById(R.id.rcvCategory);
        tvDiscover = (CustomLineTextView) view.findViewById(R.id.tvDiscover);
        rvVertical = (RecyclerView) view.findViewById(R.id.rvVertical);
        rvCurrentOrders = (RecyclerView) view.findViewById(R.id.rv_current_orders);
        ivRight = (CustomImageView) view.findViewById(R.id.ivRight);
        view.findViewById(R.id.ivLeft).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.ctvTitle)).setVisibility(View.GONE);
        ivRight.setImageDrawable(Methods.getDrawable(getActivity(), R.drawable.search));
        ivRight.setVisibility(View.VISIBLE);
        tvNodataFound = (CustomTextView) view.findViewById(R.id.tvNodataFound);
        tvNodataFound.setVisibility(View.GONE);
        civExpand = (CustomImageView) view.findViewById(R.id.civ_expand);
        setSlidingPanelLayout(view);
        layoutPlace = view.findViewById(R.id.layout_place);
        setRvCategory(rcvCategory);
        setRvOutletList(rvVertical);
        setRvCurrentOrders(rvCurrentOrders);
        Methods.disableAppBarDrag((AppBarLayout) view.findViewById(R.id.appbar_layout));
        setDragView(view);
        askLocationPermission();
    }

    /**
     * Builds the adapters and wires the listeners. It uses views found in initlayouts, so it must
     * run after it. The category click handler reads the tapped position from the view tag and
     * does nothing when that category's id already matches the controller's, compared ignoring
     * case.
     */
    @Override
    protected void setListener() {
        homecategorylistadapter = new HomeCategoryListAdapter(getContext(), width, null, new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (!outletlistcontroller.getCategory_id().equalsIgnoreCase(homecategorylistadapter.getList().get((Integer) v.getTag()).getCategory_id())) {
                    tvDiscover.setText(homecategorylistadapter.getList().get((Integer) v.getTag()).getName());
                    homecategorylistadapter.updatedSelectedPostion((Integer) v.getTag());
                    // Loading rows first: offline, the stored list comes back before refresh returns.
                    outletListAdapter.setViewTypeskeletonLoading();
                    outletlistcontroller.refreshListByCategory(mLat, mLng, homecategorylistadapter.getList().get((Integer) v.getTag()).getCategory_id());
                    tvNodataFound.setVisibility(View.GONE);
                }
            }
        });
        rcvCategory.setAdapter(homecategorylistadapter);
        // Clears any existing fling listener before SnapToBlock is attached to the category strip.
        rcvCategory.setOnFlingListener(null);
        new SnapToBlock(4).attachToRecyclerView(rcvCategory);

        outletListAdapter = new OutletListAdapter(getActivity(), getActivity().getClass().getSimpleName(), false);
        rvVertical.setAdapter(outletListAdapter);
        outletListAdapter.setCallbacks(this);
        outletListAdapter.setLoadingOffset(5);
        // The list stays invisible until the posted runnable runs on the UI thread, after the
        // current message, including the layout pass already queued, has been handled.
        rvVertical.setVisibility(View.INVISIBLE);
        rvVertical.post(new Runnable() {
            @Override
            public void run() {
                rvVertical.setVisibility(View.VISIBLE);
            }
        });

        ivRight.setOnClickListener(this);
        // Starts the category fetch. Its result arrives in categoryList, which then loads outlets.
        categoryListController.getData();
        ctvDropDownTitle.setOnClickListener(this);
        ctvDropDownSubtitle.setOnClickListener(this);
        civDropDown.setOnClickListener(this);
        civExpand.setOnClickListener(this);
        layoutPlace.setOnClickListener(this);
    }
    @Override
    public void onGetActivity(FragmentActivity getAct) {
        Log.d(" :je:_ ", "HomeScreen: HomeFragment: onGetActivity: exist: "+(mFragmentActivity != null ? mFragmentActivity.hashCode() : null)+ " :onGet: "+getAct);
        if (mFragmentActivity==null){
            this.mFragmentActivity =getAct;
        }
    }
    private CustomTextView ctvDropDownSubtitle;

    /**
     * Sets the collapsed panel height to 88 dp. The expand arrow turns by slideOffset × 180
     * degrees, so a half-open panel (offset 0.5) turns it 90 degrees and a fully open one turns it
     * 180 degrees.
     */
    private void setSlidingPanelLayout(View view) {
        slidingUpPanelLayout = (SlidingUpPanelLayout) view.findViewById(R.id.panel_layout);
        slidingUpPanelLayout.setPanelHeight(Methods.getIntFromDp(getActivity(), 88.0f));
        slidingUpPanelLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                civExpand.setRotation(slideOffset * 180);
            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {

            }
        });
    }


    private void setRvCategory(RecyclerView rvCategory) {
        rvCategory.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
    }

    private void setRvOutletList(RecyclerView rvVertical) {
        rvVertical.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        // While a finger is on the outlet list, the sliding panel is disabled so vertical
        // scrolling does not drag the panel. It is re-enabled on ACTION_UP. Returning false lets
        // the RecyclerView still handle the event and scroll.
        rvVertical.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                slidingUpPanelLayout.setEnabled(false);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    slidingUpPanelLayout.setEnabled(true);
                }
                return false;
            }
        });
    }

    /**
     * Starts with an empty list; list() fills it with addData once a current-orders result
     * arrives.
     */
    private void setRvCurrentOrders(RecyclerView rvOrders) {
        rvOrders.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        currentOrderAdapter = new CurrentOrderAdapter(getActivity(), new ArrayList<CurrentOrder>());
        rvOrders.setAdapter(currentOrderAdapter);
    }

    /**
     * Caps the sheet height, hides the sheet, then requests current orders. The order lets a
     * successful result from that request show the sheet again through showCurrentOrderUi.
     */
    private void setDragView(View view) {
        Log.d(" :je:_ ", "HomeFragment: setDragView: ");
        dragView = view.findViewById(R.id.drag_view);
        setViewTreeObserver(tvDiscover);
        setSheetMaxHeight();
        noCurrentOrders();
        getCurrentOrders();
    }

    /**
     * The listener removes itself on its first global layout callback. The removal uses
     * removeOnGlobalLayoutListener, which exists from API 16, hence the version check.
     */
    private void setViewTreeObserver(final View viewToObserve) {
        viewToObserve.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    viewToObserve.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }

    /**
     * Passes 0.3 × the screen height from ScreenUtils as the sheet's maximum; for example, 2000
     * gives 600.
     */
    private void setSheetMaxHeight() {
        ((MaxHeightLinearLayout) dragView).setMaxHeightDp((int) (0.3 * ScreenUtils.getScreenHeight(getActivity())));
    }

    /**
     * Collapses the orders UI to nothing: transparent and zero alpha, no shadow, no expand arrow,
     * and the list gone. The outlet list gets bottom padding of 15% of the screen height (2000
     * gives 300), so its last rows can scroll clear of the panel area.
     */
    private void noCurrentOrders() {
        rvVertical.setPadding(0, 0, 0, (int) (0.15 * ScreenUtils.getScreenHeight(getActivity())));
        dragView.setAlpha(0);
        dragView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.transparent));
        civExpand.setVisibility(View.GONE);
        slidingUpPanelLayout.setShadowHeight(0);
        rvCurrentOrders.setVisibility(View.GONE);
    }

    /**
     * Creates the preferences and controller if they are still null, since this also runs from
     * onResumeFragment. Only a stored is_login flag of true triggers the API call, whose result
     * list() recognises by its current_orders api_key. Otherwise the sheet stays hidden.
     */
    private void getCurrentOrders() {
        if (sharedPreferences == null) sharedPreferences = AppSharedPreferences.getSharedPref(getActivity());
        if (currentOrderController == null) currentOrderController = new CurrentOrderController(getActivity(), this);
        if (sharedPreferences.getBoolean("is_login", false)) {
            currentOrderController.apiCall();
        } else {
            noCurrentOrders();
        }
    }

    /**
     * Requests fine and coarse location through TedPermission. When granted, it moves on to
     * checkServices. When denied, it only logs, so the title keeps its placeholder and no outlets
     * load from here. PlaceListSheet's current-location action calls this again to rerun the
     * chain.
     */
    private void askLocationPermission() {
        PermissionListener permissionlistener = new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                checkServices();
            }

            @Override
            public void onPermissionDenied(List<String> deniedPermissions) {
                Log.d("HomeFragment", "onPermissionDenied: ");
            }

        };

        TedPermission.with(getActivity())
                .setPermissionListener(permissionlistener)
                .setDeniedMessage(getString(R.string.msg_permission_location))
                .setPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                .check();
    }

    /**
     * Both the GPS provider and network connectivity are required before a location is read.
     * Missing GPS shows the settings dialog, and missing network shows a red toast. Either way the
     * chain stops here until onActivityResult rechecks both after the settings screen.
     */
    private void checkServices() {
        locationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);

        // getting GPS status
        isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        // getting network status
        isNetworkEnabled = IsNetworkAvailable.isNetworkAvailable(getContext());

        if (!isGPSEnabled) {
            showAlertDialog();
        }
        if (!isNetworkEnabled) {
            CustomToastMessage.animRedTextMethod(getActivity(), getString(R.string.error_msg_no_internet));
        }

        if (isGPSEnabled && isNetworkEnabled) startLocationUpdate();
    }

    /**
     * The positive button opens the system location settings. Cancelling just closes the dialog,
     * leaving the location unresolved.
     */
    private void showAlertDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());
        alertDialogBuilder.setTitle(getString(R.string.label_device_location_off));
        alertDialogBuilder.setMessage(getString(R.string.label_switch_on_location_to_show));

        alertDialogBuilder.setPositiveButton(getString(R.string.label_enable_location), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                openLocationSettings();
            }
        });

        alertDialogBuilder.setNegativeButton(getString(R.string.label_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alertDialogBuilder.show();
    }

    private void openLocationSettings() {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // Started from the fragment, so the return comes back to onActivityResult below.
        startActivityForResult(intent, REQUEST_CHECK_SETTING);
    }

    /**
     * Rechecks GPS and network only for the settings request and result code 0. Location is read
     * only if both are now on; otherwise nothing further happens.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CHECK_SETTING:
                switch (resultCode) {
                    case SETTINGS:
                        // getting GPS status
                        isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                        // getting network status
                        isNetworkEnabled = IsNetworkAvailable.isNetworkAvailable(getContext());

                        if (isGPSEnabled && isNetworkEnabled) startLocationUpdate();
                        break;
                }
                break;
        }
    }

    /**
     * One-shot read from MyTracker with no continuing updates registered here. A null location
     * ends the chain without changing the header.
     */
    private void startLocationUpdate() {
        MyTracker tracker = new MyTracker(getContext());
        mCurrentLocation = tracker.getLocation();
        if (mCurrentLocation != null)
            setCurrentLocation();
    }

    /**
     * Replaces the place-search bounds with a rectangle from the current point to a second point
     * that Utils.getComputeOffset derives from it. It then reverse-geocodes the point into
     * addresses.
     */
    private void setCurrentLocation() {
        if (mCurrentLocation != null) {
            LatLng latLng = new LatLng(mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude());
            mBounds = RectangularBounds.newInstance(latLng, Utils.getComputeOffset(latLng, 225, 45));
            setAddressList(LocationUtils.getAddress(getActivity(), latLng));
        }
    }

    private void setAddressList(List<Address> addressList) {
        if (addressList != null && addressList.size() > 0) {
            Log.d("je.homeFrag: ", "setAddressList : Entered");
            setDropDownLocationVisible();
            ctvDropDownTitle.setText(addressList.get(0).getThoroughfare());
            if (ctvDropDownTitle.getText().toString().isEmpty())
                ctvDropDownTitle.setText(addressList.get(0).getSubLocality());
            if (ctvDropDownTitle.getText().toString().isEmpty())
                ctvDropDownTitle.setText(addressList.get(0).getLocality());
            if (ctvDropDownTitle.getText().toString().isEmpty())
                ctvDropDownTitle.setText(addressList.get(0).getAddressLine(0));

            ctvDropDownSubtitle.setText(addressList.get(0).getAddressLine(0));

            Log.d("DiscoverFragment", "setAddressList: " + addressList.get(0).getThoroughfare());
            Log.d("DiscoverFragment", "setAddressList: " + addressList.get(0).getAddressLine(0));
            setDropDownLocationText(ctvDropDownTitle.getText().toString(), ctvDropDownSubtitle.getText().toString());
        }
    }

    private void setDropDownLocationVisible() {
        ctvDropDownTitle.setVisibility(View.VISIBLE);
        ctvDropDownSubtitle.setVisibility(View.VISIBLE);
    }

    /**
     * Forward-geocodes "area,address" (for example "Main St" and "Main St, City" become "Main
     * St,Main St, City") to get the coordinates for outlet requests. Only a non-null result
     * updates mLat/mLng, sets locationUpdatead and reloads outlets. Otherwise the header text
     * changes but outlets keep the old coordinates.
     */
    private void setDropDownLocationText(String area, String address) {
        Log.d("DiscoverFragment", "setDropDownLocationText:  " + area);
        Log.d("DiscoverFragment", "setDropDownLocationText: " + address);
        ctvDropDownTitle.setText(area);
        ctvDropDownSubtitle.setText(address);
        LatLng latLng = Utils.getLatLngFromAddress(getContext(), area + ',' + address);
        if (latLng != null) {
            locationUpdatead = true;
            mLat = String.valueOf(latLng.latitude);
            mLng = String.valueOf(latLng.longitude);
            resetOutlets();
        }

    }

    /**
     * Requests outlets for the current coordinates with every filter argument empty. The rows
     * arrive in list().
     */
    private void resetOutlets() {
        tvNodataFound.setVisibility(View.GONE);
        Log.d("je.homeFrag: ", "resetOutlets: calling outlet list api on update data");
        outletlistcontroller.getData(mLat, mLng, "", "", "", null);
    }

    /**
     * Passes page 1 with a null list to the adapter, stops further paging, and shows a two-part
     * message: a bold heading in the theme colour at size 1, over regular gray body text at 0.7.
     */
    @Override
    public void noDataFound() {
        isLoadMore = false;
        outletListAdapter.addAll(1, null);
        tvNodataFound.setVisibility(View.VISIBLE);
        tvNodataFound.setText(Methods.getFormattedString(getString(R.string.label_msg_no_outlet_found_heading) + "\n", getString(R.string.msg_no_outlet_found),
                TypeFaceInstance.getBoldFont(tvNodataFound.getContext()), TypeFaceInstance.getRegularFont(tvNodataFound.getContext()),
                ContextCompat.getColor(tvNodataFound.getContext(), R.color.ThemeColor),
                ContextCompat.getColor(tvNodataFound.getContext(), R.color.gray_dark_color), 1f, 0.7f));
    }

    /**
     * Same paging stop and adapter call as noDataFound, but the no-outlet message is hidden.
     */
    @Override
    public void noSearchResultFound() {
        isLoadMore = false;
        outletListAdapter.addAll(1, null);
        tvNodataFound.setVisibility(View.GONE);
    }

    /**
     * A non-null response is handled only when its api_key extra is current_orders; an empty
     * orders list hides the sheet. A null response is an outlet page, with apiKey as the page
     * number. In either case, categories are requested again if the strip is still empty, so a
     * failed category fetch is retried after each result.
     */
    @Override
    public void list(List list, int apiKey, Intent response) {
        Log.d(" :je:_ ", "HomeFragment: list: ");
        if (response != null) {
            if (response.hasExtra("api_key") && response.getStringExtra("api_key").equalsIgnoreCase("current_orders")) {
                if (list != null && list.size() > 0) {
                    showCurrentOrderUi(list);
                    currentOrderAdapter.addData(list);
                } else {
                    noCurrentOrders();
                }
            }
        } else {
            // Old rows are cleared on page 1, or after a location change even on a later page
            // number. After a location change the controller's page counter also goes back to 1,
            // so later pages continue from the new location.
            if (apiKey == 1 || locationUpdatead) {
                Log.d("je.homeFrag: ", "list: cleared data for outlet list by page 1");
                outletListAdapter.clearData();
                if (locationUpdatead)        // Reset paging after a location change
                    outletlistcontroller.setPageNumber(1);
                locationUpdatead = false;
            }
            Log.d("je.homeFrag: ", "list: adding all outlet list data for page: "+apiKey);
            outletListAdapter.addAll(apiKey, list);
            // A full page of at least 20 allows another load; for example, 20 rows sets true and
            // 13 rows sets false.
            isLoadMore = list.size() >= 20;
        }

        if (!hasCategories()) {
            recallCategories();
        }
    }

    /**
     * Shows the sheet with shadow and expand arrow. With exactly one order, the arrow is hidden,
     * the panel height becomes 10% of the screen height (2000 gives 200), and panel touch is
     * turned off so the single row cannot be dragged.
     */
    private void showCurrentOrderUi(List<CurrentOrder> list) {
        slidingUpPanelLayout.setTouchEnabled(true);
        dragView.setAlpha(1);
        dragView.setBackgroundColor(ContextCompat.getColor(getActivity(), android.R.color.white));
        civExpand.setVisibility(View.VISIBLE);
        slidingUpPanelLayout.setShadowHeight(10);
        rvCurrentOrders.setVisibility(View.VISIBLE);
        if (list.size() == 1) {
            civExpand.setVisibility(View.GONE);
            slidingUpPanelLayout.setPanelHeight((int) (0.1 * ScreenUtils.getScreenHeight(getActivity())));
            slidingUpPanelLayout.setTouchEnabled(false);
        }
    }

    /**
     * True only when the adapter exists, its type is not 3, and it holds a non-empty list.
     */
    private boolean hasCategories() {
        if (homecategorylistadapter != null && homecategorylistadapter.getType() != 3 && homecategorylistadapter.getList() != null && homecategorylistadapter.getList().size() != 0) {
            return true;
        } else
            return false;
    }

    private void recallCategories() {
        categoryListController.getData();
    }

    /**
     * Each category delivery also reloads outlets, so outlets load both here and after a location
     * change.
     */
    @Override
    public void categoryList(List<Category> categorylists) {
        homecategorylistadapter.resetData(categorylists);
        Log.d("je.homeFrag: ", "categoryList: calling outlet list api after category list");
        resetOutlets();
    }

    @Override
    public void categoryCuisineList(List<Category> categorylists, List<Cuisine> cuisineList) {
    }

    @Override
    public void cuisineList(List<Cuisine> resultlist) {

    }

    @Override
    public void noMoreData() {

    }

    /**
     * isLoadMore is cleared before the request so repeated scroll callbacks cannot fetch the same
     * next page twice; list() sets it again when that page holds at least 20 rows. The load-more
     * row is added while the page is fetched.
     */
    @Override
    public void loadNextItems() {
        if (isLoadMore) {
            isLoadMore = false;
            Log.d("je.homeFrag: ", "list: loadNextItems: calling outlet list api getNextPage");
            outletlistcontroller.getNextPage();
            outletListAdapter.addLoadMore();
        }
    }

    /**
     * Always true; paging is gated by isLoadMore in loadNextItems instead.
     */
    @Override
    public boolean canLoadNextItems() {
        return true;
    }

    /**
     * Refreshes current orders each time this page is resumed, picking up login changes and new
     * orders.
     */
    @Override
    public void onResumeFragment() {
        getCurrentOrders();
    }

    @Override
    public void onPauseFragment() {

    }

    @Override
    public void onEventStart(View view, int eventType, Intent response, Object... objects) {

    }

    @Override
    public void onEventFinish(View view, int eventType, Intent response, Object... objects) {
        KeyboardUtils.hideSoftKeyboard(getContext(), rootView);
    }

    /**
     * Only events whose SCREEN_NAME extra equals PlaceListSheet's simple name are handled, and
     * objects[0] is taken as the chosen place.
     */
    @Override
    public void onEventCallback(View view, int eventType, Intent response, Object... objects) {
        if (response != null && response.hasExtra(IntentKeys.SCREEN_NAME)
                && response.getStringExtra(IntentKeys.SCREEN_NAME).equalsIgnoreCase(PlaceListSheet.class.getSimpleName())) {
            setAutocompletePrediction(objects[0]);
        }
    }

    /**
     * A Places prediction is a fresh pick, so it updates the header and is saved to recent
     * locations. A LocationModel comes from the recent list and only updates the header, leaving
     * that list's order unchanged.
     */
    private void setAutocompletePrediction(Object object) {
        setDropDownLocationVisible();
        if (object instanceof AutocompletePrediction) {
            AutocompletePrediction autocompletePrediction = (AutocompletePrediction) object;
            setDropDownLocationText(autocompletePrediction.getPrimaryText(null).toString(), autocompletePrediction.getSecondaryText(null).toString());
            addUpdateRecentLocation(new LocationModel(String.valueOf(autocompletePrediction.getPrimaryText(null)), String.valueOf(autocompletePrediction.getSecondaryText(null))));
        } else if (object instanceof LocationModel) {
            LocationModel locationModel = (LocationModel) object;
            setDropDownLocationText(locationModel.getPrimaryText(), locationModel.getSecondaryText());
        }
    }

    /**
     * Saves only when the sheet reports the pick came from user input.
     */
    private void addUpdateRecentLocation(LocationModel locationModel) {
        if (placeListSheet != null && placeListSheet.isUserInput()) {
            List list = getRecentLocation();
            if (list != null) {
                // Newest first: a place already in the list, matched by equals, moves to the top,
                // e.g. [B, A] plus C is stored as [C, B, A], and [C, B, A] plus A as [A, C, B].
                list.remove(locationModel);
                list.add(0, locationModel);
                saveRecentLocation(list);
            }
        }
    }

    /**
     * Stores the serialized list under recent_locations; apply() writes asynchronously. On
     * IOException the error is printed and the stored value is left as it was.
     */
    private void saveRecentLocation(List<LocationModel> list) {
        try {
            editor.putString("recent_locations", LocationModel.serialize((Serializable) list));
            editor.apply();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers the activity callback before the superclass attach. Like onGetActivity, it keeps
     * only the first activity delivered.
     */
    @Override
    public void onAttach(Context context) {
        Log.d(" :je:_ ", "HomeScreen: HomeFragment: onAttach: "+context);
        getAvailableActivity(new Callbacks.OnActivityEnabledListener() {
            @Override
            public void onActivityEnabled(FragmentActivity listener) {
                if (mFragmentActivity==null) {
                    mFragmentActivity = listener;
                }
            }
        });
        super.onAttach(context);
    }

    /**
     * Reads recent_locations back. A failed deserialize or a null result yields a new empty
     * ArrayList, so callers always get a list.
     */
    private List getRecentLocation() {
        ArrayList list = new ArrayList();
        try {
            list = (ArrayList) LocationModel.deserialize(sharedPreferences.getString("recent_locations", ""));
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        if (list != null)
            return list;
        else return new ArrayList();
    }

    /**
     * btnApply comes from the filter dialog, which receives this fragment as its apply listener in
     * openFilterScreen. Filters are applied only when setCurrentFiltersValue returns true. The
     * search icon creates a fresh FilterDialog each time. Every part of the location header opens
     * the place sheet. The arrow toggles the panel between expanded and collapsed.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnApply:
                if (filterDialog != null) {
                    filterDialog.dismiss();
                    if (filterDialog.setCurrentFiltersValue())
                        applyFilterOnList();
                }
                break;
            case R.id.ivRight:
                filterDialog = new FilterDialog();
                openFilterScreen();
                break;
            case R.id.ctv_drop_down_title:
            case R.id.ctv_drop_down_subtitle:
            case R.id.civ_drop_down:
            case R.id.layout_place:
                openPlaceSheetDialog();
                break;
            case R.id.civ_expand:
                if (slidingUpPanelLayout.getPanelState() != SlidingUpPanelLayout.PanelState.EXPANDED)
                    slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                else
                    slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                break;
        }
    }

    /**
     * A new sheet is built on each open, with the current bounds and freshly read recent
     * locations. Its current-location action reruns the permission, GPS and geocode chain.
     */
    private void openPlaceSheetDialog() {
        placeListSheet = new PlaceListSheet(getActivity(), mBounds, getRecentLocation(), this, new Callbacks.OnSetCurrentLocation() {
            @Override
            public void onCurrentLocation() {
                askLocationPermission();
            }
        });
        placeListSheet.show(getChildFragmentManager(), placeListSheet.getTag());
    }

    /**
     * Shows skeleton rows, then requests outlets at the current coordinates with the dialog's
     * selections for keys 1, 2 and 4.
     */
    private void applyFilterOnList() {
        outletListAdapter.setViewTypeskeletonLoading();
        tvNodataFound.setVisibility(View.GONE);
        Log.d("je.homeFrag: ", "applyFilterOnList: calling outlet list api on apply filter list");
        outletlistcontroller.getData(mLat, mLng, filterDialog.getSelectedData(1), filterDialog.getSelectedData(2), filterDialog.getSelectedData(4), null);
    }

    /**
     * The dialog receives the coordinates and the current category id, and the apply listener is
     * set after show. The category set here is the one chosen in the strip, so the filter opens
     * with it preselected.
     */
    private void openFilterScreen() {
        filterDialog.setLat(mLat);
        filterDialog.setLng(mLng);
        filterDialog.show(getChildFragmentManager(), "BottomSheet Fragment");
        filterDialog.setApplyOnClickListener(this);
        filterDialog.setSelectCategory(outletlistcontroller.getCategory_id());
    }
}

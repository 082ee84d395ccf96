/*
 * Bottom sheet for choosing a place: text typed into etPlaces is sent to Google Places
 * autocomplete, biased to the given bounds, and the predictions replace the rows of a
 * PlacesAdapter that first shows the recent locations. Tapping a row reaches onEventCallback
 * tagged with PlacesAdapter's class name; the chosen prediction or LocationModel is then passed to
 * onEventListener before the sheet closes. Tapping any current-location view calls
 * onSetCurrentLocation instead. Both dismiss and cancel hide the keyboard and send onEventListener
 * an onEventFinish with null arguments, so the listener hears about every close, including one
 * that follows a selection.
 */
package com.melnevo.android.customdialogs;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.api.ApiException;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.android.libraries.places.api.model.RectangularBounds;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.google.android.material.appbar.AppBarLayout;
import com.melnevo.android.R;
import com.melnevo.android.controllers.interfaces.Callbacks;
import com.melnevo.android.controllers.interfaces.OnResponseListener;
import com.melnevo.android.customadapters.LoadMoreAdapter;
import com.melnevo.android.customadapters.PlacesAdapter;
import com.melnevo.android.customviews.CustomBtn;
import com.melnevo.android.customviews.CustomImageView;
import com.melnevo.android.customviews.CustomTextView;
import com.melnevo.android.models.LocationModel;
import com.melnevo.android.typefacehandler.TypeFaceInstance;
import com.melnevo.android.ui.BaseDialogBottomSheet;
import com.melnevo.android.utils.Deprecation;
import com.melnevo.android.utils.IntentKeys;
import com.melnevo.android.utils.KeyboardUtils;
import com.melnevo.android.utils.LocationUtils;
import com.melnevo.android.utils.Methods;
import com.melnevo.android.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class PlaceListSheet extends BaseDialogBottomSheet implements View.OnClickListener, OnResponseListener, LoadMoreAdapter.LoaderCallbacks, Callbacks.OnEventListener {

    private CustomImageView civCloseClear, civGpsIcon;
    private CustomBtn cbtnEnableLocation;
    private ConstraintLayout layoutLocation;
    private ConstraintLayout rlmain;
    private SearchView svFilter;
    private String searchText = "";
    private ConstraintLayout clSearchBar, clDefaultSearchView;
    private CustomTextView tvRight, tvCancel, ctvRecentLocations, ctvLocationTitle, ctvLocationSubtitle;
    private CustomImageView ivLeft;
    private TypeFaceInstance typeFaceInstance;
    /**
     * Recent locations come from the constructor; iniControl swaps a null or empty list for a new
     * empty list, so later code works on a non-null list.
     */
    private List<LocationModel> recentLocations;
    /**
     * Used as the location bias of each autocomplete request.
     */
    private RectangularBounds mBounds;

    private EditText etPlaces;
    private PlacesAdapter mPlacesAdapter;
    private PlacesClient mPlacesClient;
    /**
     * Set to true on every edit of etPlaces, including one made by the clear button.
     */
    private boolean isUserInput = false;
    /**
     * Set by the constructor, then replaced in iniControl by getActivity(), so it also has a value
     * after the no-argument constructor.
     */
    private Activity activity;
    private Callbacks.OnEventListener onEventListener;

    /**
     * Called when the GPS icon, either location label or the location layout is tapped.
     */
    private Callbacks.OnSetCurrentLocation onSetCurrentLocation;

    private List<LocationModel> getRecentLocations() {
        return recentLocations;
    }

    /**
     * For Android re-creating the sheet: iniControl then takes the fragment that showed it as the
     * listener for the chosen place.
     */
    public PlaceListSheet() {
    }

    public PlaceListSheet(Activity activity, RectangularBounds mBounds, List<LocationModel> recentLocations, Callbacks.OnEventListener onEventListener, Callbacks.OnSetCurrentLocation onSetCurrentLocation) {
        this.activity = activity;
        this.mBounds = mBounds;
        this.recentLocations = recentLocations;
        this.onEventListener = onEventListener;
        this.onSetCurrentLocation = onSetCurrentLocation;
    }

    public boolean isUserInput() {
        return isUserInput;
    }

    public void setUserInput(boolean userInput) {
        isUserInput = userInput;
    }

    @Override
    public void dismiss() {
        // The keyboard is hidden first, then the listener receives onEventFinish(null, 0, null,
        // null) before the sheet goes away.
        KeyboardUtils.hideSoftKeyboard(getContext(), rlmain);
        if (onEventListener != null)
            onEventListener.onEventFinish(null, 0, null, null);
        super.dismiss();
    }

    /**
     * A back press or an outside tap cancels the sheet through this path, not dismiss, so the same
     * close notification is repeated here.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        KeyboardUtils.hideSoftKeyboard(getContext(), rlmain);
        if (onEventListener != null)
            onEventListener.onEventFinish(null, 0, null, null);
        super.onCancel(dialog);
    }

    @Override
    public void iniControl() {
        activity = getActivity();
        if (onEventListener == null && getParentFragment() instanceof Callbacks.OnEventListener)
            onEventListener = (Callbacks.OnEventListener) getParentFragment();
        typeFaceInstance = new TypeFaceInstance(activity);
        // A non-empty list is kept as it is; otherwise an empty list replaces it, so setRvPlaces
        // and the adapter never see null.
        if (getRecentLocations() != null && getRecentLocations().size() != 0) {
            recentLocations = getRecentLocations();
        } else {
            recentLocations = new ArrayList<>();
        }
    }

    @Override
    public void initlayouts(final View view) {
        // The Places client is needed by apiCallLocation, which the text watcher can trigger once
        // it is attached a few lines below.
        initializePlaceClient();
        layoutLocation = view.findViewById(R.id.layout_location);
        civGpsIcon = view.findViewById(R.id.civ_gps_icon);
        cbtnEnableLocation = view.findViewById(R.id.cbtn_enable_location_service);
        etPlaces = view.findViewById(R.id.autocomplete_places);
        AppBarLayout appBarLayout = view.findViewById(R.id.appbar_layout);
        Methods.disableAppBarDrag(appBarLayout);
        setPlaceEditTextListener();

        ivLeft = view.findViewById(R.id.ivLeft);
        CustomTextView ctv_title = view.findViewById(R.id.ctv_title);
        ctv_title.setText(activity.getResources().getString(R.string.search_filter));
        tvRight = view.findViewById(R.id.tvRight);
        tvCancel = view.findViewById(R.id.tvCancel);
        clSearchBar = view.findViewById(R.id.clSearchBar);
        clDefaultSearchView = view.findViewById(R.id.clDefaultSearchView);
        NestedScrollView nestedScrollView = view.findViewById(R.id.nestedscrollview);
        tvRight.setText(activity.getResources().getString(R.string.reset));
        svFilter = view.findViewById(R.id.svFilter);
        svFilter.setVisibility(View.GONE);
        rlmain = view.findViewById(R.id.rlMain);
        ctvRecentLocations = view.findViewById(R.id.ctv_recent_location_title);

        // These ids belong to AppCompat's SearchView internals; the font, plate colour and zero
        // left margin restyle its inner text box.
        TextView searchTextView = svFilter.findViewById(R.id.search_src_text);
        searchTextView.setTypeface(typeFaceInstance.getRegularFont(getContext()));
        View searchPlate = svFilter.findViewById(R.id.search_plate);
        searchPlate.setBackgroundColor(Deprecation.getColor(activity, R.color.search_bg));
        LinearLayout searchEditFrame = svFilter.findViewById(R.id.search_edit_frame);
        LinearLayout.LayoutParams searchEditFrameParams = (LinearLayout.LayoutParams) searchEditFrame
                .getLayoutParams();
        searchEditFrameParams.leftMargin = 0;
        svFilter.setIconified(false);
        svFilter.clearFocus();

        // setChipsVisibility reads svFilter, etPlaces, ivLeft, clDefaultSearchView and
        // clSearchBar, so it must run after all of them are found.
        setChipsVisibility(View.GONE);
        civCloseClear = view.findViewById(R.id.civ_close_clear);
        ctvLocationTitle = view.findViewById(R.id.ctv_location_title);
        ctvLocationSubtitle = view.findViewById(R.id.ctv_location_subtitle);

        ctvLocationTitle.setText(getString(R.string.label_current_location));
        ctvLocationSubtitle.setText(getString(R.string.label_using_gps));

        // setRvPlaces creates mPlacesAdapter, which the autocomplete success callback writes into.
        setRvPlaces(view);
        etPlaces.requestFocus();

        // The edit text takes focus first, so the keyboard that opens types into it.
        KeyboardUtils.toggleKeyboardVisibility(getContext());

    }

    private void initializePlaceClient() {
        // Places.initialize is done once per process; later sheets only create a new client with
        // the existing setup.
        if (!Places.isInitialized()) {
            Places.initialize(getContext(), getContext().getString(R.string.google_maps_key));
        }
        mPlacesClient = Places.createClient(getContext());
    }

    private void setPlaceEditTextListener() {
        etPlaces.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (etPlaces.getText().toString().trim().length() > 0) {
                    civCloseClear.setVisibility(View.VISIBLE);
                } else {
                    civCloseClear.setVisibility(View.GONE);
                }
                setUserInput(true);
                // Any edit hides the recent-locations title.
                ctvRecentLocations.setVisibility(View.GONE);

                apiCallLocation(editable.toString());
            }
        });
    }

    private void apiCallLocation(String locationName) {
        // Each query gets a new session token, so requests are not grouped into one autocomplete
        // session.
        AutocompleteSessionToken token = AutocompleteSessionToken.newInstance();
        FindAutocompletePredictionsRequest request = FindAutocompletePredictionsRequest.builder()
                .setLocationBias(mBounds)
                .setSessionToken(token)
                .setQuery(locationName)
                .build();

        mPlacesClient.findAutocompletePredictions(request).addOnSuccessListener(response -> {
            // A response for text that is no longer in the field is ignored.
            if (!locationName.equals(etPlaces.getText().toString())) {
                return;
            }
            // A null or empty prediction list empties the adapter, so no previous rows stay
            // visible.
            if (Utils.isNotNullNotEmpty(response.getAutocompletePredictions())) {
                mPlacesAdapter.addData(response.getAutocompletePredictions());
            } else {
                mPlacesAdapter.addData(new ArrayList<>());
            }
        }).addOnFailureListener(exception -> {
            // Only ApiException failures are logged; other failures leave the list unchanged.
            if (exception instanceof ApiException) {
                Log.d("LocationDialog", "apiCallLocation: " + ((ApiException) exception).getMessage());
            }
        });
    }

    @Override
    public int setLayout() {
        return R.layout.bsd_place_list;
    }

    @Override
    public void onExpanded() {

    }

    @Override
    public void onCollapsed() {

    }

    private void setChipsVisibility(int visibility) {
        // GONE shows the plain edit text and the search bar and hides the SearchView; any other
        // value shows the SearchView and its default view and hides the edit text.
        if (visibility == View.GONE) {
            svFilter.setVisibility(View.GONE);
            etPlaces.setVisibility(View.VISIBLE);
            // performClick runs whatever click listener ivLeft has at that moment; with none set,
            // it does nothing.
            ivLeft.performClick();
            clDefaultSearchView.setVisibility(View.GONE);
            showSearchBar();
        } else {
            svFilter.setVisibility(View.VISIBLE);
            clDefaultSearchView.setVisibility(View.VISIBLE);
            etPlaces.setVisibility(View.GONE);
        }
    }

    private void setRvPlaces(View view) {
        RecyclerView rvPlaces = view.findViewById(R.id.rv_places);
        // Scrolling the list hides the keyboard so it does not cover results.
        rvPlaces.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                KeyboardUtils.hideSoftInput(activity);
            }
        });
        rvPlaces.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                KeyboardUtils.hideSoftKeyboard(getContext(), view);
                rlmain.clearFocus();
                // Returning false leaves the touch unconsumed, so the RecyclerView still scrolls
                // and rows still receive taps.
                return false;
            }
        });
        setRvPlaces(rvPlaces);
    }

    private void showSearchBar() {
        clSearchBar.setVisibility(View.VISIBLE);
    }

    private void setRvPlaces(RecyclerView rvPlaces) {
        rvPlaces.setVisibility(View.VISIBLE);
        rvPlaces.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        mPlacesAdapter = new PlacesAdapter(activity, this);
        // Recent locations are loaded into the new adapter before it is attached, so they show
        // before any search.
        if (recentLocations != null && recentLocations.size() > 0) {
            mPlacesAdapter.addRecentLocations(recentLocations);
        }
        rvPlaces.setAdapter(mPlacesAdapter);
    }

    @Override
    public void setListener() {
        layoutLocation.setOnClickListener(this);
        civGpsIcon.setOnClickListener(this);
        ctvLocationTitle.setOnClickListener(this);
        ctvLocationSubtitle.setOnClickListener(this);
        ivLeft.setOnClickListener(this);
        tvRight.setOnClickListener(this);
        rlmain.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        cbtnEnableLocation.setOnClickListener(this);

        svFilter.setOnQueryTextListener(new androidx.appcompat.widget.SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // The trimmed query is stored in searchText; returning true marks the change as
                // handled.
                searchText = s.trim();
                if (searchText.equalsIgnoreCase("")) {

                }
                return true;
            }
        });


        civCloseClear.setOnClickListener(this);
    }

    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            // Apply, cancel and the right-hand "reset" label all just close the sheet, which sends
            // the close notification.
            case R.id.btnApply:
                dismiss();
                break;
            case R.id.tvCancel:
                dismiss();
                break;
            case R.id.tvRight:
                dismiss();
                break;

            case R.id.civ_gps_icon:
            case R.id.ctv_location_title:
            case R.id.ctv_location_subtitle:
            case R.id.layout_location:
                // All four current-location views lead to the same action.
                setCurrentLocation(view);
                break;

            case R.id.cbtn_enable_location_service:
                // Opens the system location settings and hides the keyboard so it is not left open
                // behind them.
                LocationUtils.openLocationSettings(getActivity());
                KeyboardUtils.hideSoftInput(getActivity());
                break;
            case R.id.civ_close_clear:
                // setText("") fires the text watcher, which sends a request for an empty query;
                // the adapter is emptied here at once instead of waiting for that response.
                etPlaces.setText("");
                mPlacesAdapter.addData(new ArrayList<>());
                break;
        }
    }

    private void setCurrentLocation(View view) {
        // The current-location callback runs before dismiss, so the listener gets it before
        // onEventFinish.
        if (onSetCurrentLocation != null) {
            onSetCurrentLocation.onCurrentLocation();
        }
        dismiss();
    }

    @Override
    public void list(List list, int type, Intent data) {

    }

    @Override
    public void noMoreData() {

    }

    @Override
    public boolean canLoadNextItems() {
        // Always reporting true while loadNextItems does nothing means load-more requests from the
        // adapter have no effect.
        return true;
    }

    @Override
    public void loadNextItems() {

    }

    @Override
    public void noSearchResultFound() {

    }

    @Override
    public void noDataFound() {

    }

    @Override
    public void onEventStart(View view, int requestCode, Intent data, Object... extra) {

    }

    @Override
    public void onEventFinish(View view, int requestCode, Intent data, Object... extra) {

    }

    @Override
    public void onEventCallback(View view, int requestCode, Intent data, Object... extra) {
        if (data != null) {

            // Only callbacks tagged with PlacesAdapter's class name are handled, and the keyboard
            // is closed before the choice is passed on.
            if (data.hasExtra(IntentKeys.SCREEN_NAME) && data.getStringExtra(IntentKeys.SCREEN_NAME).equalsIgnoreCase(PlacesAdapter.class.getSimpleName())) {
                KeyboardUtils.forceCloseKeyboard(etPlaces);

                // If both extras are present, the autocomplete prediction wins over the saved
                // LocationModel.
                if (data.hasExtra("parcel_autocomplete_prediction")) {
                    AutocompletePrediction autocompletePrediction = data.getParcelableExtra("parcel_autocomplete_prediction");
                    if (autocompletePrediction != null)
                        onClickPlaceItem(autocompletePrediction);
                } else if (data.hasExtra("location_model")) {
                    LocationModel locationModel = data.getParcelableExtra("location_model");
                    if (locationModel != null)
                        onClickPlaceItem(locationModel);
                }
            }
        }
    }

    private void onClickPlaceItem(Object item) {
        // The item is forwarded as the single extra argument, tagged with this class's name so the
        // receiver can tell where it came from. For example, tapping a prediction gives
        // onEventCallback(null, 0, intent, prediction), then dismiss sends onEventFinish(null, 0,
        // null, null).
        if (onEventListener != null)
            onEventListener.onEventCallback(null, 0, new Intent().putExtra(IntentKeys.SCREEN_NAME, PlaceListSheet.class.getSimpleName()), item);
        dismiss();
    }
}

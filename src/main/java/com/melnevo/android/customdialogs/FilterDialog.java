/*
 * Runs a bottom-sheet dialog where the user picks outlet filters in three groups (sort-by,
 * cuisine, order type) as toggle buttons, and can switch to a search mode that queries outlets.
 * Each group's options live in the static filterArray map, keyed by SORT_BY, CUISINE and
 * ORDER_TYPE, so the option objects and their selected flags outlive any one dialog instance.
 * iniControl builds the option lists and the outlet controller, initlayouts binds views and draws
 * buttons from filterArray, and setListener wires the handlers. initlayouts relies on the activity
 * field set in iniControl. In search mode, each query change or chip tap calls apiSearch; results
 * come back through list, noDataFound and noSearchResultFound, and paging through loadNextItems.
 * Apply and reset compare the current selections against a last-applied snapshot kept on each
 * FilterModel.
 */
package com.melnevo.android.customdialogs;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLngBounds;
import com.melnevo.android.R;
import com.melnevo.android.controllers.CategoryCuisinelistListController;
import com.melnevo.android.controllers.OutletControllers.OutletListController;
import com.melnevo.android.controllers.interfaces.Callbacks;
import com.melnevo.android.controllers.interfaces.OnResponseListener;
import com.melnevo.android.customadapters.LoadMoreAdapter;
import com.melnevo.android.customadapters.OutletListAdapter;
import com.melnevo.android.customadapters.SearchSelectedListAdapter;
import com.melnevo.android.customviews.CustomBtn;
import com.melnevo.android.customviews.CustomImageView;
import com.melnevo.android.customviews.CustomLineTextView;
import com.melnevo.android.customviews.CustomTextView;
import com.melnevo.android.models.FilterModel;
import com.melnevo.android.typefacehandler.TypeFaceInstance;
import com.melnevo.android.ui.BaseDialogBottomSheet;
import com.melnevo.android.utils.Deprecation;
import com.melnevo.android.utils.KeyboardUtils;
import com.melnevo.android.utils.Methods;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apmem.tools.layouts.FlowLayout;

public class FilterDialog extends BaseDialogBottomSheet implements View.OnClickListener, OnResponseListener, LoadMoreAdapter.LoaderCallbacks, Callbacks.OnEventListener {

    /**
     * Keys into filterArray, one per filter group; getSelectedData and initButtonLayout look
     * groups up by these keys.
     */
    public final static int SORT_BY = 1;
    public final static int CUISINE = 2;
    public final static int ORDER_TYPE = 4;
    /**
     * Static, so every FilterDialog instance reads and writes the same option lists and
     * selections; initFilters only fills keys that are still missing.
     */
    public static Map<Integer, ArrayList<FilterModel>> filterArray = new HashMap<>();
    /**
     * Options currently selected, shown as chips in search mode; this same list instance is handed
     * to SearchSelectedListAdapter and refilled in place by addSelectedDataInList.
     */
    private List<FilterModel> filterModels = new ArrayList<>();
    private Activity activity;
    private CustomImageView ivLeft, civCloseClear;
    private FlowLayout flSortBy, flCuisine, flOrderType;
    /**
     * Scratch list. iniControl passes its current value to getFilterCuisineTypeData before
     * initFilters reassigns it while building the default groups.
     */
    public ArrayList<FilterModel> tempFilterArray;
    /**
     * Scratch fields shared by the button click handler and unSelectOtherSelected; their values
     * only matter within one click.
     */
    private CustomBtn tempBtn;
    private boolean tempABoolean;
    private View tempView;
    private Button btnApply;
    private View.OnClickListener applyOnClickListener;
    private ConstraintLayout clSearchBar, clDefaultSearchView;
    private TypeFaceInstance typeFaceInstance;
    private Animation alphaAnimation;
    private TranslateAnimation translateAnimation;
    private RelativeLayout llSearch, rlmain;
    private LinearLayout llFilter;
    private SearchSelectedListAdapter searchSelectedListAdapter;
    private SearchView svFilter;
    private OutletListAdapter outletListAdapter;
    private CustomTextView tvCancel, tvRight, tvNoDataFound;
    /**
     * Opens paging only after a page of 20 or more items arrives; it is cleared before the next
     * page is requested, so repeated scroll callbacks cannot fire a second request.
     */
    private boolean isLoadMore = false;
    private OutletListController outletlistcontroller;
    /**
     * Trimmed query text; an empty value resets the result list and sends no request.
     */
    private String searchText = "";
    private String selectCategory = "";
    private String lat;
    private String lng;
    private View contentView;
    private AnimationSet animationSet;
    private CategoryCuisinelistListController categoryCuisinelistListController;
    private CustomLineTextView ltCuisines;
    private LatLngBounds latLngBounds;
    private Callbacks.OnEventListener onEventListener;
    private int pageNumber;
    /**
     * Duration in milliseconds used by every slide and fade below.
     */
    private int animationDuration = 800;

    public String getLat() {
        return lat;
    }

    /**
     * Setters return this so the caller can chain them while building the dialog.
     */
    public FilterDialog setLat(String lat) {
        this.lat = lat;
        return this;
    }

    public String getLng() {
        return lng;
    }

    public FilterDialog setLng(String lng) {
        this.lng = lng;
        return this;
    }

    public Callbacks.OnEventListener getOnEventListener() {
        return onEventListener;
    }

    public FilterDialog setOnEventListener(Callbacks.OnEventListener onEventListener) {
        this.onEventListener = onEventListener;
        return this;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    /**
     * Must be set before setListener runs, because setListener installs it on btnApply once; a
     * later call does not reach the button.
     */
    public void setApplyOnClickListener(View.OnClickListener applyOnClickListener) {
        this.applyOnClickListener = applyOnClickListener;
    }

    @Override
    public int setLayout() {
        return R.layout.dialog_filter;
    }

    @Override
    public void iniControl() {
        // Initialises the controllers and option data. Also called on a reused instance, where it
        // detects a category change and rebuilds the cuisines.
        activity = getActivity();
        typeFaceInstance = new TypeFaceInstance(activity);
        if (categoryCuisinelistListController == null)
            categoryCuisinelistListController = new CategoryCuisinelistListController(activity, null, -1);
        // Rebuilds cuisines on this instance's first call (no outlet controller yet) or when the
        // category changed. Example: the controller holds "5" and the new category is "7", so
        // cuisines for "7" are loaded and old selections are cleared.
        if (outletlistcontroller == null || !TextUtils.equals(outletlistcontroller.getCategory_id(), getSelectCategory())) {
            // Writing CUISINE here means initFilters' null check for that key is skipped and the
            // loaded cuisines are kept.
            filterArray.put(CUISINE, categoryCuisinelistListController.getFilterCuisineTypeData(tempFilterArray, getSelectCategory()));
            initFilters();
            // Selections are reset only on a real category change, not on first creation, so
            // options picked under the previous category do not carry over.
            if (outletlistcontroller != null && !TextUtils.equals(outletlistcontroller.getCategory_id(), getSelectCategory()))
                resetFilters();
        }
        if (outletlistcontroller == null)
            outletlistcontroller = new OutletListController(activity, this);
        // Syncs the category every time, so apiSearch and the change check above see the current
        // value.
        outletlistcontroller.setCategory_id(getSelectCategory());
    }

    public String getSelectCategory() {
        return selectCategory;
    }

    public void setSelectCategory(String selectCategory) {
        this.selectCategory = selectCategory;
    }

    public void initFilters() {
        // Builds only the groups that are still missing, so existing groups keep their selections.
        // The ids "1" to "3" are what getSelectedData sends to the controller.
        if (filterArray.get(SORT_BY) == null) {
            tempFilterArray = new ArrayList<>();
            tempFilterArray.add(new FilterModel("1", activity.getResources().getString(R.string.distance), false, false));
            tempFilterArray.add(new FilterModel("2", activity.getResources().getString(R.string.rating), false, false));
            tempFilterArray.add(new FilterModel("3", activity.getResources().getString(R.string.cost), false, false));
            filterArray.put(SORT_BY, tempFilterArray);
        }
        if (filterArray.get(ORDER_TYPE) == null) {
            tempFilterArray = new ArrayList<>();
            tempFilterArray.add(new FilterModel("1", activity.getResources().getString(R.string.dine_in), false, false));
            tempFilterArray.add(new FilterModel("2", activity.getResources().getString(R.string.take_out), false, false));
            tempFilterArray.add(new FilterModel("3", activity.getResources().getString(R.string.delivery), false, false));
            filterArray.put(ORDER_TYPE, tempFilterArray);
        }
        // An empty list keeps CUISINE mapped to a non-null value, so initButtonLayout's size check
        // and the loops over filterArray can rely on it.
        if (filterArray.get(CUISINE) == null) {
            tempFilterArray = new ArrayList<>();
            filterArray.put(CUISINE, tempFilterArray);
        }
    }

    private void resetFilters() {
        // Does nothing when no option is selected. Otherwise it clears the selected flag of every
        // option in every group and redraws the buttons. lastIsSelected is left untouched, so
        // setCurrentFiltersValue still detects the change.
        if (isFilterApplied()) {
            for (Map.Entry<Integer, ArrayList<FilterModel>> entry : filterArray.entrySet()) {
                for (FilterModel filter : entry.getValue()) {
                    filter.setSelected(false);
                }
            }
            initButtonLayout();
        }
    }

    public Boolean isFilterApplied() {
        // Returns at the first selected option found in any group.
        for (Map.Entry<Integer, ArrayList<FilterModel>> entry : filterArray.entrySet()) {
            for (FilterModel filter : entry.getValue()) {
                if (filter.getSelected())
                    return true;
            }
        }
        return false;
    }


    @Override
    public void initlayouts(View contentView) {
        // Kept so apiSearch can post its request onto this view's queue.
        this.contentView = contentView;
        final EditText etTitle = (EditText) contentView.findViewById(R.id.autocomplete_places);
        etTitle.setVisibility(View.GONE);

        this.ivLeft = (CustomImageView) contentView.findViewById(R.id.ivLeft);
        CustomTextView ctvTitle = (CustomTextView) contentView.findViewById(R.id.ctv_title);
        this.tvRight = (CustomTextView) contentView.findViewById(R.id.tvRight);
        this.tvCancel = (CustomTextView) contentView.findViewById(R.id.tvCancel);
        this.flSortBy = (FlowLayout) contentView.findViewById(R.id.flSortBy);
        this.flCuisine = (FlowLayout) contentView.findViewById(R.id.flCuisine);
        this.flOrderType = (FlowLayout) contentView.findViewById(R.id.flOrderType);
        this.btnApply = (Button) contentView.findViewById(R.id.btnApply);
        this.clSearchBar = (ConstraintLayout) contentView.findViewById(R.id.clSearchBar);
        this.clDefaultSearchView = (ConstraintLayout) contentView.findViewById(R.id.clDefaultSearchView);
        NestedScrollView nestedScrollView = (NestedScrollView) contentView.findViewById(R.id.nestedscrollview);

        ctvTitle.setText(activity.getResources().getString(R.string.search_filter));
        tvRight.setText(activity.getResources().getString(R.string.reset));

        this.svFilter = (SearchView) contentView.findViewById(R.id.svFilter);
        svFilter.setVisibility(View.VISIBLE);
        ltCuisines = (CustomLineTextView) contentView.findViewById(R.id.ltCuisines);
        tvNoDataFound = (CustomTextView) contentView.findViewById(R.id.tvNoDataFound);
        tvNoDataFound.setVisibility(View.GONE);
        rlmain = (RelativeLayout) contentView.findViewById(R.id.rlMain);

        // search_src_text, search_plate and search_edit_frame are views inside the SearchView,
        // looked up by id to restyle the font, the plate background and the left margin of the
        // edit frame.
        TextView textView = (TextView) svFilter.findViewById(R.id.search_src_text);
        textView.setTypeface(TypeFaceInstance.getRegularFont(getContext()));

        View searchPlate = (View) svFilter.findViewById(R.id.search_plate);
        searchPlate.setBackgroundColor(Deprecation.getColor(activity, R.color.search_bg));

        LinearLayout searchEditFrame = (LinearLayout) svFilter.findViewById(R.id.search_edit_frame);
        LinearLayout.LayoutParams searchEditFrameParams = (LinearLayout.LayoutParams) searchEditFrame
                .getLayoutParams();
        searchEditFrameParams.leftMargin = 0;

        llFilter = (LinearLayout) contentView.findViewById(R.id.llFilter);
        llSearch = (RelativeLayout) contentView.findViewById(R.id.llSearch);
        // Must be created before setRclSelectedItem, which hands this exact instance to the chip
        // adapter.
        filterModels = new ArrayList<>();

        // Expands the SearchView without giving it focus, so the keyboard does not open as soon as
        // the dialog shows.
        svFilter.setIconified(false);
        svFilter.clearFocus();
        // Draws the buttons from the shared map, so options selected in an earlier dialog appear
        // highlighted.
        initButtonLayout();
        this.civCloseClear = (CustomImageView) contentView.findViewById(R.id.civ_close_clear);
        civCloseClear.setVisibility(View.GONE);
        setRclSearch(contentView);
        setRclSelectedItem(contentView);
        // Starting state: filter view shown, and the search bar and results hidden until ivLeft is
        // tapped.
        clDefaultSearchView.setVisibility(View.VISIBLE);
        clSearchBar.setVisibility(View.GONE);
        llSearch.setVisibility(View.GONE);
        llFilter.setAlpha(1);
        llFilter.setVisibility(View.VISIBLE);

    }

    private void setRclSearch(View view) {
        RecyclerView recyclerView;
        recyclerView = (RecyclerView) view.findViewById(R.id.rclSearchResult);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        // Result list for search mode. addAll(1, null) puts the adapter into its empty state, and
        // the dialog is registered as the load-more callback.
        outletListAdapter = new OutletListAdapter(getActivity(), getActivity().getClass().getSimpleName(), false);
        outletListAdapter.setType(2);
        outletListAdapter.addAll(1, null);
        outletListAdapter.setCallbacks(this);
        outletListAdapter.setLoadingOffset(1);
        recyclerView.setAdapter(outletListAdapter);
        // Touching the results drops focus and hides the keyboard; returning false lets the
        // RecyclerView still handle the scroll.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                svFilter.clearFocus();
                Methods.HideSoftKeyboard(activity);
                return false;
            }
        });
    }

    private void setRclSelectedItem(View view) {
        RecyclerView recyclerView;
        recyclerView = (RecyclerView) view.findViewById(R.id.rclSelectedItem);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        // Chip tap: passes the chip's Integer tag to updatedItem, shows the skeleton state, hides
        // the no-data message and reruns the search.
        searchSelectedListAdapter = new SearchSelectedListAdapter(getActivity(), filterModels, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchSelectedListAdapter.updatedItem((Integer) view.getTag());
                outletListAdapter.setViewTypeskeletonLoading();
                tvNoDataFound.setVisibility(View.GONE);
                apiSearch();
            }
        });
        recyclerView.setAdapter(searchSelectedListAdapter);
    }

    private void apiSearch() {
        // Posted to contentView so the request runs after the current UI work and reads the
        // selections as they are when it runs.
        contentView.post(new Runnable() {
            @Override
            public void run() {
                outletlistcontroller.setCategory_id(getSelectCategory());
                Log.d("je.homeFrag: ", "list: filter dialog");
                // Sends each group as a comma-joined id string, plus the trimmed search text.
                outletlistcontroller.getData(getLat(), getLng(), getSelectedData(SORT_BY), getSelectedData(CUISINE), getSelectedData(ORDER_TYPE), searchText);
            }
        });
    }


    public LatLngBounds getLatLngBounds() {
        return latLngBounds;
    }

    public FilterDialog setLatLngBounds(LatLngBounds latLngBounds) {
        this.latLngBounds = latLngBounds;
        return this;
    }

    /**
     * Joins the ids of options whose searched flag is set, with no trailing comma. Example:
     * options 1, 2 and 3 with 1 and 3 flagged give "1,3"; none flagged gives "".
     */
    public String getSelectedData(int viewType) {
        String selectedData = "";
        String radix = "";
        for(FilterModel filterModel : filterArray.get(viewType)){
            if(filterModel.getSearched()) {
                selectedData = selectedData + radix + filterModel.getId();
                radix = ",";
            }
        }
        return selectedData;
    }

    /**
     * Switches to search mode. It clears old results and collects the selected options as chips,
     * then slides the filter view out and the search bar in. A clone exception is only shown as a
     * toast, and the animations still run.
     */
    private void showSearchBar() {
        try {
            if (outletListAdapter != null)
                outletListAdapter.addAll(1, null);
            addSelectedDataInList();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        clSearchBar.setVisibility(View.VISIBLE);
        filterViewExitAnimation();
        searchbarEnterAnimation();
    }

    /**
     * Adds the model objects themselves, in the map's iteration order, then hands the list to the
     * chip adapter.
     */
    private void addSelectedDataInList() throws CloneNotSupportedException {
        filterModels.clear();
        for (Map.Entry<Integer, ArrayList<FilterModel>> entry : filterArray.entrySet()) {
            for (FilterModel filter : entry.getValue()) {
                if (filter.getSelected()) {
                    filterModels.add(filter);
                }
            }
        }
        searchSelectedListAdapter.resetData(filterModels);
    }

    /**
     * Slides the default search view right by screenWidth. llFilter goes transparent as the slide
     * starts, and the default view is hidden when it ends.
     */
    private void filterViewExitAnimation() {
        animationSet = new AnimationSet(true);

        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                llFilter.setAlpha(0f);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                clDefaultSearchView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        translateAnimation = new TranslateAnimation(0f, screenWidth, 0f, 0f);
        translateAnimation.setDuration(animationDuration);
        animationSet.addAnimation(translateAnimation);
        clDefaultSearchView.startAnimation(animationSet);
    }

    /**
     * Slides the search bar in from -screenWidth to 0 and fades llFilter from 0 to 1. llSearch is
     * shown only after the fade ends.
     */
    private void searchbarEnterAnimation() {
        animationSet = new AnimationSet(true);
        animationSet.setDuration(animationDuration);
        translateAnimation = new TranslateAnimation(Animation.ABSOLUTE, -screenWidth,
                Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f,
                Animation.ABSOLUTE,
                0f);
        translateAnimation.setDuration(animationDuration);
        animationSet.addAnimation(translateAnimation);
        clSearchBar.startAnimation(animationSet);

        alphaAnimation = new AlphaAnimation(0f, 1f);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (llSearch.getVisibility() != View.VISIBLE)
                    llSearch.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        alphaAnimation.setDuration(animationDuration);
        llFilter.startAnimation(alphaAnimation);
    }

    /**
     * The cuisine heading and buttons stay hidden unless the cuisine group has at least one
     * option; sort-by and order type are always drawn.
     */
    private void initButtonLayout() {
        setButtonLayout(filterArray.get(SORT_BY), flSortBy);
        ltCuisines.setVisibility(View.GONE);
        flCuisine.setVisibility(View.GONE);
        if (filterArray.get(CUISINE).size() > 0) {
            ltCuisines.setVisibility(View.VISIBLE);
            flCuisine.setVisibility(View.VISIBLE);
            setButtonLayout(filterArray.get(CUISINE), flCuisine);
        }
        setButtonLayout(filterArray.get(ORDER_TYPE), flOrderType);
    }

    /**
     * Clears the layout and adds one button per option. The FilterModel is stored as the button's
     * tag, so the click handler reads the option back without any index bookkeeping.
     */
    private void setButtonLayout(ArrayList<FilterModel> listFilters, FlowLayout flowLayout) {
        flowLayout.removeAllViews();
        for (FilterModel filter : listFilters) {
            tempBtn = new CustomBtn(activity);
            tempBtn.setText(filter.getTitle());
            tempBtn.setTag(filter);
            setCustomButtonProperties(tempBtn);

            setButtonSelected(filter.getSelected(), tempBtn);

            tempBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Rebinds tempBtn to the clicked view, because the field still points at the
                    // last button the loop created.
                    tempBtn = (CustomBtn) view;
                    tempView = (View) view.getParent();
                    FilterModel filterModel = (FilterModel) tempBtn.getTag();
                    tempABoolean = filterModel.getSelected();

                    // Sort-by options are single choice; the others toggle freely
                    if (tempView.getId() == flSortBy.getId()) {
                        // Clears every selected sort option first, then selects the tapped one
                        // only if it was unselected before the clear. Example: with Distance
                        // selected, tapping Rating clears Distance and selects Rating; tapping
                        // Rating again leaves none selected.
                        unSelectOtherSelected((FlowLayout) tempView);
                        if (!tempABoolean) {
                            setButtonSelected(!filterModel.getSelected(), tempBtn);
                            filterModel.setSelected(!filterModel.getSelected());
                        }
                    } else {
                        // Cuisine and order-type buttons toggle on their own, so several can be
                        // selected at once.
                        setButtonSelected(!filterModel.getSelected(), tempBtn);
                        filterModel.setSelected(!filterModel.getSelected());
                    }
                    // Re-evaluated after each tap so Apply and Reset follow the current selection.
                    showHideApplyButton();
                }
            });
            flowLayout.addView(tempBtn);
        }
        showHideApplyButton();
    }

    private void setCustomButtonProperties(CustomBtn tempBtn) {
        // Wrap-content width, a fixed _30sdp height and _5sdp right and bottom margins, which
        // space the buttons as they wrap in the FlowLayout.
        FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT, (int) activity.getResources().getDimension(R.dimen._30sdp));
        params.setMargins(0, 0, (int) activity.getResources().getDimension(R.dimen._5sdp), (int) activity.getResources().getDimension(R.dimen._5sdp));
        tempBtn.setLayoutParams(params);
        tempBtn.setTypeface(0);
        tempBtn.setTextColor(Deprecation.getColor(activity, R.color.gray_dark_color));
        tempBtn.setPadding((int) getResources().getDimension(R.dimen._15sdp), 0,
                (int) getResources().getDimension(R.dimen._15sdp), 0);
        tempBtn.setGravity(Gravity.CENTER);
    }


    /**
     * Swaps the background and text colour for the state. Padding is set again afterwards because
     * setBackground can replace a view's padding with the drawable's own padding.
     */
    private void setButtonSelected(Boolean isSelected, CustomBtn tempBtn) {

        if (isSelected) {
            tempBtn.setBackground(Methods.getDrawable(activity, R.drawable.gradientripple));
            tempBtn.setTextColor(Methods.getColor(activity, R.color.ThemeWhite));
        } else {
            tempBtn.setBackground(Methods.getDrawable(activity, R.drawable.rectangle));
            tempBtn.setTextColor(Methods.getColor(activity, R.color.ThemeGray));
        }

        tempBtn.setPadding((int) getResources().getDimension(R.dimen._15sdp), 0,
                (int) getResources().getDimension(R.dimen._15sdp), 0);
    }

    /**
     * Every child's tag is assumed to be a FilterModel set by setButtonLayout. Only children that
     * are selected get cleared and redrawn.
     */
    private void unSelectOtherSelected(FlowLayout flowLayout) {
        for (int i = 0; i < flowLayout.getChildCount(); i++) {
            tempView = flowLayout.getChildAt(i);
            FilterModel filterModel = (FilterModel) tempView.getTag();
            if (filterModel.getSelected()) {
                setButtonSelected(false, (CustomBtn) tempView);
                filterModel.setSelected(false);
            }
        }
    }

    /**
     * The early returns skip the update when visibility already matches. Reset is enabled and
     * coloured only while some option is selected.
     */
    private void showHideApplyButton() {
        if (isFilterApplied()) {
            if (btnApply.getVisibility() == View.VISIBLE) return;
            btnApply.setVisibility(View.VISIBLE);
            tvRight.setEnabled(true);
            tvRight.setTextColor(Methods.getColor(activity, R.color.ThemeColor));
        } else {
            if (btnApply.getVisibility() == View.GONE) return;
            btnApply.setVisibility(View.GONE);
            tvRight.setEnabled(false);
            tvRight.setTextColor(Methods.getColor(activity, R.color.placeholder_color));
        }
    }

    @Override
    public void setListener() {
        ivLeft.setOnClickListener(this);
        tvRight.setOnClickListener(this);
        rlmain.setOnClickListener(this);
        // btnApply gets the listener supplied from outside, not this dialog's onClick.
        btnApply.setOnClickListener(applyOnClickListener);
        tvCancel.setOnClickListener(this);
        svFilter.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Returning false leaves submit to the SearchView's default handling; searching
                // already happens on each text change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Every edit shows the skeleton and hides the no-data message. Empty text resets
                // the list without a request, and any other text sends one request per change.
                searchText = s.trim();
                outletListAdapter.setViewTypeskeletonLoading();
                tvNoDataFound.setVisibility(View.GONE);
                if (searchText.equalsIgnoreCase("")) {
                    if (outletListAdapter != null) {
                        outletListAdapter.addAll(1, null);
                    }
                } else {
                    apiSearch();
                }
                return true;
            }
        });
        civCloseClear.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches the views registered with this listener by their id.
        switch (v.getId()) {
            case R.id.ivLeft:
                showSearchBar();
                break;
            case R.id.tvRight:
                // Reset clears all selections and runs the external apply listener so the caller
                // sees the cleared state, then dismisses. If any option differs from the
                // last-applied snapshot, the snapshot is updated and the toast shown.
                resetFilters();
                btnApply.callOnClick();
                dismiss();
                if(setCurrentFiltersValue())
                    applyFilters();
                break;
            case R.id.btnApply:
                dismiss();
                if(setCurrentFiltersValue())
                    applyFilters();
                break;
            case R.id.tvCancel:
                // Returns to the filter view and clears the query without submitting it.
                hideSearchBar();
                svFilter.setQuery("", false);
                break;
        }
    }

    @Override
    public void dismiss() {
        KeyboardUtils.hideSoftKeyboard(getContext(), rlmain);
        if (onEventListener != null)
            onEventListener.onEventFinish(null, 0, null, null);
        super.dismiss();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        KeyboardUtils.hideSoftKeyboard(getContext(), rlmain);
        if (onEventListener != null)
            onEventListener.onEventFinish(null, 0, null, null);
        super.onCancel(dialog);
    }

    @Override
    public void noDataFound() {
        isLoadMore = false;
        outletListAdapter.removeLoadMore();

        outletListAdapter.addAll(1, null);
        tvNoDataFound.setVisibility(View.VISIBLE);
    }

    @Override
    public void noSearchResultFound() {
        isLoadMore = false;
        outletListAdapter.removeLoadMore();

        outletListAdapter.addAll(1, null);
        tvNoDataFound.setVisibility(View.VISIBLE);

    }

    @Override
    public void noMoreData() {

    }

    @Override
    public void list(List listCookies, final int maxPage, Intent data) {
        this.pageNumber = maxPage;

        outletListAdapter.addAll(maxPage, listCookies);
        if (listCookies.size() >= 20) {
            isLoadMore = true;
            outletListAdapter.onNextItemsLoaded();
        } else {
            isLoadMore = false;
        }
    }

    @Override
    public boolean canLoadNextItems() {
        // Always true; the real gating is isLoadMore inside loadNextItems.
        return true;
    }

    @Override
    public void loadNextItems() {

        // Requests the next page only when the last page was full and the list is not empty. The
        // flag is cleared first, so further calls do nothing until list sets it again.
        if (isLoadMore && outletListAdapter != null && outletListAdapter.getItemCount() > 0) {
            isLoadMore = false;

            outletlistcontroller.getNextPage();

            outletListAdapter.addLoadMore();

        }
    }

    @Override
    public void onExpanded() {

    }

    @Override
    public void onCollapsed() {

    }

    @Override
    public void onEventStart(View view, int method, Intent data, Object... params) {

    }

    @Override
    public void onEventFinish(View view, int method, Intent data, Object... params) {

    }

    @Override
    public void onEventCallback(View view, int method, Intent data, Object... params) {

    }

    private void hideSearchBar() {
        // Returns to the filter view: the keyboard is hidden and the default view is made visible
        // before it slides back in.
        Methods.HideSoftKeyboard(activity);
        clDefaultSearchView.setVisibility(View.VISIBLE);
        filterViewEnterAnimation();
        searchbarExitAnimation();
    }

    /**
     * For each option, compares the current selection with the lastIsSelected snapshot and copies
     * the current value into it. Example: Distance now selected but last false returns true;
     * calling again straight away returns false.
     */
    public Boolean setCurrentFiltersValue() {
        Boolean isChange = false;
        for (Map.Entry<Integer, ArrayList<FilterModel>> entry : filterArray.entrySet()) {
            for (FilterModel filter : entry.getValue()) {
                if (filter.getSelected() != filter.getLastIsSelected()) {
                    isChange = true;
                    filter.setLastIsSelected(filter.getSelected());
                }
            }
        }
        return isChange;
    }

    private void applyFilters() {
        // Applying only shows a toast here; the caller's own reaction runs through
        // applyOnClickListener.
        Toast.makeText(activity, "Filter Applied", Toast.LENGTH_SHORT).show();
    }

    /**
     * Slides the default search view back from screenWidth to its resting position.
     */
    private void filterViewEnterAnimation() {
        animationSet = new AnimationSet(true);

        translateAnimation = new TranslateAnimation(Animation.ABSOLUTE, screenWidth,
                Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f,
                Animation.ABSOLUTE,
                0f);
        translateAnimation.setDuration(animationDuration);
        animationSet.addAnimation(translateAnimation);
        clDefaultSearchView.startAnimation(animationSet);
    }

    /**
     * Slides the search bar out to -screenWidth. At the start, llFilter is restored and faded in
     * and the results are hidden; at the end, the bar itself is hidden.
     */
    private void searchbarExitAnimation() {
        animationSet = new AnimationSet(true);

        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                llFilter.setAlpha(1f);
                llSearch.setVisibility(View.GONE);
                alphaAnimation = new AlphaAnimation(0f, 1f);
                alphaAnimation.setDuration(animationDuration);
                llFilter.startAnimation(alphaAnimation);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                clSearchBar.setVisibility(View.GONE);
                llSearch.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        translateAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, -screenWidth,
                Animation.ABSOLUTE, 0f, Animation.ABSOLUTE,
                0f);
        translateAnimation.setDuration(animationDuration);
        animationSet.addAnimation(translateAnimation);
        clSearchBar.startAnimation(animationSet);

    }

}

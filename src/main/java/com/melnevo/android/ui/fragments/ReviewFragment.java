/*
 * Shows an outlet's reviews: a rating summary (average score, four category averages and five
 * percentage bars) above a paged review list, all filled from responses that DetailController
 * delivers to getData. Views exist only after the view stub inflates. iniControl keeps the
 * arguments and registers two local broadcast receivers, setListener sends the first request, and
 * each response passes through getData into setRatings and setReviewData. A "review_given"
 * broadcast reloads from page 1. An "outlet_changed" broadcast reloads if the stub has inflated,
 * and otherwise only rewrites the arguments bundle. Reaching the bottom of the NestedScrollView
 * requests another page while isLoadMore is set and noMoreData is clear.
 */
package com.melnevo.android.ui.fragments;

import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.internal.LinkedTreeMap;
import com.melnevo.android.R;
import com.melnevo.android.api.APICallHandler.Result;
import com.melnevo.android.controllers.DetailController;
import com.melnevo.android.controllers.interfaces.OnGetDataListener;
import com.melnevo.android.customadapters.LoadMoreAdapter;
import com.melnevo.android.customadapters.ReviewListAdapter;
import com.melnevo.android.customviews.CustomGradientBtn;
import com.melnevo.android.customviews.CustomRatingBar;
import com.melnevo.android.customviews.CustomTextView;
import com.melnevo.android.models.AddReviewModel;
import com.melnevo.android.models.Outlet;
import com.melnevo.android.models.ReviewModel;
import com.melnevo.android.typefacehandler.TypeFaceInstance;
import com.melnevo.android.ui.BaseViewStubFragment;
import com.melnevo.android.ui.activities.DetailScreen;
import com.melnevo.android.utils.IntentKeys;
import com.melnevo.android.utils.LogShowHide;
import com.melnevo.android.utils.Methods;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives request results as the OnGetDataListener, the list adapter's load-more callbacks as
 * LoaderCallbacks, and add-review button taps as the click listener.
 */
public class ReviewFragment extends BaseViewStubFragment implements OnGetDataListener, LoadMoreAdapter.LoaderCallbacks, View.OnClickListener {

    private RecyclerView rvReviews;
    private RecyclerView.LayoutManager layoutManager;
    private ReviewListAdapter reviewListAdapter;
    private DetailController detailController;
    /**
     * Page number of the last response handled by getData; page 1 means the accumulated review
     * list is replaced rather than extended.
     */
    private int pageNumber;
    private String outletId;
    /**
     * True only after a page with at least 20 reviews. The scroll listener clears it before
     * requesting the next page, so one arrival at the bottom sends one request.
     */
    private boolean isLoadMore = false;
    /**
     * Reviews accumulated across pages; the whole list is handed to the adapter after each
     * response.
     */
    private List<ReviewModel> reviewModelList;
    private ReviewModel reviewModel;

    private LinkedTreeMap dataList;
    private LinkedTreeMap ratingData;
    /**
     * Per-star breakdown entries with "value" and "percentage" keys. It is refreshed only on page
     * 1 but reapplied to the bars after every response.
     */
    private List<LinkedTreeMap> detail;
    private List<LinkedTreeMap> reviewData;
    private FragmentActivity mFragmentActivity;
    private BroadcastReceiver reviewReceiver;
    /**
     * The fragment's arguments Bundle; replaceBundle writes a new outlet into it so setListener
     * loads that outlet once the stub inflates.
     */
    private Bundle bundle;
    private BroadcastReceiver outletReceiver;
    private Outlet outlet;
    private String outletName;

    private NestedScrollView nestedScrollView;
    /**
     * Set when a page returns fewer than 20 reviews; blocks scroll paging until callApi resets it.
     */
    private boolean noMoreData;

    private RelativeLayout layoutRelative;

    private ProgressBar progressBar;
    private CustomTextView ctvRatingData, ctvFoodData, ctvServiceData, ctvAmbianceData, ctvValueData, ctvNoReview;

    private View ratingbarFive, ratingbarFour, ratingbarThree, ratingbarTwo, ratingbarOne;
    private CustomRatingBar ratingBar;
    private CustomGradientBtn btnAddReview;


    /**
     * Keeps the arguments and registers both receivers, which stay registered until onDestroy.
     */
    @Override
    public void iniControl() {
        Log.d("reviewFrag: ", "gotBundle");
        bundle = getArguments();
        initLocalBroadcastManager();
    }

    private void initLocalBroadcastManager() {
        initReviewReceiver();
        initOutletReceiver();

    }

    private void initReviewReceiver() {
        reviewReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                // If the broadcast carries a review list, its first element is cast to
                // AddReviewModel and passed to the DetailScreen. The reload below runs whether or
                // not that list is present.
                if (intent.getParcelableArrayListExtra(IntentKeys.REVIEW_MODEL) != null) {
                    if (getActivity() != null) {
                        ((DetailScreen) getActivity()).setGivenReviews((AddReviewModel) intent.getParcelableArrayListExtra(IntentKeys.REVIEW_MODEL).get(0));
                    }
                }
                callApi();
            }
        };
        // Registered through LocalBroadcastManager, so only broadcasts sent in-process with action
        // "review_given" reach it.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(reviewReceiver, new IntentFilter("review_given"));

    }

    private void initOutletReceiver() {
        outletReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null) {
                    if (intent.getParcelableExtra("parcel") != null) {
                        outlet = intent.getParcelableExtra("parcel");
                        // After inflation the outlet id changes and the list reloads at once.
                        // Before inflation there are no views to fill, so only the bundle changes
                        // and setListener uses it later.
                        if (ismHasInflated()) {
                            ReviewFragment.this.outletId = outlet.getOutlet_id();
                            updateUi();
                        } else {
                            replaceBundle(outlet);
                        }
                    }
                }
            }
        };
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(outletReceiver, new IntentFilter("outlet_changed"));
    }

    /**
     * Reloads the list from page 1, creating and wiring the controller on first use so the
     * response returns to getData.
     */
    public void callApi() {
        // Before the stub inflates there are no views for getData to fill; setListener loads the
        // list once it does.
        if (!ismHasInflated()) {
            return;
        }
        if (detailController == null) {
            detailController = new DetailController(getActivity());
            detailController.setOnGetDataListener(this);
        }
        // Resetting the end flag lets scroll paging work again for the reloaded outlet, and page 1
        // makes setReviewData clear the accumulated list.
        noMoreData = false;
        detailController.setPageNumber(1);
        detailController.apiCall(outletId, IntentKeys.REVIEW_LIST);
    }

    private void updateUi() {
        callApi();
    }

    /**
     * Without arguments nothing is stored, and outletId keeps its old value as well.
     */
    private void replaceBundle(Outlet outlet) {
        if (bundle != null) {
            outletId = outlet.getOutlet_id();
            outletName = outlet.getName();
            bundle.putString(IntentKeys.OUTLET_ID, outletId);
            bundle.putString("outlet_name", outletName);
        }
    }

    @Override
    protected void initlayouts(View view, Bundle savedInstanceState) {
        layoutRelative = view.findViewById(R.id.layout_relativeparent);
        nestedScrollView = view.findViewById(R.id.layout_nestedScrollView);
        progressBar = view.findViewById(R.id.progressBar);
        // Tints the spinner with the theme colour; MULTIPLY blends it with the drawable's own
        // colours.
        progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(view.getContext(), R.color.ThemeColor), PorterDuff.Mode.MULTIPLY);

        nestedScrollView.setSmoothScrollingEnabled(false);

        ctvRatingData = view.findViewById(R.id.ctvRatingScore);
        ratingbarFive = view.findViewById(R.id.ratingbarFive);
        // Each percentage bar starts at zero width, and setRatingBars animates it to its share
        // once data arrives.
        ratingbarFive.setScaleX(0);

        ratingbarFour = view.findViewById(R.id.ratingbarFour);
        ratingbarFour.setScaleX(0);
        ratingbarThree = view.findViewById(R.id.ratingbarThree);
        ratingbarThree.setScaleX(0);
        ratingbarTwo = view.findViewById(R.id.ratingbarTwo);
        ratingbarTwo.setScaleX(0);
        ratingbarOne = view.findViewById(R.id.ratingbarOne);
        ratingbarOne.setScaleX(0);

        ctvFoodData = view.findViewById(R.id.ctvFoodValue);
        ctvServiceData = view.findViewById(R.id.ctvServiceValue);
        ctvAmbianceData = view.findViewById(R.id.ctvAmbianceValue);
        ctvValueData = view.findViewById(R.id.ctvValueScore);
        ratingBar = view.findViewById(R.id.ratingBar);
        ctvNoReview = view.findViewById(R.id.ctvNoReview);
        btnAddReview = view.findViewById(R.id.cbtnAddReview);

        rvReviews = view.findViewById(R.id.rvReviews);
        // With nested scrolling off, the outer NestedScrollView does all scrolling, and its
        // listener in setListener detects the bottom of the page.
        rvReviews.setNestedScrollingEnabled(false);
        layoutManager = new LinearLayoutManager(getActivity());
        rvReviews.setLayoutManager(layoutManager);

        reviewListAdapter = new ReviewListAdapter(getActivity());
        reviewListAdapter.setCallbacks(this);
        reviewListAdapter.setLoadingOffset(5);
        rvReviews.setAdapter(reviewListAdapter);
        // Hidden until the first response, where getData shows it and hides the spinner.
        nestedScrollView.setVisibility(View.GONE);
    }

    @Override
    public int setLayout() {
        return R.layout.fragment_reviews;
    }


    /**
     * Sends the first request for the outlet in the arguments, then attaches the scroll listener
     * and button handler.
     */
    @Override
    public void setListener() {
        Log.d("reviewFrag: ", "gotBundleApi");
        if (bundle != null) {
            if (bundle.getString(IntentKeys.OUTLET_ID) != null) {
                outletId = bundle.getString(IntentKeys.OUTLET_ID);
                outletName = bundle.getString("outlet_name");
                // The first request uses the controller's default page.
                detailController = new DetailController(getActivity());
                detailController.setOnGetDataListener(this);
                if (outletId != null) {
                    detailController.apiCall(outletId, IntentKeys.REVIEW_LIST);
                    if (getActivity() != null)
                        ((DetailScreen) getActivity()).setAppBarBehavior();
                }
            }
        }

        if (nestedScrollView != null) {
            nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                    // The direction and top checks only log; they change no state.
                    if (scrollY > oldScrollY) {
                        LogShowHide.LogShowHideMethod(getActivity(), "===Scroll DOWN");
                    }
                    if (scrollY < oldScrollY) {
                        LogShowHide.LogShowHideMethod(getActivity(), "===Scroll UP");
                    }

                    if (scrollY == 0) {
                        LogShowHide.LogShowHideMethod(getActivity(), "===TOP Reached");
                    }

                    // Bottom reached: request the next page if more reviews are expected
                    if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
                        // The test is an exact match. For example, with content measured at 3000
                        // px in an 1800 px viewport, only scrollY 1200 counts as the bottom.
                        LogShowHide.LogShowHideMethod(getActivity(), "===BOTTOM Reached");
                        // Both flags must hold. isLoadMore is cleared before the request so
                        // further scroll events at the bottom do not send duplicate requests while
                        // this one is pending.
                        if (isLoadMore & !noMoreData) {
                            isLoadMore = false;
                            detailController.apiCall(outletId, IntentKeys.REVIEW_LIST);
                            // Shows the adapter's loading row; getData removes it when any
                            // response arrives.
                            reviewListAdapter.addLoadMore();
                        }
                    }
                }
            });
        }
        btnAddReview.setOnClickListener(ReviewFragment.this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cbtnAddReview:
                if (getActivity() != null) {
                    ((DetailScreen) getActivity()).startAddReviewActivity(outletId, outletName);
                }
                break;
        }
    }

    @Override
    public void onGetActivity(FragmentActivity context) {
        // Only the first activity received is kept; later calls change nothing.
        Log.d(" :je:_ ", "Screen: ReviewFragment: onGetActivity: exist: " + (mFragmentActivity != null ? mFragmentActivity.hashCode() : null) + " :onGet: " + context);
        if (mFragmentActivity == null)
            mFragmentActivity = context;
    }

    @Override
    public void getData(Result result, int pageNumber, String screenName) {
        if (getActivity() != null) {
            progressBar.setIndeterminate(false);
            progressBar.setVisibility(View.GONE);
            nestedScrollView.setVisibility(View.VISIBLE);
            // Page 0 or 1 sets adapter type 2; later pages leave the type as it is.
            if (pageNumber == 0 || pageNumber == 1)
                reviewListAdapter.setType(2);
            reviewListAdapter.removeLoadMore();
            // A null result clears dataList and reviewData, so no earlier response is processed
            // again.
            if (result != null) {
                dataList = (LinkedTreeMap) result.getData();
            } else {
                dataList = null;
                reviewData = null;
            }

            this.pageNumber = pageNumber;
            // Later pages leave the summary unchanged. Each listed key is read with toString, so
            // page 1 data must contain all of them.
            if (pageNumber == 1 && dataList != null) {
                ratingData = (LinkedTreeMap) dataList.get("rating");
                detail = (List<LinkedTreeMap>) ratingData.get("detail");
                ctvRatingData.setText(ratingData.get("avg_outlet_rating").toString());
                // The average text is parsed as a float. For example, "4.2" animates the bar from
                // 0 to 4.2.
                setRatingWithAnimation(ratingBar, Float.parseFloat(ratingData.get("avg_outlet_rating").toString()));
                ctvFoodData.setText(ratingData.get("avg_food_rating").toString());
                ctvServiceData.setText(ratingData.get("avg_service_rating").toString());
                ctvAmbianceData.setText(ratingData.get("avg_ambiance_rating").toString());
                ctvValueData.setText(ratingData.get("avg_value_rating").toString());
            }

            // The stored breakdown may come from an earlier page-1 response, so the bars animate
            // again on every page.
            if (detail != null) {
                setRatings(detail);
            }

            if (dataList != null) {
                reviewData = (List<LinkedTreeMap>) dataList.get("review_data");
            }

            // When there is no review data, the adapter still receives an empty list for this page
            // number.
            if (reviewData != null) {
                setReviewData(reviewData, pageNumber);
            } else {
                reviewListAdapter.addAll(new ArrayList<>(), pageNumber);
            }
        }
    }


    /**
     * ObjectAnimator drives the "rating" property through CustomRatingBar's setRating(float), from
     * 0 to the score over 1200 ms.
     */
    public void setRatingWithAnimation(CustomRatingBar ratingBar, float score) {
        ObjectAnimator animation = ObjectAnimator.ofFloat(ratingBar, "rating", 0f, score);
        animation.setDuration(1200);
        animation.start();
    }

    /**
     * Each entry is matched by its value text, "1" through "5", to the bar for that star count.
     * Entries with any other value are ignored.
     */
    private void setRatings(List<LinkedTreeMap> detail) {
        if (detail != null && detail.size() > 0) {
            for (LinkedTreeMap map : detail) {
                if (map.get("value").toString().equalsIgnoreCase("1")) {
                    setRatingBars(ratingbarOne, map.get("percentage").toString());
                }
                if (map.get("value").toString().equalsIgnoreCase("2")) {
                    setRatingBars(ratingbarTwo, map.get("percentage").toString());
                }
                if (map.get("value").toString().equalsIgnoreCase("3")) {
                    setRatingBars(ratingbarThree, map.get("percentage").toString());
                }
                if (map.get("value").toString().equalsIgnoreCase("4")) {
                    setRatingBars(ratingbarFour, map.get("percentage").toString());
                }
                if (map.get("value").toString().equalsIgnoreCase("5")) {
                    setRatingBars(ratingbarFive, map.get("percentage").toString());
                }
            }
        }
    }

    /**
     * Converts one page of raw review maps into ReviewModel objects, adds them to the accumulated
     * list and decides whether further paging is allowed.
     */
    private void setReviewData(List<LinkedTreeMap> reviewData, int pageNumber) {
        if (reviewData.size() > 0) {
            setViewForData();
            rvReviews.setVisibility(View.VISIBLE);
            ctvNoReview.setVisibility(View.GONE);

            if (reviewModelList == null) {
                reviewModelList = new ArrayList<>();
            }
            // Pages hold 20 reviews, so a page shorter than 20 marks the end and stops further
            // bottom-of-scroll requests until callApi reloads; noMoreData is never reset here.
            if (reviewData.size() < 20) {
                noMoreData = true;
            }
            // The pageNumber field was assigned in getData just before this call, so it matches
            // the parameter.
            if (this.pageNumber == 1) {
                reviewModelList.clear();
            }
            for (LinkedTreeMap map : reviewData) {
                reviewModel = new ReviewModel();
                // outlet_rating_id must be present, since toString is called on it. The other
                // fields go through String.valueOf, which turns a missing value into "null".
                reviewModel.setOutletRatingId(map.get("outlet_rating_id").toString());
                reviewModel.setReview(String.valueOf(map.get("review")));
                reviewModel.setOutletRating(String.valueOf(map.get("outlet_rating")));
                reviewModel.setcDate(String.valueOf(map.get("c_date")));
                reviewModel.setFullName(String.valueOf(map.get("full_name")));
                reviewModel.setPhoto(String.valueOf(map.get("photo")));
                reviewModelList.add(reviewModel);
            }
        } else {
            if (this.pageNumber == 1 && reviewModelList != null) {
                reviewModelList.clear();
            }
            reviewListAdapter.setType(2);
            // The no-review view is shown even for an empty later page. If earlier pages exist,
            // the block below switches back: for example, an empty page 3 after 40 reviews ends
            // with the 40 rows visible.
            setViewForNoData();
        }

        if (reviewModelList != null) {
            if (reviewModelList.size() > 0) {
                setViewForData();
                // The whole accumulated list is passed each time, as page 1 so that it replaces
                // the rows shown instead of being appended to them.
                reviewListAdapter.addAll(reviewModelList, 1);
                // A full page of 20 suggests more may follow, so bottom-of-scroll paging is armed
                // again.
                if (reviewData.size() >= 20) {
                    isLoadMore = true;
                    reviewListAdapter.onNextItemsLoaded();
                } else {
                    isLoadMore = false;
                }
            } else {
                isLoadMore = false;
                // With nothing accumulated the adapter gets null; the no-review view is shown
                // again only for page 1.
                reviewListAdapter.addAll(null, pageNumber);
                if (this.pageNumber == 1) {
                    setViewForNoData();
                }
            }
        }
    }

    /**
     * The percentage must be a whole-number string from 0 to 100, which is scaled to 0–1; for
     * example "45" gives 0.45. Pivot 0 makes the bar grow from its left edge.
     */
    public void setRatingBars(View view, String value) {
        view.setPivotX(0);
        view.setScaleX(Integer.parseInt(value) / 100f);
        ObjectAnimator animation = ObjectAnimator.ofFloat(view, "scaleX", 0, Integer.parseInt(value) / 100f);
        animation.setDuration(1200);
        animation.start();
    }

    /**
     * Always allows loading, but loadNextItems does nothing; paging is driven only by the scroll
     * listener in setListener.
     */
    @Override
    public boolean canLoadNextItems() {
        return true;
    }

    @Override
    public void loadNextItems() {

    }

    private void setViewForData() {
        ctvNoReview.setVisibility(View.GONE);
        rvReviews.setVisibility(View.VISIBLE);
    }

    /**
     * Replaces the list with a two-part message: a heading line, then the body text, built by
     * Methods.getFormattedString with bold and regular fonts and theme and gray colours.
     */
    private void setViewForNoData() {
        if (getActivity() != null) {
            rvReviews.setVisibility(View.GONE);
            ctvNoReview.setVisibility(View.VISIBLE);

            ctvNoReview.setText(Methods.getFormattedString(getString(R.string.label_msg_no_review_found_heading) + "\n", getString(R.string.msg_no_review_found),
                    TypeFaceInstance.getBoldFont(getActivity() != null ? getActivity() : ctvNoReview.getContext()),
                    TypeFaceInstance.getRegularFont(getActivity() != null ? getActivity() : ctvNoReview.getContext()),
                    ContextCompat.getColor(getActivity() != null ? getActivity() : ctvNoReview.getContext(), R.color.ThemeColor),
                    ContextCompat.getColor(getActivity() != null ? getActivity() : ctvNoReview.getContext(), R.color.gray_dark_color), 1f, 0.7f));
        }
    }

    /**
     * Both receivers are unregistered only while an activity is still attached.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getActivity() != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(reviewReceiver);
            if (outletReceiver != null) {
                LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(outletReceiver);
            }
        }
    }

    @Override
    protected int setLayoutStubLayout() {
        return R.layout.common_stub;
    }

    /**
     * Changes only the id used by later requests; nothing reloads until callApi or a scroll
     * request runs.
     */
    public void setOutletId(String outletId) {
        this.outletId = outletId;
    }
}

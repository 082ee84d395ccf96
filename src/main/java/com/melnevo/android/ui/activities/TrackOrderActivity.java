/*
 * Shows the progress timeline of one sale. It reads the sale and the outlet name from the
 * launching intent, asks TrackOrderController for that sale's status history, and lists the steps
 * in a RecyclerView. The steps start as six fixed placeholders, trimmed by sale type, unless the
 * history holds status "2" or "3"; in that case the history itself is shown. Each history entry
 * whose status matches a kept step enables that step and copies its time before the list goes to
 * OrderProgressAdapter. progressModel is the shared state: iniControl fills it from the intent,
 * and the layout, trimming and placeholder code all read its sale type and id.
 */
package com.melnevo.android.ui.activities;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.android.material.appbar.AppBarLayout;
import com.melnevo.android.R;
import com.melnevo.android.controllers.TrackOrderController;
import com.melnevo.android.controllers.interfaces.OnResponseListener;
import com.melnevo.android.customadapters.OrderProgressAdapter;
import com.melnevo.android.customviews.CustomImageView;
import com.melnevo.android.customviews.CustomTextView;
import com.melnevo.android.models.ProgressModel;
import com.melnevo.android.ui.BaseActivity;
import com.melnevo.android.utils.Methods;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Acts both as the controller's response listener and as the click listener for the back arrow.
 */
public class TrackOrderActivity extends BaseActivity implements OnResponseListener, View.OnClickListener {
    private OrderProgressAdapter orderProgressAdapter;
    @BindView(R.id.ctv_title)
    CustomTextView ctvOrderTitle;
    @BindView(R.id.ctv_subtitle)
    CustomTextView ctvOrderDetail;
    @BindView(R.id.rv_progress)
    RecyclerView rvProgress;

    @BindView(R.id.ivLeft)
    CustomImageView ivBack;

    @BindView(R.id.ctvTitle)
    CustomTextView ctvScreenTitle;

    //region header views hidden on this screen
    @BindView(R.id.ctv_drop_down_title)
    CustomTextView ctvDropDownTitle;

    @BindView(R.id.civ_drop_down)
    CustomImageView civDropDown;

    @BindView(R.id.layout_place)
    RelativeLayout layoutPlace;

    @BindView(R.id.ctv_drop_down_subtitle)
    CustomTextView ctvDropDownSubtitle;

    @BindView(R.id.ivRight)
    CustomImageView ivRight;

    @BindView(R.id.ctv_notification_badge)
    CustomTextView ctvNotificationBadge;

    @BindView(R.id.tvRight)
    CustomTextView tvRight;
    //endregion

    private ProgressModel progressModel;
    private String saleId;
    /**
     * Handed to the adapter when it is created; nothing in this class adds to it, because fetched
     * steps reach the adapter through addData.
     */
    private List<ProgressModel> progressModels = new ArrayList<>();
    /**
     * Passed to the controller and into every placeholder step title.
     */
    private String outletName;

    @BindView(R.id.clMain)
    ConstraintLayout clMain;
    @BindView(R.id.root_view)
    CoordinatorLayout rootView;

    @BindView(R.id.appbar_layout)
    AppBarLayout appBarLayout;


    public String getOutletName() {
        return outletName;
    }

    public void setOutletName(String outletName) {
        this.outletName = outletName;
    }

    public ProgressModel getProgressModel() {
        return progressModel;
    }

    public void setProgressModel(ProgressModel progressModel) {
        this.progressModel = progressModel;
    }

    public String getSaleId() {
        return saleId;
    }

    public void setSaleId(String saleId) {
        this.saleId = saleId;
    }

    public List<ProgressModel> getProgressModels() {
        return progressModels;
    }

    public void setProgressModels(List<ProgressModel> progressModels) {
        this.progressModels = progressModels;
    }

    @Override
    public void iniControl() {
        if (getIntent() != null) {
            if (getIntent().hasExtra("parcel"))
                setProgressModel(getIntent().getParcelableExtra("parcel"));

            if (getIntent().hasExtra("outlet_name"))
                setOutletName(getIntent().getStringExtra("outlet_name"));
        }

        // The sale type and id come from the parceled model, so the intent must carry "parcel";
        // otherwise getProgressModel() is null and this line throws NullPointerException. This
        // activity is passed in as the listener, so the fetched history is handled in list.
        new TrackOrderController(this, this, getOutletName(), getProgressModel().getSaleType()).apiCall(getProgressModel().getSaleId());

    }

    @Override
    public void initlayouts() {

        Methods.disableAppBarDrag(appBarLayout);

        /*Setting header views*/
        ivBack.setImageResource(R.drawable.ic_back_arrow);

        // Sale type "4" gets reservation wording here and also loses more placeholder steps in
        // removeElements; every other type gets order wording.
        if (getProgressModel().getSaleType().equals("4")) {
            ctvScreenTitle.setText(getString(R.string.label_track_reservation));
            ctvOrderTitle.setText(getString(R.string.label_reservation_number));
        } else {
            ctvScreenTitle.setText(getString(R.string.label_track_order));
            ctvOrderTitle.setText(getString(R.string.label_order_number));
        }

        // These shared header views are hidden because this screen uses only the back arrow and
        // the title.
        setVisibility(View.GONE, ctvDropDownTitle, ctvDropDownSubtitle, civDropDown, layoutPlace, ivRight, tvRight, ctvNotificationBadge);
        // Builds "<sale type text> #<id>"; for example, sale id "42" ends the subtitle with "#42".
        ctvOrderDetail.setText(String.format("%s %s%s", Methods.getSaleTypeText(this, getProgressModel().getSaleType()), "#", getProgressModel().getSaleId()));
        setRvProgress();

    }

    /*Setting progress adapter*/
    private void setRvProgress() {
        // The adapter starts over the empty progressModels list and stays attached, so later
        // results only need addData.
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvProgress.setLayoutManager(linearLayoutManager);
        orderProgressAdapter = new OrderProgressAdapter(this, progressModels);
        rvProgress.setAdapter(orderProgressAdapter);
    }

    private void setVisibility(int visibility, View... views) {
        // Null or empty varargs are ignored, so a call that passes no views does nothing.
        if (views != null && views.length > 0) {
            for (View v : views) {
                v.setVisibility(visibility);
            }
        }
    }

    @Override
    public void setListener() {
        ivBack.setOnClickListener(this);
    }

    @Override
    public void list(List list, int requestCode, Intent data) {

        // requestCode and data are not read, and a null or empty result leaves the adapter
        // untouched. Matching uses the status string, ignoring case. For example, history
        // ["0","1"] for sale type "4" keeps placeholders "0","1","2", enables the first two with
        // their history times and leaves "2" as constructed.
        if (list != null && list.size() > 0) {
            List<ProgressModel> defaultProgressModels = removeElements((List<ProgressModel>) list, getDefaultProgressModels());
            // When removeElements returned the history list itself, each entry matches itself
            // here, so only the disabled flag and time are reset.
            for (ProgressModel model : (List<ProgressModel>) list) {
                for (ProgressModel defaultModel : defaultProgressModels) {
                    if (model.getStatus().equalsIgnoreCase(defaultModel.getStatus())) {
                        defaultModel.setDisabled(false);
                        defaultModel.setTime(model.getTime());
                    }
                }
            }
            orderProgressAdapter.addData(defaultProgressModels);
        }
    }

    /**
     * These failure and empty-result callbacks do nothing, so the list keeps whatever it already
     * showed.
     */
    @Override
    public void error(String error) {

    }

    @Override
    public void noMoreData() {

    }

    @Override
    public void noDataFound() {

    }

    @Override
    public void noSearchResultFound() {

    }

    @Override
    public void onClick(View view) {
        // Only the back arrow is registered, and it acts like the system back action.
        if (view.getId() == R.id.ivLeft) {
            onBackPressed();
        }
    }

    @Override
    public int setLayout() {
        return R.layout.activity_track_order;
    }

    @Override
    public void setCustomTitleBar() {

    }


    /*Remove non-required elements*/
    private List<ProgressModel> removeElements(List<ProgressModel> progressModelList, List<ProgressModel> defaultProgressModels) {

        // Picks between the raw history and the trimmed placeholders. A null or empty history
        // falls through and returns the placeholders untouched.
        if (progressModelList != null && progressModelList.size() > 0) {
            boolean isShipperStatus = false, isShipperOnWayStatus = false;
            for (int i = 0; i < progressModelList.size(); i++) {
                final ProgressModel progressModel = progressModelList.get(i);

                // Seeing status "3" or "2" anywhere in the history switches every handled sale
                // type to showing the history as-is.
                if (progressModel.getStatus().equalsIgnoreCase("3")) isShipperStatus = true;

                if (progressModel.getStatus().equalsIgnoreCase("2"))
                    isShipperOnWayStatus = true;

                // A "5" or "4" entry in last position is marked current rather than completed, so
                // the final step reads as in progress.
                if (progressModel.getStatus().equalsIgnoreCase("5") || progressModel.getStatus().equalsIgnoreCase("4")) {
                    if (i == progressModelList.size() - 1) {
                        progressModel.setCurrent(true);
                        progressModel.setCompleted(false);
                    }
                }
            }

            if (getProgressModel().getSaleType().equalsIgnoreCase("1")) {
                if (isShipperStatus || isShipperOnWayStatus) {
                    defaultProgressModels = progressModelList;
                } else {
                    // Placeholder indices 3 and 5 hold steps "4" and "3", so "0","1","5","2"
                    // remain.
                    defaultProgressModels = removeElements(defaultProgressModels, 3, 5);
                }
            }

            if (getProgressModel().getSaleType().equalsIgnoreCase("3")) {
                if (isShipperStatus || isShipperOnWayStatus) {
                    defaultProgressModels = progressModelList;
                } else {
                    // Only index 5 (step "3") goes, leaving "0","1","5","4","2".
                    defaultProgressModels = removeElements(defaultProgressModels, 5);
                }
            }

            //region handle status for table reservation
            if (getProgressModel().getSaleType().equalsIgnoreCase("4")) {
                if (isShipperStatus || isShipperOnWayStatus) {
                    defaultProgressModels = progressModelList;
                } else {
                    // Removing indices 5, 3 and 2 drops steps "3","4","5" and leaves "0","1","2".
                    defaultProgressModels = removeElements(defaultProgressModels, 2, 3, 5);
                }
            }
            //endregion handle status for table reservation

            if (getProgressModel().getSaleType().equalsIgnoreCase("2")) {
                if ((isShipperStatus || isShipperOnWayStatus)) {
                    // Returns at once with the history; the later steps would not change it.
                    return progressModelList;
                } else {
                    defaultProgressModels = removeElements(defaultProgressModels, 3, 5);
                }
            }

        }

        // Other sale types keep all six placeholders.
        return defaultProgressModels;
    }

    /**
     * Removes by position from the given list in place and returns that same list.
     */
    private List removeElements(List list, Integer... elements) {
        // Descending order keeps the remaining indices valid. Removing 3 then 5 from six items
        // would leave only five, so index 5 would throw IndexOutOfBoundsException. This also sorts
        // the caller's array in place.
        Arrays.sort(elements, Collections.reverseOrder());
        for (Integer i : elements) {
            // intValue() selects remove(int); passing the Integer would call remove(Object) and
            // remove nothing from a list of models.
            list.remove(i.intValue());
        }
        return list;
    }

    /*Create dummy progress status with default item*/
    private List<ProgressModel> getDefaultProgressModels() {
        // Fixed display order: statuses "0","1","5","4","2","3" at indices 0 to 5. removeElements
        // trims by these indices, so reordering breaks the trimming.
        List<ProgressModel> progressModelList = new ArrayList<>();
        for (int i = 0; i < 6; i++) {

            if (i == 0) {
                progressModelList.add(new ProgressModel(Methods.getTrackOrderTitle(this, "0", getOutletName(), getProgressModel().getSaleType()), "", "0", false, false, true));
            }

            if (i == 1) {
                progressModelList.add(new ProgressModel(Methods.getTrackOrderTitle(this, "1", getOutletName(), getProgressModel().getSaleType()), "", "1", false, false, true));
            }

            if (i == 2) {
                // The steps for "5" and "4" differ from the rest only in the fifth constructor
                // argument being true.
                progressModelList.add(new ProgressModel(Methods.getTrackOrderTitle(this, "5", getOutletName(), getProgressModel().getSaleType()), "", "5", false, true, true));
            }

            if (i == 3) {
                progressModelList.add(new ProgressModel(Methods.getTrackOrderTitle(this, "4", getOutletName(), getProgressModel().getSaleType()), "", "4", false, true, true));
            }

            if (i == 4) {
                progressModelList.add(new ProgressModel(Methods.getTrackOrderTitle(this, "2", getOutletName(), getProgressModel().getSaleType()), "", "2", false, false, true));
            }

            if (i == 5) {
                progressModelList.add(new ProgressModel(Methods.getTrackOrderTitle(this, "3", getOutletName(), getProgressModel().getSaleType()), "", "3", false, false, true));
            }

        }
        return progressModelList;
    }


}

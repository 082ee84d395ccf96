/*
 * Collects a review of one outlet: an overall star rating, a free-text description and ratings for
 * each category, taken from rows built from a title array paired by index with
 * Constant.AddReview.titleIds. The adapter reports each category choice to OnSelectedReview, which
 * appends it to selectedReviewList, and assortRatings then condenses that list into five rating
 * strings. Submit needs a login flag and a non-zero star rating; it then passes an AddReviewModel
 * to AddReviewController. When data comes back through getData, the model is broadcast as
 * "review_given" and onBackPressed is called. If an existing review is passed in, its first entry
 * fills the description and the stars.
 */
package com.melnevo.android.ui.activities;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnevo.android.R;
import com.melnevo.android.api.APICallHandler.Result;
import com.melnevo.android.controllers.AddReviewController;
import com.melnevo.android.controllers.interfaces.OnAddReview;
import com.melnevo.android.controllers.interfaces.OnGetDataListener;
import com.melnevo.android.customadapters.ReviewAdapter;
import com.melnevo.android.customviews.CustomGradientBtn;
import com.melnevo.android.customviews.CustomImageView;
import com.melnevo.android.customviews.CustomRatingBar;
import com.melnevo.android.customviews.CustomTextView;
import com.melnevo.android.models.AddReviewModel;
import com.melnevo.android.typefacehandler.TypeFaceInstance;
import com.melnevo.android.ui.BaseActivity;
import com.melnevo.android.utils.AppSharedPreferences;
import com.melnevo.android.utils.Constant;
import com.melnevo.android.utils.CustomToastMessage;
import com.melnevo.android.utils.IntentKeys;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AddReviewScreen extends BaseActivity implements View.OnClickListener, OnAddReview, OnGetDataListener {

    private CustomGradientBtn cbtnSubmit;
    private CustomImageView ivleft;
    private CustomTextView ctvTitle;
    private RecyclerView rvReviews;
    private ReviewAdapter reviewAdapter;
    private EditText etDescription;
    private CustomImageView civRight;
    private CustomRatingBar customRatingBar;
    /**
     * One row per category title, in the order of the title array.
     */
    private List<AddReviewModel> reviewModelList = new ArrayList<>();
    private AddReviewModel addReviewModel;
    /**
     * Grows with every category choice, and repeats are kept; assortRatings relies on later
     * entries coming after earlier ones.
     */
    private List<AddReviewModel> selectedReviewList = new ArrayList<>();
    private String id;
    private List<String> titleList;
    private List<String> titleIds;
    private CustomTextView ctvAbout;
    private Intent i;
    private String outletId;
    private String outletName;

    private AddReviewController addReviewController;
    private AppSharedPreferences sharedPreferences;

    /**
     * Category ratings default to empty strings, so a category the user never touched is submitted
     * as "".
     */
    private String outletRating = "";
    private String foodRating = "";
    private String serviceRating = "";
    private String ambianceRating = "";
    private String valueRating = "";
    private AddReviewModel givenReviewModel;
    /**
     * Filled from the intent when an existing review is passed in; getData later reuses it to
     * carry only the newly submitted review.
     */
    private ArrayList<AddReviewModel> givenReviewModelList = new ArrayList<>();

    @Override
    public void error(String message) {
        CustomToastMessage.animRedTextMethod(this, message);
    }

    @Override
    public void iniControl() {

        sharedPreferences=new AppSharedPreferences(this);
        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    public int setLayout() {
        return R.layout.activity_add_review;
    }

    @Override
    public void initlayouts() {

        i= getIntent();
        // The outlet id is read only when an outlet name extra is present; otherwise both stay
        // null and the "#" in the prompt is replaced by an empty string.
        if((i.getExtras()!=null)&(i.getStringExtra("outlet_name")!=null)){

            outletId=i.getStringExtra(IntentKeys.OUTLET_ID);
            outletName=i.getStringExtra("outlet_name");
        }

        ctvAbout= findViewById(R.id.ctvAbout);
        ctvAbout.setText(getResources().getString(R.string.tell_people).replace("#",outletName != null ? outletName : ""));


        cbtnSubmit = findViewById(R.id.cbtnSubmit);
        customRatingBar = findViewById(R.id.customRatingBar);
        etDescription = findViewById(R.id.etAddReview);
        etDescription.setTypeface(TypeFaceInstance.regularFont);

        // Prefills from the first entry only; its outlet rating string is parsed as a float for
        // the star bar.
        if(i.getParcelableArrayListExtra(IntentKeys.REVIEW_MODEL)!=null){

            givenReviewModelList=i.getParcelableArrayListExtra(IntentKeys.REVIEW_MODEL);
            etDescription.setText(givenReviewModelList.get(0).getDescription());
            customRatingBar.setRating(Float.parseFloat(givenReviewModelList.get(0).getOutletRating()));
        }

        titleList = Arrays.asList(getResources().getStringArray(R.array.addReview_titles));
        // Paired with titleList by index, so there must be at least as many ids as titles.
        titleIds = Arrays.asList(Constant.AddReview.titleIds);

        rvReviews = findViewById(R.id.rvAddReview);
        rvReviews.setNestedScrollingEnabled(false);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvReviews.setLayoutManager(linearLayoutManager);

        initReviewModelList();

        reviewAdapter = new ReviewAdapter(this, reviewModelList, givenReviewModelList);
        reviewAdapter.setOnAddReview(this);
        rvReviews.setAdapter(reviewAdapter);

        civRight=findViewById(R.id.ivRight);

    }

    private void initReviewModelList() {

        for (int i = 0; i < titleList.size(); i++) {

            addReviewModel = new AddReviewModel();
            addReviewModel.setTitle(titleList.get(i));
            addReviewModel.setId(titleIds.get(i));
            reviewModelList.add(addReviewModel);

        }
    }

    @Override
    public void setCustomTitleBar() {

        ivleft = findViewById(R.id.ivLeft);
        ivleft.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_back_arrow));
        ivleft.setColorFilter(ContextCompat.getColor(this, R.color.ThemeColor), PorterDuff.Mode.SRC_ATOP);
        ctvTitle = findViewById(R.id.ctvTitle);
        ctvTitle.setText(getResources().getString(R.string.add_review));

        // civRight is assigned in initlayouts, so it must have run before this.
        civRight.setVisibility(View.GONE);
    }

    @Override
    public void setListener() {

        ivleft.setOnClickListener(this);
        cbtnSubmit.setOnClickListener(this);
    }

    @Override
    public void OnSelectedReview(AddReviewModel model) {

        selectedReviewList.add(model);

        id = model.getId();

        if ((selectedReviewList != null) & (id != null) & (selectedReviewList.size() > 0)) {

            for (int i = 0; i < selectedReviewList.size(); i++) {

                if (id.equalsIgnoreCase(selectedReviewList.get(i).getId())) {

                    addReviewModel = selectedReviewList.get(i);
                    addReviewModel.setId(id);
                    selectedReviewList.set(i, addReviewModel);
                }
            }

            // assortRatings rescans the whole list, so the latest choice for a category wins. For
            // example, food 2 and then food 4 leaves foodRating as "4".
            assortRatings(selectedReviewList);
        }
    }

    /**
     * Ids are matched case-insensitively against five fixed names; an entry with any other id
     * changes no field.
     */
    public void assortRatings(List<AddReviewModel> selectedReviewList1) {

        // Later selections of the same category overwrite earlier ones
        for (int i = 0; i < selectedReviewList1.size(); i++) {

            if (selectedReviewList1.get(i).getId().equalsIgnoreCase("outlet_rating")) {
                outletRating = selectedReviewList1.get(i).getRating();
            } else if (selectedReviewList1.get(i).getId().equalsIgnoreCase("food_rating")) {
                foodRating = selectedReviewList1.get(i).getRating();
            } else if (selectedReviewList1.get(i).getId().equalsIgnoreCase("service_rating")) {
                serviceRating = selectedReviewList1.get(i).getRating();
            } else if (selectedReviewList1.get(i).getId().equalsIgnoreCase("ambiance_rating")) {
                ambianceRating = selectedReviewList1.get(i).getRating();
            } else if (selectedReviewList1.get(i).getId().equalsIgnoreCase("value_rating")) {
                valueRating = selectedReviewList1.get(i).getRating();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.cbtnSubmit:

             // Without the "is_login" flag, which defaults to false, submitting goes to the login
             // screen instead.
             if(sharedPreferences.getBoolean("is_login",false)) {

                 if (validation()) {

                     givenReviewModel = new AddReviewModel();
                     givenReviewModel.setOutletId(outletId);
                     // The star rating is cut to a whole number, so 3.5 stars is sent as "3".
                     givenReviewModel.setOutletRating(String.valueOf((int) customRatingBar.getRating()));
                     givenReviewModel.setDescription(etDescription.getText().toString());
                     givenReviewModel.setFoodRating(foodRating);
                     givenReviewModel.setServiceRating(serviceRating);
                     givenReviewModel.setAmbianceRating(ambianceRating);
                     givenReviewModel.setValueRating(valueRating);

                     addReviewController = new AddReviewController(this);
                     addReviewController.setOnGetDataListener(this);
                     addReviewController.APICall(givenReviewModel);

                 }
             }else {
                 startActivity(new Intent(AddReviewScreen.this,LoginSignupScreen.class));
                 // Closes this activity along with the ones below it in the task, leaving the
                 // login screen on top.
                 finishAffinity();
             }
                break;

            case R.id.ivLeft:

                onBackPressed();
                break;
        }
    }

    public boolean validation() {

        // A zero star rating blocks submission with a toast; category ratings are not checked.
        if (customRatingBar.getRating() == 0.0f) {

            CustomToastMessage.animRedTextMethod(this, getResources().getString(R.string.error_msg_select_rating));
            return false;

        }
        return true;
    }

    @Override
    public void getData(Result result, int postion, String message) {

        // Ignores the result, position and message. After the list is cleared it holds only the
        // review just submitted, which is broadcast under "review_given" before the screen goes
        // back.
        if(givenReviewModelList.size()>0){

            givenReviewModelList.clear();
        }
        givenReviewModelList.add(givenReviewModel);
        Intent intent = new Intent("review_given");
        intent.putParcelableArrayListExtra(IntentKeys.REVIEW_MODEL, givenReviewModelList);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

        onBackPressed();

    }
}

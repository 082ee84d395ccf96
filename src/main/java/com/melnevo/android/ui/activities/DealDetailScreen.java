/*
 * Shows one deal: its outlet name, title, description, terms and two photos, which can open into a
 * full-screen zoomable view. The deal arrives in one of two ways: as a map extra in the launching
 * intent, or fetched by promotion id with the reply delivered to onEventCallback. Either path
 * fills the same views and rebuilds the two photo transitions. Those transitions share one
 * GestureImageView, one background view and one toolbar, and onPositionUpdate keeps all three in
 * step with whichever transition is moving. Back first closes an open photo, and only then leaves
 * the screen.
 */
package com.melnevo.android.ui.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.alexvasilkov.android.commons.ui.Views;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.internal.LinkedTreeMap;
import com.melnevo.android.R;
import com.melnevo.android.controllers.OutletDealController;
import com.melnevo.android.controllers.interfaces.Callbacks;
import com.melnevo.android.customviews.CustomImageView;
import com.melnevo.android.customviews.CustomLineTextView;
import com.melnevo.android.customviews.CustomRoundImageView;
import com.melnevo.android.customviews.CustomTextView;
import com.melnevo.android.models.Outlet;
import com.alexvasilkov.gestures.animation.ViewPositionAnimator;
import com.alexvasilkov.gestures.transition.GestureTransitions;
import com.alexvasilkov.gestures.transition.ViewsTransitionAnimator;
import com.alexvasilkov.gestures.views.GestureImageView;
import com.melnevo.android.ui.BaseActivity;
import com.melnevo.android.utils.ImplicitIntent;
import com.melnevo.android.utils.IntentKeys;
import com.melnevo.android.utils.ViewUtils;

import java.util.HashMap;

public class DealDetailScreen extends BaseActivity implements View.OnClickListener, ViewPositionAnimator.PositionUpdateListener, Callbacks.OnEventCallBack {

    /**
     * Read from the "parcel" extra; the share button reads it and no other code here does.
     */
    private Outlet outlet;
    /**
     * Deal map passed in the launching intent; the share button prefers it over linkedTreeMap.
     */
    private HashMap model;
    /**
     * Deal fetched by promotion id; stays null until onEventCallback receives a reply.
     */
    private LinkedTreeMap linkedTreeMap;

    @BindView(R.id.civ_left_fs)
    CustomImageView civLeftFs;
    @BindView(R.id.civ_right_fs)
    CustomImageView civRightFs;
    @BindView(R.id.rltoolbar)
    RelativeLayout rltoolbar;

    private ImageView ivOutletBannerPhoto;
    private CustomRoundImageView ivOutletPhoto;
    private CustomTextView tvOutletName;
    private CustomTextView tvOutletDetails;
    private CustomTextView tvDes;
    private CustomTextView tvTermAndCondition;
    private GestureImageView gestureImageView;
    private View gestureImageBackground;
    /**
     * Both animators move their thumbnail into the same gestureImageView, so only one photo can be
     * shown full screen at a time.
     */
    private ViewsTransitionAnimator bannerPhotoAnimator;
    private ViewsTransitionAnimator outletPhotoAnimator;

    @Override
    public int setLayout() {
        return R.layout.activity_deal_detail;
    }

    public Outlet getOutlet() {
        return outlet;
    }

    public void setOutlet(Outlet outlet) {
        this.outlet = outlet;
    }

    /**
     * The three extras are read separately, so an intent can carry any mix of them. A
     * "promotion_id" extra starts an asynchronous fetch whose result comes back through
     * onEventCallback, possibly after the views were filled from the map extra.
     */
    public void iniControl() {
        if (getIntent() != null) {
            if (getIntent().hasExtra(IntentKeys.DEAL_DETAIL) && getIntent().getSerializableExtra(IntentKeys.DEAL_DETAIL) != null) {
                model = (HashMap) getIntent().getSerializableExtra(IntentKeys.DEAL_DETAIL);
            }
            if (getIntent().hasExtra("parcel") && getIntent().getParcelableExtra("parcel") != null) {
                outlet = getIntent().getParcelableExtra("parcel");
            }
            if (getIntent().hasExtra("promotion_id")) {
                String promotionId = getIntent().getStringExtra("promotion_id");
                Log.d("je.dds: ", String.valueOf(promotionId));
                if (promotionId != null) {
                    OutletDealController outletDealController = new OutletDealController(this);
                    outletDealController.setOnEventCallBack(this);
                    outletDealController.getPromotionDeal(promotionId);
                }
            }

        }
    }

    /**
     * Views are looked up before setModelData runs, because setModelData writes to them. The two
     * line-text views are looked up but not kept.
     */
    public void initlayouts() {
        ivOutletBannerPhoto = (ImageView) findViewById(R.id.ivOutletBannerPhoto);
        ivOutletPhoto = (CustomRoundImageView) findViewById(R.id.ivOutletPhoto);
        tvOutletName = (CustomTextView) findViewById(R.id.tvOutletName);
        tvOutletDetails = (CustomTextView) findViewById(R.id.tvOutletDetails);
        CustomLineTextView tvlDes = (CustomLineTextView) findViewById(R.id.tvlDes);
        tvDes = (CustomTextView) findViewById(R.id.tvDes);
        CustomLineTextView tvlTermAndCondition = (CustomLineTextView) findViewById(R.id.tvlTermAndCondition);
        tvTermAndCondition = (CustomTextView) findViewById(R.id.tvTermAndCondition);
        if (model != null) {
            setModelData(model);
        }
        setGestureImage();
        setBannerAnimator();
        setPhotoAnimator();
    }

    /**
     * outlet_name, description, terms_and_condition and title must be present and non-null, or
     * toString throws. A missing photo is passed as "", so the banner placeholder is shown.
     * outlet_photo goes through String.valueOf, so a missing value becomes the text "null".
     */
    public void setModelData(HashMap model) {
        tvOutletName.setText(model.get("outlet_name").toString());
        tvDes.setText(model.get("description").toString());
        tvTermAndCondition.setText(model.get("terms_and_condition").toString());
        tvOutletDetails.setText(model.get("title").toString());
        setOutletBannerPhoto(ivOutletBannerPhoto, model.get("photo") != null ? model.get("photo").toString() : "");
        setOutletPhoto(ivOutletPhoto, String.valueOf(model.get("outlet_photo")));
    }

    /**
     * Gestures are enabled, with a maximum zoom of 10x and a double-tap zoom of 5x.
     */
    private void setGestureImage() {
        gestureImageView = Views.find(this, R.id.single_image_full);
        gestureImageView.getController().getSettings()
                .enableGestures();
        float maxZoom = 10F;
        float doubleTapZoom = 5F;
        boolean zoomEnabled = true;
        gestureImageView.getController().getSettings()
                .setMaxZoom(maxZoom)
                .setDoubleTapZoom(doubleTapZoom)
                .setZoomEnabled(zoomEnabled);

        // This background fades with the transition position in onPositionUpdate.
        gestureImageBackground = findViewById(R.id.advanced_full_background);

    }

    private void setBannerAnimator() {
        bannerPhotoAnimator =
                GestureTransitions.from(ivOutletBannerPhoto).into(gestureImageView);
        bannerPhotoAnimator.addPositionUpdateListener(this);
    }

    private void setPhotoAnimator() {
        outletPhotoAnimator =
                GestureTransitions.from(ivOutletPhoto).into(gestureImageView);
        outletPhotoAnimator.addPositionUpdateListener(this);
    }

    /**
     * Whatever the imageView argument is, the bitmap goes into ivOutletBannerPhoto. A blank or
     * whitespace-only url shows the banner placeholder through ViewUtils. Either way, the banner
     * animator is built again afterwards, with this activity added as its listener.
     */
    private void setOutletBannerPhoto(final ImageView imageView, final String url) {

        if (url != null && url.trim().length() > 0) {

            Glide.with(getApplicationContext()).load(url).asBitmap()
                    .placeholder(R.drawable.placeholder_banner)
                    .error(R.drawable.placeholder_banner)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                            ivOutletBannerPhoto.setImageBitmap(bitmap);
                        }
                    });
        } else {
            ViewUtils.loadImage(this, false, "", R.drawable.placeholder_banner, R.drawable.placeholder_banner, ivOutletBannerPhoto);
        }

        setBannerAnimator();


    }


    /**
     * An empty url still goes through Glide with the same placeholder and error image, so the app
     * placeholder is shown. A "null" string from String.valueOf is not blank, so Glide loads it
     * and falls back to the error image. The outlet-photo animator is rebuilt at the end.
     */
    private void setOutletPhoto(final ImageView imageView, String url) {

        if (url != null && url.trim().length() > 0) {
            Glide.with(getApplicationContext()).load(url).asBitmap()
                    .placeholder(R.drawable.placeholder_app)
                    .error(R.drawable.placeholder_app)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                            ivOutletPhoto.setImageBitmap(bitmap);
                        }
                    });
        } else {

            Glide.with(getApplicationContext()).load("").asBitmap()
                    .placeholder(R.drawable.placeholder_app)
                    .error(R.drawable.placeholder_app)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                            ivOutletPhoto.setImageBitmap(bitmap);
                        }
                    });

        }


        setPhotoAnimator();
    }


    public void setCustomTitleBar() {
        CustomImageView ivLeft = (CustomImageView) findViewById(R.id.ivLeft);
        ivLeft.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_back_arrow));
        ivLeft.setColorFilter(ContextCompat.getColor(this, R.color.ThemeColor), PorterDuff.Mode.SRC_ATOP);
        TextView ctvTitle = (TextView) findViewById(R.id.ctvTitle);
        CustomImageView ivRight = (CustomImageView) findViewById(R.id.ivRight);
        ivRight.setVisibility(View.VISIBLE);
        ivRight.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.share));
        ivRight.setOnClickListener(this);
        ctvTitle.setText(getString(R.string.label_deal_details));
        ivLeft.setOnClickListener(this);
        civRightFs.setVisibility(View.GONE);

    }

    /**
     * civLeftFs is the back button on the full-screen toolbar, so it is routed through
     * onBackPressed like the title-bar back arrow.
     */
    public void setListener() {
        ivOutletBannerPhoto.setOnClickListener(this);
        ivOutletPhoto.setOnClickListener(this);
        civLeftFs.setOnClickListener(this);
    }

    public void error(String message) {

    }

    /**
     * The title-bar back arrow and the full-screen back button share one case, so both go through
     * onBackPressed, which closes an open photo first.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivOutletBannerPhoto:
                fullscreenBannerPhoto();
                break;

            case R.id.ivOutletPhoto:
                fullscreenOutletPhoto();
                break;
            case R.id.ivRight:
                // The share text holds the title, the outlet name and the share link
                if (outlet != null && (model != null || linkedTreeMap != null)) {
                    // outlet wins over model, and model wins over linkedTreeMap; the title is the
                    // deal's. Each part is inserted as is, so a '*' or '#' inside the title stays.
                    ImplicitIntent.share(this, (model != null ? model : linkedTreeMap).get("title").toString() + "\n\nCheck out " +
                            outlet.getName() + " on MelneVo \n" + outlet.getOutlet_share_url() + "\n\nShared through MelneVo app.");
                } else if (model != null) {
                    // With no parcelled outlet, the outlet name comes from the deal map, and a
                    // missing promotion_share_url leaves an empty link line.
                    ImplicitIntent.share(this, model.get("title").toString() + "\n\nCheck out " +
                            model.get("outlet_name").toString() + " on MelneVo \n" + (model.get("promotion_share_url") != null ? model.get("promotion_share_url").toString() : "") + "\n\nShared through MelneVo app.");
                } else if (linkedTreeMap != null) {
                    ImplicitIntent.share(this, linkedTreeMap.get("title").toString() + "\n\nCheck out " +
                            linkedTreeMap.get("outlet_name").toString() + " on MelneVo \n" + (linkedTreeMap.get("promotion_share_url") != null ? linkedTreeMap.get("promotion_share_url").toString() : "") + "\n\nShared through MelneVo app.");
                }
                break;
            case R.id.ivLeft:
            case R.id.civ_left_fs:
                onBackPressed();

                break;
            default:
                break;

        }

    }

    /**
     * The banner transition is closed first, then the outlet-photo transition. The screen is left
     * only when both report that they are leaving. If this activity is the root of its task, it
     * opens HomeScreen and clears the task's activities, so back lands on home instead of closing
     * the app.
     */
    @Override
    public void onBackPressed() {
        if (!bannerPhotoAnimator.isLeaving()) {
            bannerPhotoAnimator.exit(true);
        } else if (!outletPhotoAnimator.isLeaving()) {
            outletPhotoAnimator.exit(true);
        } else {
            if (isTaskRoot()) {

                startActivity(HomeScreen.class);
                finishAffinity();
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * If the banner holds a drawable that is not a BitmapDrawable, the cast throws, the exception
     * is printed, and the full-screen view is given null. The zoom state is reset before entering,
     * so a new view does not keep the last pan or zoom.
     */
    private void fullscreenBannerPhoto() {
        BitmapDrawable outletPhotoDrawable = null;
        try {
            outletPhotoDrawable = (BitmapDrawable) ivOutletBannerPhoto.getDrawable();
        } catch (Exception e) {
            e.printStackTrace();
        }
        gestureImageView.setImageDrawable(outletPhotoDrawable);
        gestureImageView.getController().resetState();
        bannerPhotoAnimator.enterSingle(true);

    }


    /**
     * A new animator is built on every open, unlike the banner path, which reuses the one built
     * when the banner image was set.
     */
    private void fullscreenOutletPhoto() {
        BitmapDrawable outletPhotoDrawable = null;
        try {
            outletPhotoDrawable = (BitmapDrawable) ivOutletPhoto.getDrawable();
        } catch (Exception e) {
            e.printStackTrace();
        }
        outletPhotoAnimator =
                GestureTransitions.from(ivOutletPhoto).into(gestureImageView);
        outletPhotoAnimator.addPositionUpdateListener(this);
        gestureImageView.setImageDrawable(outletPhotoDrawable);
        gestureImageView.getController().resetState();
        outletPhotoAnimator.enterSingle(true);

    }

    /**
     * Adds the target's simple class name as the SCREEN_NAME extra, for example "HomeScreen", and
     * plays the slide animations.
     */
    private void startActivity(Class<?> cls) {
        Intent intent = new Intent(DealDetailScreen.this, cls);
        intent.putExtra(IntentKeys.SCREEN_NAME, cls.getSimpleName());
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    /**
     * position runs from 0 (thumbnail) to 1 (full screen). The background alpha follows it, so 0.5
     * gives (int)(255 * 0.5) = 127. The image is hidden only once a leaving transition reaches 0.
     * The full-screen toolbar shows only at exactly 1, so it disappears as soon as a transition
     * starts moving.
     */
    @Override
    public void onPositionUpdate(float position, boolean isLeaving) {
        gestureImageBackground.setVisibility(position == 0f ? View.INVISIBLE : View.VISIBLE);
        gestureImageBackground.getBackground().setAlpha((int) (0xFF * position));
        gestureImageView.setVisibility(position == 0f && isLeaving ? View.INVISIBLE : View.VISIBLE);

        rltoolbar.setVisibility(position == 1 ? View.VISIBLE : View.INVISIBLE);


    }

    /**
     * view, actionType and response are ignored. Only a DEAL_DETAIL extra on the returned intent
     * is used. It is kept in linkedTreeMap for the share text and displayed with the same rules as
     * the intent map.
     */
    @Override
    public void onEventCallback(View view, int actionType, Intent intent, Object... response) {
        if (intent != null) {
            if (intent.hasExtra(IntentKeys.DEAL_DETAIL) && intent.getSerializableExtra(IntentKeys.DEAL_DETAIL) != null) {
                linkedTreeMap = (LinkedTreeMap) intent.getSerializableExtra(IntentKeys.DEAL_DETAIL);
                setModelData(linkedTreeMap);
            }
        }
    }

    /**
     * Same keys and null rules as the HashMap overload; outlet_name, description,
     * terms_and_condition and title must be present.
     */
    private void setModelData(LinkedTreeMap model) {
        tvOutletName.setText(model.get("outlet_name").toString());
        tvDes.setText(model.get("description").toString());
        tvTermAndCondition.setText(model.get("terms_and_condition").toString());
        tvOutletDetails.setText(model.get("title").toString());
        setOutletBannerPhoto(ivOutletBannerPhoto, model.get("photo") != null ? model.get("photo").toString() : "");
        setOutletPhoto(ivOutletPhoto, String.valueOf(model.get("outlet_photo")));
    }

}

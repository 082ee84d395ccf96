/*
 * Shows one outlet's detail page: a collapsing header with banner, photo, name, rating and open
 * status, action rows for call, bookmark, review and photo, order and reservation buttons, and
 * four tab fragments in a ViewPager. iniControl reads the intent (an outlet parcel, a link
 * carrying an outlet_id, or an owner role that loads owned outlets from preferences) into the
 * shared fields and the tabs' argument bundle, so it has to run before initlayouts, which hands
 * that bundle to every tab. setListener wires the views and, when only an id is known, asks
 * DetailController for the details. Results come back through getData, keyed by call id, and fill
 * the outlet, header, buttons and stored currency code. Tapping a header image opens it full
 * screen through a gesture transition, and onPositionUpdate fades the backdrop, toolbar and status
 * bar as it moves.
 */
package com.melnevo.android.ui.activities;

import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.internal.LinkedTreeMap;
import com.melnevo.android.R;
import com.melnevo.android.api.APICallHandler.Result;
import com.melnevo.android.controllers.BookmarkController;
import com.melnevo.android.controllers.DetailController;
import com.melnevo.android.controllers.interfaces.Callbacks;
import com.melnevo.android.controllers.interfaces.OnGetDataListener;
import com.melnevo.android.customadapters.CustomSpinnerAdapter;
import com.melnevo.android.customadapters.ViewPagerAdapter;
import com.melnevo.android.customdialogs.CustomCameraGalleryDialog;
import com.melnevo.android.customdialogs.CustomTimeDialog;
import com.melnevo.android.customdialogs.DialogSelectOrderType;
import com.melnevo.android.customviews.CustomBtn;
import com.melnevo.android.customviews.CustomGradientBtn;
import com.melnevo.android.customviews.CustomImageView;
import com.melnevo.android.customviews.CustomRatingBar;
import com.melnevo.android.customviews.CustomRoundImageView;
import com.melnevo.android.customviews.CustomTextView;
import com.melnevo.android.customviews.tablayout.DachshundTabLayout;
import com.melnevo.android.models.AddReviewModel;
import com.melnevo.android.models.Outlet;
import com.alexvasilkov.gestures.animation.ViewPositionAnimator;
import com.alexvasilkov.gestures.transition.GestureTransitions;
import com.alexvasilkov.gestures.transition.ViewsTransitionAnimator;
import com.alexvasilkov.gestures.views.GestureImageView;
import com.melnevo.android.typefacehandler.TypeFaceInstance;
import com.melnevo.android.ui.BaseActivity;
import com.melnevo.android.ui.fragments.AboutFragment;
import com.melnevo.android.ui.fragments.DealsFragment;
import com.melnevo.android.ui.fragments.PhotosFragment;
import com.melnevo.android.ui.fragments.ReviewFragment;
import com.melnevo.android.utils.AppConstants;
import com.melnevo.android.utils.AppSharedPreferences;
import com.melnevo.android.utils.CustomToastMessage;
import com.melnevo.android.utils.Deprecation;
import com.melnevo.android.utils.ImplicitIntent;
import com.melnevo.android.utils.IntentKeys;
import com.melnevo.android.utils.MarshMallowPermissionMessage;
import com.melnevo.android.utils.PermissionUtils;
import com.melnevo.android.utils.StringUtils;
import com.melnevo.android.utils.Validate;
import com.melnevo.android.utils.ViewUtils;
import com.melnevo.android.utils.behaviors.NestedScrollViewBehavior;
import com.like.LikeButton;
import com.like.OnLikeListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class DetailScreen extends BaseActivity implements OnGetDataListener
        , View.OnClickListener, ViewPositionAnimator.PositionUpdateListener, AdapterView.OnItemSelectedListener, Callbacks.OnGetPermissionResult, Callbacks.OnEventListener
        , Callbacks.OnBottomSheetStateChangedListener {

    private CoordinatorLayout coordinatorLayout;
    private AppBarLayout appBarLayout;

    private CustomGradientBtn cbtnOrder;
    private CustomBtn cbtnReservation;
    private ImageButton civAddReview;
    private CustomRoundImageView civDp;
    private CustomImageView civWallPic;
    private RelativeLayout rltoolbar;
    private CustomImageView ivleft, ivEditWallPhoto;
    private CustomImageView ivEditOutletPhoto;
    private CustomTextView ctvNameTitle;
    private CustomRatingBar crbRatings;
    private CustomTextView ctvRatings;
    private CustomTextView ctvServiceStatus;
    private CustomTextView ctvCurrentServiceTime;
    private LikeButton likeBookmark;
    /**
     * File path of the last image picked for a header edit, taken from the returned uri in
     * onActivityResult.
     */
    private String realPath;
    private DialogSelectOrderType dialog_selectOrderType;
    private RelativeLayout rlToolbarSpinner;
    private Spinner mSpinner;
    private RelativeLayout layoutCall, layoutBookmark, layoutAddReview, layoutAddPhoto;
    /**
     * Outlets owned by the signed-in owner, deserialized from preferences in iniControl; the
     * spinner adapter is built from this list, so a spinner position indexes straight into it.
     */
    private ArrayList<Outlet> ownerOutletLists;
    /**
     * isBookmarked mirrors the server bookmark state; onClick flips it before the request returns
     * and onEventCallback flips it back when the request fails.
     */
    private boolean isBookmarked, isReviewed;
    /**
     * Both animators target the same fullImage view, so only one header image can be shown full
     * screen at a time.
     */
    private ViewsTransitionAnimator bannerPhotoAnimator, outletPhotoAnimator;
    private View advancedFullBackground;
    private GestureImageView fullImage;
    private BitmapDrawable bitmapDrawable;
    private DachshundTabLayout tabLayout;
    /**
     * Comes from the link's query parameter, the OUTLET_ID extra, a parcelled outlet, or the
     * outlet chosen in the spinner; every API call and child screen is keyed by it.
     */
    private String outletId;
    /**
     * Kept current by the app bar offset listener; collapseToolbar animates only while this is
     * true.
     */
    private boolean isExpanded = false;
    private DetailController detailController;
    /**
     * Editor on the app's private preferences; getData writes the outlet's currency code through
     * it.
     */
    private SharedPreferences.Editor editor;
    /**
     * One Bundle is given as arguments to all four tab fragments, so each key put here before
     * initlayouts runs is visible to every tab; setOtherDetails keeps writing outlet_name into the
     * same object later.
     */
    private Bundle bundle;
    private String currencyCode;
    private ViewPager viewPager;
    /**
     * Today's working-hour ranges, one entry per range, shown by the time dialog when the hours
     * label is tapped.
     */
    private List<String> workinghourList;
    /**
     * Screen height in pixels; its negative is the app bar offset used to push the header fully
     * up, in setAppBarBehavior and collapseToolbar.
     */
    private int screenHeight;
    private AboutFragment aboutFragment;
    private ReviewFragment reviewFragment;
    private PhotosFragment photosFragment;
    private Outlet outlet;
    /**
     * role and parentScreen are set only on the owner path in iniControl and are forwarded with
     * each outlet_changed broadcast.
     */
    private String role;
    private String parentScreen;
    private Drawable homeAsUpIndicator;
    /**
     * When set to false, the next onPause skips the exit transition and sets it back to true, so
     * one call to setAnimation(false) affects one pause only.
     */
    private boolean hasAnimation = true;
    /**
     * Review data handed to the add-review screen; setGivenReviews clears it before adding, so
     * that path leaves at most one entry.
     */
    private ArrayList<AddReviewModel> givenReviewModel = new ArrayList<>();
    private Toolbar toolbar;
    /**
     * True only when an owner role arrives from AdminManagementActivity; it hides the share menu,
     * shows the outlet spinner and edit icons, and keeps order and reservation disabled.
     */
    private boolean isNotUser = false;
    /**
     * Supplied by setOutletData and passed unchanged to the order dialog and the reservation
     * screen.
     */
    private Bundle outletBundle;
    private Uri uriData;


    public Bundle getOutletBundle() {
        return outletBundle;
    }


    public void setOutletBundle(Bundle outletBundle) {
        this.outletBundle = outletBundle;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    /**
     * Makes both header images ignore clicks, so neither can open the full-screen viewer;
     * enableGestureImage undoes it.
     */
    public void disableGestureImage() {
        Log.v("ds.dgi ", "DisabledGesture");
        civWallPic.setClickable(false);
        civDp.setClickable(false);
    }

    public void enableGestureImage() {
        Log.v("ds.dgi ", "EnabledGesture");
        civWallPic.setClickable(true);
        civDp.setClickable(true);
    }

    /**
     * Listens for local "review_given" broadcasts carrying a REVIEW_MODEL list; when
     * givenReviewModel already holds entries it is replaced by the broadcast list, otherwise the
     * broadcast changes nothing.
     */
    private void initLocalBroadcastManager() {
        BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null) {
                    ArrayList<AddReviewModel> addedReviews = intent.getParcelableArrayListExtra(IntentKeys.REVIEW_MODEL);
                    if (addedReviews != null) {
                        if (givenReviewModel.size() > 0) {
                            givenReviewModel.clear();
                            givenReviewModel = intent.getParcelableArrayListExtra(IntentKeys.REVIEW_MODEL);
                        }
                    }
                }
            }
        };
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver,
                new IntentFilter("review_given"));
    }

    /**
     * The "more" item is the share action, hidden in the owner view.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.detail_screen_menu, menu);

        if (isNotUser) {
            menu.findItem(R.id.menu_item_more).setVisible(false);
        } else {
            menu.findItem(R.id.menu_item_more).setVisible(true);
        }
        return true;
    }

    /**
     * Returns true for every item, so no selection reaches the default handling; sharing needs a
     * loaded outlet.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_item_more && getOutlet() != null) {
            // The outlet name and share url are inserted as is, so a '*' or '#' in the name stays.
            String shareMessage = "!\n\nCheck out " + getOutlet().getName() + " on DineSpot \n" + getOutlet().getOutlet_share_url() + "\n\nShared through DineSpot app.";

            ImplicitIntent.share(this, shareMessage);
        }
        return true;
    }

    public Outlet getOutlet() {
        return outlet;
    }

    /**
     * A null outlet is ignored, so the field keeps its previous value; a non-null one also resets
     * outletId to its id.
     */
    private void setOutlet(Outlet outlet) {
        if (outlet != null) {
            this.outlet = outlet;
            outletId = outlet.getOutlet_id();
            String outletName = outlet.getName();
        }
    }

    /**
     * Dispatches on callId, compared case-insensitively. ABOUT_LIST first asks the About and
     * Review tabs to load for outletId, then reads the details map and fills the outlet, bookmark
     * state, buttons, stored currency and, for users, the header and phone details. The bookmark
     * ids only sync the like button after a successful request.
     */
    @Override
    public void getData(Result result, int currentByteCount, String callId) {
        if (callId.equalsIgnoreCase(IntentKeys.ABOUT_LIST)) {
            if (outletId != null) {
                if (aboutFragment != null) {
                    aboutFragment.callApiWithDelay(outletId);
                }

                if (reviewFragment != null) {
                    reviewFragment.setOutletId(outletId);
                    // The review tab is not asked to load once the activity is finishing.
                    if (!isFinishing()) {
                        reviewFragment.callApi();
                    }
                }
            }

            LinkedTreeMap<String, Object> details = null;
            LinkedTreeMap<String, Object> reviewData = null;
            if (result != null) {
                // Gson turns JSON objects into LinkedTreeMap, so the payload and its nested
                // "review_data" object are read as maps.
                details = (LinkedTreeMap<String, Object>) result.getData();
            }
            if (details != null) {
                reviewData = (LinkedTreeMap<String, Object>) details.get("review_data");
            }

            if (reviewData != null) {
                int size = reviewData.size();
            }

            if (details != null) {
                // Only reached when no outlet came with the intent, such as a link carrying just
                // an id. String.valueOf turns a missing key into the text "null", never a null
                // reference, so every field of the built Outlet is non-null.
                if (outlet == null) {
                    setOutlet(new Outlet(String.valueOf(details.get("is_reservation")), String.valueOf(details.get("is_order")),
                            String.valueOf(details.get("outlet_share_url")), String.valueOf(details.get("category")), String.valueOf(details.get("distance")),
                            String.valueOf(details.get("banner_photo")), String.valueOf(details.get("outlet_review_count")), String.valueOf(details.get("name")),
                            outletId, String.valueOf(details.get("cuisine_type")), String.valueOf(details.get("outlet_avg_rating")), String.valueOf(details.get("photo"))));
                    // The photos are set here only for the outlet built from the response; an
                    // intent outlet already had them set in initlayouts.
                    setBannerPhoto(outlet.getBanner_photo());
                    setOutletPhoto(outlet.getPhoto());
                }

                setLikeBookmarkButton(details);
                setButtons(details);

                // This local value shadows the field and only goes to preferences; apply writes in
                // the background and returns at once.
                String currencyCode = String.valueOf(details.get("currency_code"));
                editor.putString("currency_code", currencyCode);
                editor.apply();

                if (!isNotUser) {
                    String name = String.valueOf(details.get("name"));
                    String avgRating = String.valueOf(details.get("outlet_avg_rating"));
                    String outletReviewCount = String.valueOf(details.get("outlet_review_count"));
                    String serviceStatus = String.valueOf(details.get("working_status"));
                    setOtherDetails(name, avgRating, outletReviewCount, serviceStatus);

                    // The call action reads these two values, so calling works only after this
                    // response for a user.
                    if (getOutlet() != null) {
                        getOutlet().setCountryCode(String.valueOf(details.get("country_code")));
                        getOutlet().setPhoneNumber(String.valueOf(details.get("phone_number")));
                    }

                }
            }
        } else if (callId.equalsIgnoreCase(IntentKeys.BOOKMARK_CREATE)) {
            likeBookmark.setLiked(true);
        } else if (callId.equalsIgnoreCase(IntentKeys.BOOKMARK_REMOVE)) {
            likeBookmark.setLiked(false);
        }
    }


    /**
     * The map must contain "bookmark"; only the text "1", in any case, counts as bookmarked, and
     * any other value clears both the flag and the button.
     */
    public void setLikeBookmarkButton(LinkedTreeMap<String, Object> map) {
        if (map.get("bookmark").toString().equalsIgnoreCase("1")) {
            isBookmarked = true;
            likeBookmark.setLiked(true);
        } else {
            isBookmarked = false;
            likeBookmark.setLiked(false);
        }
    }

    /**
     * For users, reservation is hidden when is_reservation is "2". Because && binds tighter than
     * ||, order is hidden when dine-in, take-away and delivery are all "2", or when is_order alone
     * is "2"; for example, dine-in "1" with is_order "2" still hides it. The owner view shows both
     * buttons but disabled.
     */
    private void setButtons(LinkedTreeMap<String, Object> details) {
        if (!isNotUser) {
            if (String.valueOf(details.get("is_reservation")).equalsIgnoreCase("2")) {
                cbtnReservation.setVisibility(View.GONE);
            } else {
                cbtnReservation.setVisibility(View.VISIBLE);
            }

            if (String.valueOf(details.get("is_dine_in")).equalsIgnoreCase("2") && String.valueOf(details.get("is_take_away")).equalsIgnoreCase("2")
                    && String.valueOf(details.get("is_delivery")).equalsIgnoreCase("2") || String.valueOf(details.get("is_order")).equalsIgnoreCase("2")) {
                cbtnOrder.setVisibility(View.GONE);
            } else {
                cbtnOrder.setVisibility(View.VISIBLE);
            }
        } else {
            ViewUtils.toggleVisibility(View.VISIBLE, cbtnOrder, cbtnReservation);
            disableOrder();
        }
    }

    /**
     * avgRating must be numeric text, since both the rating bar and the label parse it. Locale.US
     * keeps a decimal point, and %.1f rounds half up, so "4.25" shows as "4.3". An empty
     * serviceStatus leaves the open or closed label as it was.
     */
    public void setOtherDetails(String name, String avgRating, String outletReviewCount, String serviceStatus) {
        ctvNameTitle.setText(name);
        ctvNameTitle.setSelected(false);// to not start marquee

        // Written into the bundle the tabs already hold as arguments, so they can read the latest
        // name.
        bundle.putString("outlet_name", name);

        crbRatings.setRating(Float.valueOf(avgRating));
        ctvRatings.setText(String.format(Locale.US, "%.1f", Double.parseDouble(avgRating)));

        if (StringUtils.isNotNullNotEmpty(serviceStatus)) {
            if (serviceStatus.equalsIgnoreCase(getString(R.string.open))) {
                ctvServiceStatus.setText(getString(R.string.label_open_now));
                ctvServiceStatus.setTextColor(ContextCompat.getColor(this, R.color.open_green));
            } else {
                ctvServiceStatus.setText(getString(R.string.label_closed_now));
                ctvServiceStatus.setTextColor(ContextCompat.getColor(this, R.color.close_red));
            }
        }

    }

    /**
     * Disables both buttons but leaves their visibility as it is; enableOrder re-enables them for
     * users only.
     */
    public void disableOrder() {
        cbtnOrder.setEnabled(false);
        cbtnReservation.setEnabled(false);

    }

    /**
     * An empty status is ignored. With a comma, the list is split on ", " and the label shows the
     * text before the first comma; for example "10:00-14:00, 18:00-22:00" yields two list entries
     * and the label " - 10:00-14:00".
     */
    public void onTodayStatus(String todayStatus) {
        if (!todayStatus.equalsIgnoreCase("")) {
            if (todayStatus.contains(",")) {
                workinghourList = Arrays.asList(todayStatus.split(", "));
                todayStatus.replace(",", "\n");
                todayStatus = todayStatus.split(",")[0];
            } else {
                workinghourList = new ArrayList<>();
                workinghourList.add(todayStatus);
            }
            // A status that starts with a comma leaves an empty first part, which hides the label.
            if (!todayStatus.isEmpty()) {
                ctvCurrentServiceTime.setVisibility(View.VISIBLE);
                ctvCurrentServiceTime.setText(String.format(" - %s", todayStatus));

            } else {
                ctvCurrentServiceTime.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Any alpha other than exactly 1 hides the app bar completely, so intermediate values only set
     * the alpha the bar will have when made visible again.
     */
    public void getSupportActionBarHideShow(float alpha) {
        appBarLayout.setAlpha(alpha);
        if (alpha != 1) {
            appBarLayout.setVisibility(View.INVISIBLE);
        } else {
            appBarLayout.setVisibility(View.VISIBLE);
        }

        updateStatusbarColor(alpha);

    }

    /**
     * Window.setStatusBarColor exists from API 21, hence the version checks; below that the status
     * bar is left alone.
     */
    private void updateStatusbarColor(float alpha) {
        if (alpha != 1) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(Deprecation.getColor(this, R.color.black));
            }

        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(Deprecation.getColor(this, R.color.transparent));
            }
        }
    }

    /**
     * Position runs from 0, image in its place, to 1, fully full screen. The backdrop alpha is 255
     * times position, so 0.5 gives 127. The toolbar row shows only at exactly 1, and passing 1
     * minus position makes the status bar black while the viewer is open at all and transparent
     * once it is fully closed.
     */
    @Override
    public void onPositionUpdate(float position, boolean isLeaving) {
        advancedFullBackground.setVisibility(position == 0f ? View.INVISIBLE : View.VISIBLE);
        advancedFullBackground.getBackground().setAlpha((int) (255 * position));
        fullImage.setVisibility(position == 0f && isLeaving ? View.INVISIBLE : View.VISIBLE);

        rltoolbar.setVisibility(position == 1f ? View.VISIBLE : View.INVISIBLE);
        updateStatusbarColor(1f - position);
    }


    /**
     * Stamps the review with the name currently in the title, then keeps it as the single entry.
     */
    public void setGivenReviews(AddReviewModel model) {
        model.setOutletName(ctvNameTitle.getText().toString());
        if (givenReviewModel.size() > 0) {
            givenReviewModel.clear();
        }

        givenReviewModel.add(model);
    }

    public void startAddReviewActivity(String outletId, String outletName) {
        Intent intent = new Intent(this, AddReviewScreen.class);
        intent.putExtra(IntentKeys.OUTLET_ID, outletId);
        intent.putExtra("outlet_name", outletName);

        // Earlier review data is attached only when present, so the add-review screen gets no
        // REVIEW_MODEL extra otherwise.
        if (givenReviewModel.size() > 0) {
            intent.putParcelableArrayListExtra(IntentKeys.REVIEW_MODEL, givenReviewModel);
        }
        startActivity(intent);
    }

    /**
     * Installs NestedScrollViewBehavior and sets its offset to minus the screen height, which
     * moves the app bar up by a full screen; the cast requires that behavior to be an
     * AppBarLayout.Behavior, and requestLayout applies the new offset.
     */
    public void setAppBarBehavior() {
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        params.setBehavior(new NestedScrollViewBehavior());

        final AppBarLayout.Behavior appBarBehaviour = (AppBarLayout.Behavior) params.getBehavior();


        if (appBarBehaviour != null) {
            appBarBehaviour.setTopAndBottomOffset(screenHeight * -1);
        }

        appBarLayout.requestLayout();
    }


    /**
     * Asks the pager's adapter for the fragment at position through instantiateItem; the cast
     * requires the adapter to be a ViewPagerAdapter.
     */
    public Fragment getCurrentPagerFragment(int position) {
        return (Fragment) ((ViewPagerAdapter) viewPager.getAdapter()).instantiateItem(viewPager, position);
    }

    /**
     * Overload used for screen switches: it tags the intent with the target's simple class name
     * and plays the slide animation.
     */
    private void startActivity(Class<?> cls) {
        Intent intent = new Intent(this, cls);
        intent.putExtra(IntentKeys.SCREEN_NAME, cls.getSimpleName());
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    /**
     * Switching owner outlets refreshes the header from the cached outlet at once, then requests
     * fresh details and broadcasts outlet_changed so the tabs reload. A Spinner also reports its
     * initial selection after its adapter is set, so this runs once without a user choice.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        outlet = ownerOutletLists.get(position);
        setOutlet(outlet);
        setOutletDetail(outlet);
        outletId = ownerOutletLists.get(position).getOutlet_id();
        detailController.apiCall(outletId, IntentKeys.ABOUT_LIST);
        notifyTabs(outlet);
    }

    /**
     * Passes an empty status, so the open or closed label keeps its current text until a details
     * response arrives.
     */
    private void setOutletDetail(Outlet outlet) {
        if (outlet != null) {
            setBannerPhoto(outlet.getBanner_photo());
            setOutletPhoto(outlet.getPhoto());
            setOtherDetails(outlet.getName(), outlet.getOutlet_avg_rating(), outlet.getOutlet_review_count(), "");
            setButtons(outlet);
        }
    }


    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }


    /**
     * Receivers of "outlet_changed" find the outlet under "parcel"; the cast requires Outlet to be
     * Parcelable. Role and parent screen are added only on the owner path.
     */
    private void notifyTabs(Outlet outlet) {

        Intent intent = new Intent("outlet_changed");

        intent.putExtra("parcel", (Parcelable) outlet);

        if (role != null) {
            intent.putExtra(IntentKeys.sRole, role);
            intent.putExtra(IntentKeys.SCREEN_NAME, parentScreen);
        }

        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

    }

    /**
     * The same placeholder is shown while loading and on failure. Each call replaces the click
     * listener, so a tap always opens the viewer for the current image.
     */
    private void setBannerPhoto(String photoUrl) {
        Glide.with(DetailScreen.this)
                .load(photoUrl)
                .asBitmap()
                .placeholder(R.drawable.placeholder_banner)
                .error(R.drawable.placeholder_banner)
                .into(civWallPic);

        civWallPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fullscreenBannerPhoto();
            }
        });
    }

    /**
     * Same as the banner, but for the round outlet photo with the app placeholder.
     */
    private void setOutletPhoto(String photoUrl) {
        Glide.with(DetailScreen.this)
                .load(photoUrl)
                .asBitmap()
                .placeholder(R.drawable.placeholder_app)
                .error(R.drawable.placeholder_app)
                .into(civDp);

        Log.v("photo: ", String.valueOf(photoUrl));

        civDp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fullscreenOutletPhoto();
            }
        });
    }

    /**
     * Unlike the details-map version, this checks only is_reservation and is_order. disableOrder
     * runs at the end in every case, so both buttons stay disabled until enableOrder is called.
     */
    private void setButtons(Outlet outlet) {
        if (!isNotUser) {
            if (outlet.getIs_reservation().equalsIgnoreCase("2")) {
                cbtnReservation.setVisibility(View.GONE);
            } else {
                cbtnReservation.setVisibility(View.VISIBLE);
            }

            if (!isNotUser) {
                if (outlet.getIs_order().equalsIgnoreCase("2")) {
                    cbtnOrder.setVisibility(View.GONE);
                } else {
                    cbtnOrder.setVisibility(View.VISIBLE);
                }
            }
        }
        disableOrder();
    }


    /**
     * Copies the banner's current bitmap into the shared full-screen view and resets its zoom and
     * pan, so a previous zoom does not carry over, before the animated enter.
     */
    private void fullscreenBannerPhoto() {
        bitmapDrawable = (BitmapDrawable) civWallPic.getDrawable();
        fullImage.setImageDrawable(bitmapDrawable);
        fullImage.getController().resetState();
        if (bannerPhotoAnimator != null) {
            bannerPhotoAnimator.enterSingle(true);
        }
    }

    /**
     * Same steps as the banner, but starting from the round outlet photo.
     */
    private void fullscreenOutletPhoto() {
        bitmapDrawable = (BitmapDrawable) civDp.getDrawable();
        fullImage.setImageDrawable(bitmapDrawable);
        fullImage.getController().resetState();
        if (outletPhotoAnimator != null) {
            outletPhotoAnimator.enterSingle(true);
        }
    }


    /**
     * Checks the media permissions, showing the storage message if needed. The request code, 903
     * for the banner or 904 for the outlet photo, is given to the picker dialog, and
     * onActivityResult uses the same codes to pick the target image.
     */
    private void showCameraGalleryDialog(int requestCode) {
        PermissionUtils permission = new PermissionUtils(this, null, this);
        if (permission.isAllPermissionsGranted(this, AppConstants.MarshmallowPermissions.MEDIA_PERMISSIONS,
                MarshMallowPermissionMessage.getStoragePermissionMsg(this))) {
            CustomCameraGalleryDialog cameraGalleryDialog = new CustomCameraGalleryDialog(this, requestCode, 0, 0, true, null);
        }
    }

    /**
     * The currency code is taken only when present and not blank, so an empty value keeps the
     * earlier one.
     */
    public void setOutletData(Bundle bundle_for_da) {
        outletBundle = bundle_for_da;

        if (outletBundle.getString("currency_code") != null && !outletBundle.getString("currency_code").trim().isEmpty()) {
            setCurrencyCode(outletBundle.getString("currency_code"));
        }
    }

    @Override
    public void onPermissionGranted() {

    }

    @Override
    public void onPermissionDenied() {

    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
     * needed. A leading "+" in the country code is dropped and one "+" is added back. For example,
     * "+1" and "5550100" give "tel:+15550100". Each opening of the dialer is counted as a call.
     */
    private void onCallPermissionGranted() {
        // getData fills the country code and phone number from the details response; while either
        // is null the tap does nothing.
        if (getOutlet() != null && getOutlet().getCountryCode() != null && getOutlet().getPhoneNumber() != null) {
            Intent dialIntent = new Intent(Intent.ACTION_DIAL);
            dialIntent.setData(Uri.parse("tel:+" + getOutlet().getCountryCode().replace("+", "") + getOutlet().getPhoneNumber()));
            startActivity(dialIntent);
            // Reports the dial to the server after the dialer has been started.
            callPhoneApi();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only successful results for the two header-edit codes are handled; the returned intent
        // must carry a "uri" extra with a non-empty path, otherwise a corrupted-file message is
        // shown.
        if (resultCode == RESULT_OK) {

            if (requestCode == 903 || requestCode == 904) {
                if (data != null) {
                    if (data.hasExtra("uri")) {
                        Uri uri = data.getParcelableExtra("uri");
                        if (uri != null && !uri.getPath().isEmpty()) {
                            realPath = uri.getPath();
                            setImageView(realPath, requestCode);
                        } else {
                            CustomToastMessage.animRedTextMethod(this, getString(R.string.error_msg_corrupted_file));
                        }
                    }
                }
            }
        }

    }

    /**
     * Back closes things one layer at a time: an open banner viewer, then an open outlet-photo
     * viewer, then the photos tab's two viewers, and only then leaves. An animator that is not
     * leaving is showing its image full screen. When this screen is the task root, as when opened
     * from a link, HomeScreen is started and the task's activities finished, so back does not
     * leave the app. The owner view skips the viewer checks.
     */
    @Override
    public void onBackPressed() {
        if (!isNotUser) {
            if (bannerPhotoAnimator != null && !bannerPhotoAnimator.isLeaving()) {
                bannerPhotoAnimator.exit(true);
            } else if (outletPhotoAnimator != null && !outletPhotoAnimator.isLeaving()) {
                outletPhotoAnimator.exit(true);
            } else {
                Fragment fragment = getCurrentPagerFragment(viewPager.getCurrentItem());
                if (fragment instanceof PhotosFragment) {
                    // The photos tab exposes two animators of its own, and each is checked the
                    // same way as the header ones.
                    photosFragment = (PhotosFragment) getCurrentPagerFragment(viewPager.getCurrentItem());
                    if (!photosFragment.allPhotoAnimator.isLeaving()) {
                        photosFragment.allPhotoAnimator.exit(true);
                    } else if (!photosFragment.menuPhotoAnimator.isLeaving()) {
                        photosFragment.menuPhotoAnimator.exit(true);
                    } else {
                        if (isTaskRoot()) {
                            startActivity(HomeScreen.class);
                            finishAffinity();
                        } else {
                            super.onBackPressed();
                        }
                    }
                } else {
                    if (isTaskRoot()) {
                        startActivity(HomeScreen.class);
                        finishAffinity();
                    } else {
                        super.onBackPressed();
                    }
                }

            }
        } else {
            if (isTaskRoot()) {
                startActivity(HomeScreen.class);
                finishAffinity();
            } else {
                super.onBackPressed();
            }
        }

    }

    @Override
    public void onAttachFragment(android.app.Fragment fragment) {
        super.onAttachFragment(fragment);

    }

    /**
     * Reports the phone call for the current outlet through the detail controller.
     */
    private void callPhoneApi() {
        detailController.apiCall(getOutlet().getOutlet_id(), "call_phone");
    }

    /**
     * Loads the picked local file into a header image, half size first, capped at 500 by 500 and
     * cached on disk. Code 903 targets the banner with the banner placeholder; 904 targets the
     * round photo with the app placeholder; any other code also targets the round photo but with
     * the user placeholder.
     */
    private void setImageView(String s, int requestCode) {

        File file = new File(s);

        DrawableRequestBuilder<File> requestBuilder = Glide.with(this).load(file).thumbnail(0.5f).crossFade()
                .placeholder(isAdminEditWallCode(requestCode) ? R.drawable.placeholder_banner : isAdminEditOutletPhotoCode(requestCode) ?
                        R.drawable.placeholder_app : R.drawable.user_default)
                .dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL).override(500, 500);

        AppCompatImageView placeToExposePhoto = isAdminEditWallCode(requestCode) ? civWallPic : isAdminEditOutletPhotoCode(requestCode) ? civDp : civDp;
        requestBuilder.into(placeToExposePhoto);
    }

    private boolean isAdminEditOutletPhotoCode(int requestCode) {
        return requestCode == 904;
    }

    private boolean isAdminEditWallCode(int requestCode) {
        return requestCode == 903;
    }

    /**
     * The dialog lists workinghourList and is given the hours label as its source view.
     */
    private void initDialog() {
        CustomTimeDialog customTimeDialog = new CustomTimeDialog();
        customTimeDialog.setSource(this, ctvCurrentServiceTime);
        customTimeDialog.setTimeList(workinghourList);
        customTimeDialog.show(getSupportFragmentManager(), getResources().getString(R.string.tag_custom_time_dialog));
    }

    public void setAnimation(boolean animate) {
        this.hasAnimation = animate;
    }

    @Override
    public void error(String toastMessage) {

    }

    @Override
    public int setLayout() {
        return R.layout.detail_screen;
    }

    /**
     * outletId is taken from the link's outlet_id query parameter, then replaced by an OUTLET_ID
     * extra when present. An OUTLET_DETAIL parcel takes priority over the role path; without one,
     * an owner role loads the owned outlets from preferences and selects the first.
     */
    @Override
    public void iniControl() {

        uriData = getIntent().getData();
        if (uriData != null) {
            outletId = uriData.getQueryParameter("outlet_id");
        }

        if (getIntent() != null) {
            if (getIntent().hasExtra(IntentKeys.OUTLET_ID)) {
                outletId = getIntent().getStringExtra(IntentKeys.OUTLET_ID);
            }
        }

        final AppSharedPreferences utilsPrefs = new AppSharedPreferences(this);
        editor = utilsPrefs.getprefsPrivate().edit();
        editor.apply();

        // Created here because initlayouts hands this same object to every tab.
        bundle = new Bundle();
        // A link gives only the outlet id, which the tabs load by; an outlet parcel replaces it.
        bundle.putString(IntentKeys.OUTLET_ID, outletId);

        detailController = new DetailController(this);
        detailController.setOnGetDataListener(this);


        if (getIntent() != null) {
            // A parcelled outlet fills the fields and the tab bundle at once, so setListener will
            // not request details for it.
            if (getIntent().getParcelableExtra(IntentKeys.OUTLET_DETAIL) != null) {
                outlet = getIntent().getParcelableExtra(IntentKeys.OUTLET_DETAIL);

                if (outlet != null) {
                    setOutlet(outlet);
                    setBundle(outlet);
                }
            } else if (getIntent().getStringExtra(IntentKeys.sRole) != null) {
                // Any role other than "2" takes the owner path; role and parent screen go into the
                // bundle so the tabs see them too.
                if (!getIntent().getStringExtra(IntentKeys.sRole).equalsIgnoreCase("2")) {
                    role = getIntent().getStringExtra(IntentKeys.sRole);
                    bundle.putString(IntentKeys.sRole, getIntent().getStringExtra(IntentKeys.sRole));
                    if (getIntent().getStringExtra(IntentKeys.SCREEN_NAME) != null) {
                        parentScreen = getIntent().getStringExtra(IntentKeys.SCREEN_NAME);
                        bundle.putString(IntentKeys.SCREEN_NAME, getIntent().getStringExtra(IntentKeys.SCREEN_NAME));
                        // Only an owner arriving from AdminManagementActivity gets the owner view.
                        if (getIntent().getStringExtra(IntentKeys.SCREEN_NAME).equalsIgnoreCase(AdminManagementActivity.class.getSimpleName())) {
                            isNotUser = true;
                        }
                    }

                    try {
                        // Failures to read the stored list are only logged, which leaves
                        // ownerOutletLists null and the screen without an outlet.
                        ownerOutletLists = (ArrayList<Outlet>) Outlet.deserialize(utilsPrefs.getString("owner_outlets"));
                        if (ownerOutletLists != null) {
                            prepareSpinnerList(ownerOutletLists);
                            if (ownerOutletLists.size() > 0) {
                                outlet = ownerOutletLists.get(0);
                                setOutlet(outlet);
                                setBundle(outlet);

                                // Tells listeners which outlet the owner view starts on.
                                notifyTabs(ownerOutletLists.get(0));
                            }
                        }


                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }

    /**
     * Writes the keys the tab fragments read: the parcelled outlet, its id, name and photo url.
     */
    private void setBundle(Outlet outlet) {
        bundle.putParcelable("parcel", outlet);
        bundle.putString(IntentKeys.OUTLET_ID, outlet.getOutlet_id());
        bundle.putString("outlet_name", outlet.getName());
        bundle.putString(IntentKeys.OUTLET_PHOTO, outlet.getPhoto());
    }

    private void prepareSpinnerList(ArrayList<Outlet> ownerOutletLists) {
        if (ownerOutletLists != null && ownerOutletLists.size() > 0) {
            ArrayList<String> strings = new ArrayList<>();
            for (Outlet outlet : ownerOutletLists) {
                strings.add(outlet.getName());
            }
        }
    }

    /**
     * Binds the views, sets up the toolbar and full-screen viewer, builds the four tabs on the
     * shared bundle, then fills the header from any outlet iniControl found.
     */
    @Override
    public void initlayouts() {
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.parent_coordinator);
        CollapsingToolbarLayout collapseToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapse_toolbar);
        layoutCall = (RelativeLayout) findViewById(R.id.layoutCall);
        layoutBookmark = (RelativeLayout) findViewById(R.id.layoutBookmark);
        layoutAddReview = (RelativeLayout) findViewById(R.id.layoutAddReview);
        layoutAddPhoto = (RelativeLayout) findViewById(R.id.layoutAddPhoto);
        civWallPic = (CustomImageView) findViewById(R.id.civWallPic);
        civDp = (CustomRoundImageView) findViewById(R.id.civDp);
        ctvNameTitle = (CustomTextView) findViewById(R.id.ctvNameTitle);
        crbRatings = (CustomRatingBar) findViewById(R.id.crbRatingbar);
        ctvRatings = (CustomTextView) findViewById(R.id.ctvReviews);
        ctvServiceStatus = (CustomTextView) findViewById(R.id.ctvServiceStatus);
        ctvCurrentServiceTime = (CustomTextView) findViewById(R.id.ctvTime);
        cbtnOrder = (CustomGradientBtn) findViewById(R.id.cbtnOrder);
        cbtnReservation = (CustomBtn) findViewById(R.id.cbtn_reservation);
        ImageButton civCall = (ImageButton) findViewById(R.id.civCall);
        likeBookmark = (LikeButton) findViewById(R.id.like_boomark);
        civAddReview = (ImageButton) findViewById(R.id.civAddReview);
        ImageButton civAddPhoto = (ImageButton) findViewById(R.id.civAddPhoto);
        CustomTextView ctvCall = (CustomTextView) findViewById(R.id.ctvCall);
        CustomTextView ctvBookmark = (CustomTextView) findViewById(R.id.ctvBookmark);
        CustomTextView ctvAddReview = (CustomTextView) findViewById(R.id.ctvAddReview);
        CustomTextView ctvAddPhoto = (CustomTextView) findViewById(R.id.ctvAddPhoto);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        homeAsUpIndicator = ContextCompat.getDrawable(this, R.drawable.ic_back_arrow);
        homeAsUpIndicator.mutate();
        homeAsUpIndicator.setColorFilter(ContextCompat.getColor(this, R.color.ThemeWhite), PorterDuff.Mode.SRC_ATOP);


        appBarLayout = (AppBarLayout) findViewById(R.id.appbar_layout);

        rlToolbarSpinner = (RelativeLayout) findViewById(R.id.rl_toolbar_spinner);
        mSpinner = (Spinner) findViewById(R.id.spinner);
        mSpinner.setVerticalScrollBarEnabled(false);

        rltoolbar = (RelativeLayout) findViewById(R.id.rltoolbar);
        ivleft = (CustomImageView) findViewById(R.id.ivLeft);
        findViewById(R.id.ivRight).setVisibility(View.GONE);

        fullImage = (GestureImageView) findViewById(R.id.single_image_full);
        fullImage.getController().getSettings().enableGestures();
        // The viewer allows up to 10x zoom, with a double tap zooming to 5x.
        fullImage.getController().getSettings().setMaxZoom(10).setDoubleTapZoom(5).setZoomEnabled(true);
        advancedFullBackground = findViewById(R.id.advanced_full_background);
        ViewPager advancedPager = (ViewPager) findViewById(R.id.advanced_pager);

        setSupportActionBar(toolbar);
        toolbar.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_translucent_shadow));

        homeAsUpIndicator = ContextCompat.getDrawable(this, R.drawable.ic_back_arrow);
        homeAsUpIndicator.mutate();
        homeAsUpIndicator.setColorFilter(ContextCompat.getColor(this, R.color.ThemeWhite), PorterDuff.Mode.SRC_ATOP);

        appBarLayout = (AppBarLayout) findViewById(R.id.appbar_layout);
        tabLayout = (DachshundTabLayout) findViewById(R.id.tablayout);

        viewPager = (ViewPager) findViewById(R.id.viewPager);

        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());

        aboutFragment = new AboutFragment();
        reviewFragment = new ReviewFragment();
        photosFragment = new PhotosFragment();
        DealsFragment dealsFragment = new DealsFragment();

        // All four fragments get the same bundle object, so keys written later are visible to
        // each.
        viewPagerAdapter.addFragment(aboutFragment, getResources().getString(R.string.about), bundle);
        viewPagerAdapter.addFragment(reviewFragment, getResources().getString(R.string.reviews), bundle);
        viewPagerAdapter.addFragment(photosFragment, getResources().getString(R.string.photos), bundle);
        viewPagerAdapter.addFragment(dealsFragment, getResources().getString(R.string.deals), bundle);

        viewPager.setAdapter(viewPagerAdapter);
        // An offscreen limit equal to the page count keeps all four pages alive instead of
        // recreating them on swipe.
        viewPager.setOffscreenPageLimit(viewPager.getAdapter().getCount());
        viewPager.setCurrentItem(0);

        tabLayout.setupWithViewPager(viewPager);

        ivEditWallPhoto = (CustomImageView) findViewById(R.id.iv_edit_wall_image);
        ivEditOutletPhoto = (CustomImageView) findViewById(R.id.iv_edit_outlet_image);

        // Bolds the first tab's title to match the initial page.
        setTabText(0);
        getScreenSize();


        // Order and reservation stay hidden until setButtons decides from the outlet or the
        // details response.
        ViewUtils.toggleVisibility(View.GONE, cbtnOrder, cbtnReservation);


        updateUi();

        if (outlet != null) {
            setOutlet(outlet);
            setOutletDetail(outlet);
        }

        if (ownerOutletLists != null) {
            setDataForAdmin(ownerOutletLists);
        }


        // Created last, since both link a header image to fullImage and need those views bound.
        setBannerPhotoAnimator();
        setOutletPhotoAnimator();

    }

    /**
     * Walks the tab strip, the tab layout's first child, and gives each tab's text views the bold
     * font for selectedPosition and the regular font for all others.
     */
    private void setTabText(int selectedPosition) {
        ViewGroup each = (ViewGroup) tabLayout.getChildAt(0);
        int childCount = each.getChildCount();

        for (int position = 0; position < childCount; position++) {
            if (position != selectedPosition) {
                ViewGroup each2 = (ViewGroup) each.getChildAt(position);
                int childCount2 = each2.getChildCount();

                for (int position_each = 0; position_each < childCount2; position_each++) {
                    View cursor = each2.getChildAt(position_each);

                    if (cursor instanceof TextView) {
                        ((TextView) cursor).setTypeface(TypeFaceInstance.getRegularFont(this));
                    }
                }
            } else {
                ViewGroup each2 = (ViewGroup) each.getChildAt(selectedPosition);
                int childCount2 = each2.getChildCount();

                for (int position_each = 0; position_each < childCount2; position_each++) {
                    View cursor = each2.getChildAt(position_each);

                    if (cursor instanceof TextView) {
                        ((TextView) cursor).setTypeface(TypeFaceInstance.getBoldFont(this));
                    }
                }
            }
        }
    }

    private void getScreenSize() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        // Only the height is kept, for the collapse offset.
        screenHeight = dm.heightPixels;
    }

    /**
     * The owner view shows the outlet spinner and both edit icons; users get them hidden.
     */
    private void updateUi() {
        if (isNotUser) {
            rlToolbarSpinner.setVisibility(View.VISIBLE);
            mSpinner.setVisibility(View.VISIBLE);
            ivEditWallPhoto.setVisibility(View.VISIBLE);
            ivEditOutletPhoto.setVisibility(View.VISIBLE);
        } else {
            rlToolbarSpinner.setVisibility(View.GONE);
            mSpinner.setVisibility(View.GONE);
            ivEditWallPhoto.setVisibility(View.GONE);
            ivEditOutletPhoto.setVisibility(View.GONE);
        }

        if (outlet != null) {
            setButtons(outlet);
        }
    }

    /**
     * The spinner lists the owned outlets in list order, so its positions match ownerOutletLists
     * in onItemSelected.
     */
    private void setDataForAdmin(ArrayList<Outlet> list) {
        if (list != null) {
            CustomSpinnerAdapter adapter = new CustomSpinnerAdapter(this, R.id.ctv_title, list, ContextCompat.getColor(this, R.color.ThemeWhite), true);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            adapter.setTintColor(ContextCompat.getColor(this, R.color.ThemeWhite));
            mSpinner.setAdapter(adapter);
        }
    }

    /**
     * Links the banner to the full-screen view and reports each step of the transition to
     * onPositionUpdate.
     */
    private void setBannerPhotoAnimator() {
        bannerPhotoAnimator = GestureTransitions.from(civWallPic).into(fullImage);
        bannerPhotoAnimator.addPositionUpdateListener(DetailScreen.this);
    }

    private void setOutletPhotoAnimator() {
        outletPhotoAnimator = GestureTransitions.from(civDp).into(fullImage);
        outletPhotoAnimator.addPositionUpdateListener(DetailScreen.this);
    }

    /**
     * Has no effect in the owner view, which keeps ordering disabled.
     */
    public void enableOrder() {
        if (!isNotUser) {
            cbtnOrder.setEnabled(true);
            cbtnReservation.setEnabled(true);
        }
    }

    /**
     * The title is emptied because the name is shown in the header instead, and the up arrow uses
     * the white-tinted back icon.
     */
    @Override
    public void setCustomTitleBar() {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(homeAsUpIndicator);
            getSupportActionBar().setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.bg_translucent_shadow));
        }
    }

    @Override
    public void setListener() {
        hasAnimation = true;

        setListenerForViewPager();
        setListenerForToolbar();
        setListenerForTabLayout();
        setListenerForAppBar();

        ctvCurrentServiceTime.setOnClickListener(this);
        ivleft.setOnClickListener(this);

        // Posting defers the request to the main thread's queue, so it runs after the current
        // setup has finished.
        coordinatorLayout.post(new Runnable() {
            @Override
            public void run() {
                // With only an outlet id (a link), the outlet's details fill the header and outlet.
                if (outlet == null && outletId != null && !outletId.isEmpty()) {
                    detailController.apiCall(outletId, IntentKeys.ABOUT_LIST);
                }
            }
        });

        mSpinner.setOnItemSelectedListener(this);
        cbtnOrder.setOnClickListener(this);
        cbtnReservation.setOnClickListener(this);
        layoutCall.setOnClickListener(this);
        layoutBookmark.setOnClickListener(this);
        layoutAddReview.setOnClickListener(this);
        layoutAddPhoto.setOnClickListener(this);
        civAddReview.setOnClickListener(this);
        ivEditWallPhoto.setOnClickListener(this);
        ivEditOutletPhoto.setOnClickListener(this);


        // LikeButton toggles its own state before these callbacks run. When logged out,
        // resetBookmark undoes that toggle before login opens; when logged in, callBookmarkApi
        // routes the tap through the bookmark row, whose handler decides create or remove from
        // isBookmarked.
        likeBookmark.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                if (!Validate.isLogIn(DetailScreen.this)) {
                    resetBookmark();
                    redirectToLogin();
                } else {
                    callBookmarkApi();
                }
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                if (!Validate.isLogIn(DetailScreen.this)) {
                    resetBookmark();
                    redirectToLogin();
                } else {
                    callBookmarkApi();
                }
            }
        });

        ctvNameTitle.canScrollHorizontally(-1);
    }

    /**
     * Only onPageSelected does work; the other two overrides just call through.
     */
    private void setListenerForViewPager() {
        /**
         * Bolds the title of the selected tab
         */
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                setTabText(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        });
    }

    /**
     * The toolbar's up arrow follows the same layered back handling as the system back key.
     */
    private void setListenerForToolbar() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Collapses the header only when the selected tab differs from the pager's current page.
     */
    private void setListenerForTabLayout() {
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getPosition() != viewPager.getCurrentItem()) {
                    collapseToolbar();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * isExpanded is false only at full collapse; with a range of 600, an offset of -600 gives
     * false and -599 gives true. Past 100 px of scroll the toolbar switches to the gradient,
     * otherwise the translucent shadow; both branches set the same status bar flags and color.
     */
    private void setListenerForAppBar() {
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                isExpanded = verticalOffset == 0 || Math.abs(verticalOffset) < appBarLayout.getTotalScrollRange();
                if (verticalOffset <= -100) {
                    toolbar.setBackground(ContextCompat.getDrawable(DetailScreen.this, R.drawable.gradient_square));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                        getWindow().setStatusBarColor(ContextCompat.getColor(DetailScreen.this, R.color.ThemeColor));
                    }
                } else {
                    toolbar.setBackground(ContextCompat.getDrawable(DetailScreen.this, R.drawable.bg_translucent_shadow));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                        getWindow().setStatusBarColor(ContextCompat.getColor(DetailScreen.this, R.color.ThemeColor));
                    }
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cbtnOrder:
                // The dialog is built once and reused on later taps, keeping the outlet id and
                // order flag from its first creation; outlet must be non-null here.
                if (dialog_selectOrderType == null) {
                    dialog_selectOrderType = new DialogSelectOrderType().setOutletId(outletId).setIsDelivery(outlet.getIs_order());
                }
                dialog_selectOrderType.show(getSupportFragmentManager(), "BottomSheet Fragment");
                dialog_selectOrderType.setOutletBundle(getOutletBundle());
                dialog_selectOrderType.setOnBottomSheetStateChangedListener(this);
                // The button is disabled for 100 ms to absorb repeat taps; while the bottom sheet
                // is expanded, onExpand and onCollapse keep it disabled.
                cbtnOrder.setEnabled(false);
                cbtnOrder.setClickable(false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        cbtnOrder.setClickable(true);
                        cbtnOrder.setEnabled(true);
                    }
                }, 100);

                break;
            case R.id.cbtn_reservation:
                Intent intent = new Intent(this, ReservationScreen.class);
                intent.putExtra(IntentKeys.OUTLET_ID, outletId);
                intent.putExtra("bundle", getOutletBundle());
                startActivity(intent);
                break;
            case R.id.layoutCall:
                onCallPermissionGranted(); // Opens the dialer with the outlet's number prefilled
                break;
            case R.id.layoutBookmark:
                // Logged out, the button is set back to the stored state and login opens. Logged
                // in, the flag flips before the request is sent: a success sets the button in
                // getData, a failure reverts it in onEventCallback. The
                // "broadcast_bookmark_update" broadcast lets other screens refresh their
                // bookmarks.
                if (!Validate.isLogIn(this)) {
                    likeBookmark.setLiked(isBookmarked);
                    redirectToLogin();
                } else {
                    if (!isBookmarked) {
                        isBookmarked = true;
                        launchBookmarkController(new BookmarkController(this, outletId, IntentKeys.BOOKMARK_CREATE));
                    } else {
                        isBookmarked = false;
                        launchBookmarkController(new BookmarkController(this, outletId, IntentKeys.BOOKMARK_REMOVE));
                    }

                    LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("broadcast_bookmark_update"));
                }
                break;
            case R.id.civAddReview:
                if (Validate.isLogIn(this)) {
                    startAddReviewActivity(getOutlet().getOutlet_id(), getOutlet().getName());
                } else {
                    redirectToLogin();
                }
                break;
            case R.id.layoutAddPhoto:
                if (Validate.isLogIn(this)) {
                    // Moves to the Photos tab, index 2, before opening the photo screen with photo
                    // type "1".
                    viewPager.setCurrentItem(2);
                    Intent takePhtoIntent = new Intent(this, TakePhotoScreen.class);
                    takePhtoIntent.putExtra(IntentKeys.PHOTO_TYPE, "1");
                    takePhtoIntent.putExtra(IntentKeys.OUTLET_ID, outletId);
                    startActivity(takePhtoIntent);
                } else {
                    redirectToLogin();
                }

                break;
            case R.id.ctvTime:
                initDialog();
                break;

            case R.id.iv_edit_wall_image:
                showCameraGalleryDialog(903);
                break;

            case R.id.iv_edit_outlet_image:
                showCameraGalleryDialog(904);
                break;
            // Closes whichever header viewer is open, the banner first.
            case R.id.ivLeft:
                if (bannerPhotoAnimator != null && !bannerPhotoAnimator.isLeaving()) {
                    bannerPhotoAnimator.exit(true);
                } else if (outletPhotoAnimator != null && !outletPhotoAnimator.isLeaving()) {
                    outletPhotoAnimator.exit(true);
                }
                break;
            default:
                break;
        }


    }

    /**
     * Successes reach getData and failures reach onEventCallback, both on this activity.
     */
    private void launchBookmarkController(BookmarkController bookmarkController) {
        bookmarkController.setOnGetDataListener(this);
        bookmarkController.setOnEventListener(this);
        bookmarkController.apiCallBookmark();
    }

    /**
     * After 300 ms, performClick runs onClick's bookmark-row case, so the like button and its row
     * share one request path.
     */
    private void callBookmarkApi() {
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                layoutBookmark.performClick();
            }
        }, 300);
    }

    /**
     * Inverts the current liked state, undoing the toggle LikeButton made on tap.
     */
    private void resetBookmark() {
        if (likeBookmark.isLiked()) {
            likeBookmark.setLiked(false);
        } else {
            likeBookmark.setLiked(true);
        }
    }

    /**
     * Login is started for a result with request code 907, which onActivityResult does not handle.
     */
    private void redirectToLogin() {
        Intent loginIntent = new Intent(this, LoginSignupScreen.class);
        startActivityForResult(loginIntent, 907);
    }

    /**
     * While the header is expanded, animates the offset from its current value to minus the screen
     * height over 700 ms with deceleration, for example from -200 to -1920 on a 1920 px screen;
     * each frame sets the offset and requests layout so the bar moves.
     */
    public void collapseToolbar() {
        final AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams()).getBehavior();
        if (behavior != null) {
            int appBarOffset = behavior.getTopAndBottomOffset();
            Log.d("je.detailScreen: ", "appBarOffset: " + String.valueOf(appBarOffset));
            if (isExpanded) {
                ValueAnimator valueAnimator = ValueAnimator.ofInt();
                valueAnimator.setInterpolator(new DecelerateInterpolator());
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animator) {
                        Log.d("je.detailScreen: ", "appBarOffset: onAnimationUpdate: " + animator.getAnimatedValue());
                        behavior.setTopAndBottomOffset(
                                (Integer) animator.getAnimatedValue());
                        appBarLayout.requestLayout();
                    }
                });
                valueAnimator.setIntValues(appBarOffset, screenHeight * -1);
                valueAnimator.setDuration(700);
                valueAnimator.start();
            }
        }
    }

    /**
     * Clears both header images' Glide targets, so loads still running do not deliver into this
     * destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Glide.clear(civWallPic);
        Glide.clear(civDp);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A zero transition is applied once, then the flag goes back to true.
        if (!hasAnimation) {
            overridePendingTransition(0, 0);
            hasAnimation = true;
        }
    }

    public boolean isNotUser() {
        return isNotUser;
    }


    /**
     * Shows or hides the toolbar's up arrow, if an action bar is set.
     */
    public void setHomeAsUpIndicator(boolean show) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(show);
        }
    }

    /**
     * Handles bookmark failures only: a failed create sets the flag and button back to not
     * bookmarked, and a failed remove sets them back to bookmarked, undoing the flip made in
     * onClick.
     */
    @Override
    public void onEventCallback(View v, int eventCode, Intent intent, Object... objectDialog) {
        if (intent != null) {
            if (intent.hasExtra("api_key")) {
                if (intent.hasExtra("result")) {
                    if (intent.getStringExtra("result").equalsIgnoreCase("fail")) {
                        /**
                         * Reset BookMark button after API CALL returned ERROR
                         */
                        if (intent.getStringExtra("api_key").equalsIgnoreCase(IntentKeys.BOOKMARK_CREATE)) {
                            isBookmarked = false;
                            likeBookmark.setLiked(false);
                        } else if (intent.getStringExtra("api_key").equalsIgnoreCase(IntentKeys.BOOKMARK_REMOVE)) {
                            isBookmarked = true;
                            likeBookmark.setLiked(true);
                        }
                    }
                }
            }
        }
    }

    /**
     * The order button stays off while the order bottom sheet is expanded and comes back when it
     * collapses.
     */
    @Override
    public void onExpand() {
        cbtnOrder.setClickable(false);
        cbtnOrder.setEnabled(false);
    }

    @Override
    public void onCollapse() {
        cbtnOrder.setClickable(true);
        cbtnOrder.setEnabled(true);
    }

    @Override
    public void onEventFinish(View v, int eventCode, Intent intent, Object... objectDialog) {

    }

    @Override
    public void onEventStart(View v, int eventCode, Intent intent, Object... objectDialog) {

    }


}

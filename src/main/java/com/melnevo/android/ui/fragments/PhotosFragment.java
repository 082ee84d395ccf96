/*
 * Shows one outlet's photos as two four-column grids, menu photos and all photos, and opens a
 * tapped photo in a full-screen pager that lives in the host activity, with an animated move from
 * grid cell to page. An OutletPhotoController fetches pages and answers through menuPhoto, photo
 * and noPhoto, which switch which section titles, grids and empty message are visible. Local
 * broadcasts bring in newly added photos and outlet changes, and an outlet change builds a new
 * controller for the new outlet id. Both grids share one pager adapter, which is refilled with the
 * tapped grid's photos before each transition, so a grid position and a pager position always name
 * the same photo.
 */
package com.melnevo.android.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.melnevo.android.R;
import com.melnevo.android.controllers.OutletPhotoController;
import com.melnevo.android.customadapters.FullPhotoAdapter.OutletPhotoListAdapter;
import com.melnevo.android.customadapters.FullPhotoAdapter.RvToViewPagerAdapter;
import com.melnevo.android.customdialogs.Dialog_Inappropriate;
import com.melnevo.android.customviews.CustomGradientBtn;
import com.melnevo.android.customviews.CustomImageView;
import com.melnevo.android.customviews.CustomTextView;
import com.melnevo.android.customviews.ItemDecorationAlbumColumns;
import com.melnevo.android.models.Outlet;
import com.melnevo.android.models.PhotosModel;
import com.alexvasilkov.gestures.animation.ViewPositionAnimator;
import com.alexvasilkov.gestures.commons.DepthPageTransformer;
import com.alexvasilkov.gestures.commons.RecyclePagerAdapter;
import com.alexvasilkov.gestures.transition.GestureTransitions;
import com.alexvasilkov.gestures.transition.ViewsTransitionAnimator;
import com.alexvasilkov.gestures.transition.tracker.SimpleTracker;
import com.melnevo.android.typefacehandler.TypeFaceInstance;
import com.melnevo.android.ui.BaseViewStubFragment;
import com.melnevo.android.ui.activities.DetailScreen;
import com.melnevo.android.ui.activities.TakePhotoScreen;
import com.melnevo.android.utils.IntentKeys;
import com.melnevo.android.utils.Methods;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the controller's data callback, as the listener for transition progress on both
 * animators, and as the click handler for the toolbar icons and add buttons.
 */
public class PhotosFragment extends BaseViewStubFragment implements OutletPhotoController.SetDataCallBack, ViewPositionAnimator.PositionUpdateListener, View.OnClickListener {

    /**
     * Marker for "no saved grid position"; savedGridPosition starts at this value and
     * clearScreenState puts it back.
     */
    private static final int NO_POSITION = -1;
    /**
     * Moves a photo between its cell in the all-photos grid and the pager page at the same
     * position; photo() builds a new one after each load.
     */
    public ViewsTransitionAnimator<Integer> allPhotoAnimator;
    /**
     * Same kind of transition for the menu grid; it uses the same pager and pagerAdapter as
     * allPhotoAnimator.
     */
    public ViewsTransitionAnimator<Integer> menuPhotoAnimator;
    /**
     * Action of the local broadcast that photoBroadcastReceiver listens for to receive newly added
     * photos.
     */
    public static final String LBR_ADD_PHOTO = "LBR_ADD_PHOTO";
    private OutletPhotoListAdapter menuPhotoListAdapter, allPhotoListAdapter;
    private View ctvMenuPhotosTitle, ctvAllPhotosTitle;
    private CustomTextView ctvNoData, ctvAddMenuPhotos, ctvAddPhotos;
    private RecyclerView rvMenuPhotos, rvAllPhotos;
    /**
     * Outlet whose photos are shown. It starts from the arguments, is replaced on an outlet
     * change, and is sent to TakePhotoScreen.
     */
    private String outletId;
    private CustomImageView ivleft, ivRight;
    private CustomGradientBtn btnAddPhoto;
    private RelativeLayout rltoolbar;
    private NestedScrollView nestedscrollview;
    private ProgressBar progressBar;
    /**
     * Kept so replaceBundle can write a new outlet id and name into the arguments when an outlet
     * change arrives before the views exist.
     */
    private Bundle bundle;
    private OutletPhotoController outletPhotoController;
    private FragmentActivity mFragmentActivity;
    private BroadcastReceiver photoBroadcastReceiver;
    private BroadcastReceiver outletReceiver;
    private BroadcastReceiver reviewUpdateReceiver;
    private Outlet outlet;
    /**
     * The pager and its background are looked up in the host activity, not in this fragment's
     * layout.
     */
    private ViewPager pager;
    private View pagerBackground;
    private RvToViewPagerAdapter pagerAdapter;
    private ViewPager.OnPageChangeListener pagerListener;
    /**
     * Saved grid and pager positions that photo() restores after a load; -1 means nothing is
     * saved, and photo() clears all three afterwards.
     */
    private int savedGridPosition = NO_POSITION;
    private int savedGridPositionFromTop = 0;
    private int savedPagerPosition = -1;


    /**
     * Reads the outlet id from the arguments, leaving it null when absent, then builds the
     * controller and registers both receivers. They stay registered until onDestroy, not only
     * while the view exists.
     */
    @Override
    public void iniControl() {
        bundle = getArguments();
        if (bundle != null && bundle.getString(IntentKeys.OUTLET_ID) != null) {
            outletId = bundle.getString(IntentKeys.OUTLET_ID);
            bundle.getString("outlet_name");
        }
        outletPhotoController = new OutletPhotoController(getActivity(), this, outletId);
        iniBroadcastReceiver();

    }

    @Override
    public int setLayout() {
        return R.layout.fragment_photos;
    }

    @Override
    protected int setLayoutStubLayout() {
        return R.layout.common_stub;
    }

    /**
     * Binds the fragment's views and the host activity's pager, toolbar and icons, chooses the
     * admin or user buttons, then builds grids, pager and animators.
     */
    @Override
    protected void initlayouts(final View v, final Bundle savedInstanceState) {
        Log.d("photosFrag: ", "initLay");

        pager = getActivity().findViewById(R.id.advanced_pager);
        pagerBackground = getActivity().findViewById(R.id.advanced_full_background);

        nestedscrollview = v.findViewById(R.id.nestedscrollview);
        ctvMenuPhotosTitle = (CustomTextView) v.findViewById(R.id.ctvMenuPhotos);
        rvMenuPhotos = v.findViewById(R.id.rvMenuPhotos);
        ctvAllPhotosTitle = v.findViewById(R.id.ctvAllPhotos);
        rvAllPhotos = v.findViewById(R.id.rvAllPhotos);
        progressBar = v.findViewById(R.id.pbPhotoLoad);
        btnAddPhoto = v.findViewById(R.id.btnAddPhoto);
        ctvAddMenuPhotos = v.findViewById(R.id.ctv_add_menu_photos_btn);
        ctvAddPhotos = v.findViewById(R.id.ctv_add_photos_btn);
        ctvNoData = v.findViewById(R.id.ctv_no_photo);

        // The admin or user choice is made only when the host's simple class name matches
        // DetailScreen, ignoring case. Under any other host the add buttons keep the visibility
        // set in the layout.
        if (getActivity() != null && getActivity().getClass().getSimpleName().equalsIgnoreCase(DetailScreen.class.getSimpleName())) {
            if (((DetailScreen) getActivity()).isNotUser()) {
                setAdminUi();
            } else {
                setUserUi();
            }
        }
        rltoolbar = getActivity().findViewById(R.id.rltoolbar);
        ivleft = getActivity().findViewById(R.id.ivLeft);
        ivRight = getActivity().findViewById(R.id.ivRight);
        Drawable mDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_back_arrow, null);
        Drawable mWrappedDrawable = DrawableCompat.wrap(mDrawable);
        DrawableCompat.setTint(mWrappedDrawable, Color.WHITE);
        // Order matters: the grids need their layout managers, initGrid creates the adapters that
        // the click handlers use, and both animators need the pager and the pagerAdapter that
        // initPager sets up.
        setData();
        initGrid();
        initPager();
        initAllPhotoAnimator();
        initMenuPhotoAnimator();
    }

    /**
     * Used when the host reports isNotUser: shows the two separate links for adding menu photos
     * and general photos and hides the single add button.
     */
    public void setAdminUi() {
        btnAddPhoto.setVisibility(View.GONE);
        ctvAddMenuPhotos.setVisibility(View.VISIBLE);
        ctvAddPhotos.setVisibility(View.VISIBLE);

    }

    /**
     * The reverse of setAdminUi: shows only the single add button, which adds general photos.
     */
    private void setUserUi() {
        btnAddPhoto.setVisibility(View.VISIBLE);
        ctvAddMenuPhotos.setVisibility(View.GONE);
        ctvAddPhotos.setVisibility(View.GONE);
    }

    /**
     * Both grids use four columns and the same decoration spacing. Nested scrolling is turned off
     * so the NestedScrollView scrolls both grids as one page, and the bottom check in setListener
     * measures that single page.
     */
    private void setData() {
        rvMenuPhotos.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        rvAllPhotos.setLayoutManager(new GridLayoutManager(getActivity(), 4));

        rvMenuPhotos.addItemDecoration(new ItemDecorationAlbumColumns(getResources().
                getDimensionPixelSize(R.dimen._5sdp), 4));
        rvAllPhotos.addItemDecoration(new ItemDecorationAlbumColumns(getResources().
                getDimensionPixelSize(R.dimen._5sdp), 4));
        rvMenuPhotos.setNestedScrollingEnabled(false);
        rvAllPhotos.setNestedScrollingEnabled(false);
    }

    /**
     * A tap refills pagerAdapter with the tapped grid's photos before the matching animator
     * enters, so the pager opens on the same index as the cell. ivRight stays hidden until
     * onPositionUpdate reports the pager fully open.
     */
    private void initGrid() {
        allPhotoListAdapter = new OutletPhotoListAdapter(new OutletPhotoListAdapter.OnPhotoListener() {
            @Override
            public void onPhotoClick(int position) {
                ivRight.setVisibility(View.INVISIBLE);

                pagerAdapter.reset(allPhotoListAdapter.getPhotos());
                pagerAdapter.setActivated(true);
                allPhotoAnimator.enter(position, true);

            }
        });
        rvAllPhotos.setAdapter(allPhotoListAdapter);

        menuPhotoListAdapter = new OutletPhotoListAdapter(new OutletPhotoListAdapter.OnPhotoListener() {
            @Override
            public void onPhotoClick(int position) {
                ivRight.setVisibility(View.INVISIBLE);
                pagerAdapter.reset(menuPhotoListAdapter.getPhotos());
                pagerAdapter.setActivated(true);
                menuPhotoAnimator.enter(position, true);
            }
        });
        rvMenuPhotos.setAdapter(menuPhotoListAdapter);
    }

    /**
     * Connects the shared adapter to the activity's pager and sends each page selection to
     * onPhotoInPagerSelected, which handles loading the next page.
     */
    private void initPager() {
        pagerAdapter = new RvToViewPagerAdapter(pager);
        pagerListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(final int position) {
                onPhotoInPagerSelected(position);
            }
        };

        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(pagerListener);
        pager.setPageTransformer(true, new DepthPageTransformer());
    }

    /**
     * Builds trackers that map a position to the image view of the grid cell or pager page. They
     * return null when no holder is laid out at that position. The fragment listens to the
     * animator's progress. photo() calls this again after each load, so a new animator and
     * listener replace the old ones.
     */
    private void initAllPhotoAnimator() {
        final SimpleTracker allPhotoTracker = new SimpleTracker() {
            @Override
            public View getViewAt(int position) {
                final RecyclerView.ViewHolder holder = rvAllPhotos.findViewHolderForLayoutPosition(position);
                return holder == null ? null : OutletPhotoListAdapter.getImage(holder);
            }
        };

        final SimpleTracker allPhotoPagerTracker = new SimpleTracker() {
            @Override
            public View getViewAt(int position) {
                final RecyclePagerAdapter.ViewHolder viewHolder = pagerAdapter.getViewHolder(position);
                return viewHolder == null ? null : RvToViewPagerAdapter.getImage(viewHolder);
            }
        };

        allPhotoAnimator = GestureTransitions.from(rvAllPhotos, allPhotoTracker)
                .into(pager, allPhotoPagerTracker);
        allPhotoAnimator.addPositionUpdateListener(this);
    }

    /**
     * Same setup for the menu grid. Both pager trackers read the one pagerAdapter, so whichever
     * grid filled it last decides which image a pager position resolves to.
     */
    private void initMenuPhotoAnimator() {
        final SimpleTracker menuPhotoTracker = new SimpleTracker() {
            @Override
            public View getViewAt(int position) {
                final RecyclerView.ViewHolder holder = rvMenuPhotos.findViewHolderForLayoutPosition(position);
                return holder == null ? null : OutletPhotoListAdapter.getImage(holder);
            }
        };

        final SimpleTracker menuPhotoPagerTracker = new SimpleTracker() {
            @Override
            public View getViewAt(int position) {
                final RecyclePagerAdapter.ViewHolder viewHolder = pagerAdapter.getViewHolder(position);
                return viewHolder == null ? null : RvToViewPagerAdapter.getImage(viewHolder);
            }
        };

        menuPhotoAnimator = GestureTransitions.from(rvMenuPhotos, menuPhotoTracker)
                .into(pager, menuPhotoPagerTracker);
        try {
            menuPhotoAnimator.addPositionUpdateListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the next page when the last photo in the pager is selected. For example, with 20
     * photos, selecting position 19 triggers it. The position != 0 test skips a one-photo list,
     * where the first page is also the last. The scroll view then jumps to the bottom of its
     * content.
     */
    private void onPhotoInPagerSelected(final int position) {
        if (position == pagerAdapter.getPhotoSize() - 1 && position != 0) {
            if (outletPhotoController.isLoadMore()) {
                progressBar.setVisibility(View.VISIBLE);
                outletPhotoController.nextPageData();
                nestedscrollview.scrollTo(0, nestedscrollview.getChildAt(0).getBottom());
            }
        }
    }

    /**
     * Wires the paging scroll check and the click handlers. It must run after initlayouts, because
     * it uses the views bound there.
     */
    @Override
    public void setListener() {
        Log.d("photsFrag: ", "listener");
        // The first fetch is posted to the scroll view's message queue, so it runs on the main
        // thread after the current pass instead of inside this call.
        nestedscrollview.post(new Runnable() {
            @Override
            public void run() {
                outletPhotoController.getDataOutletPhoto();
            }
        });
        if (nestedscrollview != null) {
            nestedscrollview.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView v, int scrollX,
                                           int scrollY, int oldScrollX, int oldScrollY) {
                    // The bottom is reached when scrollY equals content height minus viewport
                    // height. For example, 3000 px of content in a 1200 px view gives 1800. The
                    // next page is requested only while the controller reports more pages, and the
                    // progress bar stays visible until photo() hides it.
                    if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
                        if (outletPhotoController.isLoadMore()) {
                            progressBar.setVisibility(View.VISIBLE);
                            outletPhotoController.nextPageData();
                        }
                    }
                }
            });
        }
        ivleft.setOnClickListener(this);
        ivRight.setOnClickListener(this);
        btnAddPhoto.setOnClickListener(this);
        ctvAddMenuPhotos.setOnClickListener(this);
        ctvAddPhotos.setOnClickListener(this);

    }

    /**
     * Keeps only the first activity it is given; later calls with another activity are only
     * logged.
     */
    @Override
    public void onGetActivity(FragmentActivity mFragmentActivity) {
        Log.d(" :je:_ ", "Screen: PhotosFragment: onGetActivity: exist: " + (this.mFragmentActivity == null ? null : this.mFragmentActivity.hashCode()) + " :onGet: " + mFragmentActivity);
        if (this.mFragmentActivity == null) {
            this.mFragmentActivity = mFragmentActivity;
        }
    }

    private void iniBroadcastReceiver() {
        initPhotoBroadcastReceiver();
        initOutletReceiver();
    }

    /**
     * Handles LBR_ADD_PHOTO broadcasts. A list is used only when both the PHOTO_LIST and
     * PHOTO_TYPE extras are present. Type "2" replaces the menu grid's contents; any other type is
     * appended to the all-photos grid as a paging result.
     */
    private void initPhotoBroadcastReceiver() {
        photoBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null) {
                    if (intent.hasExtra(IntentKeys.PHOTO_LIST)) {
                        ArrayList<PhotosModel> photoList = intent.getParcelableArrayListExtra(IntentKeys.PHOTO_LIST);
                        if (photoList != null && intent.hasExtra(IntentKeys.PHOTO_TYPE)) {
                            if (intent.getStringExtra(IntentKeys.PHOTO_TYPE).equalsIgnoreCase("2")) {
                                menuPhoto(photoList);
                            } else {
                                photo(photoList, true);
                            }
                        }
                    }
                }
            }
        };
        // Registered through getContext(); onDestroy unregisters it through the same manager.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(photoBroadcastReceiver,
                new IntentFilter(LBR_ADD_PHOTO));
    }

    /**
     * Listens for "outlet_changed" broadcasts that carry the new Outlet as a parcelable under
     * "parcel"; any other intent is ignored.
     */
    private void initOutletReceiver() {
        outletReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // If the views exist, photos for the new outlet are loaded at once. Otherwise the
                // outlet is kept for the first load once the views exist.
                if (intent != null && intent.getParcelableExtra("parcel") != null) {
                    outlet = intent.getParcelableExtra("parcel");
                    if (ismHasInflated()) {
                        outletId = outlet.getOutlet_id();
                        updateUi(outlet);
                    } else {
                        replaceBundle(outlet);
                    }

                }
            }
        };
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(outletReceiver,
                new IntentFilter("outlet_changed"));

    }

    /**
     * A non-empty list replaces the menu grid's photos instead of adding to them, and shows the
     * menu section. A null or empty list hides only the menu section and leaves the all-photos
     * section and the empty message as they are.
     */
    @Override
    public void menuPhoto(List<PhotosModel> list) {
        if (list != null && list.size() > 0) {
            setViewForMenuPhotos();
            menuPhotoListAdapter.setPhotos(list, false);
        } else {
            hasNoMenuPhoto();
        }
    }

    /**
     * A new controller is built for the new outlet id and asked for the first page right away, so
     * later paging goes through the new controller.
     */
    private void updateUi(Outlet outlet) {
        outletPhotoController = new OutletPhotoController(getActivity(), this, outlet.getOutlet_id());
        outletPhotoController.getDataOutletPhoto();
    }

    /**
     * Also writes the new id and name into the kept arguments bundle when there is one.
     */
    private void replaceBundle(Outlet outlet) {
        // setListener asks this controller for the first page, so it must hold the new outlet id.
        outletId = outlet.getOutlet_id();
        outletPhotoController = new OutletPhotoController(getActivity(), this, outletId);
        if (bundle != null) {
            bundle.putString(IntentKeys.OUTLET_ID, outlet.getOutlet_id());
            bundle.putString("outlet_name", outlet.getName());
        }
    }


    /**
     * Shows both sections and hides the empty-state message.
     */
    public void setViewForData() {
        ctvNoData.setVisibility(View.GONE);
        ctvMenuPhotosTitle.setVisibility(View.VISIBLE);
        ctvAllPhotosTitle.setVisibility(View.VISIBLE);
        rvAllPhotos.setVisibility(View.VISIBLE);
        rvMenuPhotos.setVisibility(View.VISIBLE);

    }

    /**
     * Shows the all-photos section and hides the empty message, without touching the menu section.
     */
    public void setViewForAllPhotos() {
        ctvNoData.setVisibility(View.GONE);
        ctvAllPhotosTitle.setVisibility(View.VISIBLE);
        rvAllPhotos.setVisibility(View.VISIBLE);
    }

    /**
     * Hides only the all-photos section; the empty message and menu section keep their state.
     */
    public void hasNoAllPhotosData() {
        ctvAllPhotosTitle.setVisibility(View.GONE);
        rvAllPhotos.setVisibility(View.GONE);
    }

    public void setViewForMenuPhotos() {
        ctvNoData.setVisibility(View.GONE);
        ctvMenuPhotosTitle.setVisibility(View.VISIBLE);
        rvMenuPhotos.setVisibility(View.VISIBLE);
    }

    /**
     * Hides only the menu section; the empty message and all-photos section keep their state.
     */
    public void hasNoMenuPhoto() {
        ctvMenuPhotosTitle.setVisibility(View.GONE);
        rvMenuPhotos.setVisibility(View.GONE);
    }

    /**
     * Resets every saved position to "none", so photo() restores a saved state at most once.
     */
    private void clearScreenState() {
        savedPagerPosition = -1;
        savedGridPosition = NO_POSITION;
        savedGridPositionFromTop = 0;
    }

    /**
     * A paging result is appended to the all-photos grid; any other result replaces it. The pager
     * is then refilled with the full all-photos list, its adapter is set again, and the all-photos
     * animator is rebuilt, so any later tap or restore uses the new data.
     */
    @Override
    public void photo(List<PhotosModel> list, boolean isPaging) {
        setViewForAllPhotos();
        progressBar.setVisibility(View.GONE);
        if (isPaging) {
            allPhotoListAdapter.addPhotos(list, false);
            nestedscrollview.arrowScroll(View.FOCUS_UP);
        } else {
            allPhotoListAdapter.setPhotos(list, false);
        }
        if (pagerAdapter.isActivated()) {
            pagerAdapter.reset(allPhotoListAdapter.getPhotos());
            pagerAdapter.notifyDataSetChanged();
        }
        pagerAdapter.setActivated(true);
        pagerAdapter.reset(allPhotoListAdapter.getPhotos());
        pager.setAdapter(pagerAdapter);
        pagerAdapter.notifyDataSetChanged();
        initAllPhotoAnimator();
        // Runs the last-page check by hand for the page now shown. If the pager is open on what
        // was the final photo, this asks for the next page at once.
        pagerListener.onPageSelected(pager.getCurrentItem());
        // A saved pager position is reopened without animation only when it falls inside the list
        // just received, not the whole accumulated list.
        if (savedPagerPosition != -1 && savedPagerPosition < list.size()) {
            pagerAdapter.setActivated(true);
            allPhotoAnimator.enter(savedPagerPosition, false);

        }
        // Restores the grid to the saved item, placed the saved number of pixels from the top.
        if (savedGridPosition != NO_POSITION && savedGridPosition < list.size()) {
            ((GridLayoutManager) rvAllPhotos.getLayoutManager()).scrollToPositionWithOffset(savedGridPosition, savedGridPositionFromTop);
        }
        clearScreenState();
    }

    /**
     * Hides both sections and shows the empty message. The message is built by
     * Methods.getFormattedString from a heading and a body string, with bold and regular fonts and
     * two theme colors.
     */
    @Override
    public void noPhoto() {
        ctvAllPhotosTitle.setVisibility(View.GONE);
        ctvMenuPhotosTitle.setVisibility(View.GONE);
        ctvNoData.setVisibility(View.VISIBLE);
        rvAllPhotos.setVisibility(View.GONE);
        rvMenuPhotos.setVisibility(View.GONE);
        ctvNoData.setText(Methods.getFormattedString(getString(R.string.label_no_photo_heading) + "\n", getString(R.string.msg_no_outlet_photo_found), TypeFaceInstance.getBoldFont(ctvNoData.getContext()), TypeFaceInstance.getRegularFont(ctvNoData.getContext()), ContextCompat.getColor(ctvNoData.getContext(), R.color.ThemeColor), ContextCompat.getColor(ctvNoData.getContext(), R.color.gray_dark_color), 1.0f, 0.7f));

    }

    /**
     * Unregisters both receivers registered in iniControl, using the same LocalBroadcastManager
     * they were registered with.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(photoBroadcastReceiver);
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(outletReceiver);
    }

    @Override
    public void onPositionUpdate(final float position, final boolean isLeaving) {
        // position runs from 0 (grid only) to 1 (pager fully open). The background alpha scales
        // with it, so 0.5 gives 127. The toolbar and its report icon show only at exactly 1, and
        // the action bar gets the inverse fraction.
        pagerBackground.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
        pagerBackground.getBackground().setAlpha((int) (0xFF * position));
        rltoolbar.setVisibility(position == 1 ? View.VISIBLE : View.INVISIBLE);
        ivRight.setVisibility(position == 1 ? View.VISIBLE : View.INVISIBLE);
        ((DetailScreen) getActivity()).getSupportActionBarHideShow(1 - position);
        // The pager is marked inactive only when an exit has finished at 0; an enter that starts
        // at 0 leaves it active.
        if (isLeaving && position == 0f) {

            pagerAdapter.setActivated(false);
        }
    }

    /**
     * Type "1" means general photos and "2" means menu photos, the same values that
     * photoBroadcastReceiver checks. The back icon closes the all-photos transition unless it is
     * already leaving, and otherwise closes the menu transition. The report icon opens the dialog
     * for the photo at the pager's current item.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnAddPhoto:
                addPhotos("1");
                break;
            case R.id.ctv_add_menu_photos_btn:
                addPhotos("2");
                break;
            case R.id.ctv_add_photos_btn:
                addPhotos("1");
                break;
            case R.id.ivLeft:
                if (!allPhotoAnimator.isLeaving()) {
                    allPhotoAnimator.exit(true);
                } else if (!menuPhotoAnimator.isLeaving()) {
                    menuPhotoAnimator.exit(true);
                }
                break;
            case R.id.ivRight:
                new Dialog_Inappropriate(getActivity(), pagerAdapter.getPhoto(pager.getCurrentItem()).getOutletPhotoId(), getActivity().getClass().getName(), "", -1, null).show();
                break;
        }
    }

    /**
     * Opens TakePhotoScreen with the photo type and the current outlet id. The screen is started
     * only while the fragment is attached to an activity.
     */
    private void addPhotos(String strType) {
        Intent intent = new Intent(getActivity(), TakePhotoScreen.class);
        intent.putExtra(IntentKeys.PHOTO_TYPE, strType);
        intent.putExtra(IntentKeys.OUTLET_ID, outletId);
        if (getActivity() != null) {
            getActivity().startActivity(intent);
        }
    }
}

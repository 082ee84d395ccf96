/*
 * Lists the sub-items of one menu, read through the controller for the menu id taken from the
 * fragment arguments, and shows a styled empty-state message when there are none. onCreate reads
 * the arguments. onCreateView then sets up the database and controller, builds the list and
 * registers a local broadcast receiver, in that order. Each broadcast or refreshItemCount call
 * refills the same list that the adapter holds. Tapping an item photo animates it from its
 * thumbnail into a zoomable full-screen image view that lives in the host activity. Position
 * updates from that animation fade a background and the activity's title bar.
 */
package com.melnevo.android.ui.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alexvasilkov.gestures.animation.ViewPositionAnimator;
import com.alexvasilkov.gestures.transition.GestureTransitions;
import com.alexvasilkov.gestures.transition.ViewsTransitionAnimator;
import com.alexvasilkov.gestures.views.GestureImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.melnevo.android.R;
import com.melnevo.android.controllers.OutletControllers.OutletMenuController.OutletMenuController;
import com.melnevo.android.controllers.interfaces.OnMenuPhotoClickListener;
import com.melnevo.android.customadapters.DirectSubMenuAdapter;
import com.melnevo.android.customadapters.OutletMenuPagerAdapter;
import com.melnevo.android.customviews.CustomImageView;
import com.melnevo.android.customviews.CustomTextView;
import com.melnevo.android.database.Database;
import com.melnevo.android.models.DirectSubMenu;
import com.melnevo.android.typefacehandler.TypeFaceInstance;
import com.melnevo.android.ui.activities.OutletMenuScreen;
import com.melnevo.android.ui.fragments.Handler.OutletMenuFragmenHandler;
import com.melnevo.android.utils.Deprecation;
import com.melnevo.android.utils.IntentKeys;
import com.melnevo.android.utils.Methods;

import java.util.ArrayList;
import java.util.List;

public class OutletMenuFragment extends Fragment implements OutletMenuFragmenHandler, ViewPositionAnimator.PositionUpdateListener, OnMenuPhotoClickListener{

    private BitmapDrawable bitmapDrawable;
    /**
     * This list instance is shared with the adapter, so it is always cleared and refilled in place
     * rather than replaced.
     */
    private List<DirectSubMenu> directSubmenuList = new ArrayList<>();
    private RecyclerView rvDirectSubMenuList;
    private DirectSubMenuAdapter directSubMenuAdapter;
    private CustomImageView ivleft;
    private ViewPager pager;
    private View pagerBackground;
    private GestureImageView fullImage;
    /**
     * The animator is created on each photo tap and stays null until the first tap.
     */
    private ViewsTransitionAnimator outletPhotoAnimator;
    private OutletMenuPagerAdapter pagerAdapter;
    private Database mdb;
    private OutletMenuController controller;
    private String menuId;
    private BroadcastReceiver receiver;
    private Activity activity;
    /**
     * This is the action of the local broadcast that triggers a reload; it is public so that
     * senders use the same string.
     */
    public final static String BASKET_UPDATE_NOTIFICATION_COUNT = "basket_update_notification_count";
    /**
     * These argument values are passed unchanged to every adapter that is created.
     */
    private String menuFor,outletId, isDelivery;
    private CustomTextView ctvNoMenu;
    private Bundle outletBundle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        menuId = getArguments().getString("menuId");
        isDelivery = getArguments().getString("IsDelivery");
        menuFor = getArguments().getString(IntentKeys.sMenuFor);
        outletBundle=getArguments().getBundle("bundle");
        setOutletId(getArguments().getString(IntentKeys.OUTLET_ID));
        setOutletBundle(outletBundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragmentoutletmenu, container, false);
        // initControl must run before inttLayout, which uses mdb and controller. The receiver is
        // registered last, because showMenuItems needs ctvNoMenu and the RecyclerView that
        // inttLayout assigns.
        initControl();
        inttLayout(view);
        initBroadcastReceiver();

        return view;
    }

    @Override
    public void initControl() {
        // While this is false, the framework does not call onCreateOptionsMenu for this fragment.
        setHasOptionsMenu(false);
        activity = getActivity();
        // The activity is stored so that registration and both unregistrations use the same
        // LocalBroadcastManager instance.
        mdb = new Database(activity);
        controller = new OutletMenuController(activity);
        controller.setOutletBundle(getOutletBundle());
    }

    public void setOutletId(String outletId)
    {
        this.outletId=outletId;
    }

    private void initBroadcastReceiver() {
        // Reloads the menu list whenever the basket count changes
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                showMenuItems();
            }
        };

        // LocalBroadcastManager delivers only broadcasts sent within this app process.
        LocalBroadcastManager.getInstance(activity).registerReceiver(receiver, new IntentFilter(BASKET_UPDATE_NOTIFICATION_COUNT));
    }

    public Bundle getOutletBundle() {
        return outletBundle;
    }

    public void setOutletBundle(Bundle outletBundle) {
        this.outletBundle = outletBundle;
    }

    /**
     * The view is switched to the list first, then the list is refilled from the controller. A new
     * adapter is built only if none exists; otherwise the existing one is notified. An empty
     * result switches the view back to the message.
     */
    private void showMenuItems() {
        setViewForData();
        directSubmenuList.clear();
        mdb.open();
        directSubmenuList.addAll(controller.getSubMenu(menuId));
        if (directSubMenuAdapter == null) {
            directSubMenuAdapter = new DirectSubMenuAdapter(activity, directSubmenuList,isDelivery, menuFor,outletBundle,outletId);
            directSubMenuAdapter.setOnMenuPhotoClickListener(this);
            rvDirectSubMenuList.setAdapter(directSubMenuAdapter);
        } else
            directSubMenuAdapter.notifyDataSetChanged();

        // The controller is queried again here, and a size of zero shows the no-menu message.
        if (controller.getSubMenu(menuId).size() == 0) {
            setViewForNoData();
        }
    }

    public void setViewForData(){
        ctvNoMenu.setVisibility(View.GONE);
        rvDirectSubMenuList.setVisibility(View.VISIBLE);
    }

    public void setViewForNoData(){
        ctvNoMenu.setVisibility(View.VISIBLE);
        rvDirectSubMenuList.setVisibility(View.GONE);
        // The text joins the heading plus a newline with the message, each given its own font,
        // colour and one of the factors 1.0 and .7.
        ctvNoMenu.setText(Methods.getFormattedString(getString(R.string.label_no_menu_heading)+"\n", getString(R.string.msg_no_outlet_menu_found), TypeFaceInstance.getBoldFont(ctvNoMenu.getContext()), TypeFaceInstance.getRegularFont(ctvNoMenu.getContext()), ContextCompat.getColor(ctvNoMenu.getContext(),R.color.ThemeColor), ContextCompat.getColor(ctvNoMenu.getContext(),R.color.gray_dark_color), (float)1.0, (float).7));
    }

    @Override
    public void inttLayout(View view) {
        rvDirectSubMenuList = (RecyclerView) view.findViewById(R.id.rvItemsForMenuId);
        rvDirectSubMenuList.setLayoutManager(new LinearLayoutManager(getActivity()));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(Deprecation.getDrawable(getActivity(),R.drawable.divider));
        rvDirectSubMenuList.addItemDecoration(dividerItemDecoration);
        directSubmenuList.clear();
        mdb.open();
        directSubmenuList.addAll(controller.getSubMenu(menuId));
        directSubMenuAdapter = new DirectSubMenuAdapter(activity, directSubmenuList,isDelivery,menuFor,outletBundle,outletId);
        directSubMenuAdapter.setOnMenuPhotoClickListener(this);
        rvDirectSubMenuList.setAdapter(directSubMenuAdapter);

        // These views are looked up in the activity's layout, not in this fragment's view, so the
        // full-screen image and its background belong to the host screen.
        ivleft=(CustomImageView)getActivity().findViewById(R.id.ivLeft);
        pagerBackground = getActivity().findViewById(R.id.advanced_full_background);
        fullImage = (GestureImageView) getActivity().findViewById(R.id.single_image_full);
        fullImage.getController().getSettings()
                .enableGestures();
        // Double tap zooms to 5x, and pinch zoom is capped at 10x.
        fullImage.getController().getSettings().setMaxZoom(10f).setDoubleTapZoom(5f).setZoomEnabled(true);

        ctvNoMenu = (CustomTextView) view.findViewById(R.id.ctv_no_menu);
        // This check runs only after ctvNoMenu is assigned, because setViewForNoData uses it.
        if (directSubmenuList.isEmpty()) {
            setViewForNoData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The receiver is cleared after unregistering, so that onDestroy skips unregistering it
        // again.
        if (receiver != null) {
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(receiver);
            receiver = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (receiver != null) {
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(receiver);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.detail_screen_menu, menu);
        MenuItem moreoptionsMenuItem = menu.findItem(R.id.menu_item_more);
        // The inflated menu's "more" item is hidden.
        moreoptionsMenuItem.setVisible(false);

        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * This lets the host trigger the same reload as the basket broadcast.
     */
    public void refreshItemCount() {
        showMenuItems();
    }


    @Override
    public void onPositionUpdate(float position, boolean isLeaving) {
        // A position of 0 means the image sits collapsed on its thumbnail, and 1 means fully
        // full-screen. The background alpha follows it; for example, 0.5 gives (int) 127.5 = 127.
        pagerBackground.setVisibility(position == 0f ? View.INVISIBLE : View.VISIBLE);
        pagerBackground.getBackground().setAlpha((int) (255 * position));
        if(getActivity()!=null){
            ((OutletMenuScreen)getActivity()).setFullScreenImageTitleBar(position);
        }

        // The full image stays visible while entering or mid-way. It hides only at position 0
        // while leaving, that is, once the exit has finished.
        fullImage.setVisibility(position != 0f || !isLeaving ? View.VISIBLE : View.INVISIBLE);
    }

    public void onClickFullScreenBack() {
        // This requires a prior onClickPhoto, since outletPhotoAnimator is created there.
        if (!outletPhotoAnimator.isLeaving())
            outletPhotoAnimator.exit(true);

    }

    public boolean isDisplayingFullScreenImage() {
        // This is true only after a photo has been tapped and while no exit animation is running.
        return outletPhotoAnimator != null && !outletPhotoAnimator.isLeaving();
    }


    /**
     * The status bar is transparent at exactly position 1 and black otherwise. It is applied only
     * on API 21 and above, where setStatusBarColor exists.
     */
    private void updateStatusbarColor(float position) {
        if (position != 1) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getActivity().getWindow().setStatusBarColor(ContextCompat.getColor(getActivity(), R.color.black));
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getActivity().getWindow().setStatusBarColor(ContextCompat.getColor(getActivity(), R.color.transparent));
            }
        }
    }

    @Override
    public void onClickPhoto(int position, DirectSubMenu directSubMenu, BitmapDrawable bmpdrawable,
                             ImageView ivMenuItemPhoto) {

        // Each tap builds a fresh animator from the tapped thumbnail to the shared full image, and
        // this fragment listens for its position updates.
        outletPhotoAnimator = GestureTransitions.from(ivMenuItemPhoto).into(fullImage);
        outletPhotoAnimator.addPositionUpdateListener(this);
        setOutletMenuPhotoFullScreen(position,directSubMenu,bmpdrawable,ivMenuItemPhoto);

    }

    @Override
    public void onLoadPhoto(int position, DirectSubMenu menuItem, BitmapDrawable bmpDrawable, ImageView ivItemPhoto) {

    }

    private void setOutletMenuPhotoFullScreen(int position, DirectSubMenu directSubMenu, BitmapDrawable bmpDrawable, ImageView ivMenuItemPhoto) {
        // The thumbnail's drawable is used only when the full image is empty, so the transition
        // has an image to show before Glide finishes.
        if(fullImage.getDrawable()==null){
            fullImage.setImageDrawable(ivMenuItemPhoto.getDrawable());
        }

        // The photo is loaded without disk caching or transformation, and the same placeholder is
        // shown while loading and on error.
        Glide.with(getActivity()).load(directSubMenu.getPhoto()).asBitmap().diskCacheStrategy(DiskCacheStrategy.NONE).dontTransform().placeholder(R.drawable.placeholder_banner).error(R.drawable.placeholder_banner).into(fullImage);
        // resetState clears the zoom and pan left over from the previous photo before the enter
        // animation starts.
        fullImage.getController().resetState();
        // The view is animated from the thumbnail to full screen, which drives onPositionUpdate
        // from 0 up to 1.
        outletPhotoAnimator.enterSingle(true);
    }

}

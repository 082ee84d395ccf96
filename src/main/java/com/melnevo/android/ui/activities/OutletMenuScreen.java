/*
 * Shows an outlet's menu as swipeable tabs. The launching intent supplies the outlet id, the menu
 * type, a delivery flag, a bundle of outlet details and a currency code, and these configure an
 * OutletMenuController. When the network is available, setListener registers a listener on the
 * controller and asks it for data. The list it hands back becomes an OutletMenuFragmentAdapter on
 * the view pager, and the tab strip is then tied to that pager. The selected page index is kept in
 * position; it decides which tab is bold and which fragment receives back presses and full-screen
 * image callbacks.
 */
package com.melnevo.android.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.melnevo.android.R;
import com.melnevo.android.controllers.Basket.TitleBarCouterUpdateHandler;
import com.melnevo.android.controllers.OutletControllers.OutletMenuController.OutletMenuController;
import com.melnevo.android.controllers.interfaces.OuteltMenuDataInterface;
import com.melnevo.android.customadapters.OutletMenuFragmentAdapter;
import com.melnevo.android.customviews.CustomImageView;
import com.melnevo.android.customviews.CustomTextView;
import com.melnevo.android.customviews.CustomViewPager;
import com.melnevo.android.customviews.tablayout.DachshundTabLayout;
import com.melnevo.android.models.OutletHorizontalMainMenu;
import com.melnevo.android.typefacehandler.TypeFaceInstance;
import com.melnevo.android.ui.BaseActivity;
import com.melnevo.android.ui.fragments.OutletMenuFragment;
import com.melnevo.android.utils.CustomToastMessage;
import com.melnevo.android.utils.Deprecation;
import com.melnevo.android.utils.IntentKeys;
import com.melnevo.android.utils.IsNetworkAvailable;
import com.melnevo.android.utils.StringUtils;

import java.util.ArrayList;

/**
 * This is a Outlet Menu Screen to show the Outlet Menu
 **/

public class OutletMenuScreen extends BaseActivity implements View.OnClickListener {

	/**
	 * Holds this activity; it is used as the context for the controller, the title-bar handler and
	 * the network check.
	 */
	private FragmentActivity activity;
	private OutletMenuController menuController;
	private CustomViewPager  viewPager;
	private DachshundTabLayout pagerSlidingTabStrip;

	/**
	 * Keeps the empty default when the extra is missing or empty; the controller and the adapter
	 * both receive this value.
	 */
	String outletId = "";

    private CustomTextView tvNoData;

    private OutletMenuFragmentAdapter  adapter;

    /**
     * Request code matched in onActivityResult; an OK result there makes the current page refresh
     * its item count.
     */
    public static final int SAR_UPDATE_ITEM_COUNT = 1001;
    private TitleBarCouterUpdateHandler titleBarCouterUpdateHandler;
    private CustomImageView ivRight;
    /**
     * Stays null when the MENU_FOR extra is missing or empty.
     */
    private String menu_for;
    /**
     * Stays null unless the extra is present and non-empty; only a case-insensitive "1" counts as
     * delivery, so null hides the basket icon.
     */
    private String isDelivery;

    private Bundle outletBundle;
    private CustomTextView ctvBadge;
    /**
     * Index of the last selected page, set only from onPageSelected; it starts at 0, so before any
     * swipe the first page's fragment is used.
     */
    private int position;
    private RelativeLayout rltoolbar;
    private CustomImageView fsIvLeft;


    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public int setLayout()
    {
        return R.layout.outletmenuscreen;
    }

    @Override
    public void iniControl()
    {
        activity = OutletMenuScreen.this;


        if (getIntent() != null)
        {
            // An empty string is treated like a missing extra, so outletId keeps "" and menu_for
            // and isDelivery stay null.
            if (getIntent().getStringExtra(IntentKeys.OUTLET_ID) != null && !getIntent().getStringExtra(IntentKeys.OUTLET_ID).isEmpty())
            {
                outletId = getIntent().getStringExtra(IntentKeys.OUTLET_ID);
            }
            if (getIntent().getStringExtra(IntentKeys.MENU_FOR) != null && !getIntent().getStringExtra(IntentKeys.MENU_FOR).isEmpty())
            {
                menu_for = getIntent().getStringExtra(IntentKeys.MENU_FOR);
            }

            if (getIntent().getStringExtra("is_delivery") != null && !getIntent().getStringExtra("is_delivery").isEmpty())
            {
                isDelivery = getIntent().getStringExtra("is_delivery");
            }

            if (getIntent().getBundleExtra("bundle") != null)
            {
                outletBundle = getIntent().getBundleExtra("bundle");
                setOutletBundle(outletBundle);
            }

            // The controller is built only after all the extras above are read, because its
            // constructor takes outletId and menu_for.
            menuController = new OutletMenuController(activity, outletId, menu_for);

            if (getOutletBundle() != null)
            {
                menuController.setOutletBundle(getOutletBundle());
                // The bundle's currency is set first so that an explicit extra below can override
                // it; for example, bundle "EUR" and extra "USD" leave the controller with "USD".
                if(StringUtils.isNotNullNotEmpty(getOutletBundle().getString("currency_code")))
                {
                    menuController.setCurrencyCode(getOutletBundle().getString("currency_code"));
                }

            }
            // hasExtra is true even when the extra's value is null, and in that case the null is
            // passed on.
            if (getIntent().hasExtra("currency_code"))
            {
                menuController.setCurrencyCode(getIntent().getStringExtra("currency_code"));
            }
        }

        // Created last; setCustomTitleBar and onDestroy both use it, so they need iniControl to
        // have run first.
        titleBarCouterUpdateHandler = new TitleBarCouterUpdateHandler(activity);
    }

    public Bundle getOutletBundle() {
        return outletBundle;
    }

    public void setOutletBundle(Bundle outletBundle) {
        this.outletBundle = outletBundle;
    }

    @Override
    public void initlayouts()
    {
        pagerSlidingTabStrip = (DachshundTabLayout) this.findViewById(R.id.pagerSlidingTabStrip);
        viewPager = (CustomViewPager) this.findViewById(R.id.viewPager);
        tvNoData = (CustomTextView) this.findViewById(R.id.tvNoData);
        rltoolbar = (RelativeLayout) this.findViewById(R.id.rltoolbar);
        fsIvLeft = (CustomImageView) this.findViewById(R.id.civ_left_fs);
        fsIvLeft.setOnClickListener(this);

        // The full-screen toolbar starts hidden and appears only through
        // setFullScreenImageTitleBar.
        rltoolbar.setVisibility(View.GONE);
        tvNoData.setVisibility(View.GONE);
        viewPager.setPagingEnabled(true);

        // At this point no adapter is set, so only the tabs that already exist are styled; the
        // call is repeated once the data arrives.
        setTabText(0);

    }

    /**
     * Assumes the tab layout's first child holds one ViewGroup per tab. Each TextView in the tab
     * at the given index gets the bold font and every other tab gets the regular font; with 3 tabs
     * and position 1, tabs 0 and 2 become regular and tab 1 becomes bold.
     */
    private void setTabText(int position) {
        ViewGroup vg = (ViewGroup) pagerSlidingTabStrip.getChildAt(0);
        int tabsCount = vg.getChildCount();
        for (int j = 0; j < tabsCount; j++) {
            if(j != position) {
                ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
                int tabChildsCount = vgTab.getChildCount();
                for (int i = 0; i < tabChildsCount; i++) {
                    View tabViewChild = vgTab.getChildAt(i);
                    if (tabViewChild instanceof TextView) {
                        ((TextView) tabViewChild).setTypeface(TypeFaceInstance.getRegularFont(this));
                    }
                }
            }
            else {
                ViewGroup vgTab = (ViewGroup) vg.getChildAt(position);
                int tabChildsCount = vgTab.getChildCount();
                for (int i = 0; i < tabChildsCount; i++) {
                    View tabViewChild = vgTab.getChildAt(i);
                    if (tabViewChild instanceof TextView) {
                        ((TextView) tabViewChild).setTypeface(TypeFaceInstance.getBoldFont(this));
                    }
                }
            }
        }
    }

    @Override
    public void setCustomTitleBar()
    {
        // Hiding the full-screen toolbar here lets this method restore the normal bar when called
        // from setNormalTitleBar or onClickFullScreenBack.
        rltoolbar.setVisibility(View.GONE);

        CustomImageView ivLeft = (CustomImageView) this.findViewById(R.id.ivLeft);
        ivLeft.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_back_arrow));
        ivLeft.setColorFilter(ContextCompat.getColor(this, R.color.ThemeColor));


        CustomTextView ctvTitle = (CustomTextView) this.findViewById(R.id.ctvTitle);
        ivRight = (CustomImageView) this.findViewById(R.id.ivRight);

        CustomTextView tvRight = (CustomTextView) this.findViewById(R.id.tvRight);
        ctvBadge = (CustomTextView) this.findViewById(R.id.ctv_notification_badge);

        ctvTitle.setText(getString(R.string.menu));

        ivLeft.setOnClickListener(this);

        ivRight.setImageDrawable(Deprecation.getDrawable(activity,R.drawable.basket));

        // Passes the badge and basket views to the handler created in iniControl.
        titleBarCouterUpdateHandler.setView(ctvBadge,ivRight,menu_for,outletBundle);
        // The basket shows only for a delivery menu with at least one page; until the data arrives
        // adapter is null, so insertCompleted has to reveal it.
        ivRight.setVisibility(adapter != null && adapter.getCount() > 0 && "1".equalsIgnoreCase(isDelivery) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setListener()
    {

        // When offline only a toast is shown, and the pager stays without an adapter; nothing here
        // retries later.
        if(IsNetworkAvailable.isNetworkAvailable(activity))
        {
            apicallMenu();
        }
        else
        {
            CustomToastMessage.animRedTextMethod(this,getString(R.string.error_msg_no_internet));
        }

        // The page listener is added even when offline.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {

                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }


            @Override
            public void onPageSelected(int position)
            {
                // Position is stored before restyling, so getOutletMenuFragment and back presses
                // target the newly selected page.
                setPosition(position);
                setTabText(position);
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {

                super.onPageScrollStateChanged(state);
            }
        });
    }


    /****
     * Outlet Menu
     *****/
    private void apicallMenu()
    {
        // The listener is registered before getDataFromAPI so the result has somewhere to go; each
        // result replaces the adapter.
        menuController.setDataListener(new OuteltMenuDataInterface() {
            @Override
            public void insertCompleted(ArrayList<OutletHorizontalMainMenu> arrayList)
            {
                adapter = new OutletMenuFragmentAdapter(getSupportFragmentManager(), arrayList, isDelivery, menu_for, outletBundle,outletId);
                viewPager.setAdapter(adapter);
                // Tabs are built from the adapter's pages, so this has to follow setAdapter, and
                // the tab fonts are restyled afterwards.
                pagerSlidingTabStrip.setupWithViewPager(viewPager);
                setTabText(0);
                // An empty list shows the no-menu message and leaves the basket icon as it was.
                if(adapter.getCount() <=0)
                {
                    tvNoData.setVisibility(View.VISIBLE);
                    tvNoData.setText(getString(R.string.msg_no_outlet_menu_found));
                }
                else
                {
                    if ("1".equalsIgnoreCase(isDelivery))
                    {
                        ivRight.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        menuController.getDataFromAPI();
    }


    @Override
    public void error(String errorMessage) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the receiver that the title-bar handler uses for the badge.
        titleBarCouterUpdateHandler.unBroadcastReceiver();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.detail_screen_menu, menu);
        MenuItem item = menu.findItem(R.id.menu_item_more);
        // The more item is hidden; returning true still shows the rest of the inflated menu.
        item.setVisible(false);
        return true;
    }

    /**
     * The white-arrow toolbar stays visible only when heightFactor is exactly 1; any other value,
     * for example 0.5, makes it INVISIBLE, so it keeps its layout space.
     */
    public void setFullScreenImageTitleBar(float heightFactor) {
        rltoolbar.setVisibility(View.VISIBLE);
        fsIvLeft.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_back_arrow));
        fsIvLeft.setColorFilter(ContextCompat.getColor(this, R.color.ThemeWhite));

        int visibility = View.VISIBLE;
        if(heightFactor != 1) {
            visibility = View.INVISIBLE;
        }

        rltoolbar.setVisibility(visibility);
    }

    public void setNormalTitleBar() {
        setCustomTitleBar();
    }

    @Override
    public void onClick(View v) {
        // The full-screen back arrow is forwarded to the current page's fragment, while the normal
        // arrow acts like the system back key.
        int id = v.getId();
        if (id == R.id.civ_left_fs) {
            sendCallback();
        } else if (id == R.id.ivLeft) {
            onBackPressed();
        }
    }

    public OutletMenuFragment getOutletMenuFragment() {
        // Uses the stored position rather than the pager's current item, and the cast assumes
        // every page is an OutletMenuFragment.
        return (OutletMenuFragment) getCurrentPagerFragment(getPosition());
    }

    private void sendCallback() {
        if(getOutletMenuFragment() != null) {
            getOutletMenuFragment().onClickFullScreenBack();
        }
    }

    public void onClickFullScreenBack() {
        setCustomTitleBar();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode)
        {
            case SAR_UPDATE_ITEM_COUNT:
                if (resultCode == RESULT_OK)
                {
                    // Unlike the other lookups, this one uses the pager's current item instead of
                    // the stored position.
                    OutletMenuFragment fragment = (OutletMenuFragment) getCurrentPagerFragment(viewPager.getCurrentItem());
                    if (fragment != null) {
                        fragment.refreshItemCount();
                    }
                }
                break;
        }
    }

    @Override
    public void onBackPressed()
    {
        // While the current page shows a full-screen image, back closes that view instead of
        // leaving the activity.
        if(getOutletMenuFragment() != null) {
            if(getOutletMenuFragment().isDisplayingFullScreenImage()) {
                sendCallback();
            }else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Returns null until an adapter is set, for example when offline, which is why every caller
     * checks for null.
     */
    public Fragment getCurrentPagerFragment(int position)
    {
        OutletMenuFragmentAdapter adapter = (OutletMenuFragmentAdapter) viewPager.getAdapter();
        if(adapter != null) {
            return (Fragment) adapter.instantiateItem(viewPager, position);
        } else {
            return null;
        }
    }
}

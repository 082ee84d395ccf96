/*
 * Shows the admin's orders in two pager tabs, active and archive, with a toolbar spinner that
 * picks the outlet whose orders are listed. iniControl reads the owner's outlet list from
 * preferences and creates one Bundle. initlayouts hands that Bundle to both tab fragments, and
 * setListener adds an "all outlets" row at the front and fills the spinner. Choosing a row stores
 * the outlet in the Bundle, passes it to both fragments and sends a local broadcast with the
 * outlet and a flag. Results for request 301 go to one tab, chosen by an extra, and admin order
 * updates go to the archive tab with the current outlet.
 */
package com.melnevo.android.ui.activities;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.melnevo.android.R;
import com.melnevo.android.controllers.interfaces.OnOrderUpdateByAdmin;
import com.melnevo.android.customadapters.CustomSpinnerAdapter;
import com.melnevo.android.customadapters.ViewPagerAdapter;
import com.melnevo.android.customviews.CustomImageView;
import com.melnevo.android.customviews.tablayout.DachshundTabLayout;
import com.melnevo.android.models.Outlet;
import com.melnevo.android.typefacehandler.TypeFaceInstance;
import com.melnevo.android.ui.BaseActivity;
import com.melnevo.android.ui.fragments.AdminActiveOrderListFragment;
import com.melnevo.android.ui.fragments.AdminArchiveOrderListFragment;
import com.melnevo.android.utils.AppSharedPreferences;
import com.melnevo.android.utils.Methods;

import java.io.IOException;
import java.util.ArrayList;

public class AdminOrderListActivity extends BaseActivity implements AdapterView.OnItemSelectedListener, OnOrderUpdateByAdmin {

    @BindView(R.id.tablayout)
    DachshundTabLayout tablayout;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.ivLeft)
    CustomImageView ivLeft;

    private Toolbar toolbar;
    private Spinner mSpinner;
    private Drawable homeAsUpIndicator;

    /**
     * Both fragments are kept so spinner changes, activity results and order updates can reach
     * them directly.
     */
    private AdminActiveOrderListFragment adminActiveOrderListFragment;
    private AdminArchiveOrderListFragment adminArchiveOrderListFragment;

    /**
     * Stays null if loading it threw. After setListener, index 0 is the added "all outlets" row.
     */
    private ArrayList<Outlet> adminOutletList;
    /**
     * Outlet currently chosen in the spinner. It stays null when the outlet list failed to load.
     */
    private Outlet outlet;
    /**
     * Single Bundle given to both tabs. Its "parcel" key holds the last outlet chosen, which
     * onItemSelected also uses to skip repeat selections.
     */
    private Bundle bundle;

    @Override
    public int setLayout() {
        return R.layout.activity_admin_order_list;
    }

    @Override
    public void iniControl() {
        AppSharedPreferences preferences = new AppSharedPreferences(AdminOrderListActivity.this);
        preferences.getprefsPrivate().edit().apply();
        try {
            // The "owner_outlets" preference holds a serialized outlet list. If deserializing
            // throws IOException or ClassNotFoundException, the stack trace is printed and
            // adminOutletList stays null, and setListener checks for that.
            adminOutletList = (ArrayList<Outlet>) Outlet.deserialize(preferences.getString("owner_outlets"));
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        // initlayouts passes this Bundle to both fragments, so it must be created before
        // initlayouts runs.
        bundle = new Bundle();
    }

    @Override
    public void initlayouts() {
        ivLeft.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_back_arrow));
        ivLeft.setColorFilter(ContextCompat.getColor(this, R.color.ThemeColor), PorterDuff.Mode.SRC_ATOP);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.label_orders));
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.gray_dark_color));
        setSupportActionBar(toolbar);

        homeAsUpIndicator = ContextCompat.getDrawable(this, R.drawable.ic_back_arrow);

        mSpinner = findViewById(R.id.spinner);
        mSpinner.setVisibility(View.VISIBLE);

        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());

        adminActiveOrderListFragment = new AdminActiveOrderListFragment();
        adminArchiveOrderListFragment = new AdminArchiveOrderListFragment();

        adapter.addFragment(adminActiveOrderListFragment, getResources().getString(R.string.label_active), bundle);
        adapter.addFragment(adminArchiveOrderListFragment, getResources().getString(R.string.label_archive), bundle);

        viewpager.setAdapter(adapter);
        // The page limit equals the page count (2), so neither fragment is destroyed while off
        // screen. Both can therefore take broadcasts and forwarded results at any time.
        viewpager.setOffscreenPageLimit(viewpager.getAdapter().getCount());
        viewpager.setCurrentItem(0);
        tablayout.setupWithViewPager(viewpager);
        // Tab 0 is styled by hand because no page-change callback fires for the first page shown.
        setTabText(0);
    }

    // Selected tab gets the bold font, the others the regular font.
    private void setTabText(int position) {
        int tabTextSize = 16;
        // This assumes the tab layout's first child holds one ViewGroup per tab and that each of
        // those contains the tab's TextView. Any other structure makes these casts throw. Both
        // branches set 16sp, so only the weight of the font changes between tabs.
        ViewGroup vg = (ViewGroup) tablayout.getChildAt(0);
        int tabsCount = vg.getChildCount();
        for (int j = 0; j < tabsCount; j++) {
            if (j != position) {
                ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
                int tabChildsCount = vgTab.getChildCount();
                for (int i = 0; i < tabChildsCount; i++) {
                    View tabViewChild = vgTab.getChildAt(i);
                    if (tabViewChild instanceof TextView) {
                        ((TextView) tabViewChild).setTypeface(TypeFaceInstance.getRegularFont(AdminOrderListActivity.this));
                        ((TextView) tabViewChild).setTextSize(TypedValue.COMPLEX_UNIT_SP, tabTextSize);
                    }
                }
            } else {
                // Here j equals position, so this is the selected tab's view.
                ViewGroup vgTab = (ViewGroup) vg.getChildAt(position);
                int tabChildsCount = vgTab.getChildCount();
                for (int i = 0; i < tabChildsCount; i++) {
                    View tabViewChild = vgTab.getChildAt(i);
                    if (tabViewChild instanceof TextView) {
                        ((TextView) tabViewChild).setTypeface(TypeFaceInstance.getBoldFont(AdminOrderListActivity.this));
                        ((TextView) tabViewChild).setTextSize(TypedValue.COMPLEX_UNIT_SP, tabTextSize);
                    }
                }
            }
        }
    }


    @Override
    public void setCustomTitleBar() {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setTitle(getString(R.string.label_orders));
        }
    }

    @Override
    public void setListener() {
        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        setListenerForViewPager();
        setListenerForToolbar();
        mSpinner.setOnItemSelectedListener(this);

        if (adminOutletList != null) {
            // The argument is evaluated before add runs, so the new row's ids come only from the
            // real outlets and never include the row itself.
            adminOutletList.add(0, new Outlet(getString(R.string.label_all_outlets), Methods.getCommaSeparatedIds(adminOutletList)));
            // The adapter is built after the insert, so spinner row 0 is the "all outlets" row. It
            // is also the default outlet before any selection is handled.
            setSpinner();
            outlet = adminOutletList.get(0);
        }
    }

    private void setListenerForViewPager() {
        viewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            // Only page selection does work, by restyling the tab titles. The other two callbacks
            // just call super.
            public void onPageSelected(int position) {
                setTabText(position);
            }

            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        });
    }


    private void setListenerForToolbar() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void setSpinner() {
        // The adapter is built from adminOutletList itself, so spinner positions are indexes into
        // that list.
        CustomSpinnerAdapter dataAdapter = new CustomSpinnerAdapter(this, R.id.ctv_title, adminOutletList, ContextCompat.getColor(this, R.color.gray_dark_color), true);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinner.setAdapter(dataAdapter);
    }

    @Override
    public void error(String message) {

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // position indexes adminOutletList directly, which holds because the adapter is built from
        // this same list. An outlet the tabs already hold is not sent again: each tab would ask for
        // page 1 twice, and its controller would count the second reply as page 2.
        if (bundle.getParcelable("parcel") == adminOutletList.get(position)) {
            return;
        }
        // The first selection always gets past the check, because the new Bundle holds no parcel
        // yet. The check uses == on the stored object, so only the same list entry chosen again is
        // skipped.
        outlet = adminOutletList.get(position);
        bundle.putParcelable("parcel", outlet);
        // Updates each fragment's Bundle for later reads, while the broadcast below tells the live
        // fragments to reload now.
        adminActiveOrderListFragment.setBundle(bundle);
        adminArchiveOrderListFragment.setBundle(bundle);

        notifyTabs(outlet, position);
    }

    private void notifyTabs(Outlet outlet, int position) {
        // The action string must match the one the tab fragments register their receivers for.
        Intent intent = new Intent("admin_order_selection_changed");
        intent.putExtra("parcel", (Parcelable) outlet);
        // The "boolean" extra is true only for row 0, the "all outlets" row. For example, row 0
        // gives true and row 2 gives false.
        if (position == 0) {
            intent.putExtra("boolean", true);
        } else {
            intent.putExtra("boolean", false);
        }
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only RESULT_OK results with request code 301 are forwarded. Every other result stops
        // after super.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 301:
                    // The "api_key" extra chooses the tab, compared without regard to case:
                    // "admin_active_order" goes to the active tab and "admin_archive_order" to the
                    // archive tab. A missing or other value is dropped.
                    if (intent != null && intent.getStringExtra("api_key") != null) {
                        if (intent.getStringExtra("api_key").equalsIgnoreCase("admin_active_order")) {
                            adminActiveOrderListFragment.onActivityResult(requestCode, resultCode, intent);
                        } else if (intent.getStringExtra("api_key").equalsIgnoreCase("admin_archive_order")) {
                            adminArchiveOrderListFragment.onActivityResult(requestCode, resultCode, intent);
                        }
                    }
                    break;

            }
        }
    }

    public Fragment getCurrentPagerFragment(int position) {
        // The cast relies on the pager's adapter being the ViewPagerAdapter set in initlayouts.
        ViewPagerAdapter adapter = (ViewPagerAdapter) viewpager.getAdapter();
        return (Fragment) adapter.instantiateItem(viewpager, position);
    }

    @Override
    public void onOrderUpdateByAdmin(Intent intent) {
        // A null intent is replaced so the outlet extras can still be attached.
        if (intent == null) {
            intent = new Intent();
        }
        // Only the archive tab is called. It gets the current outlet, which may be null, and the
        // flag is always false here.
        intent.putExtra("parcel", (Parcelable) outlet);
        intent.putExtra("boolean", false);
        adminArchiveOrderListFragment.onOrderUpdateByAdmin(intent);
    }
}

/*
 * Supplies five fragment pages (home, orders, wall, deals and more) to a pager through a
 * state-saving fragment adapter. All five fragments are created once in the constructor. The same
 * instances are handed back whenever the pager asks for a page, so their fields persist across
 * page switches for as long as the adapter lives.
 */
package com.melnevo.android.customadapters;

import android.app.Activity;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.melnevo.android.R;
import com.melnevo.android.ui.fragments.DealsFragment;
import com.melnevo.android.ui.fragments.HomeFragment;
import com.melnevo.android.ui.fragments.MoreFragment;
import com.melnevo.android.ui.fragments.MyOrdersFragment;
import com.melnevo.android.ui.fragments.WallFragment;

public class HomePageAdapter extends FragmentStatePagerAdapter {
    /**
     * Only the length of this array is used. It fixes the page count at five, and getPageTitle
     * never reads the strings.
     */
    private String[] TAB_NAME = new String[5];
    private Fragment fragment;
    private HomeFragment homeFragment;
    private MyOrdersFragment myOrdersFragment;
    private WallFragment wallFragment;
    private DealsFragment dealsFragment;
    private MoreFragment moreFragment;

    public HomePageAdapter(FragmentManager fm, Activity activity) {
        super(fm);
        TAB_NAME[0] = activity.getString(R.string.login);
        TAB_NAME[1] = activity.getString(R.string.sign_up);
        initializeFragments();
    }

    private void initializeFragments() {
        this.homeFragment = new HomeFragment();
        this.myOrdersFragment = new MyOrdersFragment();
        this.wallFragment = new WallFragment();
        this.dealsFragment = new DealsFragment();
        this.moreFragment = new MoreFragment();
    }

    @Override
    public Fragment getItem(int position) {
        Log.d(" :je:_ ", "HomePageAdapter: getItem: giving new fragment");
        switch (position) {
            case 0:
                // The constructor fills all five fields, so normally the cached fragment is
                // returned. A new instance is built only if the field is null.
                fragment = homeFragment == null ? new HomeFragment() : homeFragment;
                break;
            case 1:
                fragment = myOrdersFragment == null ? new MyOrdersFragment() : myOrdersFragment;
                break;
            case 2:
                fragment = wallFragment == null ? new WallFragment() : wallFragment;
                break;
            case 3:
                fragment = dealsFragment == null ? new DealsFragment() : dealsFragment;
                break;
            case 4:
                fragment = moreFragment == null ? new MoreFragment() : moreFragment;
                break;
        }
        // The logged hash code shows whether the pager received the cached instance or a fresh
        // one.
        Log.d(" :je:_ ", "HomePageAdapter: getItem: " + fragment.hashCode());
        return fragment;
    }

    @Override
    public int getCount() {
        return TAB_NAME.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Every page title is empty, so an attached tab layout shows no text for these pages.
        return "";
    }
}

package com.melnevo.android.customadapters;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager over a fixed list of fragments with optional tab titles. A FragmentPagerAdapter, so each
 * page is kept in the FragmentManager under the tag "android:switcher:<pager id>:<position>",
 * which HomeScreen looks up to reuse the restored pages after recreation.
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    public ViewPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager, BEHAVIOR_SET_USER_VISIBLE_HINT);
    }

    /**
     * Adds a page; non-null args become the fragment's arguments.
     */
    public void addFragment(Fragment fragment, String title, Bundle args) {
        if (args != null) {
            fragment.setArguments(args);
        }
        fragments.add(fragment);
        titles.add(title);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    /**
     * The titles in page order; a page added without one has null.
     */
    public List<String> getTitles() {
        return titles;
    }

    /**
     * Nothing of the adapter's own needs saving: the FragmentManager saves and restores the pages
     * under their tags, and the screen saves the page count and titles it rebuilds the adapter from.
     */
    public void onSaveInstanceState(Bundle outState) {
    }
}

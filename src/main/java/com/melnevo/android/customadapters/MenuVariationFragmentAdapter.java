/*
 * Feeds a tabbed pager with one MenuVariationFragment per entry of the variation list, and titles
 * each tab with that entry's variation heading. Each time the pager asks for a page, getItem
 * builds a new fragment and passes it a Bundle with the page position, the page count, the whole
 * list and the click listener. Each fragment then picks its own entry out of the shared list by
 * position.
 */
package com.melnevo.android.customadapters;

import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.melnevo.android.controllers.interfaces.OnVariactionClickListener;
import com.melnevo.android.models.VariationListModel;
import com.melnevo.android.ui.fragments.MenuVariationFragment;

import java.util.ArrayList;
import java.util.List;

public class MenuVariationFragmentAdapter extends FragmentPagerAdapter {


    public static final String ARG_POSITION = "arg_position";
    public static final String ARG_MENU_VARIATION_LIST = "arg_menu_variation_list";
    public static final String ARG_VIEWPAGER_ITEM_SIZE = "arg_viewpager_item_size";
    public static final String ARG_VARIATION_SELECTORE = "arg_variation_selectore";

    private List<VariationListModel> list = new ArrayList<>();

    private MenuVariationFragment fragment;

    private OnVariactionClickListener onVariactionClickListener;

    /**
     * The list must not be null, because its size is read for the log before it is stored. That
     * size later sets the page count.
     */
    public MenuVariationFragmentAdapter(FragmentManager fm, List<VariationListModel> list, OnVariactionClickListener onVariactionClickListener) {
        super(fm);

        Log.d(" :je:_ ", "MenuVariationFragAdapter: cons: list size " + String.valueOf(list.size()) + " list: " + list);
        this.list = list;
        this.onVariactionClickListener = onVariactionClickListener;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return list.get(position).getVariation_heading();
    }

    @Override
    public int getCount() {
        return list.size();
    }


    @Override
    public Fragment getItem(int position) {

        fragment = new MenuVariationFragment();

        Bundle bundle = new Bundle();
        bundle.putInt(ARG_POSITION, position);
        bundle.putInt(ARG_VIEWPAGER_ITEM_SIZE, getCount());

        Log.d(" :je:_ ", "getItem: list size " + String.valueOf(list.size()) + " list: " + list);

        // This cast needs the list passed to the constructor to be an ArrayList, otherwise getItem
        // throws ClassCastException.
        bundle.putParcelableArrayList(ARG_MENU_VARIATION_LIST, (ArrayList<? extends Parcelable>) list);
        // The listener travels as a Parcelable inside the arguments, so the fragment reaches it
        // through its Bundle and not through this adapter.
        bundle.putParcelable(ARG_VARIATION_SELECTORE, onVariactionClickListener);

        fragment.setArguments(bundle);
        return fragment;
    }
}

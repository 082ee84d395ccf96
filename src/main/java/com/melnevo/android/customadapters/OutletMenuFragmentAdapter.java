/*
 * Supplies one OutletMenuFragment per menu entry to a ViewPager. Each fragment is titled by its
 * entry and gets the entry's menu id, plus the shared delivery flag, outlet id, menu target and
 * outlet bundle, as arguments.
 */
package com.melnevo.android.customadapters;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.melnevo.android.models.OutletHorizontalMainMenu;
import com.melnevo.android.ui.fragments.OutletMenuFragment;
import com.melnevo.android.utils.IntentKeys;

import java.util.ArrayList;

public class OutletMenuFragmentAdapter extends FragmentPagerAdapter {

    public static final String ISDELIVERY = "IsDelivery";
    public static final String ARG_MENUID = "menuId";
    private ArrayList<OutletHorizontalMainMenu> list=new ArrayList<>();
    private Bundle outletBundle;
    private String isDelivery;
    private String menuFor;
    private String outletId;

    public OutletMenuFragmentAdapter(FragmentManager fm, ArrayList<OutletHorizontalMainMenu> list, String isDelivery,
                                     String menuFor, Bundle outletBundle,String outletId) {
        super(fm);
        this.list=list;
        this.isDelivery=isDelivery;
        this.menuFor=menuFor;
        this.outletBundle = outletBundle;
        this.outletId=outletId;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return list.get(position).getTitle();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public long getItemId(int position) {
        // The menu id's string hash fills the high 32 bits and the position the low ones, so the
        // id changes if either changes; position 2 gives the hash shifted left by 32, plus 2.
        return ((long) String.valueOf(list.get(position).getMenuId()).hashCode() << 32) + position;
    }

    @Override
    public int getItemPosition(Object object) {
        // Every page counts as changed on notifyDataSetChanged, so the pager rebuilds all pages.
        return POSITION_NONE;
    }

    @Override
    public Fragment getItem(int position) {
        OutletMenuFragment outletMenuFragment=new OutletMenuFragment();
        Bundle args = new Bundle();
        // With an empty list the fragment gets no menu id argument.
        if (list.size()>0){
            args.putString(ARG_MENUID, list.get(position).getMenuId());
        }
        args.putString(ISDELIVERY, isDelivery);
        args.putString(IntentKeys.OUTLET_ID, outletId);
        args.putString(IntentKeys.sMenuFor, menuFor);
        args.putBundle("bundle",outletBundle);
        outletMenuFragment.setArguments(args);
        return outletMenuFragment;
    }


}

/*
 * Builds the pages of an introduction pager from three parallel resource arrays holding titles,
 * subtitles and images. Each page is a new IntroFragment whose arguments carry the three entries
 * at its index.
 */
package com.melnevo.android.customadapters;

import android.app.Activity;
import android.content.res.TypedArray;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.melnevo.android.R;
import com.melnevo.android.ui.fragments.IntroFragment;
import com.melnevo.android.utils.IntentKeys;

import java.util.Arrays;
import java.util.List;

public class IntroFragmentAdapter extends FragmentPagerAdapter {
    private Activity activity;
    private List<String> introTitle;
    private List<String> introSubTitle;
    private TypedArray introDrawable;

    public IntroFragmentAdapter(Activity mActivity, FragmentManager fm) {
        super(fm);
        this.introTitle = Arrays.asList(mActivity.getResources().getStringArray(R.array.intro_title));
        this.introSubTitle = Arrays.asList(mActivity.getResources().getStringArray(R.array.intro_subtitle));
        // The TypedArray is kept for the adapter's lifetime because getItem reads resource ids
        // from it on demand.
        introDrawable = mActivity.getResources().obtainTypedArray(R.array.intro_img);
    }

    @Override
    public Fragment getItem(int position) {
        IntroFragment introFragment = new IntroFragment();
        Bundle bundle = new Bundle();
        bundle.putString(IntentKeys.TITLE, introTitle.get(position));
        bundle.putString(IntentKeys.SUBTITLE, introSubTitle.get(position));
        // If the image array has no resource at this index, -1 is passed.
        bundle.putInt(IntentKeys.DRAWABLE_ID, introDrawable.getResourceId(position, -1));
        introFragment.setArguments(bundle);
        return introFragment;
    }

    @Override
    public int getCount() {
        // The title array alone sets the page count, so the subtitle list needs at least as many
        // entries or get throws for the later pages.
        return introTitle.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "";
    }
}

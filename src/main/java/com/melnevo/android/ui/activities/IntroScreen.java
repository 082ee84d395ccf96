/*
 * Shows swipeable intro pages with a line indicator and a skip link; skip opens the login and
 * signup screen and finishes this one.
 */
package com.melnevo.android.ui.activities;

import android.content.Intent;
import android.view.View;

import com.melnevo.android.R;
import com.melnevo.android.customadapters.IntroFragmentAdapter;
import com.melnevo.android.customviews.CustomTextView;
import com.melnevo.android.customviews.CustomViewPager;
import com.melnevo.android.customviews.LinePageIndicator.LinePageIndicator;
import com.melnevo.android.ui.BaseActivity;

/**
 * <h> IntroScreen </h>
 * <p>
 * This activity is used to describe the app functionality through a series of
 * swipeable pages.
 * </p>
 */

public class IntroScreen extends BaseActivity implements View.OnClickListener {
    private CustomViewPager cViewPager;
    private CustomTextView tvSkip;
    private LinePageIndicator pageindicator;

    @Override
    public int setLayout() {
        return R.layout.screen_intro;
    }

    @Override
    public void setCustomTitleBar() {
    }

    @Override
    public void iniControl() {

    }

    @Override
    public void initlayouts() {
        tvSkip = (CustomTextView) findViewById(R.id.tvSkip);
        tvSkip.setEnabled(true);
        tvSkip.setHasAlphaClick(true);
        tvSkip.setColorStateList(tvSkip.getCurrentTextColor());
        cViewPager = (CustomViewPager) findViewById(R.id.cViewPager);
        pageindicator = (LinePageIndicator) findViewById(R.id.pageindicator);
        // CustomViewPager's paging switch is turned on explicitly so the user can swipe between
        // pages.
        cViewPager.setPagingEnabled(true);
    }

    @Override
    protected void onPostResume() {
        // Re-enables the skip link that onClick disabled, so it works again if the user comes back
        // here; the null check guards a resume before the view has been looked up.
        if(tvSkip!=null){
            tvSkip.setClickable(true);
        }
        super.onPostResume();
    }

    @Override
    public void setListener() {
        // Uses cViewPager, pageindicator and tvSkip found in initlayouts, so it must run after
        // that method.
        IntroFragmentAdapter introFragmentAdapter = new IntroFragmentAdapter(this,
                getSupportFragmentManager());
        cViewPager.setAdapter(introFragmentAdapter);
        pageindicator.setViewPager(cViewPager);
        tvSkip.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvSkip) {
            // Disabled at once so a quick second tap cannot start the login screen twice.
            tvSkip.setClickable(false);
            startActivity(new Intent(this, LoginSignupScreen.class));
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Applies the app exit transition on every pause.
        exitAppAnimation();
    }

    @Override
    public void error(String msg) {

    }
}

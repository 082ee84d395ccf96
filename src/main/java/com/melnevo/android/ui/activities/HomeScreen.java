package com.melnevo.android.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.melnevo.android.R;
import com.melnevo.android.controllers.interfaces.FragmentLifecycle;
import com.melnevo.android.customadapters.HomePageAdapter;
import com.melnevo.android.customadapters.ViewPagerAdapter;
import com.melnevo.android.customviews.tablayout.DachshundTabLayout;
import com.melnevo.android.models.CurrentOrder;
import com.melnevo.android.ui.BaseActivity;
import com.melnevo.android.ui.fragments.DealsFragment;
import com.melnevo.android.ui.fragments.HomeFragment;
import com.melnevo.android.ui.fragments.MoreFragment;
import com.melnevo.android.ui.fragments.MyOrdersFragment;
import com.melnevo.android.ui.fragments.WallFragment;
import com.melnevo.android.utils.Deprecation;
import com.melnevo.android.utils.IntentKeys;

/**
 * <h> HomeScreen </h>
 * <p>
 * This is the homeScreen activity for the app. This homeScreen activity
 * is having tabs which are used to divide functionality into more manageable
 * chunks.
 * </p>
 */

public class HomeScreen extends BaseActivity {

    /**
     * Pages are added in the order home, my orders, wall, deals, more, so tab index 2 is always
     * the wall page on a fresh start.
     */
    private ViewPagerAdapter mViewPagerAdapter;

    public String getWallId() {
        return wallId;
    }

    public void setWallId(String wallId) {
        this.wallId = wallId;
    }

    /**
     * Taken from the "wall_id" extra when the screen is opened through a wall link.
     */
    private String wallId;
    private ViewPager viewpager;
    private DachshundTabLayout tabLayout;
    private HomeFragment homeFragment;
    private MyOrdersFragment myOrdersFragment;
    /**
     * Set on the first back press; a second press within two seconds exits
     */
    private boolean isExit;
    /**
     * Checks whether to play animation or not
     */
    private boolean isAnimation = true;
    /**
     * Keys under which onSaveInstanceState stores the page count and titles for rebuilding the
     * pager after recreation.
     */
    private static final String KEY_TAB_COUNTS = "tabCounts";
    private static final String KEY_TITLES = "title";

    /**
     * Bundle received during onCreate of activity -- this will help to save
     * state of the activity, and will help activity to retains its state after
     * getting destroyed
     */
    private Bundle mSavedInstanceState;


    /**
     * Set when the intent carries "wall_id". initlayouts reads it once to jump to the wall tab and
     * then clears it, so later layout passes do not jump again.
     */
    private boolean deepLinkWall;
    @Override
    public int setLayout() {
        return R.layout.homescreen;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(" :je:_ ", "HomeScreen: onCreate: save state: " + savedInstanceState);
        mSavedInstanceState = savedInstanceState;
        // The entry animation is only overridden when the caller names SplashScreen by simple
        // class name, compared case-insensitively.
        if (getIntent() != null && getIntent().hasExtra(IntentKeys.SCREEN_NAME)) {
            String identderPurpose = getIntent().getStringExtra(IntentKeys.SCREEN_NAME);
            if (identderPurpose.equalsIgnoreCase(SplashScreen.class.getSimpleName())) {
                Log.d(" :je:_ ", "onCreate: open translate, close scale");
                overridePendingTransition(R.anim.activity_open_translate, R.anim.slide_out_left);
            }
        }
    }


    @Override
    public void setListener() {
    }

    @Override
    public void setCustomTitleBar() {
    }

    @Override
    public void iniControl() {
        Log.d(" :je:_ ", "iniControl: homeScreen");
        // Returning from CheckOutBasketScreen slides the screen in from the right.
        if (getIntent() != null && getIntent().getStringExtra(IntentKeys.SCREEN_NAME) != null && getIntent().getStringExtra(IntentKeys.SCREEN_NAME).equalsIgnoreCase(CheckOutBasketScreen.class.getSimpleName())) {
            Log.d(" :je:_ ", "iniControl: homeScreen: osb : cttop: ");
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        }
        // This only takes effect on the tab if it runs before initlayouts, which consumes the
        // flag.
        if (getIntent() != null && getIntent().hasExtra("wall_id")) {
            setWallId(getIntent().getStringExtra("wall_id"));
            deepLinkWall = true;
        }
    }

    @Override
    public void initlayouts() {
        Log.d(" :je:_ ", "HomeScreen: initlayouts: ");

        viewpager = findViewById(R.id.viewpager_);
        tabLayout = findViewById(R.id.tabLayout);

        new HomePageAdapter(getSupportFragmentManager(), this);

        mViewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        homeFragment = new HomeFragment();
        myOrdersFragment = new MyOrdersFragment();
        //if the savedInstanceState is null then fragment will be loaded again.
        if (mSavedInstanceState == null) {
            Log.d(" :je:_ ", "HomeScreen: initlayouts: save state is null");
            mViewPagerAdapter.addFragment(homeFragment, null, null);
            mViewPagerAdapter.addFragment(myOrdersFragment, null, null);
            mViewPagerAdapter.addFragment(new WallFragment(), null, null);
            mViewPagerAdapter.addFragment(new DealsFragment(), null, null);
            mViewPagerAdapter.addFragment(new MoreFragment(), null, null);
        } else {
            Log.d(" :je:_ ", "HomeScreen: initlayouts: from save state");
            // On recreation each page is looked up by its pager tag, so the fragments the
            // FragmentManager restored are reused instead of new instances.
            Integer tabCounts = mSavedInstanceState.getInt(KEY_TAB_COUNTS);
            String[] titles = mSavedInstanceState.getStringArray(KEY_TITLES);
            for (int i = 0; i < tabCounts; i++) {
                mViewPagerAdapter.addFragment(getFragment(i), titles[i], null);
            }
            Fragment restoredOrders = getFragment(1);
            if (restoredOrders instanceof MyOrdersFragment) {
                myOrdersFragment = (MyOrdersFragment) restoredOrders;
            }
        }

        viewpager.setAdapter(mViewPagerAdapter);
        tabLayout.setupWithViewPager(viewpager);
        // A limit equal to the page count keeps all five pages attached, so switching tabs never
        // recreates a fragment.
        viewpager.setOffscreenPageLimit(viewpager.getAdapter().getCount());

        // Must follow setupWithViewPager, because the tabs that receive the icons are created from
        // the adapter there.
        setupTabIcons();
        setListenerForViewPager(viewpager, mViewPagerAdapter);
        setListenerForTabLayout(tabLayout, mViewPagerAdapter);
        if (deepLinkWall) {
            deepLinkWall = false;
            // Index 2 is the wall page. Passing false jumps there without a scroll animation.
            viewpager.setCurrentItem(2, false);
            // The linked post itself opens over the wall, in its comment thread.
            startActivity(new Intent(this, WallCommentScreen.class).putExtra("wall_id", getWallId()));
        }

    }

    /**
     * Returns the adapter's own instance on a fresh start, or the fragment the FragmentManager
     * restored under the pager tag after recreation.
     */
    private Fragment getFragment(int position) {
        //if the savedInstanceState is null then fragment will be loaded again.
        Log.d(" :je:_ ", "HomeScreen: getFragment: save state is: " + mSavedInstanceState);
        if (mSavedInstanceState == null) {
            return mViewPagerAdapter.getItem(position);
        } else {
            return getSupportFragmentManager().findFragmentByTag(getFragmentTag(position));
        }
    }

    /**
     * To get the fragment tag the pager adapter uses for the page at the given
     * position
     *
     * @param position page index
     * @return fragment tag
     */
    private String getFragmentTag(int position) {
        // Example: position 2 gives "android:switcher:" + the viewpager_ id + ":2".
        return "android:switcher:" + R.id.viewpager_ + ":" + position;
    }


    private void setupTabIcons() {

        // One icon per page, in page order. More tabs than entries here would index past the end
        // of the array.
        int[] tabIcons = {
                R.drawable.selecter_home_tab,
                R.drawable.selecter_myorder_tab,
                R.drawable.selecter_wall_tab,
                R.drawable.selecter_deal_tab,
                R.drawable.selecter_more_tab
        };

        for (int i = 0; i < tabLayout.getTabCount(); i++) {

            View customView = getLayoutInflater().inflate(R.layout.customtabview, null);

            ImageView icon = customView.findViewById(R.id.icon);
            icon.setImageDrawable(Deprecation.getDrawable(this, tabIcons[i]));
            tabLayout.getTabAt(i).setCustomView(customView);

        }

    }

    private void setListenerForViewPager(ViewPager fv, final ViewPagerAdapter mViewPagerAdapter) {
        fv.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                mViewPagerAdapter.getItem(position);
            }
        });
    }

    private void setListenerForTabLayout(final DachshundTabLayout tabLayout,
                                         final ViewPagerAdapter viewPagerAdapter) {
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            // Remembers the last selected tab, starting at the home tab. onTabUnselected is
            // dispatched before onTabSelected, so it still holds the old index there.
            int currentPosition = 0;

            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // Every page fragment must implement FragmentLifecycle, or these casts throw.
                Fragment fragment = viewPagerAdapter.getItem(tab.getPosition());
                ((FragmentLifecycle) fragment).onResumeFragment();
                currentPosition = tab.getPosition();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                Fragment fragment = viewPagerAdapter.getItem(currentPosition);
                ((FragmentLifecycle) fragment).onPauseFragment();
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }




    @Override
    protected void onPause() {
        super.onPause();
        Log.d(" :je:_ ", "onPause: homeScreen onPause");
        // When setAnimation(false) was called, this pause plays slide up/fade. Otherwise it plays
        // the exit animation.
        if (!isAnimation) {
            Log.d(" :je:_ ", "onPause: !isAnim: homeScreen onPause");
            overridePendingTransition(R.anim.slide_up, R.anim.fade_away_zero);
        } else {
            exitAppAnimation();
        }
        // Resetting here makes setAnimation(false) apply to only one pause.
        isAnimation = true;
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
    }

    @Override
    public void error(String errorMsg) {
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {

        // Cached the tabs count used to create the state for app
        outState.putInt(KEY_TAB_COUNTS, mViewPagerAdapter.getCount());

        // Cached the tabs titles used to create the state for app
        outState.putStringArray(KEY_TITLES, mViewPagerAdapter.getTitles().toArray(
                new String[0]));

        // Count and titles are stored before super so initlayouts can rebuild the same pages on
        // recreation.
        mViewPagerAdapter.onSaveInstanceState(outState);
        Log.d(" :je:_ ", "HomeScreen: onSaveInstanceState: saving state...");
        super.onSaveInstanceState(outState);
    }




    /**
     * Sets whether the exit animation is played on the next pause.
     *
     * @param animationRequired true applies the app exit animation, false applies
     *                          the slide up / fade animation.
     */
    public void setAnimation(boolean animationRequired) {
        isAnimation = animationRequired;
    }

    /**
     * The first press only arms isExit and shows the toast. A second press within 2000 ms reaches
     * super.onBackPressed.
     */
    @Override
    public void onBackPressed() {
        if (isExit) {
            super.onBackPressed();
            return;
        }

        isExit = true;

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                isExit = false;
            }
        }, 2000);

        Toast.makeText(this,
                getString(R.string.label_msg_press_again_to_exit), Toast.LENGTH_SHORT)
                .show();
    }


    /**
     * To select the tab at the given index. If the intent carries an order, it
     * is passed to the my orders fragment first.
     *
     * @param tabIndex index to select the tab
     * @param intent   intent containing extra params
     */
    public void setTab(int tabIndex, Intent intent) {
        // The order in the "parcel" extra is handed to the my orders page before switching, so
        // that page already has it when shown.
        if (intent != null && intent.hasExtra("parcel")) {
            CurrentOrder currentOrder = intent.getParcelableExtra("parcel");
            if (currentOrder != null && myOrdersFragment != null) {
                myOrdersFragment.setCurrentOrder(currentOrder);
            }
        }
        viewpager.setCurrentItem(tabIndex, true);
    }
}

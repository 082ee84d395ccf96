/*
 * Each test sends a share link through IntentForwardingActivity and builds the screen the link
 * names from the intent the app started, passing the link's id on. Server replies arrive off the
 * main thread, so every check on loaded data goes through AppHost.waitFor, which runs the main
 * looper until the condition holds and fails after 30 s. The second test drives the screen's
 * lifecycle by hand, one step at a time, so that Share can be tapped before the details have
 * arrived. tearDown resets shared static state between tests.
 */
package com.melnevo.android.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.melnevo.android.AppHost;
import com.melnevo.android.R;
import com.melnevo.android.customadapters.ViewPagerAdapter;
import com.melnevo.android.ui.activities.DealDetailScreen;
import com.melnevo.android.ui.activities.DetailScreen;
import com.melnevo.android.ui.activities.HomeScreen;
import com.melnevo.android.ui.activities.IntentForwardingActivity;
import com.melnevo.android.ui.activities.WallCommentScreen;
import com.melnevo.android.utils.IntentKeys;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** A shared link opens the outlet, the deal or the wall post it names. */
@RunWith(RobolectricTestRunner.class)
public class LinkTest {

    @After
    public void tearDown() throws Exception {
        // Waits for replies still in flight and clears statics such as the database handle and
        // LocalBroadcastManager, so the next test's screens get none of this test's state.
        AppHost.reset();
    }

    /**
     * The query is appended to a fixed share URL and sent as an ACTION_VIEW intent; the intent the
     * forwarding screen started for the expected screen class is returned, ready to build that
     * screen.
     */
    private static Intent open(String query, Class<? extends android.app.Activity> screen) throws Exception {
        AppHost.launch(IntentForwardingActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.foodapp.example/share?" + query)));
        return Steps.started(screen);
    }

    @Test
    public void linksOpenTheOutletTheDealAndTheWallPost() throws Exception {
        // setup() takes the screen through create, start, resume and visible in one call, so the
        // details request goes out at once.
        DetailScreen outlet = Robolectric.buildActivity(DetailScreen.class, open("outlet_id=1", DetailScreen.class)).setup().get();
        // getOutlet() stays null until the outlet details reply has been handled.
        AppHost.waitFor(() -> outlet.getOutlet() != null);
        ViewPagerAdapter tabs = (ViewPagerAdapter) ((ViewPager) outlet.findViewById(R.id.viewPager)).getAdapter();
        // Every tab's fragment must carry the linked id, here "1", as its OUTLET_ID argument, not
        // only the first tab.
        for (int tab = 0; tab < tabs.getCount(); tab++) {
            assertEquals("1", tabs.getItem(tab).getArguments().getString(IntentKeys.OUTLET_ID));
        }
        View order = outlet.findViewById(R.id.cbtnOrder);
        // enabled and shown come with two replies, in either order
        AppHost.waitFor(() -> order.isEnabled() && order.getVisibility() == View.VISIBLE);
        // The Order button is clicked only once it is both enabled and shown, so the bottom sheet
        // it opens has what it needs.
        order.performClick();
        // Running the tasks due now lets the posted fragment transaction commit before the tag
        // lookup.
        AppHost.idle(0);
        assertNotNull(outlet.getSupportFragmentManager().findFragmentByTag("BottomSheet Fragment"));

        // A promotion_id link is forwarded to the deal screen; the outlet name appears only after
        // the deal reply fills it in.
        DealDetailScreen deal = Robolectric.buildActivity(DealDetailScreen.class, open("promotion_id=1", DealDetailScreen.class)).setup().get();
        AppHost.waitFor(() -> "Luigi's Trattoria".equals(((TextView) deal.findViewById(R.id.tvOutletName)).getText().toString()));

        HomeScreen home = Robolectric.buildActivity(HomeScreen.class, open("wall_id=1", HomeScreen.class)).setup().get();
        // A wall_id link opens the home screen on page 2 and, from there, starts the post's
        // comment thread with the id as a string extra.
        assertEquals(2, ((ViewPager) home.findViewById(R.id.viewpager_)).getCurrentItem());
        Intent post = Steps.started(WallCommentScreen.class);
        assertEquals("1", post.getStringExtra("wall_id"));
        WallCommentScreen thread = Robolectric.buildActivity(WallCommentScreen.class, post).setup().get();
        RecyclerView comments = thread.findViewById(R.id.recyclerview);
        // The comments load asynchronously, so the test waits for at least one row instead of
        // checking the adapter at once.
        AppHost.waitFor(() -> comments.getAdapter().getItemCount() > 0);
    }

    /** Share tapped on a linked outlet before its details are in does nothing; once they are, it shares the outlet. */
    @Test
    public void aLinkedOutletIsSharedOnceItsDetailsAreIn() throws Exception {
        // visible() is left out here, so the screen is resumed but its details request has not
        // been made yet.
        ActivityController<DetailScreen> screen = Robolectric.buildActivity(DetailScreen.class, open("outlet_id=1", DetailScreen.class))
                .create().start().postCreate(null).resume();
        DetailScreen outlet = screen.get();
        // the details are asked for once the screen is shown
        shadowOf(outlet).clickMenuItem(R.id.menu_item_more);
        // With no outlet loaded, the menu tap starts nothing.
        assertNull(shadowOf(outlet).getNextStartedActivity());
        screen.visible();

        AppHost.waitFor(() -> outlet.getOutlet() != null);
        shadowOf(outlet).clickMenuItem(R.id.menu_item_more);
        // The share is started through a chooser, so the actual share intent is read from its
        // EXTRA_INTENT.
        Intent share = shadowOf(outlet).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        // The shared text is passed as the assertion message, so a failure prints it.
        assertTrue(text, text.contains("Check out Luigi's Trattoria"));
    }
}

/*
 * Exercises deals three ways: from Home's deals page, from a deep link routed through
 * IntentForwardingActivity, and from one outlet's own deals page. Each path ends on
 * DealDetailScreen. There the shared helper taps the share icon and pulls the text out of the
 * chooser intent that Robolectric records. Each test therefore checks both what the screen shows
 * and what it would share.
 */
package com.melnevo.android.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.melnevo.android.AppHost;
import com.melnevo.android.R;
import com.melnevo.android.ui.activities.DealDetailScreen;
import com.melnevo.android.ui.activities.DetailScreen;
import com.melnevo.android.ui.activities.HomeScreen;
import com.melnevo.android.ui.activities.IntentForwardingActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** The deals on Home, one deal's details, and sharing it. */
@RunWith(RobolectricTestRunner.class)
public class DealsTest {

    @After
    public void tearDown() throws Exception {
        AppHost.reset();
    }

    /** The text the deal screen hands to the share chooser. */
    private static String shared(DealDetailScreen deal) {
        deal.findViewById(R.id.ivRight).performClick();
        // The share icon starts a chooser whose wrapped share intent sits in EXTRA_INTENT, and the
        // text is that intent's EXTRA_TEXT. getNextStartedActivity removes the recorded start, so
        // each call needs its own tap.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    private static void assertShows(DealDetailScreen deal, String title, String outlet) {
        // The deal's title is read from tvOutletDetails and the outlet's name from tvOutletName,
        // both searched from the window's decor view.
        assertEquals(title, Home.text(deal.getWindow().getDecorView(), R.id.tvOutletDetails));
        assertEquals(outlet, Home.text(deal.getWindow().getDecorView(), R.id.tvOutletName));
    }

    /** The Deals tab lists the running deals; one opens with its details and is shared with its link. */
    @Test
    public void browsesOpensAndSharesDeals() throws Exception {
        HomeScreen home = Home.signedIn("alice@example.com", "alice123").get();
        ((ViewPager) home.findViewById(R.id.viewpager_)).setCurrentItem(3);
        // The line above switches Home's pager to page 3, which holds this deals list.
        RecyclerView deals = home.findViewById(R.id.rvDeals);
        // Home.texts first waits until the list drops below its 20 loading rows, so the assertion
        // sees real deals.
        assertEquals(Arrays.asList("Pizza Tuesday", "Coffee and Cake"), Home.texts(deals, R.id.ctvHeading));

        // Index 1 is the second deal. AppHost.follow returns the activity the click started.
        Home.rows(deals).get(1).performClick();
        DealDetailScreen deal = (DealDetailScreen) AppHost.follow();
        assertShows(deal, "Coffee and Cake", "Bean & Crumb");
        // The shared text is the title, a blank line, the outlet line, a link carrying this deal's
        // promotion_id (2), a blank line and a closing line.
        assertEquals("Coffee and Cake\n\nCheck out Bean & Crumb on MelneVo \n"
                + "https://www.foodapp.example/share?promotion_id=2\n\nShared through MelneVo app.", shared(deal));
    }

    /** A deal link opens the deal by its id (deal/view). */
    @Test
    public void opensDealFromLink() throws Exception {
        // The link comes in as an ACTION_VIEW intent and must lead to the deal screen for
        // promotion_id=1.
        AppHost.launch(IntentForwardingActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("https://melnevo.example/deal?promotion_id=1")));
        DealDetailScreen deal = (DealDetailScreen) AppHost.follow();
        // Opened from a link, the deal's details arrive after the screen opens, so the test waits
        // for the title field to fill.
        AppHost.waitFor(() -> Home.text(deal.getWindow().getDecorView(), R.id.tvOutletDetails).length() > 0);
        assertShows(deal, "Pizza Tuesday", "Luigi's Trattoria");
        // Only the opening of the shared text is compared, so the link part is not checked here.
        assertEquals(true, shared(deal).startsWith("Pizza Tuesday\n\nCheck out Luigi's Trattoria"));
    }

    /** A deal opened from its outlet's Deals tab is shared under its own title. */
    @Test
    public void sharesOutletDealUnderItsTitle() throws Exception {
        HomeScreen home = Home.signedIn("alice@example.com", "alice123").get();
        RecyclerView outlets = home.findViewById(R.id.rvVertical);
        // Called for its wait: it returns once the outlet list has left its loading rows, so row 0
        // is a real outlet.
        OutletBrowseTest.titles(outlets);
        Home.rows(outlets).get(0).performClick();
        DetailScreen outlet = (DetailScreen) AppHost.follow();
        ((ViewPager) outlet.findViewById(R.id.viewPager)).setCurrentItem(3);
        // The line above selects page 3 of the outlet screen's pager, its deals list.
        RecyclerView deals = outlet.findViewById(R.id.rvDeals);
        assertEquals(Arrays.asList("Pizza Tuesday"), Home.texts(deals, R.id.ctvHeading));

        Home.rows(deals).get(0).performClick();
        // The deal must be shared under its own title even when it is reached through its outlet
        // rather than Home.
        assertEquals(true, shared((DealDetailScreen) AppHost.follow()).startsWith("Pizza Tuesday\n\nCheck out Luigi's Trattoria"));
    }
}

/*
 * Covers Home's outlet list: browsing by category, the filter sheet's search, sort and filters,
 * overlapping category syncs, and the offline fallback to stored outlets. Before any rows are
 * read, titles waits out the list's 20 loading rows, and other tests use it for the same wait. The
 * filter sheet is found among HomeFragment's child fragments by its tag. Its controls are clicked
 * by child index, so the expected results depend on the order of those children.
 */
package com.melnevo.android.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.melnevo.android.AppHost;
import com.melnevo.android.R;
import com.melnevo.android.customdialogs.FilterDialog;
import com.melnevo.android.customviews.CustomLineTextView;
import com.melnevo.android.ui.activities.HomeScreen;
import com.melnevo.android.ui.activities.SplashScreen;
import com.melnevo.android.ui.fragments.HomeFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Browsing the outlets on Home by category, and searching/filtering them. */
@RunWith(RobolectricTestRunner.class)
public class OutletBrowseTest {

    @After
    public void tearDown() throws Exception {
        AppHost.reset();
    }

    /** The rows' titles once the list has left its 20 loading rows. */
    static List<String> titles(RecyclerView list) throws InterruptedException {
        // Package-visible so DealsTest and LocationTest can use it as their wait for the first
        // real outlet list.
        return Home.texts(list, R.id.ctvTitle);
    }

    /** Opens Home's filter sheet from its search icon. */
    private static View openFilter(HomeScreen home) {
        home.findViewById(R.id.ivRight).performClick();
        AppHost.idle(0);
        // Found by the tag the sheet was shown under. A different tag gives null and fails on the
        // next line.
        FilterDialog filter = (FilterDialog) Home.fragment(home, HomeFragment.class).getChildFragmentManager()
                .findFragmentByTag("BottomSheet Fragment");
        // The sheet's controls live in its dialog's window, so callers search from this decor
        // view.
        return filter.getDialog().getWindow().getDecorView();
    }

    /** The categories come from the sync into the local table; a tap lists that category's outlets. */
    @Test
    public void browsesOutletsByCategory() throws Exception {
        HomeScreen home = Home.signedIn("alice@example.com", "alice123").get();
        RecyclerView outlets = home.findViewById(R.id.rvVertical);
        assertEquals(Arrays.asList("Luigi's Trattoria", "Spice Route", "Bean & Crumb"), titles(outlets));
        // Gives the category list, filled from the sync into the local table, a further second to
        // appear.
        AppHost.idle(1000);
        RecyclerView categories = home.findViewById(R.id.rcvCategory);
        List<String> names = new ArrayList<>();
        for (View row : Home.rows(categories)) {
            names.add(Home.text(row, R.id.tvCategory));
        }
        // 'All' comes first, so index 2 below is Cafe.
        assertEquals(Arrays.asList("All", "Restaurant", "Cafe", "Bakery"), names);

        // The click goes to clMain inside the row rather than to the row view itself.
        Home.rows(categories).get(2).findViewById(R.id.clMain).performClick();
        assertEquals(Arrays.asList("Bean & Crumb"), titles(outlets));
        // The heading's text sits in CustomLineTextView's inner textView and must switch to the
        // tapped category.
        assertEquals("Cafe", ((CustomLineTextView) home.findViewById(R.id.tvDiscover)).textView.getText().toString());
    }

    /** Search by name in the filter sheet, then sort by cost with cuisines and delivery applied to Home. */
    @Test
    public void searchesSortsAndFiltersOutlets() throws Exception {
        HomeScreen home = Home.signedIn("alice@example.com", "alice123").get();
        RecyclerView outlets = home.findViewById(R.id.rvVertical);
        titles(outlets);
        View sheet = openFilter(home);

        sheet.findViewById(R.id.ivLeft).performClick();
        ((SearchView) sheet.findViewById(R.id.svFilter)).setQuery("spice", false);
        // Search results show in a separate list inside the sheet and are read with the same
        // loading-row wait.
        assertEquals(Arrays.asList("Spice Route"), titles(sheet.findViewById(R.id.rclSearchResult)));
        // Cancel closes the search so the sort and filter controls are used next.
        sheet.findViewById(R.id.tvCancel).performClick();

        ((ViewGroup) sheet.findViewById(R.id.flSortBy)).getChildAt(2).performClick();
        ((ViewGroup) sheet.findViewById(R.id.flCuisine)).getChildAt(0).performClick();
        ((ViewGroup) sheet.findViewById(R.id.flCuisine)).getChildAt(3).performClick();
        ((ViewGroup) sheet.findViewById(R.id.flOrderType)).getChildAt(2).performClick();
        // The children clicked above are positional: index 2 of sort-by, indices 0 and 3 of
        // cuisines, and index 2 of order type. The description reads these as sorting by cost, two
        // cuisines and delivery.
        sheet.findViewById(R.id.btnApply).performClick();
        // Only two outlets pass those filters, in the chosen cost order.
        assertEquals(Arrays.asList("Bean & Crumb", "Luigi's Trattoria"), titles(outlets));
    }

    /**
     * On a slow network, Bookmarks opened before Home's first category sync has answered asks for
     * all categories again: the local tables still hold each category and cuisine once.
     */
    @Test
    public void keepsOneRowPerCategoryWhenSyncsOverlap() throws Exception {
        Activity splash = AppHost.launch(SplashScreen.class, new Intent(Intent.ACTION_MAIN));
        AppHost.signIn(splash, "alice@example.com", "alice123");
        Intent asked = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        HomeScreen home;
        // Locking the server's data holds back every answer. Home's category sync and the
        // Bookmarks request are therefore both sent before either is answered, and both are
        // answered once the block exits.
        synchronized (Home.serverData()) {
            home = Robolectric.buildActivity(HomeScreen.class, asked).setup().get();
            ((ViewPager) home.findViewById(R.id.viewpager_)).setCurrentItem(4);
            // Page 4 of Home's pager holds the Bookmarks entry.
            home.findViewById(R.id.tvBookmark).performClick();
            // Bookmarks starts while the server is still held, so its category request overlaps
            // Home's.
            AppHost.follow();
        }
        titles(home.findViewById(R.id.rvVertical));
        AppHost.idle(1000);
        // A second copy of any cuisine from the overlapping syncs would push the count above 5.
        assertEquals(5, ((ViewGroup) openFilter(home).findViewById(R.id.flCuisine)).getChildCount());
    }

    /** Offline, Home lists the outlets stored by the last online load, also after a category tap. */
    @Test
    public void listsStoredOutletsOffline() throws Exception {
        HomeScreen online = Home.signedIn("alice@example.com", "alice123").get();
        List<String> stored = titles(online.findViewById(R.id.rvVertical));
        // Gives the online load time to store its outlets before the network is taken away.
        AppHost.idle(3000);

        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the app sees itself as offline.
        shadowOf(network).setActiveNetworkInfo(null);
        // The app is started again from SplashScreen. After the idle, follow returns the
        // HomeScreen the splash opened.
        AppHost.launch(SplashScreen.class, new Intent(Intent.ACTION_MAIN));
        AppHost.idle(2000);
        HomeScreen home = (HomeScreen) AppHost.follow();
        RecyclerView outlets = home.findViewById(R.id.rvVertical);
        assertEquals(stored, titles(outlets));

        // Tapping the last category offline must still show the stored outlets, not an empty list.
        Home.rows(home.findViewById(R.id.rcvCategory)).get(3).findViewById(R.id.clMain).performClick();
        assertEquals(stored, titles(outlets));
    }
}

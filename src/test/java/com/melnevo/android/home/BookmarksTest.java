/*
 * Checks bookmarking across screens under Robolectric. A customer signed in through Home bookmarks
 * an outlet from its detail screen, sees it on the bookmark list and removes it there. An outlet
 * opened from that list and unbookmarked leaves the list without the list being reopened. Server
 * state is read through Home.post, so each check compares the screens with what the server stored.
 */
package com.melnevo.android.home;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.like.LikeButton;
import com.melnevo.android.AppHost;
import com.melnevo.android.R;
import com.melnevo.android.ui.activities.BookmarkListScreen;
import com.melnevo.android.ui.activities.DetailScreen;
import com.melnevo.android.ui.activities.HomeScreen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** Bookmarking an outlet from Home's list, listing and removing bookmarks. */
@RunWith(RobolectricTestRunner.class)
public class BookmarksTest {

    @After
    public void tearDown() throws Exception {
        // Runs after every test.
        AppHost.reset();
    }

    /**
     * Lists the customer's bookmarks on the server with their login token.
     */
    private static JsonArray serverBookmarks(JsonObject customer) throws Exception {
        JsonObject request = new JsonObject();
        request.addProperty("login_token", customer.get("login_token").getAsString());
        return Home.post("outletbookmark/list", request).getAsJsonArray("data");
    }

    /** An outlet bookmarked from Home's list shows on the bookmark screen, where it is removed. */
    @Test
    public void bookmarksListsAndRemovesOutlet() throws Exception {
        JsonObject customer = Home.newCustomer();
        HomeScreen home = Home.signedIn(customer.get("email").getAsString(), customer.get("password").getAsString()).get();
        RecyclerView outlets = home.findViewById(R.id.rvVertical);
        OutletBrowseTest.titles(outlets);
        // Row 1 is the second outlet in Home's list; its bookmark icon is hidden until it is
        // bookmarked.
        View spiceRoute = Home.rows(outlets).get(1);
        assertEquals(View.GONE, spiceRoute.findViewById(R.id.civBookmark).getVisibility());

        spiceRoute.performClick();
        DetailScreen outlet = (DetailScreen) AppHost.follow();
        // The About tab's answer sets the bookmark button: a tap before it would be undone.
        AppHost.waitFor(() -> ((TextView) outlet.findViewById(R.id.ctvAddressData)).getText().length() > 0);
        // Tapped only after the address loaded, as the comment above requires.
        outlet.findViewById(R.id.layoutBookmark).performClick();
        AppHost.waitFor(() -> ((LikeButton) outlet.findViewById(R.id.like_boomark)).isLiked());
        // The server's first bookmark must be the outlet just bookmarked.
        assertEquals("Spice Route", serverBookmarks(customer).get(0).getAsJsonObject().get("name").getAsString());

        ((ViewPager) home.findViewById(R.id.viewpager_)).setCurrentItem(4);
        home.findViewById(R.id.tvBookmark).performClick();
        BookmarkListScreen bookmarks = (BookmarkListScreen) AppHost.follow();
        RecyclerView list = bookmarks.findViewById(R.id.rvBookmarks);
        assertEquals(Arrays.asList("Spice Route"), OutletBrowseTest.titles(list));

        Home.rows(list).get(0).findViewById(R.id.civBookmark).performClick();
        // The right button of the confirmation dialog confirms the removal.
        ShadowDialog.getLatestDialog().findViewById(R.id.ctvAlertRight).performClick();
        // The empty-list view appears once the only bookmark is gone.
        AppHost.waitFor(() -> bookmarks.findViewById(R.id.ctvNoBookmark).getVisibility() == View.VISIBLE);
        // The removal must also reach the server.
        assertEquals(0, serverBookmarks(customer).size());
    }

    /** A bookmark removed on an outlet opened from the bookmark list leaves the others listed once. */
    @Test
    public void reloadsListAfterChangeOnOpenedOutlet() throws Exception {
        JsonObject customer = Home.newCustomer();
        // Two bookmarks are created on the server before signing in, so the list opens with both.
        for (String outletId : new String[]{"1", "2"}) {
            JsonObject request = new JsonObject();
            request.addProperty("login_token", customer.get("login_token").getAsString());
            request.addProperty("outlet_id", outletId);
            Home.post("outletbookmark/create", request);
        }
        HomeScreen home = Home.signedIn(customer.get("email").getAsString(), customer.get("password").getAsString()).get();
        ((ViewPager) home.findViewById(R.id.viewpager_)).setCurrentItem(4);
        home.findViewById(R.id.tvBookmark).performClick();
        BookmarkListScreen bookmarks = (BookmarkListScreen) AppHost.follow();
        RecyclerView list = bookmarks.findViewById(R.id.rvBookmarks);
        assertEquals(Arrays.asList("Spice Route", "Luigi's Trattoria"), OutletBrowseTest.titles(list));

        Home.rows(list).get(0).performClick();
        DetailScreen outlet = (DetailScreen) AppHost.follow();
        LikeButton bookmark = outlet.findViewById(R.id.like_boomark);
        // Waits until the screen shows the outlet as bookmarked, so the tap below removes the
        // bookmark rather than being undone.
        AppHost.waitFor(bookmark::isLiked);
        outlet.findViewById(R.id.layoutBookmark).performClick();
        AppHost.waitFor(() -> !bookmark.isLiked());
        // The list stays behind the outlet screen and must reload by itself once the bookmark
        // changes.
        AppHost.waitFor(() -> list.getAdapter().getItemCount() != 2);
        // Exactly the other outlet remains, and only once.
        assertEquals(Arrays.asList("Luigi's Trattoria"), OutletBrowseTest.titles(list));
    }
}

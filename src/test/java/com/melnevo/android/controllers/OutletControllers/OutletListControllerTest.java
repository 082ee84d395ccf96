/*
 * Drives OutletListController against the server with category, cuisine and order-type filters,
 * and once through a start offline followed by an online next page. Its listener records the ids
 * of the outlets handed to list, in order, and sets answered on list or noDataFound. Each test
 * waits on that flag before checking the ids. The expected ids rest on the seeded outlets that the
 * test comments describe.
 */
package com.melnevo.android.controllers.OutletControllers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.melnevo.android.AppHost;
import com.melnevo.android.controllers.interfaces.OnResponseListener;
import com.melnevo.android.models.Outlet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OutletListControllerTest {

    /**
     * Filled across every list call of a test, so an offline answer and a later page add up in one
     * list.
     */
    private final List<String> outletIds = new ArrayList<>();
    /**
     * Set by list and noDataFound; noMoreData and noSearchResultFound leave it unchanged.
     */
    private boolean answered;
    private OutletListController controller;

    @Before
    public void setUp() {
        AppHost.server();
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        controller = new OutletListController(screen, new OnResponseListener() {
            @Override
            public void noDataFound() {
                answered = true;
            }

            @Override
            public void noMoreData() {
            }

            @Override
            public void noSearchResultFound() {
            }

            @Override
            public void list(List data, int resultType, Intent extraData) {
                for (Object outlet : data) {
                    outletIds.add(((Outlet) outlet).getOutlet_id());
                }
                answered = true;
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        AppHost.reset();
    }

    /** Seeded: outlet 1 and 2 are restaurants (category 1), of which only outlet 1 delivers (order type 3). */
    @Test
    public void categoryAndOrderTypeFilterKeepOnlyMatchingOutlets() throws Exception {
        controller.setCategory_id("1");
        // Category 1 holds outlets 1 and 2, and order type 3 drops outlet 2, which leaves only
        // outlet 1.
        controller.getData("1.3040", "103.8318", "", "", "3", "");
        AppHost.waitFor(() -> answered);

        assertEquals(Arrays.asList("1"), outletIds);
    }

    /** Seeded: cuisine 2 is served by outlet 2 (average cost 20), cuisine 4 by outlet 3 (cost 12). */
    @Test
    public void cuisineFilterKeepsOutletsOfAnyChosenCuisineSortedByCost() throws Exception {
        // Cuisines go as one comma-separated string; outlet 3 (cost 12) before outlet 2 (cost 20)
        // is ascending average cost.
        controller.getData("1.3040", "103.8318", "3", "2,4", "", null);
        AppHost.waitFor(() -> answered);

        assertEquals(Arrays.asList("3", "2"), outletIds);
    }

    @Test
    public void aFilterNoOutletMatchesReportsNoData() throws Exception {
        controller.setCategory_id("3");
        controller.getData("1.3040", "103.8318", "", "2", "", "");
        AppHost.waitFor(() -> answered);

        // Holds whether the controller answers with noDataFound or with an empty list, as both set
        // answered and add no ids.
        assertEquals(0, outletIds.size());
    }

    /** Started offline (the stored list, empty here), the next page asked once the network is back comes from the server. */
    @Test
    public void nextPageAfterAnOfflineStartLoadsTheOutlets() throws Exception {
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        // A null active network makes the first getData an offline start; the saved network info
        // is put back afterwards.
        shadowOf(network).setActiveNetworkInfo(null);
        controller.getData("1.3040", "103.8318", "", "", "", "");
        AppHost.waitFor(() -> answered);
        // Cleared so that the next wait sees only the next page's answer.
        answered = false;

        shadowOf(network).setActiveNetworkInfo(online);
        controller.getNextPage();
        AppHost.waitFor(() -> answered);

        // Only server ids appear because the stored list handed over while offline was empty.
        assertEquals(Arrays.asList("2", "3", "1"), outletIds);
    }
}

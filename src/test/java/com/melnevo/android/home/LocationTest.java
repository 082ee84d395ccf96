/*
 * Drives Home's place picker, a PlaceListSheet among HomeFragment's child fragments, and checks
 * that the chosen place both labels the drop-down and changes the outlet list. The expected
 * distances come from outside the app: the stub geocoder gives the place's coordinates, the test
 * posts them to outlet/list, and formats each distance as a row shows it. It then polls until the
 * on-screen rows match. Typed and recent places, the device location after the settings prompt,
 * and the sheet surviving re-creation are each covered.
 */
package com.melnevo.android.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.melnevo.android.AppHost;
import com.melnevo.android.R;
import com.melnevo.android.customdialogs.PlaceListSheet;
import com.melnevo.android.ui.activities.HomeScreen;
import com.melnevo.android.ui.fragments.HomeFragment;
import com.melnevo.android.utils.ConvertUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubgeocoder.PlaceGeocoder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Choosing the location on Home, and the outlet list following it. */
@RunWith(RobolectricTestRunner.class)
public class LocationTest {

    @After
    public void tearDown() throws Exception {
        AppHost.reset();
    }

    /**
     * Tapping the title opens the sheet. Idling lets the fragment transaction run before the child
     * fragments are searched.
     */
    private static PlaceListSheet openSheet(HomeScreen home) {
        home.findViewById(R.id.ctv_drop_down_title).performClick();
        AppHost.idle(0);
        for (Fragment fragment : Home.fragment(home, HomeFragment.class).getChildFragmentManager().getFragments()) {
            if (fragment instanceof PlaceListSheet) {
                return (PlaceListSheet) fragment;
            }
        }
        // Fails here if no sheet was added, rather than with a null later.
        throw new AssertionError("no place sheet");
    }

    private static RecyclerView places(PlaceListSheet sheet) {
        // The place list is looked up through the sheet's dialog.
        return sheet.getDialog().findViewById(R.id.rv_places);
    }

    /** Types into the sheet and picks the first place found. */
    private static void pickTyped(PlaceListSheet sheet, String typed) {
        ((EditText) sheet.getDialog().findViewById(R.id.autocomplete_places)).setText(typed);
        // Row 0 is taken as the first match for the typed text. Idling lets the pick reach Home
        // before the caller reads the title.
        Home.rows(places(sheet)).get(0).performClick();
        AppHost.idle(0);
    }

    private static List<String> distances(RecyclerView outlets) {
        List<String> shown = new ArrayList<>();
        for (View row : Home.rows(outlets)) {
            // Rows not laid out come back null and stay null, so the comparison with the expected
            // list fails and the wait retries.
            shown.add(row == null ? null : Home.text(row, R.id.tvDistance));
        }
        return shown;
    }

    /** The distances the server gives for the outlets seen from the place, as a row shows them. */
    private static List<String> distancesFrom(String place) throws Exception {
        // The expected distances are fetched from the server for the place's coordinates,
        // independently of what the app requests.
        JsonObject at = PlaceGeocoder.place(place);
        JsonObject request = new JsonObject();
        request.addProperty("lat", at.get("latitude").getAsString());
        request.addProperty("lng", at.get("longitude").getAsString());
        List<String> shown = new ArrayList<>();
        for (JsonElement outlet : Home.post("outlet/list", request).getAsJsonArray("data")) {
            // Each distance uses the row's own formatter plus the two spaces and bar that follow
            // it on screen.
            shown.add(ConvertUtil.convertKm(outlet.getAsJsonObject().get("distance").getAsString()) + "  | ");
        }
        return shown;
    }

    private static void waitForDistancesFrom(RecyclerView outlets, String place) throws Exception {
        // The expected list is fetched once. The rows are then re-read on every poll, since the
        // list reloads on its own after a place change.
        List<String> expected = distancesFrom(place);
        AppHost.waitFor(() -> distances(outlets).equals(expected));
    }

    private static String shownPlace(HomeScreen home) {
        // Searches from the window's root view down to the drop-down title.
        return Home.text(home.findViewById(R.id.root_view).getRootView(), R.id.ctv_drop_down_title);
    }

    /** Typed places go to the recent list newest first; picking a recent place moves the list there. */
    @Test
    public void followsTypedAndRecentPlaces() throws Exception {
        HomeScreen home = Home.signedIn("alice@example.com", "alice123").get();
        RecyclerView outlets = home.findViewById(R.id.rvVertical);
        // Waits for the first real outlet list before any place is picked.
        OutletBrowseTest.titles(outlets);

        pickTyped(openSheet(home), "colaba");
        // Typed 'colaba' resolves to 'Colaba'. 'bandra' and 'koregaon' below become 'Bandra West'
        // and 'Koregaon Park', as the recent-list assertion confirms.
        assertEquals("Colaba", shownPlace(home));
        waitForDistancesFrom(outlets, "Colaba");
        pickTyped(openSheet(home), "bandra");
        pickTyped(openSheet(home), "koregaon");
        // Waiting only after the third pick checks that the list ends on the latest place.
        waitForDistancesFrom(outlets, "Koregaon Park");

        PlaceListSheet sheet = openSheet(home);
        List<String> recent = new ArrayList<>();
        for (View row : Home.rows(places(sheet))) {
            recent.add(Home.text(row, R.id.text1));
        }
        // Newest first: the last place picked leads and the first picked is last.
        assertEquals(Arrays.asList("Koregaon Park", "Bandra West", "Colaba"), recent);
        // Index 1 picks Bandra West from the recent list without typing anything.
        Home.rows(places(sheet)).get(1).performClick();
        assertEquals("Bandra West", shownPlace(home));
        waitForDistancesFrom(outlets, "Bandra West");
    }

    /**
     * The sheet's current-location row with the device location off: the prompt opens the location
     * settings, and once back with it on, Home shows the device's place and the list follows it.
     */
    @Test
    public void followsDeviceLocationTurnedOnInSettings() throws Exception {
        // Location permissions are granted but GPS is off, so the current-location row must lead
        // to the enable-location prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        HomeScreen home = Home.signedIn("alice@example.com", "alice123").get();
        RecyclerView outlets = home.findViewById(R.id.rvVertical);
        OutletBrowseTest.titles(outlets);

        openSheet(home).getDialog().findViewById(R.id.layout_location).performClick();
        AppHost.idle(0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle(0);
        // The prompt's positive button is expected to start activities for a result, one of them
        // the location settings.
        Intent settings = shadowOf(home).getNextStartedActivityForResult().intent;
        // Earlier recorded starts are discarded until the intent with the location-settings action
        // turns up.
        while (!Settings.ACTION_LOCATION_SOURCE_SETTINGS.equals(settings.getAction())) {
            settings = shadowOf(home).getNextStartedActivityForResult().intent;
        }

        // GPS is switched on and given a last-known fix at these coordinates, which the assertion
        // below expects Home to show as Koregaon Park.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(18.5365);
        here.setLongitude(73.8938);
        here.setTime(System.currentTimeMillis());
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        // The settings screen comes back with RESULT_CANCELED. Home must still pick up the
        // now-enabled location from that result.
        shadowOf(home).receiveResult(settings, Activity.RESULT_CANCELED, null);
        AppHost.idle(0);
        assertEquals("Koregaon Park", shownPlace(home));
        waitForDistancesFrom(outlets, "Koregaon Park");
    }

    /** The place sheet open while Android re-creates Home comes back and still moves Home's place. */
    @Test
    public void keepsPlaceSheetWhenHomeIsRecreated() throws Exception {
        ActivityController<HomeScreen> controller = Home.signedIn("alice@example.com", "alice123");
        OutletBrowseTest.titles(controller.get().findViewById(R.id.rvVertical));
        openSheet(controller.get());

        // recreate destroys and rebuilds the activity with its saved state. The open sheet has to
        // be restored by the fragment manager.
        controller.recreate();
        AppHost.idle(0);
        HomeScreen home = controller.get();
        // The restored sheet is the first child fragment of the new HomeFragment. Picking from it
        // must still update the new Home's title.
        pickTyped((PlaceListSheet) Home.fragment(home, HomeFragment.class).getChildFragmentManager().getFragments().get(0), "colaba");
        assertEquals("Colaba", shownPlace(home));
    }
}

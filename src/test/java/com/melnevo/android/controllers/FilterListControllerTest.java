/*
 * Checks that FilterListController hands its listener's offlineData the stored cuisines first,
 * then stores the server's list and hands that over too. The first delivery happens inside
 * getData, so it is read at once; the second comes later and is waited for. The test then fetches
 * the same list from the server itself and uses it as the expected count and as the expected
 * cuisine_master row for its first cuisine.
 */
package com.melnevo.android.controllers;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.melnevo.android.AppHost;
import com.melnevo.android.controllers.interfaces.FilterListInterface;
import com.melnevo.android.database.Database;
import com.melnevo.android.models.FilterModel;
import com.melnevo.android.ui.activities.LoginSignupScreen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FilterListControllerTest {

    @After
    public void tearDown() throws Exception {
        AppHost.reset();
    }

    @Test
    public void theStoredCuisinesGoOutFirstThenTheServersOnesAreStoredAndGoOut() throws Exception {
        Activity screen = AppHost.launch(LoginSignupScreen.class, new Intent());
        // One entry per offlineData call, in call order; only the cuisines are kept and the
        // categories are ignored.
        List<List<FilterModel>> handed = new ArrayList<>();
        FilterListController filters = new FilterListController(screen);
        filters.setGetListener(new FilterListInterface() {
            @Override
            public void noSearch() {
            }

            @Override
            public void offlineData(ArrayList<FilterModel> categories, ArrayList<FilterModel> cuisines) {
                handed.add(cuisines);
            }
        });

        filters.getData();
        // Read without waiting because the stored list is handed during getData, and nothing is
        // stored yet, so it is empty.
        assertEquals(0, handed.get(0).size());
        AppHost.waitFor(() -> handed.size() == 2);
        JsonArray sent = AppHost.post("home/categorycuisinelist", AppHost.json())
                .getAsJsonObject("data").getAsJsonArray("cuisine_type");
        assertEquals(sent.size(), handed.get(1).size());
        JsonObject first = sent.get(0).getAsJsonObject();
        // Looks the stored row up by the first cuisine's cuisine_type_id, so its name and
        // category_id must match the server's.
        Cursor stored = Database.mdb.rawQuery("SELECT name, category_id FROM cuisine_master WHERE cuisine_type_id = ?",
                new String[]{first.get("cuisine_type_id").getAsString()});
        stored.moveToFirst();
        assertEquals(first.get("name").getAsString() + " " + first.get("category_id").getAsString(),
                stored.getString(0) + " " + stored.getString(1));
        stored.close();
    }
}

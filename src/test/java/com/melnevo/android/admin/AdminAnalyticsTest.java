/*
 * Checks the owner's analytics screen against the server's own dashboard/view figures. A customer
 * first places a sale at outlet 1, so today's earning is not zero. The expected texts are built
 * from the server's numbers in the screen's own formats, and the test waits until the seven shown
 * texts equal them, first for outlet 1 and then for the outlet at spinner position 2.
 */
package com.melnevo.android.admin;

import static com.melnevo.android.AppHost.json;
import static com.melnevo.android.admin.OwnerApp.api;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.melnevo.android.AppHost;
import com.melnevo.android.R;
import com.melnevo.android.ui.activities.AdminAnalyticsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/** The dashboard figures of the chosen outlet, as the server computed them. */
@RunWith(RobolectricTestRunner.class)
public class AdminAnalyticsTest {

    @After
    public void tearDown() throws Exception {
        AppHost.reset();
    }

    /**
     * Formats with exactly two decimals and English grouping. For example, "1234.5" becomes
     * "1,234.50" and "0" becomes "0.00".
     */
    private static String amount(JsonObject figures, String key) {
        NumberFormat format = NumberFormat.getInstance(Locale.ENGLISH);
        format.setMinimumFractionDigits(2);
        format.setMaximumFractionDigits(2);
        return format.format(Double.parseDouble(figures.get(key).getAsString()));
    }

    /** The texts the screen should show for what dashboard/view gives for the outlet. */
    private static List<String> expected(String outletId) throws Exception {
        String token = AppHost.token("owner@example.com", "owner123");
        JsonObject figures = api("dashboard/view", json("login_token", token, "outlet_id", outletId)).getAsJsonObject("data");
        // Only the this-month amount has a space after "SGD". The four counts are shown just as
        // the server sends them.
        return Arrays.asList("SGD" + amount(figures, "today_sale") + "\nTODAY'S EARNING",
                "SGD " + amount(figures, "current_month_sale") + "\nTHIS MONTH",
                "SGD" + amount(figures, "prev_month_sale") + "\nPREVIOUS MONTH",
                figures.get("total_page_view_count").getAsString(), figures.get("total_call_count").getAsString(),
                figures.get("total_direction_count").getAsString(), figures.get("bookmark_count").getAsString());
    }

    private static List<String> shown(Activity screen) {
        List<String> texts = new ArrayList<>();
        for (int id : new int[]{R.id.ctv_todays_earning, R.id.ctv_current_earning, R.id.ctv_previous_earning,
                R.id.ctv_page_view_value, R.id.ctv_call_redirect_value, R.id.ctv_direction_req_value, R.id.ctv_bookmark_value}) {
            texts.add(((TextView) screen.findViewById(id)).getText().toString());
        }
        return texts;
    }

    @Test
    public void theFiguresOfEachChosenOutletAreTheServers() throws Exception {
        JsonArray menu = new JsonArray();
        menu.add(json("menu_id", "102", "quantity", "1"));
        // A sale at outlet 1 by a customer. Without it, today's earning could be zero, and the
        // check below would not tell the figures apart from an empty dashboard.
        api("sale/create", json("login_token", AppHost.token("alice@example.com", "alice123"), "outlet_id", "1",
                "sale_type", "2", "menu", menu, "delivery_date", "2030-01-15 18:30"));

        AdminAnalyticsActivity analytics = OwnerApp.click(OwnerApp.adminMenu("owner@example.com", "owner123"), R.id.ctv_analytics);
        List<String> first = expected("1");
        assertNotEquals("SGD0.00\nTODAY'S EARNING", first.get(0));
        // Polls, because the screen fills its texts only after its own dashboard call answers.
        AppHost.waitFor(() -> shown(analytics).equals(first));

        // The figures for outlet "3", which must appear once spinner position 2 is chosen.
        List<String> third = expected("3");
        ((Spinner) analytics.findViewById(R.id.spinner)).setSelection(2);
        AppHost.waitFor(() -> shown(analytics).equals(third));
    }
}

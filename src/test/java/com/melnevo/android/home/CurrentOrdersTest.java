/*
 * Checks that a reservation made straight through the server's API shows in Home's current-orders
 * strip, and that tapping its row switches Home's pager. A fresh customer is signed up via
 * Home.newCustomer. Its login_token is used to post sale/create. The test then signs in through
 * the app and polls until the strip is filled before reading its single row.
 */
package com.melnevo.android.home;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.melnevo.android.AppHost;
import com.melnevo.android.R;
import com.melnevo.android.ui.activities.HomeScreen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The strip of the signed-in customer's current orders on Home. */
@RunWith(RobolectricTestRunner.class)
public class CurrentOrdersTest {

    /**
     * Runs after each test, including failed ones, so AppHost is reset before the next test
     * starts.
     */
    @After
    public void tearDown() throws Exception {
        AppHost.reset();
    }

    /** A new customer's reservation shows in the strip; a tap opens it on the My Orders tab. */
    @Test
    public void showsCurrentOrders() throws Exception {
        // A brand-new customer has no other orders, which is why exactly one row is expected
        // below.
        JsonObject customer = Home.newCustomer();
        JsonObject reservation = new JsonObject();
        // The reservation is tied to whichever token is sent, here the new customer's.
        reservation.addProperty("login_token", customer.get("login_token").getAsString());
        reservation.addProperty("outlet_id", "1");
        reservation.addProperty("sale_type", "4");
        reservation.addProperty("no_of_guest", "2");
        reservation.addProperty("booking_start_time", "2030-01-01 19:00");
        // The sale_id from the reply is what the row must show after a '#'.
        String saleId = Home.post("sale/create", reservation).getAsJsonObject("data").get("sale_id").getAsString();

        HomeScreen home = Home.signedIn(customer.get("email").getAsString(), customer.get("password").getAsString()).get();
        RecyclerView orders = home.findViewById(R.id.rv_current_orders);
        // The strip fills after sign-in without the test's help, so it polls for visibility and a
        // non-zero item count.
        AppHost.waitFor(() -> orders.getVisibility() == View.VISIBLE && orders.getAdapter().getItemCount() > 0);
        List<View> rows = Home.rows(orders);
        assertEquals(1, rows.size());
        assertEquals("Luigi's Trattoria", Home.text(rows.get(0), R.id.ctv_outlet_name));
        assertEquals("#" + saleId, Home.text(rows.get(0), R.id.ctv_order_id));

        rows.get(0).performClick();
        // Page 1 of Home's pager is the My Orders tab the description names.
        assertEquals(1, ((ViewPager) home.findViewById(R.id.viewpager_)).getCurrentItem());
    }
}

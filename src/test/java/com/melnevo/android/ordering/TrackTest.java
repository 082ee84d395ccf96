/*
 * Checks the order-tracking screen for a table reservation and for an order, with both placed on
 * the server before the app starts. The test creates the data through Shop and AppHost, signs the
 * customer in, and opens my orders. The helper track then reads each tracking step's title from
 * TrackOrderActivity's list, together with whether that step shows a time.
 */
package com.melnevo.android.ordering;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.melnevo.android.AppHost;
import com.melnevo.android.R;
import com.melnevo.android.ui.activities.TrackOrderActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Tracking a reservation and an order from my orders. */
@RunWith(RobolectricTestRunner.class)
public class TrackTest {

    @After
    public void tearDown() throws Exception {
        // Resets the shared app host after each test, so sign-ins and screens from one test do not
        // carry into the next.
        AppHost.reset();
    }

    @Test
    public void trackAReservationAndAnOrder() throws Exception {
        String email = Shop.newCustomer();
        String token = AppHost.token(email, "pass1234");
        String order = Shop.order(token, "1", "3", "102", "102");
        // The owner moves the order to status "1" before the customer looks at it. The later
        // expectation that the confirmation step shows a time rests on this update.
        Shop.post("adminsale/statusupdate", AppHost.json("login_token", AppHost.token("owner@example.com", "owner123"),
                "sale_id", order, "status", "1"));
        // sale_type "4" with a guest count and a start time makes the reservation. Before any row
        // is tapped, the first assertion expects the Track button to read "Track reservation".
        Shop.post("sale/create", AppHost.json("login_token", token, "outlet_id", "1", "sale_type", "4", "no_of_guest", "2",
                "booking_start_time", "2030-01-20 19:00"));
        Shop.signIn(email, "pass1234");
        View orders = Shop.myOrders().getView();

        assertEquals("Track reservation", Shop.text(orders, R.id.cbtn_track_order));
        assertEquals("[Your reservation has been placed successfully +, Your reservation has been confirmed with Luigi's Trattoria, "
                + "Your reservation has been completed]", track(orders).toString());

        // Selects the order's row by its "#" plus sale id. The wait on the next line is needed
        // because the button text changes only after the switch takes effect.
        Shop.tap(Shop.row((RecyclerView) orders.findViewById(R.id.rvMyOrder), R.id.ctv_order_id, "#" + order));
        AppHost.waitFor(() -> Shop.text(orders, R.id.cbtn_track_order).equals("Track order"));
        assertEquals("[Your order has been placed successfully +, Your order has been confirmed with Luigi's Trattoria +, "
                + "Your food is being prepared, The driver is on the way, Your order has been completed]", track(orders).toString());
    }

    /** Taps Track and gives each step's title, marked "+" when the step has a time. */
    private static List<String> track(View orders) throws Exception {
        Shop.tap(orders.findViewById(R.id.cbtn_track_order));
        RecyclerView steps = ((TrackOrderActivity) AppHost.follow()).findViewById(R.id.rv_progress);
        // The step list fills asynchronously, and getChildCount would be zero if read before the
        // adapter has items.
        AppHost.waitFor(() -> steps.getAdapter().getItemCount() > 0);
        Shop.row(steps, R.id.ctv_title, "");
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < steps.getChildCount(); i++) {
            View step = steps.getChildAt(i);
            // A step gets " +" only when its time text is non-empty. For example, "Your food is
            // being prepared" has no time and stays bare.
            titles.add(Shop.text(step, R.id.ctv_title) + (Shop.text(step, R.id.ctv_time).isEmpty() ? "" : " +"));
        }
        return titles;
    }
}

/*
 * Seeds orders through the server's API for new customers, then opens the My orders tab or an
 * outlet order's detail and checks what the app shows. One test pages through 21 orders, reads the
 * first order's detail and cancels it. Another opens an order as the outlet owner, and another
 * turns a confirmed dine-in's cancel button into a help request. The last reads the list again
 * with no network. Two tests put an Espresso in the basket first to check that loading an order's
 * items, which goes through the basket table, leaves the basket as it was.
 */
package com.melnevo.android.ordering;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Parcelable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.melnevo.android.AppHost;
import com.melnevo.android.R;
import com.melnevo.android.database.Database;
import com.melnevo.android.models.AdminOrder;
import com.melnevo.android.ui.activities.AdminOrderDetailActivity;
import com.melnevo.android.ui.activities.HomeScreen;
import com.melnevo.android.utils.IntentKeys;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** My orders page by page, an order's detail, cancelling it, and the "May I" request. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

    @After
    public void tearDown() throws Exception {
        AppHost.reset();
    }

    @Test
    public void pagesDetailAndCancel() throws Exception {
        String email = Shop.newCustomer();
        String token = AppHost.token(email, "pass1234");
        // One order with a single item, then twenty with two items each, make 21 orders, one more
        // than the first page holds.
        String oldest = Shop.order(token, "1", "1", "111");
        String newest = oldest;
        for (int i = 0; i < 20; i++) {
            newest = Shop.order(token, "1", "1", "111", "112");
        }
        Shop.signIn(email, "pass1234");
        Shop.add("1", R.id.cLTakeAway, 1, "Espresso");

        View orders = Shop.myOrders().getView();
        RecyclerView list = orders.findViewById(R.id.rvMyOrder);
        // Only the first page of 20 is listed at this point.
        assertEquals(20, list.getAdapter().getItemCount());
        assertEquals("Luigi's Trattoria", Shop.text(orders, R.id.ctvNameTitle));
        assertEquals("ORDER STATUS\nPending", Shop.text(orders, R.id.ctvStatus));
        // The detail shown is the newest order's, with its two items.
        assertEquals(2, ((RecyclerView) orders.findViewById(R.id.rvOrderItems)).getAdapter().getItemCount());
        // the detail passes through the basket table, and leaves the user's basket as it was
        assertEquals(1, new Database(RuntimeEnvironment.getApplication()).open().getBasketQuentity());

        Shop.row(list, R.id.ctv_order_id, "#" + newest);
        // 21 rows with the progress row (type 1) shown while page 2 loads: wait for the order itself
        AppHost.waitFor(() -> list.getAdapter().getItemCount() == 21 && list.getAdapter().getItemViewType(20) == 2);
        // The oldest order, on page 2, shows the delivery_date that Shop.order sends, in the short
        // day-month-year form.
        assertEquals("15 Jan '30", Shop.text(Shop.row(list, R.id.ctv_order_id, "#" + oldest), R.id.ctv_order_date));

        Shop.tap(orders.findViewById(R.id.cbtn_cancel));
        // The right-hand dialog button confirms the cancel. The button is hidden once the server
        // has answered.
        Shop.tap(ShadowDialog.getLatestDialog().findViewById(R.id.ctvAlertRight));
        AppHost.waitFor(() -> orders.findViewById(R.id.cbtn_cancel).getVisibility() == View.GONE);
        assertEquals("3", Shop.post("sale/orderdetail", AppHost.json("login_token", token, "sale_id", newest))
                .getAsJsonObject("data").get("status").getAsString());
    }

    @Test
    public void outletOrderDetailKeepsTheBasket() throws Exception {
        String saleId = Shop.order(AppHost.token(Shop.newCustomer(), "pass1234"), "1", "1", "111", "112");
        Shop.signIn("owner@example.com", "owner123");
        // The owner's basket holds one Espresso before the detail loads its items.
        Shop.add("1", R.id.cLTakeAway, 1, "Espresso");
        AdminOrder order = new AdminOrder("Luigi's Trattoria", "", saleId, "2030-01-15 12:30", "0", "1", "Cara Lee", "SGD", "6.30", "Dine In");
        AdminOrderDetailActivity detail = AppHost.launch(AdminOrderDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AdminOrderDetailActivity.class)
                        .putExtra("api_key", IntentKeys.ADMIN_ACTIVE_ORDER).putExtra("parcel", (Parcelable) order));
        RecyclerView items = detail.findViewById(R.id.rv_items);
        // The adapter may still be null, so both are checked. The order holds the two items 111
        // and 112.
        AppHost.waitFor(() -> items.getAdapter() != null && items.getAdapter().getItemCount() == 2);
        assertEquals(1, new Database(detail).open().getBasketQuentity());
    }

    @Test
    public void mayIHelpYouForAConfirmedDineIn() throws Exception {
        String email = Shop.newCustomer();
        String saleId = Shop.order(AppHost.token(email, "pass1234"), "1", "1", "102");
        // The owner updates the order's status, after which the customer's cancel button becomes a
        // help request.
        Shop.post("adminsale/statusupdate", AppHost.json("login_token", AppHost.token("owner@example.com", "owner123"),
                "sale_id", saleId, "status", "1"));
        Shop.signIn(email, "pass1234");
        View orders = Shop.myOrders().getView();
        assertEquals("May I help you?", Shop.text(orders, R.id.cbtn_cancel));
        Shop.tap(orders.findViewById(R.id.cbtn_cancel));
        // the preset choice, "Call a waiter", is what is sent
        Shop.tap(ShadowDialog.getLatestDialog().findViewById(R.id.cbtn_confirm));
        // The confirmation arrives as a toast after the request completes, so the test polls for
        // it.
        AppHost.waitFor(() -> "Your request has been sent to Luigi's Trattoria.".equals(Shop.toast()));
    }

    @Test
    public void offlineListKeepsEachOrdersStatus() throws Exception {
        String email = Shop.newCustomer();
        String token = AppHost.token(email, "pass1234");
        String cancelled = Shop.order(token, "1", "1", "111");
        // The first order is given status "3", so the two listed orders differ in status.
        Shop.post("adminsale/statusupdate", AppHost.json("login_token", token, "sale_id", cancelled, "status", "3"));
        Shop.order(token, "1", "1", "111");
        Shop.signIn(email, "pass1234");
        // Loads the list once while online, so the offline screen below has orders to show.
        Shop.myOrders();
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(null);
        HomeScreen home = AppHost.launch(HomeScreen.class, new Intent(RuntimeEnvironment.getApplication(), HomeScreen.class));
        ((com.google.android.material.tabs.TabLayout) home.findViewById(R.id.tabLayout)).getTabAt(1).select();
        AppHost.idle(100);
        RecyclerView list = home.findViewById(R.id.rvMyOrder);
        View row = Shop.row(list, R.id.ctv_order_id, "#" + cancelled);
        // The cancelled row's indicator keeps the cancelled colour with no network.
        assertEquals(ContextCompat.getColor(home, R.color.color_cancelled),
                ((ColorDrawable) row.findViewById(R.id.viewIndicator).getBackground()).getColor());
    }
}

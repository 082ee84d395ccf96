/*
 * Follows a customer's order at outlet 2 through the owner's screens. The order is confirmed from
 * the active list, completed from its detail screen, and then found in the archive tab, with its
 * status read from the server after each step. The test then creates 46 orders at outlet 3,
 * completes every second one, picks that outlet in the spinner, and expects each tab to list
 * exactly the ids the server pages out, in the same order.
 */
package com.melnevo.android.admin;

import static com.melnevo.android.AppHost.json;
import static com.melnevo.android.admin.OwnerApp.api;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.melnevo.android.AppHost;
import com.melnevo.android.R;
import com.melnevo.android.api.RestClient;
import com.melnevo.android.ui.activities.AdminOrderDetailActivity;
import com.melnevo.android.ui.activities.AdminOrderListActivity;
import com.melnevo.android.customviews.CustomTextView;
import com.melnevo.android.models.Outlet;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The owner's active and archived orders, and an order's status changed from both places;
 * one outlet's orders, each once and down to the last page, in both tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class AdminOrdersTest {

    @After
    public void tearDown() throws Exception {
        AppHost.reset();
    }

    /** A customer's new take-away order at Spice Route (outlet 2); gives its sale_id. */
    private static String placeOrder() throws Exception {
        String token = AppHost.token("alice@example.com", "alice123");
        JsonArray menu = new JsonArray();
        menu.add(json("menu_id", "211", "quantity", "6"));
        return api("sale/create", json("login_token", token, "outlet_id", "2", "sale_type", "2", "menu", menu,
                "delivery_date", "2030-01-15 18:30"))
                .getAsJsonObject("data").get("sale_id").getAsString();
    }

    /**
     * Reads the sale's current status from the server as the owner.
     */
    private static String status(String saleId) throws Exception {
        String token = AppHost.token("owner@example.com", "owner123");
        return api("sale/orderdetail", json("login_token", token, "sale_id", saleId)).getAsJsonObject("data").get("status").getAsString();
    }

    /**
     * Both tabs use the same list id. Switching to the tab and advancing 100 ms lets its fragment
     * view exist before the list is read.
     */
    private static RecyclerView tab(AdminOrderListActivity orders, int position) {
        ((ViewPager) orders.findViewById(R.id.viewpager)).setCurrentItem(position, false);
        AppHost.idle(100);
        return orders.getCurrentPagerFragment(position).getView().findViewById(R.id.rv_admin_archive_order_list);
    }

    /** The order ids of all the rows (null for a loading row), laid out anew as on a tall screen. */
    private static List<String> rows(RecyclerView list) {
        List<String> ids = new ArrayList<>();
        list.requestLayout();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = OwnerApp.row(list, i);
            View id = row == null ? null : row.findViewById(R.id.ctv_order_id);
            ids.add(id == null ? null : ((CustomTextView) id).getText().toString());
        }
        return ids;
    }

    /** The outlet's active (tab 0) or archived (tab 1) order ids as the server pages them. */
    private static List<String> serverRows(String token, String outletId, int tab) throws Exception {
        List<String> ids = new ArrayList<>();
        for (int page = 1; ; page++) {
            JsonArray orders = api("adminsale/myorder", json("login_token", token, "outlet_id", outletId, "page_number", page,
                    "active", tab == 0 ? "1" : "", "archive", tab == 0 ? "" : "1")).getAsJsonArray("data");
            if (orders.size() == 0) {
                return ids;
            }
            orders.forEach(order -> ids.add("#" + order.getAsJsonObject().get("sale_id").getAsString()));
        }
    }

    @Test
    public void anOrderIsConfirmedFromTheListAndCompletedFromItsDetailThenMovesToTheArchive() throws Exception {
        String saleId = placeOrder();
        AdminOrderListActivity orders = OwnerApp.click(OwnerApp.adminMenu("owner@example.com", "owner123"), R.id.ctv_order_manage);
        RecyclerView active = tab(orders, 0);
        AppHost.waitFor(() -> OwnerApp.find(active, R.id.ctv_order_id, "#" + saleId) >= 0);
        View row = OwnerApp.row(active, OwnerApp.find(active, R.id.ctv_order_id, "#" + saleId));
        // The row shows the delivery date "2030-01-15 18:30" in its own format.
        assertEquals("15 Jan 2030, 06:30 PM", ((CustomTextView) row.findViewById(R.id.ctv_date)).getText().toString());

        row.findViewById(R.id.btn_change_order).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rbtn_confirm_order).performClick();
        AppHost.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // Confirming from the list sets the server status to "1".
        assertEquals("1", status(saleId));

        AdminOrderDetailActivity detail = OwnerApp.click(OwnerApp.row(active, OwnerApp.find(active, R.id.ctv_order_id, "#" + saleId)));
        CustomTextView name = detail.findViewById(R.id.ctv_full_name);
        AppHost.waitFor(() -> ((RecyclerView) detail.findViewById(R.id.rv_items)).getAdapter().getItemCount() == 1);
        assertTrue(name.getText().toString().contains("Alice"));
        detail.findViewById(R.id.cbtn_order_status).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rbtn_complete_order).performClick();
        // The status button is hidden once the order is completed, and the server status becomes
        // "2".
        AppHost.waitFor(() -> detail.findViewById(R.id.cbtn_order_status).getVisibility() == View.GONE);
        assertEquals("2", status(saleId));
        detail.findViewById(R.id.ivLeft).performClick();
        // Returns to the list after the detail screen closes, so the list reflects the change.
        OwnerApp.returnTo(orders, detail);

        // The completed order has left the active tab.
        assertEquals(-1, OwnerApp.find(active, R.id.ctv_order_id, "#" + saleId));
        RecyclerView archive = tab(orders, 1);
        AppHost.waitFor(() -> OwnerApp.find(archive, R.id.ctv_order_id, "#" + saleId) >= 0);

        // 23 active and 23 archived orders at Bean & Crumb, more than a page each.
        String owner = AppHost.token("owner@example.com", "owner123");
        String customer = AppHost.token("alice@example.com", "alice123");
        // Odd values of i are completed by the owner, so 46 orders split into 23 active and 23
        // archived.
        for (int i = 0; i < 46; i++) {
            JsonArray menu = new JsonArray();
            menu.add(json("menu_id", "311", "quantity", "1"));
            String id = api("sale/create", json("login_token", customer, "outlet_id", "3", "sale_type", "2", "menu", menu,
                    "delivery_date", "2030-01-15 09:30")).getAsJsonObject("data").get("sale_id").getAsString();
            if (i % 2 == 1) {
                api("adminsale/statusupdate", json("login_token", owner, "sale_id", id, "status", "2"));
            }
        }
        // Waits until the app's own calls have been answered before the outlet is changed.
        AppHost.waitFor(() -> RestClient.dispatcher.runningCallsCount() == 0);
        Spinner outlets = orders.findViewById(R.id.spinner);
        // Picks the outlet by its name, since its spinner position is not fixed.
        for (int i = 0; i < outlets.getCount(); i++) {
            if ("Bean & Crumb".equals(((Outlet) outlets.getItemAtPosition(i)).getName())) {
                outlets.setSelection(i);
            }
        }
        for (int position = 0; position < 2; position++) {
            List<String> expected = serverRows(owner, "3", position);
            // More than 20 rows, so the list has to load beyond its first page.
            assertTrue(expected.size() > 20);
            RecyclerView list = tab(orders, position);
            // Waits until the list holds at least as many items as the server pages and no call is
            // running. The extra 1500 ms lets any further loading settle before the exact
            // comparison.
            AppHost.waitFor(() -> rows(list).size() >= expected.size() && RestClient.dispatcher.runningCallsCount() == 0);
            AppHost.idle(1500);
            assertEquals(expected, rows(list));
        }
    }
}

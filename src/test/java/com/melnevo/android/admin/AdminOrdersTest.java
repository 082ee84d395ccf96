package com.melnevo.android.admin;

import static com.melnevo.android.admin.OwnerApp.api;
import static com.melnevo.android.admin.OwnerApp.json;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.melnevo.android.AppHost;
import com.melnevo.android.R;
import com.melnevo.android.ui.activities.AdminOrderDetailActivity;
import com.melnevo.android.ui.activities.AdminOrderListActivity;
import com.melnevo.android.customviews.CustomTextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 1: the owner's active and archived orders, and an order's status changed from both places. */
@RunWith(RobolectricTestRunner.class)
public class AdminOrdersTest {

    @After
    public void tearDown() throws Exception {
        AppHost.reset();
    }

    /** A customer's new take-away order at Spice Route (outlet 2); gives its sale_id. */
    private static String placeOrder() throws Exception {
        String token = OwnerApp.token("alice@example.com", "alice123");
        JsonArray menu = new JsonArray();
        menu.add(json("menu_id", "211", "quantity", "6"));
        return api("sale/create", json("login_token", token, "outlet_id", "2", "sale_type", "2", "menu", menu,
                "delivery_date", "2030-01-15 18:30"))
                .getAsJsonObject("data").get("sale_id").getAsString();
    }

    private static String status(String saleId) throws Exception {
        String token = OwnerApp.token("owner@example.com", "owner123");
        return api("sale/orderdetail", json("login_token", token, "sale_id", saleId)).getAsJsonObject("data").get("status").getAsString();
    }

    private static RecyclerView tab(AdminOrderListActivity orders, int position) {
        ((ViewPager) orders.findViewById(R.id.viewpager)).setCurrentItem(position, false);
        AppHost.idle(100);
        return orders.getCurrentPagerFragment(position).getView().findViewById(R.id.rv_admin_archive_order_list);
    }

    @Test
    public void anOrderIsConfirmedFromTheListAndCompletedFromItsDetailThenMovesToTheArchive() throws Exception {
        String saleId = placeOrder();
        AdminOrderListActivity orders = OwnerApp.click(OwnerApp.adminMenu("owner@example.com", "owner123"), R.id.ctv_order_manage);
        RecyclerView active = tab(orders, 0);
        AppHost.waitFor(() -> OwnerApp.find(active, R.id.ctv_order_id, "#" + saleId) >= 0);
        View row = OwnerApp.row(active, OwnerApp.find(active, R.id.ctv_order_id, "#" + saleId));
        assertEquals("15 Jan 2030, 06:30 PM", ((CustomTextView) row.findViewById(R.id.ctv_date)).getText().toString());

        row.findViewById(R.id.btn_change_order).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rbtn_confirm_order).performClick();
        AppHost.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("1", status(saleId));

        AdminOrderDetailActivity detail = OwnerApp.click(OwnerApp.row(active, OwnerApp.find(active, R.id.ctv_order_id, "#" + saleId)));
        CustomTextView name = detail.findViewById(R.id.ctv_full_name);
        AppHost.waitFor(() -> ((RecyclerView) detail.findViewById(R.id.rv_items)).getAdapter().getItemCount() == 1);
        assertTrue(name.getText().toString().contains("Alice"));
        detail.findViewById(R.id.cbtn_order_status).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rbtn_complete_order).performClick();
        AppHost.waitFor(() -> detail.findViewById(R.id.cbtn_order_status).getVisibility() == View.GONE);
        assertEquals("2", status(saleId));
        detail.findViewById(R.id.ivLeft).performClick();
        OwnerApp.returnTo(orders, detail);

        assertEquals(-1, OwnerApp.find(active, R.id.ctv_order_id, "#" + saleId));
        RecyclerView archive = tab(orders, 1);
        AppHost.waitFor(() -> OwnerApp.find(archive, R.id.ctv_order_id, "#" + saleId) >= 0);
    }
}

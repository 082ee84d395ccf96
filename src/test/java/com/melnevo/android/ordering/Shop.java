package com.melnevo.android.ordering;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.melnevo.android.AppHost;
import com.melnevo.android.R;
import com.melnevo.android.customdialogs.DialogSelectOrderType;
import com.melnevo.android.models.Outlet;
import com.melnevo.android.ui.activities.BasketScreen;
import com.melnevo.android.ui.activities.DetailScreen;
import com.melnevo.android.ui.activities.HomeScreen;
import com.melnevo.android.ui.activities.OutletMenuScreen;
import com.melnevo.android.ui.activities.SplashScreen;
import com.melnevo.android.ui.fragments.MyOrdersFragment;
import com.melnevo.android.utils.IntentKeys;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

/** The ordering tests' shared steps: the server's HTTP API, a customer, and the menu reached as the app reaches it. */
final class Shop {

    static final String ALICE = "alice@example.com";

    private Shop() {
    }

    /** Posts JSON to the server and gives its "result" object. */
    static JsonObject post(String endpoint, JsonObject body) throws IOException {
        return AppHost.post(endpoint, body);
    }

    /** Signs up a new customer through the server and gives its email; the password is "pass1234". */
    static String newCustomer() throws IOException {
        String phone = String.valueOf(90000000 + (int) (Math.random() * 9999999));
        String email = "c" + phone + "@example.com";
        AppHost.signUp(phone, email, "Cara Lee", "pass1234");
        return email;
    }

    /** The app's start, signed in: the splash screen, the sign-in the login screen does, and the splash moving on. */
    static void signIn(String email, String password) throws Exception {
        SplashScreen splash = AppHost.launch(SplashScreen.class, new Intent(Intent.ACTION_MAIN));
        AppHost.signIn(splash, email, password);
        AppHost.idle(2000);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /** The outlet's detail screen, opened with the outlet the list gives, once its about data is in. */
    static DetailScreen detail(String outletId) throws Exception {
        Outlet outlet = null;
        for (JsonElement e : post("outlet/list", new JsonObject()).getAsJsonArray("data")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("outlet_id").getAsString().equals(outletId)) {
                outlet = new Outlet(s(o, "is_reservation"), s(o, "is_order"), s(o, "outlet_share_url"), s(o, "category"),
                        s(o, "distance"), s(o, "banner_photo"), s(o, "outlet_review_count"), s(o, "name"), outletId,
                        s(o, "cuisine_type"), s(o, "outlet_avg_rating"), s(o, "photo"));
            }
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailScreen.class)
                .putExtra(IntentKeys.POSITION, 0).putExtra(IntentKeys.OUTLET_DETAIL, (Parcelable) outlet);
        DetailScreen detail = AppHost.launch(DetailScreen.class, intent);
        AppHost.waitFor(() -> detail.getOutletBundle() != null && detail.findViewById(R.id.cbtnOrder).isEnabled());
        return detail;
    }

    /** DetailScreen's Order, then the order type in the sheet: the menu screen with its first page shown. */
    static OutletMenuScreen menu(String outletId, int typeRow) throws Exception {
        DetailScreen detail = detail(outletId);
        tap(detail.findViewById(R.id.cbtnOrder));
        AppHost.idle(10);
        DialogSelectOrderType sheet = (DialogSelectOrderType) detail.getSupportFragmentManager().findFragmentByTag("BottomSheet Fragment");
        tap(sheet.getDialog().findViewById(typeRow));
        OutletMenuScreen menu = (OutletMenuScreen) AppHost.follow();
        AppHost.waitFor(() -> menu.getOutletMenuFragment() != null && rows(menu) != null && rows(menu).getAdapter().getItemCount() > 0);
        return menu;
    }

    static RecyclerView rows(OutletMenuScreen menu) {
        Fragment page = menu.getOutletMenuFragment();
        return page.getView() == null ? null : (RecyclerView) page.getView().findViewById(R.id.rvItemsForMenuId);
    }

    /** The row whose title holds the text, laid out. */
    static View row(RecyclerView list, String title) {
        return row(list, R.id.ctv_title, title);
    }

    /** The row whose text view with the id holds the text, laid out. */
    static View row(RecyclerView list, int id, String text) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView view = row.findViewById(id);
            if (view != null && view.getText().toString().contains(text)) {
                return row;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** The menu of the type with the items added by the stepper from the page. */
    static OutletMenuScreen add(String outletId, int typeRow, int page, String... items) throws Exception {
        OutletMenuScreen menu = menu(outletId, typeRow);
        ((ViewPager) menu.findViewById(R.id.viewPager)).setCurrentItem(page);
        AppHost.idle(100);
        for (String item : items) {
            tap(((ViewGroup) row(rows(menu), item).findViewById(R.id.cbtn_add_item)).getChildAt(2));
        }
        return menu;
    }

    /** The items added, then the title bar's basket icon: the basket screen once priced. */
    static BasketScreen basket(String outletId, int typeRow, int page, String... items) throws Exception {
        OutletMenuScreen menu = add(outletId, typeRow, page, items);
        tap(menu.findViewById(R.id.ivRight));
        BasketScreen basket = (BasketScreen) AppHost.follow();
        AppHost.waitFor(() -> basket.basketPaymentAdapter != null);
        return basket;
    }

    /** Places an order through the server, one of each item given by menu id, and gives its sale_id. */
    static String order(String token, String outletId, String saleType, String... menuIds) throws IOException {
        JsonArray menu = new JsonArray();
        for (String menuId : menuIds) {
            menu.add(AppHost.json("menu_id", menuId, "quantity", "1"));
        }
        return post("sale/create", AppHost.json("login_token", token, "outlet_id", outletId, "sale_type", saleType,
                "delivery_date", "2030-01-15 12:30", "menu", menu)).getAsJsonObject("data").get("sale_id").getAsString();
    }

    /** The home screen's My orders tab, once its list and the first order's detail are in. */
    static MyOrdersFragment myOrders() throws Exception {
        HomeScreen home = AppHost.launch(HomeScreen.class, new Intent(RuntimeEnvironment.getApplication(), HomeScreen.class));
        ((TabLayout) home.findViewById(R.id.tabLayout)).getTabAt(1).select();
        MyOrdersFragment orders = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyOrdersFragment) {
                orders = (MyOrdersFragment) f;
            }
        }
        MyOrdersFragment shown = orders;
        AppHost.waitFor(() -> shown.getView().findViewById(R.id.layoutNestedScroll) != null
                && shown.getView().findViewById(R.id.layoutNestedScroll).getVisibility() == View.VISIBLE);
        return orders;
    }

    private static String s(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    static void tap(View view) {
        view.performClick();
        AppHost.idle(10);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The text of the latest toast, also of the app's own toasts with their custom view. */
    static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        if (toast.getView() != null && toast.getView().findViewById(R.id.toast_txtvw) != null) {
            return text(toast.getView(), R.id.toast_txtvw);
        }
        return ShadowToast.getTextOfLatestToast();
    }
}

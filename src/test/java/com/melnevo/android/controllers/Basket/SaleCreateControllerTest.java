/*
 * Places an order through the app with a basket whose prices and totals are far below the seeded
 * menu's, then reads the stored order back to check that the server priced it from its menu. A new
 * customer with one address is created directly over HTTP and signed in through LoginSignupScreen.
 * BasketController fills the basket, and CheckOutBasketScreen is given a date and time and places
 * the order. CurrentOrderController and AdminOrderDetailController answer asynchronously, so their
 * results are collected into lists that AppHost.waitFor polls.
 */
package com.melnevo.android.controllers.Basket;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.internal.LinkedTreeMap;
import com.melnevo.android.AppHost;
import com.melnevo.android.R;
import com.melnevo.android.controllers.AdminOrderDetailController;
import com.melnevo.android.controllers.CurrentOrderController;
import com.melnevo.android.controllers.interfaces.OnResponseListener;
import com.melnevo.android.models.BasketModel;
import com.melnevo.android.models.CurrentOrder;
import com.melnevo.android.models.DirectSubMenu;
import com.melnevo.android.models.VariationDetailModel;
import com.melnevo.android.models.VariationListModel;
import com.melnevo.android.ui.activities.CheckOutBasketScreen;
import com.melnevo.android.ui.activities.HomeScreen;
import com.melnevo.android.ui.activities.LoginSignupScreen;
import com.melnevo.android.utils.IntentKeys;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SaleCreateControllerTest {

    @After
    public void tearDown() throws Exception {
        AppHost.reset();
    }

    /**
     * Seeded outlet 1: Margherita 12.00; Pepperoni 14.50 with Large +4.00 and Olives +1.00;
     * delivery charge 5.00. The basket holds other prices, and so does the total the app sends.
     */
    @Test
    public void theStoredTotalIsComputedFromTheMenuNotFromThePricesTheAppSends() throws Exception {
        String email = newCustomerWithOneAddress();
        Activity login = AppHost.launch(LoginSignupScreen.class, new Intent());
        AppHost.signIn(login, email, "secret1");
        BasketController basket = new BasketController(login);
        // Margherita is added twice at 1.00, against 12.00 on the menu.
        basket.addItem(new DirectSubMenu("102", "101", "Margherita", "1.00", "", "0", 0, "", 0, "", "1"), 2, "101");
        // Pepperoni is added once at 1.0, with Large and Olives at 0.50 each, against 14.50, 4.00
        // and 1.00 on the menu.
        basket.addItem(Arrays.asList(
                new VariationListModel("1", options(new VariationDetailModel("105", "Large", "0.50", true)), "1", "Size"),
                new VariationListModel("2", options(new VariationDetailModel("106", "Olives", "0.50", true)), "0", "Extra toppings")),
                "Pepperoni", 1.0, 1, "103");

        HashMap<String, String> payment = new HashMap<>();
        // 4.00 is the basket's own sum: 2 × 1.00 + 1.0 + 0.50 + 0.50.
        payment.put("sub_total", "4.00");
        payment.put("final_total", "4.00");
        Intent intent = new Intent(login, CheckOutBasketScreen.class)
                .putExtra(IntentKeys.OUTLET_ID, "1").putExtra(IntentKeys.sMenuFor, "3")
                .putExtra("hashmap", payment).putExtra(IntentKeys.sFinalTotal, "4.00");
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Clearing the queue means the wait below sees only the screen started after the order is
        // placed.
        app.clearNextStartedActivities();
        CheckOutBasketScreen checkout = AppHost.launch(CheckOutBasketScreen.class, intent);
        Calendar tomorrow = Calendar.getInstance();
        // Tomorrow at 12:30 is always in the future, whenever the test runs.
        tomorrow.add(Calendar.DATE, 1);
        checkout.onDateSet(null, tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        checkout.onTimeSet(null, 12, 30, 0);
        checkout.findViewById(R.id.btnPlaceOrder).performClick();
        AppHost.waitFor(() -> app.peekNextStartedActivity() != null);
        // The switch to HomeScreen is the app's sign that the order was placed.
        assertEquals(HomeScreen.class.getName(), app.getNextStartedActivity().getComponent().getClassName());

        List<CurrentOrder> orders = new ArrayList<>();
        new CurrentOrderController(login, listener(orders)).apiCall();
        AppHost.waitFor(() -> !orders.isEmpty());
        assertEquals(1, orders.size());
        // The server's total is 2 × 12.00 + 19.50 + 5.00 delivery = 48.50, not the 4.00 the app
        // sent.
        assertEquals("48.50", orders.get(0).getFinalCharge());

        List<BasketModel> lines = new ArrayList<>();
        List<LinkedTreeMap> payments = new ArrayList<>();
        new AdminOrderDetailController(login, (extra, cartItems, paymentRows) -> {
            lines.addAll(cartItems);
            payments.addAll(paymentRows);
        }).apiCall(orders.get(0).getSaleId());
        AppHost.waitFor(() -> !payments.isEmpty());
        assertEquals(12.00, lines.get(0).getPrice(), 0.001);
        assertEquals(2, lines.get(0).getQuentity());
        // 19.50 is Pepperoni's 14.50 plus Large 4.00 and Olives 1.00 from the menu.
        assertEquals(19.50, lines.get(1).getPrice(), 0.001);
        // The payment rows are, in order, the sub-total 24.00 + 19.50 = 43.50, the 5.00 delivery
        // charge, and the 48.50 total.
        assertEquals("43.50", payments.get(0).get("value"));
        assertEquals("5.00", payments.get(1).get("value"));
        assertEquals("48.50", payments.get(2).get("value"));
    }

    private static ArrayList<VariationDetailModel> options(VariationDetailModel... chosen) {
        // A new ArrayList is built because the model's constructor takes an ArrayList rather than
        // a List.
        return new ArrayList<>(Arrays.asList(chosen));
    }

    private static OnResponseListener listener(List<CurrentOrder> orders) {
        return new OnResponseListener() {
            @Override
            public void noDataFound() {
            }

            @Override
            public void noMoreData() {
            }

            @Override
            public void noSearchResultFound() {
            }

            @Override
            public void list(List data, int resultType, Intent extraData) {
                // Only list carries orders; the other callbacks leave orders empty, so the wait
                // above would time out on them.
                orders.addAll(data);
            }
        };
    }

    /** Signs a new customer up through the server's API and gives them one delivery address. */
    private static String newCustomerWithOneAddress() throws IOException {
        // The phone number stays in 90000000–99999999; for example, nanoTime ending in 1234567
        // gives 91234567, and the email is built from it so each run gets a new account.
        String phone = String.valueOf(90000000 + System.nanoTime() % 10000000);
        String email = "buyer" + phone + "@example.com";
        JsonObject request = new JsonObject();
        request.addProperty("country_code", "65");
        request.addProperty("phone_number", phone);
        request.addProperty("email", email);
        request.addProperty("used_for", "1");
        // The same request object is reused: the code from sms/create is added to it, then name
        // and password, before it is sent to user/create.
        request.addProperty("verification_code", post("sms/create", request).get("verification_code").getAsString());
        request.addProperty("full_name", "Bea Buyer");
        request.addProperty("password", "secret1");
        JsonObject address = new JsonObject();
        // The token returned by user/create signs the address request as the new customer.
        address.addProperty("login_token", post("user/create", request).get("login_token").getAsString());
        address.addProperty("full_name", "Bea Buyer");
        address.addProperty("address_label", "Home");
        address.addProperty("street", "1 Marina Boulevard");
        address.addProperty("city", "Singapore");
        address.addProperty("postal_code", "018989");
        post("useraddress/add", address);
        return email;
    }

    private static JsonObject post(String endpoint, JsonObject body) throws IOException {
        // These calls go straight to the test server over HttpURLConnection, so the setup does not
        // rely on the app's own network code.
        HttpURLConnection connection = (HttpURLConnection) new URL(AppHost.server().baseUrl() + endpoint).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws IOException on an HTTP error status, so a failed setup call fails
        // the test here.
        String reply = new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // Each reply is unwrapped to result.data; the call throws if either object is absent.
        return JsonParser.parseString(reply).getAsJsonObject().getAsJsonObject("result").getAsJsonObject("data");
    }
}

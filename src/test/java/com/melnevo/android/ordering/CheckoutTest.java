/*
 * Drives one delivery order from start to end: a new customer is created and given a saved address
 * through the server's API, then signs in and fills a delivery basket at outlet 1 through the app.
 * The basket's sub total and charge lead to a checkout that rejects Place Order until a date and
 * time are set. The test feeds those straight into the screen's picker callbacks. After online
 * payment is chosen and the order placed, it checks that the app went back home with an empty
 * local basket and that the server's order detail holds the total, date, payment and phone.
 */
package com.melnevo.android.ordering;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.melnevo.android.AppHost;
import com.melnevo.android.R;
import com.melnevo.android.database.Database;
import com.melnevo.android.ui.activities.BasketScreen;
import com.melnevo.android.ui.activities.CheckOutBasketScreen;
import com.melnevo.android.ui.activities.HomeScreen;
import com.melnevo.android.utils.IntentKeys;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

/** Check out with a date and time, the saved contact and online payment. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {

    @After
    public void tearDown() throws Exception {
        AppHost.reset();
    }

    @Test
    public void placeAnOrderPaidOnline() throws Exception {
        String email = Shop.newCustomer();
        String token = AppHost.token(email, "pass1234");
        // The address is saved through the API before sign-in, so the checkout screen finds it as
        // the customer's address. Its phone number shows up again in the order detail.
        Shop.post("useraddress/add", AppHost.json("login_token", token, "full_name", "Cara Lee", "country_code", "65",
                "phone_number", "91234567", "address_label", "Home", "street", "1 Marina Way", "street2", "#02-01",
                "city", "Singapore", "state", "", "postal_code", "018989"));
        Shop.signIn(email, "pass1234");
        // delivery at Luigi's: the basket shows the charge that the order then takes; the sub total
        // (17.50) is under the minimum of 20, the total with the charge reaches it
        BasketScreen basket = Shop.basket("1", R.id.cLDelivery, 1, "Lemonade", "Lemonade", "Lemonade", "Lemonade", "Lemonade");
        RecyclerView payment = basket.findViewById(R.id.rvBasketPayment);
        assertEquals("SGD 17.50", Shop.text(Shop.row(payment, R.id.tvKey, "Sub Total"), R.id.tvValue));
        assertEquals("SGD 5.00", Shop.text(Shop.row(payment, R.id.tvKey, "Delivery Charge"), R.id.tvValue));
        Shop.tap(basket.findViewById(R.id.ivNext));
        CheckOutBasketScreen checkout = (CheckOutBasketScreen) AppHost.follow();
        // Five Lemonade at 3.50 give 17.50, and the 5.00 charge brings the total to 22.50.
        assertEquals("22.50", checkout.getIntent().getStringExtra(IntentKeys.sFinalTotal));
        assertEquals("Cara Lee (Home)", Shop.text(checkout.getWindow().getDecorView(), R.id.tvSelectAddress));
        Shop.tap(checkout.findViewById(R.id.btnPlaceOrder));
        assertEquals("Please select the order date and time", Shop.toast());

        Shop.tap(checkout.findViewById(R.id.tvSelectDateTime));
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        // The picker is not driven by taps. Its callback gets tomorrow's date with Calendar's
        // zero-based month, in the form the picker itself reports.
        checkout.onDateSet((DatePickerDialog) checkout.getFragmentManager().findFragmentByTag("Datepickerdialog"),
                tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        // Lets the time picker that follows the date be added before it is looked up by tag.
        AppHost.idle(10);
        checkout.onTimeSet((TimePickerDialog) checkout.getFragmentManager().findFragmentByTag("TimePickerDialog"), 12, 30, 0);
        Shop.tap(checkout.findViewById(R.id.llPayonline));
        // Clears what earlier steps started, so the next started activity read afterwards is the
        // one that placing the order leads to.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Shop.tap(checkout.findViewById(R.id.btnPlaceOrder));
        AppHost.waitFor(checkout::isFinishing);

        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HomeScreen.class.getName(), home.getComponent().getClassName());
        assertEquals(0, new Database(checkout).open().getBasketQuentity());
        // The customer is new, so the first order in the list is the one just placed.
        String saleId = Shop.post("sale/myorder", AppHost.json("login_token", token))
                .getAsJsonArray("data").get(0).getAsJsonObject().get("sale_id").getAsString();
        JsonObject order = Shop.post("sale/orderdetail", AppHost.json("login_token", token, "sale_id", saleId)).getAsJsonObject("data");
        assertEquals("3", order.get("sale_type").getAsString());
        assertEquals("2", order.getAsJsonObject("payment").get("payment_type").getAsString());
        assertEquals("22.50", order.get("final_total").getAsString());
        // %tF gives the year-month-day form, joined to the 12:30 passed to onTimeSet.
        assertEquals(String.format("%tF 12:30", tomorrow), order.get("sale_complete_date").getAsString());
        assertEquals("91234567", order.get("user_phone_number").getAsString());
    }
}

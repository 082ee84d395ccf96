/*
 * Walks one customer's delivery addresses from the checkout screen. One address is created through
 * the API, and a second through the add form after two failed saves. The second is then edited,
 * the first deleted, and the survivor chosen back into checkout. The server's stored addresses are
 * read back through user/login, so the test checks what was saved and not only what the list
 * shows. deliveryCheckout builds the extras the checkout screen is opened with.
 */
package com.melnevo.android.ordering;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonArray;
import com.melnevo.android.AppHost;
import com.melnevo.android.R;
import com.melnevo.android.ui.activities.AddAddressScreeen;
import com.melnevo.android.ui.activities.AddressListScreeen;
import com.melnevo.android.ui.activities.CheckOutBasketScreen;
import com.melnevo.android.utils.IntentKeys;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

/** Delivery addresses chosen, added, edited and deleted from the checkout. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {

    @After
    public void tearDown() throws Exception {
        AppHost.reset();
    }

    @Test
    public void chooseAddEditAndDelete() throws Exception {
        String email = Shop.newCustomer();
        // The first address, labelled Home, is added on the server so the list opens with one row.
        Shop.post("useraddress/add", AppHost.json("login_token", AppHost.token(email, "pass1234"), "full_name", "Cara Lee",
                "country_code", "65", "phone_number", "91234567", "address_label", "Home", "street", "1 Marina Way",
                "street2", "#02-01", "city", "Singapore", "state", "", "postal_code", "018989"));
        Shop.signIn(email, "pass1234");
        // Checkout is launched directly with the prepared extras instead of being reached from a
        // basket.
        CheckOutBasketScreen checkout = AppHost.launch(CheckOutBasketScreen.class, deliveryCheckout());
        Shop.tap(checkout.findViewById(R.id.tvSelectAddress));
        AddressListScreeen list = (AddressListScreeen) AppHost.follow();
        RecyclerView rows = list.findViewById(R.id.rvAddressList);

        Shop.tap(list.findViewById(R.id.btn_add_address));
        AddAddressScreeen add = (AddAddressScreeen) AppHost.follow();
        Shop.tap(add.findViewById(R.id.cbtnSave));
        // Saving an empty form fails on the name first.
        assertEquals("Please enter the name", Shop.toast());
        AppHost.idle(1100);
        type(add, R.id.citName, "Cara Lee");
        type(add, R.id.citCountryCode, "+65");
        // A 2-digit phone number passes the other checks but fails the 4-digit minimum.
        type(add, R.id.citPhoneNumber, "12");
        type(add, R.id.citHouseNumber, "5 Temasek Blvd");
        type(add, R.id.citStreetNumber, "#10-01");
        type(add, R.id.citCityDistrict, "Singapore");
        type(add, R.id.citPincode, "038985");
        Shop.tap(add.findViewById(R.id.cbtnSave));
        assertEquals("Phone number must be at least 4 digits long", Shop.toast());
        AppHost.idle(1100);
        type(add, R.id.citPhoneNumber, "98765432");
        // Choosing the Office label is what lets the row be found by its title later.
        Shop.tap(add.findViewById(R.id.cbtnOffice));
        Shop.tap(add.findViewById(R.id.cbtnSave));
        // The form closes once the save succeeds, and the list then holds both addresses.
        AppHost.waitFor(add::isFinishing);
        assertEquals(2, rows.getAdapter().getItemCount());

        // The row is found by its title text. Its right arrow opens that address for editing
        // instead of choosing it.
        Shop.tap(Shop.row(rows, R.id.ctvNameTitle, "Office").findViewById(R.id.civRightArrow));
        AddAddressScreeen edit = (AddAddressScreeen) AppHost.follow();
        type(edit, R.id.citHouseNumber, "6 Temasek Blvd");
        Shop.tap(edit.findViewById(R.id.cbtnSave));
        AppHost.waitFor(edit::isFinishing);
        Shop.tap(Shop.row(rows, R.id.ctvNameTitle, "Home").findViewById(R.id.civRightArrow));
        AddAddressScreeen delete = (AddAddressScreeen) AppHost.follow();
        // Removing from this edit screen deletes the Home address.
        Shop.tap(delete.findViewById(R.id.cbtnRemove));
        AppHost.waitFor(delete::isFinishing);
        assertEquals(1, rows.getAdapter().getItemCount());
        // Logging in again returns the stored addresses, showing that both the edit and the delete
        // reached the server.
        JsonArray saved = Shop.post("user/login", AppHost.json("email_phone", email, "password", "pass1234", "country_code", "65"))
                .getAsJsonObject("data").getAsJsonArray("address");
        assertEquals(1, saved.size());
        assertEquals("6 Temasek Blvd", saved.get(0).getAsJsonObject().get("street").getAsString());
        assertEquals("Office", saved.get(0).getAsJsonObject().get("address_label").getAsString());

        // Tapping the row itself, not its arrow, chooses the address for checkout.
        Shop.tap(Shop.row(rows, R.id.ctvNameTitle, "Office"));
        // Checkout shows the chosen address as name followed by its label in brackets.
        assertEquals("Cara Lee (Office)", Shop.text(checkout.getWindow().getDecorView(), R.id.tvSelectAddress));
    }

    /** The checkout as the basket screen opens it for a delivery. */
    private static Intent deliveryCheckout() {
        HashMap<String, String> payment = new HashMap<>();
        payment.put("sub_total", "24.00");
        payment.put("final_total", "24.00");
        Bundle outlet = new Bundle();
        outlet.putString("currency_code", "SGD");
        outlet.putString("delivery_advance_time", "45");
        // The same 24.00 totals travel both inside the payment map and as separate extras, next to
        // the outlet bundle.
        return new Intent(RuntimeEnvironment.getApplication(), CheckOutBasketScreen.class)
                .putExtra(IntentKeys.sMenuFor, "3").putExtra("bundle", outlet).putExtra(IntentKeys.OUTLET_ID, "1")
                .putExtra("hashmap", payment).putExtra(IntentKeys.sSubTotal, "24.00").putExtra(IntentKeys.sFinalTotal, "24.00");
    }

    /**
     * Text is set on the EditText inside each TextInputLayout field.
     */
    private static void type(AddAddressScreeen screen, int field, String text) {
        ((TextInputLayout) screen.findViewById(field)).getEditText().setText(text);
    }
}

/*
 * Edits outlet "3"'s settings through the editors on DetailScreen's About tab and checks each
 * value on screen and from the outletabout/list endpoint. setUp moves the JVM default time zone to
 * GMT+08:00 and saves the outlet's About data in before. tearDown restores the zone and posts
 * every saved field back through the matching outletprofile edit endpoint, so no edit carries into
 * a later test. Each helper opens an editor with OwnerApp.click, changes it, saves, waits for it
 * to finish, and hands its result to DetailScreen with OwnerApp.returnTo, in the order a user's
 * taps would take.
 */
package com.melnevo.android.admin;

import static com.melnevo.android.AppHost.json;
import static com.melnevo.android.admin.OwnerApp.api;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.melnevo.android.AppHost;
import com.melnevo.android.R;
import com.melnevo.android.customviews.CustomTextInputLayout;
import com.melnevo.android.ui.activities.AddDataActivity;
import com.melnevo.android.ui.activities.DetailScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.TimeZone;

/**
 * The owner edits Bean & Crumb's settings from DetailScreen's About tab and each shows there
 * again. The owner's device runs on UTC+8; the outlet gets its settings back afterwards.
 */
@RunWith(RobolectricTestRunner.class)
public class OutletSettingsTest {

    /**
     * The zone is read when the test object is built, before setUp changes it, so tearDown can put
     * the real default back.
     */
    private final TimeZone zone = TimeZone.getDefault();
    /**
     * Holds outlet "3"'s About data from before the test; put sends it back, and the
     * delivery-charge test compares against it.
     */
    private JsonObject before;

    @Before
    public void setUp() throws Exception {
        // The working-hour assertions depend on this zone: the screen shows 07:30 to 20:00, while
        // the stored monday slot is 23:30 to 12:00, eight hours earlier.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+08:00"));
        // The snapshot is taken before any editor runs, so it holds the seeded values.
        before = about();
    }

    @After
    public void tearDown() throws Exception {
        TimeZone.setDefault(zone);
        // Category and cuisine are sent under *_id names but read back without the suffix, so the
        // "a<b" form maps each name to the other.
        put("outletprofile/editcategory", "category_id<category");
        put("outletprofile/editcuisinetype", "cuisine_type_id<cuisine_type");
        put("outletprofile/editpaymentoption", "payment_type");
        put("outletprofile/editemail", "email");
        put("outletprofile/editwebsite", "website");
        put("outletprofile/editdescription", "description");
        put("outletprofile/editpublic_transit", "public_transit");
        // All twelve order-setting fields go back in one request, copied from before.
        put("outletprofile/editordersettings", "is_dine_in", "is_take_away", "is_delivery", "is_reservation",
                "dine_in_advance_time", "dine_in_min_order_amount", "take_away_advance_time", "take_away_min_order_amount",
                "delivery_advance_time", "delivery_order_charge", "delivery_min_order_amount", "reservation_advance_time");
        // The working hours are sent together with the saved timezone.
        put("outletprofile/editworkinghour", "working_hour", "timezone");
        AppHost.reset();
    }

    private static JsonObject about() throws Exception {
        // Every read uses a fresh owner token for outlet "3" and returns only the data object.
        return api("outletabout/list", json("login_token", AppHost.token("owner@example.com", "owner123"), "outlet_id", "3"))
                .getAsJsonObject("data");
    }

    /** Puts the outlet's fields back as they were; "a<b" sends field b of before as a. */
    private void put(String endpoint, String... keys) throws Exception {
        JsonObject body = json("login_token", AppHost.token("owner@example.com", "owner123"), "outlet_id", "3");
        for (String key : keys) {
            // A key without "<" splits into one name, so names[0] and the last name are the same;
            // "category_id<category" sends before's category value as category_id.
            String[] names = key.split("<");
            body.add(names[0], before.get(names[names.length - 1]));
        }
        api(endpoint, body);
    }

    /** Saves the editor and hands its result to the About tab. */
    private static void save(DetailScreen detail, Activity editor, int saveId) throws InterruptedException {
        editor.findViewById(saveId).performClick();
        // The editor finishes only after its save completes; returnTo then delivers its result so
        // the About tab can refresh.
        AppHost.waitFor(editor::isFinishing);
        OwnerApp.returnTo(detail, editor);
    }

    private static void write(DetailScreen detail, int editId, String value) throws Exception {
        AddDataActivity editor = OwnerApp.click(detail, editId);
        ((CustomTextInputLayout) editor.findViewById(R.id.cit_add_data)).getEditText().setText(value);
        save(detail, editor, R.id.cbtn_save);
    }

    /** Opens the list editor, checks which titles it shows ticked, taps the others given and saves. */
    private static void choose(DetailScreen detail, int editId, String ticked, String... taps) throws Exception {
        AddDataActivity editor = OwnerApp.click(detail, editId);
        RecyclerView titles = editor.findViewById(R.id.rv_list);
        // Waiting for taps[0] to appear shows that the list has loaded; the method therefore needs
        // at least one tap, and an empty taps array throws.
        AppHost.waitFor(() -> OwnerApp.find(titles, R.id.ctv_title, taps[0]) >= 0);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < titles.getAdapter().getItemCount(); i++) {
            View row = OwnerApp.row(titles, i);
            if (((CheckBox) row.findViewById(R.id.checkbox)).isChecked()) {
                // The ticked titles are joined in list order, for example "Cafe" and "Bakery"
                // become "Cafe, Bakery", and this must equal ticked exactly.
                shown.append(shown.length() == 0 ? "" : ", ").append(text(row, R.id.ctv_title));
            }
        }
        assertEquals(ticked, shown.toString());
        for (String tap : taps) {
            // Clicking a row toggles it, so a tap on a ticked title unticks it.
            OwnerApp.row(titles, OwnerApp.find(titles, R.id.ctv_title, tap)).performClick();
        }
        save(detail, editor, R.id.cbtn_save);
    }

    @Test
    public void aPaymentOptionIsAddedByItsCheckbox() throws Exception {
        DetailScreen detail = beanAndCrumb();
        AddDataActivity editor = OwnerApp.click(detail, R.id.iv_edit_payment);
        RecyclerView titles = editor.findViewById(R.id.rv_list);
        AppHost.waitFor(() -> OwnerApp.find(titles, R.id.ctv_title, "Card") >= 0);
        // Here the checkbox itself is clicked, not the row, to check that the box alone also adds
        // the option.
        OwnerApp.row(titles, OwnerApp.find(titles, R.id.ctv_title, "Card")).findViewById(R.id.checkbox).performClick();
        save(detail, editor, R.id.cbtn_save);
        assertEquals("Cash, Online, Card", text(detail, R.id.ctvPaymentData));
        // The server stores payment options as a comma-separated id list; adding Card turns the
        // seeded "Cash, Online" into "1,2,4".
        assertEquals("1,2,4", about().get("payment_type").getAsString());
    }

    /** The owner's DetailScreen turned to Bean & Crumb, its About tab filled. */
    private static DetailScreen beanAndCrumb() throws Exception {
        DetailScreen detail = OwnerApp.click(OwnerApp.adminMenu("owner@example.com", "owner123"), R.id.ctv_outlet_manage);
        ((Spinner) detail.findViewById(R.id.spinner)).setSelection(2);
        // Spinner position 2 selects Bean & Crumb; its email appearing shows that the About tab
        // has filled.
        AppHost.waitFor(() -> text(detail, R.id.ctvEmailData).equals("hello@beancrumb.example.com"));
        return detail;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String text(Activity screen, int id) {
        // The decor view is searched, so the lookup covers the whole window, including the About
        // tab's views.
        return text(screen.getWindow().getDecorView(), id);
    }

    @Test
    public void theOwnersEditsAreSavedAndShownInTheAboutTab() throws Exception {
        // The suffix keeps the written values distinct from the seeded ones and from other runs.
        String run = OwnerApp.unique();
        DetailScreen detail = beanAndCrumb();

        write(detail, R.id.iv_edit_email, "team" + run + "@beancrumb.example.com");
        write(detail, R.id.iv_edit_website, "www.beancrumb" + run + ".example.com");
        write(detail, R.id.iv_edit_description, "Cakes " + run);
        write(detail, R.id.iv_edit_public_transit, "Outram Park MRT " + run);
        // Tapping Restaurant adds it to Cafe and Bakery, giving "Restaurant, Cafe, Bakery" on
        // screen and "1,2,3" stored.
        choose(detail, R.id.iv_edit_type, "Cafe, Bakery", "Restaurant");
        // Tapping the ticked Desserts unticks it, leaving "Coffee" shown and "4" stored.
        choose(detail, R.id.iv_edit_cuisines, "Coffee, Desserts", "Desserts");
        // Cash is unticked and Card ticked, giving "Online, Card" and "2,4".
        choose(detail, R.id.iv_edit_payment, "Cash, Online", "Cash", "Card");

        Activity orders = OwnerApp.click(detail, R.id.iv_edit_delivery);
        ((CustomTextInputLayout) orders.findViewById(R.id.ctil_delivery_charge)).getEditText().setText("3.50");
        save(detail, orders, R.id.cbtn_save);

        Activity hours = OwnerApp.click(detail, R.id.iv_edit_working_hours);
        hours.findViewById(R.id.cwvSunday).findViewById(R.id.iv_switch).performClick();
        // The hours editor saves with btnSave, not cbtn_save like the other editors.
        save(detail, hours, R.id.btnSave);

        // The address screen is opened only to check that it is filled with the seeded address; it
        // is not saved.
        Activity address = OwnerApp.click(detail, R.id.ctvAddressData);
        assertEquals("21 Tanjong Pagar Road", ((CustomTextInputLayout) address.findViewById(R.id.citHouseNumber)).getEditText().getText().toString());
        assertEquals("088444", ((CustomTextInputLayout) address.findViewById(R.id.citPincode)).getEditText().getText().toString());

        assertEquals("team" + run + "@beancrumb.example.com", text(detail, R.id.ctvEmailData));
        assertEquals("www.beancrumb" + run + ".example.com", text(detail, R.id.ctvWebsiteData));
        assertEquals("Cakes " + run, text(detail, R.id.ctvDescriptionData));
        assertEquals("Outram Park MRT " + run, text(detail, R.id.ctvPublicTransitData));
        assertEquals("Restaurant, Cafe, Bakery", text(detail, R.id.ctvTypeData));
        assertEquals("Coffee", text(detail, R.id.ctvCuisinesData));
        assertEquals("Online, Card", text(detail, R.id.ctvPaymentData));
        // The charge typed as "3.50" is shown with the "SGD " prefix but stored as "3.50".
        assertEquals("SGD 3.50", text(detail, R.id.ctvDeliveryChargeData));
        RecyclerView week = detail.findViewById(R.id.rvWorkingHours);
        assertEquals("07:30 to 20:00", text(OwnerApp.row(week, 0), R.id.ctvTime));
        // The last row shows Closed, which matches the empty sunday list checked below.
        assertEquals("Closed", text(OwnerApp.row(week, 6), R.id.ctvTime));

        JsonObject saved = about();
        assertEquals("team" + run + "@beancrumb.example.com", saved.get("email").getAsString());
        assertEquals("1,2,3", saved.get("category").getAsString());
        assertEquals("4", saved.get("cuisine_type").getAsString());
        assertEquals("2,4", saved.get("payment_type").getAsString());
        assertEquals("3.50", saved.get("delivery_order_charge").getAsString());
        // The monday slot is stored eight hours behind the 07:30 to 20:00 shown above, because
        // setUp moved the device zone to GMT+08:00.
        assertEquals("[{\"start_time\":\"23:30\",\"end_time\":\"12:00\"}]", saved.getAsJsonObject("working_hour").get("monday").toString());
        assertEquals("[]", saved.getAsJsonObject("working_hour").get("sunday").toString());
    }

    @Test
    public void aDayOpenedWithAddIsSwitchedOffByTheSwitch() throws Exception {
        DetailScreen detail = beanAndCrumb();
        Activity hours = OwnerApp.click(detail, R.id.iv_edit_working_hours);
        View sunday = hours.findViewById(R.id.cwvSunday);
        RecyclerView slots = sunday.findViewById(R.id.recyclerview);

        // The switch turns Sunday on, then Add puts in one time slot.
        sunday.findViewById(R.id.iv_switch).performClick();
        sunday.findViewById(R.id.ivAddTime).performClick();
        assertEquals(1, slots.getAdapter().getItemCount());
        // Switching the day off must clear its slots and leave the switch unselected.
        sunday.findViewById(R.id.iv_switch).performClick();
        assertEquals(0, slots.getAdapter().getItemCount());
        assertFalse(sunday.findViewById(R.id.iv_switch).isSelected());
    }

    /** A delivery charge of only spaces is refused: the order settings stay open and nothing is saved. */
    @Test
    public void aDeliveryChargeOfOnlySpacesIsNotSaved() throws Exception {
        DetailScreen detail = beanAndCrumb();

        Activity orders = OwnerApp.click(detail, R.id.iv_edit_delivery);
        ((CustomTextInputLayout) orders.findViewById(R.id.ctil_delivery_charge)).getEditText().setText("   ");
        orders.findViewById(R.id.cbtn_save).performClick();
        // There is no finish to wait for here, so a fixed idle gives the save click time to act
        // before the checks.
        AppHost.idle(100);
        assertFalse(orders.isFinishing());
        // The stored charge must still equal the snapshot from setUp, so nothing reached the
        // server.
        assertEquals(before.get("delivery_order_charge"), about().get("delivery_order_charge"));
    }
}

/*
 * Each test signs in as Shop.ALICE, opens outlet 1's menu for an order type through Shop, and
 * works the quantity stepper on its rows. Results are read from the views, the title bar badge and
 * the basket that BasketController reads back. Plus on an item without variations adds it straight
 * to the basket, while plus on one with variations starts MenuVariationScreen. The tests build
 * that screen from the started intent, step through its pages with Next, and hand its result back
 * to the menu by hand. The helpers lay out lists, tap stepper children and pick options on the
 * variation screen's current page.
 */
package com.melnevo.android.ordering;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.melnevo.android.AppHost;
import com.melnevo.android.R;
import com.melnevo.android.controllers.Basket.BasketController;
import com.melnevo.android.customviews.CustomAddItemButton;
import com.melnevo.android.database.Database;
import com.melnevo.android.models.BasketModel;
import com.melnevo.android.ui.activities.MenuVariationScreen;
import com.melnevo.android.ui.activities.OutletMenuScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The menu by category, the stepper into the basket, an item with variations. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    @Before
    public void signIn() throws Exception {
        Shop.signIn(Shop.ALICE, "alice123");
    }

    @After
    public void tearDown() throws Exception {
        AppHost.reset();
    }

    @Test
    public void browseByCategoryForTheOrderType() throws Exception {
        OutletMenuScreen menu = Shop.menu("1", R.id.cLDelivery);
        ViewPager pages = menu.findViewById(R.id.viewPager);
        assertEquals("Pizza", pages.getAdapter().getPageTitle(0));
        assertEquals("Drinks", pages.getAdapter().getPageTitle(1));
        View margherita = Shop.row(Shop.rows(menu), "Margherita");
        View pepperoni = Shop.row(Shop.rows(menu), "Pepperoni");
        assertEquals("SGD 12.00", Shop.text(margherita, R.id.ctv_price));
        // Pepperoni has variations, so its price is shown as a starting price.
        assertEquals("From SGD 14.50", Shop.text(pepperoni, R.id.ctv_price));
        // The mark in each title is compared by the pixel at its centre, one colour per item.
        assertEquals(0xFF2E7D32, mark(margherita));
        assertEquals(0xFFC62828, mark(pepperoni));
        // Page 1 is the Drinks category.
        pages.setCurrentItem(1);
        AppHost.idle(100);
        // Espresso is not sold for delivery
        assertEquals(1, Shop.rows(menu).getAdapter().getItemCount());
        // row throws when no row holds the text, so this checks that Lemonade is listed.
        Shop.row(Shop.rows(menu), "Lemonade");
    }

    @Test
    public void stepperFillsTheBasketAndTheTitleBarCount() throws Exception {
        OutletMenuScreen menu = Shop.menu("1", R.id.cLTakeAway);
        ((ViewPager) menu.findViewById(R.id.viewPager)).setCurrentItem(1);
        AppHost.idle(100);
        RecyclerView rows = Shop.rows(menu);
        TextView badge = menu.findViewById(R.id.ctv_notification_badge);
        plus(Shop.row(rows, "Lemonade"));
        plus(Shop.row(rows, "Lemonade"));
        // The badge counts units, not lines: two Lemonade give 2, Espresso makes 3, and two
        // minuses leave 1.
        assertEquals("2", badge.getText().toString());
        plus(Shop.row(rows, "Espresso"));
        assertEquals("3", badge.getText().toString());
        minus(Shop.row(rows, "Lemonade"));
        minus(Shop.row(rows, "Lemonade"));
        assertEquals("1", badge.getText().toString());
        List<BasketModel> basket = new BasketController(menu).getBasketItems();
        // Lemonade at zero leaves the basket, so only the Espresso line remains.
        assertEquals(1, basket.size());
        assertEquals("Espresso", basket.get(0).getParentTitle());
        assertEquals(1, basket.get(0).getQuentity());
    }

    @Test
    public void variationsWithinTheirLimitsAndAQuantity() throws Exception {
        OutletMenuScreen menu = Shop.menu("1", R.id.cLTakeAway);
        plus(Shop.row(Shop.rows(menu), "Pepperoni"));
        // Plus on an item with variations adds nothing yet. It starts the variation screen, and
        // the test takes that intent to build the screen directly.
        Intent asked = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MenuVariationScreen options = Robolectric.buildActivity(MenuVariationScreen.class, asked).setup().get();
        ViewPager pages = options.findViewById(R.id.viewPager);
        Shop.tap(options.findViewById(R.id.ivNext));
        // Next with nothing chosen in a group that needs one shows the limit in a toast and stays
        // on page 0.
        assertEquals("Select 1", Shop.toast());
        assertEquals(0, pages.getCurrentItem());
        choose(options, "Regular");
        // Choosing Large after Regular replaces it, since the heading below holds only Large,
        // while both toppings are kept.
        choose(options, "Large");
        Shop.tap(options.findViewById(R.id.ivNext));
        choose(options, "Olives");
        choose(options, "Mushrooms");
        Shop.tap(options.findViewById(R.id.ivNext));
        View quantity = options.findViewById(R.id.llQuantity);
        plus(quantity);
        // The stepper price covers the whole quantity: 2 × 21.00 = 42.00, with 21.00 the unit
        // price the basket stores.
        assertEquals("SGD 42.00", Shop.text(quantity, R.id.ctv_price));
        Shop.tap(options.findViewById(R.id.btnDone));
        assertEquals(Activity.RESULT_OK, shadowOf(options).getResultCode());
        List<BasketModel> basket = new BasketController(menu).getBasketItems();
        assertEquals(1, basket.size());
        assertEquals(2, basket.get(0).getQuentity());
        assertEquals(21.0, basket.get(0).getPrice(), 0.001);
        // Groups are joined with <br/>, each group's options with bare commas, and the chosen
        // options are wrapped in a grey font tag.
        assertEquals("Size: <font color='#767676'>Large</font><br/>Extra toppings: <font color='#767676'>Olives,Mushrooms</font>",
                basket.get(0).getVariationHeading());
        // The variation screen was built apart from the menu, so its result is delivered by hand
        // for the menu row to refresh its count.
        shadowOf(menu).receiveResult(asked, Activity.RESULT_OK, null);
        assertEquals(2, count(Shop.row(Shop.rows(menu), "Pepperoni")));
    }

    @Test
    public void noVariationChosenAddsTheItemOnce() throws Exception {
        OutletMenuScreen menu = Shop.menu("1", R.id.cLTakeAway);
        // an item whose options are all optional
        new Database(menu).open().getSQLiteDatabase().execSQL("UPDATE menu_data SET variation_min_selection = '0' WHERE parent_menu_id = '103'");
        plus(Shop.row(Shop.rows(menu), "Pepperoni"));
        Intent asked = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MenuVariationScreen options = Robolectric.buildActivity(MenuVariationScreen.class, asked).setup().get();
        // With every group optional, Next moves past both pages with nothing chosen.
        Shop.tap(options.findViewById(R.id.ivNext));
        Shop.tap(options.findViewById(R.id.ivNext));
        Shop.tap(options.findViewById(R.id.btnDone));
        shadowOf(menu).receiveResult(asked, Activity.RESULT_OK, null);
        assertEquals(1, count(Shop.row(Shop.rows(menu), "Pepperoni")));
        assertEquals(1, new Database(menu).open().getBasketQuentity());
    }

    @Test
    public void anItemInSeveralVariationGroupsOffersTheBasketAfterAnEarlierDiscard() throws Exception {
        // A take-away basket is filled first, so the delivery menu's first plus meets a basket of
        // another type.
        Shop.add("1", R.id.cLTakeAway, 1, "Lemonade");
        OutletMenuScreen menu = Shop.menu("1", R.id.cLDelivery);
        // the take-away basket is discarded for a delivery one
        plus(Shop.row(Shop.rows(menu), "Margherita"));
        // The right-hand button accepts the discard, and Margherita then goes into the new basket.
        Shop.tap(ShadowDialog.getLatestDialog().findViewById(R.id.ctvAlertRight));
        for (String size : new String[]{"Regular", "Large"}) {
            plus(Shop.row(Shop.rows(menu), "Pepperoni"));
            Intent asked = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            MenuVariationScreen options = Robolectric.buildActivity(MenuVariationScreen.class, asked).setup().get();
            // Different sizes make two separate Pepperoni lines, which with Margherita gives
            // three.
            choose(options, size);
            Shop.tap(options.findViewById(R.id.ivNext));
            Shop.tap(options.findViewById(R.id.ivNext));
            Shop.tap(options.findViewById(R.id.btnDone));
            shadowOf(menu).receiveResult(asked, Activity.RESULT_OK, null);
        }
        assertEquals(3, new BasketController(menu).getBasketItems().size());
        // Minus on a row that stands for several basket lines cannot pick one, so a dialog offers
        // the basket instead of removing anything.
        minus(Shop.row(Shop.rows(menu), "Pepperoni"));
        assertEquals(menu.getString(R.string.alertViewbasket),
                Shop.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.ctvAlertRight));
        Shop.tap(ShadowDialog.getLatestDialog().findViewById(R.id.ctvAlertRight));
        assertEquals(3, new BasketController(menu).getBasketItems().size());
    }

    private static int mark(View row) {
        Spanned title = (Spanned) ((TextView) row.findViewById(R.id.ctv_title)).getText();
        ImageSpan span = title.getSpans(0, title.length(), ImageSpan.class)[0];
        Bitmap mark = ((BitmapDrawable) span.getDrawable()).getBitmap();
        // Reads the first ImageSpan in the title and returns the pixel at its bitmap's centre.
        return mark.getPixel(mark.getWidth() / 2, mark.getHeight() / 2);
    }

    static void plus(View row) {
        // Child 2 of the stepper is plus and child 0 is minus.
        Shop.tap(((ViewGroup) row.findViewById(R.id.cbtn_add_item)).getChildAt(2));
    }

    static void minus(View row) {
        Shop.tap(((ViewGroup) row.findViewById(R.id.cbtn_add_item)).getChildAt(0));
    }

    private static int count(View row) {
        // The quantity the row's stepper shows.
        return ((CustomAddItemButton) row.findViewById(R.id.cbtn_add_item)).getItemSize();
    }

    /** Taps the option with the title on the variation screen's current page. */
    private static void choose(MenuVariationScreen screen, String title) {
        int page = ((ViewPager) screen.findViewById(R.id.viewPager)).getCurrentItem();
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            // Fragments of other pages may also be attached, so only the one whose arg_position
            // matches the current page is searched.
            if (f.getArguments().getInt("arg_position") == page) {
                Shop.tap(Shop.row((RecyclerView) f.getView().findViewById(R.id.rvFoodMenuVariationTruck), title));
            }
        }
    }
}

/*
 * Signs in as Shop.ALICE before each test and resets the host after it, then builds take-away
 * baskets at outlet 1 through Shop and checks the totals the server prices. The first test shows
 * Next refusing a total under the minimum. It then changes quantities with the line steppers until
 * the total reaches the minimum and Checkout starts with the total among its extras. The second
 * reopens the same basket with no active network and checks that Next starts nothing while the
 * prices cannot arrive.
 */
package com.melnevo.android.ordering;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melnevo.android.AppHost;
import com.melnevo.android.R;
import com.melnevo.android.ui.activities.BasketScreen;
import com.melnevo.android.ui.activities.CheckOutBasketScreen;
import com.melnevo.android.utils.IntentKeys;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The basket priced by the server, its quantities, and the outlet's minimum order. */
@RunWith(RobolectricTestRunner.class)
public class BasketTest {

    @Before
    public void signIn() throws Exception {
        Shop.signIn(Shop.ALICE, "alice123");
    }

    @After
    public void tearDown() throws Exception {
        AppHost.reset();
    }

    @Test
    public void pricesQuantitiesAndTheMinimumOrder() throws Exception {
        // take-away at Luigi's needs SGD 10
        BasketScreen basket = Shop.basket("1", R.id.cLTakeAway, 1, "Lemonade", "Lemonade", "Espresso");
        RecyclerView lines = basket.findViewById(R.id.rvBasket);
        RecyclerView payment = basket.findViewById(R.id.rvBasketPayment);
        // Two Lemonade at 3.50 and one Espresso at 2.80 come to 9.80, short of the minimum.
        assertEquals("SGD 9.80", Shop.text(Shop.row(payment, R.id.tvKey, "Total"), R.id.tvValue));
        Shop.tap(basket.findViewById(R.id.ivNext));
        assertEquals("The minimum order amount is SGD 10", Shop.toast());
        // Nothing is started because the total is under the minimum.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        AppHost.idle(1100);

        // Minus on the only Espresso drops its line rather than leaving it at zero.
        step(Shop.row(lines, "Espresso"), 0);
        assertEquals(1, lines.getAdapter().getItemCount());
        step(Shop.row(lines, "Lemonade"), 2);
        // Three Lemonade at 3.50 make 10.50. The total is repriced asynchronously, so the test
        // waits for it instead of reading it at once.
        AppHost.waitFor(() -> Shop.text(Shop.row(payment, R.id.tvKey, "Total"), R.id.tvValue).equals("SGD 10.50"));
        assertEquals("SGD 10.50", Shop.text(Shop.row(lines, "Lemonade"), R.id.ctv_price));
        Shop.tap(basket.findViewById(R.id.ivNext));
        Intent checkout = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CheckOutBasketScreen.class.getName(), checkout.getComponent().getClassName());
        // The total travels as plain digits, without the currency prefix shown on screen.
        assertEquals("10.50", checkout.getStringExtra(IntentKeys.sFinalTotal));
        assertEquals("2", checkout.getStringExtra(IntentKeys.sMenuFor));
    }

    @Test
    public void nextWaitsForThePrices() throws Exception {
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        BasketScreen basket = Shop.basket("1", R.id.cLTakeAway, 1, "Lemonade");
        // The network goes away only after the first basket is priced, so only the copy launched
        // next cannot fetch prices.
        shadowOf(network).setActiveNetworkInfo(null);
        BasketScreen offline = AppHost.launch(BasketScreen.class, new Intent(basket.getIntent()));
        Shop.tap(offline.findViewById(R.id.ivNext));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Taps plus (2) or minus (0) on the basket line. */
    private static void step(View line, int button) {
        Shop.tap(((ViewGroup) line.findViewById(R.id.cbtn_add_item)).getChildAt(button));
    }
}

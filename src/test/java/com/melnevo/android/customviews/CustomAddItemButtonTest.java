/*
 * Taps CustomAddItemButton's minus, count and plus views (its first three children) and records
 * each listener callback as text. The position is set to 4 to show that it is passed through to
 * every callback.
 */
package com.melnevo.android.customviews;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CustomAddItemButtonTest {

    private final List<String> calls = new ArrayList<>();
    private CustomAddItemButton button;
    private View minus;
    private View count;
    private View plus;

    @Before
    public void setUp() {
        button = new CustomAddItemButton(RuntimeEnvironment.getApplication());
        minus = button.getChildAt(0);
        count = button.getChildAt(1);
        plus = button.getChildAt(2);
        button.setPosition(4);
        button.setOnItemSizeChangeListener(new CustomAddItemButton.OnItemSizeChangeListener() {
            @Override
            public void onItemAdd(int itemSize, int position) {
                calls.add("add " + itemSize + " @" + position);
            }

            @Override
            public void onItemRemove(int itemSize, int position) {
                calls.add("remove " + itemSize + " @" + position);
            }

            @Override
            public void onItemDelete(int position) {
                calls.add("delete @" + position);
            }

            @Override
            public void maxItemLimit(int itemSize) {
                calls.add("max " + itemSize);
            }

            @Override
            public void minItemLimit(int itemSize) {
                calls.add("min " + itemSize);
            }
        });
    }

    @Test
    public void tapsStepTheCountAndReachingZeroDeletes() {
        // At a count of 0 the minus control is hidden.
        assertEquals(View.GONE, minus.getVisibility());
        plus.performClick();
        plus.performClick();
        assertEquals(View.VISIBLE, minus.getVisibility());
        assertEquals("2", ((CustomTextView) count).getText().toString());
        minus.performClick();
        // From 2, the first tap reports remove 1; the second reaches 0 and reports delete instead
        // of remove 0.
        minus.performClick();

        assertEquals(List.of("add 1 @4", "add 2 @4", "remove 1 @4", "delete @4"), calls);
        assertEquals(0, button.getItemSize());
        assertEquals(View.GONE, minus.getVisibility());
        // Back at 0, the button hides minus and count again.
        assertEquals(View.GONE, count.getVisibility());
    }

    @Test
    public void countStaysBetweenTheMinimumAndTheMaximum() {
        button.setItemMinLimit(1);
        // Raising the minimum lifts a count of 0 up to 1 without an add callback.
        assertEquals(1, button.getItemSize());
        minus.performClick();
        // A tap at the minimum keeps the count and reports min 1.
        assertEquals(1, button.getItemSize());

        // Setting the count directly fires no callback; only taps do, as the calls list checked
        // below shows.
        button.setItemSize(99);
        plus.performClick();
        // With no maximum set here, 99 already is the limit, so the tap is refused and reports max
        // 99.
        assertEquals(99, button.getItemSize());

        assertEquals(List.of("min 1", "max 99"), calls);
    }
}

/*
 * Checks CustomTextView's amount text: currency code, a space, grouped digits and two decimals,
 * from a string or a number.
 */
package com.melnevo.android.customviews;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CustomTextViewTest {

    @Test
    public void amountShowsTwoDecimalsWithGroupingAfterTheCurrency() {
        CustomTextView textView = new CustomTextView(RuntimeEnvironment.getApplication());

        textView.setNumberFormatText("1234.5", "USD");
        assertEquals("USD 1,234.50", textView.getText().toString());

        // Without a currency the app's default one is shown.
        textView.setNumberFormatText(0.456, null);
        // 0.456 is rounded to two decimals, which gives 0.46, while 1234.5 above is padded to
        // 1,234.50.
        assertEquals("SGD 0.46", textView.getText().toString());
    }
}

/*
 * Pins the input rules of Validate with sample strings: e-mail, phone length, website, a country
 * code read from an EditText, blank text, exact match and digits only.
 */
package com.melnevo.android.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ValidateTest {

    @Test
    public void isInvalidEmailAnswersTrueForABadAddress() {
        assertTrue(Validate.isInvalidEmail("user@"));
        assertTrue(Validate.isInvalidEmail(""));
        assertTrue(Validate.isInvalidEmail(null));
        // Spaces around an otherwise valid address do not make it invalid.
        assertFalse(Validate.isInvalidEmail(" user@example.com "));
    }

    @Test
    public void isPhoneNumberTooShortAnswersTrueForATooShortNumber() {
        // Three digits, even padded with spaces, count as too short, while four digits pass.
        assertTrue(Validate.isPhoneNumberTooShort(" 123 "));
        assertFalse(Validate.isPhoneNumberTooShort("1234"));
    }

    @Test
    public void isValidWebsiteAnswersTrueForAGoodAddress() {
        // An upper-case host with a path is still accepted as a website.
        assertTrue(Validate.isValidWebsite("https://Example.com/menu"));
        assertFalse(Validate.isValidWebsite("not a site"));
    }

    @Test
    public void isValidCountryCodeAcceptsAKnownCodeWithOrWithoutPlus() {
        EditText editText = new EditText(RuntimeEnvironment.getApplication());
        editText.setText("+65");
        // The context is passed as null. With or without "+", a known code passes, while "+999" is
        // rejected.
        assertTrue(Validate.isValidCountryCode(null, editText));
        editText.setText("91");
        assertTrue(Validate.isValidCountryCode(null, editText));
        editText.setText("+999");
        assertFalse(Validate.isValidCountryCode(null, editText));
    }

    @Test
    public void textChecks() {
        assertTrue(Validate.isEmpty("   "));
        assertFalse(Validate.isEmpty(" a "));
        assertTrue(Validate.isMatch("secret1", "secret1"));
        // The match is case-sensitive.
        assertFalse(Validate.isMatch("secret1", "Secret1"));
        assertTrue(Validate.isDigit("0123"));
        assertFalse(Validate.isDigit("12a"));
        // The empty string does not count as digits.
        assertFalse(Validate.isDigit(""));
        EditText editText = new EditText(RuntimeEnvironment.getApplication());
        editText.setText("  ");
        // An EditText holding only spaces counts as empty, as isEmpty does for a plain string.
        assertTrue(Validate.isEditTextEmpty(editText));
    }
}

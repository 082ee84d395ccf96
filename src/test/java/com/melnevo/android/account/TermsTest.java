/*
 * Opens the terms and the privacy policy from the two links in the sign-up text, and about us from
 * the home screen's page 4. Each time it waits until the page's web view has loaded HTML that
 * contains a phrase the server keeps for that page.
 */
package com.melnevo.android.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.melnevo.android.AppHost;
import com.melnevo.android.R;
import com.melnevo.android.ui.activities.HomeScreen;
import com.melnevo.android.ui.activities.LoginSignupScreen;
import com.melnevo.android.ui.activities.PrivacyTnCActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The terms, the privacy policy and about us, as the server keeps them. */
@RunWith(RobolectricTestRunner.class)
public class TermsTest {

    @After
    public void tearDown() throws Exception {
        AppHost.reset();
    }

    /**
     * Starts the page screen the app asked for last, then polls until the HTML last given to the
     * web view contains the text.
     */
    private static void shows(String text) throws Exception {
        Activity page = Steps.next(PrivacyTnCActivity.class);
        WebView web = page.findViewById(R.id.webview);
        AppHost.waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null
                && shadowOf(web).getLastLoadDataWithBaseURL().data.contains(text));
    }

    @Test
    public void termsFromSignUpAndAboutUsFromMore() throws Exception {
        LoginSignupScreen login = AppHost.launch(LoginSignupScreen.class, new Intent());
        TextView terms = LoginTest.form(login, 1).findViewById(R.id.tvTermAndCondtiton);
        // Index 0 is the terms link and index 1 is the privacy link in the span order of the
        // sign-up text.
        ClickableSpan[] links = ((Spanned) terms.getText()).getSpans(0, terms.length(), ClickableSpan.class);
        links[0].onClick(terms);
        shows("By using the app you agree to order only what you intend to pay for");
        links[1].onClick(terms);
        shows("We do not sell your data.");

        HomeScreen home = AppHost.launch(HomeScreen.class, new Intent());
        ((ViewPager) home.findViewById(R.id.viewpager_)).setCurrentItem(4, false);
        // Lets the main looper run the work posted by the switch to page 4, so the about-us view
        // can be clicked.
        AppHost.idle(0);
        home.findViewById(R.id.tvAbout).performClick();
        shows("find restaurants and cafes near you");
    }
}

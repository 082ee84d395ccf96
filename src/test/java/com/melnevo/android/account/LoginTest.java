/*
 * Drives the login screen's forms as a user would: text typed with Steps.type, buttons clicked,
 * then the toast text, the next started screen and the values saved in AppSharedPreferences are
 * checked. The first test goes from an empty form to a wrong password to a good phone login, with
 * a last known GPS fix in place, and then to an owner logging in by email. The second test sets
 * the signin.facebook.account and signin.google.account properties, each as id, name and email
 * joined by "|", before launching the screen, then taps the social icons.
 */
package com.melnevo.android.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.melnevo.android.AppHost;
import com.melnevo.android.R;
import com.melnevo.android.controllers.UserAddressController;
import com.melnevo.android.customviews.CustomTextInputLayout;
import com.melnevo.android.models.Outlet;
import com.melnevo.android.ui.activities.HomeScreen;
import com.melnevo.android.ui.activities.LoginSignupScreen;
import com.melnevo.android.utils.AppSharedPreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Logging in with a password, and with Facebook or Google. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {


    @After
    public void tearDown() throws Exception {
        // System properties outlive the test in this JVM, so they are cleared here, before the
        // shared reset.
        System.clearProperty("signin.facebook.account");
        System.clearProperty("signin.google.account");
        AppHost.reset();
    }

    /** A page of the login screen: 0 the login form, 1 the sign-up form. */
    static View form(LoginSignupScreen screen, int page) {
        // Runs the main-thread tasks due now before the pager's page fragment and its view are
        // read.
        AppHost.idle(0);
        ViewPager pager = screen.findViewById(R.id.viewPager);
        return ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(page).getView();
    }

    @Test
    public void logInWithPhoneOrEmail() throws Exception {
        // The permission and a last known GPS fix at 1.3, 103.85 are set before launch; after
        // login the saved lng must read "103.85".
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(1.3);
        here.setLongitude(103.85);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        LoginSignupScreen screen = AppHost.launch(LoginSignupScreen.class, new Intent());
        View form = form(screen, 0);
        form.findViewById(R.id.btnLogin).performClick();
        // Clicking with every field empty gives the empty-email message first.
        assertEquals(screen.getString(R.string.error_msg_empty_email), Steps.toast());
        // Moves the main thread a second on, when the toast flags reset, so later toasts can show.
        AppHost.idle(1000);

        Steps.type(form, R.id.citPhoneNo, "81234567");
        Steps.type(form, R.id.citCountryCode, "+65");
        Steps.type(form, R.id.citPassword, "wrong1");
        form.findViewById(R.id.btnLogin).performClick();
        // This message comes from the server's reply, so the test waits for it rather than reading
        // the toast at once.
        AppHost.waitFor(() -> "Invalid email, phone number or password.".equals(Steps.toast()));

        // the password deleted a key at a time, to nothing, leaves the form usable
        EditText password = ((CustomTextInputLayout) form.findViewById(R.id.citPassword)).getEditText();
        while (password.length() > 0) {
            password.getText().delete(password.length() - 1, password.length());
        }
        // The form must still accept a new password and log in after its field was emptied.
        Steps.type(form, R.id.citPassword, "alice123");
        form.findViewById(R.id.btnLogin).performClick();
        Steps.started(HomeScreen.class);
        AppSharedPreferences prefs = new AppSharedPreferences(screen);
        // The saved user id and name are those of the account behind phone 81234567.
        assertEquals("1", prefs.getString("user_id"));
        assertEquals("Alice Tan", prefs.getString("full_name"));
        assertEquals("103.85", prefs.getString("lng"));
        // The user's addresses are stored after the login reply, so the test waits until exactly
        // one is there.
        AppHost.waitFor(() -> new UserAddressController(screen).getUserAddress().size() == 1);

        form = form(AppHost.launch(LoginSignupScreen.class, new Intent()), 0);
        // An email address typed into the phone field logs in as well.
        Steps.type(form, R.id.citPhoneNo, "owner@example.com");
        Steps.type(form, R.id.citPassword, "owner123");
        form.findViewById(R.id.btnLogin).performClick();
        Steps.started(HomeScreen.class);
        // The owner's outlets are saved serialized under owner_outlets; this account has 3.
        List<?> outlets = (List<?>) Outlet.deserialize(prefs.getString("owner_outlets"));
        assertEquals(3, outlets.size());
    }

    @Test
    public void logInWithFacebookOrGoogle() throws Exception {
        // The first value from Steps.freshContact goes into both social accounts' ids and emails.
        String n = Steps.freshContact()[0];
        System.setProperty("signin.facebook.account", "fb" + n + "|Fay Book|fay" + n + "@example.com");
        System.setProperty("signin.google.account", "g" + n + "|Gus Gle|gus" + n + "@example.com");
        LoginSignupScreen screen = AppHost.launch(LoginSignupScreen.class, new Intent());
        AppSharedPreferences prefs = new AppSharedPreferences(screen);

        form(screen, 0).findViewById(R.id.ivFB).performClick();
        Steps.started(HomeScreen.class);
        assertEquals("fay" + n + "@example.com", prefs.getString("email"));
        assertEquals("2", prefs.getString("login_type"));
        String facebookUser = prefs.getString("user_id");
        // The user id the app saved must be the one the server returns for that Facebook id.
        assertEquals(facebookUser, Steps.post("user/sociallogin", AppHost.json("facebook_id", "fb" + n))
                .getAsJsonObject("data").get("user_id").getAsString());

        // The Google icon is tapped on page 1, the sign-up form, which must log in too.
        form(screen, 1).findViewById(R.id.ivGoogle).performClick();
        // No new screen is awaited here, so the test waits for login_type to change from "2".
        AppHost.waitFor(() -> "5".equals(prefs.getString("login_type")));
        assertEquals("Gus Gle", prefs.getString("full_name"));
    }
}

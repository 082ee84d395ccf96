package com.melnevo.android.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.melnevo.android.AppHost;
import com.melnevo.android.R;
import com.melnevo.android.customviews.CustomTextInputLayout;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicInteger;

/** Steps the account tests share: typing, toasts, the server's own answers and fresh accounts. */
final class Steps {

    private static final AtomicInteger NEXT = new AtomicInteger((int) (System.nanoTime() % 100000));

    private Steps() {
    }

    /** Replaces the field's text by the first key, then types the rest a key at a time, as its filters and watchers see typing. */
    static void type(View form, int id, String text) {
        EditText field = ((CustomTextInputLayout) form.findViewById(id)).getEditText();
        field.setText(text.substring(0, 1));
        for (char key : text.substring(1).toCharArray()) {
            field.append(String.valueOf(key));
        }
    }

    /** The text of the latest toast (the app's red and green toasts carry it in their own layout). */
    static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        TextView text = toast.getView() == null ? null : toast.getView().findViewById(R.id.toast_txtvw);
        return text != null ? text.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** Starts the screen the app asked for last (forgetting earlier requests); fails when it is another. */
    static Activity next(Class<? extends Activity> expected) {
        Intent last = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // older requests
        }
        if (last == null || !expected.getName().equals(last.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + ", the app asked for " + last);
        }
        return Robolectric.buildActivity(expected, last).setup().get();
    }

    /** Waits for the app to ask for a screen and returns that request. */
    static Intent started(Class<? extends Activity> expected) throws InterruptedException {
        Intent[] found = new Intent[1];
        AppHost.waitFor(() -> {
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            while (intent != null) {
                if (intent.getComponent() != null && expected.getName().equals(intent.getComponent().getClassName())) {
                    found[0] = intent;
                }
                intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Posts to the backend as any client would and gives its "result": status, message, data. */
    static JsonObject post(String endpoint, JsonObject body) throws Exception {
        return AppHost.post(endpoint, body);
    }

    /** A phone number (country code 65) and e-mail nobody has yet. */
    static String[] freshContact() {
        int n = NEXT.incrementAndGet() % 1000000;
        return new String[]{String.valueOf(96000000 + n), "user" + n + "x" + System.nanoTime() % 1000 + "@example.com"};
    }

    /** Signs up a customer through the server alone: {phone, email, password}. */
    static String[] newUser() throws Exception {
        String[] contact = freshContact();
        AppHost.signUp(contact[0], contact[1], "Test User", "secret1");
        return new String[]{contact[0], contact[1], "secret1"};
    }

    static boolean canLogIn(String emailOrPhone, String password) throws Exception {
        JsonObject login = post("user/login", AppHost.json("country_code", "65", "email_phone", emailOrPhone, "password", password));
        return "success".equals(login.get("status").getAsString());
    }
}

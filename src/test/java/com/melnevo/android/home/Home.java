package com.melnevo.android.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.melnevo.android.AppHost;
import com.melnevo.android.ui.activities.HomeScreen;
import com.melnevo.android.ui.activities.SplashScreen;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import stubserver.StubServer;

/** Shared steps of the HomeScreen job tests: the start, the server's HTTP API, list rows. */
final class Home {

    private Home() {
    }

    /** The server's data, on which it synchronizes each answer: holding it holds every answer back. */
    static Object serverData() throws ReflectiveOperationException {
        Field store = StubServer.class.getDeclaredField("store");
        store.setAccessible(true);
        return store.get(AppHost.server());
    }

    /** The app's start (SplashScreen), a sign-in through the app's controller, then HomeScreen. */
    static ActivityController<HomeScreen> signedIn(String emailOrPhone, String password) throws Exception {
        Activity splash = AppHost.launch(SplashScreen.class, new Intent(Intent.ACTION_MAIN));
        AppHost.signIn(splash, emailOrPhone, password);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(HomeScreen.class, next).setup();
    }

    /** A new customer signed up on the server: the sign-up answer (email, login_token, ...) and password. */
    static JsonObject newCustomer() throws Exception {
        String phone = String.valueOf(90000000 + (int) (Math.random() * 9999999));
        String email = "c" + UUID.randomUUID().toString().substring(0, 8) + "@example.com";
        JsonObject sms = new JsonObject();
        sms.addProperty("country_code", "65");
        sms.addProperty("phone_number", phone);
        sms.addProperty("email", email);
        sms.addProperty("used_for", "1");
        String code = post("sms/create", sms).getAsJsonObject("data").get("verification_code").getAsString();
        JsonObject user = new JsonObject();
        user.addProperty("country_code", "65");
        user.addProperty("phone_number", phone);
        user.addProperty("email", email);
        user.addProperty("full_name", "New Customer");
        user.addProperty("password", "secret1");
        user.addProperty("verification_code", code);
        JsonObject data = post("user/create", user).getAsJsonObject("data");
        data.addProperty("password", "secret1");
        return data;
    }

    /** POSTs the body to the server's API and gives the reply's "result". */
    static JsonObject post(String endpoint, JsonObject body) throws Exception {
        return AppHost.post(endpoint, body);
    }

    /** The list's rows after a layout pass, in adapter order. */
    static List<View> rows(RecyclerView list) {
        AppHost.idle(0);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            rows.add(holder == null ? null : holder.itemView);
        }
        return rows;
    }

    /** The texts of the rows' views with the id, once the list has left its 20 loading rows. */
    static List<String> texts(RecyclerView list, int id) throws InterruptedException {
        AppHost.waitFor(() -> list.getAdapter().getItemCount() < 20);
        List<String> texts = new ArrayList<>();
        for (View row : rows(list)) {
            texts.add(text(row, id));
        }
        return texts;
    }

    /** The text of the row's view with the id. */
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The screen's fragment of the class (Home's pages are its fragments). */
    static <T extends Fragment> T fragment(FragmentActivity screen, Class<T> type) {
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

}

package com.melnevo.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;

import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melnevo.android.api.RestClient;
import com.melnevo.android.controllers.LoginAndSignupController;
import com.melnevo.android.customdialogs.FilterDialog;
import com.melnevo.android.database.Database;
import com.melnevo.android.utils.AppSharedPreferences;
import com.melnevo.android.utils.CustomToastMessage;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import retrofit2.Retrofit;
import stubserver.StubServer;

/**
 * The host's part, for the start and the tests: the backend stand-in on this machine with the app
 * pointed at it, and screens started the way Android starts them.
 */
public final class AppHost {
    private static StubServer server;

    private AppHost() {
    }

    /** Starts the backend once and points the app's settings at it. */
    public static synchronized StubServer server() {
        if (server == null) {
            androidPlatformForRetrofit();
            server = StubServer.start(0);
            System.setProperty("api.base.url", server.baseUrl());
            System.setProperty("admin.base.url", server.adminBaseUrl());
        }
        return server;
    }

    /**
     * Retrofit delivers replies on Android's main thread only when it sees Android's VM, which the
     * host doesn't name: it is shown that name while it picks its platform, and only then.
     */
    private static void androidPlatformForRetrofit() {
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            new Retrofit.Builder();
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    public static <T extends Activity> T launch(Class<T> screen, Intent intent) {
        server();
        return Robolectric.buildActivity(screen, delivered(intent)).setup().get();
    }

    /** Starts the screen the app asked for last, or gives null when it asked for none. */
    public static Activity follow() throws ClassNotFoundException {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null || next.getComponent() == null) {
            return null;
        }
        Class<? extends Activity> screen =
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(screen, delivered(next)).setup().get();
    }

    /** The intent as Android hands it to the started screen: through a Parcel, its extras copies. */
    private static Intent delivered(Intent intent) {
        Parcel parcel = Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return Intent.CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    /** Posts JSON to the backend as any client would and gives its "result": status, message, data. */
    public static JsonObject post(String endpoint, JsonObject body) throws IOException {
        HttpURLConnection http = (HttpURLConnection) new URL(server().baseUrl() + endpoint).openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = http.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = http.getResponseCode() < 400 ? http.getInputStream() : http.getErrorStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8))
                    .getAsJsonObject().getAsJsonObject("result");
        }
    }

    /** A JsonObject from key, value pairs; JSON elements go in as they are, other values as strings. */
    public static JsonObject json(Object... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            Object value = keyValues[i + 1];
            if (value instanceof JsonElement) {
                o.add((String) keyValues[i], (JsonElement) value);
            } else {
                o.addProperty((String) keyValues[i], String.valueOf(value));
            }
        }
        return o;
    }

    /** The account's login_token from the server (country code 65). */
    public static String token(String emailOrPhone, String password) throws IOException {
        return post("user/login", json("country_code", "65", "email_phone", emailOrPhone, "password", password))
                .getAsJsonObject("data").get("login_token").getAsString();
    }

    /** Signs a customer up through the server (country code 65) and gives the account's data (user_id, login_token...). */
    public static JsonObject signUp(String phone, String email, String name, String password) throws IOException {
        String code = post("sms/create", json("country_code", "65", "phone_number", phone, "email", email, "used_for", "1"))
                .getAsJsonObject("data").get("verification_code").getAsString();
        JsonObject created = post("user/create", json("country_code", "65", "phone_number", phone, "email", email,
                "password", password, "full_name", name, "verification_code", code));
        if (!"success".equals(created.get("status").getAsString())) {
            throw new AssertionError(created.toString());
        }
        return created.getAsJsonObject("data");
    }

    /** Logs the user in through the app's own controller, which saves the user as the login screen does. */
    public static void signIn(Activity from, String emailOrPhone, String password) throws Exception {
        server();
        JsonObject request = new JsonObject();
        request.addProperty("country_code", "65");
        request.addProperty("email_phone", emailOrPhone);
        request.addProperty("password", password);
        request.addProperty("login_with", "1");
        new LoginAndSignupController(from).apiCallLogin(request);
        waitFor(() -> !new AppSharedPreferences(from).getString("user_id").isEmpty());
    }

    /**
     * Clears what outlives one test in this JVM though the host starts each test anew, as a new
     * process would: the shared database handle, FileProvider's cache of the storage folders,
     * LocalBroadcastManager's instance with the receivers of screens never destroyed, the editor
     * AppSharedPreferences keeps (bound to the old test's preferences), the toasts' flags, whose
     * resetting runs a second later on a main thread that ends with the test, and the filter sheet's
     * options and choices.
     */
    public static void reset() throws Exception {
        // The server's replies still on their way reach this test's screens first: a late one would
        // reach the next test's, with this test's database closed.
        for (int round = 0; round < 3; round++) {
            waitFor(() -> RestClient.dispatcher == null || RestClient.dispatcher.runningCallsCount() == 0);
            idle(1500);
        }
        if (Database.mdb != null) {
            Database.mdb.close();
        }
        Database.mdb = null;
        Database.mdbhelper = null;
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
        broadcasts.setAccessible(true);
        broadcasts.set(null, null);
        Field editor = AppSharedPreferences.class.getDeclaredField("editor");
        editor.setAccessible(true);
        editor.set(null, null);
        for (String flag : new String[]{"showRedMessage", "showGreenMessage", "exitToast"}) {
            Field shown = CustomToastMessage.class.getDeclaredField(flag);
            shown.setAccessible(true);
            shown.set(null, true);
        }
        FilterDialog.filterArray.clear();
    }

    /** Lets the app's main thread run the given time forward. */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main thread until the condition holds, while the server answers on its own threads. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("the app did not get there within 30 s");
    }
}

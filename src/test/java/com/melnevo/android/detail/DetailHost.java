package com.melnevo.android.detail;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.melnevo.android.AppHost;
import com.melnevo.android.R;
import com.melnevo.android.cropImages.CropImage;
import com.melnevo.android.ui.activities.AddPhotosScreen;
import com.melnevo.android.ui.activities.AdminManagementActivity;
import com.melnevo.android.ui.activities.DetailScreen;
import com.melnevo.android.ui.activities.HomeScreen;
import com.melnevo.android.ui.activities.SplashScreen;
import com.melnevo.android.ui.activities.TakePhotoScreen;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

/** The path to an outlet's DetailScreen from the app's start, and the server's HTTP API for checks. */
final class DetailHost {
    private static final AtomicInteger users = new AtomicInteger();

    private DetailHost() {
    }

    /** POSTs to the server and gives its "result" object (status, message, data). */
    static JsonObject api(String endpoint, Object... keysAndValues) throws IOException {
        return AppHost.post(endpoint, AppHost.json(keysAndValues));
    }

    /** Signs a new customer up through the server (country code 65) and gives their login data. */
    static JsonObject newUser() throws IOException {
        int n = users.incrementAndGet();
        String phone = String.valueOf(90000000 + (int) (System.nanoTime() % 1000000) * 10 + n % 10);
        String email = "detail" + phone + "@example.com";
        return AppHost.signUp(phone, email, "Diner " + n, "secret1");
    }

    /** Starts the app and signs the user in through its login controller; gives the HomeScreen asked for. */
    static Intent signIn(String email, String password) throws Exception {
        // Picasso's provider comes from its library manifest, which the host's manifest lacks.
        Activity splash = AppHost.launch(SplashScreen.class, new Intent(Intent.ACTION_MAIN));
        AppHost.signIn(splash, email, password);
        Intent next;
        do {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertNotNull("HomeScreen was not asked for", next);
        } while (!HomeScreen.class.getName().equals(next.getComponent().getClassName()));
        return next;
    }

    /** Starts the app and lets its first screen pass, as a guest who skips it; gives HomeScreen's intent. */
    private static Intent guest() {
        Activity splash = AppHost.launch(SplashScreen.class, new Intent(Intent.ACTION_MAIN));
        AppHost.idle(2100);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the intro the splash asks for is skipped
        }
        return new Intent(splash, HomeScreen.class);
    }

    /** Signs the user in (none for a guest: null), opens HomeScreen and taps the named outlet in its list. */
    static DetailScreen openOutlet(String outletName, String email) throws Exception {
        Intent home = email != null ? signIn(email, email.startsWith("alice") ? "alice123" : "secret1") : guest();
        RecyclerView outlets = Robolectric.buildActivity(HomeScreen.class, home).setup().get().findViewById(R.id.rvVertical);
        AppHost.waitFor(() -> tapOutlet(outlets, outletName));
        return detailWithAbout();
    }

    /** Signs the owner in and opens their outlets from the admin screen the More tab leads to. */
    static DetailScreen openOwnOutlets(String email, String password) throws Exception {
        signIn(email, password);
        AppHost.launch(AdminManagementActivity.class, new Intent()).findViewById(R.id.ctv_outlet_manage).performClick();
        return detailWithAbout();
    }

    /** The DetailScreen the app asked for, with its About tab loaded. */
    private static DetailScreen detailWithAbout() throws Exception {
        DetailScreen detail = (DetailScreen) AppHost.follow();
        // An activity's context on Android has a display, which the full-screen photo viewer asks
        // for; the host gives activities the application's context, which is made of that kind.
        ReflectionHelpers.setField(detail.getBaseContext(), "mContextType", 2);
        AppHost.waitFor(() -> {
            TextView address = detail.findViewById(R.id.ctvAddressData);
            return address != null && address.getText().length() > 0;
        });
        return detail;
    }

    private static boolean tapOutlet(RecyclerView outlets, String name) {
        layOut(outlets);
        for (int i = 0; i < outlets.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = outlets.findViewHolderForAdapterPosition(i);
            TextView title = holder == null ? null : holder.itemView.findViewById(R.id.ctvTitle);
            if (title != null && name.contentEquals(title.getText())) {
                holder.itemView.performClick();
                return true;
            }
        }
        return false;
    }

    static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 4000);
    }

    /** Taps the tab at the position (0 About, 1 Reviews, 2 Photos, 3 Deals) and lets it load. */
    static void selectTab(DetailScreen detail, int position) {
        ((TabLayout) detail.findViewById(R.id.tablayout)).getTabAt(position).select();
        AppHost.idle(500);
    }

    /**
     * On the TakePhotoScreen the app has asked for: grants camera and storage, takes a photo (the
     * camera writes a 1200 x 1200 JPEG to the file it was given), crops it and gives the
     * AddPhotosScreen that follows.
     */
    static AddPhotosScreen takePhoto() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        TakePhotoScreen take = (TakePhotoScreen) AppHost.follow();
        take.findViewById(R.id.ctvTakePhoto).performClick();
        AppHost.idle(500);
        // The host keeps one queue of screens started for a result: the camera's follows the earlier ones.
        ShadowActivity.IntentForResult camera;
        do {
            camera = shadowOf(take).getNextStartedActivityForResult();
        } while (camera != null && !MediaStore.ACTION_IMAGE_CAPTURE.equals(camera.intent.getAction()));
        assertNotNull(camera);
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File shot = new File(Environment.getExternalStorageDirectory(), "MelneVo/Images/" + output.getLastPathSegment());
        Bitmap photo = Bitmap.createBitmap(1200, 1200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(200, 80, 40));
        try (FileOutputStream out = new FileOutputStream(shot)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(take).receiveResult(camera.intent, Activity.RESULT_OK, null);

        ShadowActivity.IntentForResult crop = shadowOf(take).getNextStartedActivityForResult();
        CropImage cropScreen = Robolectric.buildActivity(CropImage.class, crop.intent).setup().get();
        cropScreen.findViewById(R.id.cbnDone).performClick();
        shadowOf(take).receiveResult(crop.intent, shadowOf(cropScreen).getResultCode(), shadowOf(cropScreen).getResultIntent());
        assertTrue(take.isFinishing());
        return (AddPhotosScreen) AppHost.follow();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}

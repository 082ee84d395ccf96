/*
 * Three Robolectric tests covering photo capture, cropping and editing an outlet's address, with a
 * Geocoder shadow and two helpers. The camera test goes from CustomCameraGalleryDialog into
 * TakeImgCameraScreen and writes a made-up photo where the camera intent asked. It then hands back
 * RESULT_OK and checks that the returned file is center-cropped and scaled to the requested size.
 * The crop test opens CropImage on a wide image with TakePhotoScreen's aspect values. The address
 * test saves from AddressMapActivity as the owner, then reads the stored address back from the
 * server through post.
 */
package com.melnevo.android.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melnevo.android.AppHost;
import com.melnevo.android.R;
import com.melnevo.android.cropImages.CropImage;
import com.melnevo.android.customdialogs.CustomCameraGalleryDialog;
import com.melnevo.android.customviews.CustomTextInputLayout;
import com.melnevo.android.models.UserAddressModel;
import com.melnevo.android.utils.GetFile.FileUtils;
import com.melnevo.android.utils.IntentKeys;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Locale;

/** The screens that take a photo, crop it, and set an outlet's address. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MissingScreensTest.ShadowFindingGeocoder.class)
public class MissingScreensTest {

    @After
    public void tearDown() throws Exception {
        AppHost.reset();
    }

    @Test
    public void cameraPhotoComesBackCroppedToTheMiddleAndScaledToTheAskedSize() throws Exception {
        // Camera and storage permissions are granted first, so the dialog's camera choice proceeds
        // without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // Asks for a 200 by 100 result, a 2:1 shape. The other arguments are passed as they stand.
        new CustomCameraGalleryDialog(caller, 7, 200, 100, false, null);
        AppHost.idle(0);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_cg_camera).performClick();
        TakeImgCameraScreen screen = (TakeImgCameraScreen) AppHost.follow();

        // The screen starts the camera for a result. The test takes that recorded intent instead
        // of running a camera, and plays the camera's part itself.
        Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera's photo: a blue middle between red bands, 45 rows each, that a 2:1 crop leaves out.
        File photo = new File(Environment.getExternalStorageDirectory(), "MelneVo/Images/" + output.getLastPathSegment());
        // Works through the crop with these numbers. A 2:1 crop of a 300 by 240 photo keeps the
        // full width of 300 and 150 rows. If it is centered, those are rows 45 to 194, exactly the
        // blue band. After scaling to 200 by 100, every pixel should be blue, and any leftover red
        // band would show at the top or bottom edge.
        Bitmap taken = Bitmap.createBitmap(300, 240, Bitmap.Config.ARGB_8888);
        taken.eraseColor(Color.RED);
        for (int y = 45; y < 195; y++) {
            for (int x = 0; x < 300; x++) {
                taken.setPixel(x, y, Color.BLUE);
            }
        }
        write(taken, photo);
        // Delivers RESULT_OK to the screen's result handling, which must crop, scale and finish
        // before the asserts below.
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);

        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Uri uri = shadowOf(screen).getResultIntent().getParcelableExtra(IntentKeys.IK_URI);
        // The result URI points at the camera's own file path. The processed image is therefore
        // read back from the same file the camera wrote.
        assertEquals(photo.getPath(), uri.getPath());
        Bitmap handed = BitmapFactory.decodeFile(uri.getPath());
        assertEquals(200, handed.getWidth());
        assertEquals(100, handed.getHeight());
        // Samples two rows from the top and three from the bottom. The thresholds of red under 60
        // and blue over 200 allow for JPEG color bleed, while still catching a red band left by an
        // off-center crop.
        assertTrue(Color.red(handed.getPixel(100, 2)) < 60 && Color.blue(handed.getPixel(100, 2)) > 200);
        assertTrue(Color.red(handed.getPixel(100, 97)) < 60 && Color.blue(handed.getPixel(100, 97)) > 200);
    }

    @Test
    public void cropReturnsAFileOfTheAspectTakePhotoScreenAsks() throws Exception {
        File photo = new File(FileUtils.getAppImageDir(), "wide.jpg");
        // A blank 1000 by 500 bitmap is saved as JPEG in the app's image directory, so CropImage
        // gets a picture wider than the asked aspect.
        write(Bitmap.createBitmap(1000, 500, Bitmap.Config.ARGB_8888), photo);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropImage.class)
                .putExtra("image-path", photo.getPath())
                .putExtra("scale", true)
                .putExtra("aspectX", TakePhotoScreen.outputx)
                .putExtra("aspectY", TakePhotoScreen.outputy);
        CropImage crop = AppHost.launch(CropImage.class, intent);

        // Pressing Done without moving the crop area should still produce output at
        // TakePhotoScreen's exact outputx by outputy size, as the asserts check.
        crop.findViewById(R.id.cbnDone).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        Bitmap cropped = BitmapFactory.decodeFile(shadowOf(crop).getResultIntent().getStringExtra(CropImage.imageFilePath));
        assertEquals(TakePhotoScreen.outputx, cropped.getWidth());
        assertEquals(TakePhotoScreen.outputy, cropped.getHeight());
    }

    /** The device's geocoder service, which the host has not: it finds every address at one place. */
    @Implements(Geocoder.class)
    public static class ShadowFindingGeocoder {
        /**
         * Answers at once with one address at fixed coordinates, whatever the name or bounds. The
         * saved position must then be 1.2841, 103.8609 rather than the intent's 1.2834, 103.8607,
         * which shows that the geocoded value is the one used.
         */
        @Implementation
        protected void getFromLocationName(String name, int maxResults, double lowerLeftLatitude,
                double lowerLeftLongitude, double upperRightLatitude, double upperRightLongitude,
                Geocoder.GeocodeListener listener) {
            Address address = new Address(Locale.ENGLISH);
            address.setLatitude(1.2841);
            address.setLongitude(103.8609);
            listener.onGeocode(Collections.singletonList(address));
        }
    }

    @Test
    public void ownerSavesTheOutletAddressWithTheGeocodedPosition() throws Exception {
        // Signs in as the owner from a bare activity before the address screen is launched, so the
        // save runs with the owner's login token.
        AppHost.signIn(Robolectric.buildActivity(Activity.class).setup().get(), "owner@example.com", "owner123");
        // Per the later asserts, "#01-10" ends up stored as street2, and the typed house number
        // replaces the street.
        UserAddressModel address = new UserAddressModel("#01-10", null, false, "018956", "8 Bayfront Avenue",
                "Singapore", null, null, null, null, null, "Singapore", "1.2834", "103.8607");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddressMapActivity.class)
                .putExtra(IntentKeys.OUTLET_ID, "1").putExtra("lat", "1.2834").putExtra("lng", "103.8607")
                .putExtra("parcel", address);
        AddressMapActivity screen = AppHost.launch(AddressMapActivity.class, intent);
        // nanoTime makes the house number different on every run, so the server comparison cannot
        // pass on a value saved earlier.
        String houseNumber = "House " + System.nanoTime();

        ((CustomTextInputLayout) screen.findViewById(R.id.citHouseNumber)).getEditText().setText(houseNumber);
        screen.findViewById(R.id.cbtnSave).performClick();
        // Saving waits on the server call, so the test polls until the screen finishes before
        // reading its result.
        AppHost.waitFor(screen::isFinishing);

        Intent result = shadowOf(screen).getResultIntent();
        assertEquals("address_update", result.getStringExtra("api_key"));
        assertEquals(houseNumber, ((UserAddressModel) result.getParcelableExtra("parcel")).getStreet());
        assertEquals("1.2841", result.getStringExtra("lat"));
        // Reads the outlet's stored data straight from the backend, to confirm that the save
        // reached it and not only the result intent.
        JsonObject stored = post("outletabout/list", "{\"outlet_id\":\"1\"}");
        assertEquals(houseNumber, stored.get("street").getAsString());
        assertEquals("#01-10", stored.get("street2").getAsString());
        assertEquals("1.2841", stored.get("lat").getAsString());
        assertEquals("103.8609", stored.get("lng").getAsString());
    }

    /**
     * mkdirs creates any missing parent folders. JPEG quality 100 keeps the colors close to their
     * set values, and try-with-resources closes the stream.
     */
    private static void write(Bitmap bitmap, File file) throws Exception {
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
    }

    /** The reply's data from the backend. */
    private static JsonObject post(String endpoint, String json) throws Exception {
        // A plain JSON POST to the host server. getInputStream throws on an HTTP error status,
        // which fails the test.
        HttpURLConnection connection = (HttpURLConnection) new URL(AppHost.server().baseUrl() + endpoint).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        connection.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        String reply = new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // Unwraps result.data. A reply lacking either member ends in an exception rather than a
        // null return.
        return JsonParser.parseString(reply).getAsJsonObject().getAsJsonObject("result").getAsJsonObject("data");
    }
}

/*
 * Signs up and signs in a new user, then edits the profile: a photo picked from the gallery, a new
 * name and a fresh phone number, saved with one click. Saving with a changed phone starts the
 * verification screen, and the test reads the saved account back from the server's login reply,
 * including the stored photo bytes. The verification screen is then built from the intent the app
 * started, its code checked against the server, the code resent and the flow finished on the home
 * screen.
 */
package com.melnevo.android.account;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.melnevo.android.AppHost;
import com.melnevo.android.R;
import com.melnevo.android.customviews.CustomTextInputLayout;
import com.melnevo.android.ui.activities.HomeScreen;
import com.melnevo.android.ui.activities.LoginSignupScreen;
import com.melnevo.android.ui.activities.UserProfileScreen;
import com.melnevo.android.ui.activities.VerificationScreen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

/** Editing the profile and its photo; a new phone number is verified by a code. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @After
    public void tearDown() throws Exception {
        AppHost.reset();
    }

    @Test
    public void profileWithPhotoAndNewPhoneIsSavedAndVerified() throws Exception {
        String[] user = Steps.newUser();
        String newPhone = Steps.freshContact()[0];
        AppHost.signIn(AppHost.launch(LoginSignupScreen.class, new Intent()), user[1], user[2]);
        // Camera and storage permissions are granted before the profile screen is launched and the
        // photo is picked.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        UserProfileScreen profile = AppHost.launch(UserProfileScreen.class, new Intent());
        // The country code field shows "+65", the code of the account's sign-up.
        assertEquals("+65", ((CustomTextInputLayout) profile.findViewById(R.id.citCountryCode)).getEditText().getText().toString());

        profile.findViewById(R.id.ivprofileEdit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_cg_gallery).performClick();
        // Choosing Gallery in the dialog starts an activity for result; its intent is kept so a
        // reply can be sent back to it.
        Intent gallery = shadowOf(profile).getNextStartedActivityForResult().intent;
        File photo = new File(profile.getFilesDir(), "me.png");
        // Arbitrary bytes; the photo served back after saving must equal them exactly.
        byte[] picture = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        Files.write(photo.toPath(), picture);
        // The picked file's uri is handed back in the "uri" extra of the result.
        shadowOf(profile).receiveResult(gallery, Activity.RESULT_OK, new Intent().putExtra("uri", Uri.fromFile(photo)));

        View form = profile.getWindow().getDecorView();
        Steps.type(form, R.id.ctiName, "Pat Profile");
        Steps.type(form, R.id.citPhoneNo, newPhone);
        form.findViewById(R.id.btnSave).performClick();
        // A changed phone number sends the user to verification after the save.
        Intent asked = Steps.started(VerificationScreen.class);
        JsonObject saved = Steps.post("user/login", AppHost.json("email_phone", user[1], "password", user[2])).getAsJsonObject("data");
        assertEquals("Pat Profile", saved.get("full_name").getAsString());
        assertEquals(newPhone, saved.get("phone_number").getAsString());
        // The saved photo URL must serve exactly the bytes that were picked.
        try (InputStream stored = new URL(saved.get("photo").getAsString()).openStream()) {
            assertArrayEquals(picture, stored.readAllBytes());
        }

        VerificationScreen verify = Robolectric.buildActivity(VerificationScreen.class, asked).setup().get();
        EditText code = ((CustomTextInputLayout) verify.findViewById(R.id.til_email)).getEditText();
        // The code field is filled with the code the server issued for country 65 and the new
        // phone.
        assertEquals(AppHost.server().verificationCode("65", newPhone), code.getText().toString());
        View resend = verify.findViewById(R.id.tv_resendCode);
        // Runs the main thread a minute on before Resend is tapped.
        AppHost.idle(60000);
        resend.performClick();
        // Resend is disabled once tapped, so the test waits for that state.
        AppHost.waitFor(() -> !resend.isEnabled());
        verify.findViewById(R.id.btn_done).performClick();
        // Done with the code filled in leads to the home screen.
        Steps.started(HomeScreen.class);
    }
}

/*
 * Drives the owner's wall screen under Robolectric and checks posts both on screen and from the
 * server's wall/list endpoint. The tests sign in through OwnerApp, switch outlets with the
 * spinner, and compose a post with a photo and a video. A content provider registered under the
 * "media" authority answers every media query with one of two small files written in setUp, so the
 * gallery screen has exactly one item to show. Each screen the app starts is opened with
 * AppHost.follow and its result is handed back with OwnerApp.returnTo, so the helpers must be
 * called in the order a user would tap.
 */
package com.melnevo.android.admin;

import static com.melnevo.android.AppHost.json;
import static com.melnevo.android.admin.OwnerApp.api;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.melnevo.android.AppHost;
import com.melnevo.android.R;
import com.melnevo.android.customviews.CustomTextInputLayout;
import com.melnevo.android.ui.activities.AdminMultipleMediaActivity;
import com.melnevo.android.ui.activities.AdminWallActivity;
import com.melnevo.android.ui.activities.AdminWallPostActivity;
import com.melnevo.android.utils.GetFile.FileUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The outlet's wall, and a new post with a photo from the camera and a video from the gallery. */
@RunWith(RobolectricTestRunner.class)
public class AdminWallTest {

    /** Stands in for the device's media store: one picture and one video file. */
    public static class MediaStoreStandIn extends ContentProvider {
        /**
         * Robolectric builds the provider itself, so the test cannot pass files to a constructor;
         * setUp assigns these statics before registering the provider, and query reads them.
         */
        static File picture, video;

        @Override
        public boolean onCreate() {
            // Returning true reports that the provider started; it needs no setup of its own.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The choice rests only on the URI text: a URI containing "video" gets the video file,
            // and any other URI, images included, gets the picture.
            File file = uri.toString().contains("video") ? video : picture;
            // These are the MediaStore column names the app reads for a file's id, path, name and
            // size.
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "_data", "_display_name", "_size"});
            // There is exactly one row, so whatever is queried, the gallery's first and only item
            // is this file, which is the row tapFirst clicks.
            cursor.addRow(new Object[]{1, file.getPath(), file.getName(), String.valueOf(file.length())});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // No MIME type is reported, and insert, delete and update below change nothing,
            // because the tests only read media.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The suffix keeps file names and post text distinct between runs, so text lookups and the
     * newest post cannot match an earlier run's data.
     */
    private final String run = OwnerApp.unique();

    @Before
    public void setUp() throws Exception {
        // Granting these permissions in advance lets the camera and gallery open without a
        // permission prompt stopping the flow.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        MediaStoreStandIn.picture = new File(app.getFilesDir(), "dish" + run + ".jpg");
        MediaStoreStandIn.video = new File(app.getFilesDir(), "clip" + run + ".mp4");
        // The bytes only give each file a non-zero length for the _size column: 5 bytes for the
        // picture and 8 for the video.
        Files.write(MediaStoreStandIn.picture.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        Files.write(MediaStoreStandIn.video.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        // "media" is the authority of MediaStore content URIs, so the app's MediaStore queries
        // reach MediaStoreStandIn rather than the device's store.
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
    }

    @After
    public void tearDown() throws Exception {
        AppHost.reset();
    }

    /** The newest post the server lists for the outlet. */
    private static JsonObject newestPost(String outletId) throws Exception {
        // Element 0 of data is taken as the newest post; the call throws if the outlet has no
        // posts.
        return api("wall/list", json("outlet_id", outletId)).getAsJsonArray("data").get(0).getAsJsonObject();
    }

    private static void chooseOutlet(Activity screen, int position) {
        ((Spinner) screen.findViewById(R.id.spinner)).setSelection(position);
        // The short idle lets the spinner's selection listener run and start loading the chosen
        // outlet.
        AppHost.idle(100);
    }

    /** The post screen's media picker for the button, with the option at optionId. */
    private static void pick(AdminWallPostActivity post, int buttonId, int optionId) {
        post.findViewById(buttonId).performClick();
        // The idle lets the picker dialog appear; without it, getLatestDialog could return no
        // dialog or an older one.
        AppHost.idle(100);
        ShadowDialog.getLatestDialog().findViewById(optionId).performClick();
    }

    /** The gallery opened as Android opens it, from a parcelled copy of the app's request. */
    private static AdminMultipleMediaActivity gallery() throws Exception {
        return (AdminMultipleMediaActivity) AppHost.follow();
    }

    private static void tapFirst(AdminMultipleMediaActivity gallery) {
        OwnerApp.row(gallery.findViewById(R.id.rv_media_list), 0).findViewById(R.id.iv_photo).performClick();
    }

    /** The gallery opened from the picker, its first item ticked and kept with OK, back on the post screen. */
    private static void attachFirst(AdminWallPostActivity post, int buttonId, int optionId) throws Exception {
        pick(post, buttonId, optionId);
        AdminMultipleMediaActivity gallery = gallery();
        tapFirst(gallery);
        // OK sends the ticked items back as the gallery's result, which returnTo then delivers to
        // the post screen.
        gallery.findViewById(R.id.btn_ok).performClick();
        OwnerApp.returnTo(post, gallery);
    }

    private static JsonArray post(AdminWallActivity wall, AdminWallPostActivity post) throws Exception {
        post.findViewById(R.id.btn_post).performClick();
        // The post screen finishes only after the post request has completed, so the server lists
        // the new post before newestPost is called.
        AppHost.waitFor(post::isFinishing);
        OwnerApp.returnTo(wall, post);
        // Outlet "3" is the outlet each test picks on the post screen.
        return newestPost("3").getAsJsonArray("photos_videos");
    }

    /** The media types of a post in its order (1 a photo, 2 a video); the last picker's come first. */
    private static String types(JsonArray media) {
        List<String> types = new ArrayList<>();
        for (JsonElement m : media) {
            types.add(m.getAsJsonObject().get("type").getAsString());
        }
        // Sorting makes the result independent of the server's order; for example, a video then a
        // photo, "2" and "1", gives "[1, 2]".
        Collections.sort(types);
        return types.toString();
    }

    @Test
    public void theWallShowsTheChosenOutletAndANewPostWithAPhotoAndAVideo() throws Exception {
        AdminWallActivity wall = OwnerApp.click(OwnerApp.adminMenu("owner@example.com", "owner123"), R.id.ctv_wall_post);
        RecyclerView posts = wall.findViewById(R.id.rv_wall_list);
        // This waits until the first outlet's own post is listed, so the outlet switch below is
        // tested against a loaded list.
        AppHost.waitFor(() -> OwnerApp.find(posts, R.id.tvDes, "Our truffle pizza is back this week!") >= 0);
        chooseOutlet(wall, 3);
        // The old outlet's post disappearing shows that the list was reloaded for spinner position
        // 3, not just added to.
        AppHost.waitFor(() -> OwnerApp.find(posts, R.id.tvDes, "Our truffle pizza is back this week!") < 0);
        assertEquals(true, OwnerApp.find(posts, R.id.tvDes, "New oat milk option for every coffee.") >= 0);

        AdminWallPostActivity post = OwnerApp.click(wall, R.id.iv_fab);
        chooseOutlet(post, 2);
        String text = "Fresh scones today " + run;
        ((CustomTextInputLayout) post.findViewById(R.id.citl_wall_des)).getEditText().setText(text);
        pick(post, R.id.iv_image_upload, R.id.tv_dialog_cg_gallery);
        // The gallery option on the image button opens the camera here; follow starts that screen.
        Activity camera = AppHost.follow();
        Intent capture = shadowOf(app).getNextStartedActivity();
        // The app chooses the output URI itself; its last path segment names the file the app
        // expects in its image directory.
        Uri photo = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Writing the file by hand stands in for the camera's capture, so the app finds a photo
        // when it receives RESULT_OK.
        Files.write(new File(FileUtils.getAppImageDir(), photo.getLastPathSegment()).toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 9});
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, new Intent());
        OwnerApp.returnTo(post, camera);
        // On the video button, the camera option opens the gallery, whose single item is the video
        // file.
        attachFirst(post, R.id.iv_video_upload, R.id.tv_dialog_cg_camera);

        JsonArray media = post(wall, post);
        assertEquals(text, newestPost("3").get("description").getAsString());
        // Expecting "[1, 2]" means exactly one photo and one video reached the server.
        assertEquals("[1, 2]", types(media));
        // The new post appearing on the wall shows that returnTo made the wall reload its list.
        AppHost.waitFor(() -> OwnerApp.find(posts, R.id.tvDes, text) >= 0);
    }

    /** A photo unticked in the gallery, which is then left, stays out of the post. */
    @Test
    public void aPhotoUntickedInTheGalleryIsNotPosted() throws Exception {
        AdminWallActivity wall = OwnerApp.click(OwnerApp.adminMenu("owner@example.com", "owner123"), R.id.ctv_wall_post);
        chooseOutlet(wall, 3);
        AdminWallPostActivity post = OwnerApp.click(wall, R.id.iv_fab);
        chooseOutlet(post, 2);
        // A photo is first attached through the gallery and kept with OK.
        attachFirst(post, R.id.iv_image_upload, R.id.tv_dialog_cg_camera);

        pick(post, R.id.iv_image_upload, R.id.tv_dialog_cg_camera);
        AdminMultipleMediaActivity photos = gallery();
        // The photo is already ticked from the first visit, so tapping it again unticks it.
        tapFirst(photos);
        // The gallery is left by finishing it without pressing OK.
        photos.finish();
        OwnerApp.returnTo(post, photos);
        attachFirst(post, R.id.iv_video_upload, R.id.tv_dialog_cg_camera);

        JsonArray media = post(wall, post);
        // Only the video remains, so unticking the photo removed it even though the gallery was
        // left without OK.
        assertEquals("[2]", types(media));
    }
}

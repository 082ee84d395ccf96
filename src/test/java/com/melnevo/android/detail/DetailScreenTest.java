/*
 * Drives the outlet detail screen end to end under Robolectric and checks what it shows against
 * the answers of the same server's API, fetched with api(). Each test opens an outlet through
 * DetailHost, acts on views by id, then polls with AppHost.waitFor until asynchronous loads land
 * before asserting. Several tests also read back what the server stored after a submit. Tests that
 * rate, review or upload do so as fresh users, so seeded averages and first pages stay as the
 * other tests expect. The private helpers build a multipart photo upload, report the first photo
 * from the full-screen pager, and drive the reservation form's date and time pickers.
 */
package com.melnevo.android.detail;

import static com.melnevo.android.detail.DetailHost.api;
import static com.melnevo.android.detail.DetailHost.openOutlet;
import static com.melnevo.android.detail.DetailHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.melnevo.android.AppHost;
import com.melnevo.android.R;
import com.melnevo.android.customadapters.OutletDealListAdapter;
import com.melnevo.android.customadapters.ReviewListAdapter;
import com.melnevo.android.customadapters.FullPhotoAdapter.OutletPhotoListAdapter;
import com.melnevo.android.customadapters.FullPhotoAdapter.RvToViewPagerAdapter;
import com.melnevo.android.customdialogs.Dialog_Inappropriate;
import com.melnevo.android.customviews.CustomTextInputLayout;
import com.melnevo.android.typefacehandler.TypeFaceInstance;
import com.melnevo.android.ui.activities.AddPhotosScreen;
import com.melnevo.android.ui.activities.AddReviewScreen;
import com.melnevo.android.ui.activities.DetailScreen;
import com.melnevo.android.ui.activities.ReservationScreen;
import com.melnevo.android.utils.AppSharedPreferences;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;
import com.wdullaer.materialdatetimepicker.time.Timepoint;

import com.like.LikeButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/** The jobs of an outlet's detail screen, each from the app's start through its own screens. */
@RunWith(RobolectricTestRunner.class)
public class DetailScreenTest {

    @Before
    @After
    public void tearDown() throws Exception {
        AppHost.reset();
    }

    @Test
    public void aboutTabShowsAddressHoursPaymentOrderTypesAndRating() throws Exception {
        DetailScreen detail = openOutlet("Spice Route", "alice@example.com");
        // The rating and the open or closed status are taken from the API at run time rather than
        // hard-coded, so the test follows whatever the server answers now.
        JsonObject about = api("outletabout/list", "outlet_id", "2").getAsJsonObject("data");

        assertEquals("Spice Route", text(detail, R.id.ctvNameTitle));
        // One decimal in the US locale, so a rating of 4.0 must show as "4.0" whatever the device
        // locale.
        assertEquals(String.format(Locale.US, "%.1f", about.get("outlet_avg_rating").getAsDouble()), text(detail, R.id.ctvReviews));
        // Only the exact value "Open" selects the open-now label; any other working_status selects
        // closed-now.
        assertEquals(detail.getString("Open".equals(about.get("working_status").getAsString())
                ? R.string.label_open_now : R.string.label_closed_now), text(detail, R.id.ctvServiceStatus));
        assertEquals("48 Serangoon Road, Singapore 217959, Singapore", text(detail, R.id.ctvAddressData));
        assertEquals("Cash", text(detail, R.id.ctvPaymentData));
        // Dine in and take out are offered, delivery and reservations are not.
        assertEquals("15 minutes", text(detail, R.id.ctvDineInBeforeData));
        assertEquals("SGD 15", text(detail, R.id.ctvTakeAwayMinOrderData));
        // GONE rather than INVISIBLE: the unoffered sections and the reservation button take no
        // space at all.
        assertEquals(View.GONE, detail.findViewById(R.id.layoutRelativeDelivery).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.layoutRelativeReservation).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.cbtn_reservation).getVisibility());

        RecyclerView hours = detail.findViewById(R.id.rvWorkingHours);
        // findViewHolderForAdapterPosition only returns holders that are laid out, so without this
        // each lookup below would be null.
        DetailHost.layOut(hours);
        // One row per weekday.
        assertEquals(7, hours.getAdapter().getItemCount());
        String today = about.get("today").getAsString();
        for (int i = 0; i < 7; i++) {
            View row = hours.findViewHolderForAdapterPosition(i).itemView;
            TextView day = row.findViewById(R.id.ctvDay);
            String time = ((TextView) row.findViewById(R.id.ctvTime)).getText().toString();
            // Only the row whose day matches today's name, ignoring case, is bold; every other row
            // must use the regular face.
            assertEquals(day.getText().toString().equalsIgnoreCase(today)
                    ? TypeFaceInstance.getBoldFont(detail) : TypeFaceInstance.getRegularFont(detail), day.getTypeface());
            // Times come in UTC and show in the outlet's zone (+08:00); Monday has no hours.
            assertEquals(i == 0 ? "Closed" : i < 4 || i == 6 ? "11:30 AM to 10:30 PM" : "11:30 AM to 11:30 PM", time);
        }
    }

    @Test
    public void reviewsTabShowsTheSummaryAndEveryPageOnce() throws Exception {
        // Enough reviews for a second page, rated as the outlet's own so its averages stay as seeded.
        for (int i = 0; i < 21; i++) {
            // A new user per review, so each of the 21 is a separate reviewer.
            JsonObject user = DetailHost.newUser();
            api("outletratingreview/create", "login_token", user.get("login_token").getAsString(), "outlet_id", "3",
                    "outlet_rating", "3", "food_rating", "3", "service_rating", "4", "ambiance_rating", "4",
                    "value_rating", "3", "review", "Fine coffee " + i);
        }
        List<String> expected = new ArrayList<>();
        JsonObject page = null;
        // Fetches pages from 1 until the first empty review_data; the n == 1 test covers the first
        // pass, when page is still null. The names are kept in server order across all pages.
        for (int n = 1; n == 1 || page.getAsJsonArray("review_data").size() > 0; n++) {
            page = api("outletreviews/list", "outlet_id", "3", "page_number", n).getAsJsonObject("data");
            page.getAsJsonArray("review_data").forEach(r -> expected.add(r.getAsJsonObject().get("full_name").getAsString()));
        }
        DetailScreen detail = openOutlet("Bean & Crumb", "alice@example.com");
        DetailHost.selectTab(detail, 1);
        RecyclerView reviews = detail.findViewById(R.id.rvReviews);
        // The 20 placeholder rows shown while page 1 loads have view type 3; review rows have 2.
        AppHost.waitFor(() -> reviews.getAdapter().getItemCount() == 20 && reviews.getAdapter().getItemViewType(0) == 2);
        // 3.0 and 4.0 are the overall and service ratings the loop gave, which match the outlet's
        // own, so the averages are unchanged.
        assertEquals("3.0", text(detail, R.id.ctvRatingScore));
        assertEquals("4.0", text(detail, R.id.ctvServiceValue));

        // Walks up to the enclosing NestedScrollView, because the test pages the list by scrolling
        // that view, not the RecyclerView.
        View parent = reviews;
        while (!(parent instanceof NestedScrollView)) {
            parent = (View) parent.getParent();
        }
        NestedScrollView scroll = (NestedScrollView) parent;
        // Scrolls to the bottom again on every poll, since the content grows as rows bind; it
        // stops once the count leaves 20, meaning the next page has started to arrive.
        AppHost.waitFor(() -> {
            // The bottom offset is the content height minus the viewport height, e.g. 5000 - 1920
            // = 3080.
            scroll.scrollTo(0, scroll.getChildAt(0).getMeasuredHeight() - scroll.getMeasuredHeight());
            return reviews.getAdapter().getItemCount() != 20;
        });
        // Waits for exactly the API's total; a page added twice would overshoot it and never
        // match.
        AppHost.waitFor(() -> reviews.getAdapter().getItemCount() == expected.size());
        // Measured at 1080 wide with unbounded height and laid out at its full measured height, so
        // every row is bound at once and each position below has a holder.
        reviews.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        reviews.layout(0, 0, 1080, reviews.getMeasuredHeight());
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < reviews.getAdapter().getItemCount(); i++) {
            shown.add(((TextView) reviews.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.ctvUserName)).getText().toString());
        }
        // List equality checks both the order and that no review appears twice.
        assertEquals(expected, shown);
    }

    @Test
    public void writtenReviewWithItsRatingsShowsInTheTab() throws Exception {
        JsonObject user = DetailHost.newUser();
        DetailScreen detail = openOutlet("Luigi's Trattoria", user.get("email").getAsString());
        DetailHost.selectTab(detail, 1);
        RecyclerView reviews = detail.findViewById(R.id.rvReviews);
        // Type 2 means review rows have loaded (placeholders are type 3), so the add button is
        // tapped only after the first page arrives.
        AppHost.waitFor(() -> reviews.getAdapter().getItemCount() > 0 && ((ReviewListAdapter) reviews.getAdapter()).getType() == 2);

        detail.findViewById(R.id.civAddReview).performClick();
        AddReviewScreen add = (AddReviewScreen) AppHost.follow();
        RecyclerView rows = add.findViewById(R.id.rvAddReview);
        // Four category rows, which the stored string below shows are food, service, ambiance and
        // value.
        assertEquals(4, rows.getAdapter().getItemCount());
        // Food outstanding, the rest very good, kept as the outlet's own ratings so its averages stay.
        int[] options = {R.id.layoutOutstanding, R.id.layoutVeryGood, R.id.layoutVeryGood, R.id.layoutVeryGood};
        for (int i = 0; i < 4; i++) {
            rows.findViewHolderForAdapterPosition(i).itemView.findViewById(options[i]).performClick();
        }
        ((RatingBar) add.findViewById(R.id.customRatingBar)).setRating(5);
        ((EditText) add.findViewById(R.id.etAddReview)).setText("Lovely crust, quick service.");
        // The add screen finishes only after the submit succeeds, which is what the wait below
        // relies on.
        add.findViewById(R.id.cbtnSubmit).performClick();
        AppHost.waitFor(add::isFinishing);

        String userId = user.get("user_id").getAsString();
        JsonObject stored = null;
        // Picks this user's review by c_user_id; the user is new, so at most one review matches.
        for (JsonElement r : api("outletreviews/list", "outlet_id", "1").getAsJsonObject("data").getAsJsonArray("review_data")) {
            if (userId.equals(r.getAsJsonObject().get("c_user_id").getAsString())) {
                stored = r.getAsJsonObject();
            }
        }
        // The order is overall, food, service, ambiance, value, text: the bar gives 5, Outstanding
        // 5, and Very good 4 three times.
        assertEquals("5 5 4 4 4 Lovely crust, quick service.", String.join(" ", stored.get("outlet_rating").getAsString(),
                stored.get("food_rating").getAsString(), stored.get("service_rating").getAsString(),
                stored.get("ambiance_rating").getAsString(), stored.get("value_rating").getAsString(),
                stored.get("review").getAsString()));
        // The list is laid out again on each poll, since it may rebind after the add screen
        // closes; the check passes once row 0 shows the new text.
        AppHost.waitFor(() -> {
            DetailHost.layOut(reviews);
            RecyclerView.ViewHolder first = reviews.findViewHolderForAdapterPosition(0);
            return first != null && "Lovely crust, quick service.".contentEquals(
                    ((TextView) first.itemView.findViewById(R.id.ctvDescription)).getText());
        });
    }

    @Test
    public void photosTabOpensAPhotoFullScreenAndReportsIt() throws Exception {
        JsonObject photos = api("outletphotos/list", "outlet_id", "1").getAsJsonObject("data");
        DetailScreen detail = openOutlet("Luigi's Trattoria", "alice@example.com");
        DetailHost.selectTab(detail, 2);
        RecyclerView all = detail.findViewById(R.id.rvAllPhotos);
        RecyclerView menu = detail.findViewById(R.id.rvMenuPhotos);
        // The grid is complete only when its count equals the API's photos array.
        AppHost.waitFor(() -> all.getAdapter().getItemCount() == photos.getAsJsonArray("photos").size());
        // Menu photos are checked against their own list, menu_photos.
        assertEquals(photos.getAsJsonArray("menu_photos").size(), menu.getAdapter().getItemCount());
        reportFirstPhoto(detail, photos);
        // The report must be recorded against the signed-in user's id, read from shared
        // preferences.
        assertTrue(AppHost.server().photoReported(new AppSharedPreferences(detail).getString("user_id"),
                photos.getAsJsonArray("photos").get(0).getAsJsonObject().get("outlet_photo_id").getAsString()));
    }

    @Test
    public void guestReportsAPhotoAndStaysOnIt() throws Exception {
        JsonObject photos = api("outletphotos/list", "outlet_id", "1").getAsJsonObject("data");
        // A null email opens the outlet without signing in.
        DetailScreen detail = openOutlet("Luigi's Trattoria", null);
        DetailHost.selectTab(detail, 2);
        RecyclerView all = detail.findViewById(R.id.rvAllPhotos);
        AppHost.waitFor(() -> all.getAdapter().getItemCount() == photos.getAsJsonArray("photos").size());
        // Drops activity starts queued so far, so follow() below sees only a start caused by the
        // report.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        reportFirstPhoto(detail, photos);
        // Kept without a user; the guest is not sent to the intro.
        assertTrue(AppHost.server().photoReported("",
                photos.getAsJsonArray("photos").get(0).getAsJsonObject().get("outlet_photo_id").getAsString()));
        // No screen started and the detail screen still open: the guest stays on the photo.
        assertNull(AppHost.follow());
        assertFalse(detail.isFinishing());
    }

    @Test
    public void customerTappingTheDeliveryAdvanceTimeOpensNoOrderSettings() throws Exception {
        DetailScreen detail = openOutlet("Luigi's Trattoria", "alice@example.com");
        // Clears earlier starts, so the null below reflects only the tap.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        detail.findViewById(R.id.ctvDeliveryBeforeData).performClick();
        // Only the outlet's team edits its order settings.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void nextPageLoadedFromTheFullScreenPhotoKeepsPagerAndGridAlike() throws Exception {
        // A full first page of Bean & Crumb's photos, so its seeded one comes on page 2.
        uploadPhotos(DetailHost.newUser().get("login_token").getAsString(), "3", 20);
        DetailScreen detail = openOutlet("Bean & Crumb", "alice@example.com");
        DetailHost.selectTab(detail, 2);
        RecyclerView all = detail.findViewById(R.id.rvAllPhotos);
        // 20 is the full first page the upload made.
        AppHost.waitFor(() -> all.getAdapter().getItemCount() == 20);
        DetailHost.layOut(all);
        // Tapping a grid cell opens that photo in the full-screen pager on the same screen.
        all.findViewHolderForAdapterPosition(0).itemView.performClick();
        AppHost.idle(2000);
        ViewPager pager = detail.findViewById(R.id.advanced_pager);
        // Swiping to the last photo asks for the next page.
        pager.setCurrentItem(19);
        // 21 is the 20 uploads plus the outlet's one seeded photo.
        AppHost.waitFor(() -> all.getAdapter().getItemCount() == 21);
        // The pager shows the grid's photos, so each index is the same photo in both.
        OutletPhotoListAdapter grid = (OutletPhotoListAdapter) all.getAdapter();
        RvToViewPagerAdapter shown = (RvToViewPagerAdapter) pager.getAdapter();
        // The pager grew with the grid, so it must share the loaded list, not a copy taken on
        // opening.
        assertEquals(21, shown.getCount());
        for (int i = 0; i < 21; i++) {
            assertEquals(grid.getPhotos().get(i).getUrl(), shown.getPhoto(i).getUrl());
        }
    }

    /** Adds photos to the outlet as the user, in one multipart upload. */
    private static void uploadPhotos(String token, String outletId, int count) throws IOException {
        // A time-based boundary, so each call uses a different one.
        String boundary = "photos" + System.nanoTime();
        // One 4 x 4 bitmap is compressed once, and its JPEG bytes are reused for every file part.
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // Each part is "--boundary", CRLF, headers, a blank line, the value and a CRLF, as
        // multipart/form-data requires.
        String fields = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"login_token\"\r\n\r\n" + token + "\r\n"
                + "--" + boundary + "\r\nContent-Disposition: form-data; name=\"outlet_id\"\r\n\r\n" + outletId + "\r\n";
        body.write(fields.getBytes(StandardCharsets.UTF_8));
        for (int i = 0; i < count; i++) {
            // File fields are named photo0 up to photo(count - 1); e.g. count 20 gives photo0 to
            // photo19.
            body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"photo" + i + "\"; filename=\"p" + i
                    + ".jpg\"\r\nContent-Type: image/jpeg\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            body.write(jpeg.toByteArray());
            body.write("\r\n".getBytes(StandardCharsets.UTF_8));
        }
        // The closing delimiter carries a trailing "--".
        body.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        HttpURLConnection http = (HttpURLConnection) new URL(AppHost.server().baseUrl() + "outletphotos/add").openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        // The body is written before reading; getInputStream throws IOException on an HTTP error
        // status, so a failed upload fails the test.
        try (OutputStream out = http.getOutputStream()) {
            out.write(body.toByteArray());
        }
        try (InputStream in = http.getInputStream()) {
            // Success means the reply text contains a quoted "success".
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("\"success\""));
        }
    }

    /** Opens the first photo full screen, reports it and waits for the thanks. */
    private static void reportFirstPhoto(DetailScreen detail, JsonObject photos) throws Exception {
        RecyclerView all = detail.findViewById(R.id.rvAllPhotos);
        // Laid out first so the holder for position 0 exists to be clicked.
        DetailHost.layOut(all);
        all.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Gives the full-screen view time to open before its views are read.
        AppHost.idle(2000);
        ViewPager pager = detail.findViewById(R.id.advanced_pager);
        // The pager holds the whole photo list, not only the tapped photo.
        assertEquals(photos.getAsJsonArray("photos").size(), pager.getAdapter().getCount());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.rltoolbar).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ivRight).getVisibility());

        detail.findViewById(R.id.ivRight).performClick();
        Dialog report = ShadowDialog.getLatestDialog();
        // The report option opens the app's own inappropriate-content dialog, which must be
        // showing.
        assertTrue(report instanceof Dialog_Inappropriate && report.isShowing());
        report.findViewById(R.id.ctvReportInappropriate).performClick();
        // Picking the option dismisses the dialog at once, before the server answers.
        assertFalse(report.isShowing());
        // The photo shown is reported, and the user is told it was sent.
        AppHost.waitFor(() -> ShadowToast.getLatestToast() != null && "Thank you, the photo has been reported.".equals(
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_txtvw)).getText().toString()));
    }

    @Test
    public void takenPhotoIsCroppedCompressedUploadedAndShownInTheTab() throws Exception {
        DetailScreen detail = openOutlet("Luigi's Trattoria", "alice@example.com");
        // The count is taken before the upload and compared with the count after it.
        int before = api("outletphotos/list", "outlet_id", "1").getAsJsonObject("data").getAsJsonArray("photos").size();
        detail.findViewById(R.id.layoutAddPhoto).performClick();
        RecyclerView all = detail.findViewById(R.id.rvAllPhotos);
        // The photo list must first show the pre-upload count, so the later wait sees a real
        // increase.
        AppHost.waitFor(() -> all != null && all.getAdapter().getItemCount() == before);

        AddPhotosScreen add = DetailHost.takePhoto();
        // Back offers the picker again; leaving it without a choice keeps the photo.
        add.onBackPressed();
        // The picker the back press started is answered with RESULT_CANCELED and no data.
        ShadowActivity.IntentForResult picker = shadowOf(add).getNextStartedActivityForResult();
        shadowOf(add).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
        // Still one photo queued after the cancelled picker.
        assertEquals(1, ((RecyclerView) add.findViewById(R.id.rvNumbers)).getAdapter().getItemCount());
        add.findViewById(R.id.cbnShare).performClick();
        AppHost.waitFor(add::isFinishing);

        JsonArray stored = api("outletphotos/list", "outlet_id", "1").getAsJsonObject("data").getAsJsonArray("photos");
        assertEquals(before + 1, stored.size());
        String url = stored.get(0).getAsJsonObject().get("photo").getAsString();
        // The server keeps the compressed crop: a JPEG no bigger than the 800 x 600 crop.
        Bitmap kept = BitmapFactory.decodeStream(new URL(url).openStream());
        // 4:3 is checked exactly in integers: for 800 x 600, 800 * 3 == 600 * 4 == 2400; a smaller
        // crop such as 400 x 300 also passes.
        assertTrue(kept.getWidth() <= 800 && kept.getHeight() <= 600 && kept.getWidth() * 3 == kept.getHeight() * 4);
        AppHost.waitFor(() -> all.getAdapter().getItemCount() == before + 1);
        // The new photo is first both in the server's list and in the grid.
        assertEquals(url, ((OutletPhotoListAdapter) all.getAdapter()).getPhotos().get(0).getUrl());
    }

    @Test
    public void ownersMenuPhotoIsUploadedAndShownInTheTab() throws Exception {
        DetailScreen detail = DetailHost.openOwnOutlets("owner@example.com", "owner123");
        // Counted on outlet 1, the outlet the owner's screen is expected to show first.
        int before = api("outletphotos/list", "outlet_id", "1").getAsJsonObject("data").getAsJsonArray("menu_photos").size();
        DetailHost.selectTab(detail, 2);
        RecyclerView menu = detail.findViewById(R.id.rvMenuPhotos);
        AppHost.waitFor(() -> menu.getAdapter().getItemCount() == before);
        detail.findViewById(R.id.ctv_add_menu_photos_btn).performClick();

        AddPhotosScreen add = DetailHost.takePhoto();
        add.findViewById(R.id.cbnShare).performClick();
        AppHost.waitFor(add::isFinishing);
        JsonArray stored = api("outletphotos/list", "outlet_id", "1").getAsJsonObject("data").getAsJsonArray("menu_photos");
        assertEquals(before + 1, stored.size());
        // The tab must show the new menu photo without being reopened.
        AppHost.waitFor(() -> menu.getAdapter().getItemCount() == before + 1);
    }

    @Test
    public void dealsTabListsTheOutletsDeals() throws Exception {
        JsonArray deals = api("deal/list", "outlet_id", "1").getAsJsonArray("data");
        DetailScreen detail = openOutlet("Luigi's Trattoria", "alice@example.com");
        DetailHost.selectTab(detail, 3);
        RecyclerView list = detail.findViewById(R.id.rvDeals);
        // Type 2 is the adapter's loaded state; the count is compared only after it.
        AppHost.waitFor(() -> ((OutletDealListAdapter) list.getAdapter()).getType() == 2);
        assertEquals(deals.size(), list.getAdapter().getItemCount());
        DetailHost.layOut(list);
        // The first row's heading must be the first deal's title in the server's order.
        assertEquals(deals.get(0).getAsJsonObject().get("title").getAsString(),
                ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ctvHeading)).getText().toString());
    }

    @Test
    public void tabsFirstOpenedAfterTheOwnerTurnsToAnotherOutletShowThatOutlet() throws Exception {
        // Outlet 3's deals and photos are read before switching, to know what its tabs must show.
        JsonArray deals = api("deal/list", "outlet_id", "3").getAsJsonArray("data");
        JsonArray photos = api("outletphotos/list", "outlet_id", "3").getAsJsonObject("data").getAsJsonArray("photos");
        DetailScreen detail = DetailHost.openOwnOutlets("owner@example.com", "owner123");
        ((Spinner) detail.findViewById(R.id.spinner)).setSelection(2);
        AppHost.waitFor(() -> text(detail, R.id.ctvNameTitle).equals("Bean & Crumb"));

        // This tab is opened for the first time after the switch, so it must load for the new
        // outlet rather than the first one.
        DetailHost.selectTab(detail, 3);
        RecyclerView list = detail.findViewById(R.id.rvDeals);
        AppHost.waitFor(() -> ((OutletDealListAdapter) list.getAdapter()).getType() == 2);
        DetailHost.layOut(list);
        assertEquals(deals.get(0).getAsJsonObject().get("title").getAsString(),
                ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ctvHeading)).getText().toString());

        DetailHost.selectTab(detail, 2);
        RecyclerView all = detail.findViewById(R.id.rvAllPhotos);
        String first = photos.get(0).getAsJsonObject().get("outlet_photo_id").getAsString();
        // Compared by photo id, since the previous outlet could have a photo at the same position.
        AppHost.waitFor(() -> all.getAdapter().getItemCount() > 0
                && first.equals(((OutletPhotoListAdapter) all.getAdapter()).getPhotos().get(0).getOutletPhotoId()));
    }

    @Test
    public void todaysHoursStayListedWhenTheScreenIsRecreated() throws Exception {
        DetailScreen detail = openOutlet("Spice Route", "alice@example.com");
        // Opens the dialog listing today's hours; its row count is the reference.
        detail.findViewById(R.id.ctvTime).performClick();
        AppHost.idle(100);
        int hours = ((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.rvTime)).getAdapter().getItemCount();

        // After recreate the dialog is read again, and it must list the same number of hours.
        detail.recreate();
        AppHost.idle(100);
        RecyclerView shown = ShadowDialog.getLatestDialog().findViewById(R.id.rvTime);
        assertEquals(hours, shown.getAdapter().getItemCount());
    }

    @Test
    public void callOpensTheDialerAndIsCountedAndShareSendsTheOutletsLink() throws Exception {
        String owner = AppHost.token("owner@example.com", "owner123");
        // Baseline call count from the owner's dashboard, so the tap must raise it by exactly one.
        int calls = api("dashboard/view", "login_token", owner, "outlet_id", "1").getAsJsonObject("data").get("total_call_count").getAsInt();
        DetailScreen detail = openOutlet("Luigi's Trattoria", "alice@example.com");

        detail.findViewById(R.id.layoutCall).performClick();
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+6561234567", dial.getDataString());
        // The lambda cannot throw a checked exception, so the IOException is wrapped.
        AppHost.waitFor(() -> {
            try {
                return api("dashboard/view", "login_token", owner, "outlet_id", "1").getAsJsonObject("data")
                        .get("total_call_count").getAsInt() == calls + 1;
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });

        shadowOf(detail).clickMenuItem(R.id.menu_item_more);
        // The share starts a chooser, which carries the send intent in EXTRA_INTENT.
        Intent share = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        // The text is passed as the failure message, so a mismatch shows what was sent.
        assertTrue(text, text.contains("Check out Luigi's Trattoria") && text.contains("https://www.foodapp.example/share?outlet_id=1"));
    }

    @Test
    public void bookmarkIsSavedAndRemovedFromTheOutletsScreen() throws Exception {
        JsonObject user = DetailHost.newUser();
        DetailScreen detail = openOutlet("Bean & Crumb", user.get("email").getAsString());
        LikeButton bookmark = detail.findViewById(R.id.like_boomark);
        assertFalse(bookmark.isLiked());
        String token = user.get("login_token").getAsString();

        // The button passes the tap on to the bookmark row after 300 ms.
        bookmark.performClick();
        // Covers the 300 ms delay before the tap reaches the bookmark row.
        AppHost.idle(300);
        AppHost.waitFor(() -> bookmark.isLiked() && bookmarks(token).size() == 1);
        // The only bookmark must be for outlet 3, the outlet opened.
        assertEquals("3", bookmarks(token).get(0).getAsJsonObject().get("outlet_id").getAsString());

        bookmark.performClick();
        AppHost.idle(300);
        AppHost.waitFor(() -> !bookmark.isLiked() && bookmarks(token).size() == 0);
    }

    /**
     * Wraps IOException so it can be called from waitFor lambdas.
     */
    private static JsonArray bookmarks(String token) {
        try {
            return api("outletbookmark/list", "login_token", token).getAsJsonArray("data");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Test
    public void tableIsBookedAndATimeInsideTheAdvanceTimeIsRefused() throws Exception {
        JsonObject user = DetailHost.newUser();
        DetailScreen detail = openOutlet("Luigi's Trattoria", user.get("email").getAsString());
        // The reservation button opens the reservation form.
        detail.findViewById(R.id.cbtn_reservation).performClick();
        ReservationScreen form = (ReservationScreen) AppHost.follow();
        ((CustomTextInputLayout) form.findViewById(R.id.citCountryCode)).getEditText().setText("+65");
        ((CustomTextInputLayout) form.findViewById(R.id.citNumberOfGuest)).getEditText().setText("4");

        // Luigi's takes reservations 60 minutes ahead: a time that is now, as when the form stayed
        // open past the time picked, is refused.
        pickDateTime(form, Calendar.getInstance(), false);
        form.findViewById(R.id.cbtnSubmit).performClick();
        Toast refused = ShadowToast.getLatestToast();
        // No toast would mean the form accepted the time and submitted.
        assertNotNull("the form took a time inside the advance time", refused);
        assertEquals("Please select a reservation date and time at least 60 minutes from now",
                ((TextView) refused.getView().findViewById(R.id.toast_txtvw)).getText().toString());

        // Any time of a later day can be picked, even one earlier in the day than now plus 60 minutes.
        Calendar later = Calendar.getInstance();
        // Two days and 30 minutes ahead, on a later day.
        later.add(Calendar.DAY_OF_MONTH, 2);
        later.add(Calendar.MINUTE, 30);
        pickDateTime(form, later, true);
        // The picker opened again and cancelled keeps the time picked.
        ((CustomTextInputLayout) form.findViewById(R.id.citDateTime)).getEditText().performClick();
        AppHost.idle(100);
        ((DatePickerDialog) form.getFragmentManager().findFragmentByTag("Datepickerdialog")).getView()
                .findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_cancel).performClick();
        AppHost.idle(100);
        form.findViewById(R.id.cbtnSubmit).performClick();
        AppHost.waitFor(form::isFinishing);
        // A new user, so the first order is this booking.
        JsonObject booked = api("sale/myorder", "login_token", user.get("login_token").getAsString())
                .getAsJsonArray("data").get(0).getAsJsonObject();
        // sale_type 4 and outlet 1 are compared with the stored time, formatted to the minute in
        // the device's zone.
        assertEquals("4 1 " + new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH).format(later.getTime()),
                booked.get("sale_type").getAsString() + " " + booked.get("outlet_id").getAsString() + " "
                        + booked.get("sale_complete_date").getAsString());
    }

    /**
     * Picks the day in the date picker the field opens, then the time in the time picker that
     * follows, checking that the picker offers it when asked to.
     */
    private static void pickDateTime(ReservationScreen form, Calendar at, boolean offered) {
        ((CustomTextInputLayout) form.findViewById(R.id.citDateTime)).getEditText().performClick();
        // Lets the date picker fragment attach before it is looked up by tag.
        AppHost.idle(100);
        DatePickerDialog date = (DatePickerDialog) form.getFragmentManager().findFragmentByTag("Datepickerdialog");
        // Calendar.MONTH is zero-based, as the picker's day callback takes it.
        date.onDayOfMonthSelected(at.get(Calendar.YEAR), at.get(Calendar.MONTH), at.get(Calendar.DAY_OF_MONTH));
        // OK on the date picker opens the time picker.
        date.getView().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
        AppHost.idle(100);
        TimePickerDialog time = (TimePickerDialog) form.getFragmentManager().findFragmentByTag("Timepickerdialog");
        // Hour and minute only; the seconds are zero.
        Timepoint chosen = new Timepoint(at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE));
        // The range check applies only when the time is expected to be selectable.
        assertTrue(!offered || !time.isOutOfRange(chosen, Timepoint.TYPE.MINUTE.ordinal()));
        ((RadialPickerLayout) time.getView().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_time_picker)).setTime(chosen);
        time.getView().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
        AppHost.idle(100);
    }
}

package com.melnevo.android.detail;

import static com.melnevo.android.detail.DetailHost.api;
import static com.melnevo.android.detail.DetailHost.openOutlet;
import static com.melnevo.android.detail.DetailHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.melnevo.android.AppHost;
import com.melnevo.android.R;
import com.melnevo.android.customadapters.ReviewListAdapter;
import com.melnevo.android.customdialogs.Dialog_Inappropriate;
import com.melnevo.android.typefacehandler.TypeFaceInstance;
import com.melnevo.android.ui.activities.AddReviewScreen;
import com.melnevo.android.ui.activities.DetailScreen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** The jobs of an outlet's detail screen, each from the app's start through its own screens. */
@RunWith(RobolectricTestRunner.class)
public class DetailScreenTest {

    @After
    public void tearDown() throws Exception {
        AppHost.reset();
    }

    @Test
    public void aboutTabShowsAddressHoursPaymentOrderTypesAndRating() throws Exception {
        DetailScreen detail = openOutlet("Spice Route", "alice@example.com");
        JsonObject about = api("outletabout/list", "outlet_id", "2").getAsJsonObject("data");

        assertEquals("Spice Route", text(detail, R.id.ctvNameTitle));
        assertEquals(String.format(Locale.US, "%.1f", about.get("outlet_avg_rating").getAsDouble()), text(detail, R.id.ctvReviews));
        assertEquals(detail.getString("Open".equals(about.get("working_status").getAsString())
                ? R.string.label_open_now : R.string.label_closed_now), text(detail, R.id.ctvServiceStatus));
        assertEquals("48 Serangoon Road, Singapore 217959, Singapore", text(detail, R.id.ctvAddressData));
        assertEquals("Cash", text(detail, R.id.ctvPaymentData));
        // Dine in and take out are offered, delivery and reservations are not.
        assertEquals("15 minutes", text(detail, R.id.ctvDineInBeforeData));
        assertEquals("SGD 15", text(detail, R.id.ctvTakeAwayMinOrderData));
        assertEquals(View.GONE, detail.findViewById(R.id.layoutRelativeDelivery).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.layoutRelativeReservation).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.cbtn_reservation).getVisibility());

        RecyclerView hours = detail.findViewById(R.id.rvWorkingHours);
        DetailHost.layOut(hours);
        assertEquals(7, hours.getAdapter().getItemCount());
        String today = about.get("today").getAsString();
        for (int i = 0; i < 7; i++) {
            View row = hours.findViewHolderForAdapterPosition(i).itemView;
            TextView day = row.findViewById(R.id.ctvDay);
            String time = ((TextView) row.findViewById(R.id.ctvTime)).getText().toString();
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
            JsonObject user = DetailHost.newUser();
            api("outletratingreview/create", "login_token", user.get("login_token").getAsString(), "outlet_id", "3",
                    "outlet_rating", "3", "food_rating", "3", "service_rating", "4", "ambiance_rating", "4",
                    "value_rating", "3", "review", "Fine coffee " + i);
        }
        List<String> expected = new ArrayList<>();
        JsonObject page = null;
        for (int n = 1; n == 1 || page.getAsJsonArray("review_data").size() > 0; n++) {
            page = api("outletreviews/list", "outlet_id", "3", "page_number", n).getAsJsonObject("data");
            page.getAsJsonArray("review_data").forEach(r -> expected.add(r.getAsJsonObject().get("full_name").getAsString()));
        }
        DetailScreen detail = openOutlet("Bean & Crumb", "alice@example.com");
        DetailHost.selectTab(detail, 1);
        RecyclerView reviews = detail.findViewById(R.id.rvReviews);
        AppHost.waitFor(() -> reviews.getAdapter().getItemCount() == 20);
        assertEquals("3.0", text(detail, R.id.ctvRatingScore));
        assertEquals("4.0", text(detail, R.id.ctvServiceValue));

        View parent = reviews;
        while (!(parent instanceof NestedScrollView)) {
            parent = (View) parent.getParent();
        }
        NestedScrollView scroll = (NestedScrollView) parent;
        AppHost.waitFor(() -> {
            scroll.scrollTo(0, scroll.getChildAt(0).getMeasuredHeight() - scroll.getMeasuredHeight());
            return reviews.getAdapter().getItemCount() != 20;
        });
        AppHost.waitFor(() -> reviews.getAdapter().getItemCount() == expected.size());
        reviews.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        reviews.layout(0, 0, 1080, reviews.getMeasuredHeight());
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < reviews.getAdapter().getItemCount(); i++) {
            shown.add(((TextView) reviews.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.ctvUserName)).getText().toString());
        }
        assertEquals(expected, shown);
    }

    @Test
    public void writtenReviewWithItsRatingsShowsInTheTab() throws Exception {
        JsonObject user = DetailHost.newUser();
        DetailScreen detail = openOutlet("Luigi's Trattoria", user.get("email").getAsString());
        DetailHost.selectTab(detail, 1);
        RecyclerView reviews = detail.findViewById(R.id.rvReviews);
        AppHost.waitFor(() -> reviews.getAdapter().getItemCount() > 0 && ((ReviewListAdapter) reviews.getAdapter()).getType() == 2);

        detail.findViewById(R.id.civAddReview).performClick();
        AddReviewScreen add = (AddReviewScreen) AppHost.follow();
        RecyclerView rows = add.findViewById(R.id.rvAddReview);
        assertEquals(4, rows.getAdapter().getItemCount());
        // Food outstanding, the rest very good, kept as the outlet's own ratings so its averages stay.
        int[] options = {R.id.layoutOutstanding, R.id.layoutVeryGood, R.id.layoutVeryGood, R.id.layoutVeryGood};
        for (int i = 0; i < 4; i++) {
            rows.findViewHolderForAdapterPosition(i).itemView.findViewById(options[i]).performClick();
        }
        ((RatingBar) add.findViewById(R.id.customRatingBar)).setRating(5);
        ((EditText) add.findViewById(R.id.etAddReview)).setText("Lovely crust, quick service.");
        add.findViewById(R.id.cbtnSubmit).performClick();
        AppHost.waitFor(add::isFinishing);

        String userId = user.get("user_id").getAsString();
        JsonObject stored = null;
        for (JsonElement r : api("outletreviews/list", "outlet_id", "1").getAsJsonObject("data").getAsJsonArray("review_data")) {
            if (userId.equals(r.getAsJsonObject().get("c_user_id").getAsString())) {
                stored = r.getAsJsonObject();
            }
        }
        assertEquals("5 5 4 4 4 Lovely crust, quick service.", String.join(" ", stored.get("outlet_rating").getAsString(),
                stored.get("food_rating").getAsString(), stored.get("service_rating").getAsString(),
                stored.get("ambiance_rating").getAsString(), stored.get("value_rating").getAsString(),
                stored.get("review").getAsString()));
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
        AppHost.waitFor(() -> all.getAdapter().getItemCount() == photos.getAsJsonArray("photos").size());
        assertEquals(photos.getAsJsonArray("menu_photos").size(), menu.getAdapter().getItemCount());

        DetailHost.layOut(all);
        all.findViewHolderForAdapterPosition(0).itemView.performClick();
        AppHost.idle(2000);
        ViewPager pager = detail.findViewById(R.id.advanced_pager);
        assertEquals(photos.getAsJsonArray("photos").size(), pager.getAdapter().getCount());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.rltoolbar).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ivRight).getVisibility());

        detail.findViewById(R.id.ivRight).performClick();
        Dialog report = ShadowDialog.getLatestDialog();
        assertTrue(report instanceof Dialog_Inappropriate && report.isShowing());
        report.findViewById(R.id.ctvReportInappropriate).performClick();
        assertFalse(report.isShowing());
    }
}

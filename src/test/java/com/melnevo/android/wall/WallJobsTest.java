/*
 * Robolectric tests of the wall feed in HomeScreen's third tab. Each starts at SplashScreen, signs
 * a customer in at a simulated GPS position, and acts on rows of WallFragment's list. Posts,
 * comments and deletions are made directly on the backend with OkHttp through the call helpers.
 * Asserts compare what the rows show with what the server lists afterwards. Each test must create
 * its server data first, then call openWall, then work with rows. row scrolls to a position and
 * lays the list out so its view holder exists. position finds a post by wall_id rather than by
 * index.
 */
package com.melnevo.android.wall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.like.LikeButton;
import com.melnevo.android.AppHost;
import com.melnevo.android.R;
import com.melnevo.android.customadapters.WallListAdapter;
import com.melnevo.android.customviews.PrefixedEditText;
import com.melnevo.android.models.PhotosVideo;
import com.melnevo.android.models.WallModel;
import com.melnevo.android.ui.activities.HomeScreen;
import com.melnevo.android.ui.activities.SplashScreen;
import com.melnevo.android.ui.activities.WallCommentScreen;
import com.melnevo.android.ui.activities.WallMediaActivity;
import com.melnevo.android.ui.fragments.WallFragment;
import com.melnevo.android.utils.AppSharedPreferences;
import com.melnevo.android.utils.IntentKeys;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** The wall's jobs, from the launcher through HomeScreen's wall tab, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WallJobsTest {

    /**
     * One OkHttpClient is shared by every backend call in the class, so its connection pool is
     * reused.
     */
    private static final OkHttpClient HTTP = new OkHttpClient();

    @After
    public void tearDown() throws Exception {
        AppHost.reset();
    }

    // ---- the jobs

    @Test
    public void feedShowsNearbyPostsPageByPage() throws Exception {
        // Twenty posts at outlet "2" plus one more at outlet "1" are more than the first page
        // holds. Loading the first page shows 20 posts, as asserted below.
        for (int i = 0; i < 20; i++) {
            ownerPost("2", "Paged post " + i);
        }
        // The fresh post is made last, and the test expects to find it among the first page's
        // rows.
        String id = ownerPost("1", "Fresh bread at noon");
        HomeScreen home = openWall(1.29, 103.85);
        RecyclerView list = wallList(home);
        WallListAdapter adapter = (WallListAdapter) list.getAdapter();

        View fresh = row(list, position(adapter, id));
        assertEquals("Fresh bread at noon", text(fresh, R.id.tvDes));
        assertEquals("Luigi's Trattoria", text(fresh, R.id.ctv_title));
        // A new post starts with zero likes, zero comments and zero shares.
        assertEquals("0", text(fresh, R.id.tvLike));
        assertEquals("0", text(fresh, R.id.ctv_comments));
        assertEquals("0", text(fresh, R.id.ctv_share));
        assertEquals(20, adapter.getListSize());

        // the end of each page asks for the next one, until the server has no more
        Set<String> onServer = new HashSet<>();
        // Uses the login token the app saved at sign-in and the same position, so the server's
        // full list matches what the app should end up showing.
        for (JsonObject wall : serverFeed(new AppSharedPreferences(home).getString("login_token"), 1.29, 103.85)) {
            onServer.add(wall.get("wall_id").getAsString());
        }
        // Laying out the last adapter position asks the adapter for the next page. Each pass waits
        // until the list has grown and its last entry is not null, because the wait treats a null
        // at the end as a page that has not loaded yet.
        while (adapter.getListSize() < onServer.size()) {
            int shown = adapter.getListSize();
            row(list, adapter.getItemCount() - 1);
            AppHost.waitFor(() -> adapter.getListSize() > shown && adapter.getWallModelList().get(adapter.getListSize() - 1) != null);
        }
        Set<String> ids = new HashSet<>();
        for (WallModel wall : adapter.getWallModelList()) {
            // Set.add returns false on a repeated id, so any post shown twice fails with its
            // wall_id.
            assertTrue("shown twice: " + wall.getWallId(), ids.add(wall.getWallId()));
        }
        // Equal sets mean every post on the server is shown, and nothing else.
        assertEquals(onServer, ids);
    }

    @Test
    public void likeAndUnlikeFollowTheServer() throws Exception {
        String id = ownerPost("3", "Like our new menu");
        HomeScreen home = openWall(1.29, 103.85);
        RecyclerView list = wallList(home);
        WallListAdapter adapter = (WallListAdapter) list.getAdapter();
        // The index is taken once. Later lookups rely on the post staying at that place while it
        // is liked and unliked.
        int at = position(adapter, id);

        row(list, at).findViewById(R.id.layout_like).performClick();
        // The like reaches the model only after the server answers, so the test waits on the model
        // before reading the row again.
        AppHost.waitFor(() -> adapter.getWallModelList().get(at).getIsLike().equals("1"));
        // The row is fetched again because the holder may have been rebound after the change.
        View liked = row(list, at);
        assertTrue(((LikeButton) liked.findViewById(R.id.like)).isLiked());
        assertEquals("1", text(liked, R.id.tvLike));
        assertEquals("1", serverWall(id, home).get("wall_like_count").getAsString());

        // The second tap goes to the LikeButton itself, not to the surrounding layout, and must
        // undo the like both in the row and on the server.
        liked.findViewById(R.id.like).performClick();
        AppHost.waitFor(() -> adapter.getWallModelList().get(at).getIsLike().equals("0"));
        View unliked = row(list, at);
        assertFalse(((LikeButton) unliked.findViewById(R.id.like)).isLiked());
        assertEquals("0", text(unliked, R.id.tvLike));
        assertEquals("0", serverWall(id, home).get("wall_like_count").getAsString());
    }

    @Test
    public void shareSendsTheLinkAndCountsIt() throws Exception {
        String id = ownerPost("3", "Share our opening");
        HomeScreen home = openWall(1.29, 103.85);
        RecyclerView list = wallList(home);
        WallListAdapter adapter = (WallListAdapter) list.getAdapter();
        int at = position(adapter, id);

        row(list, at).findViewById(R.id.layout_share).performClick();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is the server's wall_share_url followed by the app's fixed sign-off. It
        // is read from the SEND intent wrapped inside the chooser.
        assertEquals(serverWall(id, home).get("wall_share_url").getAsString() + "\n\nShared through Melnevo app.",
                send.getStringExtra(Intent.EXTRA_TEXT));
        // The share count rises only after the server records the share, so the test waits for the
        // model before reading the row.
        AppHost.waitFor(() -> adapter.getWallModelList().get(at).getWallShareCount().equals("1"));
        assertEquals("1", text(row(list, at), R.id.ctv_share));
        assertEquals("1", serverWall(id, home).get("wall_share_count").getAsString());
    }

    @Test
    public void commentsRepliesAndTheFeedCount() throws Exception {
        String id = ownerPost("3", "Tell us what you think");
        String alice = AppHost.token("alice@example.com", "alice123");
        // One top-level comment with four replies to it. The feed's count below is 1, which shows
        // it counts top-level comments only.
        String first = comment(alice, id, "First!", null);
        for (int i = 1; i <= 4; i++) {
            comment(alice, id, "Reply " + i, first);
        }
        HomeScreen home = openWall(1.29, 103.85);
        RecyclerView feed = wallList(home);
        WallListAdapter adapter = (WallListAdapter) feed.getAdapter();
        int at = position(adapter, id);
        assertEquals("1", text(row(feed, at), R.id.ctv_comments));

        row(feed, at).findViewById(R.id.ctv_comments).performClick();
        WallCommentScreen screen = (WallCommentScreen) AppHost.follow();
        RecyclerView comments = screen.findViewById(R.id.recyclerview);
        // Two items: row 0 is the header carrying the load-more button, and row 1 is the one
        // comment.
        AppHost.waitFor(() -> comments.getAdapter().getItemCount() == 2);
        assertEquals("First!", text(row(comments, 1), R.id.ctv_comment));
        RecyclerView replies = row(comments, 1).findViewById(R.id.rv_sub_comment);
        // Four items in the reply list: a header at 0, then "Reply 2" to "Reply 4". Only the three
        // newest replies show until older ones are asked for.
        assertEquals(4, replies.getAdapter().getItemCount());
        assertEquals("Reply 2", text(row(replies, 1), R.id.ctv_comment));

        // older replies come on top
        row(replies, 0).findViewById(R.id.cbtn_header_comment_reply).performClick();
        // The nested list is looked up again from the outer row each time, because rebinding may
        // put a different RecyclerView there. Five items means header plus "Reply 1" to "Reply 4".
        AppHost.waitFor(() -> ((RecyclerView) row(comments, 1).findViewById(R.id.rv_sub_comment)).getAdapter().getItemCount() == 5);
        assertEquals("Reply 1", text(row((RecyclerView) row(comments, 1).findViewById(R.id.rv_sub_comment), 1), R.id.ctv_comment));

        // a reply, typed where the reply puts the cursor
        row(comments, 1).findViewById(R.id.ctv_reply).performClick();
        PrefixedEditText input = screen.findViewById(R.id.et_comment);
        // Tapping reply fills the input with a mention of the comment's author. The typed text is
        // inserted at the cursor, and the stored reply is that mention followed by "thanks".
        input.getText().insert(input.getSelectionStart(), "thanks");
        screen.findViewById(R.id.iv_send).performClick();
        AppHost.waitFor(() -> ((RecyclerView) row(comments, 1).findViewById(R.id.rv_sub_comment)).getAdapter().getItemCount() == 6);
        JsonArray stored = serverComments(id, alice);
        JsonArray thread = stored.get(0).getAsJsonObject().getAsJsonArray("sub_comment");
        assertEquals("@Alice Tan thanks", thread.get(thread.size() - 1).getAsJsonObject().get("comment").getAsString());

        // then a comment of its own, and the feed's count follows
        input.setText("Lovely place");
        screen.findViewById(R.id.iv_send).performClick();
        AppHost.waitFor(() -> comments.getAdapter().getItemCount() == 3);
        assertEquals("Lovely place", text(row(comments, 1), R.id.ctv_comment));
        assertEquals("2", text(row(feed, at), R.id.ctv_comments));
        assertEquals(2, serverComments(id, alice).size());
    }

    @Test
    public void mediaOpensFullScreen() throws Exception {
        String id = ownerPost("3", "Our kitchen at work", "dish.png", "clip.mp4");
        HomeScreen home = openWall(1.29, 103.85);
        RecyclerView list = wallList(home);
        WallListAdapter adapter = (WallListAdapter) list.getAdapter();
        // The expected URLs come from the adapter's own model, in the same order as the horizontal
        // strip's rows.
        List<PhotosVideo> media = adapter.getWallModelList().get(position(adapter, id)).getPhotosVideos();
        RecyclerView strip = row(list, position(adapter, id)).findViewById(R.id.rv_horizontal_media);

        row(strip, 0).performClick();
        WallMediaActivity photo = (WallMediaActivity) AppHost.follow();
        assertEquals(media.get(0).getUrl(), ((PhotosVideo) photo.getIntent().getParcelableExtra(IntentKeys.sPhotosVideo)).getUrl());
        ImageView image = photo.findViewById(R.id.iv_media);
        // Waits for the Glide request kept in the image view's tag to complete, which shows the
        // photo load ran.
        AppHost.waitFor(() -> ((com.bumptech.glide.request.Request) image.getTag(R.id.glide_tag)).isComplete());

        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Both listeners must be set before the video screen opens. The create listener collects
        // each player's shadow, and the provider gives any data source a 1000 ms duration with no
        // preparation delay.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        row(strip, 1).findViewById(R.id.iv_play).performClick();
        WallMediaActivity video = (WallMediaActivity) AppHost.follow();
        // Lets the player's prepare and start run before checking that it plays the second media
        // item's URL.
        AppHost.idle(100);
        assertEquals(View.VISIBLE, video.findViewById(R.id.player_view).getVisibility());
        assertEquals(DataSource.toDataSource(media.get(1).getUrl()), players.get(0).getDataSource());
        assertTrue(players.get(0).isReallyPlaying());
    }

    // ---- the rules and error paths under them

    @Test
    public void farFromEveryOutletTheWallIsEmpty() throws Exception {
        // A position far from every outlet. openWall's wait ends when the no-post message appears,
        // and the list itself must then be gone.
        HomeScreen home = openWall(51.5, -0.12);
        assertEquals(View.VISIBLE, home.findViewById(R.id.ctv_no_wall_post).getVisibility());
        assertEquals(View.GONE, wallList(home).getVisibility());
    }

    @Test
    public void aRemovedPostKeepsItsLikeAndShareCounts() throws Exception {
        String id = ownerPost("3", "Soon gone");
        HomeScreen home = openWall(1.29, 103.85);
        RecyclerView list = wallList(home);
        WallListAdapter adapter = (WallListAdapter) list.getAdapter();
        int at = position(adapter, id);
        JsonObject delete = new JsonObject();
        delete.addProperty("login_token", AppHost.token("owner@example.com", "owner123"));
        delete.addProperty("wall_id", id);
        // The post is deleted after the feed has loaded, so its row is still shown while the like
        // and share below are tried.
        call("wall/delete", delete);

        LikeButton like = row(list, at).findViewById(R.id.like);
        // Liking a deleted post ends unliked with a count of 0. A share tap then leaves the share
        // count at 0, even after 1000 ms of idling lets any request finish.
        like.performClick();
        AppHost.waitFor(() -> !((LikeButton) row(list, at).findViewById(R.id.like)).isLiked());
        assertEquals("0", text(row(list, at), R.id.tvLike));
        row(list, at).findViewById(R.id.ctv_share).performClick();
        AppHost.idle(1000);
        assertEquals("0", text(row(list, at), R.id.ctv_share));
    }

    @Test
    public void aFirstCommentStartingWithAMentionIsAComment() throws Exception {
        String id = ownerPost("3", "Who is coming?");
        HomeScreen home = openWall(1.29, 103.85);
        RecyclerView feed = wallList(home);
        row(feed, position((WallListAdapter) feed.getAdapter(), id)).findViewById(R.id.ctv_comments).performClick();
        WallCommentScreen screen = (WallCommentScreen) AppHost.follow();
        ((TextView) screen.findViewById(R.id.et_comment)).setText("@Owen Lim see you Friday");
        screen.findViewById(R.id.iv_send).performClick();
        RecyclerView comments = screen.findViewById(R.id.recyclerview);
        AppHost.waitFor(() -> comments.getAdapter().getItemCount() == 2);
        assertEquals("@Owen Lim see you Friday", text(row(comments, 1), R.id.ctv_comment));
        assertEquals(1, serverComments(id, AppHost.token("alice@example.com", "alice123")).size());
    }

    @Test
    public void nineteenCommentsAskForNoMore() throws Exception {
        // Nineteen comments give 20 items, header included, and the header's load-more button is
        // hidden.
        RecyclerView comments = commentsOfANewPost(19);
        AppHost.waitFor(() -> comments.getAdapter().getItemCount() == 20);
        assertEquals(View.GONE, row(comments, 0).findViewById(R.id.cbtn_header_comment_reply).getVisibility());
    }

    @Test
    public void loadMoreCommentsStaysOfferedAfterASecondPage() throws Exception {
        // Forty-five comments first show 21 items, a header plus 20, so one page is 20 comments.
        // One load-more brings 41 items, and the button stays visible because five comments
        // remain.
        RecyclerView comments = commentsOfANewPost(45);
        AppHost.waitFor(() -> comments.getAdapter().getItemCount() == 21);

        row(comments, 0).findViewById(R.id.cbtn_header_comment_reply).performClick();
        AppHost.waitFor(() -> comments.getAdapter().getItemCount() == 41);
        assertEquals(View.VISIBLE, row(comments, 0).findViewById(R.id.cbtn_header_comment_reply).getVisibility());
    }

    /** Alice's count comments on a new owner's post, opened from the wall's row. */
    private RecyclerView commentsOfANewPost(int count) throws Exception {
        String id = ownerPost("3", "Comments " + count);
        String alice = AppHost.token("alice@example.com", "alice123");
        for (int i = 1; i <= count; i++) {
            comment(alice, id, "Comment " + i, null);
        }
        HomeScreen home = openWall(1.29, 103.85);
        RecyclerView feed = wallList(home);
        row(feed, position((WallListAdapter) feed.getAdapter(), id)).findViewById(R.id.ctv_comments).performClick();
        WallCommentScreen screen = (WallCommentScreen) AppHost.follow();
        return screen.findViewById(R.id.recyclerview);
    }

    // ---- the host's part: the start, the wall tab, rows and the server

    /** From the launcher: the customer signs in at the given place, and HomeScreen's wall tab is opened. */
    private HomeScreen openWall(double lat, double lng) throws Exception {
        // Grants fine location and feeds one current GPS fix at the given place before the app
        // starts, so the wall is asked for at that position.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(lat);
        here.setLongitude(lng);
        here.setTime(System.currentTimeMillis());
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).simulateLocation(here);
        Activity screen = AppHost.launch(SplashScreen.class, new Intent(Intent.ACTION_MAIN));
        // Idling 2000 ms lets the splash screen's delayed work run and start the next screen,
        // which follow then returns.
        AppHost.idle(2000);
        screen = AppHost.follow();
        AppHost.signIn(screen, "alice@example.com", "alice123");
        HomeScreen home = (HomeScreen) AppHost.follow();
        ((TabLayout) home.findViewById(R.id.tabLayout)).getTabAt(2).select();
        WallListAdapter adapter = (WallListAdapter) wallList(home).getAdapter();
        // Waits until the adapter's type is no longer 3, or until the no-post message shows. Tests
        // that expect posts and tests that expect an empty wall can both go on.
        AppHost.waitFor(() -> adapter.getType() != 3 || home.findViewById(R.id.ctv_no_wall_post).getVisibility() == View.VISIBLE);
        return home;
    }

    /**
     * Finds the WallFragment's list, and fails with an AssertionError if no WallFragment is
     * attached.
     */
    private static RecyclerView wallList(HomeScreen home) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof WallFragment) {
                return f.getView().findViewById(R.id.rvwall);
            }
        }
        throw new AssertionError("no wall page");
    }

    /** The row at the position, scrolled to and laid out. */
    private static View row(RecyclerView list, int position) {
        // After scrolling, a fixed 1080 by 1920 measure and layout makes the holder for the
        // position exist. If it still does not, the assert names the position.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }

    /** The post's place in the feed (posts made in the same second come in any order). */
    private static int position(WallListAdapter adapter, String wallId) {
        List<WallModel> walls = adapter.getWallModelList();
        for (int i = 0; i < walls.size(); i++) {
            // Null entries in the list are skipped when looking for the post.
            if (walls.get(i) != null && walls.get(i).getWallId().equals(wallId)) {
                return i;
            }
        }
        throw new AssertionError("post " + wallId + " not in the feed");
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * POSTs the body and requires result.status to be "success", giving the whole result as the
     * failure message. It returns result.data, and the response is closed by try-with-resources.
     */
    private static JsonElement call(String endpoint, RequestBody body) throws Exception {
        Request request = new Request.Builder().url(AppHost.server().baseUrl() + endpoint).post(body).build();
        try (okhttp3.Response response = HTTP.newCall(request).execute()) {
            JsonObject result = JsonParser.parseString(response.body().string()).getAsJsonObject().getAsJsonObject("result");
            assertEquals(result.toString(), "success", result.get("status").getAsString());
            return result.get("data");
        }
    }

    private static JsonElement call(String endpoint, JsonObject body) throws Exception {
        // Sends the JSON as an application/json body.
        return call(endpoint, RequestBody.create(MediaType.get("application/json"), body.toString()));
    }

    /** Every page of the wall the server gives the customer at the place. */
    private static List<JsonObject> serverFeed(String token, double lat, double lng) throws Exception {
        JsonObject query = new JsonObject();
        query.addProperty("login_token", token);
        query.addProperty("lat", String.valueOf(lat));
        query.addProperty("lng", String.valueOf(lng));
        List<JsonObject> walls = new ArrayList<>();
        // Asks for pages from 1 upward until one comes back empty. The same query object is
        // reused, with page_number overwritten on each pass.
        for (int page = 1; ; page++) {
            query.addProperty("page_number", page);
            JsonArray found = call("wall/list", query).getAsJsonArray();
            if (found.size() == 0) {
                return walls;
            }
            for (JsonElement wall : found) {
                walls.add(wall.getAsJsonObject());
            }
        }
    }

    /** The post as the server lists it to the signed-in customer. */
    private static JsonObject serverWall(String wallId, Activity app) throws Exception {
        // Searches every page of the server's list for the id, and fails with an AssertionError if
        // it is not found.
        for (JsonObject wall : serverFeed(new AppSharedPreferences(app).getString("login_token"), 0, 0)) {
            if (wall.get("wall_id").getAsString().equals(wallId)) {
                return wall;
            }
        }
        throw new AssertionError("post " + wallId + " not on the server");
    }

    private static JsonArray serverComments(String wallId, String token) throws Exception {
        JsonObject query = new JsonObject();
        query.addProperty("login_token", token);
        query.addProperty("wall_id", wallId);
        // Returns the post's top-level comments, each with its replies in a sub_comment array.
        return call("wallcommentlist/view", query).getAsJsonArray();
    }

    private static String comment(String token, String wallId, String text, String parentId) throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("login_token", token);
        body.addProperty("wall_id", wallId);
        body.addProperty("comment", text);
        if (parentId != null) {
            body.addProperty("parent_wall_comment_id", parentId);
        }
        // parent_wall_comment_id is sent only for a reply. Gives the new comment's
        // wall_comment_id, so replies can point at it.
        return call("wallcomment/create", body).getAsJsonObject().get("wall_comment_id").getAsString();
    }

    /** A post by the outlet owner, with the named files as its photos and videos; gives its wall_id. */
    private static String ownerPost(String outletId, String description, String... files) throws Exception {
        JsonObject data = new JsonObject();
        data.addProperty("login_token", AppHost.token("owner@example.com", "owner123"));
        data.addProperty("outlet_id", outletId);
        data.addProperty("description", description);
        // The post's fields go as one JSON form part named post_data, and each file follows as its
        // own part.
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("post_data", data.toString());
        for (int i = 0; i < files.length; i++) {
            // Parts are named photos_videos1, photos_videos2 and so on. Every file, "clip.mp4"
            // included, carries the same image bytes under its given file name.
            body.addFormDataPart("photos_videos" + (i + 1), files[i],
                    RequestBody.create(MediaType.get("application/octet-stream"), picture()));
        }
        return call("wall/post", body.build()).getAsJsonObject().get("wall_id").getAsString();
    }

    private static byte[] picture() throws Exception {
        // Reads the whole bundled test image. try-with-resources closes the stream.
        try (InputStream in = WallJobsTest.class.getResourceAsStream("/stubserver/files/banner1.png")) {
            return in.readAllBytes();
        }
    }
}

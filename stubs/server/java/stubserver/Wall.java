package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import static stubserver.Store.PAGE_SIZE;
import static stubserver.Store.SECONDS;
import static stubserver.Store.all;
import static stubserver.Store.bump;
import static stubserver.Store.find;
import static stubserver.Store.ids;
import static stubserver.Store.km;
import static stubserver.Store.newestFirst;
import static stubserver.Store.now;
import static stubserver.Store.o;
import static stubserver.Store.page;
import static stubserver.Store.point;
import static stubserver.Store.s;

/**
 * Part of the stand-in for the app's backend: the outlets' wall. Posts with photos and videos,
 * likes, shares, comments and their replies.
 */
final class Wall implements StubServer.Group {

    /** posts of outlets this far (km) from the request's location make up a located wall */
    private static final double NEARBY_KM = 100;
    /** replies shown under each comment; older ones come page by page */
    private static final int SHOWN_REPLIES = 3;

    private final Store st;

    Wall(Store st) {
        this.st = st;
    }

    @Override
    public Reply handle(String endpoint, Req req) throws Fail {
        switch (endpoint) {
            case "wall/list":
                return list(req);
            case "walllike/create":
                return like(req, true);
            case "walllike/remove":
                return like(req, false);
            case "wallsharecount/update":
                return share(req);
            case "wallcommentlist/view":
                return comments(req);
            case "wallmorecomments/list":
                return replies(req);
            case "wallcomment/create":
                return comment(req);
            case "wall/post":
                return post(req);
            case "wall/delete":
                return delete(req);
            default:
                return null;
        }
    }

    private JsonObject wall(String wallId) throws Fail {
        JsonObject wall = find(st.walls, "wall_id", wallId);
        if (wall == null) {
            throw new Fail("This post is no longer available.");
        }
        return wall;
    }

    private List<JsonObject> likesOf(JsonObject wall) {
        return all(st.likes, "wall_id", s(wall, "wall_id"));
    }

    private List<JsonObject> topComments(JsonObject wall) {
        return all(all(st.comments, "wall_id", s(wall, "wall_id")), "parent_wall_comment_id", "");
    }

    private JsonObject item(JsonObject wall, JsonObject viewer) {
        JsonObject outlet = find(st.outlets, "outlet_id", s(wall, "outlet_id"));
        JsonArray media = new JsonArray();
        if (wall.has("media")) {
            for (JsonElement e : wall.getAsJsonArray("media")) {
                JsonObject m = e.getAsJsonObject();
                media.add(o("type", s(m, "type"), "url", st.url(s(m, "url")), "photo", st.url(s(m, "photo"))));
            }
        }
        boolean liked = viewer != null && find(likesOf(wall), "user_id", s(viewer, "user_id")) != null;
        return o("wall_id", s(wall, "wall_id"), "outlet_id", s(wall, "outlet_id"), "outlet_name", s(outlet, "name"),
                "outlet_photo", st.url(s(outlet, "photo")), "description", s(wall, "description"), "photos_videos", media,
                "wall_like_count", likesOf(wall).size(), "wall_comment_count", topComments(wall).size(),
                "wall_share_count", s(wall, "share_count").isEmpty() ? "0" : s(wall, "share_count"),
                "wall_share_url", Store.SHARE + "wall_id=" + s(wall, "wall_id"), "is_like", liked ? "1" : "0",
                "m_date", s(wall, "m_date"));
    }

    /** Newest first: the posts of the outlet(s) given, else of the outlets near lat, lng, else all. */
    private Reply list(Req req) {
        JsonObject viewer = st.viewer(req);
        List<String> outletIds = ids(req.s("outlet_id"));
        double[] at = point(req);
        List<JsonObject> found = new ArrayList<>();
        // the later of two posts made in the same second comes first too
        for (JsonObject wall : newestFirst(st.walls)) {
            JsonObject outlet = find(st.outlets, "outlet_id", s(wall, "outlet_id"));
            boolean shown = outletIds.isEmpty()
                    ? outlet != null && (at == null || km(at, outlet) <= NEARBY_KM)
                    : outletIds.contains(s(wall, "outlet_id"));
            if (shown) {
                found.add(wall);
            }
        }
        found.sort(Comparator.comparing((JsonObject w) -> s(w, "m_date")).reversed());
        JsonArray list = new JsonArray();
        for (JsonObject wall : page(found, req.page())) {
            list.add(item(wall, viewer));
        }
        return Reply.ok(list);
    }

    private Reply like(Req req, boolean like) throws Fail {
        JsonObject user = st.auth(req);
        JsonObject wall = wall(req.s("wall_id"));
        JsonObject own = find(likesOf(wall), "user_id", s(user, "user_id"));
        if (like && own == null) {
            st.likes.add(o("wall_id", s(wall, "wall_id"), "user_id", s(user, "user_id")));
        } else if (!like && own != null) {
            st.likes.remove(own);
        }
        return Reply.ok(o("wall_like_count", likesOf(wall).size(), "is_like", like ? "1" : "0"));
    }

    private Reply share(Req req) throws Fail {
        JsonObject wall = wall(req.s("wall_id"));
        bump(wall, "share_count");
        return Reply.ok(o("wall_share_count", s(wall, "share_count")));
    }

    private List<JsonObject> repliesTo(JsonObject comment) {
        List<JsonObject> replies = all(st.comments, "parent_wall_comment_id", s(comment, "wall_comment_id"));
        replies.sort(Comparator.comparing((JsonObject c) -> s(c, "c_date")));
        return replies;
    }

    /** A comment; a top-level one carries its latest replies and whether older ones exist. */
    private JsonObject commentItem(JsonObject comment) {
        JsonObject user = st.user(s(comment, "c_user_id"));
        JsonObject item = o("wall_comment_id", s(comment, "wall_comment_id"), "wall_id", s(comment, "wall_id"),
                "parent_wall_comment_id", s(comment, "parent_wall_comment_id"), "comment", s(comment, "comment"),
                "c_user_id", s(comment, "c_user_id"), "c_date", s(comment, "c_date"), "full_name", s(user, "full_name"),
                "photo", st.url(s(user, "photo")), "is_like", "0");
        if (s(comment, "parent_wall_comment_id").isEmpty()) {
            List<JsonObject> replies = repliesTo(comment);
            JsonArray shown = new JsonArray();
            for (JsonObject reply : replies.subList(Math.max(0, replies.size() - SHOWN_REPLIES), replies.size())) {
                shown.add(commentItem(reply));
            }
            item.add("sub_comment", shown);
            item.addProperty("is_more_comment", replies.size() > SHOWN_REPLIES ? "1" : "2");
        }
        return item;
    }

    /** A page of the post's comments, newest first. */
    private Reply comments(Req req) throws Fail {
        List<JsonObject> top = topComments(wall(req.s("wall_id")));
        top.sort(Comparator.comparing((JsonObject c) -> s(c, "c_date")).reversed());
        JsonArray list = new JsonArray();
        for (JsonObject comment : page(top, req.page())) {
            list.add(commentItem(comment));
        }
        return Reply.ok(list);
    }

    /**
     * The replies older than those a comment shows: page 1 holds the 20 just before them, page 2
     * the 20 before those, each page oldest first.
     */
    private Reply replies(Req req) throws Fail {
        JsonObject comment = find(st.comments, "wall_comment_id", req.s("wall_comment_id"));
        if (comment == null) {
            throw new Fail("This comment is no longer available.");
        }
        List<JsonObject> replies = repliesTo(comment);
        int end = Math.max(0, replies.size() - SHOWN_REPLIES) - (req.page() - 1) * PAGE_SIZE;
        JsonArray list = new JsonArray();
        for (int i = Math.max(0, end - PAGE_SIZE); i < end; i++) {
            list.add(commentItem(replies.get(i)));
        }
        return Reply.ok(list);
    }

    /** A comment, or with parent_wall_comment_id a reply; a reply to a reply joins the same thread. */
    private Reply comment(Req req) throws Fail {
        JsonObject user = st.auth(req);
        JsonObject wall = wall(req.s("wall_id"));
        String text = req.s("comment").trim();
        if (text.isEmpty()) {
            throw new Fail("Please write a comment.");
        }
        String parentId = "";
        if (req.has("parent_wall_comment_id")) {
            JsonObject parent = find(st.comments, "wall_comment_id", req.s("parent_wall_comment_id"));
            if (parent == null || !s(parent, "wall_id").equals(s(wall, "wall_id"))) {
                throw new Fail("This comment is no longer available.");
            }
            parentId = s(parent, "parent_wall_comment_id").isEmpty() ? s(parent, "wall_comment_id") : s(parent, "parent_wall_comment_id");
        }
        JsonObject comment = o("wall_comment_id", st.newId(), "wall_id", s(wall, "wall_id"), "parent_wall_comment_id", parentId,
                "c_user_id", s(user, "user_id"), "comment", text, "c_date", now(SECONDS));
        st.comments.add(comment);
        return Reply.ok(commentItem(comment));
    }

    /** A post by the outlet's team; files named photos_videos1.. are its photos and videos. */
    private Reply post(Req req) throws Fail {
        JsonObject user = st.auth(req);
        JsonObject outlet = st.ownOutlet(user, req.s("outlet_id"));
        if (req.s("description").trim().isEmpty() && req.files.isEmpty()) {
            throw new Fail("Please write something or add a photo or video.");
        }
        JsonArray media = new JsonArray();
        for (Req.Upload upload : req.files.values()) {
            String name = upload.filename.toLowerCase(Locale.ROOT);
            boolean video = name.matches(".*\\.(mp4|3gp|mkv|mov|webm|avi)");
            media.add(o("type", video ? "2" : "1", "url", st.save(upload), "photo", ""));
        }
        JsonObject wall = o("wall_id", st.newId(), "outlet_id", s(outlet, "outlet_id"), "c_user_id", s(user, "user_id"),
                "description", req.s("description").trim(), "share_count", "0", "m_date", now(SECONDS), "media", media);
        st.walls.add(wall);
        return Reply.ok(item(wall, user), "Your post has been published.");
    }

    private Reply delete(Req req) throws Fail {
        JsonObject user = st.auth(req);
        JsonObject wall = wall(req.s("wall_id"));
        JsonObject outlet = find(st.outlets, "outlet_id", s(wall, "outlet_id"));
        if (outlet == null || !st.manages(user, outlet)) {
            throw new Fail("You can not delete this post.");
        }
        st.walls.remove(wall);
        st.comments.removeIf(c -> s(c, "wall_id").equals(s(wall, "wall_id")));
        st.likes.removeIf(l -> s(l, "wall_id").equals(s(wall, "wall_id")));
        return Reply.ok(new JsonObject(), "The post has been deleted.");
    }
}

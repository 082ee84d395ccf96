/*
 * Sends each browsing endpoint to its handler and returns null for any other endpoint name.
 * Handlers work on the Store's shared lists, and only the handlers that change or list a user's
 * own data call st.auth; a photo report does so only when a token is sent. Outlet lists are
 * filtered, then sorted, then cut to the requested page. An item's from_price is its own price
 * plus, for each variation heading, the cheapest option prices up to that heading's minimum
 * selection. The day of the week comes from the outlet's timezone offset, while opening hours are
 * compared with the current UTC time.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static stubserver.Store.DAYS;
import static stubserver.Store.SECONDS;
import static stubserver.Store.all;
import static stubserver.Store.avg;
import static stubserver.Store.bump;
import static stubserver.Store.find;
import static stubserver.Store.ids;
import static stubserver.Store.km;
import static stubserver.Store.money;
import static stubserver.Store.newestFirst;
import static stubserver.Store.now;
import static stubserver.Store.num;
import static stubserver.Store.o;
import static stubserver.Store.page;
import static stubserver.Store.point;
import static stubserver.Store.s;

/**
 * Part of the stand-in for the app's backend: browsing. Categories and cuisines, the outlet list
 * with its filters, sorting and pages, menus, an outlet's about page, reviews, photos, deals,
 * bookmarks, call clicks and the setting texts.
 */
final class Browse implements StubServer.Group {

    /** filter_by_order_type code to the outlet flag it needs */
    private static final Map<String, String> ORDER_FLAGS = Map.of("1", "is_dine_in", "2", "is_take_away", "3", "is_delivery");
    /** outlet fields the about page passes on as they are */
    private static final String[] ABOUT_KEYS = {"email", "website", "description", "public_transit", "payment_type",
            "country_code", "phone_number", "street", "street2", "city", "state", "postal_code", "lat", "lng", "currency_code",
            "is_dine_in", "is_take_away", "is_delivery", "dine_in_advance_time", "dine_in_min_order_amount",
            "take_away_advance_time", "take_away_min_order_amount", "delivery_advance_time", "delivery_order_charge",
            "delivery_min_order_amount", "reservation_advance_time", "average_cost", "timezone"};

    private final Store st;

    Browse(Store st) {
        this.st = st;
    }

    @Override
    public Reply handle(String endpoint, Req req) throws Fail {
        switch (endpoint) {
            case "home/categorycuisinelist":
                return categories(req);
            case "outlet/list":
                return outlets(req);
            case "menu/list":
                return menu(req);
            case "outletabout/list":
                return about(req);
            case "outletreviews/list":
                return reviews(req);
            case "outletratingreview/create":
                return addReview(req);
            case "outletphotos/list":
                return photos(req);
            case "outletphotos/add":
                return addPhotos(req, false);
            case "outletphotos/report":
                return reportPhoto(req);
            case "outletmenuphotos/add":
                return addPhotos(req, true);
            case "deal/list":
            case "outletdeals/list":
                return deals(req);
            case "deal/view":
                return deal(req);
            case "outletbookmark/create":
                return bookmark(req);
            case "outletbookmark/remove":
                return unbookmark(req);
            case "outletbookmark/list":
                return bookmarks(req);
            case "click/outletcall":
                return call(req);
            case "setting/getconstant":
                return constant(req);
            default:
                return null;
        }
    }

    /** Only what changed after filter_sync_date ("yyyy-MM-dd HH:mm:ss", UTC); all when it is absent. */
    private Reply categories(Req req) {
        String since = req.s("filter_sync_date");
        boolean all = !since.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}");
        JsonArray category = new JsonArray();
        for (JsonObject c : st.categories) {
            if (all || s(c, "m_date").compareTo(since) > 0) {
                category.add(o("category_id", s(c, "category_id"), "name", s(c, "name"), "photo", st.url(s(c, "photo"))));
            }
        }
        JsonArray cuisine = new JsonArray();
        for (JsonObject c : st.cuisines) {
            if (all || s(c, "m_date").compareTo(since) > 0) {
                cuisine.add(o("cuisine_type_id", s(c, "cuisine_type_id"), "name", s(c, "name"), "category_id", s(c, "category_id")));
            }
        }
        return Reply.ok(o("category", category, "cuisine_type", cuisine, "deleted_category_id", "",
                "deleted_cuisine_type_id", "", "filter_sync_date", now(SECONDS)));
    }

    /**
     * Filters: category (category_id or filter_by_category), any of the cuisines, any of the
     * order types, part of the name. sort_by "1" distance, "2" rating, "3" average cost; nearest
     * first by default when the request has a location.
     */
    private Reply outlets(Req req) {
        double[] at = point(req);
        List<String> category = ids(req.has("filter_by_category") ? req.s("filter_by_category") : req.s("category_id"));
        List<String> cuisines = ids(req.s("filter_by_cuisine_type"));
        List<String> types = ids(req.s("filter_by_order_type"));
        String name = req.s("filter_by_name").trim().toLowerCase(Locale.ROOT);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject outlet : st.outlets) {
            if (!category.isEmpty() && Collections.disjoint(category, ids(s(outlet, "category")))
                    || !cuisines.isEmpty() && Collections.disjoint(cuisines, ids(s(outlet, "cuisine_type")))
                    || !types.isEmpty() && types.stream().noneMatch(t -> "1".equals(s(outlet, ORDER_FLAGS.getOrDefault(t, ""))))
                    || !s(outlet, "name").toLowerCase(Locale.ROOT).contains(name)) {
                continue;
            }
            found.add(outlet);
        }
        List<String> sort = ids(req.s("sort_by"));
        String by = sort.isEmpty() ? (at != null ? "1" : "") : sort.get(0);
        if ("1".equals(by) && at != null) {
            found.sort(Comparator.comparingDouble(outlet -> km(at, outlet)));
        } else if ("2".equals(by)) {
            found.sort(Comparator.comparingDouble(outlet -> -num(avg(all(st.reviews, "outlet_id", s(outlet, "outlet_id")), "outlet_rating"))));
        } else if ("3".equals(by)) {
            found.sort(Comparator.comparingDouble(outlet -> num(s(outlet, "average_cost"))));
        }
        JsonArray list = new JsonArray();
        for (JsonObject outlet : page(found, req.page())) {
            list.add(st.outletItem(outlet, at));
        }
        return Reply.ok(list);
    }

    /** Every row of the outlet's menu: main menus, their items and the items' variation options. */
    private Reply menu(Req req) throws Fail {
        String outletId = s(st.outlet(req.s("outlet_id")), "outlet_id");
        String menuFor = req.s("menu_for");
        JsonArray list = new JsonArray();
        for (JsonObject row : all(st.menus, "outlet_id", outletId)) {
            if (!menuFor.isEmpty() && !s(row, "menu_for").isEmpty() && !ids(s(row, "menu_for")).contains(menuFor)) {
                continue;
            }
            list.add(menuItem(row));
        }
        return Reply.ok(list);
    }

    /**
     * variation "1" marks an item with options; its from_price adds the cheapest options each
     * heading requires.
     */
    private JsonObject menuItem(JsonObject row) {
        String id = s(row, "menu_id");
        List<JsonObject> options = st.isOption(row) || s(row, "parent_menu_id").isEmpty() ? new ArrayList<>() : st.children(id);
        String fromPrice = "";
        if (!options.isEmpty()) {
            double from = num(s(row, "price"));
            Map<String, List<Double>> byHeading = new LinkedHashMap<>();
            for (JsonObject option : options) {
                byHeading.computeIfAbsent(s(option, "variation_heading"), h -> new ArrayList<>()).add(num(s(option, "price")));
            }
            for (Map.Entry<String, List<Double>> heading : byHeading.entrySet()) {
                JsonObject first = find(options, "variation_heading", heading.getKey());
                List<Double> prices = heading.getValue();
                Collections.sort(prices);
                for (int i = 0; i < Math.min((int) num(s(first, "variation_min_selection")), prices.size()); i++) {
                    from += prices.get(i);
                }
            }
            fromPrice = money(from);
        }
        return o("menu_id", id, "parent_menu_id", s(row, "parent_menu_id"), "outlet_id", s(row, "outlet_id"),
                "title", s(row, "title"), "description", s(row, "description"), "photo", st.url(s(row, "photo")),
                "price", s(row, "price"), "from_price", fromPrice, "variation", options.isEmpty() ? "0" : "1",
                "variation_heading", s(row, "variation_heading"),
                "variation_min_selection", st.isOption(row) ? s(row, "variation_min_selection") : "0",
                "variation_max_selection", st.isOption(row) ? s(row, "variation_max_selection") : "0",
                "menu_type", s(row, "menu_type"), "is_deleted", "0");
    }

    /**
     * The outlet's details, opening hours and state, and for a signed-in viewer their bookmark and
     * review. A view by anyone but the outlet's team counts as a page view.
     */
    private Reply about(Req req) throws Fail {
        JsonObject outlet = st.outlet(req.s("outlet_id"));
        JsonObject viewer = st.viewer(req);
        if (viewer == null || !st.manages(viewer, outlet)) {
            bump(outlet, "page_view_count");
        }
        String outletId = s(outlet, "outlet_id");
        JsonObject data = st.outletItem(outlet, point(req));
        for (String key : ABOUT_KEYS) {
            data.addProperty(key, s(outlet, key));
        }
        JsonObject hours = outlet.has("working_hour") ? outlet.getAsJsonObject("working_hour") : new JsonObject();
        JsonObject workingHour = new JsonObject();
        for (String day : DAYS) {
            workingHour.add(day, hours.has(day) ? hours.get(day).deepCopy() : new JsonArray());
        }
        OffsetDateTime local = OffsetDateTime.now(offset(outlet));
        String today = DAYS[local.getDayOfWeek().getValue() - 1];
        data.add("working_hour", workingHour);
        data.addProperty("today", today);
        data.addProperty("working_status", isOpen(workingHour.getAsJsonArray(today)) ? "Open" : "Closed");
        String viewerId = viewer == null ? "" : s(viewer, "user_id");
        boolean bookmarked = viewer != null && !all(all(st.bookmarks, "outlet_id", outletId), "c_user_id", viewerId).isEmpty();
        data.addProperty("bookmark", bookmarked ? "1" : "0");
        List<JsonObject> own = all(all(st.reviews, "outlet_id", outletId), "c_user_id", viewerId);
        data.add("review_data", viewer == null || own.isEmpty() ? new JsonObject() : reviewItem(own.get(0)));
        return Reply.ok(data);
    }

    private static ZoneOffset offset(JsonObject outlet) {
        try {
            return ZoneOffset.of(s(outlet, "timezone"));
        } catch (RuntimeException e) {
            return ZoneOffset.UTC;
        }
    }

    /** Ranges hold UTC times; one ending before it starts runs past midnight. */
    private static boolean isOpen(JsonArray ranges) {
        String time = LocalTime.now(ZoneOffset.UTC).format(DateTimeFormatter.ofPattern("HH:mm"));
        for (JsonElement e : ranges) {
            String start = s(e.getAsJsonObject(), "start_time");
            String end = s(e.getAsJsonObject(), "end_time");
            boolean open = start.compareTo(end) <= 0
                    ? time.compareTo(start) >= 0 && time.compareTo(end) < 0
                    : time.compareTo(start) >= 0 || time.compareTo(end) < 0;
            if (open) {
                return true;
            }
        }
        return false;
    }

    private JsonObject reviewItem(JsonObject review) {
        JsonObject user = st.user(s(review, "c_user_id"));
        return o("outlet_rating_id", s(review, "outlet_rating_id"), "outlet_id", s(review, "outlet_id"),
                "c_user_id", s(review, "c_user_id"), "full_name", s(user, "full_name"), "photo", st.url(s(user, "photo")),
                "outlet_rating", s(review, "outlet_rating"), "food_rating", s(review, "food_rating"),
                "service_rating", s(review, "service_rating"), "ambiance_rating", s(review, "ambiance_rating"),
                "value_rating", s(review, "value_rating"), "review", s(review, "review"), "c_date", s(review, "c_date"));
    }

    /** Averages and the share of each star value, computed from the reviews; then a page of them. */
    private Reply reviews(Req req) throws Fail {
        List<JsonObject> rated = all(st.reviews, "outlet_id", s(st.outlet(req.s("outlet_id")), "outlet_id"));
        JsonArray detail = new JsonArray();
        for (int value = 1; value <= 5; value++) {
            int count = 0;
            for (JsonObject r : rated) {
                if (Math.round(num(s(r, "outlet_rating"))) == value) {
                    count++;
                }
            }
            detail.add(o("value", value, "percentage", rated.isEmpty() ? 0 : Math.round(100.0 * count / rated.size())));
        }
        JsonObject rating = o("avg_outlet_rating", avg(rated, "outlet_rating"), "avg_food_rating", avg(rated, "food_rating"),
                "avg_service_rating", avg(rated, "service_rating"), "avg_ambiance_rating", avg(rated, "ambiance_rating"),
                "avg_value_rating", avg(rated, "value_rating"), "detail", detail);
        List<JsonObject> sorted = new ArrayList<>(rated);
        sorted.sort(Comparator.comparing((JsonObject r) -> s(r, "c_date")).reversed());
        JsonArray list = new JsonArray();
        for (JsonObject r : page(sorted, req.page())) {
            list.add(reviewItem(r));
        }
        return Reply.ok(o("rating", rating, "review_data", list));
    }

    /** One review per user and outlet: a second one replaces the first. */
    private Reply addReview(Req req) throws Fail {
        JsonObject user = st.auth(req);
        JsonObject outlet = st.outlet(req.s("outlet_id"));
        if (st.manages(user, outlet)) {
            throw new Fail("You can not review your own outlet.");
        }
        double rating = num(req.s("outlet_rating"));
        if (rating < 1 || rating > 5) {
            throw new Fail("Please rate the outlet from 1 to 5.");
        }
        List<JsonObject> own = all(all(st.reviews, "outlet_id", s(outlet, "outlet_id")), "c_user_id", s(user, "user_id"));
        JsonObject review = own.isEmpty() ? null : own.get(0);
        if (review == null) {
            review = o("outlet_rating_id", st.newId(), "outlet_id", s(outlet, "outlet_id"), "c_user_id", s(user, "user_id"));
            st.reviews.add(review);
        }
        for (String key : new String[]{"outlet_rating", "food_rating", "service_rating", "ambiance_rating", "value_rating", "review"}) {
            review.addProperty(key, req.s(key));
        }
        review.addProperty("c_date", now(SECONDS));
        return Reply.ok(reviewItem(review), "Thank you for your review.");
    }

    /** A page of the outlet's photos, newest first, with all of its menu photos. */
    private Reply photos(Req req) throws Fail {
        String outletId = s(st.outlet(req.s("outlet_id")), "outlet_id");
        JsonArray list = new JsonArray();
        for (JsonObject p : page(newestFirst(all(st.photos, "outlet_id", outletId)), req.page())) {
            list.add(o("outlet_photo_id", s(p, "outlet_photo_id"), "photo", st.url(s(p, "photo"))));
        }
        JsonArray menuList = new JsonArray();
        for (JsonObject p : newestFirst(all(st.menuPhotos, "outlet_id", outletId))) {
            menuList.add(o("outlet_menu_photo_id", s(p, "outlet_menu_photo_id"), "photo", st.url(s(p, "photo"))));
        }
        return Reply.ok(o("photos", list, "menu_photos", menuList));
    }

    /** Any signed-in user may add outlet photos; menu photos come from the outlet's team. */
    private Reply addPhotos(Req req, boolean menu) throws Fail {
        JsonObject user = st.auth(req);
        JsonObject outlet = st.outlet(req.s("outlet_id"));
        if (menu && !st.manages(user, outlet)) {
            throw new Fail("Only the outlet's team can add menu photos.");
        }
        if (req.files.isEmpty()) {
            throw new Fail("Please choose a photo.");
        }
        JsonArray added = new JsonArray();
        for (Req.Upload upload : req.files.values()) {
            String path = st.save(upload);
            String id = st.newId();
            if (menu) {
                st.menuPhotos.add(o("outlet_menu_photo_id", id, "outlet_id", s(outlet, "outlet_id"), "photo", path));
                added.add(o("outlet_menu_photo_id", id, "photo", st.url(path)));
            } else {
                st.photos.add(o("outlet_photo_id", id, "outlet_id", s(outlet, "outlet_id"), "c_user_id", s(user, "user_id"), "photo", path));
                added.add(o("outlet_photo_id", id, "photo", st.url(path)));
            }
        }
        return Reply.ok(added, "Your photos have been uploaded.");
    }

    /**
     * A report of an outlet photo as inappropriate, kept for the outlet's team to review: from a
     * signed-in user with the user, from a guest (no token) without one.
     */
    private Reply reportPhoto(Req req) throws Fail {
        String userId = req.s("login_token").isEmpty() ? "" : s(st.auth(req), "user_id");
        JsonObject photo = find(st.photos, "outlet_photo_id", req.s("outlet_photo_id"));
        if (photo == null) {
            throw new Fail("This photo is no longer available.");
        }
        st.photoReports.add(o("outlet_photo_id", s(photo, "outlet_photo_id"), "c_user_id", userId, "c_date", now(SECONDS)));
        return Reply.ok(new JsonObject(), "Thank you, the photo has been reported.");
    }

    private JsonObject dealItem(JsonObject deal) {
        JsonObject outlet = find(st.outlets, "outlet_id", s(deal, "outlet_id"));
        return o("promotion_id", s(deal, "promotion_id"), "outlet_id", s(deal, "outlet_id"), "outlet_name", s(outlet, "name"),
                "outlet_photo", st.url(s(outlet, "photo")), "title", s(deal, "title"), "description", s(deal, "description"),
                "terms_and_condition", s(deal, "terms_and_condition"), "photo", st.url(s(deal, "photo")),
                "start_date", s(deal, "start_date"), "end_date", s(deal, "end_date"),
                "promotion_share_url", Store.SHARE + "promotion_id=" + s(deal, "promotion_id"));
    }

    /** Deals running today, of the outlet(s) given or of all outlets. */
    private Reply deals(Req req) {
        List<String> outletIds = ids(req.s("outlet_id"));
        String today = now("yyyy-MM-dd");
        List<JsonObject> running = new ArrayList<>();
        for (JsonObject deal : st.deals) {
            if ((outletIds.isEmpty() || outletIds.contains(s(deal, "outlet_id")))
                    && s(deal, "start_date").compareTo(today) <= 0 && s(deal, "end_date").compareTo(today) >= 0) {
                running.add(deal);
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject deal : page(running, req.page())) {
            list.add(dealItem(deal));
        }
        return Reply.ok(list);
    }

    private Reply deal(Req req) throws Fail {
        JsonObject deal = find(st.deals, "promotion_id", req.s("promotion_id"));
        if (deal == null) {
            throw new Fail("This deal is no longer available.");
        }
        return Reply.ok(dealItem(deal));
    }

    private JsonObject bookmarkOf(JsonObject user, String outletId) {
        List<JsonObject> found = all(all(st.bookmarks, "outlet_id", outletId), "c_user_id", s(user, "user_id"));
        return found.isEmpty() ? null : found.get(0);
    }

    private Reply bookmark(Req req) throws Fail {
        JsonObject user = st.auth(req);
        String outletId = s(st.outlet(req.s("outlet_id")), "outlet_id");
        JsonObject bookmark = bookmarkOf(user, outletId);
        if (bookmark == null) {
            bookmark = o("bookmark_id", st.newId(), "outlet_id", outletId, "c_user_id", s(user, "user_id"));
            st.bookmarks.add(bookmark);
        }
        return Reply.ok(o("bookmark_id", s(bookmark, "bookmark_id")), "Outlet bookmarked.");
    }

    private Reply unbookmark(Req req) throws Fail {
        JsonObject user = st.auth(req);
        st.bookmarks.remove(bookmarkOf(user, req.s("outlet_id")));
        return Reply.ok(new JsonObject(), "Bookmark removed.");
    }

    private Reply bookmarks(Req req) throws Fail {
        JsonObject user = st.auth(req);
        double[] at = point(req);
        JsonArray list = new JsonArray();
        for (JsonObject bookmark : page(newestFirst(all(st.bookmarks, "c_user_id", s(user, "user_id"))), req.page())) {
            JsonObject outlet = find(st.outlets, "outlet_id", s(bookmark, "outlet_id"));
            if (outlet != null) {
                JsonObject item = st.outletItem(outlet, at);
                item.addProperty("bookmark_id", s(bookmark, "bookmark_id"));
                list.add(item);
            }
        }
        return Reply.ok(list);
    }

    private Reply call(Req req) throws Fail {
        JsonObject outlet = st.outlet(req.s("outlet_id"));
        bump(outlet, "call_count");
        return Reply.ok(o("total_call_count", s(outlet, "call_count")));
    }

    private Reply constant(Req req) throws Fail {
        JsonObject setting = find(st.settings, "attribute_key", req.s("attribute_key"));
        if (setting == null) {
            throw new Fail("Not found.");
        }
        JsonArray list = new JsonArray();
        list.add(o("attribute_key", s(setting, "attribute_key"), "desc", s(setting, "desc")));
        return Reply.ok(list);
    }
}

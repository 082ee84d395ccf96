package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static stubserver.Store.DAYS;
import static stubserver.Store.all;
import static stubserver.Store.find;
import static stubserver.Store.ids;
import static stubserver.Store.money;
import static stubserver.Store.num;
import static stubserver.Store.o;
import static stubserver.Store.s;

/**
 * Part of the stand-in for the app's backend: what outlet owners and managers use. Managers and
 * their assignment, the dashboard figures, the outlet profile edits and the two menu web pages.
 */
final class Owner implements StubServer.Group {

    /** outletprofile edit to the outlet fields it sets, each followed by the request field it reads */
    private static final Map<String, String[]> EDITS = new HashMap<>();

    static {
        EDITS.put("outletprofile/editcategory", new String[]{"category", "category_id"});
        EDITS.put("outletprofile/editcuisinetype", new String[]{"cuisine_type", "cuisine_type_id"});
        EDITS.put("outletprofile/editpaymentoption", same("payment_type"));
        EDITS.put("outletprofile/editemail", same("email"));
        EDITS.put("outletprofile/editwebsite", same("website"));
        EDITS.put("outletprofile/editdescription", same("description"));
        EDITS.put("outletprofile/editpublic_transit", same("public_transit"));
        EDITS.put("outletprofile/editaddress", same("street", "street2", "city", "state", "postal_code", "lat", "lng",
                "country_code", "phone_number"));
        EDITS.put("outletprofile/editordersettings", same("is_dine_in", "is_take_away", "is_delivery", "is_reservation",
                "dine_in_advance_time", "dine_in_min_order_amount", "take_away_advance_time", "take_away_min_order_amount",
                "delivery_advance_time", "delivery_order_charge", "delivery_min_order_amount", "reservation_advance_time"));
        EDITS.put("outletprofile/editworkinghour", same("timezone"));
    }

    private static String[] same(String... keys) {
        String[] pairs = new String[keys.length * 2];
        for (int i = 0; i < keys.length; i++) {
            pairs[2 * i] = keys[i];
            pairs[2 * i + 1] = keys[i];
        }
        return pairs;
    }

    private final Store st;

    Owner(Store st) {
        this.st = st;
    }

    @Override
    public Reply handle(String endpoint, Req req) throws Fail {
        switch (endpoint) {
            case "manager/list":
                return managers(req);
            case "managerfilter/list":
                return search(req);
            case "adminoutlet/assignuser":
                return assign(req, true);
            case "assigneduser/remove":
                return assign(req, false);
            case "dashboard/view":
                return dashboard(req);
            default:
                return EDITS.containsKey(endpoint) ? edit(endpoint, req) : null;
        }
    }

    private boolean assigned(JsonObject outlet, JsonObject user) {
        return find(all(st.managers, "outlet_id", s(outlet, "outlet_id")), "user_id", s(user, "user_id")) != null;
    }

    private JsonObject managerItem(JsonObject outlet, JsonObject user) {
        return o("outlet_id", s(outlet, "outlet_id"), "outlet_name", s(outlet, "name"), "user_id", s(user, "user_id"),
                "full_name", s(user, "full_name"), "country_code", s(user, "country_code"),
                "phone_number", s(user, "phone_number"), "photo", st.url(s(user, "photo")), "email", s(user, "email"),
                "is_assigned", assigned(outlet, user) ? "1" : "0");
    }

    /** The managers of the outlet(s) given, one row per outlet and manager. */
    private Reply managers(Req req) throws Fail {
        JsonArray list = new JsonArray();
        for (JsonObject outlet : st.ownOutlets(st.auth(req), req.s("outlet_id"))) {
            for (JsonObject m : all(st.managers, "outlet_id", s(outlet, "outlet_id"))) {
                JsonObject user = st.user(s(m, "user_id"));
                if (user != null) {
                    list.add(managerItem(outlet, user));
                }
            }
        }
        return Reply.ok(list);
    }

    /** Users (not owners) whose email or phone number contains the text, for the outlet given. */
    private Reply search(Req req) throws Fail {
        JsonObject me = st.auth(req);
        List<JsonObject> outlets = st.ownOutlets(me, req.s("outlet_id"));
        String text = req.s("filter_by_email_phone").trim().toLowerCase(Locale.ROOT);
        JsonArray list = new JsonArray();
        if (text.isEmpty() || outlets.isEmpty()) {
            return Reply.ok(list);
        }
        for (JsonObject user : st.users) {
            String phone = s(user, "country_code") + s(user, "phone_number");
            if (user != me && !"3".equals(s(user, "role")) && list.size() < Store.PAGE_SIZE
                    && (s(user, "email").toLowerCase(Locale.ROOT).contains(text) || phone.contains(text.replace("+", "")))) {
                list.add(managerItem(outlets.get(0), user));
            }
        }
        return Reply.ok(list);
    }

    /**
     * The outlet's owner assigns users (user_id, comma-separated) as its managers, or removes one;
     * a customer assigned becomes a manager (role 4) and turns back into a customer when no
     * outlet has them any more.
     */
    private Reply assign(Req req, boolean add) throws Fail {
        JsonObject me = st.auth(req);
        JsonObject outlet = st.ownOutlet(me, req.s("outlet_id"));
        if (!s(outlet, "owner_id").equals(s(me, "user_id"))) {
            throw new Fail("Only the outlet's owner can change its managers.");
        }
        List<String> userIds = ids(req.s("user_id"));
        if (userIds.isEmpty()) {
            throw new Fail("Please select a user.");
        }
        for (String userId : userIds) {
            JsonObject user = st.user(userId);
            if (user == null || "3".equals(s(user, "role"))) {
                throw new Fail("This user can not be a manager.");
            }
            if (add && !assigned(outlet, user)) {
                st.managers.add(o("outlet_id", s(outlet, "outlet_id"), "user_id", userId));
                if ("2".equals(s(user, "role"))) {
                    user.addProperty("role", "4");
                }
            } else if (!add) {
                st.managers.removeIf(m -> s(m, "outlet_id").equals(s(outlet, "outlet_id")) && s(m, "user_id").equals(userId));
                if ("4".equals(s(user, "role")) && all(st.managers, "user_id", userId).isEmpty()) {
                    user.addProperty("role", "2");
                }
            }
        }
        return Reply.ok(new JsonObject(), add ? "The manager has been assigned." : "The manager has been removed.");
    }

    /**
     * Sales (orders not cancelled, by the day and month they were placed, UTC), order count, page
     * views, calls, bookmarks, wall likes and reviews of the outlet(s) given.
     */
    private Reply dashboard(Req req) throws Fail {
        List<JsonObject> outlets = st.ownOutlets(st.auth(req), req.s("outlet_id"));
        LocalDate today = LocalDate.now(ZoneOffset.UTC);
        String day = today.toString();
        String month = day.substring(0, 7);
        String previousMonth = today.minusMonths(1).toString().substring(0, 7);
        double todaySale = 0, monthSale = 0, previousSale = 0, total = 0;
        int orders = 0, views = 0, calls = 0, bookmarks = 0, likes = 0, reviews = 0;
        for (JsonObject outlet : outlets) {
            String outletId = s(outlet, "outlet_id");
            for (JsonObject order : all(st.orders, "outlet_id", outletId)) {
                if ("3".equals(s(order, "status")) || "4".equals(s(order, "sale_type"))) {
                    continue;
                }
                double amount = num(s(order, "final_total"));
                String placed = s(order, "c_date");
                todaySale += placed.startsWith(day) ? amount : 0;
                monthSale += placed.startsWith(month) ? amount : 0;
                previousSale += placed.startsWith(previousMonth) ? amount : 0;
                total += amount;
                orders++;
            }
            views += (int) num(s(outlet, "page_view_count"));
            calls += (int) num(s(outlet, "call_count"));
            bookmarks += all(st.bookmarks, "outlet_id", outletId).size();
            for (JsonObject wall : all(st.walls, "outlet_id", outletId)) {
                likes += all(st.likes, "wall_id", s(wall, "wall_id")).size();
            }
            reviews += all(st.reviews, "outlet_id", outletId).size();
        }
        return Reply.ok(o("currency_code", outlets.isEmpty() ? "" : s(outlets.get(0), "currency_code"),
                "today_sale", money(todaySale), "current_month_sale", money(monthSale), "prev_month_sale", money(previousSale),
                "total_earning_amount", money(total), "total_order", orders, "total_page_view_count", views,
                "total_call_count", calls, "total_direction_count", 0, "bookmark_count", bookmarks,
                "wall_like_count", likes, "outlet_review_count", reviews));
    }

    /** Sets the fields the edit names that the request carries; working hours also take their days. */
    private Reply edit(String endpoint, Req req) throws Fail {
        JsonObject outlet = st.ownOutlet(st.auth(req), req.s("outlet_id"));
        String[] pairs = EDITS.get(endpoint);
        boolean changed = false;
        for (int i = 0; i < pairs.length; i += 2) {
            if (req.body.has(pairs[i + 1])) {
                String value = req.s(pairs[i + 1]).trim();
                boolean idList = pairs[i].equals("category") || pairs[i].equals("cuisine_type") || pairs[i].equals("payment_type");
                outlet.addProperty(pairs[i], idList ? String.join(",", ids(value)) : value);
                changed = true;
            }
        }
        if (endpoint.endsWith("editworkinghour")) {
            JsonObject hours = new JsonObject();
            for (String day : DAYS) {
                hours.add(day, new JsonArray());
            }
            for (Map.Entry<String, JsonElement> day : req.obj("working_hour").entrySet()) {
                String key = day.getKey().trim().toLowerCase(Locale.ROOT);
                if (hours.has(key) && day.getValue().isJsonArray()) {
                    hours.add(key, day.getValue().deepCopy());
                    changed = true;
                }
            }
            if (changed) {
                outlet.add("working_hour", hours);
            }
        }
        if (!changed) {
            throw new Fail("Nothing to update.");
        }
        return Reply.ok(new JsonObject(), "The outlet has been updated.");
    }

    /**
     * The owner's menu pages, for the user_id and login_token in the query: "menumaster" lists the
     * menu categories, "menuitemmaster" the items, of the outlet_id given or all of the user's.
     * Null for any other page.
     */
    String page(String page, Req req) throws Fail {
        boolean items = page.equals("menuitemmaster/outlet_owner_index");
        if (!items && !page.equals("menumaster/outlet_owner_index")) {
            return null;
        }
        JsonObject user = st.auth(req);
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"><title>")
                .append(items ? "Menu items" : "Menu categories").append("</title></head><body>");
        for (JsonObject outlet : st.ownOutlets(user, req.s("outlet_id"))) {
            html.append("<h2>").append(esc(s(outlet, "name"))).append("</h2><table border=\"1\" cellpadding=\"4\">")
                    .append(items ? "<tr><th>Item</th><th>Category</th><th>Price</th><th>Options</th></tr>"
                            : "<tr><th>Category</th><th>Description</th><th>Items</th></tr>");
            for (JsonObject main : all(all(st.menus, "outlet_id", s(outlet, "outlet_id")), "parent_menu_id", "")) {
                List<JsonObject> children = st.children(s(main, "menu_id"));
                if (!items) {
                    html.append("<tr><td>").append(esc(s(main, "title"))).append("</td><td>").append(esc(s(main, "description")))
                            .append("</td><td>").append(children.size()).append("</td></tr>");
                    continue;
                }
                for (JsonObject item : children) {
                    StringBuilder options = new StringBuilder();
                    for (JsonObject option : st.children(s(item, "menu_id"))) {
                        options.append(options.length() == 0 ? "" : ", ").append(esc(s(option, "variation_heading") + ": "
                                + s(option, "title") + " +" + money(num(s(option, "price")))));
                    }
                    html.append("<tr><td>").append(esc(s(item, "title"))).append("</td><td>").append(esc(s(main, "title")))
                            .append("</td><td>").append(esc(s(outlet, "currency_code") + " " + money(num(s(item, "price")))))
                            .append("</td><td>").append(options).append("</td></tr>");
                }
            }
            html.append("</table>");
        }
        return html.append("</body></html>").toString();
    }

    static String esc(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}

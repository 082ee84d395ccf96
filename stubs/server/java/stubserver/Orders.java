package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.Store.MINUTES;
import static stubserver.Store.all;
import static stubserver.Store.find;
import static stubserver.Store.money;
import static stubserver.Store.newestFirst;
import static stubserver.Store.now;
import static stubserver.Store.num;
import static stubserver.Store.o;
import static stubserver.Store.page;
import static stubserver.Store.s;

/**
 * Part of the stand-in for the app's backend: ordering. Basket prices from the menu with the
 * outlet's charges and minimums, orders and reservations (sale_type 4) with their status history,
 * the customer's and the outlet team's order lists, details and status changes.
 */
final class Orders implements StubServer.Group {

    /** sale_type to {outlet flag, minimum order field, wording} */
    private static final Map<String, String[]> TYPES = Map.of(
            "1", new String[]{"is_dine_in", "dine_in_min_order_amount", "dine-in"},
            "2", new String[]{"is_take_away", "take_away_min_order_amount", "take-away"},
            "3", new String[]{"is_delivery", "delivery_min_order_amount", "delivery"});
    private static final Map<String, String> TYPE_NAMES = Map.of("1", "Dine In", "2", "Take Away", "3", "Delivery", "4", "Reservation");
    /** pending, confirmed, out for delivery, in kitchen; 2 completed and 3 cancelled are archived */
    private static final List<String> ACTIVE = Arrays.asList("0", "1", "4", "5");
    private static final String[] DELIVERY_KEYS = {"address_label", "street", "street2", "city", "state", "postal_code",
            "user_address_id", "user_country_code", "user_phone_number", "user_email", "user_lat", "user_lng"};

    private final Store st;

    Orders(Store st) {
        this.st = st;
    }

    @Override
    public Reply handle(String endpoint, Req req) throws Fail {
        switch (endpoint) {
            case "basket/offers":
                return offers(req);
            case "sale/create":
                return create(req);
            case "sale/orderlist":
                return current(req);
            case "sale/myorder":
                return mine(req);
            case "sale/orderdetail":
            case "adminsale/orderdetail":
                return Reply.ok(detail(visible(st.auth(req), req.s("sale_id"))));
            case "sale/trackorder":
                return Reply.ok(visible(st.auth(req), req.s("sale_id")).getAsJsonArray("history").deepCopy());
            case "sale/mayiconfirm":
                return help(req);
            case "adminsale/myorder":
                return outletOrders(req);
            case "adminsale/statusupdate":
                return status(req);
            default:
                return null;
        }
    }

    /**
     * Prices basket lines from the menu. A plain item's line costs the item's price. The lines of
     * one variation group (options of one item, sharing a group_id) cost the item's price plus
     * the chosen options; like the app's basket, the group's first line carries that price and the
     * group's quantity, the others 0.
     */
    private JsonArray price(JsonObject outlet, JsonArray lines) throws Fail {
        int next = 0;
        for (JsonElement e : lines) {
            next = Math.max(next, (int) num(s(e.getAsJsonObject(), "group_id")));
        }
        Map<String, List<JsonObject>> groups = new LinkedHashMap<>();
        for (JsonElement e : lines) {
            JsonObject line = e.getAsJsonObject();
            String group = s(line, "group_id").matches("\\d+") ? s(line, "group_id") : String.valueOf(++next);
            groups.computeIfAbsent(group, g -> new ArrayList<>()).add(line);
        }
        JsonArray priced = new JsonArray();
        for (Map.Entry<String, List<JsonObject>> entry : groups.entrySet()) {
            String groupId = entry.getKey();
            List<JsonObject> group = entry.getValue();
            JsonObject first = row(outlet, group.get(0));
            if (!st.isOption(first)) {
                for (JsonObject line : group) {
                    JsonObject item = row(outlet, line);
                    int quantity = (int) num(s(line, "quantity"));
                    if (quantity > 0) {
                        checkOptions(item, new LinkedHashMap<>());
                        double price = num(s(item, "price"));
                        priced.add(line(item, null, price, quantity, groupId));
                    }
                }
                continue;
            }
            JsonObject item = st.menu(s(first, "parent_menu_id"));
            int quantity = 0;
            double price = num(s(item, "price"));
            Map<String, Integer> chosen = new LinkedHashMap<>();
            List<JsonObject> options = new ArrayList<>();
            for (JsonObject line : group) {
                JsonObject option = row(outlet, line);
                if (!s(option, "parent_menu_id").equals(s(item, "menu_id"))) {
                    throw new Fail("Options of different items were mixed in one basket line.");
                }
                quantity += (int) num(s(line, "quantity"));
                price += num(s(option, "price"));
                chosen.merge(s(option, "variation_heading"), 1, Integer::sum);
                options.add(option);
            }
            checkOptions(item, chosen);
            if (quantity > 0) {
                for (int i = 0; i < options.size(); i++) {
                    priced.add(line(options.get(i), item, i == 0 ? price : 0, i == 0 ? quantity : 0, groupId));
                }
            }
        }
        return priced;
    }

    /** Each variation heading of the item needs between its minimum and maximum options chosen. */
    private void checkOptions(JsonObject item, Map<String, Integer> chosen) throws Fail {
        for (JsonObject option : st.children(s(item, "menu_id"))) {
            String heading = s(option, "variation_heading");
            int count = chosen.getOrDefault(heading, 0);
            int min = (int) num(s(option, "variation_min_selection"));
            int max = (int) num(s(option, "variation_max_selection"));
            if (count < min || max > 0 && count > max) {
                throw new Fail("Please choose " + (min == max ? String.valueOf(min) : min + " to " + max) + " of "
                        + heading + " for " + s(item, "title") + ".");
            }
        }
    }

    /** The outlet's menu row the line names: an item or an option, not a main menu. */
    private JsonObject row(JsonObject outlet, JsonObject line) throws Fail {
        JsonObject row = st.menu(s(line, "menu_id"));
        if (row == null || !s(row, "outlet_id").equals(s(outlet, "outlet_id")) || s(row, "parent_menu_id").isEmpty()) {
            throw new Fail("An item in your basket is no longer available.");
        }
        return row;
    }

    /** A priced line, titled like the app's basket: a plain item's name is its parent_title. */
    private static JsonObject line(JsonObject row, JsonObject item, double price, int quantity, String groupId) {
        boolean option = item != null;
        return o("menu_id", s(row, "menu_id"), "parent_menu_id", s(row, "parent_menu_id"),
                "title", option ? s(row, "title") : "", "parent_title", option ? s(item, "title") : s(row, "title"),
                "variation_heading", s(row, "variation_heading"), "menu_type", option ? s(item, "menu_type") : s(row, "menu_type"),
                "price", money(price), "quantity", quantity, "discount_price_amount", "0.00",
                "final_price", money(price * quantity), "group_id", groupId, "menu_offer_type", "1");
    }

    /**
     * sub_total from the priced lines; with a sale_type, that type must be offered and delivery adds
     * the outlet's delivery charge. An order's minimum applies to the total with the type's charges,
     * the same figure the basket checks on Next.
     */
    private static JsonArray payment(JsonObject outlet, String saleType, JsonArray lines, boolean order) throws Fail {
        double subTotal = 0;
        for (JsonElement e : lines) {
            subTotal += num(s(e.getAsJsonObject(), "final_price"));
        }
        double charge = 0;
        if (!saleType.isEmpty()) {
            String[] type = TYPES.get(saleType);
            if (type == null) {
                throw new Fail("Please choose an order type.");
            }
            if (!"1".equals(s(outlet, type[0]))) {
                throw new Fail(s(outlet, "name") + " does not take " + type[2] + " orders.");
            }
            if ("3".equals(saleType)) {
                charge = num(s(outlet, "delivery_order_charge"));
            }
            double min = num(s(outlet, type[1]));
            if (order && subTotal + charge < min) {
                throw new Fail("The minimum " + type[2] + " order is " + s(outlet, "currency_code") + " " + money(min) + ".");
            }
        }
        JsonArray rows = new JsonArray();
        rows.add(o("key", "sub_total", "display", "Sub Total", "value", money(subTotal)));
        if (charge > 0) {
            rows.add(o("key", "delivery_charge", "display", "Delivery Charge", "value", money(charge)));
        }
        rows.add(o("key", "final_total", "display", "Total", "value", money(subTotal + charge)));
        return rows;
    }

    /** Prices the basket for the order type sent; its minimum is the app's own check on Next. */
    private Reply offers(Req req) throws Fail {
        JsonObject outlet = st.outlet(req.s("outlet_id"));
        JsonArray lines = new JsonArray();
        for (JsonElement item : req.arr("basket_items")) {
            JsonElement children = item.getAsJsonObject().get("children");
            if (children != null && children.isJsonArray()) {
                lines.addAll(children.getAsJsonArray());
            }
        }
        JsonArray menu = price(outlet, lines);
        return Reply.ok(o("menu", o("offer", new JsonArray(), "menu", menu, "free", new JsonArray()),
                "basket_payment", payment(outlet, req.s("sale_type"), menu, false)));
    }

    /** An order (sale_type 1 to 3, priced from "menu") or a reservation (sale_type 4). */
    private Reply create(Req req) throws Fail {
        JsonObject user = st.auth(req);
        JsonObject outlet = st.outlet(req.s("outlet_id"));
        String type = req.s("sale_type");
        // the payment record, when the order has one, says how it is paid
        String paymentType = req.arr("payments").size() > 0
                ? s(req.arr("payments").get(0).getAsJsonObject(), "payment_type") : req.s("payment_type");
        String created = now(MINUTES);
        JsonObject order = o("sale_id", st.newId(), "outlet_id", s(outlet, "outlet_id"), "c_user_id", s(user, "user_id"),
                "sale_type", type, "status", "0", "c_date", created,
                "full_name", req.has("full_name") ? req.s("full_name") : s(user, "full_name"),
                "user_comment", req.s("special_request"), "no_of_guest", req.s("no_of_guest"),
                "payment_type", paymentType.isEmpty() ? "1" : paymentType, "payment_status", "0",
                "currency_code", s(outlet, "currency_code"));
        for (String key : DELIVERY_KEYS) {
            order.addProperty(key, req.s(key));
        }
        if ("4".equals(type)) {
            if (!"1".equals(s(outlet, "is_reservation"))) {
                throw new Fail(s(outlet, "name") + " does not take reservations.");
            }
            if (num(req.s("no_of_guest")) < 1) {
                throw new Fail("Please enter the number of guests.");
            }
            if (!req.has("booking_start_time")) {
                throw new Fail("Please choose a date and time.");
            }
            order.addProperty("sale_complete_date", req.s("booking_start_time"));
            order.add("menu", new JsonArray());
            order.add("basket_payment", new JsonArray());
            order.addProperty("final_total", "0.00");
        } else {
            JsonArray menu = price(outlet, req.arr("menu"));
            if (menu.size() == 0) {
                throw new Fail("Your basket is empty.");
            }
            JsonArray payment = payment(outlet, type.isEmpty() ? "-" : type, menu, true);
            order.addProperty("sale_complete_date", req.s("delivery_date"));
            order.add("menu", menu);
            order.add("basket_payment", payment);
            order.addProperty("final_total", s(payment.get(payment.size() - 1).getAsJsonObject(), "value"));
        }
        JsonArray history = new JsonArray();
        history.add(o("status", "0", "c_date", created));
        order.add("history", history);
        st.orders.add(order);
        return Reply.ok(detail(order), "4".equals(type) ? "Your reservation request has been sent." : "Your order has been placed.");
    }

    /** The order, if the user placed it or works for its outlet. */
    private JsonObject visible(JsonObject user, String saleId) throws Fail {
        JsonObject order = find(st.orders, "sale_id", saleId);
        JsonObject outlet = order == null ? null : find(st.outlets, "outlet_id", s(order, "outlet_id"));
        if (order == null || !s(order, "c_user_id").equals(s(user, "user_id")) && (outlet == null || !st.manages(user, outlet))) {
            throw new Fail("Order not found.");
        }
        return order;
    }

    /** An order as the lists give it. */
    private JsonObject summary(JsonObject order) {
        JsonObject outlet = find(st.outlets, "outlet_id", s(order, "outlet_id"));
        String photo = st.url(s(outlet, "photo"));
        return o("sale_id", s(order, "sale_id"), "outlet_id", s(order, "outlet_id"), "outlet_name", s(outlet, "name"),
                "outlet_photo", photo, "photo", photo, "sale_type", s(order, "sale_type"),
                "ref_sale_type", TYPE_NAMES.getOrDefault(s(order, "sale_type"), ""), "status", s(order, "status"),
                "c_date", s(order, "c_date"), "sale_complete_date", s(order, "sale_complete_date"),
                "full_name", s(order, "full_name"), "currency_code", s(order, "currency_code"),
                "final_total", s(order, "final_total"), "final_charge", s(order, "final_total"));
    }

    private JsonObject detail(JsonObject order) {
        JsonObject detail = summary(order);
        for (String key : new String[]{"user_comment", "no_of_guest"}) {
            detail.addProperty(key, s(order, key));
        }
        for (String key : DELIVERY_KEYS) {
            detail.addProperty(key, s(order, key));
        }
        detail.add("payment", o("payment_type", s(order, "payment_type"), "status", s(order, "payment_status")));
        detail.add("order_summary", o("currency_code", s(order, "currency_code"), "menu", order.getAsJsonArray("menu").deepCopy()));
        detail.add("basket_payment", order.getAsJsonArray("basket_payment").deepCopy());
        return detail;
    }

    private List<JsonObject> ordersOf(JsonObject user) {
        return newestFirst(all(st.orders, "c_user_id", s(user, "user_id")));
    }

    /** The user's orders still in progress. */
    private Reply current(Req req) throws Fail {
        JsonArray list = new JsonArray();
        for (JsonObject order : ordersOf(st.auth(req))) {
            if (ACTIVE.contains(s(order, "status"))) {
                list.add(summary(order));
            }
        }
        return Reply.ok(list);
    }

    private Reply mine(Req req) throws Fail {
        JsonArray list = new JsonArray();
        for (JsonObject order : page(ordersOf(st.auth(req)), req.page())) {
            list.add(summary(order));
        }
        return Reply.ok(list);
    }

    /** A signed-in guest's call for the outlet's staff (a waiter, the bill) from an order's help sheet. */
    private Reply help(Req req) throws Fail {
        JsonObject user = st.auth(req);
        JsonObject outlet = st.outlet(req.s("outlet_id"));
        if (!req.has("description")) {
            throw new Fail("Please choose what you need.");
        }
        st.helpRequests.add(o("outlet_id", s(outlet, "outlet_id"), "c_user_id", s(user, "user_id"),
                "description", req.s("description"), "c_date", now(MINUTES)));
        System.out.println("[stubserver] request to " + s(outlet, "name") + ": " + req.s("description"));
        return Reply.ok(new JsonObject(), "Your request has been sent to " + s(outlet, "name") + ".");
    }

    /** Orders of the team's outlets: active "1" for those in progress, archive "1" for the rest. */
    private Reply outletOrders(Req req) throws Fail {
        List<String> outletIds = new ArrayList<>();
        for (JsonObject outlet : st.ownOutlets(st.auth(req), req.s("outlet_id"))) {
            outletIds.add(s(outlet, "outlet_id"));
        }
        boolean active = "1".equals(req.s("active").trim());
        boolean archive = "1".equals(req.s("archive").trim());
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject order : newestFirst(st.orders)) {
            boolean inProgress = ACTIVE.contains(s(order, "status"));
            if (outletIds.contains(s(order, "outlet_id")) && (active && inProgress || archive && !inProgress || !active && !archive)) {
                found.add(order);
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject order : page(found, req.page())) {
            list.add(summary(order));
        }
        return Reply.ok(list);
    }

    /**
     * The outlet's team may set any status; the customer may only cancel ("3") an order still
     * pending. Each change is added to the order's history.
     */
    private Reply status(Req req) throws Fail {
        JsonObject user = st.auth(req);
        JsonObject order = visible(user, req.s("sale_id"));
        String to = req.s("status");
        if (!Arrays.asList("0", "1", "2", "3", "4", "5").contains(to)) {
            throw new Fail("Unknown order status.");
        }
        JsonObject outlet = find(st.outlets, "outlet_id", s(order, "outlet_id"));
        if (outlet == null || !st.manages(user, outlet)) {
            if (!"3".equals(to)) {
                throw new Fail("You can only cancel your order.");
            }
            if (!"0".equals(s(order, "status"))) {
                throw new Fail("This order can no longer be cancelled.");
            }
        }
        if (!to.equals(s(order, "status"))) {
            order.addProperty("status", to);
            order.getAsJsonArray("history").add(o("status", to, "c_date", now(MINUTES)));
            if ("2".equals(to)) {
                order.addProperty("payment_status", "2");
            }
        }
        return Reply.ok(detail(order), "3".equals(to) ? "The order has been cancelled." : "The order status has been updated.");
    }

}

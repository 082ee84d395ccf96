package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Part of the stand-in for the app's backend: its data, held in memory and seeded from seed.json,
 * with the lookups and answer shapes the endpoint groups share. Every record is a JsonObject of
 * string fields, which is also how the app reads them (ids and numbers as JSON strings).
 */
final class Store {

    static final int PAGE_SIZE = 20;
    static final String INVALID_TOKEN = "Invalid Token.";
    static final String SECONDS = "yyyy-MM-dd HH:mm:ss";
    static final String MINUTES = "yyyy-MM-dd HH:mm";
    static final String[] DAYS = {"monday", "tuesday", "wednesday", "thursday", "friday", "saturday", "sunday"};

    final List<JsonObject> users, addresses, categories, cuisines, outlets, managers, menus, deals, photos, menuPhotos,
            reviews, walls, comments, likes, bookmarks, settings;
    final List<JsonObject> orders = new ArrayList<>();
    final List<JsonObject> helpRequests = new ArrayList<>();
    final List<JsonObject> photoReports = new ArrayList<>();
    /** login_token to user_id */
    final Map<String, String> tokens = new HashMap<>();
    /** country_code + "-" + phone_number to the verification code last issued for it */
    final Map<String, String> codes = new HashMap<>();
    private final Path uploads;
    private final SecureRandom random = new SecureRandom();
    private int nextId = 1000;
    /** "http://host:port/" of the request being answered, for the URLs in the answer */
    String root = "";
    /** The app's public share links, in the form its link screen (IntentForwardingActivity) reads. */
    static final String SHARE = "https://www.foodapp.example/share?";

    Store(Path uploads) {
        this.uploads = uploads;
        JsonObject seed;
        try (Reader reader = new InputStreamReader(Store.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        users = list(seed, "users");
        addresses = list(seed, "addresses");
        categories = list(seed, "categories");
        cuisines = list(seed, "cuisines");
        outlets = list(seed, "outlets");
        managers = list(seed, "managers");
        menus = list(seed, "menus");
        deals = list(seed, "deals");
        photos = list(seed, "photos");
        menuPhotos = list(seed, "menu_photos");
        reviews = list(seed, "reviews");
        walls = list(seed, "walls");
        comments = list(seed, "wall_comments");
        likes = list(seed, "wall_likes");
        bookmarks = list(seed, "bookmarks");
        settings = list(seed, "settings");
    }

    private static List<JsonObject> list(JsonObject seed, String key) {
        List<JsonObject> list = new ArrayList<>();
        if (seed.has(key)) {
            for (JsonElement e : seed.getAsJsonArray(key)) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    // ---- small helpers shared by the groups

    static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || e.isJsonNull()) {
            return "";
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** A JsonObject from key, value pairs; values other than JSON elements become strings. */
    static JsonObject o(Object... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            Object value = keyValues[i + 1];
            if (value instanceof JsonElement) {
                o.add((String) keyValues[i], (JsonElement) value);
            } else {
                o.addProperty((String) keyValues[i], value == null ? "" : String.valueOf(value));
            }
        }
        return o;
    }

    static JsonObject find(List<JsonObject> list, String key, String value) {
        for (JsonObject o : list) {
            if (s(o, key).equals(value)) {
                return o;
            }
        }
        return null;
    }

    static List<JsonObject> all(List<JsonObject> list, String key, String value) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject o : list) {
            if (s(o, key).equals(value)) {
                found.add(o);
            }
        }
        return found;
    }

    /** "3, 7,,9" gives [3, 7, 9]. */
    static List<String> ids(String csv) {
        List<String> ids = new ArrayList<>();
        for (String id : csv.split(",")) {
            if (!id.trim().isEmpty()) {
                ids.add(id.trim());
            }
        }
        return ids;
    }

    static <T> List<T> page(List<T> list, int page) {
        int from = (page - 1) * PAGE_SIZE;
        return from >= list.size() ? Collections.emptyList() : list.subList(from, Math.min(list.size(), from + PAGE_SIZE));
    }

    static <T> List<T> newestFirst(List<T> list) {
        List<T> copy = new ArrayList<>(list);
        Collections.reverse(copy);
        return copy;
    }

    static double num(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String money(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    static String now(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    static void bump(JsonObject o, String key) {
        o.addProperty(key, String.valueOf((int) num(s(o, key)) + 1));
    }

    static String avg(List<JsonObject> list, String key) {
        double sum = 0;
        for (JsonObject o : list) {
            sum += num(s(o, key));
        }
        return list.isEmpty() ? "0" : String.format(Locale.US, "%.1f", sum / list.size());
    }

    /** The lat, lng of the request, or null when it has none (0, 0 counts as none). */
    static double[] point(Req req) {
        double lat = num(req.s("lat"));
        double lng = num(req.s("lng"));
        return lat == 0 && lng == 0 ? null : new double[]{lat, lng};
    }

    static double km(double[] from, JsonObject place) {
        double lat1 = Math.toRadians(from[0]);
        double lat2 = Math.toRadians(num(s(place, "lat")));
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(num(s(place, "lng")) - from[1]);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    String newId() {
        return String.valueOf(nextId++);
    }

    String url(String path) {
        return path.isEmpty() || path.startsWith("http") ? path : root + path;
    }

    String token() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /** Stores an uploaded file under the server's files/ and returns that relative path. */
    String save(Req.Upload upload) {
        String ext = upload.filename.contains(".") ? upload.filename.substring(upload.filename.lastIndexOf('.') + 1) : "";
        String name = newId() + (ext.matches("[A-Za-z0-9]{1,5}") ? "." + ext.toLowerCase(Locale.ROOT) : "");
        try {
            Files.write(uploads.resolve(name), upload.data);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return "files/" + name;
    }

    /** Issues a 4-digit code for the phone; there is no SMS gateway, so it is logged instead. */
    String issueCode(String countryCode, String phone) {
        String code = String.valueOf(1000 + random.nextInt(9000));
        codes.put(countryCode + "-" + phone, code);
        System.out.println("[stubserver] verification code for +" + countryCode + " " + phone + ": " + code);
        return code;
    }

    // ---- users and tokens

    JsonObject user(String userId) {
        return find(users, "user_id", userId);
    }

    /** The user of the request's login_token: the token, not a user_id field, says who calls. */
    JsonObject auth(Req req) throws Fail {
        JsonObject user = viewer(req);
        if (user == null) {
            throw new Fail(INVALID_TOKEN);
        }
        return user;
    }

    /** The user of the request's login_token, or null for a guest or an unknown token. */
    JsonObject viewer(Req req) {
        String userId = tokens.get(req.s("login_token"));
        return userId == null ? null : user(userId);
    }

    /** Logs the user in with a new token and returns the user's data as the login answers give it. */
    JsonObject signIn(JsonObject user, Req req) {
        for (String key : new String[]{"lat", "lng", "device_token", "device_type"}) {
            if (req.has(key)) {
                user.addProperty(key, req.s(key));
            }
        }
        String token = token();
        tokens.put(token, s(user, "user_id"));
        return userData(user, token);
    }

    JsonObject userData(JsonObject user, String token) {
        JsonArray address = new JsonArray();
        for (JsonObject a : all(addresses, "c_user_id", s(user, "user_id"))) {
            address.add(addressItem(a));
        }
        JsonArray outletList = new JsonArray();
        for (JsonObject o : managed(user)) {
            outletList.add(outletItem(o, null));
        }
        return o("user_id", s(user, "user_id"), "full_name", s(user, "full_name"), "email", s(user, "email"),
                "country_code", s(user, "country_code"), "phone_number", s(user, "phone_number"),
                "photo", url(s(user, "photo")), "login_token", token, "lat", s(user, "lat"), "lng", s(user, "lng"),
                "role", s(user, "role"), "login_with", s(user, "login_with"), "address", address, "outlet", outletList);
    }

    static final List<String> ADDRESS_KEYS = Arrays.asList("full_name", "country_code", "phone_number", "address_label",
            "street", "street2", "city", "state", "postal_code", "country_iso2", "lat", "lng");

    static JsonObject addressItem(JsonObject a) {
        JsonObject item = o("user_address_id", s(a, "user_address_id"));
        for (String key : ADDRESS_KEYS) {
            item.addProperty(key, s(a, key));
        }
        return item;
    }

    // ---- outlets

    JsonObject outlet(String outletId) throws Fail {
        JsonObject outlet = find(outlets, "outlet_id", outletId);
        if (outlet == null) {
            throw new Fail("Outlet not found.");
        }
        return outlet;
    }

    /** Whether the user owns the outlet or is one of its managers. */
    boolean manages(JsonObject user, JsonObject outlet) {
        String userId = s(user, "user_id");
        if (s(outlet, "owner_id").equals(userId)) {
            return true;
        }
        for (JsonObject m : all(managers, "outlet_id", s(outlet, "outlet_id"))) {
            if (s(m, "user_id").equals(userId)) {
                return true;
            }
        }
        return false;
    }

    List<JsonObject> managed(JsonObject user) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : outlets) {
            if (manages(user, o)) {
                list.add(o);
            }
        }
        return list;
    }

    JsonObject ownOutlet(JsonObject user, String outletId) throws Fail {
        JsonObject outlet = outlet(outletId);
        if (!manages(user, outlet)) {
            throw new Fail("You can not manage this outlet.");
        }
        return outlet;
    }

    /** The listed outlets, each one the user's; all of the user's outlets when none is listed. */
    List<JsonObject> ownOutlets(JsonObject user, String csv) throws Fail {
        if (ids(csv).isEmpty()) {
            return managed(user);
        }
        List<JsonObject> list = new ArrayList<>();
        for (String id : ids(csv)) {
            list.add(ownOutlet(user, id));
        }
        return list;
    }

    static String isOrder(JsonObject outlet) {
        boolean any = "1".equals(s(outlet, "is_dine_in")) || "1".equals(s(outlet, "is_take_away")) || "1".equals(s(outlet, "is_delivery"));
        return any ? "1" : "2";
    }

    /** An outlet as the outlet, bookmark and owner lists give it; distance in km from at, or "0". */
    JsonObject outletItem(JsonObject outlet, double[] at) {
        String id = s(outlet, "outlet_id");
        List<JsonObject> rated = all(reviews, "outlet_id", id);
        return o("outlet_id", id, "name", s(outlet, "name"), "photo", url(s(outlet, "photo")),
                "banner_photo", url(s(outlet, "banner_photo")), "is_order", isOrder(outlet),
                "is_reservation", s(outlet, "is_reservation"), "outlet_avg_rating", avg(rated, "outlet_rating"),
                "outlet_review_count", rated.size(), "distance", at == null ? "0" : String.format(Locale.US, "%.2f", km(at, outlet)),
                "category", s(outlet, "category"), "cuisine_type", s(outlet, "cuisine_type"),
                "outlet_share_url", SHARE + "outlet_id=" + id);
    }

    // ---- menus

    JsonObject menu(String menuId) {
        return find(menus, "menu_id", menuId);
    }

    List<JsonObject> children(String menuId) {
        return all(menus, "parent_menu_id", menuId);
    }

    /** A variation option: a row under an item, which itself sits under a main menu. */
    boolean isOption(JsonObject row) {
        JsonObject parent = menu(s(row, "parent_menu_id"));
        return parent != null && !s(parent, "parent_menu_id").isEmpty();
    }
}

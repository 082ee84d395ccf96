/*
 * Sends each account endpoint to its handler and returns null for any other endpoint name.
 * Handlers read and change the Store's shared users, codes, tokens and addresses, refuse by
 * throwing Fail with the message the app shows, and answer through Reply.ok. Users are matched by
 * trimmed, case-insensitive email or by phone number, where an empty country code matches any.
 * create reads the code stored under country code, dash and phone, and removes it once the account
 * is made or the number confirmed. Address edits and deletes apply only to addresses whose
 * c_user_id is the caller's.
 */
package stubserver;

import com.google.gson.JsonObject;

import static stubserver.Store.ADDRESS_KEYS;
import static stubserver.Store.addressItem;
import static stubserver.Store.find;
import static stubserver.Store.o;
import static stubserver.Store.s;

/**
 * Part of the stand-in for the app's backend: accounts. Verification codes, sign-up, password and
 * social logins (each issuing a login_token), logout, password reset and change, profile edit and
 * the user's addresses.
 */
final class Accounts implements StubServer.Group {

    private final Store st;

    Accounts(Store st) {
        this.st = st;
    }

    @Override
    public Reply handle(String endpoint, Req req) throws Fail {
        switch (endpoint) {
            case "sms/create":
                return smsCreate(req);
            case "user/create":
                return create(req);
            case "user/login":
                return login(req);
            case "user/sociallogin":
                return socialLogin(req);
            case "user/logout":
                return logout(req);
            case "user/forgetpassword":
                return forgetPassword(req);
            case "setting/changepassword":
                return changePassword(req);
            case "user/edit":
                return edit(req);
            case "useraddress/add":
                return addAddress(req);
            case "useraddress/delete":
                return deleteAddress(req);
            default:
                return null;
        }
    }

    private JsonObject byEmail(String email) {
        for (JsonObject u : st.users) {
            if (!email.trim().isEmpty() && email.trim().equalsIgnoreCase(s(u, "email"))) {
                return u;
            }
        }
        return null;
    }

    private JsonObject byPhone(String countryCode, String phone) {
        for (JsonObject u : st.users) {
            if (!phone.isEmpty() && samePhone(u, countryCode, phone)) {
                return u;
            }
        }
        return null;
    }

    private static boolean samePhone(JsonObject user, String countryCode, String phone) {
        return phone.equals(s(user, "phone_number")) && (countryCode.isEmpty() || countryCode.equals(s(user, "country_code")));
    }

    private static String countryCode(Req req) {
        return req.s("country_code").replace("+", "").trim();
    }

    /** used_for "1" is a sign-up, which needs an email and phone number nobody has yet. */
    private Reply smsCreate(Req req) throws Fail {
        String cc = countryCode(req);
        String phone = req.s("phone_number").trim();
        if (phone.isEmpty()) {
            throw new Fail("Please enter your phone number.");
        }
        if ("1".equals(req.s("used_for")) && (byEmail(req.s("email")) != null || byPhone(cc, phone) != null)) {
            throw new Fail("This email or phone number is already registered.");
        }
        String code = st.issueCode(cc, phone);
        // sms_sent "0": no SMS went out, so the app fills the code in itself
        return Reply.ok(o("sms_sent", "0", "verification_code", code));
    }

    /**
     * Checks the code issued for the phone, then creates the user; for an existing user whose
     * phone changed, the code confirms the new number instead.
     */
    private Reply create(Req req) throws Fail {
        String cc = countryCode(req);
        String phone = req.s("phone_number").trim();
        String code = st.codes.get(cc + "-" + phone);
        if (code == null || !code.equals(req.s("verification_code").trim())) {
            throw new Fail("Invalid verification code.");
        }
        JsonObject user = byEmail(req.s("email"));
        String message = "Your phone number is verified.";
        if (user != null && !samePhone(user, cc, phone)) {
            throw new Fail("This email is already registered.");
        }
        if (user == null) {
            if (byPhone(cc, phone) != null) {
                throw new Fail("This phone number is already registered.");
            }
            if (req.s("password").isEmpty()) {
                throw new Fail("Please enter a password.");
            }
            user = o("user_id", st.newId(), "full_name", req.s("full_name"), "email", req.s("email").trim(),
                    "country_code", cc, "phone_number", phone, "password", req.s("password"), "role", "2",
                    "login_with", "1", "photo", "", "facebook_id", "", "google_id", "");
            st.users.add(user);
            message = "Your account has been created.";
        }
        st.codes.remove(cc + "-" + phone);
        return Reply.ok(st.signIn(user, req), message);
    }

    /** email_phone is the email, or the phone number within country_code. */
    private Reply login(Req req) throws Fail {
        String id = req.s("email_phone").trim();
        String cc = countryCode(req);
        JsonObject user = null;
        for (JsonObject u : st.users) {
            if (!id.isEmpty() && (id.equalsIgnoreCase(s(u, "email")) || samePhone(u, cc, id))) {
                user = u;
                break;
            }
        }
        if (user == null || s(user, "password").isEmpty() || !s(user, "password").equals(req.s("password"))) {
            throw new Fail("Invalid email, phone number or password.");
        }
        return Reply.ok(st.signIn(user, req));
    }

    /** Finds the user by facebook_id or google_id, else by email (linking the id), else creates one. */
    private Reply socialLogin(Req req) throws Fail {
        String key = req.has("facebook_id") ? "facebook_id" : "google_id";
        String socialId = req.s(key);
        if (socialId.isEmpty()) {
            throw new Fail("The social account id is missing.");
        }
        JsonObject user = find(st.users, key, socialId);
        if (user == null && req.has("email")) {
            user = byEmail(req.s("email"));
            if (user != null) {
                user.addProperty(key, socialId);
            }
        }
        if (user == null) {
            user = o("user_id", st.newId(), "full_name", req.s("full_name"), "email", req.s("email").trim(),
                    "country_code", "", "phone_number", "", "password", "", "role", "2",
                    "login_with", req.has("login_with") ? req.s("login_with") : ("facebook_id".equals(key) ? "2" : "5"),
                    "photo", "", "facebook_id", "", "google_id", "");
            user.addProperty(key, socialId);
            st.users.add(user);
        }
        return Reply.ok(st.signIn(user, req));
    }

    /** Ends every session of the user: their tokens are refused from now on. */
    private Reply logout(Req req) throws Fail {
        JsonObject user = req.has("user_id") ? st.user(req.s("user_id")) : st.viewer(req);
        if (user == null) {
            throw new Fail("User not found.");
        }
        st.tokens.values().removeIf(s(user, "user_id")::equals);
        return Reply.ok(new JsonObject(), "You have been logged out.");
    }

    /** Sets a new random password; there is no mail server, so it is logged instead. */
    private Reply forgetPassword(Req req) throws Fail {
        JsonObject user = byEmail(req.s("email"));
        if (user == null) {
            throw new Fail("No account is registered with this email.");
        }
        String password = st.token().substring(0, 8);
        user.addProperty("password", password);
        System.out.println("[stubserver] new password for " + s(user, "email") + ": " + password);
        return Reply.ok(new JsonObject(), "A new password has been sent to your email.");
    }

    private Reply changePassword(Req req) throws Fail {
        JsonObject user = st.auth(req);
        if (!s(user, "password").equals(req.s("old_password"))) {
            throw new Fail("Your old password is incorrect.");
        }
        if (req.s("new_password").isEmpty()) {
            throw new Fail("Please enter a new password.");
        }
        user.addProperty("password", req.s("new_password"));
        return Reply.ok(new JsonObject(), "Your password has been changed.");
    }

    /** Profile fields from post_data, the picture from the "photo" part. A new phone gets a code, given in the answer. */
    private Reply edit(Req req) throws Fail {
        JsonObject user = st.auth(req);
        String cc = req.has("country_code") ? countryCode(req) : s(user, "country_code");
        String phone = req.s("phone_number").trim();
        JsonObject other = byEmail(req.s("email"));
        if (other != null && other != user) {
            throw new Fail("This email is already registered.");
        }
        other = byPhone(cc, phone);
        if (other != null && other != user) {
            throw new Fail("This phone number is already registered.");
        }
        boolean phoneChanged = !phone.isEmpty() && !samePhone(user, cc, phone);
        for (String key : new String[]{"full_name", "email", "phone_number", "lat", "lng"}) {
            if (req.has(key)) {
                user.addProperty(key, req.s(key).trim());
            }
        }
        user.addProperty("country_code", cc);
        Req.Upload photo = req.files.get("photo");
        if (photo != null) {
            user.addProperty("photo", st.save(photo));
        }
        JsonObject data = st.userData(user, req.s("login_token"));
        if (phoneChanged) {
            // no SMS goes out, so the app fills the code in itself, as after sms/create
            data.addProperty("verification_code", st.issueCode(cc, phone));
        }
        return Reply.ok(data, "Your profile has been updated.");
    }

    /** Adds an address, or edits the one named by user_address_id. */
    private Reply addAddress(Req req) throws Fail {
        JsonObject user = st.auth(req);
        JsonObject address = null;
        if (req.has("user_address_id")) {
            address = find(st.addresses, "user_address_id", req.s("user_address_id"));
            if (address == null || !s(address, "c_user_id").equals(s(user, "user_id"))) {
                throw new Fail("Address not found.");
            }
        }
        if (address == null) {
            address = o("user_address_id", st.newId(), "c_user_id", s(user, "user_id"));
            st.addresses.add(address);
        }
        for (String key : ADDRESS_KEYS) {
            if (req.body.has(key)) {
                address.addProperty(key, req.s(key));
            }
        }
        return Reply.ok(addressItem(address), "Your address has been saved.");
    }

    private Reply deleteAddress(Req req) throws Fail {
        JsonObject user = st.auth(req);
        JsonObject address = find(st.addresses, "user_address_id", req.s("user_address_id"));
        if (address == null || !s(address, "c_user_id").equals(s(user, "user_id"))) {
            throw new Fail("Address not found.");
        }
        st.addresses.remove(address);
        return Reply.ok(new JsonObject(), "Your address has been deleted.");
    }
}

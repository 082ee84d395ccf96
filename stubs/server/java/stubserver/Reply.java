package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Part of the stand-in for the app's backend: the envelope every answer comes in,
 * {"result": {"status", "message", "data"}}.
 */
final class Reply {

    private final String status;
    private final String message;
    private final JsonElement data;

    private Reply(String status, String message, JsonElement data) {
        this.status = status;
        this.message = message;
        this.data = data;
    }

    static Reply ok(JsonElement data) {
        return new Reply("success", "", data);
    }

    static Reply ok(JsonElement data, String message) {
        return new Reply("success", message, data);
    }

    static Reply fail(String message) {
        return new Reply("fail", message, new JsonObject());
    }

    String json() {
        JsonObject result = new JsonObject();
        result.addProperty("status", status);
        result.addProperty("message", message);
        result.add("data", data);
        JsonObject body = new JsonObject();
        body.add("result", result);
        return body.toString();
    }
}

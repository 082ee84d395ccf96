package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Part of the stand-in for the app's backend: one parsed request. A JSON body, form fields, query
 * parameters and the text parts of a multipart body all end up as fields of {@link #body} (a part
 * holding a JSON object, such as "post_data", gives its own fields); file parts go to
 * {@link #files} in the order they came.
 */
final class Req {

    /** One uploaded file part. */
    static final class Upload {
        final String filename;
        final byte[] data;

        Upload(String filename, byte[] data) {
            this.filename = filename;
            this.data = data;
        }
    }

    final JsonObject body = new JsonObject();
    final Map<String, Upload> files = new LinkedHashMap<>();

    static Req parse(String contentType, byte[] data, String query) {
        Req req = new Req();
        String type = contentType == null ? "" : contentType.toLowerCase();
        if (query != null) {
            req.form(query);
        }
        if (type.startsWith("multipart/form-data")) {
            req.multipart(data, boundary(contentType));
        } else if (type.startsWith("application/x-www-form-urlencoded")) {
            req.form(new String(data, StandardCharsets.UTF_8));
        } else if (data.length > 0) {
            req.text(new String(data, StandardCharsets.UTF_8));
        }
        return req;
    }

    /** The field as text: "" when absent or null; numbers as they were written. */
    String s(String key) {
        JsonElement e = body.get(key);
        if (e == null || e.isJsonNull()) {
            return "";
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    boolean has(String key) {
        return !s(key).isEmpty();
    }

    JsonArray arr(String key) {
        JsonElement e = body.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    JsonObject obj(String key) {
        JsonElement e = body.get(key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    /** 1-based page_number, 1 when absent. */
    int page() {
        try {
            return Math.max(1, (int) Double.parseDouble(s("page_number")));
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    private void text(String text) {
        try {
            JsonElement e = JsonParser.parseString(text);
            if (e.isJsonObject()) {
                for (Map.Entry<String, JsonElement> field : e.getAsJsonObject().entrySet()) {
                    body.add(field.getKey(), field.getValue());
                }
            }
        } catch (RuntimeException e) {
            // not JSON: nothing to read
        }
    }

    private void form(String text) {
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            body.addProperty(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static String boundary(String contentType) {
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
        return m.find() ? m.group(1) : "";
    }

    /**
     * Splits the body at each "--boundary" line. A part is its header lines, a blank line and its
     * content, which ends at the CRLF before the next delimiter; "--boundary--" closes the body.
     */
    private void multipart(byte[] data, String boundary) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blankLine = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(data, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length;
            if (start + 1 < data.length && data[start] == '-' && data[start + 1] == '-') {
                break;
            }
            start += 2;
            int next = indexOf(data, delimiter, start);
            int headerEnd = indexOf(data, blankLine, start);
            if (next < 0 || headerEnd < 0 || headerEnd > next) {
                break;
            }
            String headers = new String(data, start, headerEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(data, headerEnd + blankLine.length, next - 2);
            String name = headerParam(headers, "name");
            String filename = headerParam(headers, "filename");
            if (filename != null) {
                files.put(name, new Upload(filename, content));
            } else if (name != null) {
                String text = new String(content, StandardCharsets.UTF_8);
                body.addProperty(name, text);
                text(text);
            }
            at = next;
        }
    }

    private static String headerParam(String headers, String param) {
        Matcher m = Pattern.compile("(?i)(?:^|[;\\s])" + param + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] find, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - find.length; i++) {
            for (int j = 0; j < find.length; j++) {
                if (data[i + j] != find[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}

package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

/**
 * Stand-in for the app's REST backend (https://api.foodapp.example/v1_0/) and its owner web pages
 * (https://admin.foodapp.example/web/...): a small working server on 127.0.0.1, with its data in
 * memory, seeded from seed.json. API calls are POSTs under /v1_0/, answered in the
 * {"result": {"status", "message", "data"}} envelope; uploaded files are served back under /files/.
 * Run with: java -cp classes:gson.jar stubserver.StubServer [port], default port 8080.
 */
public final class StubServer {

    /** One group of endpoints; answers null for an endpoint that is not its own. */
    interface Group {
        Reply handle(String endpoint, Req req) throws Fail;
    }

    private final Path uploads;
    private final Store store;
    private final Owner owner;
    private final List<Group> groups;
    private final HttpServer http;

    private StubServer(int port) throws IOException {
        uploads = Files.createTempDirectory("stubserver-files");
        store = new Store(uploads);
        owner = new Owner(store);
        groups = Arrays.asList(new Accounts(store), new Browse(store), new Orders(store), new Wall(store), owner);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.start();
    }

    /** Starts a server on the port, or on a free one when port is 0. */
    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The value for the app's api.base.url setting. */
    public String baseUrl() {
        return adminBaseUrl() + "v1_0/";
    }

    /** The value for the app's admin.base.url setting. */
    public String adminBaseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** The verification code last issued for the phone, or null; a test reads what an SMS would carry. */
    public String verificationCode(String countryCode, String phone) {
        synchronized (store) {
            return store.codes.get(countryCode + "-" + phone);
        }
    }

    /** Whether the user has reported the outlet photo; a test reads what the outlet's team would review. */
    public boolean photoReported(String userId, String outletPhotoId) {
        synchronized (store) {
            return Store.find(Store.all(store.photoReports, "c_user_id", userId), "outlet_photo_id", outletPhotoId) != null;
        }
    }

    public void stop() {
        http.stop(0);
        try (Stream<Path> files = Files.walk(uploads)) {
            files.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(server.baseUrl());
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String host = exchange.getRequestHeaders().getFirst("Host");
            String root = "http://" + (host == null ? "127.0.0.1:" + port() : host) + "/";
            if (path.startsWith("/v1_0/")) {
                api(exchange, path.substring("/v1_0/".length()), root);
            } else if (path.startsWith("/files/")) {
                file(exchange, path.substring("/files/".length()));
            } else if (path.startsWith("/web/")) {
                web(exchange, path.substring("/web/".length()), root);
            } else {
                send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            exchange.close();
        }
    }

    private void api(HttpExchange exchange, String endpoint, String root) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            send(exchange, 405, "text/plain", "POST only".getBytes(StandardCharsets.UTF_8));
            return;
        }
        Req req = Req.parse(exchange.getRequestHeaders().getFirst("Content-Type"),
                exchange.getRequestBody().readAllBytes(), exchange.getRequestURI().getRawQuery());
        int code = 200;
        Reply reply = null;
        synchronized (store) {
            store.root = root;
            try {
                for (Group group : groups) {
                    reply = group.handle(endpoint, req);
                    if (reply != null) {
                        break;
                    }
                }
                if (reply == null) {
                    code = 404;
                    reply = Reply.fail("Unknown endpoint " + endpoint + ".");
                }
            } catch (Fail fail) {
                reply = Reply.fail(fail.getMessage());
            } catch (RuntimeException e) {
                e.printStackTrace();
                code = 500;
                reply = Reply.fail("Server error: " + e);
            }
        }
        send(exchange, code, "application/json; charset=UTF-8", reply.json().getBytes(StandardCharsets.UTF_8));
    }

    /** An uploaded file, else one of the seed pictures on the class path. */
    private void file(HttpExchange exchange, String name) throws IOException {
        byte[] data = null;
        if (name.matches("[A-Za-z0-9._-]+") && !name.startsWith(".")) {
            Path path = uploads.resolve(name);
            if (Files.isRegularFile(path)) {
                data = Files.readAllBytes(path);
            } else {
                try (InputStream in = StubServer.class.getResourceAsStream("files/" + name)) {
                    data = in == null ? null : in.readAllBytes();
                }
            }
        }
        if (data == null) {
            send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = URLConnection.guessContentTypeFromName(name);
        send(exchange, 200, type == null ? "application/octet-stream" : type, data);
    }

    private void web(HttpExchange exchange, String page, String root) throws IOException {
        Req req = Req.parse(exchange.getRequestHeaders().getFirst("Content-Type"),
                exchange.getRequestBody().readAllBytes(), exchange.getRequestURI().getRawQuery());
        String html;
        int code = 200;
        synchronized (store) {
            store.root = root;
            try {
                html = owner.page(page, req);
            } catch (Fail fail) {
                code = 403;
                html = "<!DOCTYPE html><html><body><p>" + Owner.esc(fail.getMessage()) + "</p></body></html>";
            }
        }
        if (html == null) {
            send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, code, "text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        exchange.getResponseBody().write(body);
    }
}

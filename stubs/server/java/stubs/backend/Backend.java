// Backend stand-in for the app's REST API and SignalR chat hub (no real server can be had here):
// an in-memory server on the JDK HttpServer (behind Front), seeded from backend-seed.json.
package stubs.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Start options (system properties, read on each request): backend.port (main only, default 8080),
 * backend.template = BLUEBERRY | SUBSTANCE | VIOLET, backend.private = true,
 * backend.loginTemplate = LOGIN_ONE | LOGIN_TWO, backend.stopped = true,
 * backend.fault = EMPTY_MENU | NO_BRAND | NO_SETTINGS, backend.appIds = comma list of app ids that exist
 * (default: the seed's app_ids, 13828 and 1000).
 */
public final class Backend {

    public static final String STOPPED_ERROR = "ERROR_APPLICATION_IS_STOPPED";

    private final HttpServer server;
    private final Front front;
    private final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "backend");
        thread.setDaemon(true);
        return thread;
    });
    private final List<Route> routes = new ArrayList<>();
    final Store store;
    final Hub hub;

    private Backend(int port) throws IOException {
        store = new Store();
        hub = new Hub(this);
        Accounts.register(this);
        Content.register(this);
        Shop.register(this);
        hub.register();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(executor);
        server.start();
        try {
            front = new Front(port, server.getAddress().getPort(), hub, executor);
        } catch (IOException e) {
            server.stop(0);
            throw e;
        }
    }

    public static Backend start(int port) {
        try {
            return new Backend(port);
        } catch (IOException e) {
            throw new IllegalStateException("backend could not start on port " + port, e);
        }
    }

    public int port() {
        return front.port();
    }

    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        hub.close();
        front.stop();
        server.stop(0);
        executor.shutdownNow();
    }

    /** Drops every access token (refresh tokens stay valid): the next authorized call gets a 401. */
    public void expireSessions() {
        synchronized (store) {
            store.accessTokens.clear();
        }
    }

    /** Puts the data back to the seed, as a new start of the server would (tests start each launch so). */
    public void reset() {
        synchronized (store) {
            store.reset();
        }
    }

    public static void main(String[] args) {
        Backend backend = start(Integer.getInteger("backend.port", 8080));
        System.out.println("Backend stand-in listening on " + backend.url());
    }

    // ---- routing ----

    interface Handler {
        Object handle(Call call) throws Exception;
    }

    /** Who may call a route: anyone, anyone (user read when a token comes), or a logged user only. */
    enum Auth { NONE, OPTIONAL, USER }

    private static final class Route {
        final String method;
        final String[] parts;
        final Auth auth;
        final Handler handler;

        Route(String method, String pattern, Auth auth, Handler handler) {
            this.method = method;
            this.parts = pattern.isEmpty() ? new String[0] : pattern.split("/");
            this.auth = auth;
            this.handler = handler;
        }

        /** Number of literal parts matched, or -1. */
        int match(String[] segments, Map<String, String> params) {
            if (segments.length != parts.length) return -1;
            int literals = 0;
            for (int i = 0; i < parts.length; i++) {
                if (parts[i].startsWith("{")) {
                    params.put(parts[i].substring(1, parts[i].length() - 1), segments[i]);
                } else if (parts[i].equalsIgnoreCase(segments[i])) {
                    literals++;
                } else {
                    return -1;
                }
            }
            return literals;
        }
    }

    void route(String method, String pattern, Auth auth, Handler handler) {
        routes.add(new Route(method, pattern, auth, handler));
    }

    /** An HTTP error with the {"message": key} body RetrofitException reads. */
    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** Raw bytes with a content type; a redirect when location is set. */
    static final class Raw {
        final byte[] bytes;
        final String type;
        final String location;

        Raw(byte[] bytes, String type) {
            this(bytes, type, null);
        }

        Raw(byte[] bytes, String type, String location) {
            this.bytes = bytes;
            this.type = type;
            this.location = location;
        }
    }

    /** Marks a response already written by the handler (the hub's event stream). */
    static final Object HANDLED = new Object();

    /** One request: its path parameters, query, body and the logged user, if any. */
    final class Call {
        final HttpExchange exchange;
        final String method;
        final Map<String, String> params = new HashMap<>();
        final Map<String, String> query;
        final byte[] body;
        JsonObject user;
        String token;

        Call(HttpExchange exchange, byte[] body) {
            this.exchange = exchange;
            this.method = exchange.getRequestMethod();
            this.query = parseForm(exchange.getRequestURI().getRawQuery());
            this.body = body;
        }

        String path(String name) {
            return params.get(name);
        }

        int pathInt(String name) {
            try {
                return Integer.parseInt(params.get(name));
            } catch (NumberFormatException e) {
                throw new Fail(404, "ERROR_NOT_FOUND");
            }
        }

        String query(String name) {
            for (Map.Entry<String, String> entry : query.entrySet()) {
                if (entry.getKey().equalsIgnoreCase(name)) return entry.getValue();
            }
            return null;
        }

        Integer queryInt(String name) {
            String value = query(name);
            if (value == null || value.isEmpty()) return null;
            try {
                return Integer.valueOf(value);
            } catch (NumberFormatException e) {
                return null;
            }
        }

        Long queryLong(String name) {
            String value = query(name);
            return value == null || value.isEmpty() ? null : Long.valueOf(value);
        }

        JsonElement json() {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (text.isEmpty()) throw new Fail(400, "ERROR_EMPTY_BODY");
            return JsonParser.parseString(text);
        }

        JsonObject jsonObject() {
            JsonElement json = json();
            if (!json.isJsonObject()) throw new Fail(400, "ERROR_INVALID_BODY");
            return json.getAsJsonObject();
        }

        Map<String, String> form() {
            return parseForm(new String(body, StandardCharsets.UTF_8));
        }

        String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        int userId() {
            return user == null ? 0 : user.get("id").getAsInt();
        }
    }

    static Map<String, String> parseForm(String text) {
        Map<String, String> map = new HashMap<>();
        if (text == null || text.isEmpty()) return map;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                map.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (Exception e) {
                map.put(key, value);
            }
        }
        return map;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            byte[] body = readAll(exchange.getRequestBody());
            Call call = new Call(exchange, body);
            String rawPath = exchange.getRequestURI().getRawPath();
            List<String> segments = new ArrayList<>();
            for (String segment : rawPath.split("/")) {
                if (!segment.isEmpty()) segments.add(URLDecoder.decode(segment.replace("+", "%2B"), "UTF-8"));
            }
            Object result;
            try {
                result = dispatch(call, segments.toArray(new String[0]));
            } catch (Fail fail) {
                JsonObject error = new JsonObject();
                error.addProperty("message", fail.getMessage());
                if (fail.code == 400 && "ERROR_INVALID_USERNAME_OR_PASSWORD".equals(fail.getMessage())) {
                    error.addProperty("error", "invalid_grant");
                    error.addProperty("error_description", "The user name or password is incorrect.");
                }
                send(exchange, fail.code, error.toString().getBytes(StandardCharsets.UTF_8), "application/json");
                return;
            } catch (RuntimeException e) {
                // A body or query the handler could not read (missing or mistyped fields).
                System.err.println("backend: bad request " + call.method + " " + rawPath + ": " + e);
                JsonObject error = new JsonObject();
                error.addProperty("message", "ERROR_INVALID_REQUEST");
                send(exchange, 400, error.toString().getBytes(StandardCharsets.UTF_8), "application/json");
                return;
            }
            if (result == HANDLED) return;
            if (result instanceof Raw) {
                Raw raw = (Raw) result;
                if (raw.location != null) {
                    exchange.getResponseHeaders().set("Location", raw.location);
                    send(exchange, 302, raw.bytes, raw.type);
                } else {
                    send(exchange, 200, raw.bytes, raw.type);
                }
            } else if (result == null) {
                send(exchange, 200, new byte[0], null);
            } else {
                String json = (result instanceof JsonElement ? result.toString() : Store.GSON.toJson(result)).replace("{server}/", url());
                send(exchange, 200, json.getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                send(exchange, 500, "{\"message\":\"ERROR_AN_INTERNAL_SERVER_ERROR\"}".getBytes(StandardCharsets.UTF_8), "application/json");
            } catch (IOException ignored) {
                // the client went away
            }
        } finally {
            exchange.close();
        }
    }

    private Object dispatch(Call call, String[] segments) throws Exception {
        boolean exempt = segments.length > 0 && (segments[0].equalsIgnoreCase("uploads") || segments[0].equalsIgnoreCase("signalr"));
        if (!exempt && Boolean.getBoolean("backend.stopped")) {
            throw new Fail(400, STOPPED_ERROR);
        }
        Route best = null;
        Map<String, String> bestParams = null;
        int bestScore = -1;
        boolean pathKnown = false;
        for (Route route : routes) {
            Map<String, String> params = new HashMap<>();
            int score = route.match(segments, params);
            if (score < 0) continue;
            pathKnown = true;
            if (!route.method.equals(call.method)) continue;
            if (score > bestScore) {
                best = route;
                bestParams = params;
                bestScore = score;
            }
        }
        if (best == null) throw new Fail(pathKnown ? 405 : 404, "ERROR_NOT_FOUND");
        call.params.putAll(bestParams);
        synchronized (store) {
            if (best.auth != Auth.NONE) {
                call.token = bearerToken(call);
                call.user = store.userByToken(call.token);
                if (best.auth == Auth.USER && call.user == null) throw new Fail(401, "ERROR_UNAUTHORIZED");
            }
            // The hub's transport calls block on their connection, so they run outside the lock.
            if (!segments[0].equalsIgnoreCase("signalr")) return best.handler.handle(call);
        }
        return best.handler.handle(call);
    }

    /** The app sends "Authorization: bearer  <token>"; the hub sends ?bearer_token=. */
    private static String bearerToken(Call call) {
        String header = call.header("Authorization");
        if (header != null) {
            String value = header.trim();
            if (value.toLowerCase().startsWith("bearer")) value = value.substring(6).trim();
            return value;
        }
        return call.query("bearer_token");
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) > 0) out.write(buffer, 0, read);
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int code, byte[] bytes, String type) throws IOException {
        if (type != null) exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
    }
}

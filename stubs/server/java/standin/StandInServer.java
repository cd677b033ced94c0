/*
 * Stand-in for the app's own backend (the server behind ApiClient, HttpManager and URLConstant),
 * which is not part of this project. It answers the routes in Routes over the data seeded from
 * stubs/server/data.json and kept in memory, and serves the web pages in stubs/server/pages, on
 * 127.0.0.1, and sets the system property "ecommunity.server" that URLConstant.host reads, so
 * every address the app builds reaches it.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInServer {
    /** The setting URLConstant.host reads: scheme://host:port of this server. */
    public static final String PROPERTY = "ecommunity.server";
    /**
     * While this property is "true" replies wait: a test sets it while a screen is laid out, as a
     * device lays out its first frame before any reply arrives.
     */
    public static final String HOLD = "ecommunity.server.hold";
    static final Gson GSON = new Gson();
    static final SecureRandom RANDOM = new SecureRandom();
    /** Collections by name, each a list of rows, seeded from data.json. */
    static final Map<String, List<JsonObject>> DATA = new HashMap<>();
    /** Session id (the JSESSIONID cookie) to the id of the user logged in on it, "" for none. */
    static final Map<String, String> SESSIONS = new ConcurrentHashMap<>();
    static final Map<String, Action> ROUTES = new HashMap<>();
    /** Routes that ignore an outdated token: the logins, which replace it. */
    static final Set<String> OPEN = new HashSet<>();
    /** Files PUT under /oss/ (the OSS upload), by path. */
    static final Map<String, byte[]> FILES = new ConcurrentHashMap<>();
    static final Set<String> AUTH_FIELDS = new HashSet<>(Arrays.asList("_", "_t", "token"));
    private static final AtomicLong IDS = new AtomicLong(100000);

    /** A route's work: the reply to one request. */
    interface Action {
        JsonObject run(Req q);
    }

    /**
     * Starts the server once per JVM on a free port and returns its address; when the property is
     * already set (an earlier start, or a server started by hand) that address is reused.
     */
    public static synchronized String start() {
        String address = System.getProperty(PROPERTY);
        return address != null ? address : start(0);
    }

    static String start(int port) {
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            String address = "http://127.0.0.1:" + server.getAddress().getPort();
            seed(address);
            Routes.register();
            server.createContext("/", StandInServer::handle);
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
            System.setProperty(PROPERTY, address);
            return address;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** (Re)loads the data from data.json, as at start. */
    static void seed(String address) throws IOException {
        String json = new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), StandardCharsets.UTF_8);
        JsonObject seed = GSON.fromJson(json.replace("${server}", address), JsonObject.class);
        DATA.clear();
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            List<JsonObject> rows = new ArrayList<>();
            e.getValue().getAsJsonArray().forEach(r -> rows.add(r.getAsJsonObject()));
            DATA.put(e.getKey(), rows);
        }
        Routes.seeded();
    }

    /** Puts the data back as seeded, so that each test starts from the same data. */
    public static void reset() {
        try {
            new java.net.URL(start() + "/standin/reset").openStream().close();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) {
        System.out.println("stand-in server at " + start(args.length > 0 ? Integer.parseInt(args[0]) : 0));
    }

    /**
     * The verification code last issued for a phone and not yet used, or null. The codes live in
     * the system properties so that a test in another Robolectric sandbox (another copy of this
     * class) reads the same ones.
     */
    public static String code(String phone) {
        return codes().get(phone);
    }

    @SuppressWarnings("unchecked")
    static Map<String, String> codes() {
        return (Map<String, String>) System.getProperties().computeIfAbsent(PROPERTY + ".codes", k -> new ConcurrentHashMap<String, String>());
    }

    /** Registers a route; a path without a leading "/" lies under /Ecommunity/, as in URLConstant. */
    static void on(String path, Action action) {
        ROUTES.put(key(path), action);
    }

    static void open(String path, Action action) {
        on(path, action);
        OPEN.add(key(path));
    }

    static String key(String path) {
        return (path.startsWith("/") ? path : "/Ecommunity/" + path).replaceAll("/+", "/");
    }

    /**
     * Every JSON reply goes out as 200: the app's RetryInterceptor repeats a request until a 2xx
     * comes, so an unknown route or an error is answered with success false instead.
     */
    static void handle(HttpExchange ex) throws IOException {
        activity(".busy").incrementAndGet();
        try {
            answer(ex);
        } finally {
            activity(".done").set(System.currentTimeMillis());
            activity(".busy").decrementAndGet();
        }
    }

    /**
     * Whether no request has been in hand for the given time: tests wait for that before they read
     * a screen. Kept in the system properties, like the codes, for every sandbox's copy of this class.
     */
    public static boolean quiet(long millis) {
        return activity(".busy").get() == 0 && System.currentTimeMillis() - activity(".done").get() >= millis;
    }

    private static AtomicLong activity(String name) {
        return (AtomicLong) System.getProperties().computeIfAbsent(PROPERTY + name, k -> new AtomicLong());
    }

    private static void answer(HttpExchange ex) throws IOException {
        while (Boolean.getBoolean(HOLD)) {
            sleep();
        }
        String path = key(ex.getRequestURI().getPath());
        byte[] body = readAll(ex.getRequestBody());
        if (path.equals("/standin/reset")) {
            synchronized (DATA) {
                seed(System.getProperty(PROPERTY));
            }
            send(ex, 200, new byte[0], null);
            return;
        }
        if (path.startsWith("/oss/")) {
            if ("PUT".equals(ex.getRequestMethod())) {
                FILES.put(path, body);
                send(ex, 200, new byte[0], null);
            } else {
                // A picture's style suffix ("!style", "@!style": sizes of the storage service) serves the picture itself.
                byte[] file = FILES.get(path.replaceAll("@?!\\w+$", ""));
                send(ex, file == null ? 404 : 200, file == null ? new byte[0] : file, URLConnection.guessContentTypeFromName(path));
            }
            return;
        }
        if (path.endsWith(".html")) {
            byte[] page;
            synchronized (DATA) {
                page = page(path, new Req(ex, body));
            }
            send(ex, page == null ? 404 : 200, page == null ? new byte[0] : page, "text/html;charset=UTF-8");
            return;
        }
        JsonObject reply;
        Req q = null;
        try {
            Action action = ROUTES.get(path);
            synchronized (DATA) {
                q = new Req(ex, body);
                if (action == null) {
                    System.out.println("[stand-in] no route: " + path);
                    reply = fail("服务端无此接口: " + path);
                } else if (q.expired && !OPEN.contains(path)) {
                    reply = fail("登录已过期，请登录");
                } else {
                    reply = action.run(q);
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = fail("服务器错误: " + e);
        }
        if (q != null && q.newSession != null) {
            ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + q.newSession + "; Path=/");
        }
        send(ex, 200, GSON.toJson(reply).getBytes(StandardCharsets.UTF_8), "application/json;charset=UTF-8");
    }

    /**
     * A web page of the backend (the app shows it in a web view): the file under stubs/server/pages
     * at the path below /Ecommunity/, or null. "${collection.field}" in it is that field of the
     * collection's row whose id the request's "id" names; with no such row there is no page.
     */
    static byte[] page(String path, Req q) throws IOException {
        java.nio.file.Path file = Paths.get("stubs/server/pages", path.replaceFirst("^/Ecommunity/", ""));
        if (!Files.isRegularFile(file)) return null;
        Matcher m = Pattern.compile("\\$\\{(\\w+)\\.(\\w+)}").matcher(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            JsonObject row = find(m.group(1), "id", q.str("id"));
            if (row == null) return null;
            m.appendReplacement(out, Matcher.quoteReplacement(String.valueOf(text(row, m.group(2)))));
        }
        return m.appendTail(out).toString().getBytes(StandardCharsets.UTF_8);
    }

    private static void sleep() {
        try {
            Thread.sleep(5);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    static void send(HttpExchange ex, int status, byte[] bytes, String type) throws IOException {
        if (type != null) ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /**
     * One request: its fields (query, form fields or a JSON body, merged), its session and its
     * user. The user comes from "_" (user id) when "token" equals MD5(user's token + "_t"), as
     * ApiClient sends them, else from the session; a "_" whose token does not match is expired.
     */
    static final class Req {
        final Map<String, JsonElement> fields = new HashMap<>();
        String session, newSession;
        JsonObject user;
        boolean expired;

        Req(HttpExchange ex, byte[] body) {
            parse(ex.getRequestURI().getRawQuery());
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (text.startsWith("{")) {
                GSON.fromJson(text, JsonObject.class).entrySet().forEach(e -> fields.put(e.getKey(), e.getValue()));
            } else if (!text.isEmpty()) {
                parse(text);
            }
            String cookie = ex.getRequestHeaders().getFirst("Cookie");
            for (String part : cookie == null ? new String[0] : cookie.split(";")) {
                String[] kv = part.trim().split("=", 2);
                if (kv[0].equals("JSESSIONID") && kv.length == 2 && SESSIONS.containsKey(kv[1])) session = kv[1];
            }
            // Only the code and login routes start a session, so other replies set no cookie.
            if (session == null && OPEN.contains(key(ex.getRequestURI().getPath()))) {
                session = newSession = Long.toHexString(RANDOM.nextLong()) + Long.toHexString(RANDOM.nextLong());
                SESSIONS.put(session, "");
            }
            String uid = str("_");
            if (uid != null && !uid.isEmpty()) {
                JsonObject u = find("users", "id", uid);
                String token = u == null ? null : text(u, "token");
                if (token != null && md5(token + str("_t")).equals(str("token"))) user = u;
                else expired = true;
            } else if (session != null && !SESSIONS.get(session).isEmpty()) {
                user = find("users", "id", SESSIONS.get(session));
            }
        }

        private void parse(String query) {
            if (query == null || query.isEmpty()) return;
            for (String pair : query.split("&")) {
                String[] kv = pair.split("=", 2);
                try {
                    String k = URLDecoder.decode(kv[0], "UTF-8");
                    JsonPrimitive v = new JsonPrimitive(kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
                    JsonElement old = fields.get(k);
                    if (old == null) {
                        fields.put(k, v);
                    } else {
                        JsonArray all = old.isJsonArray() ? old.getAsJsonArray() : new JsonArray();
                        if (!old.isJsonArray()) all.add(old);
                        all.add(v);
                        fields.put(k, all);
                    }
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }
        }

        /** A field as text, or null when absent or not a single value. */
        String str(String name) {
            JsonElement e = fields.get(name);
            return e == null || !e.isJsonPrimitive() ? null : e.getAsString();
        }

        int num(String name, int otherwise) {
            String s = str(name);
            return s == null || !s.matches("\\d+") ? otherwise : Integer.parseInt(s);
        }

        String userId() {
            return user == null ? "" : text(user, "id");
        }
    }

    // ------------------------------------------------------------------ data and replies

    static List<JsonObject> rows(String collection) {
        return DATA.computeIfAbsent(collection, k -> new ArrayList<>());
    }

    static JsonObject find(String collection, String field, String value) {
        for (JsonObject row : rows(collection)) {
            if (value != null && value.equals(text(row, field))) return row;
        }
        return null;
    }

    /** A row's field as text, or null when absent or not a single value. */
    static String text(JsonObject row, String field) {
        JsonElement e = row.get(field);
        return e == null || !e.isJsonPrimitive() ? null : e.getAsString();
    }

    static String newId() {
        return String.valueOf(IDS.incrementAndGet());
    }

    static JsonObject ok(JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        reply.addProperty("message", "操作成功");
        if (data != null) reply.add("data", data);
        return reply;
    }

    static JsonObject fail(String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("success", false);
        reply.addProperty("message", message);
        return reply;
    }

    static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}

// Stands in for the app's own REST backend, which can't be had here: the server behind the Retrofit
// interfaces in ai.lordevia.blooming.data.retrofit, plus the plain calls for the version check, the
// GeoIP country, the event log and the Slack webhooks. A local HTTP server on 127.0.0.1 that keeps what it serves in memory
// (users from the phone sign-up, tokens, chat rooms and messages, moments, rewards, ...), seeded from
// seed.json beside this folder. start() binds a free port; the app's base URL setting takes baseUrl()
// (the app appends "/v1/"). Nothing here grants a paid state by itself: a membership follows only from a store
// purchase recorded through recordStorePurchase.
package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ExecutorService;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public final class BackendServer {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final Pattern PARAM = Pattern.compile("\\{(\\w+)}");

    interface Handler { Object handle(Call c) throws Exception; }
    record Route(String method, Pattern pattern, List<String> names, Handler handler) {}
    record Part(String filename, String type, byte[] data) {
        String text() { return new String(data, StandardCharsets.UTF_8); }
    }
    /** A body sent as it is, without the {data, message} envelope. */
    record Raw(int status, String type, byte[] body) {
        static Raw json(JsonElement e) { return new Raw(200, "application/json; charset=utf-8", GSON.toJson(e).getBytes(StandardCharsets.UTF_8)); }
    }
    static final class ApiError extends RuntimeException {
        final int status;
        final JsonObject details;
        ApiError(int status, String message) { this(status, message, null); }
        /** An error whose answer also carries the fields of [details] beside data and message. */
        ApiError(int status, String message, JsonObject details) { super(message); this.status = status; this.details = details; }
    }

    private final Path seedPath;
    private final List<Route> routes = new ArrayList<>();
    private HttpServer http;
    private int boundPort;
    private ExecutorService pool;
    final SecureRandom random = new SecureRandom();
    private long lastId = 100_000, lastTs;

    JsonObject seed, tenant;
    final Map<Long, JsonObject> users = new LinkedHashMap<>();
    final Map<String, Long> tokens = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    final Map<String, Integer> smsFailures = new HashMap<>();
    final Set<String> verifiedPhones = new HashSet<>();
    final Map<String, JsonObject> rooms = new LinkedHashMap<>();
    final Map<Long, JsonObject> memberships = new LinkedHashMap<>();
    final List<JsonObject> ledger = new ArrayList<>();
    final Map<String, String> storePurchases = new HashMap<>();
    final Set<String> usedTransactions = new HashSet<>();
    final Map<Long, JsonObject> moments = new LinkedHashMap<>();
    final Map<Long, JsonObject> comments = new LinkedHashMap<>();
    final Map<Long, JsonObject> alarms = new LinkedHashMap<>();
    final Map<Long, JsonObject> playlists = new LinkedHashMap<>();
    final Map<Long, JsonObject> memories = new LinkedHashMap<>();
    final Map<Long, JsonObject> rewards = new LinkedHashMap<>();
    final Map<Long, JsonObject> callSessions = new LinkedHashMap<>();
    final Map<Long, JsonObject> fancares = new LinkedHashMap<>();
    final Map<Long, JsonObject> fancareReplies = new LinkedHashMap<>();
    final Map<Long, JsonObject> messageQueue = new LinkedHashMap<>();
    final Map<Long, JsonObject> fanQaItems = new LinkedHashMap<>();
    final Map<String, Raw> files = new HashMap<>();
    final Map<String, JsonObject> persoSessions = new LinkedHashMap<>();
    final List<JsonObject> reports = new ArrayList<>(), bulkDms = new ArrayList<>(), draftLogs = new ArrayList<>(), slackPosts = new ArrayList<>(), orders = new ArrayList<>();

    /** Seed read from stubs/backend/seed.json (or ../stubs/backend/seed.json) under the working directory. */
    public BackendServer() { this(null); }

    public BackendServer(Path seedPath) { this.seedPath = seedPath; }

    /** Binds a free localhost port (after a stop, the same one again), loads the seed and serves; returns the port. */
    public synchronized int start() throws IOException {
        if (http != null) return port();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), boundPort), 0);
        boundPort = http.getAddress().getPort();
        if (seed == null) {
            loadSeed();
            AccountRoutes.install(this);
            ChatRoutes.install(this);
            ContentRoutes.install(this);
            PersoRoutes.install(this);
        }
        http.createContext("/", this::serve);
        pool = Executors.newFixedThreadPool(4, r -> { Thread t = new Thread(r, "backend-stand-in"); t.setDaemon(true); return t; });
        http.setExecutor(pool);
        http.start();
        return port();
    }

    public synchronized void stop() {
        if (http == null) return;
        http.stop(0);
        pool.shutdownNow();
        http = null;
    }

    public synchronized int port() { return http.getAddress().getPort(); }

    /** Scheme, host and port without a trailing slash; the app's Retrofit clients add "/v1/". */
    public String baseUrl() { return "http://127.0.0.1:" + port(); }

    /** The last SMS code generated for this phone number (also written to the log), or null. */
    public synchronized String lastSmsCode(String phone) { return smsCodes.get(phone); }

    /** The Slack webhook posts received so far (hook name and payload), oldest first. */
    public synchronized List<JsonObject> slackPosts() { return new ArrayList<>(slackPosts); }

    /** The Alipay / WeChat orders opened so far (out_trade_no, amount, status), oldest first; all stay unpaid. */
    public synchronized List<JsonObject> orders() { return new ArrayList<>(orders); }

    /** The Perso sessions opened so far (offer and answer SDP, events received), oldest first. */
    public synchronized List<JsonObject> persoSessions() { return new ArrayList<>(persoSessions.values()); }

    /** Records a purchase the app store completed (no store runs here, so only tests record one). */
    public synchronized void recordStorePurchase(String transactionId, String productId) {
        storePurchases.put(transactionId, productId);
    }

    // ---- seed ----

    private void loadSeed() throws IOException {
        Path p = seedPath;
        if (p == null) {
            for (String c : new String[] {"stubs/backend/seed.json", "../stubs/backend/seed.json"}) {
                if (Files.exists(Path.of(c))) { p = Path.of(c); break; }
            }
            if (p == null) throw new IOException("seed.json not found under stubs/backend");
        }
        // The seed's images name this server as {server}; their placeholders (media/, made by media/make.py) are served at /files/media/.
        seed = JsonParser.parseString(Files.readString(p).replace("{server}", baseUrl())).getAsJsonObject();
        if (Files.isDirectory(p.resolveSibling("media"))) try (var media = Files.list(p.resolveSibling("media"))) {
            for (Path f : media.filter(f -> f.toString().endsWith(".png")).toList()) files.put("media/" + f.getFileName(), new Raw(200, "image/png", Files.readAllBytes(f)));
        }
        tenant = seed.getAsJsonObject("tenant");
        for (JsonElement e : seed.getAsJsonArray("artists")) {
            JsonObject a = e.getAsJsonObject().deepCopy();
            a.addProperty("is_artist", true);
            a.addProperty("created_at", now());
            for (JsonElement m : list(a, "memories")) put(memories, m.getAsJsonObject().deepCopy(), "artist_id", L(a, "id"));
            for (JsonElement m : list(a, "moments")) {
                JsonObject mo = put(moments, m.getAsJsonObject().deepCopy(), "user_id", L(a, "id"));
                mo.add("emojis", new JsonArray());
                mo.add("hidden_by", new JsonArray());
            }
            users.put(L(a, "id"), a);
        }
        for (JsonElement e : list(seed, "fans")) {
            JsonObject f = e.getAsJsonObject().deepCopy();
            f.addProperty("is_artist", false);
            f.addProperty("created_at", now());
            users.put(L(f, "id"), f);
        }
        for (JsonElement e : list(seed, "playlists")) put(playlists, e.getAsJsonObject().deepCopy(), "id", L(e.getAsJsonObject(), "id"));
    }

    private static JsonObject put(Map<Long, JsonObject> map, JsonObject o, String key, long value) {
        o.addProperty(key, value);
        map.put(L(o, "id"), o);
        return o;
    }

    // ---- routing ----

    void on(String method, String path, Handler h) {
        List<String> names = new ArrayList<>();
        StringBuilder re = new StringBuilder();
        Matcher m = PARAM.matcher(path);
        int last = 0;
        while (m.find()) {
            re.append(Pattern.quote(path.substring(last, m.start()))).append("([^/]+)");
            names.add(m.group(1));
            last = m.end();
        }
        re.append(Pattern.quote(strip(path.substring(last))));
        routes.add(new Route(method, Pattern.compile(re.toString()), names, h));
    }

    private static String strip(String s) { return s.endsWith("/") ? s.substring(0, s.length() - 1) : s; }

    private void serve(HttpExchange ex) throws IOException {
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] out;
        try {
            String path = strip(ex.getRequestURI().getRawPath().replaceFirst("^/+", "").replaceFirst("^v1/", ""));
            Route best = null;
            Matcher bm = null;
            for (Route r : routes) {
                Matcher m = r.pattern.matcher(path);
                if (r.method.equals(ex.getRequestMethod()) && m.matches() && (best == null || r.names.size() < best.names.size())) {
                    best = r;
                    bm = m;
                }
            }
            if (best == null) throw new ApiError(404, "no route " + ex.getRequestMethod() + " " + path);
            Call c = new Call(ex);
            for (int i = 0; i < best.names.size(); i++) c.path.put(best.names.get(i), decode(bm.group(i + 1).replace("+", "%2B")));
            Object res;
            synchronized (this) { res = best.handler.handle(c); }
            if (res instanceof Raw raw) {
                status = raw.status;
                type = raw.type;
                out = raw.body;
            } else {
                JsonObject env = new JsonObject();
                env.add("data", tree(res));
                env.addProperty("message", "success");
                out = GSON.toJson(env).getBytes(StandardCharsets.UTF_8);
            }
        } catch (ApiError e) {
            status = e.status;
            JsonObject env = o("data", null, "message", e.getMessage());
            if (e.details != null) e.details.entrySet().forEach(d -> env.add(d.getKey(), d.getValue()));
            out = GSON.toJson(env).getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            status = 500;
            out = GSON.toJson(o("data", null, "message", String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(out); }
    }

    static String decode(String s) { return URLDecoder.decode(s, StandardCharsets.UTF_8); }

    /** One request: path and query values, the JSON or multipart body, and the caller's user. */
    final class Call {
        final HttpExchange ex;
        final Map<String, String> path = new HashMap<>(), query = new HashMap<>();
        private byte[] raw;
        private JsonObject body;
        private Map<String, Part> parts;

        Call(HttpExchange ex) throws IOException {
            this.ex = ex;
            String q = ex.getRequestURI().getRawQuery();
            if (q != null) for (String kv : q.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) query.put(decode(kv.substring(0, i)), decode(kv.substring(i + 1)));
            }
            raw = ex.getRequestBody().readAllBytes();
        }

        String p(String k) { return path.get(k); }
        long id(String k) { return toLong(path.get(k), k); }
        String q(String k) { return query.get(k); }
        String qReq(String k) {
            String v = query.get(k);
            if (v == null || v.isBlank()) throw new ApiError(400, k + " is required");
            return v;
        }
        long qLong(String k, long def) { String v = query.get(k); return v == null || v.isBlank() ? def : toLong(v, k); }
        String header(String k) { return ex.getRequestHeaders().getFirst(k); }

        JsonObject body() {
            if (body == null) {
                try {
                    JsonElement e = raw.length == 0 ? new JsonObject() : JsonParser.parseString(new String(raw, StandardCharsets.UTF_8));
                    if (!e.isJsonObject()) throw new ApiError(400, "a JSON object body is required");
                    body = e.getAsJsonObject();
                } catch (com.google.gson.JsonParseException e) {
                    throw new ApiError(400, "malformed JSON body");
                }
            }
            return body;
        }

        /** A required non-blank string field of the JSON body. */
        String str(String k) {
            String v = S(body(), k);
            if (v == null || v.isBlank()) throw new ApiError(400, k + " is required");
            return v;
        }

        long num(String k) {
            JsonElement v = body().get(k);
            if (v == null || v.isJsonNull() || !v.isJsonPrimitive()) throw new ApiError(400, k + " is required");
            return toLong(v.getAsString(), k);
        }

        Map<String, Part> parts() {
            if (parts == null) {
                String ct = String.valueOf(header("Content-Type"));
                Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(ct);
                if (!m.find()) throw new ApiError(400, "a multipart body is required");
                parts = multipart(m.group(1), raw);
            }
            return parts;
        }

        /**
         * The signed-in user (see [account]); a user under a penalty is answered 451 with the penalty's
         * reason and penalty_started_at, as the app's ServiceRestrictionInterceptor reads them.
         */
        JsonObject me() {
            JsonObject me = account(), penalty = obj(me, "penalty");
            if (penalty != null) throw new ApiError(451, "service restricted", penalty);
            return me;
        }

        /** The signed-in user, also under a penalty (who may still delete the account): any Authorization value "Bearer <token>" naming a live token, else 401. */
        JsonObject account() {
            List<String> values = ex.getRequestHeaders().getOrDefault("Authorization", List.of());
            for (String v : values) {
                Long id = tokens.get(v.replaceFirst("^Bearer ", "").trim());
                if (id != null && users.containsKey(id)) return users.get(id);
            }
            throw new ApiError(401, "a valid token is required");
        }

        JsonObject artistMe() {
            JsonObject me = me();
            if (!B(me, "is_artist")) throw new ApiError(403, "artist account required");
            return me;
        }
    }

    static long toLong(String v, String name) {
        try { return Long.parseLong(v); } catch (NumberFormatException | NullPointerException e) { throw new ApiError(400, "bad " + name); }
    }

    static Map<String, Part> multipart(String boundary, byte[] body) {
        byte[] b = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1), sep = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        Map<String, Part> parts = new LinkedHashMap<>();
        int pos = indexOf(body, b, 0);
        while (pos >= 0) {
            int start = pos + b.length + 2, next = indexOf(body, b, start), head = indexOf(body, sep, start);
            if (next < 0 || head < 0 || head > next) break;
            String headers = new String(body, start, head - start, StandardCharsets.UTF_8);
            parts.put(group(headers, "name=\"([^\"]*)\""), new Part(group(headers, "filename=\"([^\"]*)\""),
                    group(headers, "(?i)content-type:\\s*(\\S+)"), Arrays.copyOfRange(body, head + 4, next - 2)));
            pos = next;
        }
        return parts;
    }

    private static int indexOf(byte[] a, byte[] p, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= a.length - p.length; i++) {
            for (int j = 0; j < p.length; j++) if (a[i + j] != p[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static String group(String s, String re) {
        Matcher m = Pattern.compile(re).matcher(s);
        return m.find() ? m.group(1) : null;
    }

    /** Keeps an uploaded file and returns the URL this server serves it at. */
    String storeFile(Part part) {
        if (part == null || part.data.length == 0) throw new ApiError(400, "file is required");
        String name = part.filename == null || part.filename.isBlank() ? "file" : part.filename.replaceAll("[^\\w.-]", "_");
        String key = nextId() + "/" + name;
        files.put(key, new Raw(200, part.type == null ? "application/octet-stream" : part.type, part.data));
        return baseUrl() + "/files/" + key;
    }

    Raw file(String key) {
        Raw f = files.get(key);
        if (f == null) throw new ApiError(404, "no such file");
        return f;
    }

    // ---- JSON and value helpers ----

    static JsonObject o(Object... kv) {
        JsonObject j = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) j.add((String) kv[i], tree(kv[i + 1]));
        return j;
    }

    static JsonElement tree(Object v) {
        return v == null ? JsonNull.INSTANCE : v instanceof JsonElement e ? e : GSON.toJsonTree(v);
    }

    static JsonArray arr(List<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        items.forEach(a::add);
        return a;
    }

    static List<JsonElement> list(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e != null && e.isJsonArray() ? e.getAsJsonArray().asList() : List.of();
    }

    static JsonObject obj(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    static String S(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? null : e.getAsString();
    }

    static long L(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? 0 : e.getAsLong();
    }

    static boolean B(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e != null && e.isJsonPrimitive() && e.getAsBoolean();
    }

    static JsonObject pick(JsonObject from, String... keys) {
        JsonObject j = new JsonObject();
        for (String k : keys) j.add(k, from.has(k) ? from.get(k) : JsonNull.INSTANCE);
        return j;
    }

    static String now() { return OffsetDateTime.now(ZoneOffset.UTC).truncatedTo(ChronoUnit.MILLIS).toString(); }

    long nextId() { return ++lastId; }

    /** Chat timestamps are the app's 17-digit form, milliseconds * 10000, unique and rising. */
    long nextTs() { return lastTs = Math.max(lastTs + 1, System.currentTimeMillis() * 10000); }

    String token() {
        byte[] b = new byte[24];
        random.nextBytes(b);
        return java.util.HexFormat.of().formatHex(b);
    }

    static void log(String s) { System.out.println("[backend stand-in] " + s); }

    boolean sensitive(String text) {
        String t = text == null ? "" : text.toLowerCase();
        return list(tenant, "sensitive_words").stream().anyMatch(w -> t.contains(w.getAsString().toLowerCase()));
    }

    // ---- users, artists ----

    JsonObject user(long id) {
        JsonObject u = users.get(id);
        if (u == null) throw new ApiError(404, "no user " + id);
        return u;
    }

    JsonObject artist(long id) {
        JsonObject u = users.get(id);
        if (u == null || !B(u, "is_artist")) throw new ApiError(404, "no artist " + id);
        return u;
    }

    List<JsonObject> artists() {
        return users.values().stream().filter(u -> B(u, "is_artist")).collect(Collectors.toList());
    }

    JsonObject sender(JsonObject u, int type) {
        return o("id", L(u, "id"), "image", String.valueOf(S(u, "profile_image")), "name", S(u, "name"),
                "sender_type", type, "use_voice", B(u, "use_voice"));
    }

    JsonObject miniUser(JsonObject u) { return o("id", L(u, "id"), "name", S(u, "name"), "profile_image", S(u, "profile_image")); }

    // ---- rooms, messages, usage ----

    JsonObject room(String channel) {
        JsonObject r = rooms.get(channel);
        if (r == null) throw new ApiError(404, "no chat room " + channel);
        return r;
    }

    /** A room the caller is the fan or the artist of. */
    JsonObject myRoom(Call c, String channel) {
        JsonObject r = room(channel), me = c.me();
        if (L(r, "fan_id") != L(me, "id") && L(r, "artist_id") != L(me, "id")) throw new ApiError(403, "not your chat room");
        return r;
    }

    JsonObject roomById(long id) {
        return rooms.values().stream().filter(r -> L(r, "id") == id).findFirst()
                .orElseThrow(() -> new ApiError(404, "no chat room " + id));
    }

    JsonObject fanRoom(long fanId, long artistId) {
        return rooms.values().stream().filter(r -> L(r, "fan_id") == fanId && L(r, "artist_id") == artistId
                && "normal".equals(S(r, "room_type"))).findFirst().orElse(null);
    }

    List<JsonObject> roomsOf(JsonObject me, String type) {
        long id = L(me, "id");
        return rooms.values().stream().filter(r -> (L(r, "fan_id") == id || L(r, "artist_id") == id)
                && (type == null || type.equals(S(r, "room_type")))).collect(Collectors.toList());
    }

    JsonObject newRoom(JsonObject fan, JsonObject artist, String type, String channel) {
        JsonObject r = o("id", nextId(), "channel_name", channel, "room_type", type, "fan_id", L(fan, "id"),
                "artist_id", L(artist, "id"), "created_at", now(), "updated_at", now(), "agent_on", true,
                "heart_point", 0, "history", new JsonArray(), "views", new JsonObject(), "mutes", new JsonObject(),
                "heart_logs", new JsonArray());
        rooms.put(channel, r);
        return r;
    }

    /** The fan's paid membership with the artist, while its subscription period lasts. */
    JsonObject activeMembership(long fanId, long artistId) {
        JsonObject m = memberships.values().stream().filter(x -> L(x, "user_id") == fanId && L(x, "artist_id") == artistId).findFirst().orElse(null);
        if (m != null && S(m, "renew_date") != null && OffsetDateTime.parse(S(m, "renew_date")).isBefore(OffsetDateTime.now(ZoneOffset.UTC))) {
            m.addProperty("status", "expired");
        }
        return m != null && "active".equals(S(m, "status")) ? m : null;
    }

    JsonObject freeTrial() { return obj(tenant, "free_trial"); }

    long trialDaysLeft(JsonObject fan) {
        String start = S(fan, "trial_started_at");
        if (start == null) return L(freeTrial(), "total_days");
        return L(freeTrial(), "total_days") - ChronoUnit.DAYS.between(OffsetDateTime.parse(start), OffsetDateTime.now(ZoneOffset.UTC));
    }

    /** What the fan may do in a room: membership chats first, else the free trial. */
    JsonObject channelStatus(JsonObject fan, JsonObject room) {
        JsonObject m = activeMembership(L(fan, "id"), L(room, "artist_id"));
        if (m != null) {
            boolean left = L(m, "remain_num_chat") > 0;
            return o("status", left ? (L(m, "charged_num_chat") > 0 ? "using_charge" : "normal") : "chat_depletion",
                    "chat_available", left, "daily_free_chat_available", false, "free_trial_remaining", null);
        }
        long remaining = Math.max(0, L(freeTrial(), "total_message_count") - L(fan, "trial_used"));
        boolean expired = memberships.values().stream().anyMatch(x -> L(x, "user_id") == L(fan, "id") && L(x, "artist_id") == L(room, "artist_id"));
        String status = expired ? "subscription_expired" : trialDaysLeft(fan) <= 0 ? "trial_expired" : remaining == 0 ? "free_depletion" : "using_freechat";
        return o("status", status, "chat_available", "using_freechat".equals(status), "daily_free_chat_available", false,
                "free_trial_remaining", remaining);
    }

    /** Stores a message in a room's history; the body reads like SendChatRequest. */
    JsonObject post(JsonObject room, JsonObject from, int senderType, JsonObject body) {
        String text = S(body, "text");
        JsonArray images = body.has("images") && body.get("images").isJsonArray() ? body.getAsJsonArray("images") : null;
        JsonObject video = obj(body, "video"), music = obj(body, "music");
        boolean hasImages = images != null && !images.isEmpty();
        if ((text == null || text.isBlank()) && !hasImages && video == null && music == null) throw new ApiError(400, "an empty message");
        int type = video != null ? 3 : hasImages ? 2 : music != null ? 6 : 1;
        JsonObject m = o("channel_name", S(room, "channel_name"), "content_type", type, "text", text, "timestamp", nextTs(),
                "sender", sender(from, senderType), "is_deleted", false);
        if (body.has("timestamp")) m.add("req_timestamp", body.get("timestamp"));
        if (hasImages) m.add("images", images);
        if (video != null) m.add("video", video);
        if (music != null) m.add("music", o("item", music, "action", "share"));
        if (body.has("origin_message")) m.add("origin_message", body.get("origin_message"));
        room.getAsJsonArray("history").add(m);
        room.addProperty("updated_at", now());
        relay(room, from, m);
        return m;
    }

    /**
     * Hands a stored message to the Tencent IM stand-in for the room's other member, as the real backend
     * sends it as a C2C custom message ({"channel_type":"chat","message":...}); it arrives only while
     * that member is logged in to IM.
     */
    void relay(JsonObject room, JsonObject from, JsonObject m) {
        long to = L(room, L(room, "fan_id") == L(from, "id") ? "artist_id" : "fan_id");
        byte[] data = GSON.toJson(o("channel_type", "chat", "message", m)).getBytes(StandardCharsets.UTF_8);
        com.tencent.imsdk.v2.V2TIMManager.getInstance().postC2CCustomMessage(String.valueOf(to), data);
    }

    /** A message by its timestamp, or by the one its sender's app sent with it (req_timestamp), which that app keeps. */
    JsonObject message(JsonObject room, long ts) {
        for (JsonElement e : room.getAsJsonArray("history"))
            if (L(e.getAsJsonObject(), "timestamp") == ts || L(e.getAsJsonObject(), "req_timestamp") == ts) return e.getAsJsonObject();
        throw new ApiError(404, "no message " + ts);
    }

    int unread(JsonObject room, long userId) {
        long seen = L(obj(room, "views"), String.valueOf(userId));
        int n = 0;
        for (JsonElement e : room.getAsJsonArray("history")) {
            JsonObject m = e.getAsJsonObject();
            if (L(m, "timestamp") > seen && L(obj(m, "sender"), "id") != userId) n++;
        }
        return n;
    }

    JsonObject lastMessage(JsonObject room) {
        JsonArray h = room.getAsJsonArray("history");
        if (h.isEmpty()) return null;
        JsonObject m = h.get(h.size() - 1).getAsJsonObject();
        return o("content_type", L(m, "content_type"), "text", S(m, "text"), "datetime", tsTime(L(m, "timestamp")),
                "is_deleted", B(m, "is_deleted"), "open_at", null);
    }

    static String tsTime(long ts) { return OffsetDateTime.ofInstant(java.time.Instant.ofEpochMilli(ts / 10000), ZoneOffset.UTC).toString(); }

    /** Heart level thresholds come from the seed; returns {level, min, max}. */
    long[] heartLevel(long point) {
        List<JsonElement> t = list(tenant, "heart_levels");
        int level = 0;
        while (level + 1 < t.size() && point >= t.get(level + 1).getAsLong()) level++;
        long min = t.isEmpty() ? 0 : t.get(level).getAsLong(), max = level + 1 < t.size() ? t.get(level + 1).getAsLong() : min;
        return new long[] {level + 1, min, max};
    }

    void addHeart(JsonObject room, long point, String type) {
        room.addProperty("heart_point", L(room, "heart_point") + point);
        room.getAsJsonArray("heart_logs").add(o("point", point, "timestamp", now(), "type", type));
    }

    JsonObject relation(JsonObject room) {
        return o("id", L(room, "id"), "level", heartLevel(L(room, "heart_point"))[0], "point", L(room, "heart_point"));
    }
}

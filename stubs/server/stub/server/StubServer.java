// Stand-in for the app's backend server (written from the app's calls in cn.gd40.industrial.api): a small
// com.sun.net.httpserver server on 127.0.0.1 with in-memory state. Every call answers {"code":0,"msg":"","data":...};
// errors answer {"code":c,"msg":m}. Also the Qiniu upload stand-in's storage: POST "upload", GET "files/<key>".
package stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public final class StubServer {
    static final Gson GSON = new Gson();

    /** Every area's routes; StubServer.start registers them all. */
    static void registerAll(StubServer s) {
        AccountRoutes.register(s);
        CompanyRoutes.register(s);
        HomeRoutes.register(s);
        ProductRoutes.register(s);
        CardRoutes.register(s);
        FileRoutes.register(s);
        TradeRoutes.register(s);
        BbsRoutes.register(s);
        LiveRoutes.register(s);
        RewardRoutes.register(s);
        AttendanceRoutes.register(s);
        FreightRoutes.register(s);
    }

    private static final class Route {
        final String method;
        final String[] parts;
        final Handler h;

        Route(String method, String pattern, Handler h) {
            this.method = method;
            this.parts = pattern.split("/");
            this.h = h;
        }
    }

    public final Db db = new Db();
    /** Lines of the home dashboard that other areas feed: "logistics_msg", "reward_msg" → a JsonArray of {tag, text}. */
    public final Map<String, Handler> homeFeeds = new ConcurrentHashMap<>();
    private final List<Route> routes = new ArrayList<>();
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private final Map<String, byte[]> fileStore = new ConcurrentHashMap<>();
    private final HttpServer http;

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", this::exchange);
    }

    public static StubServer start(int port) {
        try {
            StubServer s = new StubServer(port);
            registerAll(s);
            s.db.seal();
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** Forgets every change since start: the state a fresh server has. */
    public void reset() {
        db.reset();
        smsCodes.clear();
        fileStore.clear();
    }

    public void route(String method, String pattern, Handler h) {
        routes.add(new Route(method, pattern, h));
    }

    /** The code that cgi/sms/code last sent to this mobile (as the user reads the text message). */
    public String lastSmsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    String newSmsCode(String mobile) {
        String code = String.valueOf(100000 + new java.security.SecureRandom().nextInt(900000));
        smsCodes.put(mobile, code);
        return code;
    }

    public String fileUrl(String key) {
        return baseUrl() + "files/" + key;
    }

    public void putFile(String key, byte[] data) {
        fileStore.put(key, data);
    }

    public byte[] file(String key) {
        return key == null ? null : fileStore.get(key);
    }

    /** A file key or URL as the app sends it, turned into a URL the app can load. */
    public String url(String keyOrUrl) {
        if (keyOrUrl == null || keyOrUrl.isEmpty() || keyOrUrl.contains("://")) return keyOrUrl;
        return fileUrl(keyOrUrl);
    }

    /** Calls this server over HTTP as the holder of token (null for none); answers the whole {"code","msg","data"}. */
    public JsonObject call(String method, String path, String token, JsonObject body) {
        try {
            HttpRequest.Builder b = HttpRequest.newBuilder(URI.create(baseUrl() + (path.startsWith("/") ? path.substring(1) : path)))
                    .header("Content-Type", "application/json; charset=utf-8")
                    .method(method, body == null ? HttpRequest.BodyPublishers.noBody()
                            : HttpRequest.BodyPublishers.ofString(body.toString()));
            if (token != null) b.header("token", token);
            HttpResponse<String> res = HttpClient.newHttpClient().send(b.build(), HttpResponse.BodyHandlers.ofString());
            return JsonParser.parseString(res.body()).getAsJsonObject();
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String md5(String s) {
        return md5(s.getBytes(StandardCharsets.UTF_8));
    }

    static String md5(byte[] b) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(b)) sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A JsonObject from name/value pairs (values go through Gson). */
    public static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) o.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    public static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** A time in epoch seconds as the app shows it: "yyyy-MM-dd HH:mm". */
    public static String displayTime(long seconds) {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(seconds * 1000));
    }

    /** UserModel of a users record. */
    public JsonObject userInfo(JsonObject u) {
        JsonObject o = new JsonObject();
        for (String f : new String[]{"id", "name", "mobile", "email", "role", "realname"}) if (u.has(f)) o.add(f, u.get(f));
        o.addProperty("post", u.has("post") ? Req.str(u, "post") : "");
        // a user without an avatar gets "" (RongIMUtils.getUserInfo parses it as a Uri)
        o.addProperty("avatar", u.has("avatar") ? url(Req.str(u, "avatar")) : "");
        return o;
    }

    /** CompanyModel of a corps record, with stats and credit computed from the data. */
    public JsonObject corpInfo(JsonObject c) {
        String id = c.get("id").getAsString();
        JsonObject o = new JsonObject();
        for (String f : new String[]{"id", "name", "keywords", "intro", "realname"}) if (c.has(f)) o.add(f, c.get(f));
        for (String f : new String[]{"logo", "pic", "cover"}) o.addProperty(f, url(Req.str(c, f)));
        int products = db.where("products", p -> id.equals(Req.str(p, "corp_id")) && !p.has("off")).size();
        int members = db.where("users", u -> id.equals(Req.str(u, "corp_id"))).size();
        int certs = c.has("certs") ? c.getAsJsonArray("certs").size() : 0;
        int cards = db.where("cards", k -> id.equals(Req.str(k, "corp_id"))).size();
        com.google.gson.JsonArray stats = new com.google.gson.JsonArray();
        stats.add(o("title", "产品", "value", String.valueOf(products)));
        stats.add(o("title", "成员", "value", String.valueOf(members)));
        stats.add(o("title", "证书", "value", String.valueOf(certs)));
        stats.add(o("title", "名片", "value", String.valueOf(cards)));
        o.add("stats", stats);
        o.addProperty("credit", String.valueOf(credit(c)));
        return o;
    }

    /** Credit score: real name, products, members, certificates and cards held by others. */
    int credit(JsonObject c) {
        String id = c.get("id").getAsString();
        int realname = c.has("realname") ? c.get("realname").getAsInt() : 0;
        return 60 + realname * 20 + Math.min(10, db.where("products", p -> id.equals(Req.str(p, "corp_id"))).size())
                + Math.min(5, c.has("certs") ? c.getAsJsonArray("certs").size() : 0)
                + Math.min(5, db.where("cards", k -> id.equals(Req.str(k, "corp_id"))).size());
    }

    // ---- HTTP plumbing ----

    private void exchange(HttpExchange ex) throws IOException {
        try {
            Req r = parse(ex);
            if (r.method.equals("GET") && r.path.startsWith("files/")) {
                byte[] data = file(ex.getRequestURI().getPath().substring(7));
                send(ex, data == null ? 404 : 200, data == null ? new byte[0] : data, "application/octet-stream");
                return;
            }
            if (r.method.equals("POST") && r.path.equals("upload")) {
                upload(ex, r);
                return;
            }
            JsonObject out = new JsonObject();
            Route route = match(r);
            if (route == null) {
                out.addProperty("code", -1);
                out.addProperty("msg", "no such call: " + r.method + " " + r.path);
            } else {
                try {
                    Object data = route.h.handle(r);
                    out.addProperty("code", 0);
                    out.addProperty("msg", "");
                    if (data != null) out.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
                } catch (ApiError e) {
                    out.addProperty("code", e.code);
                    out.addProperty("msg", e.getMessage());
                } catch (Exception e) {
                    out.addProperty("code", -1);
                    out.addProperty("msg", String.valueOf(e.getMessage() != null ? e.getMessage() : e));
                }
            }
            send(ex, 200, out.toString().getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
        } catch (RuntimeException e) {
            send(ex, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8), "text/plain");
        } finally {
            ex.close();
        }
    }

    /** The Qiniu upload stand-in: fields key, token and the file (multipart part "file" or the raw body). */
    private void upload(HttpExchange ex, Req r) throws IOException {
        String key = r.q("key"), token = r.q("token");
        JsonObject out = new JsonObject();
        // A token counts as valid when it is a key of the uptokens table. Qiniu instead checks the
        // token's signature and its upload policy's scope and deadline, and none of these is read
        // here.
        if (token == null || db.get("uptokens", token) == null) {
            out.addProperty("error", "bad token");
            send(ex, 401, out.toString().getBytes(StandardCharsets.UTF_8), "application/json");
            return;
        }
        byte[] data = r.files.get("file");
        if (data == null) data = r.form.isEmpty() && r.files.isEmpty() ? r.raw : new byte[0];
        // With no key, the file is stored under a random UUID. Qiniu's form upload names a keyless
        // file by its hash unless the upload policy sets saveKey.
        if (key == null || key.isEmpty()) key = UUID.randomUUID().toString();
        putFile(key, data);
        out.addProperty("key", key);
        // The hash here is the MD5 hex of the bytes. Qiniu answers with its own SHA-1 based etag
        // of the file, so the two values differ for the same file.
        out.addProperty("hash", md5(data));
        send(ex, 200, out.toString().getBytes(StandardCharsets.UTF_8), "application/json");
    }

    private Route match(Req r) {
        String[] p = r.path.split("/");
        for (Route route : routes) {
            if (!route.method.equals(r.method) || route.parts.length != p.length) continue;
            Map<String, String> vars = new java.util.LinkedHashMap<>();
            boolean ok = true;
            for (int i = 0; i < p.length && ok; i++) {
                String rp = route.parts[i];
                if (rp.startsWith("{") && rp.endsWith("}")) vars.put(rp.substring(1, rp.length() - 1), dec(p[i]));
                else ok = rp.equals(p[i]);
            }
            if (ok) {
                r.pathVars = vars;
                return route;
            }
        }
        return null;
    }

    private Req parse(HttpExchange ex) throws IOException {
        Req r = new Req(this);
        r.method = ex.getRequestMethod().toUpperCase();
        String p = ex.getRequestURI().getRawPath();
        r.path = p.startsWith("/") ? p.substring(1) : p;
        String rq = ex.getRequestURI().getRawQuery();
        if (rq != null) decodeForm(rq, r.query);
        for (Map.Entry<String, List<String>> e : ex.getRequestHeaders().entrySet())
            if (!e.getValue().isEmpty()) r.headers.put(e.getKey().toLowerCase(), e.getValue().get(0));
        r.raw = ex.getRequestBody().readAllBytes();
        String ct = r.headers.getOrDefault("content-type", "").toLowerCase();
        if (ct.startsWith("multipart/")) {
            multipart(r, ex.getRequestHeaders().getFirst("Content-Type"));
        } else if (ct.startsWith("application/x-www-form-urlencoded")) {
            decodeForm(new String(r.raw, StandardCharsets.UTF_8), r.form);
        } else if (r.raw.length > 0) {
            try {
                JsonElement e = JsonParser.parseString(new String(r.raw, StandardCharsets.UTF_8));
                if (e.isJsonObject()) r.body = e.getAsJsonObject();
            } catch (RuntimeException ignored) {
                // not JSON: the raw bytes stay in r.raw
            }
        }
        return r;
    }

    private static void multipart(Req r, String contentType) {
        int bi = contentType.indexOf("boundary=");
        if (bi < 0) return;
        String boundary = contentType.substring(bi + 9).replace("\"", "").split(";")[0].trim();
        String all = new String(r.raw, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int he = part.indexOf("\r\n\r\n");
            if (he < 0) continue;
            String head = part.substring(0, he);
            String content = part.substring(he + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?i)[; ]name=\"([^\"]*)\"").matcher(head);
            if (!m.find()) continue;
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            r.files.put(m.group(1), bytes);
            if (!head.toLowerCase().contains("filename=")) r.form.put(m.group(1), new String(bytes, StandardCharsets.UTF_8));
        }
    }

    private static void decodeForm(String s, Map<String, String> into) {
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int eq = kv.indexOf('=');
            into.put(dec(eq < 0 ? kv : kv.substring(0, eq)), eq < 0 ? "" : dec(kv.substring(eq + 1)));
        }
    }

    private static String dec(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int status, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }
}

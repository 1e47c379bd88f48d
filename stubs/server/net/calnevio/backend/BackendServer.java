/*
 * A stand-in for the store's backend, which can't be had here: a small HTTP server on a loopback
 * port that serves the endpoints the app calls, in the app's envelope {code, message, data,
 * timestamp} ("1000" = success). Its data are the files in stubs/server/data; every answer is
 * computed from the request and the state kept in memory (catalog, issued email codes, users,
 * feedback, posts, recharges, points). Encrypted endpoints use AES-128-GCM keys wrapped with RSA
 * by the app's `public_key` asset; this server holds the private half (data/private_key.pkcs8.b64).
 * Start: java -cp <gson>:<classes> net.calnevio.backend.BackendServer [--port N] (start.sh does it).
 */
package net.calnevio.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class BackendServer {
    public static final String OK = "1000";
    private static final Gson GSON = new Gson();
    private final HttpServer http;
    private final JsonObject catalog;
    /** The operators' number prefixes by country (data/operators.json): {country: {operatorCode: [national prefix, ...]}}. */
    private final JsonObject operators;
    private final Path dataDir;
    private final PrivateKey privateKey;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Function<Request, Object>> routes = new LinkedHashMap<>();
    /** email -> the code that send-email-code issued for it. */
    final Map<String, String> emailCodes = new ConcurrentHashMap<>();
    /** token -> user profile. */
    final Map<String, JsonObject> users = new ConcurrentHashMap<>();
    /** Accounts ever made: a new account's number (a deleted account's number is not given again). */
    final java.util.concurrent.atomic.AtomicInteger accounts = new java.util.concurrent.atomic.AtomicInteger();
    final List<JsonObject> feedback = new ArrayList<>();
    final List<JsonObject> posts = new ArrayList<>();
    final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    final Map<String, List<JsonObject>> recharges = new ConcurrentHashMap<>();
    final Map<String, Integer> points = new ConcurrentHashMap<>();
    final Map<String, List<Long>> played = new ConcurrentHashMap<>();
    /** Auth codes issued to partner apps (app/user/authorize/auth-code): code → its claims {sub: userId, aud: appId, iat, jti}. */
    final Map<String, JsonObject> authCodes = new ConcurrentHashMap<>();
    /** When each user first opened each game on a game screen that day (token:gameId:date → ms), from its ahaGames/detail/game. */
    final Map<String, Long> gameOpens = new ConcurrentHashMap<>();
    /** What each user picked up (token → rows): gift codes {kind:"gift", date, gameId, code, deadlineTime}. */
    final Map<String, List<JsonObject>> claims = new ConcurrentHashMap<>();

    /** One request as the handlers see it. */
    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> query = new LinkedHashMap<>();
        public final Map<String, String> headers = new LinkedHashMap<>();
        public final JsonObject body;
        public final byte[] raw;

        Request(String method, String path, String rawQuery, Map<String, String> headers, byte[] raw) {
            this.method = method;
            this.path = path;
            this.raw = raw;
            this.headers.putAll(headers);
            if (rawQuery != null) {
                for (String kv : rawQuery.split("&")) {
                    int i = kv.indexOf('=');
                    if (i > 0) query.put(dec(kv.substring(0, i)), dec(kv.substring(i + 1)));
                }
            }
            JsonObject b = new JsonObject();
            String text = new String(raw, StandardCharsets.UTF_8).trim();
            if (text.startsWith("{")) {
                try {
                    b = JsonParser.parseString(text).getAsJsonObject();
                } catch (RuntimeException ignored) {
                    // not JSON: handlers read raw
                }
            }
            body = b;
        }

        String param(String name) {
            if (query.containsKey(name)) return query.get(name);
            JsonElement e = body.get(name);
            return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        int intParam(String name, int def) {
            String v = param(name);
            try {
                return v == null ? def : (int) Double.parseDouble(v);
            } catch (NumberFormatException e) {
                return def;
            }
        }

        String token() {
            for (String h : new String[] {"token", "x-token", "authorization", "x-auth-token"}) {
                String v = headers.get(h);
                if (v != null && !v.isEmpty()) return v.replaceFirst("(?i)^bearer ", "");
            }
            return param("token");
        }

        private static String dec(String s) {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        }
    }

    /** A failure answered in the envelope with its own code. */
    public static final class Failure extends RuntimeException {
        final String code;

        public Failure(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    public BackendServer(int port, Path dataDir) throws Exception {
        catalog = JsonParser.parseString(Files.readString(dataDir.resolve("catalog.json"))).getAsJsonObject();
        operators = JsonParser.parseString(Files.readString(dataDir.resolve("operators.json"))).getAsJsonObject();
        this.dataDir = dataDir;
        byte[] der = Base64.getDecoder().decode(Files.readString(dataDir.resolve("private_key.pkcs8.b64")).trim());
        privateKey = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(der));
        for (JsonElement g : games()) decorate(g.getAsJsonObject());
        // community posts others wrote before this start (with their comments): stored state like the ones the app publishes
        if (catalog.has("posts")) for (JsonElement p : catalog.getAsJsonArray("posts")) posts.add(p.getAsJsonObject().deepCopy());
        Routes.install(this);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
    }

    public void route(String path, Function<Request, Object> handler) {
        routes.put(path.replaceAll("^/+", ""), handler);
    }

    public BackendServer start() {
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    /** The stand-in's mailbox: the last code that send-email-code issued for an address, or null. */
    public String mailbox(String email) {
        return emailCodes.get(email.toLowerCase(Locale.ROOT));
    }

    /** The feedback the stand-in stored (ahaGames/watertube/oldFeedback), oldest first. */
    public List<JsonObject> feedback() {
        synchronized (feedback) {
            return new ArrayList<>(feedback);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    // ---- data ----

    JsonArray games() {
        return catalog.getAsJsonArray("games");
    }

    /** The store's remote config as kept in the data file. */
    JsonObject config() {
        return catalog.getAsJsonObject("config");
    }

    /** The ad pop-up slot the data file holds (served with the start pop-ups as polymerAd), or null. */
    JsonObject popupAd() {
        return catalog.has("popupAd") ? catalog.getAsJsonObject("popupAd") : null;
    }

    /** A list the data file holds under that name (splashAds, chartRanks, abtests, tabOperation), empty when it holds none. */
    JsonArray list(String name) {
        return catalog.has(name) ? catalog.getAsJsonArray(name) : new JsonArray();
    }

    /** The newest build of the store that the data file holds (self-update), or null. */
    JsonObject latestApk() {
        return catalog.has("latestApk") ? catalog.getAsJsonObject("latestApk") : null;
    }

    /** The store's build of that version code that the data file holds ({vc, vn}: latestApk or one of storeApks), or null. */
    JsonObject storeApk(long vc) {
        if (latestApk() != null && latestApk().get("vc").getAsLong() == vc) return latestApk();
        for (JsonElement b : list("storeApks")) {
            if (b.getAsJsonObject().get("vc").getAsLong() == vc) return b.getAsJsonObject();
        }
        return null;
    }

    /** The local-push rules as the data file holds them now (data/local-push/rules.json): {rules: [{id, fn, pts, sort, frequency, updated}]}. */
    JsonObject localPushRules() {
        try {
            return JsonParser.parseString(Files.readString(dataDir.resolve("local-push/rules.json"))).getAsJsonObject();
        } catch (IOException e) {
            throw new Failure("5000", "no local-push rules: " + e.getMessage());
        }
    }

    /** The script of rule {@code id} when its file is {@code fn}, or null. */
    byte[] localPushScript(long id, String fn) throws IOException {
        for (JsonElement rule : localPushRules().getAsJsonArray("rules")) {
            JsonObject o = rule.getAsJsonObject();
            if (o.get("id").getAsLong() == id && o.get("fn").getAsString().equals(fn)) return Files.readAllBytes(dataDir.resolve("local-push").resolve(fn));
        }
        return null;
    }

    /**
     * The code of the operator whose prefix the national number starts with (typed with or without its leading 0), in
     * that country, or in any country of the table when country is null; null when no operator owns it.
     */
    String operatorOf(String country, String phone) {
        String number = phone.startsWith("0") ? phone : "0" + phone;
        for (Map.Entry<String, JsonElement> c : operators.entrySet()) {
            if (country != null && !c.getKey().equalsIgnoreCase(country)) continue;
            for (Map.Entry<String, JsonElement> op : c.getValue().getAsJsonObject().entrySet()) {
                for (JsonElement prefix : op.getValue().getAsJsonArray()) {
                    if (number.startsWith(prefix.getAsString())) return op.getKey();
                }
            }
        }
        return null;
    }

    JsonArray categories() {
        return catalog.getAsJsonArray("categories");
    }

    JsonObject game(long id) {
        for (JsonElement g : games()) {
            if (g.getAsJsonObject().get("id").getAsLong() == id) return g.getAsJsonObject();
        }
        throw new Failure("4000", "no game " + id);
    }

    /** Fills the urls of a game from this server's address: icon, H5 page, bundle zip or apk. */
    private void decorate(JsonObject g) {
        long id = g.get("id").getAsLong();
        g.addProperty("iconPictureLink", "/files/icon/" + id + ".png");
        if (g.get("type").getAsInt() == 1) {
            g.addProperty("link", "/h5/" + id + "/index.html");
            JsonArray bundles = new JsonArray();
            JsonObject zip = new JsonObject();
            zip.addProperty("url", "/files/zip/" + id + ".zip");
            bundles.add(zip);
            g.add("bundles", bundles);
        } else {
            g.addProperty("link", "/files/apk/" + id + ".apk");
        }
    }

    /**
     * The game as answered: relative urls made absolute against the address the app called, its category by name,
     * its size (bytes in the data file) as byteSize and as the text the app shows under size.
     */
    JsonObject absolute(JsonObject g, Request r) {
        String base = "http://" + r.headers.getOrDefault("host", "127.0.0.1:" + port());
        JsonObject copy = g.deepCopy();
        for (JsonElement c : categories()) {
            if (c.getAsJsonObject().get("id").equals(g.get("category"))) copy.add("category", c.getAsJsonObject().get("name"));
        }
        if (g.has("size")) {
            copy.add("byteSize", g.get("size"));
            copy.addProperty("size", sizeText(g.get("size").getAsLong()));
        }
        for (String k : new String[] {"iconPictureLink", "link"}) {
            if (copy.has(k) && copy.get(k).getAsString().startsWith("/")) copy.addProperty(k, base + copy.get(k).getAsString());
        }
        if (copy.has("bundles")) {
            for (JsonElement b : copy.getAsJsonArray("bundles")) {
                JsonObject o = b.getAsJsonObject();
                o.addProperty("url", base + o.get("url").getAsString());
                // the zip as this address serves it (its page lies under the link's host), by md5 and size
                byte[] zip = StaticFiles.bundle(g, URI.create(base).getHost());
                o.addProperty("md5", md5(zip));
                o.addProperty("size", zip.length);
            }
        }
        return copy;
    }

    static String md5(byte[] bytes) {
        try {
            return String.format(Locale.ROOT, "%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A size in bytes as a text: 1536 is "1.5KB". */
    static String sizeText(long bytes) {
        String[] units = {"B", "KB", "MB", "GB"};
        double v = bytes;
        int u = 0;
        for (; v >= 1024 && u < units.length - 1; u++) v /= 1024;
        return u == 0 ? bytes + "B" : String.format(Locale.ROOT, "%.1f%s", v, units[u]);
    }

    /** One page of a list: {list, total, pageNum, pageSize}; pageNum counts from 1. */
    JsonObject page(List<JsonObject> all, Request r) {
        int pageNum = Math.max(1, r.intParam("pageNum", 1));
        int pageSize = Math.max(1, r.intParam("pageSize", 20));
        JsonArray list = new JsonArray();
        for (int i = (pageNum - 1) * pageSize; i < Math.min(all.size(), pageNum * pageSize); i++) list.add(all.get(i));
        JsonObject o = new JsonObject();
        o.add("list", list);
        o.addProperty("total", all.size());
        o.addProperty("pageNum", pageNum);
        o.addProperty("pageSize", pageSize);
        return o;
    }

    JsonObject user(Request r) {
        JsonObject u = userOrNull(r);
        if (u == null) throw new Failure("401", "not logged in");
        return u;
    }

    JsonObject userOrNull(Request r) {
        String token = r.token();
        return token == null ? null : users.get(token);
    }

    String newCode() {
        return String.format(Locale.ROOT, "%06d", random.nextInt(1_000_000));
    }

    String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    // ---- encryption (gamecore/util/DataParse) ----

    /** Decrypts the params of a RequestFormat {params, decrypt{key, iv}, encrypt{key, iv}}. */
    JsonObject decryptParams(JsonObject format) {
        if (!format.has("params") || format.get("params").isJsonNull()) return new JsonObject();
        JsonObject k = format.getAsJsonObject("decrypt");
        String text = gcm(Cipher.DECRYPT_MODE, Base64.getDecoder().decode(format.get("params").getAsString()),
                unwrap(k.get("key").getAsString()), unwrap(k.get("iv").getAsString()));
        return JsonParser.parseString(text).getAsJsonObject();
    }

    /** Encrypts an answer with the key and IV the app sent in encrypt{key, iv}: base64 of AES-GCM. */
    String encryptAnswer(JsonObject format, Object data) {
        JsonObject k = format.getAsJsonObject("encrypt");
        byte[] out = gcm(Cipher.ENCRYPT_MODE, GSON.toJson(data).getBytes(StandardCharsets.UTF_8),
                unwrap(k.get("key").getAsString()), unwrap(k.get("iv").getAsString())).getBytes(StandardCharsets.ISO_8859_1);
        return Base64.getEncoder().encodeToString(out);
    }

    private byte[] unwrap(String b64) {
        try {
            Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            c.init(Cipher.DECRYPT_MODE, privateKey);
            return c.doFinal(Base64.getDecoder().decode(b64));
        } catch (Exception e) {
            throw new Failure("5000", "bad key: " + e.getMessage());
        }
    }

    private static String gcm(int mode, byte[] in, byte[] key, byte[] iv) {
        try {
            Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
            c.init(mode, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, iv));
            byte[] out = c.doFinal(in);
            return mode == Cipher.DECRYPT_MODE ? new String(out, StandardCharsets.UTF_8) : new String(out, StandardCharsets.ISO_8859_1);
        } catch (Exception e) {
            throw new Failure("5000", "bad cipher text: " + e.getMessage());
        }
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath().replaceAll("^/+", "");
            Map<String, String> headers = new LinkedHashMap<>();
            ex.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(Locale.ROOT), v.isEmpty() ? "" : v.get(0)));
            byte[] raw = readAll(ex.getRequestBody());
            if (path.startsWith("files/upload/")) {
                // Pictures of new posts: PUT to the address community/api/post/upload-urls gave, then served back.
                String name = path.substring("files/upload/".length());
                if ("PUT".equals(ex.getRequestMethod())) {
                    uploads.put(name, raw);
                    send(ex, 200, "text/plain", new byte[0]);
                } else if (uploads.containsKey(name)) {
                    send(ex, 200, "application/octet-stream", uploads.get(name));
                } else {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                }
                return;
            }
            if (path.startsWith("files/") || path.startsWith("h5/") || path.startsWith("games")) {
                StaticFiles.Served f = StaticFiles.serve(this, path, URI.create("http://" + headers.getOrDefault("host", "127.0.0.1")).getHost());
                System.out.println("[backend] " + ex.getRequestMethod() + " /" + path + " -> " + (f == null ? "404" : "200, " + f.bytes.length + " bytes")
                        + " (" + headers.get("user-agent") + ")");
                if (f == null) {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, f.type, f.bytes);
                }
                return;
            }
            Request r = new Request(ex.getRequestMethod(), path, ex.getRequestURI().getRawQuery(), headers, raw);
            Function<Request, Object> h = routes.get(path);
            JsonObject envelope = new JsonObject();
            if (h == null) {
                envelope.addProperty("code", "404");
                envelope.addProperty("message", "no such endpoint: " + path);
                log(r, "404");
                send(ex, 404, "application/json", GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Object data;
            try {
                data = h.apply(r);
                if (data instanceof Raw) {
                    JsonObject json = ((Raw) data).json;
                    log(r, json.has("code") ? json.get("code").getAsString() : "raw");
                    send(ex, 200, "application/json", GSON.toJson(((Raw) data).json).getBytes(StandardCharsets.UTF_8));
                    return;
                }
                envelope.addProperty("code", OK);
                envelope.addProperty("message", "success");
                envelope.add("data", data == null ? JsonNull.INSTANCE : GSON.toJsonTree(data));
            } catch (Failure f) {
                envelope.addProperty("code", f.code);
                envelope.addProperty("message", f.getMessage());
            }
            envelope.addProperty("timestamp", System.currentTimeMillis());
            log(r, envelope.get("code").getAsString());
            send(ex, 200, "application/json", GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** An answer sent as it is, outside the envelope (the encrypted and update forms have their own). */
    public static final class Raw {
        final JsonObject json;

        public Raw(JsonObject json) {
            this.json = json;
        }
    }

    private static void log(Request r, String code) {
        System.out.println("[backend] " + r.method + " /" + r.path + " -> " + code);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        // a HEAD (the self-update's patch check) gets the headers alone, its length named as a GET's would be
        if ("HEAD".equals(ex.getRequestMethod())) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(bytes.length));
            ex.sendResponseHeaders(status, -1);
            ex.close();
            return;
        }
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    public static void main(String[] args) throws Exception {
        int port = 8765;
        Path data = Paths.get("stubs/server/data");
        for (int i = 0; i < args.length - 1; i++) {
            if (args[i].equals("--port")) port = Integer.parseInt(args[i + 1]);
            if (args[i].equals("--data")) data = Paths.get(args[i + 1]);
        }
        BackendServer s = new BackendServer(port, data).start();
        System.out.println("[backend] listening on " + s.baseUrl());
    }
}

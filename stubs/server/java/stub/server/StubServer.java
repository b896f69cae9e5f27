// Stand-in for the app's backend: a JDK HttpServer on 127.0.0.1 that answers the app's API from the data it stores.
package stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * The server the app reaches through ApiUrls (system property api.base.url). Each request is checked
 * against the app's signature (params nonce, timestamp, sign) and, unless its route is open to guests,
 * against an access token this server issued. Handlers return the data of the HttpResult envelope
 * (success, message, data, err_code, server_time) or throw {@link ApiError}. Parts add their endpoints in
 * their own files, registered in {@link Parts}.
 */
public final class StubServer {
    /** The setting ApiUrls reads in place of the release URL. */
    public static final String BASE_URL = "api.base.url";
    /** The setting QiniuUploader reads for its upload host ("host:port"). */
    public static final String UP_HOST = "qiniu.up.host";
    /** Optional JSON file the data is kept in between runs. */
    public static final String DATA_FILE = "server.data";
    static final String APP_SECRET = "YOUR_APP_SECRET";
    static final Gson GSON = new Gson();
    private static StubServer shared;

    public final Store store;
    /** Where uploaded files are kept. */
    public final File filesDir;
    /** How long an access token stays valid; the refresh token has no end. */
    public long accessTokenMillis = 2 * 60 * 60 * 1000L;
    private final HttpServer http;
    private final List<Route> routes = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();

    /** Starts a server on the given port (0: any free one), keeping its data in dataFile if not null. */
    public StubServer(int port, File dataFile) throws IOException {
        store = new Store(dataFile);
        filesDir = new File(dataFile != null ? dataFile.getAbsoluteFile().getParentFile() : new File("target/server"), "files");
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "stub-server");
            thread.setDaemon(true);
            return thread;
        }));
        http.createContext("/", this::serve);
        for (Part part : Parts.all()) {
            part.register(this);
        }
        http.start();
        log("listening on " + baseUrl() + (dataFile != null ? ", data in " + dataFile : ""));
    }

    /**
     * The server of this process, started on first use, and the app pointed at it: api.base.url and
     * qiniu.up.host are set to its address (a port given in api.base.url is kept when free). A Robolectric
     * test calls it in a @BeforeClass method, which runs in the sandbox before the Application starts; a
     * plain JUnit test makes its own.
     */
    public static synchronized StubServer start() throws IOException {
        if (shared == null) {
            URI given = URI.create(System.getProperty(BASE_URL, "http://127.0.0.1:0/"));
            String data = System.getProperty(DATA_FILE);
            File dataFile = data == null ? null : new File(data);
            try {
                shared = new StubServer(Math.max(given.getPort(), 0), dataFile);
            } catch (IOException busy) {
                shared = new StubServer(0, dataFile);
            }
            System.setProperty(BASE_URL, shared.baseUrl());
            System.setProperty(UP_HOST, "127.0.0.1:" + shared.http.getAddress().getPort());
        }
        return shared;
    }

    public void stop() {
        http.stop(0);
        store.save();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public static void log(String line) {
        System.out.println("[server] " + line);
    }

    // ---- routes ----

    /** Handles one call; returns the envelope's data, a {@link Raw} response, or throws {@link ApiError}. */
    public interface Handler {
        Object handle(Call call) throws Exception;
    }

    /** A method and path ("api/user/info", or "files/*" for a prefix); by default signed and for a logged-in user. */
    public static final class Route {
        final String method;
        final String path;
        final Handler handler;
        boolean login = true;
        boolean signed = true;

        Route(String method, String path, Handler handler) {
            this.method = method;
            this.path = path;
            this.handler = handler;
        }

        /** Open without a login; the call still carries the user when its token is valid. */
        public Route guest() {
            login = false;
            return this;
        }

        /** Taken without the app's signature (uploads, files, and requests the app sends with dd_sign=false). */
        public Route unsigned() {
            signed = false;
            return this;
        }

        boolean matches(String method, String path) {
            return this.method.equals(method)
                    && (this.path.endsWith("/*") ? path.startsWith(this.path.substring(0, this.path.length() - 1)) : this.path.equals(path));
        }
    }

    public synchronized Route route(String method, String path, Handler handler) {
        Route route = new Route(method, trim(path), handler);
        routes.add(route);
        return route;
    }

    public Route get(String path, Handler handler) {
        return route("GET", path, handler);
    }

    public Route post(String path, Handler handler) {
        return route("POST", path, handler);
    }

    public Route put(String path, Handler handler) {
        return route("PUT", path, handler);
    }

    public Route delete(String path, Handler handler) {
        return route("DELETE", path, handler);
    }

    private synchronized Route find(String method, String path) {
        for (Route route : routes) {
            if (route.matches(method, path)) {
                return route;
            }
        }
        return null;
    }

    static String trim(String path) {
        return path.replaceAll("^/+|/+$", "");
    }

    // ---- answers ----

    /** A refusal the app reads from the envelope: err_code and message, success false. */
    public static final class ApiError extends RuntimeException {
        final int code;

        public ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** A response sent as it is, outside the envelope. */
    public static final class Raw {
        final int status;
        final String type;
        final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        public Raw(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        public Raw header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }

    /** A JSON object from name, value pairs. */
    public static JsonObject obj(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            o.add((String) pairs[i], json(pairs[i + 1]));
        }
        return o;
    }

    static JsonElement json(Object value) {
        return value instanceof JsonElement ? (JsonElement) value : value == null ? JsonNull.INSTANCE : GSON.toJsonTree(value);
    }

    static JsonObject envelope(boolean success, int code, String message, Object data) {
        return obj("success", success, "message", message, "err_code", String.valueOf(code),
                "server_time", String.valueOf(System.currentTimeMillis() / 1000), "encrypt", 0, "data", data);
    }

    private void serve(HttpExchange exchange) throws IOException {
        Raw out;
        try {
            Call call = new Call(this, exchange);
            out = answer(call);
            if (out.status == 404) {
                log("no endpoint for " + call.method + " /" + call.path);
            }
        } catch (Exception e) {
            e.printStackTrace();
            out = result(500, envelope(false, 500, String.valueOf(e), null));
        }
        for (Map.Entry<String, String> header : out.headers.entrySet()) {
            exchange.getResponseHeaders().set(header.getKey(), header.getValue());
        }
        exchange.getResponseHeaders().set("Content-Type", out.type);
        exchange.sendResponseHeaders(out.status, out.body.length == 0 ? -1 : out.body.length);
        try (OutputStream body = exchange.getResponseBody()) {
            body.write(out.body);
        }
    }

    private Raw answer(Call call) throws Exception {
        Route route = find(call.method, call.path);
        if (route == null) {
            return result(404, envelope(false, 404, "no endpoint " + call.method + " /" + call.path, null));
        }
        if (route.signed && !signatureValid(call)) {
            return result(200, envelope(false, 400, "签名错误", null));
        }
        synchronized (store) {
            call.user = userOf(call.param("access_token"));
            if (route.login && call.user == null) {
                return result(200, envelope(false, 401, "登录已过期，请重新登录", null));
            }
            Object data;
            try {
                data = route.handler.handle(call);
            } catch (ApiError e) {
                return result(200, envelope(false, e.code, e.getMessage(), null));
            }
            if (!"GET".equals(call.method)) {
                store.save();
            }
            return data instanceof Raw ? (Raw) data : result(200, envelope(true, 0, "", data));
        }
    }

    static Raw result(int status, JsonElement body) {
        return new Raw(status, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    /** sign is the lowercase hex MD5 of "appSercet=YOUR_APP_SECRET&nonce=..&timestamp=..", as the app computes it. */
    static boolean signatureValid(Call call) {
        String nonce = call.param("nonce");
        String timestamp = call.param("timestamp");
        String sign = call.param("sign");
        return nonce != null && timestamp != null && sign != null
                && sign.equals(hex("MD5", "appSercet=" + APP_SECRET + "&nonce=" + nonce + "&timestamp=" + timestamp));
    }

    static String hex(String algorithm, String text) {
        return hex(algorithm, text.getBytes(StandardCharsets.UTF_8));
    }

    static String hex(String algorithm, byte[] data) {
        try {
            StringBuilder out = new StringBuilder();
            for (byte b : MessageDigest.getInstance(algorithm).digest(data)) {
                out.append(String.format("%02x", b & 0xff));
            }
            return out.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public String randomToken() {
        byte[] bytes = new byte[20];
        random.nextBytes(bytes);
        StringBuilder out = new StringBuilder();
        for (byte b : bytes) {
            out.append(String.format("%02x", b & 0xff));
        }
        return out.toString();
    }

    public int randomInt(int bound) {
        return random.nextInt(bound);
    }

    // ---- tokens ----

    /** Issues an access and a refresh token for the user and returns them as [access, refresh]. */
    public String[] issueTokens(int userId) {
        synchronized (store) {
            String access = randomToken();
            String refresh = randomToken();
            store.object("access_tokens").add(access, obj("user_id", userId, "refresh", refresh,
                    "expires", System.currentTimeMillis() + accessTokenMillis));
            store.object("refresh_tokens").add(refresh, obj("user_id", userId, "access", access));
            return new String[]{access, refresh};
        }
    }

    /** Ends the access token and the refresh token issued with it. */
    public void revokeTokens(String access) {
        synchronized (store) {
            JsonElement token = store.object("access_tokens").remove(access);
            if (token != null) {
                store.object("refresh_tokens").remove(token.getAsJsonObject().get("refresh").getAsString());
            }
        }
    }

    /** Lets every access token run out now, as time would. */
    public void expireAccessTokens() {
        synchronized (store) {
            for (Map.Entry<String, JsonElement> token : store.object("access_tokens").entrySet()) {
                token.getValue().getAsJsonObject().addProperty("expires", 0);
            }
        }
    }

    JsonObject userOf(String access) {
        JsonElement token = access == null ? null : store.object("access_tokens").get(access);
        if (token == null || token.getAsJsonObject().get("expires").getAsLong() < System.currentTimeMillis()) {
            return null;
        }
        return store.find("users", "user_id", token.getAsJsonObject().get("user_id").getAsString());
    }

    // ---- text messages ----

    /** "Sends" a code: keeps it for the check and prints it, as a test gateway would. */
    public String sendCode(String areaCode, String mobile, String type) {
        String code = String.format("%04d", randomInt(10000));
        synchronized (store) {
            store.object("codes").add(codeKey(areaCode, mobile, type), obj("code", code, "sent", System.currentTimeMillis()));
        }
        log("SMS to +" + areaCode + " " + mobile + ": code " + code + " (" + type + ")");
        return code;
    }

    /** Takes back the code sent for this purpose if it matches (a code is good once). */
    public boolean takeCode(String areaCode, String mobile, String type, String code) {
        synchronized (store) {
            JsonObject codes = store.object("codes");
            JsonElement sent = codes.get(codeKey(areaCode, mobile, type));
            if (sent == null || code == null || !code.equals(sent.getAsJsonObject().get("code").getAsString())) {
                return false;
            }
            codes.remove(codeKey(areaCode, mobile, type));
            return true;
        }
    }

    /** The last code sent to this number and not yet used, or null. */
    public String lastCode(String mobile) {
        synchronized (store) {
            String last = null;
            long lastSent = -1;
            for (Map.Entry<String, JsonElement> entry : store.object("codes").entrySet()) {
                JsonObject sent = entry.getValue().getAsJsonObject();
                if (entry.getKey().split(" ")[1].equals(mobile) && sent.get("sent").getAsLong() >= lastSent) {
                    last = sent.get("code").getAsString();
                    lastSent = sent.get("sent").getAsLong();
                }
            }
            return last;
        }
    }

    private static String codeKey(String areaCode, String mobile, String type) {
        return areaCode + " " + mobile + " " + type;
    }
}

// Stand-in for the app's backend: upload tokens, the upload host the Qiniu SDK talks to, and the uploaded files.
package stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.CRC32;

import static stub.server.StubServer.obj;

/**
 * api/upload/token gives {upload_token, domain}; a token has the SDK's form (name:sign:base64 policy with
 * scope and deadline). The upload host is the server's address, or its "upload" path: form upload (POST,
 * multipart token, key, file) and resumable upload (mkblk, bput, mkfile with "Authorization: UpToken ..."),
 * answered as the SDK expects (JSON with hash and key, an X-Reqid header, 401 for a bad token). A stored
 * file is served back at domain + "/" + key.
 */
final class UploadPart implements Part {
    private static final long TOKEN_SECONDS = 3600;
    /** Blocks of resumable uploads, by ctx, until mkfile joins them. */
    private final Map<String, ByteArrayOutputStream> blocks = new HashMap<>();
    private int requests;

    @Override
    public void register(StubServer s) {
        s.get("api/upload/token", c -> token(c, c.params.getOrDefault("type", "normal")));
        s.get("api/upload/token/scene", c -> token(c, c.params.getOrDefault("scene", "normal")));
        for (String host : new String[]{"", "upload/"}) {
            s.post(host, this::formUpload).guest().unsigned();
            s.post(host + "mkblk/*", this::makeBlock).guest().unsigned();
            s.post(host + "bput/*", this::putChunk).guest().unsigned();
            s.post(host + "mkfile/*", this::makeFile).guest().unsigned();
        }
        s.get("files/*", this::serveFile).guest().unsigned();
    }

    private Object token(Call c, String scope) {
        long deadline = System.currentTimeMillis() / 1000 + TOKEN_SECONDS;
        String policy = StubServer.GSON.toJson(obj("scope", scope, "deadline", deadline));
        // The token keeps Qiniu's name:sign:policy shape, but its middle part is random rather
        // than a signature; tokenValid accepts only tokens this stub issued, by lookup, while
        // Qiniu verifies the signature against the policy.
        String token = "stub:" + c.server.randomToken() + ":"
                + Base64.getUrlEncoder().encodeToString(policy.getBytes(StandardCharsets.UTF_8));
        c.server.store.object("upload_tokens").addProperty(token, deadline);
        return obj("upload_token", token, "domain", c.server.baseUrl() + "files");
    }

    private boolean tokenValid(Call c, String token) {
        JsonElement deadline = token == null ? null : c.server.store.object("upload_tokens").get(token);
        return deadline != null && deadline.getAsLong() * 1000 > System.currentTimeMillis();
    }

    private Object formUpload(Call c) throws IOException {
        if (!tokenValid(c, c.param("token"))) {
            return reply(401, obj("error", "bad token"));
        }
        byte[] file = c.files.get("file");
        if (file == null) {
            return reply(400, obj("error", "file is empty"));
        }
        return store(c, c.param("key"), file);
    }

    /** mkblk/{blockSize}: the body is the block's first chunk. */
    private Object makeBlock(Call c) {
        if (!tokenValid(c, upToken(c))) {
            return reply(401, obj("error", "bad token"));
        }
        String ctx = c.server.randomToken();
        blocks.put(ctx, new ByteArrayOutputStream());
        return chunk(ctx, c.body);
    }

    /** bput/{ctx}/{offset}: the next chunk of the block. */
    private Object putChunk(Call c) {
        String ctx = c.path.split("/")[c.path.startsWith("upload/") ? 2 : 1];
        if (!tokenValid(c, upToken(c)) || !blocks.containsKey(ctx)) {
            return reply(!blocks.containsKey(ctx) ? 701 : 401, obj("error", "bad token or context"));
        }
        return chunk(ctx, c.body);
    }

    private Object chunk(String ctx, byte[] data) {
        blocks.get(ctx).writeBytes(data);
        CRC32 crc = new CRC32();
        crc.update(data);
        // checksum is always an empty string here.
        return reply(200, obj("ctx", ctx, "checksum", "", "crc32", crc.getValue(),
                "offset", blocks.get(ctx).size(), "expired_at", System.currentTimeMillis() / 1000 + TOKEN_SECONDS));
    }

    /** mkfile/{size}[/key/{base64}][/mimeType/..][/fname/..]: the body lists the blocks' ctx in order. */
    private Object makeFile(Call c) throws IOException {
        if (!tokenValid(c, upToken(c))) {
            return reply(401, obj("error", "bad token"));
        }
        // Only the key segment is read; the size, mimeType and fname segments are ignored.
        String[] segments = c.path.split("/");
        String key = null;
        for (int i = 0; i + 1 < segments.length; i++) {
            if ("key".equals(segments[i])) {
                key = new String(Base64.getUrlDecoder().decode(segments[i + 1]), StandardCharsets.UTF_8);
            }
        }
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        for (String ctx : new String(c.body, StandardCharsets.UTF_8).split(",")) {
            ByteArrayOutputStream block = blocks.remove(ctx.trim());
            if (block == null) {
                return reply(701, obj("error", "unknown ctx"));
            }
            file.writeBytes(block.toByteArray());
        }
        return store(c, key, file.toByteArray());
    }

    private Object store(Call c, String key, byte[] data) throws IOException {
        // The returned hash is the hex SHA-1 of the data, not Qiniu's etag, which is URL-safe
        // base64.
        String hash = StubServer.hex("SHA-1", data);
        String name = key == null || key.isEmpty() ? hash : key;
        File file = new File(c.server.filesDir, URLEncoder.encode(name, StandardCharsets.UTF_8));
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), data);
        StubServer.log("stored " + data.length + " bytes as " + name);
        return reply(200, obj("hash", hash, "key", name));
    }

    private Object serveFile(Call c) throws IOException {
        String key = URLDecoder.decode(c.path.substring("files/".length()).replace("+", "%2B"), StandardCharsets.UTF_8);
        File file = new File(c.server.filesDir, URLEncoder.encode(key, StandardCharsets.UTF_8));
        if (!file.isFile()) {
            return new StubServer.Raw(404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
        }
        String type = URLConnection.guessContentTypeFromName(key);
        return new StubServer.Raw(200, type == null ? "application/octet-stream" : type, Files.readAllBytes(file.toPath()));
    }

    private static String upToken(Call c) {
        String authorization = c.header("Authorization");
        return authorization == null ? null : authorization.replaceFirst("^UpToken ", "");
    }

    private StubServer.Raw reply(int status, JsonObject body) {
        return StubServer.result(status, body).header("X-Reqid", "stub-" + (++requests));
    }
}

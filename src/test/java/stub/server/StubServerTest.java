package stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralteto.mobile.hhjz.bean.Sign;
import com.ralteto.mobile.hhjz.bean.RoleWrapper;
import com.ralteto.mobile.hhjz.bean.Token;
import com.ralteto.mobile.hhjz.encrypt.Local;
import com.ralteto.mobile.hhjz.library.http.model.HttpResult;
import com.ralteto.mobile.hhjz.ui.home.model.AllAdsModel;
import com.ralteto.mobile.hhjz.ui.login.bean.RegisterCheckCodeEntity;
import com.ralteto.mobile.hhjz.ui.login.bean.RemoteLogin;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.UUID;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The server called as the app calls it: ParamsInterceptor's parameters and signature, forms for POST and PUT. */
public class StubServerTest {
    static final Gson GSON = new Gson();
    static StubServer server;
    final OkHttpClient http = new OkHttpClient();
    String accessToken = "";

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StubServer(0, null);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Signs as ParamsInterceptor.generateSign does: the app's native Local.code over the Sign list sorted by key. */
    JsonObject call(String method, String path, String... fields) throws Exception {
        String nonce = UUID.randomUUID() + "" + System.currentTimeMillis();
        String timestamp = String.valueOf(System.currentTimeMillis());
        ArrayList<Sign> signs = new ArrayList<>();
        for (String[] pair : new String[][]{{"appSercet", "YOUR_APP_SECRET"}, {"nonce", nonce}, {"timestamp", timestamp}}) {
            Sign sign = new Sign();
            sign.setKey(pair[0]);
            sign.setValue(pair[1]);
            signs.add(sign);
        }
        String sign = String.format("%032x", new BigInteger(1, new Local().code(signs, 1000 + nonce.length() + timestamp.length() + 15)));
        String[] common = {"app_name", "ddjz", "nonce", nonce, "timestamp", timestamp, "sign", sign, "access_token", accessToken};
        HttpUrl.Builder url = HttpUrl.get(server.baseUrl() + path).newBuilder();
        FormBody.Builder form = new FormBody.Builder();
        for (String[] pairs : new String[][]{fields, common}) {
            for (int i = 0; i < pairs.length; i += 2) {
                if (method.equals("GET")) {
                    url.addQueryParameter(pairs[i], pairs[i + 1]);
                } else {
                    form.add(pairs[i], pairs[i + 1]);
                }
            }
        }
        Request request = new Request.Builder().url(url.build()).method(method, method.equals("GET") ? null : form.build()).build();
        try (Response response = http.newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }

    /** The reply's data, read into the app's bean as its Gson converter reads it. */
    static <T> T data(JsonObject result, Class<T> type) {
        assertTrue(result.toString(), GSON.fromJson(result, HttpResult.class).success);
        return GSON.fromJson(result.get("data"), type);
    }

    static JsonObject data(JsonObject result) {
        return data(result, JsonObject.class);
    }

    static int errCode(JsonObject result) {
        HttpResult<?> read = GSON.fromJson(result, HttpResult.class);
        assertFalse(result.toString(), read.success);
        return read.getErr_code();
    }

    RemoteLogin login(String mobile, String password) throws Exception {
        RemoteLogin login = data(call("POST", "api/login", "address", mobile, "password", password,
                "client_id", "YOUR_CLIENT_ID", "client_secret", "YOUR_CLIENT_SECRET", "grant_type", "access_token", "mp_code", "86"), RemoteLogin.class);
        if (login.getCode() == 200) {
            accessToken = login.getAccess_token();
        }
        return login;
    }

    @Test
    public void registersWithTheSentCodeLogsOutAndLogsInAgain() throws Exception {
        String mobile = "13800000001";
        assertEquals(200, data(call("POST", "api/vcode/send", "address", mobile, "type", "register", "mp_code", "86"), RemoteLogin.class).getCode());
        String code = server.lastCode(mobile);
        String wrong = code.equals("0000") ? "1111" : "0000";
        assertEquals(422, errCode(call("POST", "api/register/check/vcode", "address", mobile, "mp_code", "86", "vcode", wrong)));
        String registerToken = data(call("POST", "api/register/check/vcode", "address", mobile, "mp_code", "86", "vcode", code),
                RegisterCheckCodeEntity.class).register_token;
        assertNull("a code is good once", server.lastCode(mobile));
        assertEquals(200, data(call("POST", "api/register/mobile/set/password", "password", "secret1",
                "register_token", registerToken, "address", mobile, "mp_code", "86"), RemoteLogin.class).getCode());
        assertEquals(205, data(call("POST", "api/vcode/send", "address", mobile, "type", "register", "mp_code", "86"), RemoteLogin.class).getCode());

        assertEquals(206, login(mobile, "wrong1").getCode());
        assertEquals(205, login("13800000009", "secret1").getCode());
        int userId = login(mobile, "secret1").getUser_id();
        data(call("PUT", "api/user/info/self", "nick", "Ann", "gender", "2"));
        data(call("POST", "api/logout"));
        assertEquals(401, errCode(call("GET", "api/user/info")));

        login(mobile, "secret1");
        JsonObject user = data(call("GET", "api/user/info")).getAsJsonObject("user");
        assertEquals(userId, user.get("user_id").getAsInt());
        assertEquals(mobile, user.get("mobile").getAsString());
        assertEquals("Ann", user.get("nick").getAsString());
        assertEquals(2, user.get("gender").getAsInt());
    }

    @Test
    public void refusesAWrongSignatureAndRefreshesAnExpiredToken() throws Exception {
        String mobile = "13800000002";
        call("POST", "api/vcode/send", "address", mobile, "type", "register", "mp_code", "86");
        data(call("POST", "api/register/mobile", "address", mobile, "vcode", server.lastCode(mobile), "password", "secret2", "mp_code", "86"));
        String refresh = login(mobile, "secret2").getRefresh_token();
        JsonObject signed = call("GET", "api/user/info");
        data(signed);
        Response forged = http.newCall(new Request.Builder().url(server.baseUrl() + "api/user/info?nonce=1&timestamp=2&sign=0123&access_token=" + accessToken).build()).execute();
        assertEquals(400, errCode(JsonParser.parseString(forged.body().string()).getAsJsonObject()));

        server.expireAccessTokens();
        assertEquals(401, errCode(call("GET", "api/user/info")));
        accessToken = data(call("POST", "api/oauth/token", "client_id", "your_client_id", "client_secret", "your_client_secret",
                "grant_type", "refresh_token", "refresh_token", refresh), Token.class).access_token;
        assertEquals(mobile, data(call("GET", "api/user/info")).getAsJsonObject("user").get("mobile").getAsString());
        assertEquals("a refresh token is good once", 401, errCode(call("POST", "api/oauth/token", "grant_type", "refresh_token", "refresh_token", refresh)));
    }

    @Test
    public void startDataIsWhatIsStored() throws Exception {
        assertEquals(0, data(call("GET", "api/get/roles"), RoleWrapper.class).roles.size());
        assertFalse(data(call("GET", "ad/list/v2"), AllAdsModel.class).showAd());
        server.store.list("roles").add(StubServer.obj("roleId", 3, "roleName", "friend"));
        server.store.object("ads").addProperty("adType", 1);
        assertEquals("friend", data(call("GET", "api/get/roles"), RoleWrapper.class).roles.get(0).roleName);
        assertTrue(data(call("GET", "ad/list/v2"), AllAdsModel.class).showAd());
        assertEquals(401, errCode(call("GET", "api/chat/contact")));
    }

    @Test
    public void storesAnUploadAndServesItBack() throws Exception {
        String mobile = "13800000003";
        call("POST", "api/vcode/send", "address", mobile, "type", "register", "mp_code", "86");
        data(call("POST", "api/register/mobile", "address", mobile, "vcode", server.lastCode(mobile), "password", "secret3", "mp_code", "86"));
        login(mobile, "secret3");
        JsonObject upload = data(call("GET", "api/upload/token/scene", "scene", "normal"));
        byte[] image = {(byte) 0x89, 'P', 'N', 'G', 0, 1, 2};
        for (String token : new String[]{"stub:forged:e30=", upload.get("upload_token").getAsString()}) {
            RequestBody form = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("token", token).addFormDataPart("key", "avatars/a.png")
                    .addFormDataPart("file", "a.png", RequestBody.create(MediaType.get("application/octet-stream"), image)).build();
            try (Response response = http.newCall(new Request.Builder().url(server.baseUrl() + "upload").post(form).build()).execute()) {
                assertNotEquals(null, response.header("X-Reqid"));
                assertEquals(token.startsWith("stub:forged") ? 401 : 200, response.code());
            }
        }
        try (Response file = http.newCall(new Request.Builder().url(upload.get("domain").getAsString() + "/avatars/a.png").build()).execute()) {
            assertArrayEquals(image, file.body().bytes());
            assertEquals("image/png", file.header("Content-Type"));
        }
    }
}

// Stand-in for the app's backend: registration by phone and code, login, tokens, logout and user info.
package stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.Set;

import static stub.server.StubServer.obj;

/**
 * The login part. Replies that the app reads as RemoteLogin carry their own code: 200 done, 205 the
 * number is not (or, when registering, already) registered, 206 a wrong password; with the message and the
 * dialog's button texts the app shows. A wrong or used code is refused with err_code 422.
 */
final class AuthPart implements Part {
    /** User fields that only their own endpoints change. */
    private static final Set<String> FIXED = Set.of("user_id", "short_uuid", "mobile", "mp_code", "register_time");

    @Override
    public void register(StubServer s) {
        s.post("api/vcode/send", this::sendCode).guest();
        s.post("api/register/check/vcode", this::checkRegisterCode).guest();
        s.post("api/register/mobile/set/password", this::setRegisterPassword).guest();
        s.post("api/register/mobile", this::registerWithCode).guest();
        s.post("api/login", this::login).guest();
        s.post("api/forgetpwd", this::resetPassword).guest();
        s.post("api/oauth/token", this::refreshToken).guest();
        s.post("api/logout", c -> {
            c.server.revokeTokens(c.param("access_token"));
            return obj();
        });
        // the characters offered at registration: the shared "star_catalog" (StarSearch with its defaultStar)
        s.get("api/complex/search/register", c -> obj("person", c.server.store.list("star_catalog")));
        s.get("api/user/info", c -> {
            JsonObject user = c.user().deepCopy();
            if (user.has("mobile")) {
                user.add("mo_extra", user.get("mobile")); // the app reads the bound number under this key
            }
            JsonObject counts = SquarePart.info(c, c.user()); // the follows, fans and posts the square keeps
            user.add("follow_num", counts.get("follow_num"));
            user.add("fan_num", counts.get("fans_num"));
            user.addProperty("post_num", SquarePart.ownPosts(c).size());
            user.addProperty("chat_group_name", RolePart.groupName(c));
            for (String place : new String[]{"province", "city"}) if (!user.has(place)) user.addProperty(place, ""); // none chosen yet
            return obj("user", user);
        });
        s.put("api/user/info/self", this::updateSelf);
        // the IM's copy of the saved nick and avatar: the IM keeps it on the device (RongIMHelper), the user is stored already
        s.post("api/im/user/info/sync", c -> {
            c.require("nick");
            return null;
        });
    }

    private Object sendCode(Call c) {
        String mobile = c.require("address");
        String type = c.params.getOrDefault("type", "register");
        JsonObject user = user(c, mobile);
        if ("register".equals(type) && user != null) {
            return obj("code", 205, "message", "该手机号已注册，请直接登录", "ok_text", "去登录", "cancel_text", "取消");
        }
        if ("forgetpwd".equals(type) && user == null) {
            return obj("code", 201, "type", "toast", "message", "该手机号还未注册");
        }
        c.server.sendCode(areaCode(c), mobile, type);
        return obj("code", 200, "message", "验证码已发送");
    }

    private Object checkRegisterCode(Call c) {
        String mobile = c.require("address");
        takeCode(c, mobile, "register", c.param("vcode"));
        String registerToken = c.server.randomToken();
        c.server.store.object("register_tokens").addProperty(registerToken, areaCode(c) + " " + mobile);
        return obj("code", 200, "register_token", registerToken);
    }

    private Object setRegisterPassword(Call c) {
        String mobile = c.require("address");
        JsonElement owner = c.server.store.object("register_tokens").remove(c.require("register_token"));
        if (owner == null || !owner.getAsString().equals(areaCode(c) + " " + mobile)) {
            throw new StubServer.ApiError(422, "注册已失效，请重新获取验证码");
        }
        return register(c, mobile, c.require("password"));
    }

    private Object registerWithCode(Call c) {
        String mobile = c.require("address");
        takeCode(c, mobile, "register", c.param("vcode"));
        return register(c, mobile, c.require("password"));
    }

    private Object register(Call c, String mobile, String password) {
        if (user(c, mobile) != null) {
            return obj("code", 205, "message", "该手机号已注册，请直接登录", "ok_text", "去登录", "cancel_text", "取消");
        }
        int userId = c.server.store.nextId("users");
        c.server.store.list("users").add(obj("user_id", userId, "short_uuid", String.valueOf(userId), "mobile", mobile,
                "mp_code", areaCode(c), "register_time", System.currentTimeMillis() / 1000));
        setPassword(c, userId, password);
        return obj("code", 200, "user_id", userId);
    }

    private Object login(Call c) {
        JsonObject user = user(c, c.require("address"));
        if (user == null) {
            return obj("code", 205, "message", "该手机号还未注册", "ok_text", "去注册", "cancel_text", "取消");
        }
        JsonElement hash = c.server.store.object("passwords").get(user.get("user_id").getAsString());
        if (hash == null || !hash.getAsString().equals(StubServer.hex("SHA-256", c.require("password")))) {
            return obj("code", 206, "message", "账号或密码错误", "ok_text", "找回密码", "cancel_text", "重新输入");
        }
        String[] tokens = c.server.issueTokens(user.get("user_id").getAsInt());
        return obj("code", 200, "user_id", user.get("user_id"), "access_token", tokens[0], "refresh_token", tokens[1]);
    }

    private Object resetPassword(Call c) {
        String mobile = c.require("address");
        takeCode(c, mobile, "forgetpwd", c.param("vcode"));
        JsonObject user = user(c, mobile);
        if (user == null) {
            throw new StubServer.ApiError(422, "该手机号还未注册");
        }
        setPassword(c, user.get("user_id").getAsInt(), c.require("new_password"));
        return obj("code", 200, "message", "密码已重置");
    }

    /** grant_type refresh_token: a new pair for a refresh token this server issued; the old pair ends. */
    private Object refreshToken(Call c) {
        JsonElement refresh = c.server.store.object("refresh_tokens").get(c.require("refresh_token"));
        if (!"refresh_token".equals(c.param("grant_type")) || refresh == null) {
            throw new StubServer.ApiError(401, "refresh_token 无效，请重新登录");
        }
        c.server.revokeTokens(refresh.getAsJsonObject().get("access").getAsString());
        String[] tokens = c.server.issueTokens(refresh.getAsJsonObject().get("user_id").getAsInt());
        return obj("access_token", tokens[0], "refresh_token", tokens[1]);
    }

    /** Stores the fields the app sends (as text, which Gson reads into the app's numbers too). */
    private Object updateSelf(Call c) {
        for (Map.Entry<String, String> field : c.own().entrySet()) {
            if (!FIXED.contains(field.getKey())) {
                c.user().addProperty(field.getKey(), field.getValue());
            }
        }
        return obj("code", 200);
    }

    private static void takeCode(Call c, String mobile, String type, String code) {
        if (!c.server.takeCode(areaCode(c), mobile, type, code)) {
            throw new StubServer.ApiError(422, "验证码错误");
        }
    }

    private static void setPassword(Call c, int userId, String password) {
        c.server.store.object("passwords").addProperty(String.valueOf(userId), StubServer.hex("SHA-256", password));
    }

    private static JsonObject user(Call c, String mobile) {
        for (JsonElement user : c.server.store.list("users")) {
            JsonObject u = user.getAsJsonObject();
            if (u.get("mobile").getAsString().equals(mobile) && u.get("mp_code").getAsString().equals(areaCode(c))) {
                return u;
            }
        }
        return null;
    }

    /** The area code without "+", 86 when the app sends none. */
    private static String areaCode(Call c) {
        String code = c.param("mp_code");
        return code == null || code.isEmpty() ? "86" : code;
    }
}

// Stand-in for the app's backend: the shell's calls - teen mode, binding a phone, the splash's companion days, ad counts, pay states, device info, a video's source, the update check, the old-user and upgrade checks, the home's statistics report.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static stub.server.StubServer.obj;

/**
 * Teen mode keeps a password per user ("teen_passwords", hashed) and the user's is_teen_mode; a check of the
 * password hands out a sign that a new password must carry. Binding a phone sends and checks a code like
 * registration; the checked code then binds the
 * number to the user. Ad shows and clicks are counted per ad ("ad_counts").
 * An order's pay state is unpaid (0) until something stores it in "paid_orders".
 * A video's maker is kept in the shared "video_sources" (url, user_id). The app's releases are the shared "app_versions".
 */
final class ShellPart implements Part {
    @Override
    public void register(StubServer s) {
        s.post("api/daodao/teenMode/confirmPwd", c -> obj("sign", sign(c, c.require("teen_mode_password"))));
        s.post("api/daodao/teenMode/updateTeenModePwd", this::setTeenPassword);
        s.post("api/daodao/teenMode/changeTeenModeStatus", this::switchTeenMode);
        s.post("api/user/bindphone/vcode/v2", this::sendBindCode);
        s.post("h5/user/bindphone/check", this::checkBindCode);
        s.post("h5/user/bindphone", this::bindPhone);
        s.get("api/star/get/companion/days", this::companion);
        s.post("ad/statistics/show", c -> count(c, "show")).guest();
        s.post("ad/statistics/click", c -> count(c, "click")).guest();
        s.get("api/coopen/icon", c -> obj("coopen_ad_close_service_payment_status",
                c.server.store.object("paid_orders").has(c.param("order_no")) ? 1 : 0));
        // the device the app runs on, sent once its privacy terms are agreed (before any login), kept by its device key
        s.post("api/device/info", c -> {
            c.server.store.object("devices").add(String.valueOf(c.param("device_key")), StubServer.json(c.own()));
            return null;
        }).guest();
        // the newest of the shared "app_versions" (AppUpdateBean: version, versioncode, appname, appurl, channel,
        // VserionSynopsis) above the app's version code, else no update
        s.get("api/app/update", c -> {
            JsonObject newest = null;
            for (JsonElement e : c.server.store.list("app_versions")) {
                int code = e.getAsJsonObject().get("versioncode").getAsInt();
                if (code > Integer.parseInt(c.params.getOrDefault("version", "0")) && (newest == null || code > newest.get("versioncode").getAsInt())) {
                    newest = e.getAsJsonObject().deepCopy();
                    newest.addProperty("need_update", 1);
                }
            }
            return newest == null ? obj("need_update", 0) : newest;
        });
        // a user of the old app is asked to find their account in the mini program kept for them ("old_users": username,
        // path, mini_program_type); others are not asked
        s.get("api/user/check/olduser", c -> {
            JsonElement old = c.server.store.object("old_users").get(String.valueOf(c.userId()));
            JsonObject bean = old == null ? obj() : old.getAsJsonObject().deepCopy();
            bean.addProperty("user_id", c.userId());
            if (!bean.has("skip_mini_show")) { // asked until the user answers
                bean.addProperty("skip_mini_show", old == null ? 0 : 1);
            }
            return bean;
        });
        // the old user's answer to that question (0: a new account here), kept so that it is not asked again
        s.post("api/user/update/skipminishow", c -> {
            JsonElement old = c.server.store.object("old_users").get(String.valueOf(c.userId()));
            if (old != null) {
                old.getAsJsonObject().addProperty("skip_mini_show", Integer.parseInt(c.require("skip_mini_show")));
            }
            return obj("code", 200);
        });
        s.get("api/user/upgrade/state", c -> obj());
        // the home's statistics report: the device the user was last on and when ("user_reports")
        s.post("api/user/collect/usermsg", c -> {
            c.server.store.object("user_reports").add(String.valueOf(c.userId()), obj("device_key", c.param("device_key"),
                    "time", System.currentTimeMillis() / 1000));
            return obj("code", 200);
        });
        // the player's source tag: who made the video at the url (the shared "video_sources": url, user_id), as that user is now
        s.get("api/video/info", c -> {
            JsonObject source = c.server.store.find("video_sources", "url", c.require("url"));
            JsonObject maker = source == null ? null : c.server.store.find("users", "user_id", source.get("user_id").getAsString());
            return maker == null ? obj() : obj("info", obj("copyright_user", maker.get("user_id"),
                    "nick", maker.has("nick") ? maker.get("nick") : "", "headimage", maker.has("headimage") ? maker.get("headimage") : ""));
        });
    }

    /** Checks the password and returns a sign that allows one new password. */
    private String sign(Call c, String password) {
        checkTeenPassword(c, password);
        String sign = c.server.randomToken();
        c.server.store.object("teen_signs").addProperty(String.valueOf(c.userId()), sign);
        return sign;
    }

    /** The first password needs no sign; changing it needs the sign of a checked old one. */
    private Object setTeenPassword(Call c) {
        String user = String.valueOf(c.userId());
        if (c.server.store.object("teen_passwords").has(user)) {
            JsonElement sign = c.server.store.object("teen_signs").remove(user);
            if (sign == null || !sign.getAsString().equals(c.param("teen_mode_sign"))) {
                throw new StubServer.ApiError(422, "请先验证原密码");
            }
        }
        c.server.store.object("teen_passwords").addProperty(user, StubServer.hex("SHA-256", c.require("teen_mode_password")));
        return obj();
    }

    private Object switchTeenMode(Call c) {
        checkTeenPassword(c, c.require("teen_mode_password"));
        c.user().addProperty("is_teen_mode", "open".equals(c.require("type")) ? 1 : 0);
        return obj();
    }

    private static void checkTeenPassword(Call c, String password) {
        JsonElement hash = c.server.store.object("teen_passwords").get(String.valueOf(c.userId()));
        if (hash == null || !hash.getAsString().equals(StubServer.hex("SHA-256", password))) {
            throw new StubServer.ApiError(422, "密码错误");
        }
    }

    private Object sendBindCode(Call c) {
        c.server.sendCode(areaCode(c), c.require("phone"), "bind");
        return obj("code", 200, "message", "验证码已发送");
    }

    private Object checkBindCode(Call c) {
        if (!c.server.takeCode(areaCode(c), c.require("phone"), "bind", c.param("vcode"))) {
            throw new StubServer.ApiError(422, "验证码错误");
        }
        c.server.store.object("bind_checked").addProperty(areaCode(c) + " " + c.param("phone"), c.param("vcode"));
        return obj("code", 200);
    }

    /** Binds the number whose code was checked to the user, with the password the app sends. */
    private Object bindPhone(Call c) {
        String phone = c.require("phone");
        JsonElement checked = c.server.store.object("bind_checked").remove(areaCode(c) + " " + phone);
        if (checked == null || !checked.getAsString().equals(c.param("vcode"))
                || c.server.store.find("users", "mobile", phone) != null) {
            throw new StubServer.ApiError(422, "该手机号无法绑定");
        }
        JsonObject user = c.user();
        user.addProperty("mobile", phone);
        user.addProperty("mp_code", areaCode(c));
        c.server.store.object("passwords").addProperty(String.valueOf(c.userId()), StubServer.hex("SHA-256", c.require("pwd")));
        return obj("code", 200);
    }

    /** The splash's companion: the user's first character (stars), what each calls the other, and the days together. */
    private Object companion(Call c) {
        JsonArray stars = c.server.store.list("stars", c.userId());
        JsonObject star = stars.size() > 0 ? stars.get(0).getAsJsonObject() : new JsonObject();
        return obj("companion_day", days(c), "star_autokid", star.get("autokid"), "role_nick", star.get("star_nick"),
                "self_nick", star.get("self_nick"));
    }

    /** Whole days since the user registered, counting the first day as 1. */
    private static long days(Call c) {
        JsonElement since = c.user().get("register_time");
        long seconds = since == null ? System.currentTimeMillis() / 1000 : since.getAsLong();
        return (System.currentTimeMillis() / 1000 - seconds) / 86400 + 1;
    }

    private static Object count(Call c, String what) {
        String key = c.require("ad_id") + " " + what;
        JsonObject counts = c.server.store.object("ad_counts");
        counts.addProperty(key, counts.has(key) ? counts.get(key).getAsInt() + 1 : 1);
        return obj();
    }

    private static String areaCode(Call c) {
        String code = c.param("mp_code");
        return code == null || code.isEmpty() ? "86" : code;
    }
}

// Stand-in for the app's backend: the mine tab's settings side (VIP and ad-removal service, splash pictures, head-wear, reminders, currencies, data export, account deletion).
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static stub.server.StubServer.obj;

/**
 * Answers from the stored state: shared "vip_prices" (the service's price list), "splash_images",
 * "head_wears", "currencies" (those with "common" 1 in common use, until a user's own "common_currencies" change), "recommend_currencies" and "chat_backgrounds"
 * (ChatBg: img_src, img_name, thumbnail_src;
 * the one picked becomes the user's "chat_bg_src"); per user "vip_orders", "guide_likes" (likes on
 * trained replies), "messages", "notify" (comments, mentions, likes and heartbeats, by "type"), "exports", "notices" (record
 * reminders), "switches" (push switches: the app sends the status a switch showed, which turns it over), "visits" (who came to the
 * user's page), and the "follows" SquarePart keeps (snuids: "u" and the user id); the user's own
 * "is_vip", "splash_icon_id", "splash_open", "currency_locked", "destroy_reason" and "destroyed" fields, its mobile (changed after a password check hands out a "phone_tokens" entry), and its password (as AuthPart keeps it); clearing the data drops the user's "sync_rows" and
 * marks it in "clean_marks" (-1: all) until the app reports the clean over. VIP is a flag the store sets: paying here
 * only makes an unpaid order (there is no payment service), and an agreement is never signed.
 */
final class MineAPart implements Part {
    @Override
    public void register(StubServer s) {
        // the VIP screen's pay button reads its word here: renewing the user's VIP, else opening one
        s.get("api/remit/ad/service/status/check", c -> obj("status", vip(c) ? 1 : 0, "item", c.server.store.list("vip_prices"),
                "service_pay_status", unpaid(c) > 0 ? 1 : 0, "auto_status", 0, "btn_primary_text", vip(c) ? "立即续费" : "开通会员"));
        // the mine tab's VIP row reads its words here: the user's VIP, else the offer (waiting on an unpaid order)
        s.get("api/coopen/service/priceconf", c -> obj("status", vip(c) ? 1 : 0, "item", c.server.store.list("vip_prices"),
                "btn_outer_primary_text", vip(c) ? "会员已开通" : "开通会员，免除广告", "btn_outer_small_text", vip(c) ? "" : unpaid(c) > 0 ? "待支付" : "开通"));
        s.get("api/pay/enable/status/check", c -> {
            price(c, c.require("id"));
            return null;
        });
        s.get("api/ali/pay/url", c -> {
            String orderNo = order(c, "alipay");
            return obj("url", c.server.baseUrl() + "pay/" + orderNo, "order_no", orderNo);
        });
        // This stub leaves appid, partnerid, prepayid and sign empty, so the app's WeChat Pay
        // request has no prepay order or signature to submit. A backend serving real payments
        // would fill these from a WeChat Pay prepay order and sign them. Only noncestr and
        // timestamp carry values here, and order_id is the unpaid order just created.
        s.get("api/pay/params", c -> obj("order_id", order(c, c.require("pay_type")), "appid", "", "partnerid", "",
                "prepayid", "", "package", "Sign=WXPay", "noncestr", c.server.randomToken(),
                "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", ""));
        s.post("api/notify/cancel/pay", c -> {
            for (JsonElement order : c.server.store.list("vip_orders", c.userId())) {
                if (order.getAsJsonObject().get("order_no").getAsString().equals(c.require("order_id"))) {
                    order.getAsJsonObject().addProperty("status", "cancelled");
                }
            }
            return null;
        });
        s.post("api/package/sign", c -> {
            price(c, c.require("id"));
            return obj("signUrl", c.server.baseUrl() + "pay/sign/" + c.require("id"));
        });
        s.get("api/agreement", c -> obj("agreementNo", ""));
        s.post("api/agreement/un/sign", c -> {
            throw new StubServer.ApiError(404, "没有签约的套餐");
        });
        s.post("api/statistics/enter/times", c -> null);
        s.get("api/user/vip/getUserVipOpenProgress", c -> obj("status", vip(c) ? 1 : 0, "is_vip", vip(c) ? 1 : 0));

        s.get("api/ad/splash/image/list", c -> {
            vipOnly(c);
            JsonArray items = new JsonArray();
            for (JsonElement image : c.server.store.list("splash_images")) {
                JsonObject item = image.getAsJsonObject().deepCopy();
                item.addProperty("use", item.get("coopen_icon_id").getAsString().equals(field(c, "splash_icon_id")) ? 1 : 0);
                items.add(item);
            }
            return obj("item", items, "coopen_ad_close_service_status", "0".equals(field(c, "splash_open")) ? 0 : 1);
        });
        s.post("api/operate/splash/image", c -> {
            vipOnly(c);
            if (c.server.store.find("splash_images", "coopen_icon_id", c.require("icon_id")) == null) {
                throw new StubServer.ApiError(404, "图片不存在");
            }
            c.user().addProperty("splash_icon_id", c.require("icon_id"));
            return "";
        });
        s.post("api/splash/ad/switch/update", c -> {
            vipOnly(c);
            int open = "0".equals(field(c, "splash_open")) ? 1 : 0;
            c.user().addProperty("splash_open", String.valueOf(open));
            return obj("code", 200, "open", open);
        });
        s.get("api/dg/user/family/toushi", c -> page(c.server.store.list("head_wears"), c, "page", "size"));

        s.get("api/currency", c -> {
            JsonArray commons = new JsonArray();
            JsonObject own = commons(c, false);
            for (JsonElement currency : c.server.store.list("currencies")) {
                JsonElement sort = own.get(RolePart.field(currency.getAsJsonObject(), "key"));
                if (sort != null) {
                    JsonObject common = currency.getAsJsonObject().deepCopy();
                    common.add("sort", sort);
                    commons.add(common);
                }
            }
            return obj("currency", c.server.store.list("currencies"), "common_use", commons);
        });
        // the user's own currency and an account's: both locked while the account is logged in elsewhere
        for (String path : new String[]{"api/user/check/currentcurrencystatus", "api/enable/update/local/currency/check"}) {
            s.get(path, c -> "1".equals(field(c, "currency_locked"))
                    ? obj("allow_update", 0, "msg", "你的账号在其他设备上登录过，解除后才能修改货币") : obj("allow_update", 1));
        }
        s.get("api/currency/recommend", c -> c.server.store.list("recommend_currencies"));
        // "解除" on the lock's prompt: the other device lets go of the account, so the currency may change again
        for (String path : new String[]{"api/defaults", "api/currency/check"}) {
            s.get(path, c -> {
                c.user().addProperty("currency_locked", "0");
                return obj("code", 200);
            });
        }
        // the keys ("A,B,") the user adds to its common currencies, each answered with its place, or takes out of them
        s.post("api/currency/common", c -> {
            JsonObject own = commons(c, true);
            JsonObject added = new JsonObject();
            int last = 0;
            for (String key : own.keySet()) {
                last = Math.max(last, own.get(key).getAsInt());
            }
            for (String key : c.require("k").split(",")) {
                if (!key.isEmpty()) {
                    if (!own.has(key)) {
                        own.addProperty(key, ++last);
                    }
                    added.add(key, own.get(key));
                }
            }
            return added;
        });
        s.post("api/currency/common/update", c -> {
            for (String key : c.require("k").split(",")) {
                commons(c, true).remove(key);
            }
            return true;
        });

        s.get("api/user/messages/guiderobotlike/list", c -> page(c.server.store.list("guide_likes", c.userId()), c, "page", "pagesize"));
        s.post("api/user/messages/guiderobotlike/read", c -> {
            for (String id : c.require("id").split(",")) {
                for (JsonElement like : c.server.store.list("guide_likes", c.userId())) {
                    if (like.getAsJsonObject().get("autokid").getAsString().equals(id.trim())) {
                        like.getAsJsonObject().addProperty("read_at", System.currentTimeMillis() / 1000);
                    }
                }
            }
            return "";
        });
        s.post("api/user/messages/guiderobotlike/readclear", c -> {
            for (JsonElement like : c.server.store.list("guide_likes", c.userId())) {
                like.getAsJsonObject().addProperty("read_at", System.currentTimeMillis() / 1000);
            }
            return obj("status", 1);
        });
        s.get("api/user/messages/list", c -> page(c.server.store.list("messages", c.userId()), c, "page", "pagesize"));
        s.get("api/user/messages/num", c -> obj("unread_private", unread(c.server.store.list("messages", c.userId()), null),
                "unread_reply", unread(c.server.store.list("guide_likes", c.userId()), null),
                "unread_comment_at_num", unread(c.server.store.list("notify", c.userId()), "comment") + unread(c.server.store.list("notify", c.userId()), "at"),
                "unread_zan", unread(c.server.store.list("notify", c.userId()), "zan"),
                "unread_heartbeat_num", unread(c.server.store.list("notify", c.userId()), "heartbeat")));
        s.get("api/ddsns/notify", c -> notify(c, c.require("type")));
        s.get("api/ddsns/notify/commentandnotice", c -> notify(c, "comment", "at"));
        s.get("api/ddsns/notify/zanandheartbeat/reply", c -> likes(c, false));
        s.get("api/ddsns/notify/zanandheartbeat/sns", c -> likes(c, true));

        s.post("api/user/export", c -> {
            String email = c.require("email");
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                throw new StubServer.ApiError(422, "邮箱格式不正确");
            }
            c.server.store.list("exports", c.userId()).add(obj("email", email, "start_time", c.param("start_time"),
                    "end_time", c.param("end_time")));
            return obj("code", 200, "message", "数据将发送到你的邮箱");
        });
        s.put("api/user/info/pwd", c -> {
            JsonObject passwords = c.server.store.object("passwords");
            JsonElement hash = passwords.get(String.valueOf(c.userId()));
            if (hash == null || !hash.getAsString().equals(StubServer.hex("SHA-256", c.require("op")))) {
                return obj("code", 206, "message", "原密码错误");
            }
            passwords.addProperty(String.valueOf(c.userId()), StubServer.hex("SHA-256", c.require("np")));
            return obj("code", 200, "message", "密码修改成功，请重新登录");
        });
        s.post("api/user/logout", c -> {
            c.user().addProperty("destroy_reason", c.require("reason"));
            return obj("code", 200);
        });
        s.post("api/user/data/upload", c -> {
            c.server.store.object("sync_rows").remove(String.valueOf(c.userId()));
            c.server.store.object("clean_marks").addProperty(String.valueOf(c.userId()), -1);
            return obj("code", 200);
        });
        s.post("api/user/clean/over", c -> {
            c.server.store.object("clean_marks").remove(String.valueOf(c.userId()));
            return obj("code", 200);
        });
        s.post("api/user/phone", c -> {
            JsonElement hash = c.server.store.object("passwords").get(String.valueOf(c.userId()));
            if (!c.require("phone").equals(field(c, "mobile")) || hash == null
                    || !hash.getAsString().equals(StubServer.hex("SHA-256", c.require("password")))) {
                throw new StubServer.ApiError(422, "密码错误");
            }
            String token = c.server.randomToken();
            c.server.store.object("phone_tokens").addProperty(String.valueOf(c.userId()), token);
            return obj("phone_token", token);
        });
        s.post("api/user/updatephone", c -> {
            JsonElement token = c.server.store.object("phone_tokens").get(String.valueOf(c.userId()));
            String mobile = c.require("new_address");
            if (token == null || !token.getAsString().equals(c.param("phone_token"))) {
                throw new StubServer.ApiError(403, "请先验证身份");
            }
            if (!c.server.takeCode(c.require("mp_code"), mobile, "replacephone", c.param("vcode"))) {
                return obj("code", 422, "message", "验证码错误");
            }
            if (c.server.store.find("users", "mobile", mobile) != null) {
                return obj("code", 422, "message", "该手机号已注册");
            }
            c.server.store.object("phone_tokens").remove(String.valueOf(c.userId()));
            c.user().addProperty("mobile", mobile);
            c.user().addProperty("mp_code", c.require("mp_code"));
            return obj("code", 200, "message", "更换成功");
        });
        s.get("api/user/notice", c -> obj("items", c.server.store.list("notices", c.userId())));
        s.post("api/user/notice", c -> {
            JsonObject notice = null;
            for (JsonElement item : c.server.store.list("notices", c.userId())) {
                if (item.getAsJsonObject().get("notice_id").getAsString().equals(c.require("notice_id"))) {
                    notice = item.getAsJsonObject();
                }
            }
            if (notice == null) {
                notice = obj("notice_id", c.server.store.nextId("notice"), "user_id", c.userId());
                c.server.store.list("notices", c.userId()).add(notice);
            }
            for (String name : new String[]{"is_close", "notice_name", "notice_time", "repeat_dayofweek", "mtime"}) {
                notice.addProperty(name, c.param(name));
            }
            return obj("code", 200, "message", "保存成功");
        });
        s.get("api/switch/list", c -> obj("switch_list", c.server.store.list("switches", c.userId())));
        s.post("api/switch/list/update", c -> {
            for (JsonElement item : c.server.store.list("switches", c.userId())) {
                JsonObject sw = item.getAsJsonObject();
                String shown = c.params.get(sw.get("switch_key").getAsString());
                if (shown != null) {
                    sw.addProperty("switch_status", "1".equals(shown) ? 0 : 1);
                    return obj("result", sw);
                }
            }
            throw new StubServer.ApiError(404, "没有这个开关");
        });
        s.get("api/ddsns/follow/snu", c -> {
            String snuid = c.params.getOrDefault("snuid", ""); // a snuid, or the short id the mine tab passes
            JsonObject owner = snuid.isEmpty() ? c.user() : snuid.startsWith("u")
                    ? c.server.store.find("users", "user_id", snuid.substring(1)) : c.server.store.find("users", "short_uuid", snuid);
            if (owner == null) {
                throw new StubServer.ApiError(404, "用户不存在");
            }
            JsonArray list = new JsonArray();
            for (JsonElement followed : c.server.store.list("follows", owner.get("user_id").getAsInt())) {
                JsonObject user = c.server.store.find("users", "user_id", followed.getAsString().substring(1));
                list.add(obj("user_id", user.get("user_id"), "snuid", followed, "nick", user.get("nick"), "headimage", user.get("headimage"),
                        "is_follow", c.server.store.list("follows", c.userId()).contains(followed)));
            }
            return page(list, c, "page", "size");
        });
        s.get("api/my/visit/list", c -> obj("visitList", c.server.store.list("visits", c.userId())));
        s.get("api/dg/user/home/visit/num", c -> obj("visitNum", c.server.store.list("visits", c.userId()).size()));
        s.get("api/user/bgimg/get", c -> c.server.store.list("chat_backgrounds"));
        s.post("api/user/bgimg/add", c -> {
            if (c.server.store.find("chat_backgrounds", "img_src", c.require("img_src")) == null) {
                throw new StubServer.ApiError(404, "背景不存在");
            }
            c.user().addProperty("chat_bg_src", c.require("img_src"));
            return obj("value", c.require("img_src"));
        });
        s.post("api/user/destroy", c -> {
            if (!String.valueOf(c.userId()).equals(c.require("user_id"))) {
                throw new StubServer.ApiError(403, "只能注销自己的账号");
            }
            c.user().addProperty("destroyed", 1);
            return obj("code", 200, "message", "账号已注销");
        });
    }

    static boolean vip(Call c) {
        JsonElement vip = c.user().get("is_vip");
        return vip != null && vip.getAsInt() == 1;
    }

    private static void vipOnly(Call c) {
        if (!vip(c)) {
            throw new StubServer.ApiError(403, "开通会员后才能设置");
        }
    }

    private static String field(Call c, String name) {
        JsonElement value = c.user().get(name);
        return value == null ? "" : value.getAsString();
    }

    /** The user's common currencies (key: place), those of "currencies" marked common until the user changes them (keep). */
    private static JsonObject commons(Call c, boolean keep) {
        JsonObject all = c.server.store.object("common_currencies");
        if (all.has(String.valueOf(c.userId()))) {
            return all.getAsJsonObject(String.valueOf(c.userId()));
        }
        JsonObject own = new JsonObject();
        for (JsonElement currency : c.server.store.list("currencies")) {
            if ("1".equals(RolePart.field(currency.getAsJsonObject(), "common"))) {
                own.addProperty(RolePart.field(currency.getAsJsonObject(), "key"), own.size() + 1);
            }
        }
        if (keep) {
            all.add(String.valueOf(c.userId()), own);
        }
        return own;
    }

    private static JsonObject price(Call c, String id) {
        JsonObject price = c.server.store.find("vip_prices", "price_conf_id", id);
        if (price == null) {
            throw new StubServer.ApiError(404, "套餐不存在");
        }
        return price;
    }

    /** An order for one price of the list; it stays unpaid (no payment service here). */
    private static String order(Call c, String payType) {
        price(c, c.require("id"));
        String orderNo = "V" + c.server.store.nextId("vip_order");
        c.server.store.list("vip_orders", c.userId()).add(obj("order_no", orderNo, "price_conf_id", c.require("id"),
                "pay_type", payType, "status", "unpaid"));
        return orderNo;
    }

    private static int unpaid(Call c) {
        int count = 0;
        for (JsonElement order : c.server.store.list("vip_orders", c.userId())) {
            if ("unpaid".equals(order.getAsJsonObject().get("status").getAsString())) {
                count++;
            }
        }
        return count;
    }

    /** Unread items (no "readed" time; a reply like's is "read_at", as the app reads it), of one type when given. */
    private static int unread(JsonArray items, String type) {
        int count = 0;
        for (JsonElement item : items) {
            JsonObject o = item.getAsJsonObject();
            boolean read = o.has("readed") && o.get("readed").getAsLong() > 0 || o.has("read_at") && o.get("read_at").getAsLong() > 0;
            if (!read && (type == null || type.equals(o.has("type") ? o.get("type").getAsString() : null))) {
                count++;
            }
        }
        return count;
    }

    /** The user's comment, mention and like events of the given types, size from skip. */
    private static JsonObject notify(Call c, String... types) {
        JsonArray events = new JsonArray();
        for (JsonElement event : c.server.store.list("notify", c.userId())) {
            if (java.util.Arrays.asList(types).contains(event.getAsJsonObject().get("type").getAsString())) {
                events.add(event);
            }
        }
        int skip = Integer.parseInt(c.params.getOrDefault("skip", "0"));
        int size = Integer.parseInt(c.params.getOrDefault("size", "20"));
        JsonArray shown = new JsonArray();
        for (int i = skip; i < Math.min(events.size(), skip + size); i++) {
            shown.add(events.get(i));
        }
        return obj("events", shown, "over", skip + size >= events.size());
    }

    /** The likes and heartbeats (zan, heartbeat) on the user's posts, or on its other contents (replies), one page. */
    private static JsonObject likes(Call c, boolean onPosts) {
        JsonArray events = new JsonArray();
        for (JsonElement item : c.server.store.list("notify", c.userId())) {
            JsonObject event = item.getAsJsonObject();
            String type = event.get("type").getAsString();
            boolean onPost = event.has("target") && "post".equals(event.getAsJsonObject("target").get("type").getAsString());
            if (("zan".equals(type) || "heartbeat".equals(type)) && onPost == onPosts) {
                events.add(event);
            }
        }
        JsonObject page = page(events, c, "page", "size");
        return obj("events", page.get("list"), "over", page.get("over"));
    }

    /** One page (from 1) of a list, with "over" once nothing follows. */
    private static JsonObject page(JsonArray all, Call c, String pageName, String sizeName) {
        int page = Math.max(1, Integer.parseInt(c.params.getOrDefault(pageName, "1")));
        int size = Integer.parseInt(c.params.getOrDefault(sizeName, "20"));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            list.add(all.get(i));
        }
        return obj("list", list, "over", page * size >= all.size());
    }
}

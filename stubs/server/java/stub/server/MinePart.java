// Stand-in for the app's backend: the mine tab's wallet and diamonds, the post office (stamps, letters, gifts) and medals.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static stub.server.StubServer.obj;

/**
 * Answers from the stored state: per user "diamonds" (balance, in the object "diamonds"), "diamond_records",
 * "diamond_orders" (the diamond page's), "dd_orders" (the wallet's dao-coin charges), "stamps", "letters", "letter_stars", "post_gifts", "medals", "guards" (who guards the user: user_id, charm), "tips_clicked" and "address", "recommend_settings" (key, value 1 on / 2 off, title, sub_title); shared
 * "tips" (DotEntity), "diamond_actions" (the price list), "dd_combos" (charge options), "stamp_goods" and "welfare". Payments are never completed here: an order stays
 * unpaid, and cancelling it answers so. Also per user "profits" (earnings, which can pay a charge), "post_gift_orders" and
 * "future_friends_clicked"; shared "future_templates", "future_home" (the future letters' page texts) and "future_comments".
 */
final class MinePart implements Part {
    @Override
    public void register(StubServer s) {
        s.get("api/medals", c -> obj("medals", c.server.store.list("medals", c.userId())));
        s.get("api/ddsns/user/medal", c -> obj("user_info", obj("nick", c.user().get("nick"),
                "headimage", c.user().get("headimage")), "medals", c.server.store.list("medals", c.userId())));

        // the OC/YC cards: the OCs (the cosplay part's "ocs") and YCs (its "yc_actors") of the user the snuid names, empty for oneself
        s.get("api/oc/yc/roles", c -> {
            String snuid = c.param("snuid");
            JsonObject user = snuid == null || snuid.isEmpty() ? c.user() : c.server.store.find("users", "short_uuid", snuid);
            JsonArray ocs = new JsonArray();
            for (JsonElement oc : c.server.store.list("ocs")) {
                if (oc.getAsJsonObject().get("user_id").getAsString().equals(user.get("user_id").getAsString())) {
                    ocs.add(obj("oc_id", oc.getAsJsonObject().get("oc_id"), "name", oc.getAsJsonObject().get("name"),
                            "icon", oc.getAsJsonObject().get("icon")));
                }
            }
            JsonArray ycs = new JsonArray();
            for (JsonElement yc : c.server.store.list("yc_actors")) {
                if (yc.getAsJsonObject().get("user_id").getAsString().equals(user.get("user_id").getAsString())) {
                    ycs.add(obj("yuc_id", yc.getAsJsonObject().get("yc_id"), "name", yc.getAsJsonObject().get("yc_name"),
                            "icon", yc.getAsJsonObject().get("yc_head")));
                }
            }
            return obj("oc_item", ocs, "yuc_item", ycs);
        });
        s.get("api/medal/detail", c -> {
            JsonObject user = c.server.store.find("users", "short_uuid", c.require("sn_uid"));
            if (user == null) {
                throw new StubServer.ApiError(404, "用户不存在");
            }
            return obj("user_info", obj("nick", user.get("nick"), "headimage", user.get("headimage")),
                    "medals", c.server.store.list("medals", user.get("user_id").getAsInt()));
        });
        // the mine tab's dynamics: the user's own posts (SquarePart's "posts"), newest first
        s.get("api/minedynamic", SquarePart::ownPosts);
        // a user's guard board (the short id the mine tab passes, empty for oneself): its "guards" (user_id, charm), the most charm first
        s.get("api/guard/rank", c -> {
            String snuid = c.params.getOrDefault("snuid", "");
            JsonObject owner = snuid.isEmpty() ? c.user() : c.server.store.find("users", "short_uuid", snuid);
            if (owner == null) {
                throw new StubServer.ApiError(404, "用户不存在");
            }
            java.util.List<JsonObject> guards = new java.util.ArrayList<>();
            c.server.store.list("guards", owner.get("user_id").getAsInt()).forEach(g -> guards.add(g.getAsJsonObject()));
            guards.sort((a, b) -> b.get("charm").getAsInt() - a.get("charm").getAsInt());
            JsonArray list = new JsonArray();
            for (JsonObject guard : guards) {
                JsonObject user = c.server.store.find("users", "user_id", guard.get("user_id").getAsString());
                list.add(obj("nick", user.get("nick"), "snuid", user.get("short_uuid"), "charm", guard.get("charm"),
                        "rank", list.size() + 1, "head_image", user.get("headimage")));
            }
            return obj("h5", "", "list", list);
        });
        s.get("api/welfare/list", c -> {
            JsonArray all = c.server.store.list("welfare");
            int size = Integer.parseInt(c.require("size"));
            JsonArray page = new JsonArray();
            for (int i = (Integer.parseInt(c.require("page")) - 1) * size; i >= 0 && i < all.size() && page.size() < size; i++) {
                page.add(all.get(i));
            }
            return obj("count", all.size(), "list", page);
        });

        s.get("api/dg/diamond/info", c -> obj("actions", c.server.store.list("diamond_actions"),
                "my_diamond", String.valueOf(diamonds(c)), "wait_confirm", unpaid(c, "diamond_orders")));
        s.get("api/dg/diamond/list", c -> obj("list", c.server.store.list("diamond_records", c.userId())));
        s.post("api/diamond/payment", this::createPayment);
        s.post("api/diamond/paymentcancel", c -> {
            JsonObject order = order(c, "diamond_orders", c.require("order_no"));
            order.addProperty("status", "cancelled");
            return "unpaid";
        });

        s.get("api/dd/wallet", c -> obj("myDao", obj("userEnergyPoint", String.valueOf(diamonds(c)),
                "rechargeStatusStr", unpaid(c, "dd_orders") > 0 ? unpaid(c, "dd_orders") + "笔充值未支付" : null,
                "daoBiCombo", c.server.store.list("dd_combos")), "myWithdraw", obj("availableCashAmount", profit(c).toPlainString())));
        s.get("api/before/charge/check", c -> obj("is_success", true, "code", 200));
        s.post("api/charge/dd", this::charge);
        s.post("api/profit/charge/dd", this::profitCharge);
        s.post("api/charge/cancel/dd", c -> {
            order(c, "dd_orders", c.require("order_no")).addProperty("status", "cancelled");
            return null;
        });
        s.get("api/dd/charge/record/list", this::chargeRecords);

        s.get("api/dg/postoffice/stamp", c -> obj("list", c.server.store.list("stamps", c.userId()),
                "my_diamond", String.valueOf(diamonds(c)), "over", true));
        s.get("api/dg/postoffice/stamp/goods", c -> obj("list", c.server.store.list("stamp_goods"),
                "my_diamond", String.valueOf(diamonds(c)), "over", true));
        s.post("api/dg/postoffice/stamp/buy", this::buyStamp);
        s.get("api/dg/postoffice/letter/notice/stars", c -> obj("list", c.server.store.list("letter_stars", c.userId())));
        s.post("api/dg/postoffice/letter/notice/lettercreate", this::writeLetter);
        s.get("api/dg/postoffice/letter", this::letters);
        // the contact tab's post office entry: the newest of the user's letters not read yet
        s.get("api/star/postoffice/notice", c -> {
            JsonObject newest = null;
            for (JsonElement e : c.server.store.list("letters", c.userId())) {
                boolean read = e.getAsJsonObject().has("is_read") && e.getAsJsonObject().get("is_read").getAsInt() == 1;
                newest = read ? newest : e.getAsJsonObject();
            }
            JsonArray notices = new JsonArray();
            if (newest != null) {
                notices.add(obj("id", newest.get("letter_id"), "mtime", newest.get("ctime"), "top", ContactPart.sessionTop(c, "post_office", "")));
            }
            return notices;
        });
        s.get("api/dg/postoffice/letter/home", c -> {
            JsonArray all = c.server.store.list("letters", c.userId());
            JsonArray latest = new JsonArray();
            for (int i = all.size() - 1; i >= 0 && latest.size() < 3; i--) {
                latest.add(all.get(i));
            }
            return obj("list", latest, "count", all.size(), "gift_count", c.server.store.list("post_gifts", c.userId()).size());
        });
        s.get("api/user/recommend/setting", c -> obj("list", c.server.store.list("recommend_settings", c.userId())));
        s.post("api/user/recommend/setting/update", c -> {
            String key = c.require("key");
            String status = c.require("status");
            for (JsonElement e : c.server.store.list("recommend_settings", c.userId())) {
                if (key.equals(e.getAsJsonObject().get("key").getAsString())) {
                    e.getAsJsonObject().addProperty("value", Integer.parseInt(status));
                }
            }
            return obj("theKey", key, "theValue", status);
        });
        s.post("api/dg/postoffice/letter/read", c -> {
            letter(c).addProperty("is_read", 1);
            return null;
        });
        s.post("api/dg/postoffice/letter/accept", c -> {
            JsonObject letter = letter(c);
            letter.addProperty("status", 2);
            letter.addProperty("accept_type", Integer.parseInt(c.require("type")));
            return null;
        });
        // the letters the user has not read yet (DDMail: letter_id, msg, star_autokid, create_time), but those whose
        // notice the app has cleared (letter/delete: "ids" joined by commas)
        s.get("api/dg/postoffice/letter/unread", c -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : c.server.store.list("letters", c.userId())) {
                JsonObject letter = e.getAsJsonObject();
                if ((!letter.has("is_read") || letter.get("is_read").getAsInt() != 1) && !letter.has("notice_cleared")) {
                    list.add(obj("letter_id", letter.get("letter_id"), "msg", letter.get("title"),
                            "star_autokid", letter.get("user_star_autokid"), "create_time", letter.get("ctime")));
                }
            }
            return obj("list", list, "point_text", "", "future_text", "", "future_last_time", 0, "gift_text", "");
        });
        s.post("api/dg/postoffice/letter/delete", c -> {
            java.util.List<String> ids = java.util.Arrays.asList(c.require("ids").split(","));
            for (JsonElement e : c.server.store.list("letters", c.userId())) {
                if (ids.contains(e.getAsJsonObject().get("letter_id").getAsString())) {
                    e.getAsJsonObject().addProperty("notice_cleared", true);
                }
            }
            return null;
        });
        // the red dots and "new" marks (DotEntity) of the shared "tips", but those the user clicked ("tips_clicked": positions)
        s.get("api/user/tips/info", c -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : c.server.store.list("tips")) {
                if (!c.server.store.list("tips_clicked", c.userId()).contains(e.getAsJsonObject().get("position"))) {
                    list.add(tip(c, e.getAsJsonObject()));
                }
            }
            return list;
        });
        // a clicked tip is not given again; the answer is the tip at that position, no longer shown
        s.post("api/dg/user/tips/click", c -> {
            int position = Integer.parseInt(c.require("position"));
            JsonArray clicked = c.server.store.list("tips_clicked", c.userId());
            if (!clicked.contains(new com.google.gson.JsonPrimitive(position))) {
                clicked.add(position);
            }
            JsonObject tip = obj("position", position, "tips_type", Integer.parseInt(c.require("type")));
            for (JsonElement e : c.server.store.list("tips")) {
                if (e.getAsJsonObject().get("position").getAsInt() == position) {
                    tip = e.getAsJsonObject();
                }
            }
            tip = tip(c, tip);
            tip.addProperty("is_show", 0);
            return tip;
        });
        // the delivery address last given on a letter (DeliveryAddressEntity), its location as "province city county"
        s.get("api/user/address", c -> {
            JsonElement kept = c.server.store.object("address").get(String.valueOf(c.userId()));
            if (kept == null) {
                return obj();
            }
            JsonObject address = kept.getAsJsonObject();
            String location = address.get("location").isJsonNull() ? "" : address.get("location").getAsString();
            String[] parts = (location + "  ").split(" ", -1);
            return obj("name", address.get("name"), "mobilephone", address.get("phone"), "province", parts[0], "city", parts[1],
                    "county", parts[2], "address_detail", address.get("address"), "concise_address", location,
                    "address_all", (location + " " + (address.get("address").isJsonNull() ? "" : address.get("address").getAsString())).trim());
        });
        // my info's delivery address, kept as a letter's is; api/user/address/fetch is the app's delete
        s.post("api/user/address/update", c -> {
            c.server.store.object("address").add(String.valueOf(c.userId()), obj("name", c.require("name"), "phone", c.require("mobilephone"),
                    "location", c.require("province") + " " + c.require("city") + " " + c.require("county"), "address", c.require("address_detail")));
            return obj("code", 200);
        });
        s.get("api/user/address/fetch", c -> {
            c.server.store.object("address").remove(String.valueOf(c.userId()));
            return obj("code", 200);
        });
        s.get("api/dg/postoffice/lastaddress", c -> obj("address", c.server.store.object("address").get(String.valueOf(c.userId()))));
        s.get("api/dg/postoffice/gift/list", c -> {
            JsonArray gifts = c.server.store.list("post_gifts", c.userId());
            return obj("isExistGift", gifts.size() > 0, "list", obj("giftImgList", gifts, "totalSoldNum", gifts.size()));
        });

        // future letters: the shared "future_templates" (id, title, time_text; birthday 1: sent on the user's "future_birthday"),
        // each received once, from one of the user's characters ("stars"), with a stamp; "future_home" holds the page's texts
        s.get("api/dg/postoffice/future/template/V2", c -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : c.server.store.list("future_templates")) {
                JsonObject template = e.getAsJsonObject();
                boolean birthday = "1".equals(RolePart.field(template, "birthday"));
                long send = birthday ? nextBirthday(c) : 0;
                boolean open = futureLetter(c, template.get("id").getAsString()) == null;
                list.add(obj("id", template.get("id"), "title", template.get("title"), "timeText", send > 0
                        ? new java.text.SimpleDateFormat("yyyy年M月d日").format(new java.util.Date(send * 1000)) : template.get("time_text"),
                        "isShow", open, "isNew", open, "expectedSendTime", send, "need_set_time", birthday && send == 0 ? 1 : 0));
            }
            return obj("list", list);
        });
        s.post("api/dg/postoffice/future/birthday", c -> {
            c.user().addProperty("future_birthday", Long.parseLong(c.require("birthday")));
            return null;
        });
        s.get("api/dg/postoffice/future/home", c -> {
            JsonObject home = c.server.store.object("future_home").deepCopy();
            JsonArray friends = new JsonArray();
            for (JsonElement e : c.server.store.list("stars", c.userId())) {
                JsonObject star = e.getAsJsonObject();
                friends.add(obj("autokid", star.get("autokid"), "starNick", star.get("star_nick"), "headimg", RolePart.field(star, "headimg"),
                        "roleId", star.get("role_id"), "isNew", !c.server.store.list("future_friends_clicked", c.userId()).contains(star.get("autokid"))));
            }
            home.add("friendList", friends);
            return home;
        });
        s.post("api/dg/postoffice/future/friend/click", c -> {
            JsonObject star = star(c, c.require("friend_id"));
            if (!c.server.store.list("future_friends_clicked", c.userId()).contains(star.get("autokid"))) {
                c.server.store.list("future_friends_clicked", c.userId()).add(star.get("autokid"));
            }
            return obj();
        });
        s.get("api/dg/postoffice/future/comments", c -> obj("list", c.server.store.list("future_comments")));
        s.post("api/dg/postoffice/letter/charge", this::chargeFutureLetter);

        // a received gift (per user "post_gifts": gift_id, user_star_autokid, star_name, price_id of its shipping) is sent on
        // by a shipping order ("post_gift_orders"), paid like the other orders: it stays unpaid, and cancelling it answers so
        s.get("api/dg/postoffice/gift/star/list", c -> {
            JsonArray stars = new JsonArray();
            for (JsonElement e : c.server.store.list("post_gifts", c.userId())) {
                JsonObject gift = e.getAsJsonObject();
                stars.add(obj("user_star_autokid", gift.get("user_star_autokid"), "star_name", gift.get("star_name"), "gift_id", gift.get("gift_id")));
            }
            return obj("stars", stars);
        });
        s.post("api/dg/postoffice/gift/order/create", c -> {
            JsonObject gift = null;
            for (JsonElement e : c.server.store.list("post_gifts", c.userId())) {
                JsonObject g = e.getAsJsonObject();
                gift = c.require("gift_id").equals(RolePart.field(g, "gift_id")) && c.require("autokid").equals(RolePart.field(g, "user_star_autokid")) ? g : gift;
            }
            if (gift == null) {
                throw new StubServer.ApiError(404, "礼物不存在");
            }
            int orderId = c.server.store.nextId("post_gift_order");
            c.server.store.list("post_gift_orders", c.userId()).add(obj("order_id", orderId, "gift_id", gift.get("gift_id"),
                    "autokid", gift.get("user_star_autokid"), "name", c.require("my_name"), "phone", c.require("phone"),
                    "location", c.require("location"), "address", c.require("detail"), "sender_name", c.require("sender_name"),
                    "price_id", gift.get("price_id"), "status", "unpaid"));
            c.server.store.object("address").add(String.valueOf(c.userId()), obj("name", c.param("my_name"), "phone", c.param("phone"),
                    "location", c.param("location"), "address", c.param("detail")));
            return obj("orderId", orderId, "priceId", gift.get("price_id"));
        });
        s.post("api/coopen/ad/close/inbound/payment", c -> {
            JsonObject order = null;
            for (JsonElement e : c.server.store.list("post_gift_orders", c.userId())) {
                order = c.require("extra_param").equals(RolePart.field(e.getAsJsonObject(), "order_id")) ? e.getAsJsonObject() : order;
            }
            if (order == null || !"post_office_gift".equals(c.param("activity_from"))) {
                throw new StubServer.ApiError(404, "订单不存在");
            }
            String orderNo = "G" + c.server.store.nextId("diamond_order");
            order.addProperty("order_no", orderNo);
            order.addProperty("pay_price_id", c.require("id"));
            order.addProperty("pay_type", c.require("type"));
            if ("wxpay".equals(c.param("type"))) {
                // As with the diamond order, wxpay gets appId, partnerId, prepayId and sign as
                // empty strings. WeChat Pay cannot start an app payment without them, so the
                // gift's shipping order is never paid through it.
                return obj("orderId", orderNo, "appId", "", "nonceStr", c.server.randomToken(), "packageName", "Sign=WXPay", "partnerId", "",
                        "prepayId", "", "sign", "", "timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            }
            return obj("orderId", orderNo, "url", c.server.baseUrl() + "pay/" + orderNo);
        });
        s.post("api/coopen/ad/close/service/cancel/payment", c -> {
            for (JsonElement order : c.server.store.list("post_gift_orders", c.userId())) {
                if (c.require("order_no").equals(RolePart.field(order.getAsJsonObject(), "order_no"))) {
                    order.getAsJsonObject().addProperty("status", "cancelled");
                    return null;
                }
            }
            throw new StubServer.ApiError(404, "订单不存在");
        });
    }

    /** the user's balance: its diamonds */
    static int diamonds(Call c) {
        JsonElement balance = c.server.store.object("diamonds").get(String.valueOf(c.userId()));
        return balance == null ? 0 : balance.getAsInt();
    }

    private static int unpaid(Call c, String orders) {
        int count = 0;
        for (JsonElement order : c.server.store.list(orders, c.userId())) {
            if ("unpaid".equals(order.getAsJsonObject().get("status").getAsString())) {
                count++;
            }
        }
        return count;
    }

    private static JsonObject order(Call c, String orders, String orderNo) {
        for (JsonElement order : c.server.store.list(orders, c.userId())) {
            if (order.getAsJsonObject().get("order_no").getAsString().equals(orderNo)) {
                return order.getAsJsonObject();
            }
        }
        throw new StubServer.ApiError(404, "订单不存在");
    }

    /** A diamond order for one price of the list; it stays unpaid (no payment service here). */
    private Object createPayment(Call c) {
        String priceId = c.require("price_conf_id");
        String orderNo = "D" + c.server.store.nextId("diamond_order");
        c.server.store.list("diamond_orders", c.userId()).add(obj("order_no", orderNo, "price_conf_id", priceId,
                "status", "unpaid"));
        if (c.param("type") != null) {
            // Any non-null type gets this WeChat Pay-shaped answer, with appid, partnerid,
            // prepayid and sign left empty and only noncestr and timestamp filled. WeChat Pay's
            // app payment needs all four from the merchant's server, so the app cannot open a
            // payment with it, and the order stays unpaid.
            return obj("order_id", orderNo, "appid", "", "partnerid", "", "prepayid", "", "package", "Sign=WXPay",
                    "noncestr", c.server.randomToken(), "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", "");
        }
        return obj("url", c.server.baseUrl() + "pay/" + orderNo, "order_no", orderNo);
    }

    /** A dao-coin order for one combo of "dd_combos"; it stays unpaid (no payment service here). */
    private Object charge(Call c) {
        JsonObject combo = c.server.store.find("dd_combos", "confId", c.require("price_id"));
        if (combo == null) {
            throw new StubServer.ApiError(404, "充值档位不存在");
        }
        String orderNo = "D" + c.server.store.nextId("diamond_order");
        c.server.store.list("dd_orders", c.userId()).add(obj("order_no", orderNo, "price_conf_id",
                combo.get("confId").getAsString(), "status", "unpaid", "type", c.require("type")));
        return obj("url", c.server.baseUrl() + "pay/" + orderNo, "orderId", orderNo);
    }

    /** The user's diamond records, newest first, size of them after record_id (1-based place in the list), with their times as dates. */
    private Object chargeRecords(Call c) {
        JsonArray all = c.server.store.list("diamond_records", c.userId());
        int size = Integer.parseInt(c.require("size"));
        String after = c.param("record_id");
        JsonArray list = new JsonArray();
        for (int i = after == null || after.isEmpty() ? all.size() - 1 : Integer.parseInt(after) - 2; i >= 0 && list.size() < size; i--) {
            JsonObject record = all.get(i).getAsJsonObject();
            list.add(obj("recordId", i + 1, "title", record.get("desc"), "amount", record.get("num").getAsString(),
                    "time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(record.get("ctime").getAsLong() * 1000))));
        }
        return obj("list", list);
    }

    /** Buys a stamp with diamonds; refused when the balance is short. */
    private Object buyStamp(Call c) {
        JsonObject goods = c.server.store.find("stamp_goods", "goods_id", c.require("goods_id"));
        if (goods == null) {
            throw new StubServer.ApiError(404, "邮票不存在");
        }
        int price = (int) Double.parseDouble(goods.get("price").getAsString());
        int balance = diamonds(c);
        if (balance < price) {
            throw new StubServer.ApiError(422, "钻石不足");
        }
        c.server.store.object("diamonds").addProperty(String.valueOf(c.userId()), balance - price);
        c.server.store.list("diamond_records", c.userId()).add(obj("num", -price,
                "ctime", System.currentTimeMillis() / 1000, "desc", "购买邮票" + goods.get("name").getAsString()));
        JsonArray stamps = c.server.store.list("stamps", c.userId());
        for (JsonElement stamp : stamps) {
            JsonObject own = stamp.getAsJsonObject();
            if (own.get("goods_id").getAsString().equals(goods.get("goods_id").getAsString())) {
                own.addProperty("remaining", own.get("remaining").getAsInt() + 1);
                return null;
            }
        }
        JsonObject stamp = goods.deepCopy();
        stamp.addProperty("stamp_id", String.valueOf(c.server.store.nextId("stamp")));
        stamp.addProperty("remaining", 1);
        stamps.add(stamp);
        return null;
    }

    /** Writes a letter to a star with one of the user's stamps; it shows in the letter list, waiting. */
    private Object writeLetter(Call c) {
        String starId = c.require("user_star_autokid");
        JsonObject star = null;
        for (JsonElement item : c.server.store.list("letter_stars", c.userId())) {
            if (item.getAsJsonObject().get("user_star_autokid").getAsString().equals(starId)) {
                star = item.getAsJsonObject();
            }
        }
        if (star == null) {
            throw new StubServer.ApiError(404, "收信人不存在");
        }
        JsonObject stamp = null;
        for (JsonElement item : c.server.store.list("stamps", c.userId())) {
            if (item.getAsJsonObject().get("stamp_id").getAsString().equals(c.require("stamp_id"))) {
                stamp = item.getAsJsonObject();
            }
        }
        if (stamp == null || stamp.get("remaining").getAsInt() <= 0) {
            throw new StubServer.ApiError(422, "邮票不足");
        }
        stamp.addProperty("remaining", stamp.get("remaining").getAsInt() - 1);
        c.server.store.list("letters", c.userId()).add(obj("letter_id", String.valueOf(c.server.store.nextId("letter")),
                "title", "给" + star.get("star_name").getAsString() + "的信", "status", 1, "user_star_autokid", starId,
                "accept_type", stamp.get("accept_type"), "ctime", System.currentTimeMillis() / 1000, "over", false,
                "name", c.param("name"), "phone", c.param("phone"), "location", c.param("location"),
                "address", c.param("address")));
        if (c.param("name") != null) {
            c.server.store.object("address").add(String.valueOf(c.userId()), obj("name", c.param("name"),
                    "phone", c.param("phone"), "location", c.param("location"), "address", c.param("address")));
        }
        return null;
    }

    /** The user's earnings, which can pay a charge (per user "profits", in yuan). */
    private static java.math.BigDecimal profit(Call c) {
        JsonElement profit = c.server.store.object("profits").get(String.valueOf(c.userId()));
        return profit == null ? java.math.BigDecimal.ZERO : profit.getAsBigDecimal();
    }

    /** A combo of "dd_combos" paid from the earnings: its coins join the balance; refused (payResult 1) when the earnings are short. */
    private Object profitCharge(Call c) {
        JsonObject combo = c.server.store.find("dd_combos", "confId", c.require("conf_id"));
        if (combo == null) {
            throw new StubServer.ApiError(404, "充值档位不存在");
        }
        java.math.BigDecimal price = combo.get("price").getAsBigDecimal();
        if (profit(c).compareTo(price) < 0) {
            return obj("result", obj("payResult", 1, "reasonMessage", "收益不足"));
        }
        c.server.store.object("profits").addProperty(String.valueOf(c.userId()), profit(c).subtract(price).toPlainString());
        int amount = Integer.parseInt(combo.get("amount").getAsString());
        c.server.store.object("diamonds").addProperty(String.valueOf(c.userId()), diamonds(c) + amount);
        c.server.store.list("diamond_records", c.userId()).add(obj("num", amount, "ctime", System.currentTimeMillis() / 1000,
                "desc", "收益充值" + amount));
        return obj("result", obj("payResult", 0));
    }

    /** The next of the user's future birthdays (seconds, at the day's start), 0 when none is set. */
    private static long nextBirthday(Call c) {
        JsonElement birthday = c.user().get("future_birthday");
        if (birthday == null) {
            return 0;
        }
        java.time.ZoneId zone = java.time.ZoneId.systemDefault();
        java.time.LocalDate day = java.time.Instant.ofEpochSecond(birthday.getAsLong()).atZone(zone).toLocalDate();
        java.time.LocalDate today = java.time.LocalDate.now(zone);
        java.time.LocalDate next = day.withYear(today.getYear()).isBefore(today) ? day.withYear(today.getYear() + 1) : day.withYear(today.getYear());
        return next.atStartOfDay(zone).toEpochSecond();
    }

    /** The user's letter from this future template, or null. */
    private static JsonObject futureLetter(Call c, String templateId) {
        for (JsonElement letter : c.server.store.list("letters", c.userId())) {
            if (templateId.equals(RolePart.field(letter.getAsJsonObject(), "template_id"))) {
                return letter.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject star(Call c, String autokid) {
        for (JsonElement star : c.server.store.list("stars", c.userId())) {
            if (autokid.equals(RolePart.field(star.getAsJsonObject(), "autokid"))) {
                return star.getAsJsonObject();
            }
        }
        throw new StubServer.ApiError(404, "好友不存在");
    }

    /**
     * Receives a future letter from one of the user's characters with one of its stamps: it waits (status 3) until its
     * send time; the answer is the letter list's tab that shows it (全部, 待收取 3, 可收取 1, 已收取 2, 已过期 5: the second).
     */
    private Object chargeFutureLetter(Call c) {
        JsonObject template = c.server.store.find("future_templates", "id", c.require("template_id"));
        if (template == null) {
            throw new StubServer.ApiError(404, "信件不存在");
        }
        JsonObject star = star(c, c.require("user_star_autokid"));
        JsonObject stamp = null;
        for (JsonElement item : c.server.store.list("stamps", c.userId())) {
            stamp = item.getAsJsonObject().get("stamp_id").getAsString().equals(c.require("stamp_id")) ? item.getAsJsonObject() : stamp;
        }
        if (stamp == null || stamp.get("remaining").getAsInt() <= 0) {
            throw new StubServer.ApiError(422, "邮票不足");
        }
        stamp.addProperty("remaining", stamp.get("remaining").getAsInt() - 1);
        long send = "1".equals(RolePart.field(template, "birthday")) ? nextBirthday(c) : 0;
        c.server.store.list("letters", c.userId()).add(obj("letter_id", String.valueOf(c.server.store.nextId("letter")),
                "title", star.get("star_nick").getAsString() + "的" + template.get("title").getAsString(), "status", 3,
                "user_star_autokid", star.get("autokid"), "template_id", template.get("id"), "accept_type", 2,
                "available_time", send, "ctime", System.currentTimeMillis() / 1000, "over", false));
        return obj("tabIndex", 1);
    }

    /** The user's letters with the given status (0: all), newest first, 20 from skip. */
    private Object letters(Call c) {
        int status = Integer.parseInt(c.params.getOrDefault("status", "0"));
        int skip = Integer.parseInt(c.params.getOrDefault("skip", "0"));
        JsonArray all = c.server.store.list("letters", c.userId());
        JsonArray list = new JsonArray();
        JsonObject counts = obj("1", 0, "2", 0, "3", 0, "5", 0, "all", all.size());
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject letter = all.get(i).getAsJsonObject();
            String key = letter.get("status").getAsString();
            if (counts.has(key)) {
                counts.addProperty(key, counts.get(key).getAsInt() + 1);
            }
            if (status == 0 || letter.get("status").getAsInt() == status) {
                list.add(letter);
            }
        }
        JsonArray page = new JsonArray();
        for (int i = skip; i < Math.min(list.size(), skip + 20); i++) {
            page.add(list.get(i));
        }
        return obj("list", page, "over", skip + 20 >= list.size(), "count", list.size(), "counts", counts);
    }

    /** A tip as the user gets it: the stored one, with the user's id. */
    private static JsonObject tip(Call c, JsonObject tip) {
        JsonObject copy = tip.deepCopy();
        copy.addProperty("user_id", c.userId());
        return copy;
    }

    private static JsonObject letter(Call c) {
        String id = c.require("letter_id");
        for (JsonElement letter : c.server.store.list("letters", c.userId())) {
            if (letter.getAsJsonObject().get("letter_id").getAsString().equals(id)) {
                return letter.getAsJsonObject();
            }
        }
        throw new StubServer.ApiError(404, "信件不存在");
    }
}

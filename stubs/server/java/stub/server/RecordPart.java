// Stand-in for the app's backend: the ledger's gifts, red packets, record groups, currency rates and clean marks.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static stub.server.StubServer.obj;

/**
 * Answers from the stored state: per user "gifts" (what the characters gave, with user_gift_id, gift_name,
 * star_name, gift_icon, ctime_str ...), "red_packets" (rid, title, money, summary, opened) and "record_groups" (with the
 * user's "chat_group_open");
 * shared "currency_rates" (key, value, last_update), "games" (the mini games: id, name, icon, content, link; those the
 * user removed or hid are in the user's "hidden_games") and the
 * object "clean_marks" (user id to the clean code the app reads; none stored means nothing to clean).
 */
final class RecordPart implements Part {
    @Override
    public void register(StubServer s) {
        s.get("api/gift/all", c -> gifts(c, null, null));
        s.get("api/gift/single", c -> gifts(c, c.require("key"), c.require("value")));
        s.post("api/gift/delete", c -> {
            JsonArray gifts = c.server.store.list("gifts", c.userId());
            gifts.remove(gift(c, gifts, "id", c.require("id")));
            return "";
        });
        s.post("api/gift/sign", c -> {
            JsonObject gift = gift(c, c.server.store.list("gifts", c.userId()), "user_gift_id", c.require("id"));
            gift.addProperty("is_sign", 1);
            return obj("is_sign", 1, "msg", "收下啦", "updated_at", String.valueOf(System.currentTimeMillis() / 1000));
        });
        s.get("api/redpacket/open", this::openRedPacket);
        s.post("api/user/group/open", this::openGroup);
        s.get("api/currency/rate", c -> c.server.store.list("currency_rates"));
        // the mini games (ChatMiniGameWrapper.list): the record page's game icon asks their home, its game list them all
        s.get("api/star/game/home", RecordPart::games);
        s.get("api/star/game/list", RecordPart::games);
        // a game's session for the user (GameUUid), kept by user and game in "game_uuids"; the game removed by it (star/remove)
        // or its contact tab session hidden by the game's id (session/hide) is in the user's "hidden_games", which its lists skip
        s.get("api/star/game/uuid", c -> {
            String key = c.userId() + " " + game(c, c.require("game_id"));
            JsonObject uuids = c.server.store.object("game_uuids");
            if (!uuids.has(key)) {
                uuids.addProperty(key, c.server.randomToken());
            }
            return obj("uuid", uuids.get(key));
        });
        s.post("api/star/remove", c -> {
            if (!"game".equals(c.require("type"))) {
                throw new StubServer.ApiError(422, "只能删除小游戏");
            }
            for (java.util.Map.Entry<String, JsonElement> uuid : c.server.store.object("game_uuids").entrySet()) {
                if (uuid.getKey().startsWith(c.userId() + " ") && uuid.getValue().getAsString().equals(c.require("id"))) {
                    c.server.store.list("hidden_games", c.userId()).add(uuid.getKey().substring(uuid.getKey().indexOf(' ') + 1));
                    return null;
                }
            }
            throw new StubServer.ApiError(404, "游戏不存在");
        });
        s.post("api/star/session/hide", c -> {
            if (!"game".equals(c.require("type"))) {
                throw new StubServer.ApiError(422, "只能隐藏小游戏");
            }
            c.server.store.list("hidden_games", c.userId()).add(game(c, c.require("id")));
            return null;
        });
        s.get("api/user/clean/mark", c -> {
            JsonElement mark = c.server.store.object("clean_marks").get(String.valueOf(c.userId()));
            return obj("code", mark == null ? 200 : mark.getAsInt());
        });
    }

    /** The mini games, each with its top as the user pinned it (ContactPart). */
    private static Object games(Call c) {
        JsonArray games = new JsonArray();
        for (JsonElement e : c.server.store.list("games")) {
            JsonObject game = e.getAsJsonObject().deepCopy();
            if (c.server.store.list("hidden_games", c.userId()).contains(new com.google.gson.JsonPrimitive(RolePart.field(game, "id")))) {
                continue;
            }
            game.addProperty("top", ContactPart.sessionTop(c, "game", RolePart.field(game, "id")));
            games.add(game);
        }
        return obj("list", games);
    }

    /** The id of the mini game (in "games"), or a 404 refusal. */
    private static String game(Call c, String id) {
        if (c.server.store.find("games", "id", id) == null) {
            throw new StubServer.ApiError(404, "游戏不存在");
        }
        return id;
    }

    /** The user's gifts, or those whose field key holds value, with their count. */
    private static Object gifts(Call c, String key, String value) {
        JsonArray found = new JsonArray();
        for (JsonElement gift : c.server.store.list("gifts", c.userId())) {
            JsonElement field = key == null ? null : gift.getAsJsonObject().get(key);
            if (key == null || field != null && !field.isJsonNull() && field.getAsString().equals(value)) {
                found.add(gift);
            }
        }
        return obj("item", found, "sum", found.size());
    }

    private static JsonObject gift(Call c, JsonArray gifts, String field, String id) {
        for (JsonElement gift : gifts) {
            JsonElement got = gift.getAsJsonObject().get(field);
            if (got != null && !got.isJsonNull() && got.getAsString().equals(id)) {
                return gift.getAsJsonObject();
            }
        }
        throw new StubServer.ApiError(404, "礼物不存在");
    }

    /**
     * A packet opens once, for the chat log that shows it: opening it again there answers what it held (the detail
     * screen reads it so); other opens answer code 501, which the app shows as already received.
     */
    private Object openRedPacket(Call c) {
        String rid = c.require("rid");
        for (JsonElement item : c.server.store.list("red_packets", c.userId())) {
            JsonObject packet = item.getAsJsonObject();
            if (packet.get("rid").getAsString().equals(rid)) {
                if (packet.has("opened") && packet.get("opened").getAsBoolean()
                        && !packet.get("uuid").getAsString().equals(String.valueOf(c.param("uuid")))) {
                    return obj("code", 501, "msg", "红包已经领过啦");
                }
                packet.addProperty("opened", true);
                packet.addProperty("uuid", c.param("uuid"));
                return obj("code", 200, "title", packet.get("title"), "money", packet.get("money"),
                        "money_v21", packet.get("money"), "summary", packet.get("summary"),
                        "summary_v21", packet.get("summary"));
            }
        }
        throw new StubServer.ApiError(404, "红包不存在");
    }

    /**
     * Opens (or with open 0 closes) the user's record group with these characters; the group takes the name the user's
     * info gives it, and the info's chat_group_open tells whether it is open; one opened is pinned (chat_group_top).
     */
    private Object openGroup(Call c) {
        String stars = c.params.getOrDefault("starAutokids", "");
        String groupName = RolePart.groupName(c);
        int open = Integer.parseInt(c.require("open"));
        JsonArray groups = c.server.store.list("record_groups", c.userId());
        groups.add(obj("open", open, "star_autokids", stars, "name", groupName));
        c.user().addProperty("chat_group_open", open == 0 ? 0 : 1);
        if (open != 0) {
            c.user().addProperty("chat_group_top", 1); // a group made is pinned
        }
        return obj("name", groupName, "lists", new JsonArray());
    }
}

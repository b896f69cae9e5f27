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
 * shared "currency_rates" (key, value, last_update), "games" (the mini games: id, name, icon, content, link) and the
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
            game.addProperty("top", ContactPart.sessionTop(c, "game", RolePart.field(game, "id")));
            games.add(game);
        }
        return obj("list", games);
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

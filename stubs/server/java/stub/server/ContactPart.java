// Stand-in for the app's backend: chatting with characters - their trained replies, intimacy, energy and the
// memorised words' plan - and the contact tab's groups, their members and pinned chats.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;

import static stub.server.StubServer.obj;

/**
 * Answers from the stored state: the intimacy of each of the user's "stars" (its field intimacy, 0 when unset),
 * the shared "intimacy_unlocks" (IntimacyConfig: unlock_id, intimacy_value, name, type, uid) and per user
 * "energy" (power_left, 0 until something charges it; is_vip as the user's own flag) and "contact_groups", each
 * group's members in the shared "group_members" (by group_id: id, type); a pinned chat is its star's or theater's
 * is_top (1), one pinned in a group's tab is in the shared "group_tops" (by group_id: id, type), a pinned mini game or
 * post office row in the shared object "session_tops" (by user, type and id); the shared "word_stores"
 * (MemorizeWordThesaurus: store_id, name, total, every_num) and per user "word_plans" (store_id, every_num). A
 * message that asks the character for an answer is answered, when its sync comes in, with the replies the user taught
 * it (TrainPart's "train_guides" that passed review) whose rule words the message holds; reports of those answers go
 * to the shared "content_complaints". Choosing to learn new words on the word tab is answered with the next words of
 * the plan's store (its "words"), the user's count learned kept in "words_learned". Reading a chat marks the star's
 * replies read (read_at); the app's daily reports of a chat are kept in per user "star_actives". A reply carries the
 * lesson it comes from (reply_content_id: the guide's gtpl_id), which a blacklisted reply silences, and is_exclusive
 * when that lesson is the user's exclusive one (is_private); a star's small notes
 * ("star_note" replies) are picked with a point of energy; its good night is its good_night; the beginner's guides the
 * user closed are in per user "beginner_points".
 */
final class ContactPart implements Part {
    /** A mini game's (type game, by its id) or the post office row's (post_office, id "") top: 1 pinned, else 2. */
    static int sessionTop(Call c, String type, String id) {
        JsonElement top = c.server.store.object("session_tops").get(c.userId() + " " + type + " " + id);
        return top == null ? 2 : top.getAsInt();
    }

    @Override
    public void register(StubServer s) {
        s.get("api/dg/intimacy", c -> {
            JsonElement value = star(c, c.require("user_star_autokid")).get("intimacy");
            return obj("intimacy_value", value == null ? 0 : value.getAsInt());
        });
        s.get("api/dg/intimacy/unlock/desc", c -> obj("list", c.server.store.list("intimacy_unlocks")));
        s.get("api/english/get/sorts/list", c -> obj("stores", wordStores(c)));
        // the user's study plan: the word store being learned and how many words a day
        s.post("api/english/update/study/plan", c -> {
            String storeId = c.require("store_id");
            if (c.server.store.find("word_stores", "store_id", storeId) == null) {
                throw new StubServer.ApiError(404, "词库不存在");
            }
            c.server.store.object("word_plans").add(String.valueOf(c.userId()),
                    obj("store_id", Integer.parseInt(storeId), "every_num", Integer.parseInt(c.require("every_num"))));
            return obj("code", 200, "type", "toast", "message", "学习计划已更新", "stores", wordStores(c));
        });
        // a report of a character's reply to the user's message (uuid): kept in the shared "content_complaints"
        s.post("api/content/complaint", c -> {
            String uuid = c.require("uuid");
            boolean sent = false;
            for (JsonElement row : c.server.store.list("sync_rows", c.userId())) {
                sent |= uuid.equals(row.getAsJsonObject().get("cid").getAsString());
            }
            if (!sent) {
                throw new StubServer.ApiError(404, "内容不存在");
            }
            c.server.store.list("content_complaints").add(obj("user_id", c.userId(), "uuid", uuid,
                    "star_id", c.param("star_id"), "text", c.param("text"), "qq", c.param("qq")));
            return null;
        });
        // the word tab: a user with a study plan learns words with the star, choosing to learn the plan's next words
        s.get("api/english/get/userstar/status", c -> {
            star(c, c.require("user_star_autokid"));
            return obj("status", plan(c) == null ? 0 : 1);
        });
        s.get("api/english/get/buttons/list", c -> {
            star(c, c.require("user_star_autokid"));
            if (plan(c) == null) {
                throw new StubServer.ApiError(404, "还没有学习计划");
            }
            JsonArray buttons = new JsonArray();
            buttons.add(obj("text", "学新词", "type", "studyNew"));
            return obj("store_id", plan(c).get("store_id"), "buttons", buttons);
        });
        // a vote (like) or its withdrawal (cancelLike) on the answers to a message: the user's next pull brings them changed
        s.post("api/mark/like/v2", c -> {
            String uuid = c.require("uuid");
            JsonArray rows = c.server.store.list("sync_rows", c.userId());
            JsonArray voted = new JsonArray();
            for (int i = rows.size() - 1; i >= 0; i--) {
                JsonObject row = rows.get(i).getAsJsonObject();
                if (row.get("table").getAsString().equals("reply_record") && uuid.equals(row.getAsJsonObject("data").get("uuid").getAsString())) {
                    row.getAsJsonObject("data").addProperty("like", "like".equals(c.require("action")) ? 1 : 0);
                    row.addProperty("seq", c.server.store.nextId("sync"));
                    voted.add(rows.remove(i));
                }
            }
            if (voted.size() == 0) {
                throw new StubServer.ApiError(404, "内容不存在");
            }
            rows.addAll(voted);
            return null;
        });
        // a reply blacklisted (its batch_id and uuid): its rows are marked so for the user's next pull, and the lesson behind
        // them (reply_content_id) answers no more
        s.post("api/mark/hate/v2", c -> {
            String uuid = c.require("uuid");
            JsonArray marked = new JsonArray();
            String batch = c.param("batch_id");
            for (JsonObject log : replyLogs(c, uuid)) {
                if (batch == null || batch.isEmpty() || batch.equals(RolePart.field(log, "batch_id"))) {
                    log.addProperty("blacklist", 1);
                    marked.add(resend(c, log));
                    for (JsonElement guide : c.server.store.list("train_guides", c.userId())) {
                        if (RolePart.field(log, "reply_content_id").equals(RolePart.field(guide.getAsJsonObject(), "gtpl_id"))) {
                            guide.getAsJsonObject().addProperty("blacklist", 1);
                        }
                    }
                }
            }
            if (marked.size() == 0) {
                throw new StubServer.ApiError(404, "内容不存在");
            }
            return obj("code", 200);
        });
        // who taught the reply to the user's message (uuid): the owner of the lesson behind it (reply_content_id)
        s.get("api/guide/creator/info", c -> {
            for (JsonObject log : replyLogs(c, c.require("uuid"))) {
                for (java.util.Map.Entry<String, JsonElement> owner : c.server.store.object("train_guides").entrySet()) {
                    for (JsonElement guide : owner.getValue().getAsJsonArray()) {
                        if (RolePart.field(log, "reply_content_id").equals(RolePart.field(guide.getAsJsonObject(), "gtpl_id"))) {
                            JsonObject user = c.server.store.find("users", "user_id", owner.getKey());
                            if (user == null) {
                                continue;
                            }
                            return obj("user_id", user.get("user_id"), "nick", RolePart.field(user, "nick"), "headimage", RolePart.field(user, "head_img"));
                        }
                    }
                }
            }
            throw new StubServer.ApiError(404, "语料不存在");
        });
        // a small note of the star (a "star_note" reply, chat_uuid) picked with a point of the user's energy: it stays picked
        // (is_picked 1), and is answered so for the chat to show
        s.post("api/dg/note/pick", c -> {
            String autokid = c.require("star_autokid");
            star(c, autokid);
            for (JsonElement e : c.server.store.list("sync_rows", c.userId())) {
                JsonObject log = e.getAsJsonObject().get("data").isJsonObject() ? e.getAsJsonObject().getAsJsonObject("data") : new JsonObject();
                if ("star_note".equals(RolePart.field(log, "type")) && autokid.equals(RolePart.field(log, "user_star_autokid"))
                        && c.require("chat_uuid").equals(RolePart.field(log, "chat_uuid"))) {
                    if ("1".equals(RolePart.field(log, "is_picked"))) {
                        throw new StubServer.ApiError(422, "小纸条已经收取过了");
                    }
                    JsonElement left = c.server.store.object("energy").get(String.valueOf(c.userId()));
                    if (left == null || left.getAsInt() <= 0) {
                        throw new StubServer.ApiError(403, "体力不足");
                    }
                    c.server.store.object("energy").addProperty(String.valueOf(c.userId()), left.getAsInt() - 1);
                    log.addProperty("is_picked", 1);
                    JsonArray lists = new JsonArray();
                    lists.add(resend(c, log));
                    return obj("lists", lists, "aside", new JsonArray());
                }
            }
            throw new StubServer.ApiError(404, "小纸条不存在");
        });
        // a beginner's guide the user closed (point: guidance_reply, guidance_word, ...), kept in the user's "beginner_points"
        s.post("api/dg/beginnerpoint", c -> {
            JsonPrimitive point = new JsonPrimitive(c.require("point"));
            JsonArray points = c.server.store.list("beginner_points", c.userId());
            if (!points.contains(point)) {
                points.add(point);
            }
            return null;
        });
        // the user's guides (Guidance): 1 for each point the user closed, 0 for the others
        s.get("api/dg/beginnerpoint", c -> {
            JsonArray points = c.server.store.list("beginner_points", c.userId());
            JsonObject item = new JsonObject();
            for (String point : new String[]{"guidance_theater", "guidance_record", "guidance_re_add", "guidance_word", "guidance_add", "guidance_reply"}) {
                item.addProperty(point, points.contains(new JsonPrimitive(point)) ? 1 : 0);
            }
            return obj("item", item);
        });
        // the star's good night (Notice: is_close 1 off, notice_time "HH:mm", repeat_dayofweek "[1,2]"), kept as its good_night;
        // off at 21:00 (the app offers 20 to 22 h), not repeated, until the user sets it
        s.get("api/dg/dailynight", c -> {
            JsonObject star = star(c, c.require("user_star_autokid"));
            return obj("notice", star.has("good_night") ? star.get("good_night")
                    : obj("is_close", 1, "notice_time", "21:00", "repeat_dayofweek", "[]"));
        });
        s.post("api/dg/dailynight", c -> {
            star(c, c.require("user_star_autokid")).add("good_night", obj("is_close", Integer.parseInt(c.require("is_close")),
                    "notice_time", c.param("notice_time") == null ? "" : c.param("notice_time"),
                    "repeat_dayofweek", c.param("repeat_dayofweek") == null ? "[]" : c.param("repeat_dayofweek")));
            return null;
        });
        // the contact tab's groups the user made (ContactGroup: group_id, group_name, title, type)
        s.get("api/contact/group/list", c -> obj("list", c.server.store.list("contact_groups", c.userId())));
        s.post("api/contact/group/add", c -> {
            JsonObject group = obj("group_id", String.valueOf(c.server.store.nextId("contact_groups")), "group_name", c.require("group_name"), "type", 0);
            c.server.store.list("contact_groups", c.userId()).add(group);
            return group;
        });
        // renamed (action_type 0) or deleted (3)
        s.post("api/contact/group/modify", c -> {
            JsonArray groups = c.server.store.list("contact_groups", c.userId());
            for (JsonElement e : groups) {
                if (e.getAsJsonObject().get("group_id").getAsString().equals(c.require("group_id"))) {
                    if (c.require("action_type").equals("3")) {
                        groups.remove(e);
                    } else {
                        e.getAsJsonObject().addProperty("group_name", c.require("group_name"));
                    }
                    return null;
                }
            }
            throw new StubServer.ApiError(404, "分组不存在");
        });
        // a group's members (GroupSubIn: id, type), kept per group in "group_members": the friend stars (user_star, by
        // autokid) and theaters (user_group, by theater id) the user can put in, those in it is_exist (GroupSub)
        s.get("api/group/sub/list", c -> {
            JsonArray members = members(c, c.require("group_id"));
            JsonArray list = new JsonArray();
            for (JsonElement e : c.server.store.list("stars", c.userId())) {
                JsonObject star = e.getAsJsonObject();
                if ("1".equals(RolePart.field(star, "is_friend")) && "const::friend".equals(RolePart.field(star, "group_chat_key"))) {
                    list.add(sub(members, star.get("autokid").getAsInt(), "user_star", RolePart.field(star, "star_nick"), RolePart.field(star, "headimg")));
                }
            }
            for (JsonElement e : c.server.store.list("theaters", c.userId())) {
                JsonObject theater = e.getAsJsonObject();
                list.add(sub(members, theater.get("theater_id").getAsInt(), "user_group", RolePart.field(theater, "theater_name"), RolePart.field(theater, "cover_img")));
            }
            return obj("list", list);
        });
        // the members chosen in the group's dialog (person_json) are its members from now on
        s.post("api/take/in/group", c -> {
            String groupId = c.require("group_id");
            members(c, groupId);
            JsonArray members = new JsonArray();
            for (JsonElement e : JsonParser.parseString(c.require("person_json")).getAsJsonArray()) {
                members.add(obj("id", e.getAsJsonObject().get("id").getAsInt(), "type", e.getAsJsonObject().get("type").getAsString()));
            }
            c.server.store.object("group_members").add(groupId, members);
            return null;
        });
        // the group's tab: its members (ContactSub), a star by its autokid, a theater by its id
        s.get("api/contact/sub/list", c -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : members(c, c.require("group_id"))) {
                JsonObject member = e.getAsJsonObject();
                boolean star = "user_star".equals(RolePart.field(member, "type"));
                list.add(obj("id", member.get("id"), "type", member.get("type"), "is_star", star,
                        "star_autokid", star ? RolePart.field(member, "id") : "", "is_theater", !star,
                        "is_top", tops(c, c.require("group_id")).contains(obj("id", member.get("id"), "type", member.get("type")))));
            }
            return obj("list", list);
        });
        // a chat pinned (is_top 1) or unpinned (0) in the group's tab: its member (person_id, person_type) kept in the
        // group's "group_tops"
        s.post("api/star/or/theater/top/set", c -> {
            JsonArray tops = tops(c, c.require("group_id"));
            for (JsonElement e : members(c, c.require("group_id"))) {
                JsonObject member = e.getAsJsonObject();
                if (c.require("person_id").equals(RolePart.field(member, "id")) && c.require("person_type").equals(RolePart.field(member, "type"))) {
                    tops.remove(member);
                    if ("1".equals(c.require("is_top"))) {
                        tops.add(member.deepCopy());
                    }
                    return null;
                }
            }
            throw new StubServer.ApiError(404, "会话不存在");
        });
        // a chat pinned (is_top 1) or unpinned (2): the star (type user_star) or theater (user_group) of that autokid, the
        // record group (record: the user's chat_group_top), a mini game (game: by its id) or the post office's row
        s.post("api/star/set/top", c -> {
            String type = c.require("type");
            int top = Integer.parseInt(c.require("is_top"));
            if ("record".equals(type)) {
                c.user().addProperty("chat_group_top", top);
                return null;
            }
            if ("game".equals(type) || "post_office".equals(type)) {
                String id = "game".equals(type) ? c.require("id") : "";
                c.server.store.object("session_tops").addProperty(c.userId() + " " + type + " " + id, top);
                return null;
            }
            String list = "user_star".equals(type) ? "stars" : "theaters";
            for (JsonElement e : c.server.store.list(list, c.userId())) {
                if (c.require("id").equals(RolePart.field(e.getAsJsonObject(), "autokid"))) {
                    e.getAsJsonObject().addProperty("is_top", top);
                    return null;
                }
            }
            throw new StubServer.ApiError(404, "会话不存在");
        });
        // the theaters whose live room is open: the user's that hold a live_id (LivingTheaterWrapper)
        s.get("api/living/theater/list", c -> {
            JsonArray living = new JsonArray();
            for (JsonElement e : c.server.store.list("theaters", c.userId())) {
                JsonObject theater = e.getAsJsonObject();
                if (!RolePart.field(theater, "live_id").isEmpty()) {
                    living.add(obj("live_id", theater.get("live_id"), "theater_id", theater.get("theater_id")));
                }
            }
            return obj("theater_list", living);
        });
        // the charge screens' texts of the asked types (content_type: "2,1,3"), from the shared "power_copywriting" (type, content)
        s.get("api/daodao/energy/getAlertCopywriting", c -> {
            java.util.List<String> types = java.util.Arrays.asList(c.require("content_type").split(","));
            JsonArray list = new JsonArray();
            for (JsonElement e : c.server.store.list("power_copywriting")) {
                if (types.contains(e.getAsJsonObject().get("type").getAsString())) {
                    list.add(e);
                }
            }
            return list;
        });
        // the user read the chat: the star's replies not read yet are marked read (as a later pull of them shows)
        s.post("api/dg/chat/history/read", c -> {
            String autokid = c.require("user_star_autokid");
            star(c, autokid);
            for (JsonElement e : c.server.store.list("sync_rows", c.userId())) {
                JsonObject row = e.getAsJsonObject();
                JsonObject log = row.get("data").isJsonObject() ? row.getAsJsonObject("data") : new JsonObject();
                JsonElement at = log.get("read_at");
                if (row.get("table").getAsString().equals("reply_record") && log.has("user_star_autokid")
                        && autokid.equals(log.get("user_star_autokid").getAsString()) && (at == null || at.isJsonNull() || at.getAsLong() == 0)) {
                    log.addProperty("read_at", System.currentTimeMillis() / 1000);
                }
            }
            return null;
        });
        // the app reports a chat with the star once a day: kept in the user's "star_actives" (autokid, day)
        s.post("api/star/collect/star/active", c -> {
            String autokid = c.require("autokid");
            star(c, autokid);
            JsonObject active = obj("autokid", autokid, "day", LocalDate.now().toString());
            JsonArray actives = c.server.store.list("star_actives", c.userId());
            if (!actives.contains(active)) {
                actives.add(active);
            }
            return null;
        });
        // the star's aside note: its latest small note not picked yet (a "star_note" the user's pulls hold); its story book's
        // gate is closed, none being kept here
        s.get("api/dg/note/get", c -> {
            String autokid = c.require("star_autokid");
            star(c, autokid);
            JsonArray aside = new JsonArray();
            for (JsonElement e : c.server.store.list("sync_rows", c.userId())) {
                JsonObject log = e.getAsJsonObject().get("data").isJsonObject() ? e.getAsJsonObject().getAsJsonObject("data") : new JsonObject();
                if ("star_note".equals(RolePart.field(log, "type")) && autokid.equals(RolePart.field(log, "user_star_autokid"))
                        && !"1".equals(RolePart.field(log, "is_picked"))) {
                    aside = new JsonArray();
                    aside.add(log);
                }
            }
            return obj("lists", new JsonArray(), "aside", aside);
        });
        s.get("api/dg/user/star/shiqi/book", c -> {
            star(c, c.require("user_star_autokid"));
            return obj("activation", false, "book_src", "", "tips", false);
        });
        s.get("api/interaction/get/powerleft/v2", c -> {
            String autokid = c.require("star_autokid");
            star(c, autokid);
            JsonObject energy = c.server.store.object("energy");
            JsonElement left = energy.get(String.valueOf(c.userId()));
            JsonElement vip = c.user().get("is_vip");
            return obj("star_autokid", autokid, "user_id", c.userId(), "power_left", left == null ? 0 : left.getAsInt(),
                    "is_vip", vip != null && vip.getAsInt() == 1, // a family's member is offered its family (FamilyPart)
                    "family_power", FamilyPart.familyOf(c, c.userId()) == null ? null : obj("show", true, "title", "去梦女群", "subTitle", ""));
        });
    }

    /**
     * The character's answers (ChatLog rows) to a synced row: for an interaction of type 1 (TYPE_INTERACT) the text
     * of each chat of every passed guide for its star whose rule words (or no words) the message's text holds.
     */
    static JsonArray replies(Call c, String table, JsonObject row) {
        JsonArray logs = new JsonArray();
        if (!"interaction_reply_record".equals(table) || !row.has("type")) {
            return logs;
        }
        if (row.get("type").getAsInt() == 5 && "studyNew".equals(row.has("button_type") ? row.get("button_type").getAsString() : "")) {
            return words(c, row);
        }
        if (row.get("type").getAsInt() != 1) {
            return logs;
        }
        String autokid = row.get("user_star_autokid").getAsString();
        String text = JsonParser.parseString(row.get("content").getAsString()).getAsJsonObject().get("text").getAsString();
        for (JsonElement item : c.server.store.list("train_guides", c.userId())) {
            JsonObject guide = item.getAsJsonObject();
            if (!autokid.equals(guide.get("star_autokid").getAsString()) || guide.get("status").getAsInt() != 2
                    || guide.has("blacklist") || !matches(guide.getAsJsonObject("rule"), text)) {
                continue;
            }
            for (JsonElement chat : guide.getAsJsonArray("chats")) {
                JsonObject reply = log(c, row, "text", obj("text", TrainPart.text(chat.getAsJsonObject())));
                reply.addProperty("reply_content_id", Long.parseLong(guide.get("gtpl_id").getAsString()));
                reply.addProperty("is_exclusive", "true".equals(RolePart.field(guide, "is_private")));
                logs.add(reply);
            }
        }
        return logs;
    }

    /** The plan's next words (its store's "words": word, sound_mark, paraphrases), every_num of them, as word cards. */
    private static JsonArray words(Call c, JsonObject row) {
        JsonArray logs = new JsonArray();
        JsonObject plan = plan(c);
        JsonObject store = plan == null ? null : c.server.store.find("word_stores", "store_id", plan.get("store_id").getAsString());
        if (store == null || !store.has("words")) {
            return logs;
        }
        JsonObject learned = c.server.store.object("words_learned");
        String key = String.valueOf(c.userId());
        int from = learned.has(key) ? learned.get(key).getAsInt() : 0;
        JsonArray words = store.getAsJsonArray("words");
        int to = Math.min(words.size(), from + plan.get("every_num").getAsInt());
        for (int i = from; i < to; i++) {
            logs.add(log(c, row, "english_word_info", words.get(i).getAsJsonObject()));
        }
        learned.addProperty(key, to);
        return logs;
    }

    /** A ChatLog row answering the synced row (a batch per message), kept for the user's pulls as a "reply_record". */
    private static JsonObject log(Call c, JsonObject row, String type, JsonObject value) {
        long now = System.currentTimeMillis();
        int id = c.server.store.nextId("chat_logs");
        JsonObject log = obj("chat_uuid", id, "u", c.userId(), "user_star_autokid", row.get("user_star_autokid"),
                "uuid", row.get("uuid"), "batch_id", row.get("uuid"), "show_page", 2, "type", type, "value", value.toString(),
                "like", 0, "dtime", 0, "ctime", now / 1000, "mtime", now / 1000, "create_time", now);
        c.server.store.list("sync_rows", c.userId()).add(obj("table", "reply_record", "cid", String.valueOf(id),
                "seq", c.server.store.nextId("sync"), "data", log));
        return log;
    }

    /** The user's reply_record rows (their ChatLogs) answering the message with this uuid. */
    static java.util.List<JsonObject> replyLogs(Call c, String uuid) {
        java.util.List<JsonObject> logs = new java.util.ArrayList<>();
        for (JsonElement e : c.server.store.list("sync_rows", c.userId())) {
            JsonObject row = e.getAsJsonObject();
            if ("reply_record".equals(row.get("table").getAsString()) && row.get("data").isJsonObject()
                    && uuid.equals(RolePart.field(row.getAsJsonObject("data"), "uuid"))) {
                logs.add(row.getAsJsonObject("data"));
            }
        }
        return logs;
    }

    /** The changed ChatLog's row moved to the end under the next sequence number, so the user's next pull brings it. */
    private static JsonObject resend(Call c, JsonObject log) {
        JsonArray rows = c.server.store.list("sync_rows", c.userId());
        for (int i = rows.size() - 1; i >= 0; i--) {
            if (rows.get(i).getAsJsonObject().get("data") == log) {
                JsonObject row = rows.remove(i).getAsJsonObject();
                row.addProperty("seq", c.server.store.nextId("sync"));
                rows.add(row);
            }
        }
        return log;
    }

    private static JsonObject plan(Call c) {
        JsonElement plan = c.server.store.object("word_plans").get(String.valueOf(c.userId()));
        return plan == null ? null : plan.getAsJsonObject();
    }

    private static boolean matches(JsonObject rule, String text) {
        JsonArray words = rule != null && rule.has("words") && rule.get("words").isJsonArray() ? rule.getAsJsonArray("words") : new JsonArray();
        for (JsonElement word : words) {
            if (text.contains(word.getAsString())) {
                return true;
            }
        }
        return words.size() == 0;
    }

    /** The shared word stores, the one the user's plan learns marked status 1 with the plan's words a day. */
    private static JsonArray wordStores(Call c) {
        JsonElement plan = c.server.store.object("word_plans").get(String.valueOf(c.userId()));
        JsonArray stores = new JsonArray();
        for (JsonElement item : c.server.store.list("word_stores")) {
            JsonObject store = item.getAsJsonObject().deepCopy();
            boolean learning = plan != null && plan.getAsJsonObject().get("store_id").getAsInt() == store.get("store_id").getAsInt();
            store.addProperty("status", learning ? 1 : 0);
            if (learning) {
                store.add("every_num", plan.getAsJsonObject().get("every_num"));
            }
            stores.add(store);
        }
        return stores;
    }

    /** The members of the user's group (GroupSubIn: id, type), or a 404 refusal. */
    private static JsonArray members(Call c, String groupId) {
        for (JsonElement group : c.server.store.list("contact_groups", c.userId())) {
            if (groupId.equals(RolePart.field(group.getAsJsonObject(), "group_id"))) {
                JsonObject all = c.server.store.object("group_members");
                if (!all.has(groupId)) {
                    all.add(groupId, new JsonArray());
                }
                return all.getAsJsonArray(groupId);
            }
        }
        throw new StubServer.ApiError(404, "分组不存在");
    }

    /** The members pinned in the user's group (id, type), kept per group in "group_tops". */
    private static JsonArray tops(Call c, String groupId) {
        members(c, groupId);
        JsonObject all = c.server.store.object("group_tops");
        if (!all.has(groupId)) {
            all.add(groupId, new JsonArray());
        }
        return all.getAsJsonArray(groupId);
    }

    /** One of the user's chats as the group's dialog lists it (GroupSub). */
    private static JsonObject sub(JsonArray members, int id, String type, String nick, String headImg) {
        return obj("id", id, "type", type, "nick", nick, "head_img", headImg, "is_theater", "user_group".equals(type),
                "is_exist", members.contains(obj("id", id, "type", type)));
    }

    /** The user's star of this autokid, or a 404 refusal. */
    static JsonObject star(Call c, String autokid) {
        for (JsonElement star : c.server.store.list("stars", c.userId())) {
            if (autokid.equals(star.getAsJsonObject().get("autokid").getAsString())) {
                return star.getAsJsonObject();
            }
        }
        throw new StubServer.ApiError(404, "角色不存在");
    }
}

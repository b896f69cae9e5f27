// Stand-in for the app's backend: trained replies (guides), their review queue and the reviewed contents.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import static stub.server.StubServer.obj;

/**
 * Answers from the stored state: per user "train_guides" (what the user taught a character: gtpl_id, chats,
 * rule, is_private, star_autokid, status 0 waiting / 2 passed / 3 refused as the app reads it, and the reason id
 * of a refusal), the shared "audit_missions" (one
 * per submitted guide, with its rule type and category, reviewed by other users) and per user "audit_done" (the
 * reviewer's decisions); the object "train_guide_info" holds the guide page's rule and statement links (answered with
 * the shared "categories" as cate1_all), the shared
 * "train_defaults" the words a new rule starts from (keywords, target_type 1 category / 2 emoji, with its cate_* or emoji_*)
 * and the object "reject_reasons" the refusal reasons (the id a reviewer refuses by to its text). The keywords to teach
 * under are those of "train_defaults" and the words of the user's passed lessons.
 */
final class TrainPart implements Part {
    /** audit_choose 2 and 3 refuse a mission by one of the two reasons; 1, 4 and 5 pass it. */
    private static boolean refuses(int auditChoose) {
        return auditChoose == 2 || auditChoose == 3;
    }

    @Override
    public void register(StubServer s) {
        // the guide page's links with the ledger's categories (cate1_all) as api/sync/v2's category tag serves them
        s.get("api/star/robot/guide/getinfo", c -> {
            JsonObject info = c.server.store.object("train_guide_info").deepCopy();
            JsonArray cates = new JsonArray();
            for (JsonElement item : c.server.store.list("categories")) {
                JsonObject cate = item.getAsJsonObject();
                cates.add(obj("cate_id", cate.get("cate_id"), "cate_name", cate.get("cate_name"),
                        "intro", cate.get("content"), "income", cate.get("income")));
            }
            info.add("cate1_all", cates);
            return info;
        });
        s.get("api/dg/guide/default", c -> obj("list", c.server.store.list("train_defaults")));
        s.get("api/guide/rule/alltype/getnum", c -> {
            JsonArray guides = c.server.store.list("train_guides", c.userId());
            int checked = 0;
            for (JsonElement guide : guides) {
                checked += guide.getAsJsonObject().get("status").getAsInt() == 0 ? 0 : 1;
            }
            return obj("user_id", c.userId(), "all", guides.size(), "checked", checked, "allow_guide", 1,
                    "notice_msg", "", "like_all_count", 0);
        });
        // the rule of the user's lesson behind the reply to the message (uuid), as the exclusive reply's editor fills it; an
        // empty gtpl_id when that lesson is gone
        s.get("api/guide/rule/alltype/getchatinfo", c -> {
            java.util.List<JsonObject> logs = ContactPart.replyLogs(c, c.require("uuid"));
            for (JsonObject log : logs) {
                JsonObject guide = findGuide(c, RolePart.field(log, "reply_content_id"));
                if (guide != null) {
                    JsonObject rule = guide.getAsJsonObject("rule");
                    return obj("chat_info", obj("gtpl_id", guide.get("gtpl_id"), "match_keywords", words(guide),
                            "cate1_id", rule.get("cate"), "income", rule.get("income"), "emoji_id", rule.get("emoji_id")));
                }
            }
            return obj("chat_info", logs.isEmpty() ? null : obj("gtpl_id", ""));
        });
        s.get("api/dg/emoticons/guide/office", c -> obj("is_office", false, "have_push", false, "text", ""));
        s.post("api/dg/guide/create", this::createGuide);
        s.post("api/dg/guide/append", this::createGuide);
        s.post("api/dg/guide/edit", c -> {
            JsonObject body = JsonParser.parseString(c.require("body")).getAsJsonObject();
            JsonObject guide = guide(c, body.get("gtpl_id").getAsString());
            guide.add("chats", body.get("chats"));
            guide.add("rule", body.get("rule"));
            guide.addProperty("status", 0);
            return listWrapper(guide);
        });
        s.get("api/dg/guide/detail", c -> listWrapper(guide(c, c.require("gtpl_id"))));
        s.post("api/dg/guide/image", c -> listWrapper(guide(c, c.require("path")))); // an exclusive reply's editor: path is its gtpl_id
        s.get("api/dg/guide/list", this::guideList);
        s.post("api/dg/guide/remove", c -> {
            c.server.store.list("train_guides", c.userId()).remove(guide(c, c.require("id")));
            return null;
        });
        // a reply deleted on its detail page, or an exclusive one in its editor (text: its gtpl_id)
        s.post("api/guide/content/alltype/delete", c -> deleteGuide(c, c.require("gtpl_id")));
        s.post("api/dg/guide/text", c -> deleteGuide(c, c.require("text")));
        // the keywords to teach under: those of a category (cid) for its hot list, or those holding the text typed (KeywordWrapper)
        s.get("api/star/robot/guide/hotkeyword", c -> obj("list", keywords(c, c.require("cid"), "")));
        s.get("api/star/robot/guide/searchkeywords", c -> obj("list", keywords(c, null, c.require("keywords"))));
        s.get("api/user/audit/mission/get", this::missions);
        // the review page's head: the reviewer's counts; the user's stars (by star id) are the ones it reviews for
        s.get("api/user/audit/detail/get", c -> {
            int reviewed = c.server.store.list("audit_done", c.userId()).size();
            return obj("pass_mission", reviewed, "total_mission", reviewed + pending(c).size(),
                    "star", obj("online_friend", new JsonArray(), "guard", new JsonArray(), "pending", new JsonArray()));
        });
        s.get("api/user/audit/mission/simple", c -> mission(c, c.require("mission_id")));
        s.post("api/user/audit/mission/submit", this::submitMission);
        s.get("api/user/audit/checkdiffrecord/list/v2", c -> {
            JsonArray reviewed = new JsonArray();
            for (JsonElement done : c.server.store.list("audit_done", c.userId())) {
                JsonObject mission = mission(c, done.getAsJsonObject().get("mission_id").getAsString());
                JsonObject content = mission.getAsJsonObject("content");
                JsonObject template = JsonParser.parseString(content.get("content").getAsString()).getAsJsonObject();
                reviewed.add(obj("content_id", content.get("content_id"), "content", template.has("text") ? template.get("text") : content.get("type"),
                        "type", content.get("type"), "check_time", done.getAsJsonObject().get("ctime"),
                        "mission_type", String.valueOf(mission.get("mission_type").getAsInt())));
            }
            return page(reviewed, c);
        });
        s.get("api/user/audit/checkdiffrecord/detail", c -> {
            String contentId = c.require("content_id");
            for (JsonElement item : c.server.store.list("audit_done", c.userId())) {
                JsonObject done = item.getAsJsonObject();
                JsonObject mission = mission(c, done.get("mission_id").getAsString());
                if (mission.getAsJsonObject("content").get("content_id").getAsString().equals(contentId)) {
                    JsonObject check = obj("id", done.get("mission_id"), "choose", done.get("audit_choose"),
                            "reason", done.get("reason"), "ctime", done.get("ctime"), "content_id",
                            mission.getAsJsonObject("content").get("content_id"), "mission_type", mission.get("mission_type"),
                            "content_after_check", obj("content", mission.get("content"), "keywords", mission.get("keywords"),
                                    "choose", done.get("audit_choose"), "star", mission.get("star"), "role", mission.get("role"),
                                    "cate", mission.get("cate"), "rule", mission.get("rule")));
                    return obj("check", check, "one_check", check);
                }
            }
            throw new StubServer.ApiError(404, "审核记录不存在");
        });
        // the final review's message on a reviewed content (content_id) or on one of the user's replies (gtpl_id): the
        // reviewer's decision is the final one here, so the text of its reason
        s.get("api/guide/reduce/reason", c -> {
            if (c.param("gtpl_id") != null) {
                JsonElement text = c.server.store.object("reject_reasons").get(RolePart.field(guide(c, c.param("gtpl_id")), "reason"));
                return obj("reason", text == null ? "" : text.getAsString());
            }
            for (JsonElement item : c.server.store.list("audit_done", c.userId())) {
                JsonObject mission = mission(c, item.getAsJsonObject().get("mission_id").getAsString());
                if (mission.getAsJsonObject("content").get("content_id").getAsString().equals(c.require("content_id"))) {
                    JsonElement text = c.server.store.object("reject_reasons").get(item.getAsJsonObject().get("reason").getAsString());
                    return obj("reason", text == null ? "" : text.getAsString());
                }
            }
            return obj();
        });
    }

    /** The guide goes, with its mission when still waiting for review. */
    private static Object deleteGuide(Call c, String gtplId) {
        JsonObject guide = guide(c, gtplId);
        c.server.store.list("train_guides", c.userId()).remove(guide);
        JsonArray missions = c.server.store.list("audit_missions");
        for (int i = missions.size() - 1; i >= 0; i--) {
            JsonObject mission = missions.get(i).getAsJsonObject();
            if (mission.get("user_id").getAsInt() == c.userId() && mission.get("gtpl_id").equals(guide.get("gtpl_id"))
                    && guide.get("status").getAsInt() == 0) {
                missions.remove(i);
            }
        }
        return obj("code", 200);
    }

    /**
     * Stores the guide (a TrainContentWrapper: chats, rule, star_autokid, is_private, and the root of the rule it
     * adds to, if any, whose character it answers as when it names none) and queues each chat for review by the other
     * users: the first chat's template (JSON, as the review rows read it) under the words of the root's rule. A guide
     * without chats is refused as the editor does.
     */
    private Object createGuide(Call c) {
        JsonObject body = JsonParser.parseString(c.require("body")).getAsJsonObject();
        JsonArray chats = body.has("chats") && body.get("chats").isJsonArray() ? body.getAsJsonArray("chats") : new JsonArray();
        if (chats.size() == 0) {
            throw new StubServer.ApiError(422, "请添加回复内容");
        }
        Store store = c.server.store;
        String gtplId = String.valueOf(store.nextId("train_guides"));
        JsonObject rule = body.has("rule") && body.get("rule").isJsonObject() ? body.getAsJsonObject("rule") : new JsonObject();
        String root = body.has("root") && body.get("root").isJsonPrimitive() && !body.get("root").getAsString().isEmpty() ? body.get("root").getAsString() : gtplId;
        JsonElement star = body.get("star_autokid");
        for (JsonElement g : store.list("train_guides", c.userId())) { // the rule's character, from any guide it still holds
            if ((star == null || star.isJsonNull()) && root.equals(RolePart.field(g.getAsJsonObject(), "root_id"))) {
                star = g.getAsJsonObject().get("star_autokid");
            }
        }
        store.list("train_guides", c.userId()).add(obj("gtpl_id", gtplId, "root_id", root, "chats", chats,
                "rule", rule, "is_private", body.has("is_private") && body.get("is_private").getAsBoolean(),
                "star_autokid", star, "status", 0, "ctime", System.currentTimeMillis() / 1000));
        JsonObject first = chats.get(0).getAsJsonObject();
        JsonObject template = first.has("template") ? first.getAsJsonObject("template") : obj("type", "text", "text", text(first));
        JsonArray cate = new JsonArray();
        cate.add(obj("cate_id", rule.get("cate"), "income", rule.get("income")));
        store.list("audit_missions").add(obj("mission_id", store.nextId("audit_missions"), "mission_type", 0,
                "user_id", c.userId(), "gtpl_id", gtplId, "keywords", words(root.equals(gtplId) ? obj("rule", rule) : guide(c, root)), "remark", "",
                "rule_id", 0, "mtime", System.currentTimeMillis(), "audit_choose", 0, "is_modify", 0,
                "content", obj("content_id", store.nextId("audit_contents"), "type", template.get("type"), "content", template.toString()),
                "star", new JsonArray(), "role", new JsonArray(), "rule", obj("rule_type", rule.get("target_type")),
                "cate", cate));
        return null;
    }

    /** The text a chat holds, as the editor writes it (a template or a tpl whose content has text), or the chat itself. */
    static String text(JsonObject chat) {
        if (chat.has("template") && chat.getAsJsonObject("template").has("text")) {
            return chat.getAsJsonObject("template").get("text").getAsString();
        }
        if (chat.has("tpl") && chat.get("tpl").isJsonArray() && chat.getAsJsonArray("tpl").size() > 0) {
            JsonObject content = chat.getAsJsonArray("tpl").get(0).getAsJsonObject().getAsJsonObject("content");
            if (content != null && content.has("text")) {
                return content.get("text").getAsString();
            }
        }
        return chat.toString();
    }

    /** The review queue: the missions of other users' guides this reviewer has not decided yet. */
    private Object missions(Call c) {
        JsonArray pending = pending(c);
        int reviewed = c.server.store.list("audit_done", c.userId()).size();
        return obj("code", 2, "audit_type", 1, "corpus", page(pending, c), "pass_mission", reviewed,
                "check_mission", pending.size(), "total_mission", reviewed + pending.size());
    }

    private static JsonArray pending(Call c) {
        JsonArray pending = new JsonArray();
        for (JsonElement item : c.server.store.list("audit_missions")) {
            JsonObject mission = item.getAsJsonObject();
            if (mission.get("user_id").getAsInt() != c.userId() && decision(c, mission.get("mission_id").getAsString()) == null) {
                pending.add(mission);
            }
        }
        return pending;
    }

    private static JsonObject decision(Call c, String missionId) {
        for (JsonElement done : c.server.store.list("audit_done", c.userId())) {
            if (done.getAsJsonObject().get("mission_id").getAsString().equals(missionId)) {
                return done.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Records the reviewer's decision once (a second one answers err_code 2004) and marks the guide passed or
     * refused for its owner. The answer is the queue's new counts.
     */
    private Object submitMission(Call c) {
        String missionId = c.require("mission_id");
        int auditChoose = Integer.parseInt(c.require("audit_choose"));
        JsonObject mission = mission(c, missionId);
        if (decision(c, missionId) != null) {
            throw new StubServer.ApiError(2004, "这条任务已经审核过了");
        }
        String reason = refuses(auditChoose) ? c.param("audit_reject_reason_id") : "";
        c.server.store.list("audit_done", c.userId()).add(obj("mission_id", mission.get("mission_id"),
                "audit_choose", auditChoose, "reason", reason == null ? "" : reason, "ctime", System.currentTimeMillis() / 1000));
        for (JsonElement guide : c.server.store.list("train_guides", mission.get("user_id").getAsInt())) {
            if (guide.getAsJsonObject().get("gtpl_id").equals(mission.get("gtpl_id"))) {
                guide.getAsJsonObject().addProperty("status", refuses(auditChoose) ? 3 : 2);
                guide.getAsJsonObject().addProperty("reason", reason == null ? "" : reason);
            }
        }
        int reviewed = c.server.store.list("audit_done", c.userId()).size();
        int pending = pending(c).size();
        return obj("pass_mission", reviewed, "check_mission", pending, "total_mission", reviewed + pending,
                "is_modify", 0, "audit_choose", auditChoose, "mtime", System.currentTimeMillis());
    }

    private static JsonObject mission(Call c, String missionId) {
        JsonObject mission = c.server.store.find("audit_missions", "mission_id", missionId);
        if (mission == null) {
            throw new StubServer.ApiError(2005, "审核任务不存在");
        }
        return mission;
    }

    private static JsonObject guide(Call c, String gtplId) {
        JsonObject guide = findGuide(c, gtplId);
        if (guide == null) {
            throw new StubServer.ApiError(404, "回复不存在");
        }
        return guide;
    }

    /** The user's guide with this gtpl_id, or null. */
    private static JsonObject findGuide(Call c, String gtplId) {
        for (JsonElement guide : c.server.store.list("train_guides", c.userId())) {
            if (guide.getAsJsonObject().get("gtpl_id").getAsString().equals(gtplId)) {
                return guide.getAsJsonObject();
            }
        }
        return null;
    }

    /** A guide as TrainListWrapper reads it: its chats, rule, keywords, character and the list item. */
    private static JsonObject listWrapper(JsonObject guide) {
        return obj("chats", guide.get("chats"), "rule", guide.get("rule"), "item", guide, "is_private", guide.get("is_private"),
                "trigger_string", words(guide), "friend", obj("star_autokid", guide.get("star_autokid")));
    }

    /**
     * The user's guides (of one character when star_autokid is given), one item per root with a group per guide,
     * all on page 1.
     */
    private Object guideList(Call c) {
        String star = c.param("star_autokid");
        JsonArray items = new JsonArray();
        for (JsonElement element : "1".equals(c.param("page")) ? c.server.store.list("train_guides", c.userId()) : new JsonArray()) {
            JsonObject guide = element.getAsJsonObject();
            if (star != null && !star.isEmpty() && !star.equals(guide.get("star_autokid").getAsString())) {
                continue;
            }
            JsonObject item = null;
            for (JsonElement other : items) {
                item = other.getAsJsonObject().get("root_id").equals(guide.get("root_id")) ? other.getAsJsonObject() : item;
            }
            if (item == null) {
                item = obj("root_id", guide.get("root_id"), "rule", guide.get("rule"), "star_autokid", guide.get("star_autokid"),
                        "is_private", guide.get("is_private"), "title", words(guide), "groups", new JsonArray(),
                        "friend", obj("star_autokid", guide.get("star_autokid")));
                items.add(item);
            }
            item.getAsJsonArray("groups").add(obj("gtpl_id", guide.get("gtpl_id"), "status", guide.get("status"),
                    "allow_delete", true, "text", text(guide.getAsJsonArray("chats").get(0).getAsJsonObject())));
        }
        return obj("list", items, "over", true);
    }

    /**
     * The known keywords holding the text, each once: those "train_defaults" start a category's rule with (target_type 1,
     * its cate_id) and the words of the user's passed lessons (their rule's cate); of the category cateId, or all when null.
     */
    private static JsonArray keywords(Call c, String cateId, String text) {
        JsonArray words = new JsonArray();
        for (JsonElement item : c.server.store.list("train_defaults")) {
            JsonObject start = item.getAsJsonObject();
            if ("1".equals(RolePart.field(start, "target_type")) && (cateId == null || cateId.equals(RolePart.field(start, "cate_id")))) {
                for (String word : RolePart.field(start, "keywords").split("[,，]")) {
                    addWord(words, word.trim(), text);
                }
            }
        }
        for (JsonElement item : c.server.store.list("train_guides", c.userId())) {
            JsonObject guide = item.getAsJsonObject();
            JsonObject rule = guide.getAsJsonObject("rule");
            if (guide.get("status").getAsInt() == 2 && rule != null && (cateId == null || cateId.equals(RolePart.field(rule, "cate")))) {
                for (String word : words(guide).split(",")) {
                    addWord(words, word, text);
                }
            }
        }
        return words;
    }

    private static void addWord(JsonArray words, String word, String text) {
        if (!word.isEmpty() && word.contains(text) && !words.contains(new com.google.gson.JsonPrimitive(word))) {
            words.add(word);
        }
    }

    /** The guide's keywords, comma-joined. */
    private static String words(JsonObject guide) {
        StringBuilder words = new StringBuilder();
        JsonObject rule = guide.getAsJsonObject("rule");
        if (rule != null && rule.has("words") && rule.get("words").isJsonArray()) {
            for (JsonElement word : rule.getAsJsonArray("words")) {
                words.append(words.length() == 0 ? "" : ",").append(word.getAsString());
            }
        }
        return words.toString();
    }

    /** The page'th slice (from 1) of size items, as the page and size parameters ask; all when absent. */
    private static JsonArray page(JsonArray all, Call c) {
        String page = c.param("page");
        String size = c.param("size");
        if (page == null || size == null) {
            return all;
        }
        int from = (Integer.parseInt(page) - 1) * Integer.parseInt(size);
        JsonArray slice = new JsonArray();
        for (int i = Math.max(0, from); i < Math.min(all.size(), from + Integer.parseInt(size)); i++) {
            slice.add(all.get(i));
        }
        return slice;
    }
}

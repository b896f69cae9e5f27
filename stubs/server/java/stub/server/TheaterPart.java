// Stand-in for the app's backend: the chapters users write for theaters (drafts, submitting, the chapter list) and a theater's guards.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import static stub.server.StubServer.obj;

/**
 * Theaters a user created are kept per user in "theaters" (the start's theater list reads them). Answers from the shared list "theater_chapters" (guide_id, theater_guide_id, owner, name, chat, status
 * 0 draft / 1 submitted, chapter_id once submitted, ctime, mtime) and "theater_guards" (theater_id, the
 * guards as the app lists them).
 */
final class TheaterPart implements Part {

    @Override
    public void register(StubServer s) {
        // creating a theater: the app's theater JSON, its members (drafts_stars) become the group's stars
        s.post("api/guide/theater/create", c -> {
            JsonObject theater = JsonParser.parseString(c.require("theater")).getAsJsonObject();
            JsonArray members = theater.has("drafts_stars") ? theater.getAsJsonArray("drafts_stars") : new JsonArray();
            if (members.size() == 0) {
                throw new StubServer.ApiError(422, "请添加剧场成员");
            }
            String id = String.valueOf(c.server.store.nextId("theater"));
            theater.addProperty("theater_id", id);
            theater.addProperty("autokid", id);
            theater.addProperty("group_chat_key", "theater::" + id);
            theater.addProperty("user_id", c.userId());
            theater.add("stars", members.deepCopy());
            theater.add("drafts_stars", new JsonArray());
            c.server.store.list("theaters", c.userId()).add(theater);
            return obj("theater", theater);
        });
        s.post("api/guide/chapter", c -> {
            JsonObject body = JsonParser.parseString(c.require("chapter")).getAsJsonObject();
            String guideId = c.param("chapter_guide_id");
            JsonObject chapter = guideId == null || guideId.isEmpty() ? null : c.server.store.find("theater_chapters", "guide_id", guideId);
            long now = System.currentTimeMillis() / 1000;
            if (chapter == null) {
                chapter = obj("guide_id", "g" + c.server.store.nextId("theater_chapter"), "theater_guide_id",
                        c.require("theater_guide_id"), "owner", c.userId(), "status", 0, "ctime", now);
                c.server.store.list("theater_chapters").add(chapter);
            } else if (chapter.get("owner").getAsInt() != c.userId()) {
                throw new StubServer.ApiError(403, "没有编辑权限");
            }
            chapter.add("name", body.get("name"));
            chapter.add("chat", body.has("chat") ? body.get("chat") : new JsonArray());
            chapter.addProperty("mtime", now);
            JsonArray list = new JsonArray();
            list.add(chapter);
            return obj("guide_id", chapter.get("guide_id"), "list", list);
        });
        s.post("api/guide/chapter/submit", c -> {
            JsonObject chapter = own(c, c.require("chapter_guide_id"));
            if (chapter.get("chat").getAsJsonArray().size() == 0) {
                throw new StubServer.ApiError(422, "章节还没有内容");
            }
            if (!chapter.has("chapter_id")) {
                chapter.addProperty("chapter_id", c.server.store.nextId("theater_chapter_id"));
            }
            chapter.addProperty("status", 1);
            return obj("chapter_id", chapter.get("chapter_id"), "qq_url", "");
        });
        s.post("api/guide/chapter/delete", c -> {
            c.server.store.list("theater_chapters").remove(own(c, c.require("chapter_guide_id")));
            return null;
        });
        s.get("api/guide/chapter/draft", c -> {
            String theater = c.require("theater_guide_id");
            JsonArray list = new JsonArray();
            for (JsonElement item : c.server.store.list("theater_chapters")) {
                JsonObject chapter = item.getAsJsonObject();
                if (chapter.get("theater_guide_id").getAsString().equals(theater) && chapter.get("owner").getAsInt() == c.userId()) {
                    list.add(chapter);
                }
            }
            return obj("guide_id", theater, "list", list);
        });
        s.get("api/guide/chapter/list", c -> {
            String theater = c.require("theater_guide_id");
            java.util.List<JsonObject> all = new java.util.ArrayList<>();
            for (JsonElement item : c.server.store.list("theater_chapters")) {
                JsonObject chapter = item.getAsJsonObject();
                if (chapter.get("theater_guide_id").getAsString().equals(theater) && chapter.get("status").getAsInt() == 1) {
                    JsonObject row = chapter.deepCopy();
                    row.addProperty("ownered", chapter.get("owner").getAsInt() == c.userId());
                    all.add(row);
                }
            }
            if ("desc".equals(c.param("sort"))) {
                java.util.Collections.reverse(all);
            }
            int page = Math.max(1, Integer.parseInt(c.require("curpage")));
            int size = Math.max(1, Integer.parseInt(c.require("pagesize")));
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
                list.add(all.get(i));
            }
            return obj("over", page * size >= all.size(), "list", list);
        });
        s.get("api/guide/theater/guiders", c -> {
            JsonObject guards = c.server.store.find("theater_guards", "theater_id", c.require("theater_id"));
            return obj("list", guards == null ? new JsonArray() : guards.get("list"), "allow_invite", true);
        });
    }

    /** The user's own chapter with this guide id; another's or a missing one is refused. */
    private static JsonObject own(Call c, String guideId) {
        JsonObject chapter = c.server.store.find("theater_chapters", "guide_id", guideId);
        if (chapter == null || chapter.get("owner").getAsInt() != c.userId()) {
            throw new StubServer.ApiError(404, "章节不存在");
        }
        return chapter;
    }
}

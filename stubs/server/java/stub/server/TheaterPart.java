// Stand-in for the app's backend: the chapters users write for theaters (drafts, submitting, the chapter list), a theater's guards and its comments.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import static stub.server.StubServer.obj;

/**
 * Theaters a user created are kept per user in "theaters" (the start's theater list reads them), with the name the chat
 * shows (real_theater_name), their number (union_num) and their cast (actor, star_autokids). Answers from the shared list "theater_chapters" (guide_id, theater_guide_id, owner, name, chat as the app's editor sends it, status
 * 0 draft / 1 submitted, chapter_id once submitted, ctime, mtime) and "theater_guards" (theater_id, the
 * guards as the app lists them, a guard invited with its user id as guider; a creator leaving hands the theater over to one of them). "theater_comments" keeps each theater's comments by its id, as SquarePart keeps a post's
 * (muid, creator_id, creator_info, content, reply_comment_muid, likers in zan_users), each with its content_id.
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
            theater.addProperty("guide_id", "tg" + id);
            theater.addProperty("union_num", id); // its 群号, copied from its settings and preview
            theater.addProperty("theater_user_type", 1);
            theater.add("stars", members.deepCopy());
            theater.add("drafts_stars", new JsonArray());
            theater.add("real_theater_name", theater.get("theater_name"));
            cast(theater);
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
                    JsonObject owner = c.server.store.find("users", "user_id", chapter.get("owner").getAsString());
                    row.addProperty("guider_name", owner == null || !owner.has("nick") ? "" : owner.get("nick").getAsString());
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
        // the submitted chapters of the user's theaters, in each theater's order (TheaterChapterEntity)
        s.get("api/theater/chapter", c -> {
            JsonArray list = new JsonArray();
            for (JsonElement t : c.server.store.list("theaters", c.userId())) {
                JsonObject theater = t.getAsJsonObject();
                int sort = 0;
                for (JsonElement item : c.server.store.list("theater_chapters")) {
                    JsonObject chapter = item.getAsJsonObject();
                    if (theater.has("guide_id") && chapter.get("theater_guide_id").getAsString().equals(theater.get("guide_id").getAsString())
                            && chapter.get("status").getAsInt() == 1) {
                        list.add(obj("chapter_id", chapter.get("chapter_id"), "name", chapter.get("name"), "ctime", chapter.get("ctime"),
                                "theater_id", theater.get("theater_id"), "sort", ++sort));
                    }
                }
            }
            return obj("list", list);
        });
        s.get("api/guide/theater/guiders", c -> {
            JsonObject guards = c.server.store.find("theater_guards", "theater_id", c.require("theater_id"));
            return obj("list", guards == null ? new JsonArray() : guards.get("list"), "allow_invite", true);
        });
        s.get("api/guide/theater/guiders/manage", c -> {
            JsonObject guards = c.server.store.find("theater_guards", "theater_id", c.require("theater_id"));
            return obj("list", guards == null ? new JsonArray() : guards.get("list"), "allow_invite", true);
        });
        // a theater's chapter as the group chat reads it: the submitted chapter with this id and its chat
        s.get("api/theater/refresh", c -> read(c, c.param("chapter_id"), false));
        s.post("api/theater/click", c -> {
            JsonObject theater = theater(c, c.require("theater_id"));
            theater.addProperty("hot", (theater.has("hot") ? theater.get("hot").getAsInt() : 0) + 1);
            // a view counted: the chapter as read, its lines left to the reader's own requests
            JsonObject read = read(c, c.param("chapter_id"), false);
            read.add("lists", new JsonArray());
            return read;
        });
        // the chapter's next line for this reader, and whether more follow
        s.post("api/theater/next", c -> {
            JsonObject next = read(c, c.require("chapter_id"), true);
            return obj("more", next.get("more"), "lists", next.get("lists"));
        });
        s.get("api/theater/content/reply_count", c -> obj("last_time", System.currentTimeMillis() / 1000, "list",
                new JsonArray(), "theaterDisscussCount", comments(c, c.require("theater_id")).size()));
        // the theater's setting edits (notice, self_nick, the group note "name" kept as mark_name) and its basic info (theater_name, ...) by guide id
        s.post("api/theater/setting/update", c -> {
            JsonObject theater = theater(c, c.require("theater_id"));
            c.own().forEach((k, v) -> theater.addProperty(k.equals("name") ? "mark_name" : k, v.trim()));
            return obj("code", 200);
        });
        s.put("api/guide/theater/info", c -> {
            JsonObject theater = null;
            for (JsonElement t : c.server.store.list("theaters", c.userId())) {
                if (t.getAsJsonObject().has("guide_id") && t.getAsJsonObject().get("guide_id").getAsString().equals(c.require("guide_id"))) theater = t.getAsJsonObject();
            }
            if (theater == null) throw new StubServer.ApiError(404, "剧场不存在");
            for (java.util.Map.Entry<String, String> e : c.own().entrySet()) {
                theater.addProperty(e.getKey(), e.getValue().trim());
                if (e.getKey().equals("theater_name")) theater.addProperty("real_theater_name", e.getValue());
            }
            return null;
        });
        // a theater's discussion (content_id 0) and the comments on its contents, each with its replies, as SquarePart lists a
        // post's; power_top ranks the theater's chargers
        s.get("api/theater/comment", c -> {
            JsonArray list = new JsonArray(), pinned = new JsonArray();
            for (JsonElement item : comments(c, c.require("theater_id"))) {
                if (item.getAsJsonObject().get("content_id").getAsString().equals(c.require("content_id"))) (item.getAsJsonObject().has("pin")
                        && item.getAsJsonObject().get("pin").getAsInt() == 1 ? pinned : list).add(item);
            }
            list.addAll(pinned); // the pinned first, as the last are listed first
            JsonObject page = SquarePart.topComments(c, list);
            page.add("power_top", ranks(c, c.require("theater_id"), "all"));
            page.addProperty("manager_type", creator(c, c.require("theater_id")) ? 1 : 0);
            return page;
        });
        // a comment or reply, as the user or playing one of the theater's stars (actor_id: its autokid)
        s.post("api/theater/comment", c -> {
            JsonObject comment = SquarePart.comment(c, "m" + c.server.store.nextId("theater_comment"));
            comment.addProperty("content_id", c.require("content_id"));
            for (JsonElement star : stars(c, c.require("theater_id"))) {
                if (star.getAsJsonObject().get("autokid").getAsString().equals(c.param("actor_id"))) comment.add("imitation",
                        obj("actor_id", c.param("actor_id"), "nick", star.getAsJsonObject().get("star_nick"), "headimg", star.getAsJsonObject().get("headimg")));
            }
            JsonArray all = comments(c, c.require("theater_id"));
            all.add(comment);
            return obj("comment", SquarePart.commentView(c, all, comment));
        });
        s.get("api/theater/comment/actors", c -> {
            JsonArray list = new JsonArray();
            for (JsonElement star : stars(c, c.require("theater_id"))) list.add(obj("actor_id", star.getAsJsonObject().get("autokid"),
                    "star_nick", star.getAsJsonObject().get("star_nick"), "headimg", star.getAsJsonObject().get("headimg")));
            return obj("list", list);
        });
        s.get("api/theater/comment/child", c -> {
            JsonArray all = holding(c, c.require("comment_muid"));
            return SquarePart.replies(c, all, SquarePart.find(all, c.require("comment_muid")));
        });
        s.post("api/theater/zan", c -> {
            JsonArray all = holding(c, c.require("comment_muid"));
            return SquarePart.zan(c, SquarePart.find(all, c.require("comment_muid")));
        });
        // the user's own comment, with the replies under it
        s.post("api/theater/comment/delete", c -> {
            JsonArray all = holding(c, c.require("comment_muid"));
            JsonObject comment = SquarePart.find(all, c.require("comment_muid"));
            if (comment.get("creator_id").getAsInt() != c.userId()) throw new StubServer.ApiError(403, "只能删除自己的评论");
            for (int i = all.size() - 1; i >= 0; i--) {
                for (JsonObject up = all.get(i).getAsJsonObject(); up != null; up = SquarePart.parent(all, up)) {
                    if (up == comment) {
                        all.remove(i);
                        break;
                    }
                }
            }
            return obj();
        });
        // the creator's edits of the theater's stars: draft_stars with operate 1 add, 2 delete, 3 edit
        s.post("api/guide/theater/actor", c -> {
            JsonObject theater = null;
            for (JsonElement t : c.server.store.list("theaters", c.userId())) {
                if (t.getAsJsonObject().has("guide_id") && t.getAsJsonObject().get("guide_id").getAsString().equals(c.require("guide_id"))) theater = t.getAsJsonObject();
            }
            if (theater == null) throw new StubServer.ApiError(404, "剧场不存在");
            if (!theater.has("stars")) theater.add("stars", new JsonArray());
            JsonArray stars = theater.getAsJsonArray("stars");
            JsonArray operated = JsonParser.parseString(c.require("draft_stars")).getAsJsonArray();
            for (JsonElement item : operated) {
                JsonObject star = item.getAsJsonObject();
                int operate = star.get("operate").getAsInt();
                if (operate == 1 && !star.has("autokid")) star.addProperty("autokid", String.valueOf(c.server.store.nextId("theater_star")));
                for (int i = stars.size() - 1; i >= 0; i--) {
                    if (operate != 1 && stars.get(i).getAsJsonObject().get("autokid").getAsString().equals(star.get("autokid").getAsString())) stars.remove(i);
                }
                if (operate != 2) stars.add(star);
            }
            cast(theater);
            return obj("last_operate_list", operated, "list", stars, "actor", theater.get("actor"), "star_autokids", theater.get("star_autokids"));
        });
        // theater tags: the shared "theater_tags" ({tag}), all of them as the recommended ones, or those holding the text
        s.get("api/p/theater/tag/default", c -> obj("list", c.server.store.list("theater_tags")));
        s.get("api/guide/theater/styles", c -> obj("list", c.server.store.list("theater_styles"))); // the shared "theater_styles" (names)
        s.get("api/guide/theater/tag", c -> {
            JsonArray list = new JsonArray();
            for (JsonElement tag : c.server.store.list("theater_tags")) {
                if (tag.getAsJsonObject().get("tag").getAsString().contains(c.require("text"))) list.add(tag);
            }
            return obj("list", list);
        });
        // energy: buying it answers unpaid; the gifts that charge a theater ("energy_gifts": gift_id, gift_name, gift_pic, coin_power,
        // gift_power, is_vip) are sent from the user's balance (ContactPart's "energy"), each a charge of the theater and a spend
        // in the user's "energy_records"; the theater's gifts are those its charges brought
        s.get("api/user/energy/theater/status", c -> obj("chargeStatus", false, "isTheaterClose", false));
        s.get("api/daodao/energy/getTheaterGiftInfo", c -> obj("is_open_reward", theater(c, c.require("theater_id")).has("is_open_reward")
                ? theater(c, c.param("theater_id")).get("is_open_reward") : 0, "theater_gift_info", gifts(c, c.require("theater_id")), "theater_popularity", 0));
        s.get("api/daodao/energy/getIndexInfo", c -> obj("coin_energy_point", String.valueOf(energy(c)), "gift_list", c.server.store.list("energy_gifts")));
        s.post("api/daodao/energy/reward", c -> {
            JsonObject theater = theater(c, c.require("theater_id"));
            JsonObject gift = c.server.store.find("energy_gifts", "gift_id", c.require("gift_id"));
            if (gift == null) throw new StubServer.ApiError(404, "礼物不存在");
            if (gift.get("is_vip").getAsInt() != 0 && !(c.user().has("is_vip") && c.user().get("is_vip").getAsInt() == 1)) throw new StubServer.ApiError(403, "此礼物为VIP专属特权");
            int cost = gift.get("coin_power").getAsInt();
            if (energy(c) < cost) throw new StubServer.ApiError(422, "奶糖不足");
            c.server.store.object("energy").addProperty(String.valueOf(c.userId()), energy(c) - cost);
            String nick = c.user().has("nick") ? c.user().get("nick").getAsString() : "", now = String.valueOf(System.currentTimeMillis() / 1000);
            c.server.store.list("theater_charges_" + theater.get("theater_id").getAsString()).add(obj("user_id", c.userId(), "nick", nick,
                    "gift_power", gift.get("gift_power"), "gift_id", gift.get("gift_id"), "gift_pic", gift.get("gift_pic"),
                    "description", nick + " 充能 " + gift.get("gift_power").getAsString(), "ctime", now));
            c.server.store.list("energy_records", c.userId()).add(obj("detail_description", "送出" + gift.get("gift_name").getAsString(),
                    "ctime", now, "num", cost, "is_consume", true));
            return obj("coin_energy_point", energy(c));
        });
        // the user's energy records, newest first
        s.get("api/daodao/energy/getUserOrderRecord", c -> {
            JsonArray all = c.server.store.list("energy_records", c.userId());
            int page = Math.max(1, Integer.parseInt(c.require("curpage")));
            int size = Math.max(1, Integer.parseInt(c.require("pagesize")));
            JsonArray list = new JsonArray();
            for (int i = all.size() - 1 - (page - 1) * size; i >= Math.max(0, all.size() - page * size); i--) list.add(all.get(i));
            return list;
        });
        s.get("api/daodao/energy/getRechargeConfig", c -> obj("list", new JsonArray()));
        s.get("api/activity/theater/rank", c -> obj("guard", obj("avatar_list", new JsonArray(), "num", ranks(c, c.require("theater_id"), "all").size()), "link", ""));
        // the theater's charge records ("theater_charges_<id>": user_id, nick, gift_power, description, ctime), newest first, and its chargers ranked by power
        s.get("api/daodao/energy/getTheaterOrder", c -> {
            JsonArray all = c.server.store.list("theater_charges_" + c.require("theater_id"));
            int page = Math.max(1, Integer.parseInt(c.require("curpage")));
            int size = Math.max(1, Integer.parseInt(c.require("pagesize")));
            JsonArray list = new JsonArray();
            for (int i = all.size() - 1 - (page - 1) * size; i >= Math.max(0, all.size() - page * size); i--) list.add(all.get(i));
            return list;
        });
        s.get("api/daodao/energy/getTopList", c -> ranks(c, c.require("theater_id"), c.require("top_type")));
        // another's theater: its preview, a guest's visit, the check before joining (a closed one, theater_status 2, is
        // refused), the author follow the join offers, and the join that lists it among the reader's theaters
        s.get("api/theater/single", c -> obj("theater", reader(c, c.require("theater_id"), 0)));
        s.get("api/theater/preview", c -> obj("theater", reader(c, c.require("theater_id"), 0))); // as a circle post's theater opens it
        s.post("api/theater/guest", c -> obj("theater", reader(c, open(c, c.require("theater_id")), System.currentTimeMillis() / 1000)));
        s.get("api/theater/allowJoin", c -> {
            open(c, c.require("theater_id"));
            return obj("code", 200);
        });
        s.get("api/ddsns/theater/chapter/author/follow/info", c -> obj("recommend_follow",
                !c.server.store.list("theater_author_follows", c.userId()).contains(new com.google.gson.JsonPrimitive(c.require("theater_id"))), "snuid", ""));
        s.put("api/ddsns/theater/author/follow", c -> {
            c.server.store.list("theater_author_follows", c.userId()).add(c.require("theater_id"));
            return null;
        });
        s.post("api/theater/join", c -> {
            JsonObject theater = reader(c, open(c, c.require("theater_id")), 0);
            JsonArray mine = c.server.store.list("theaters", c.userId());
            for (int i = mine.size() - 1; i >= 0; i--) if (mine.get(i).getAsJsonObject().get("theater_id").equals(theater.get("theater_id"))) mine.remove(i);
            mine.add(theater);
            return obj("theater", theater, "reply", new JsonArray());
        });
        // the theaters a character (person_key) plays in: the creators' theaters whose stars hold it, the hottest (order hot) or
        // the newest first, skip pages of size before this one (ContactInTheater)
        s.get("api/theater/search/personkey", c -> {
            java.util.List<JsonObject> found = new java.util.ArrayList<>();
            for (java.util.Map.Entry<String, JsonElement> user : c.server.store.object("theaters").entrySet()) {
                for (JsonElement t : user.getValue().getAsJsonArray()) {
                    JsonObject theater = t.getAsJsonObject();
                    boolean plays = false;
                    for (JsonElement star : theater.has("stars") ? theater.getAsJsonArray("stars") : new JsonArray()) {
                        plays |= c.require("person_key").equals(RolePart.field(star.getAsJsonObject(), "person_key"));
                    }
                    if (plays && "1".equals(RolePart.field(theater, "theater_user_type"))) found.add(theater);
                }
            }
            boolean hot = "hot".equals(c.param("order"));
            found.sort((a, b) -> hot ? number(b, "hot") - number(a, "hot") : number(b, "theater_id") - number(a, "theater_id"));
            int size = Math.max(1, Integer.parseInt(c.require("size")));
            int skip = Math.max(0, Integer.parseInt(c.require("skip")));
            JsonArray list = new JsonArray();
            for (int i = skip * size; i < Math.min(found.size(), (skip + 1) * size); i++) {
                JsonObject theater = found.get(i);
                String id = theater.get("theater_id").getAsString();
                JsonArray actors = new JsonArray();
                for (JsonElement star : theater.getAsJsonArray("stars")) actors.add(RolePart.field(star.getAsJsonObject(), "star_nick"));
                String tags = RolePart.field(theater, "tags");
                boolean joined = false;
                for (JsonElement t : c.server.store.list("theaters", c.userId())) joined |= t.getAsJsonObject().get("theater_id").getAsString().equals(id);
                list.add(obj("theater_id", id, "joined", joined, "theater_name", RolePart.field(theater, "theater_name"),
                        "theater_affiche", RolePart.field(theater, "theater_affiche"), "cover_img", RolePart.field(theater, "cover_img"),
                        "actors", actors, "tags", tags.startsWith("[") ? JsonParser.parseString(tags) : new JsonArray(), "read_total", number(theater, "read_total"),
                        "chapter_num", number(theater, "chapter_num"), "discuss_num", comments(c, id).size()));
            }
            return obj("list", list, "is_over", (skip + 1) * size >= found.size());
        });
        // the reader starts the chapter again: read from its first line ("theater_reads"), the chapter as its theater lists it
        s.post("api/theater/clear", c -> {
            String chapterId = c.require("chapter_id");
            JsonObject chapter = chapter(c, chapterId);
            if (!chapter.has("chapter")) throw new StubServer.ApiError(404, "章节不存在");
            for (JsonElement r : c.server.store.list("theater_reads", c.userId())) {
                if (r.getAsJsonObject().get("chapter_id").getAsString().equals(chapterId)) r.getAsJsonObject().addProperty("pos", 0);
            }
            JsonObject entity = chapter.getAsJsonObject("chapter");
            JsonArray logs = chapter.getAsJsonArray("lists");
            entity.add("theater_id", logs.size() == 0 ? null : logs.get(0).getAsJsonObject().get("theater_id"));
            return obj("chapter", entity);
        });
        // a live room: the stand-in hosts none, so starting one is refused with the reason
        s.get("api/theater/live/check", c -> obj("is_valid", false, "is_un_authentication", false, "apply_url", "", "reason", "暂不支持开启直播"));
        // the user leaves the theater; its creator hands it over first to one of its other guards ("theater_guards"), listed
        // instead (TheaterGuardWrapper), to whom the transfer (guider_id: the guard's guider, or user id) makes it theirs
        s.post("api/theater/quit", c -> {
            String id = c.require("theater_id");
            JsonObject theater = theater(c, id);
            JsonArray others = new JsonArray();
            JsonObject guards = c.server.store.find("theater_guards", "theater_id", id);
            for (JsonElement g : guards == null || number(theater, "user_id") != c.userId() ? new JsonArray() : guards.getAsJsonArray("list")) {
                if (g.getAsJsonObject().get("user_id").getAsInt() != c.userId()) others.add(g);
            }
            if (others.size() == 0) leave(c, id);
            return obj("list", others);
        });
        s.post("api/theater/quit/transfer", c -> {
            String id = c.require("theater_id");
            JsonObject theater = theater(c, id);
            JsonObject guards = c.server.store.find("theater_guards", "theater_id", id);
            if (number(theater, "user_id") != c.userId() || guards == null) throw new StubServer.ApiError(403, "只有群主可以转移");
            for (JsonElement g : guards.getAsJsonArray("list")) {
                JsonObject guard = g.getAsJsonObject();
                if (c.require("guider_id").equals(RolePart.field(guard, "guider")) || c.require("guider_id").equals(RolePart.field(guard, "user_id"))) {
                    int to = guard.get("user_id").getAsInt();
                    leave(c, id);
                    JsonArray theirs = c.server.store.list("theaters", to);
                    for (int i = theirs.size() - 1; i >= 0; i--) if (theirs.get(i).getAsJsonObject().get("theater_id").getAsString().equals(id)) theirs.remove(i);
                    theater.addProperty("user_id", to);
                    theirs.add(theater);
                    guards.getAsJsonArray("list").remove(guard);
                    return null;
                }
            }
            throw new StubServer.ApiError(404, "守护不存在");
        });
        // a theater's guards: a user found by id or nick is invited (made a guard) and removed; a theater's content and a comment
        // complained about ("theater_complaints", "comment_complaints"); a discussion's comment pinned by the theater's creator
        s.get("api/user/search", c -> {
            String target = c.require("target");
            JsonArray guards = guards(c, c.require("theater_id")), list = new JsonArray();
            boolean joined = false;
            for (JsonElement e : c.server.store.list("users")) {
                JsonObject user = e.getAsJsonObject();
                if (user.get("user_id").getAsString().equals(target) || user.has("nick") && user.get("nick").getAsString().contains(target)) {
                    boolean guard = guard(guards, user.get("user_id").getAsString()) != null;
                    joined |= guard;
                    list.add(obj("user_id", user.get("user_id"), "nick", user.has("nick") ? user.get("nick") : "",
                            "headimage", user.has("headimage") ? user.get("headimage") : "", "existed", guard));
                }
            }
            return obj("list", list, "is_joined", joined);
        });
        s.post("api/guide/theater/guiders/invite", c -> {
            JsonObject user = c.server.store.find("users", "user_id", c.require("invited_user_id"));
            if (user == null) throw new StubServer.ApiError(404, "用户不存在");
            JsonArray guards = guards(c, c.require("theater_id"));
            boolean joined = guard(guards, c.require("invited_user_id")) != null;
            if (!joined) guards.add(obj("user_id", user.get("user_id"), "guider", user.get("user_id").getAsString(), "snuid", SquarePart.snuid(user),
                    "nick", user.has("nick") ? user.get("nick") : "", "headimage", user.has("headimage") ? user.get("headimage") : ""));
            return obj("is_joined", joined);
        });
        s.post("api/guide/theater/guiders/remove", c -> {
            JsonArray guards = guards(c, c.require("theater_id"));
            JsonObject guard = guard(guards, c.require("removed_user_id"));
            if (guard == null) throw new StubServer.ApiError(404, "守护者不存在");
            guards.remove(guard);
            return null;
        });
        // the sheet sends the theater, the chapter (or 0), the complaint and the QQ as content_id, star_id, type and reason
        s.post("api/theater/content/appeal", c -> {
            c.server.store.list("theater_complaints").add(obj("user_id", c.userId(), "theater_id", theater(c, c.require("content_id")).get("theater_id"),
                    "chapter_id", c.param("star_id"), "text", c.param("type"), "qq", c.param("reason")));
            return null;
        });
        s.post("api/theater/comment/complain", c -> {
            c.server.store.list("comment_complaints").add(obj("user_id", c.userId(), "muid", c.require("muid"), "text", c.param("text"), "qq", c.param("qq")));
            return obj("code", 200);
        });
        s.post("api/theater/comment/master/pin", c -> {
            if (!creator(c, c.require("theater_id"))) throw new StubServer.ApiError(403, "只有创建者可以置顶");
            JsonObject comment = SquarePart.find(comments(c, c.require("theater_id")), c.require("comment_id"));
            if (comment == null) throw new StubServer.ApiError(404, "评论不存在");
            comment.addProperty("pin", "1".equals(c.require("pin")) ? 1 : 0);
            return null;
        });
        // the chat messages a user is given on an event (type "join_theater" after joining, "new"): per user "chat_packets"
        // (RedPacket rows, each with the event it comes on)
        s.get("api/redpacket", c -> {
            JsonArray lists = new JsonArray();
            for (JsonElement p : c.server.store.list("chat_packets", c.userId())) if (c.require("type").equals(p.getAsJsonObject().get("event").getAsString())) lists.add(p);
            return obj("lists", lists);
        });
    }

    /** The field as a number, 0 when unset or not one. */
    private static int number(JsonObject o, String name) {
        try {
            return Integer.parseInt(RolePart.field(o, name));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The theater leaves the user's list. */
    private static void leave(Call c, String id) {
        JsonArray mine = c.server.store.list("theaters", c.userId());
        for (int i = mine.size() - 1; i >= 0; i--) if (mine.get(i).getAsJsonObject().get("theater_id").getAsString().equals(id)) mine.remove(i);
    }

    /** The theater's guards as "theater_guards" lists them (an empty list kept for it when it has none). */
    private static JsonArray guards(Call c, String theaterId) {
        JsonObject guards = c.server.store.find("theater_guards", "theater_id", theaterId);
        if (guards == null) {
            guards = obj("theater_id", theaterId, "list", new JsonArray());
            c.server.store.list("theater_guards").add(guards);
        }
        return guards.getAsJsonArray("list");
    }

    /** The guard with this id (as guider or user_id), or null. */
    private static JsonObject guard(JsonArray guards, String id) {
        for (JsonElement g : guards) {
            JsonObject guard = g.getAsJsonObject();
            if (id.equals(guard.has("guider") ? guard.get("guider").getAsString() : guard.get("user_id").getAsString())) return guard;
        }
        return null;
    }

    /** Whether the user created the theater (their copy of it is of type 1). */
    private static boolean creator(Call c, String theaterId) {
        JsonObject theater = find(c, theaterId);
        return theater != null && theater.get("user_id").getAsInt() == c.userId() && theater.has("theater_user_type") && theater.get("theater_user_type").getAsInt() == 1;
    }

    /** The user's energy balance (ContactPart's "energy"). */
    private static int energy(Call c) {
        JsonElement left = c.server.store.object("energy").get(String.valueOf(c.userId()));
        return left == null ? 0 : left.getAsInt();
    }

    /** The gifts the theater's charges brought, each picture with its count. */
    private static JsonArray gifts(Call c, String theaterId) {
        java.util.Map<String, Integer> counts = new java.util.LinkedHashMap<>();
        for (JsonElement e : c.server.store.list("theater_charges_" + theaterId)) {
            if (e.getAsJsonObject().has("gift_pic")) counts.merge(e.getAsJsonObject().get("gift_pic").getAsString(), 1, Integer::sum);
        }
        JsonArray list = new JsonArray();
        counts.forEach((pic, num) -> list.add(obj("gift_pic", pic, "gift_num", String.valueOf(num))));
        return list;
    }

    /** The theater's cast as its list and chat read it: its stars' nicks (actor) and autokids (star_autokids), comma separated. */
    private static void cast(JsonObject theater) {
        StringBuilder names = new StringBuilder();
        StringBuilder ids = new StringBuilder();
        for (JsonElement star : theater.getAsJsonArray("stars")) {
            star.getAsJsonObject().add("group_chat_key", theater.get("group_chat_key")); // the theater's stars as the app stores them
            star.getAsJsonObject().add("user_id", theater.get("user_id"));
            names.append(names.length() == 0 ? "" : ",").append(star.getAsJsonObject().get("star_nick").getAsString());
            ids.append(ids.length() == 0 ? "" : ",").append(star.getAsJsonObject().get("autokid").getAsString());
        }
        theater.addProperty("actor", names.toString());
        theater.addProperty("star_autokids", ids.toString());
    }

    /** The user's theater with this id (the lists are per user). */
    private static JsonObject theater(Call c, String id) {
        JsonObject theater = find(c, id);
        if (theater == null) throw new StubServer.ApiError(404, "剧场不存在");
        return theater;
    }

    /** The user's theater with this id, else its creator's (theater_user_type 1: what a guest sees); null when none. */
    private static JsonObject find(Call c, String id) {
        for (JsonElement t : c.server.store.list("theaters", c.userId())) {
            if (t.getAsJsonObject().get("theater_id").getAsString().equals(id)) return t.getAsJsonObject();
        }
        for (java.util.Map.Entry<String, JsonElement> user : c.server.store.object("theaters").entrySet()) {
            for (JsonElement t : user.getValue().getAsJsonArray()) {
                JsonObject theater = t.getAsJsonObject();
                if (theater.get("theater_id").getAsString().equals(id) && theater.has("theater_user_type") && theater.get("theater_user_type").getAsInt() == 1) return theater;
            }
        }
        return null;
    }

    /** An article's theater block as readers get it: the link to the theater and whether it is open (1) or closed (2, or gone). */
    static void block(Call c, JsonObject block) {
        String id = block.get("theater_id").getAsString();
        JsonObject theater = find(c, id);
        block.addProperty("href", "theater?theater_id=" + id);
        block.addProperty("theater_status", theater == null ? 2 : theater.has("theater_status") ? theater.get("theater_status").getAsInt() : 1);
    }

    /** The theater's id, once it is known to be open (theater_status 2 closes it). */
    private static String open(Call c, String id) {
        JsonObject theater = theater(c, id);
        if (theater.has("theater_status") && theater.get("theater_status").getAsInt() == 2) throw new StubServer.ApiError(422, "小剧场已关闭");
        return id;
    }

    /** The theater as this reader has it: their own, else the creator's copied as a member's (type 3), visiting since dtime. */
    private static JsonObject reader(Call c, String id, long dtime) {
        JsonObject theater = theater(c, id);
        if (theater.get("user_id").getAsInt() == c.userId()) return theater;
        JsonObject copy = theater.deepCopy();
        copy.addProperty("user_id", c.userId());
        copy.addProperty("theater_user_type", 3);
        copy.addProperty("dtime", dtime);
        return copy;
    }

    /** The theater's chargers by the power they gave ("month": this month's charges only), most first. */
    private static JsonArray ranks(Call c, String theaterId, String type) {
        java.util.Map<Integer, JsonObject> byUser = new java.util.LinkedHashMap<>();
        java.time.LocalDate now = java.time.LocalDate.now();
        for (JsonElement item : c.server.store.list("theater_charges_" + theaterId)) {
            JsonObject charge = item.getAsJsonObject();
            java.time.LocalDate day = java.time.Instant.ofEpochSecond(charge.get("ctime").getAsLong()).atZone(java.time.ZoneId.systemDefault()).toLocalDate();
            if ("month".equals(type) && (day.getYear() != now.getYear() || day.getMonth() != now.getMonth())) continue;
            JsonObject rank = byUser.computeIfAbsent(charge.get("user_id").getAsInt(),
                    id -> obj("user_id", id, "nick", charge.get("nick"), "headimage", "", "gift_power", 0));
            rank.addProperty("gift_power", rank.get("gift_power").getAsInt() + charge.get("gift_power").getAsInt());
        }
        java.util.List<JsonObject> sorted = new java.util.ArrayList<>(byUser.values());
        sorted.sort((a, b) -> b.get("gift_power").getAsInt() - a.get("gift_power").getAsInt());
        JsonArray list = new JsonArray();
        for (JsonObject rank : sorted) {
            rank.addProperty("sort", list.size() + 1);
            list.add(rank);
        }
        return list;
    }

    /** The comments of a theater (its discussion's and its contents'), newest last. */
    private static JsonArray comments(Call c, String theaterId) {
        JsonObject all = c.server.store.object("theater_comments");
        if (!all.has(theaterId)) all.add(theaterId, new JsonArray());
        return all.getAsJsonArray(theaterId);
    }

    /** The comments of the theater that holds the comment with this muid. */
    private static JsonArray holding(Call c, String muid) {
        for (java.util.Map.Entry<String, JsonElement> theater : c.server.store.object("theater_comments").entrySet()) {
            if (SquarePart.find(theater.getValue().getAsJsonArray(), muid) != null) return theater.getValue().getAsJsonArray();
        }
        throw new StubServer.ApiError(404, "评论不存在");
    }

    /** The theater's stars (autokid, star_nick, headimg), none when the theater is unknown. */
    private static JsonArray stars(Call c, String theaterId) {
        JsonObject theater = find(c, theaterId);
        return theater == null || !theater.has("stars") ? new JsonArray() : theater.getAsJsonArray("stars");
    }

    /**
     * The chapter as this reader has read it ("theater_reads": chapter_id, pos per user): the lines read so far, or
     * with next the one line that follows (then read too); more tells whether lines are left.
     */
    private static JsonObject read(Call c, String chapterId, boolean next) {
        JsonObject chapter = chapter(c, chapterId);
        JsonArray chat = chapter.getAsJsonArray("lists");
        JsonObject read = null;
        for (JsonElement r : c.server.store.list("theater_reads", c.userId())) {
            if (r.getAsJsonObject().get("chapter_id").getAsString().equals(chapterId)) read = r.getAsJsonObject();
        }
        if (read == null) {
            read = obj("chapter_id", chapterId, "pos", 0);
            c.server.store.list("theater_reads", c.userId()).add(read);
        }
        int from = next ? read.get("pos").getAsInt() : 0;
        int to = Math.min(chat.size(), read.get("pos").getAsInt() + (next ? 1 : 0));
        read.addProperty("pos", to);
        JsonArray lists = new JsonArray();
        for (int i = from; i < to; i++) {
            // the reader's copy of the line, on the theater's page (show_page 3) in the chapter's order
            JsonObject line = chat.get(i).getAsJsonObject().deepCopy();
            line.addProperty("u", c.userId());
            line.addProperty("show_page", 3);
            line.addProperty("chapter_id", Integer.parseInt(chapterId));
            line.addProperty("create_time", i + 1);
            lists.add(line);
        }
        chapter.add("lists", lists);
        chapter.addProperty("more", to < chat.size());
        if (chapter.has("chapter")) chapter.getAsJsonObject("chapter").addProperty("read_more", to < chat.size());
        return chapter;
    }

    /** The submitted chapter with this chapter id, as the group chat loads it; none for 0 or an unknown id. */
    private static JsonObject chapter(Call c, String chapterId) {
        for (JsonElement item : c.server.store.list("theater_chapters")) {
            JsonObject chapter = item.getAsJsonObject();
            if (chapter.has("chapter_id") && chapter.get("chapter_id").getAsString().equals(chapterId)) {
                return obj("chapter", obj("chapter_id", chapter.get("chapter_id"), "name", chapter.get("name")),
                        "lists", chatLogs(c, chapter), "interactions", new JsonArray());
            }
        }
        return obj("lists", new JsonArray(), "interactions", new JsonArray());
    }

    /**
     * The chapter's chat, kept as the editor sends it (star, tpl[0].content), as the readers' chat logs: the content
     * as value, the star's autokid as speaker, in the theater whose guide id the chapter has.
     */
    private static JsonArray chatLogs(Call c, JsonObject chapter) {
        String theaterId = "0";
        for (java.util.Map.Entry<String, JsonElement> user : c.server.store.object("theaters").entrySet()) {
            for (JsonElement t : user.getValue().getAsJsonArray()) {
                if (t.getAsJsonObject().has("guide_id") && t.getAsJsonObject().get("guide_id").getAsString().equals(chapter.get("theater_guide_id").getAsString())) theaterId = t.getAsJsonObject().get("theater_id").getAsString();
            }
        }
        JsonArray logs = new JsonArray();
        JsonArray chat = chapter.getAsJsonArray("chat");
        for (int i = 0; i < chat.size(); i++) {
            JsonObject item = chat.get(i).getAsJsonObject();
            if (!item.has("tpl") || !item.get("tpl").isJsonArray() || item.getAsJsonArray("tpl").size() == 0) continue;
            JsonObject content = item.getAsJsonArray("tpl").get(0).getAsJsonObject().getAsJsonObject("content");
            JsonElement star = item.has("star") && item.get("star").isJsonObject() ? item.getAsJsonObject("star").get("autokid") : null;
            String uuid = "c" + chapter.get("chapter_id").getAsString() + "-" + i;
            JsonObject ids = c.server.store.object("theater_line_ids"); // each line's chat log id, as ContactPart numbers its logs
            if (!ids.has(uuid)) ids.addProperty(uuid, c.server.store.nextId("chat_logs"));
            logs.add(obj("uuid", uuid, "chat_uuid", ids.get(uuid), "theater_id", theaterId,
                    "type", content.get("type"), "value", content.toString(), "user_star_autokid", star));
        }
        return logs;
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

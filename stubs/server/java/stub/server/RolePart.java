// Stand-in for the app's backend: character and theater search, characters created by name, a character's settings and corpus switch, the sticker libraries (browse, upload, add, import, delete, search, complain), avatar libraries, friend requests and the IM's users (lookups, blocks, friends, complaints, notice switch).
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

import static stub.server.StubServer.obj;

/**
 * Answers from the stored state: shared "emoticons" (image_id, star_id, url, tags, private 0/1, uploader, nick,
 * head_img, imports; hash, width, height of one uploaded with them), "emoticon_office" (star_id values whose library the
 * user chose, per user), "emoticon_complaints" and the object "emoticon_managers" (a library's manager page by star id);
 * per user "added_emoticons" (image_id, star_id), "copyright_applies" (sticker copyright claims) and "recommend_clicks". Private stickers are VIP-only, at
 * most 100 a star, and only their uploader sees them. The IM side keeps per user "shields" and
 * "real_friends" (user ids) and shared "user_complaints" and "im_rooms". A "star_catalog" entry's allow_private_guide
 * (true) offers its characters their own corpus.
 */
final class RolePart implements Part {
    private static final int PRIVATE_LIMIT = 100;

    @Override
    public void register(StubServer s) {
        s.get("api/emoticon/info", c -> {
            String starId = c.require("star_id");
            int total = stickers(c, e -> star(e, starId) && !isPrivate(e)).size();
            boolean chose = contains(c.server.store.list("emoticon_office", c.userId()), starId);
            return obj("star_is_office", total > 0, "user_is_office", false, "text", "", "upload_status", false,
                    "hot_search", new JsonArray(), "apply_h5", "",
                    "office", obj("sid", Long.parseLong(starId), "name", starName(c, starId), "total", total,
                            "nick", fanClub(c, starId), "chose", chose));
        });
        // a character's (star id) sticker library may be opened and shows once it holds public stickers
        s.get("api/emoticon/access", c -> {
            boolean library = library(c, c.require("uuid"));
            return obj("access", library, "status", library, "has_emoticons", library);
        });
        // the same, as a page's link to a character's (star_id) library asks before opening it
        s.get("api/emoticon/access/check", c -> {
            boolean library = library(c, c.require("star_id"));
            return obj("access", library, "status", library, "has_emoticons", library);
        });
        // a character's settings: its sticker entry as its library; its own corpus as its catalogue entry allows it
        s.get("api/dg/star/info", c -> {
            JsonObject star = userStar(c, c.require("star_autokid"));
            JsonObject entry = catalogued(c, star);
            return obj("allow_private_guide", entry != null && "true".equals(field(entry, "allow_private_guide")),
                    "allow_update_emoj", library(c, field(star, "value")));
        });
        // a character's corpus switch: open 1 turns it on, 2 off; kept as the star's corpus_open
        s.post("api/dg/reply/common/onandoff", c -> {
            userStar(c, c.require("star_autokid")).addProperty("corpus_open", "1".equals(c.require("open")));
            return null;
        });
        s.get("api/chat/log/switch", c -> obj("is_open", "true".equals(field(userStar(c, c.require("star_auto_kid")), "corpus_open"))));
        s.post("api/office/select/emoticon", c -> chooseOffice(c, "chose"));
        // kind 0 is the hot list (most imported first), any other kind the newest first
        s.get("api/emoticon/list", c -> {
            List<JsonObject> all = stickers(c, e -> !isPrivate(e));
            boolean hot = "0".equals(c.require("kind"));
            all.sort((a, b) -> hot ? b.get("imports").getAsInt() - a.get("imports").getAsInt()
                    : b.get("image_id").getAsInt() - a.get("image_id").getAsInt());
            return obj("list", page(c, all));
        });
        s.get("api/office/emoticon/list", c -> {
            String starId = c.require("star_id");
            return obj("lists", page(c, stickers(c, e -> star(e, starId) && !isPrivate(e))));
        });
        s.get("api/added/emoticon/list", c -> {
            String starId = c.require("star_id");
            JsonArray added = c.server.store.list("added_emoticons", c.userId());
            return obj("list", page(c, stickers(c, e -> star(e, starId) && contains(added, id(e)))));
        });
        s.get("api/emoticon/added/count", c -> {
            String starId = c.require("star_id");
            return obj("count", ownPrivate(c, starId));
        });
        s.post("api/emoticon/upload", c -> {
            String starId = c.require("star_id");
            boolean isPrivate = "1".equals(c.param("private"));
            JsonArray pictures = JsonParser.parseString(c.require("data")).getAsJsonArray();
            if (isPrivate && !MineAPart.vip(c)) {
                throw new StubServer.ApiError(403, "上传仅自己使用的图片为VIP特权");
            }
            if (isPrivate && ownPrivate(c, starId) + pictures.size() > PRIVATE_LIMIT) {
                throw new StubServer.ApiError(403, "超出可上传的图片数量");
            }
            JsonObject user = c.user();
            for (JsonElement picture : pictures) {
                String id = String.valueOf(c.server.store.nextId("emoticon"));
                c.server.store.list("emoticons").add(obj("image_id", Long.parseLong(id), "star_id", Long.parseLong(starId),
                        "url", picture.getAsJsonObject().get("url").getAsString(), "tags", c.param("tags"),
                        "private", isPrivate ? 1 : 0, "uploader", c.userId(), "imports", 0,
                        "nick", field(user, "nick"), "head_img", field(user, "head_img")));
                c.server.store.list("added_emoticons", c.userId()).add(id);
            }
            return obj();
        });
        // image_id: one sticker, or a collection's ids joined by commas (import all)
        s.post("api/emoticon/lib/import", c -> {
            JsonObject sticker = null;
            JsonArray added = c.server.store.list("added_emoticons", c.userId());
            for (String imageId : c.require("image_id").split(",")) {
                sticker = sticker(c, imageId);
                if (!contains(added, id(sticker))) {
                    added.add(id(sticker));
                    sticker.addProperty("imports", sticker.get("imports").getAsInt() + 1);
                }
            }
            return obj("emoticon_id", sticker.get("image_id").getAsLong());
        });
        s.post("api/emoticon/delete", c -> {
            delete(c, c.require("image_id"));
            return null;
        });
        s.post("api/more/emoticon/delete", c -> {
            for (JsonElement e : JsonParser.parseString(c.require("list_to_string")).getAsJsonArray()) {
                delete(c, e.getAsJsonObject().get("image_id").getAsString());
            }
            return null;
        });
        // one collection of the star's public stickers whose tags hold the keyword; a single page
        s.get("api/emoticon/list/search", c -> {
            String starId = c.require("star_id");
            String keyword = c.require("keyword").toLowerCase(Locale.ROOT);
            JsonArray added = c.server.store.list("added_emoticons", c.userId());
            List<JsonObject> found = stickers(c, e -> star(e, starId) && !isPrivate(e)
                    && field(e, "tags").toLowerCase(Locale.ROOT).contains(keyword));
            JsonArray collections = new JsonArray();
            if (!found.isEmpty()) {
                JsonArray all = new JsonArray();
                int owned = 0;
                for (JsonObject e : found) {
                    all.add(obj("image_id", e.get("image_id").getAsLong(), "url", field(e, "url"),
                            "nick", field(e, "nick"), "head_image", field(e, "head_img")));
                    owned += contains(added, id(e)) ? 1 : 0;
                }
                JsonArray cover = new JsonArray();
                for (int i = 0; i < Math.min(4, all.size()); i++) {
                    cover.add(all.get(i));
                }
                collections.add(obj("collection_cover", cover, "all_emoji", all, "emoji_num", all.size(),
                        "is_exist_num", owned));
            }
            return obj("emoji_collection_list", collections, "last_image_id", 0);
        });
        // the sticker list's star tabs: the user's characters, their library open when it has public stickers,
        // official (2) when the user chose it (EmoticonRole)
        s.get("api/dg/emoticons/list/my/top", c -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : c.server.store.list("stars", c.userId())) {
                JsonObject star = e.getAsJsonObject();
                String starId = field(star, "value");
                if ("star_id".equals(field(star, "key"))) {
                    list.add(obj("star_id", Integer.parseInt(starId), "star_autokid", field(star, "autokid"),
                            "star_name", field(star, "star_name"), "headimg", field(star, "headimg"),
                            "is_office", contains(c.server.store.list("emoticon_office", c.userId()), starId) ? 2 : 0,
                            "is_open", library(c, starId)));
                }
            }
            return obj("list", list);
        });
        s.post("api/emoticon/complaint", c -> {
            sticker(c, c.require("image_id"));
            c.server.store.list("emoticon_complaints").add(obj("image_id", c.require("image_id"),
                    "problem", c.require("problem"), "tel", c.param("tel"), "user_id", c.userId()));
            return null;
        });
        // a sticker's detail (EmojiInfo): uploader, open (public) or not, its tags, what the user may do with it; its id
        // stands as its hash, which the preview compares with the id
        s.get("api/dg/emoticons/index/photo/info", c -> {
            JsonObject sticker = sticker(c, c.require("image_id"));
            boolean own = sticker.get("uploader").getAsInt() == c.userId();
            JsonArray tags = new JsonArray();
            for (String tag : field(sticker, "tags").split("[,，]")) {
                if (!tag.trim().isEmpty()) {
                    tags.add(tag.trim());
                }
            }
            return obj("image_id", sticker.get("image_id"), "url", field(sticker, "url"), "uploader", field(sticker, "nick"),
                    "author", field(sticker, "author"), "open", isPrivate(sticker) ? "未开放" : "公开", "image_hash", id(sticker),
                    "tags", tags, "can_complain", !own, "can_delete", own,
                    "can_import", !contains(c.server.store.list("added_emoticons", c.userId()), id(sticker)));
        });
        // a character's official library card (its public stickers) and how many of them the user added
        s.get("api/dg/emoticons/list/my/office", c -> {
            String starId = c.require("star_id");
            JsonArray added = c.server.store.list("added_emoticons", c.userId());
            boolean chose = contains(c.server.store.list("emoticon_office", c.userId()), starId);
            return obj("list", obj("office", obj("sid", Long.parseLong(starId), "name", starName(c, starId), "total",
                    stickers(c, e -> star(e, starId) && !isPrivate(e)).size(), "text", "", "nick", fanClub(c, starId), "chose", chose),
                    "user_is_office", false, "have_join", stickers(c, e -> star(e, starId) && contains(added, id(e))).size()));
        });
        // chose_office 1 uses the official library, 2 the stickers the user imported (as api/office/select/emoticon)
        s.get("api/dg/emoticons/office/select", c -> chooseOffice(c, "chose_office"));
        // a library's (record_id: its star id) manager page, kept in the object "emoticon_managers" by star id (artist_name,
        // artist_head_img, apply_name, desc, weibo, text, high_text, h5, user_id the manager); is_office for its manager
        s.get("api/dg/emoticons/office/index", c -> {
            String sid = c.require("record_id");
            JsonElement kept = c.server.store.object("emoticon_managers").get(sid);
            JsonObject page = kept == null ? new JsonObject() : kept.getAsJsonObject().deepCopy();
            JsonObject manager = c.server.store.find("users", "user_id", field(page, "user_id"));
            page.addProperty("record_id", Long.parseLong(sid));
            page.addProperty("user_nick", manager == null ? "" : field(manager, "nick"));
            page.addProperty("user_head_img", manager == null ? "" : field(manager, "head_img"));
            page.addProperty("is_office", manager != null && manager.get("user_id").getAsInt() == c.userId() ? 1 : 0);
            return page;
        });
        // the stickers the user uploaded for a character (rule_id: its star id), newest first; left_id is the page, right_id
        // its size
        s.get("api/dg/emoticons/records", c -> {
            String starId = c.require("rule_id");
            List<JsonObject> mine = stickers(c, e -> star(e, starId) && e.get("uploader").getAsInt() == c.userId());
            mine.sort((a, b) -> b.get("image_id").getAsInt() - a.get("image_id").getAsInt());
            int size = Integer.parseInt(c.require("right_id"));
            JsonArray list = new JsonArray();
            for (int i = (Math.max(1, Integer.parseInt(c.require("left_id"))) - 1) * size; i < mine.size() && list.size() < size; i++) {
                list.add(mine.get(i));
            }
            return obj("list", list);
        });
        // the known stickers among the pictures about to be uploaded (hash: their etags as a JSON array), as EmoticonBean
        s.post("api/sticker/upload/check/hash", c -> {
            JsonArray hashes = JsonParser.parseString(c.require("hash")).getAsJsonArray();
            JsonArray known = new JsonArray();
            for (JsonObject e : stickers(c, e -> !field(e, "hash").isEmpty() && hashes.contains(e.get("hash")))) {
                known.add(bean(e));
            }
            return known;
        });
        // pictures uploaded for the user's character (autokid, star_id; data: EmoticonBean url, hash, width, height) join its
        // library as public stickers the user added, with their hashes
        s.post("api/sticker/upload/info/v2", c -> {
            userStar(c, c.require("autokid"));
            String starId = c.require("star_id");
            JsonArray added = new JsonArray();
            for (JsonElement e : JsonParser.parseString(c.require("data")).getAsJsonArray()) {
                JsonObject picture = e.getAsJsonObject();
                String id = String.valueOf(c.server.store.nextId("emoticon"));
                JsonObject sticker = obj("image_id", Long.parseLong(id), "star_id", Long.parseLong(starId), "url", field(picture, "url"),
                        "hash", field(picture, "hash"), "width", picture.get("width"), "height", picture.get("height"), "tags", "",
                        "private", 0, "uploader", c.userId(), "imports", 0, "nick", field(c.user(), "nick"), "head_img", field(c.user(), "head_img"));
                c.server.store.list("emoticons").add(sticker);
                c.server.store.list("added_emoticons", c.userId()).add(id);
                added.add(bean(sticker));
            }
            return added;
        });
        // a picture's signature (SignatureWrapper.info): the uploader of the sticker at that url, none for another picture
        s.get("api/sticker/info", c -> {
            String url = c.require("url");
            for (JsonObject e : stickers(c, e -> field(e, "url").equals(url))) {
                return obj("info", obj("upload_nick", field(e, "nick"), "upload_headimage", field(e, "head_img"), "url_hash", field(e, "hash")));
            }
            return obj("info", new JsonObject());
        });
        // the sticker copyright claims the user sends (nick, images: a JSON array of screenshots), kept in the user's
        // "copyright_applies" (status 0 until reviewed) and listed newest first, below the autokid lastId (0: from the top)
        s.post("api/sticker/copyrightApply", c -> {
            long now = System.currentTimeMillis() / 1000;
            c.server.store.list("copyright_applies", c.userId()).add(obj("autokid", c.server.store.nextId("copyright_apply"),
                    "images", JsonParser.parseString(c.require("images")), "copyright_nick", c.require("nick"), "user_id", c.userId(),
                    "status", 0, "ctime", now, "mtime", now));
            return obj("code", 200);
        });
        s.get("api/sticker/copyrightApply/list", c -> {
            int last = Integer.parseInt(c.require("lastId"));
            JsonArray applies = c.server.store.list("copyright_applies", c.userId());
            JsonArray list = new JsonArray();
            for (int i = applies.size() - 1; i >= 0 && list.size() < Integer.parseInt(c.require("length")); i--) {
                if (last == 0 || applies.get(i).getAsJsonObject().get("autokid").getAsInt() < last) {
                    list.add(applies.get(i));
                }
            }
            return obj("list", list);
        });

        // search by name or tag over shared "star_catalog" (StarSearch: name, headImg, person_key, tags, defaultStar)
        // and "theater_catalog" (TheaterSearch: theater_name, tags); a star the user holds comes back as exists
        s.get("api/complex/search/word/v2", c -> {
            String keyword = c.require("keyword").toLowerCase(Locale.ROOT);
            List<JsonObject> stars = new ArrayList<>();
            for (JsonObject found : matching(c.server.store.list("star_catalog"), "name", keyword)) {
                JsonObject star = found.deepCopy();
                stars.add(star);
                star.addProperty("exists", holds(c, "person_key", field(star, "person_key")));
            }
            List<JsonObject> theaters = matching(c.server.store.list("theater_catalog"), "theater_name", keyword);
            int page = Math.max(1, Integer.parseInt(c.require("page")));
            int size = Integer.parseInt(c.require("size"));
            return obj("star", page(c, stars), "theater", page(c, theaters),
                    "over", page * size >= Math.max(stars.size(), theaters.size()));
        });
        // the add-friend search (HotCharactersWrapper): the catalogue's characters whose name or a tag holds the word
        s.get("api/star/search/list", c -> {
            JsonArray list = new JsonArray();
            for (JsonObject found : matching(c.server.store.list("star_catalog"), "name", c.require("keyword").toLowerCase(Locale.ROOT))) {
                JsonObject star = found.has("defaultStar") ? found.getAsJsonObject("defaultStar") : new JsonObject();
                list.add(obj("star_id", star.get("value"), "name", field(found, "name"), "headimg", field(found, "headImg"),
                        "sex", star.get("sex"), "role_id", star.get("role_id"),
                        "is_friend", holds(c, "person_key", field(found, "person_key")) ? 1 : 0));
            }
            return obj("list", list);
        });
        // the characters to add (CharacterWrapper): the catalogue's, most hot first (its entries' hot), is_exsit for one the user has
        s.get("api/star/get/hot/character/list", c -> {
            List<JsonObject> all = new ArrayList<>();
            for (JsonElement e : c.server.store.list("star_catalog")) {
                all.add(e.getAsJsonObject());
            }
            all.sort((a, b) -> (b.has("hot") ? b.get("hot").getAsInt() : 0) - (a.has("hot") ? a.get("hot").getAsInt() : 0));
            JsonArray stars = new JsonArray();
            for (JsonObject found : all) {
                JsonObject star = found.has("defaultStar") ? found.getAsJsonObject("defaultStar") : new JsonObject();
                int hot = found.has("hot") ? found.get("hot").getAsInt() : 0;
                stars.add(obj("name", field(found, "name"), "is_hot", hot > 0 ? 1 : 0, "is_new", 0, "hot", hot, "tabs", found.get("tags"),
                        "star_info", star, "is_user_create", 0, "is_exsit", holds(c, "value", field(star, "value")) ? 1 : 0));
            }
            JsonArray wrappers = new JsonArray();
            wrappers.add(obj("theme_name", "", "stars", stars));
            return wrappers;
        });
        // the search's tags to tap: the catalogue characters' tags, each once
        s.get("api/star/tag/recommend/list", c -> {
            JsonArray tags = new JsonArray();
            for (JsonElement e : c.server.store.list("star_catalog")) {
                JsonElement own = e.getAsJsonObject().get("tags");
                for (JsonElement tag : own != null && own.isJsonArray() ? own.getAsJsonArray() : new JsonArray()) {
                    if (!tags.contains(tag)) {
                        tags.add(tag);
                    }
                }
            }
            return tags;
        });
        // the theaters to join: the themes of "star_themes", each listing the "theater_catalog" theaters tagged with
        // its name, a page at a time
        s.get("api/complex/search/recommend", c -> {
            JsonArray themes = new JsonArray();
            for (JsonElement e : c.server.store.list("star_themes")) {
                themes.add(obj("theme_id", field(e.getAsJsonObject(), "theme_id"), "theme_name", field(e.getAsJsonObject(), "theme_name")));
            }
            return obj("theme", themes);
        });
        s.get("api/complex/search/recommend/v2/page", c -> {
            JsonObject theme = c.server.store.find("star_themes", "theme_id", c.require("theme_id"));
            JsonPrimitive name = new JsonPrimitive(theme == null ? "" : field(theme, "theme_name"));
            List<JsonObject> theaters = new ArrayList<>();
            for (JsonElement e : c.server.store.list("theater_catalog")) {
                JsonElement tags = e.getAsJsonObject().get("tags");
                if (tags != null && tags.isJsonArray() && tags.getAsJsonArray().contains(name)) {
                    theaters.add(e.getAsJsonObject());
                }
            }
            return obj("theme", page(c, theaters));
        });

        s.get("api/im/user/info", c -> imUser(c, c.require("user_id")));
        s.get("api/anonymous/user/info", c -> {
            JsonObject user = imUser(c, c.require("user_id"));
            return obj("nick", user.get("nick"), "head_img", user.get("headImg"));
        });
        // blocks: per user "shields" holds the ids the user blocked
        s.get("api/im/shield/status", c -> {
            String other = c.require("user_id");
            imUser(c, other);
            boolean blocked = contains(c.server.store.list("shields", c.userId()), other);
            boolean blockedBy = contains(c.server.store.list("shields", Integer.parseInt(other)), String.valueOf(c.userId()));
            return obj("isOnline", false, "isUserBlack", blockedBy, "isOtherBlacked", blocked, "isSystemBack", false,
                    "isOtherSystemBlacked", false, "admin", false);
        });
        // compare_to is the state the app saw: "1" (blocked) unblocks, anything else blocks
        s.post("api/shield/user", c -> {
            String other = c.require("user_id");
            imUser(c, other);
            if (other.equals(String.valueOf(c.userId()))) {
                throw new StubServer.ApiError(422, "不能拉黑自己");
            }
            JsonArray shields = c.server.store.list("shields", c.userId());
            boolean shield = !"1".equals(c.param("compare_to"));
            remove(shields, other);
            if (shield) {
                shields.add(other);
            }
            return obj("userId", other, "type", "1".equals(c.param("is_admin")) ? 1 : 0, "isShield", shield);
        });
        s.get("api/shield/user/list", c -> {
            JsonArray list = new JsonArray();
            for (JsonElement id : c.server.store.list("shields", c.userId())) {
                JsonObject user = imUser(c, id.getAsString());
                list.add(obj("userId", id.getAsInt(), "snuid", id.getAsString(), "nick", user.get("nick"),
                        "headimage", user.get("headImg")));
            }
            return obj("list", list);
        });
        // friends: per user "real_friends" holds the ids the user added; both ways is mutual (2)
        s.post("api/or/cancel/real/friend/add", c -> {
            String other = c.require("user_id");
            imUser(c, other);
            JsonArray friends = c.server.store.list("real_friends", c.userId());
            if (contains(friends, other)) {
                remove(friends, other);
            } else {
                friends.add(other);
            }
            return obj("isFriend", friendState(c, other));
        });
        // the contact tab's real friends: the ids the user added
        s.get("api/real/friends", c -> {
            JsonArray list = new JsonArray();
            for (JsonElement id : c.server.store.list("real_friends", c.userId())) {
                list.add(obj("user_id", id.getAsInt()));
            }
            return obj("friend_list", list);
        });
        // the family share's friends to invite (DDFriendWrapper): the users the user added
        s.get("api/dd/friend/list", c -> {
            JsonArray list = new JsonArray();
            for (JsonElement id : c.server.store.list("real_friends", c.userId())) {
                JsonObject user = c.server.store.find("users", "user_id", id.getAsString());
                list.add(obj("user_id", id.getAsString(), "nick", field(user, "nick"), "head_img", field(user, "headimage"), "wear", "", "label", ""));
            }
            return obj("list", list);
        });
        s.get("api/private/intimacy", c -> {
            imUser(c, c.require("user_id"));
            return obj("intimacy", 0, "cpLevel", 0, "cpStatus", 0, "cpId", "", "canApplyCp", false, "intimacyH5", "");
        });
        s.get("api/user/snuid", c -> {
            String userId = c.require("user_id");
            imUser(c, userId);
            return obj("userId", userId, "snuid", SquarePart.snuid(c.server.store.find("users", "user_id", userId)));
        });
        s.post("api/user/complain", c -> {
            imUser(c, c.require("user_id"));
            c.server.store.list("user_complaints").add(obj("user_id", c.require("user_id"), "content", c.require("content"),
                    "img_path", c.param("img_path"), "qq", c.param("qq"), "from", c.userId()));
            return null;
        });
        // the record group's members: the user's "stars" with on_line 1; "star_online" holds "max" and "free" (the
        // member limit for everyone and for users without VIP)
        s.get("api/star/get/user/online", c -> {
            JsonObject limits = c.server.store.object("star_online");
            return obj("max_online_num", limits.has("max") ? limits.get("max").getAsInt() : 20,
                    "allow_max_online_num", limit(c), "is_vip", MineAPart.vip(c), "was_vip", MineAPart.vip(c), "invite_url", "");
        });
        // a character the user adds (the app's star_info, with its flags): it joins the user's "stars" with a new autokid
        s.post("api/dg/star/create/user/stars", c -> {
            JsonObject star = JsonParser.parseString(c.require("star_info")).getAsJsonObject();
            if ("1".equals(field(star, "on_line")) && onlineCount(c) >= limit(c)) {
                throw new StubServer.ApiError(403, "群成员已达上限");
            }
            star.addProperty("autokid", String.valueOf(c.server.store.nextId("star_autokid")));
            star.addProperty("user_id", c.userId());
            star.addProperty("label_id", c.param("label_id"));
            if (field(star, "group_chat_key").isEmpty()) { // a friend, in the group the app lists friends under
                star.addProperty("group_chat_key", "const::friend");
            }
            c.server.store.list("stars", c.userId()).add(star);
            if (!c.user().has("show_star_autokid")) { // the first character is the one the user shows
                c.user().add("show_star_autokid", star.get("autokid"));
            }
            return obj("uStar", star, "chat_group_name", groupName(c), "lists", new JsonArray());
        });
        // a character the user names when the search finds none (Character): kept in the shared "created_stars", one a
        // name and user, which the user adds by its star_created_id
        s.get("api/star/user/create", c -> {
            String name = c.require("name");
            for (JsonElement e : c.server.store.list("created_stars")) {
                JsonObject made = e.getAsJsonObject();
                if (field(made, "star_name").equals(name) && field(made, "user_id").equals(String.valueOf(c.userId()))) {
                    return made;
                }
            }
            JsonObject made = obj("star_id", 0, "star_created_id", c.server.store.nextId("star_created"), "star_name", name,
                    "headImage", "", "user_id", c.userId());
            c.server.store.list("created_stars").add(made);
            return made;
        });
        s.post("api/star/update/user/stars", c -> {
            JsonObject star = userStar(c, c.require("autokid"));
            if ("1".equals(c.param("on_line")) && !"1".equals(field(star, "on_line")) && onlineCount(c) >= limit(c)) {
                throw new StubServer.ApiError(403, "群成员已达上限");
            }
            for (String name : new String[]{"role_id", "headimg", "star_nick", "self_nick", "on_line", "is_friend", "bg_img"}) {
                if (c.param(name) != null) {
                    star.addProperty(name, c.param(name));
                }
            }
            return obj("code", 200, "chat_group_name", groupName(c), "lists", new JsonArray());
        });
        // a character followed again or left (is_friend 0: deleted from the contact tab), with its fields as the app sends them
        s.post("api/star/follow", c -> {
            JsonObject star = userStar(c, c.require("autokid"));
            for (String name : new String[]{"role_id", "headimg", "star_nick", "self_nick", "on_line", "is_friend", "bg_img", "is_top"}) {
                if (c.param(name) != null) {
                    star.addProperty(name, c.param(name));
                }
            }
            return obj("code", 200, "chat_group_name", groupName(c), "lists", new JsonArray());
        });
        s.post("api/star/delete/many/online", c -> {
            for (JsonElement autokid : JsonParser.parseString(c.require("autokids")).getAsJsonArray()) {
                userStar(c, autokid.getAsString()).addProperty("on_line", 0);
            }
            return obj("chat_group_name", groupName(c), "lists", new JsonArray());
        });
        s.post("api/im/room/create", c -> {
            c.server.store.list("im_rooms").add(obj("order_id", c.require("order_id"), "room_id", c.require("room_id")));
            return null;
        });
        // whether the IM sends the user message notices: the user's "im_notice_open", on unless stored off
        s.get("api/message/notice/status", c -> obj("data", obj("is_open",
                !c.user().has("im_notice_open") || c.user().get("im_notice_open").getAsBoolean())));
        // a character's avatar library: shared "head_stickers" (person_key, image_id, url), a page as JSON text
        s.get("api/sticker/list/headimg", c -> {
            String personKey = c.require("person_key");
            List<JsonObject> all = new ArrayList<>();
            for (JsonElement e : c.server.store.list("head_stickers")) {
                if (field(e.getAsJsonObject(), "person_key").equals(personKey)) {
                    all.add(e.getAsJsonObject());
                }
            }
            return StubServer.GSON.toJson(page(c, all));
        });
        // the add-friend screen: shared "star_themes" (RecommendTheme: theme_id, theme_name, theme_cate, orientation),
        // all in one page, and per user "friend_requests" (RecommendContact: name, sex, headimg, star_id, role_id);
        // a request the user deletes is gone
        s.get("api/star/theme/list/v2", c -> obj("list", c.server.store.list("star_themes")));
        s.get("api/star/recommend/list", c -> obj("list", c.server.store.list("friend_requests", c.userId())));
        // all the requests (CHRWrapper): each as a recommended person with the star the app adds for it
        s.get("api/star/recommend/detail/v2", c -> {
            JsonArray persons = new JsonArray();
            for (JsonElement e : c.server.store.list("friend_requests", c.userId())) {
                JsonObject request = e.getAsJsonObject();
                persons.add(obj("name", field(request, "name"), "headimg", field(request, "headimg"), "label_id",
                        field(request, "star_id"), "person_key", "", "type", "", "hot", "", "guard", "", "open_sticker_lib", false,
                        "exists", holds(c, "value", field(request, "star_id")), "default", obj("key", "star_id",
                        "value", request.get("star_id"), "role_id", request.get("role_id"), "star_name", field(request, "name"),
                        "headimg", field(request, "headimg"), "sex", request.get("sex"))));
            }
            return obj("person", persons, "theater", new JsonArray());
        });
        s.post("api/user/friend/apply", c -> {
            JsonArray requests = c.server.store.list("friend_requests", c.userId());
            String starId = c.require("user_id");
            for (int i = 0; i < requests.size(); i++) {
                if (field(requests.get(i).getAsJsonObject(), "star_id").equals(starId)) {
                    requests.remove(i);
                    return null;
                }
            }
            throw new StubServer.ApiError(404, "好友请求不存在");
        });
        // a recommendation (label_id: the request's star id) opened is counted in the user's "recommend_clicks"; one closed
        // is gone, as a request deleted
        s.post("api/star/recommend/click/v2", c -> {
            c.server.store.list("recommend_clicks", c.userId()).add(c.require("label_id"));
            return null;
        });
        s.post("api/star/recommend/close/v2", c -> {
            JsonArray requests = c.server.store.list("friend_requests", c.userId());
            for (int i = 0; i < requests.size(); i++) {
                if (field(requests.get(i).getAsJsonObject(), "star_id").equals(c.require("label_id"))) {
                    requests.remove(i);
                    return null;
                }
            }
            throw new StubServer.ApiError(404, "推荐不存在");
        });
        // the IM's messages read (user_id: one's, "" all): the unread counts are the IM's own, so only the user is checked
        s.post("api/all/im/message/read", c -> {
            String other = c.param("user_id");
            if (other != null && !other.isEmpty()) {
                imUser(c, other);
            }
            return null;
        });
    }

    /** a library's fan club: the nick of its manager (its page in "emoticon_managers"), as api/dg/emoticons/office/index names it */
    private static String fanClub(Call c, String starId) {
        JsonElement kept = c.server.store.object("emoticon_managers").get(starId);
        JsonObject manager = kept == null ? null : c.server.store.find("users", "user_id", field(kept.getAsJsonObject(), "user_id"));
        return manager == null ? "" : field(manager, "nick");
    }

    /** a library's name: its character's, as the user's character (star_name) or else the catalogue's entry (name) holds it */
    private static String starName(Call c, String starId) {
        for (JsonElement e : c.server.store.list("stars", c.userId())) {
            if ("star_id".equals(field(e.getAsJsonObject(), "key")) && field(e.getAsJsonObject(), "value").equals(starId)) {
                return field(e.getAsJsonObject(), "star_name");
            }
        }
        JsonObject entry = catalogued(c, obj("key", "star_id", "value", starId));
        return entry == null ? "" : field(entry, "name");
    }

    private static JsonObject userStar(Call c, String autokid) {
        for (JsonElement e : c.server.store.list("stars", c.userId())) {
            if (field(e.getAsJsonObject(), "autokid").equals(autokid)) {
                return e.getAsJsonObject();
            }
        }
        throw new StubServer.ApiError(404, "角色不存在");
    }

    /** The catalogue's entry of the user's star: the one whose default star has its key and value, or null. */
    private static JsonObject catalogued(Call c, JsonObject star) {
        for (JsonElement e : c.server.store.list("star_catalog")) {
            JsonElement own = e.getAsJsonObject().get("defaultStar");
            if (own != null && own.isJsonObject() && field(own.getAsJsonObject(), "key").equals(field(star, "key"))
                    && field(own.getAsJsonObject(), "value").equals(field(star, "value"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Whether one of the user's characters has this value in the field. */
    private static boolean holds(Call c, String name, String value) {
        for (JsonElement mine : c.server.store.list("stars", c.userId())) {
            if (field(mine.getAsJsonObject(), name).equals(value)) {
                return true;
            }
        }
        return false;
    }

    private static int onlineCount(Call c) {
        int count = 0;
        for (JsonElement e : c.server.store.list("stars", c.userId())) {
            count += "1".equals(field(e.getAsJsonObject(), "on_line")) ? 1 : 0;
        }
        return count;
    }

    private static int limit(Call c) {
        JsonObject limits = c.server.store.object("star_online");
        String name = MineAPart.vip(c) ? "max" : "free";
        return limits.has(name) ? limits.get(name).getAsInt() : MineAPart.vip(c) ? 20 : 5;
    }

    /**
     * The user's record group's name: the one the user gave it; else, with one character online, that character's
     * nick (the app renames that character for it), or 群聊. The user's info carries it too.
     */
    static String groupName(Call c) {
        String name = field(c.user(), "chat_group_name");
        if (name.isEmpty() && onlineCount(c) == 1) {
            for (JsonElement e : c.server.store.list("stars", c.userId())) {
                if ("1".equals(field(e.getAsJsonObject(), "on_line"))) {
                    return field(e.getAsJsonObject(), "star_nick");
                }
            }
        }
        return name.isEmpty() ? "群聊" : name;
    }

    private static List<JsonObject> matching(JsonArray catalog, String nameField, String keyword) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : catalog) {
            JsonObject item = e.getAsJsonObject();
            boolean hit = field(item, nameField).toLowerCase(Locale.ROOT).contains(keyword);
            JsonElement tags = item.get("tags");
            if (tags != null && tags.isJsonArray()) {
                for (JsonElement tag : tags.getAsJsonArray()) {
                    hit |= tag.getAsString().toLowerCase(Locale.ROOT).contains(keyword);
                }
            }
            if (hit) {
                out.add(item);
            }
        }
        return out;
    }

    private static int friendState(Call c, String other) {
        boolean mine = contains(c.server.store.list("real_friends", c.userId()), other);
        boolean theirs = contains(c.server.store.list("real_friends", Integer.parseInt(other)), String.valueOf(c.userId()));
        return mine ? (theirs ? 2 : 1) : 0;
    }

    private static JsonObject imUser(Call c, String userId) {
        for (JsonElement u : c.server.store.list("users")) {
            JsonObject user = u.getAsJsonObject();
            if (userId.equals(field(user, "user_id"))) {
                int friend = String.valueOf(c.userId()).equals(userId) ? 0 : friendState(c, userId);
                return obj("userId", userId, "nick", field(user, "nick"), "headImg", field(user, "head_img"),
                        "isFriend", friend, "isCp", false, "isAngel", false);
            }
        }
        throw new StubServer.ApiError(404, "用户不存在");
    }

    /** Removes it from the user's stickers; one the user uploaded goes from the library too. */
    private static void delete(Call c, String imageId) {
        JsonObject sticker = sticker(c, imageId);
        remove(c.server.store.list("added_emoticons", c.userId()), imageId);
        if (sticker.get("uploader").getAsInt() == c.userId()) {
            c.server.store.list("emoticons").remove(sticker);
        }
    }

    /** Whether the star's library holds public stickers. */
    private static boolean library(Call c, String starId) {
        return !stickers(c, e -> star(e, starId) && !isPrivate(e)).isEmpty();
    }

    private static int ownPrivate(Call c, String starId) {
        return stickers(c, e -> star(e, starId) && isPrivate(e) && e.get("uploader").getAsInt() == c.userId()).size();
    }

    /** The stickers the user may see (public ones and their own private ones) that pass the test. */
    private static List<JsonObject> stickers(Call c, Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : c.server.store.list("emoticons")) {
            JsonObject sticker = e.getAsJsonObject();
            boolean visible = !isPrivate(sticker) || sticker.get("uploader").getAsInt() == c.userId();
            if (visible && test.test(sticker)) {
                out.add(sticker);
            }
        }
        return out;
    }

    /** A sticker as EmoticonBean reads it. */
    private static JsonObject bean(JsonObject sticker) {
        return obj("image_id", sticker.get("image_id"), "url", field(sticker, "url"), "hash", field(sticker, "hash"),
                "upload_user", sticker.get("uploader"), "width", sticker.get("width"), "height", sticker.get("height"));
    }

    private static JsonObject sticker(Call c, String imageId) {
        for (JsonObject e : stickers(c, e -> id(e).equals(imageId))) {
            return e;
        }
        throw new StubServer.ApiError(404, "表情不存在");
    }

    private static JsonArray page(Call c, List<JsonObject> all) {
        int page = Math.max(1, Integer.parseInt(c.require("page")));
        int size = Integer.parseInt(c.require("size"));
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            out.add(all.get(i));
        }
        return out;
    }

    private static boolean isPrivate(JsonObject e) {
        return e.get("private").getAsInt() == 1;
    }

    private static boolean star(JsonObject e, String starId) {
        return field(e, "star_id").equals(starId);
    }

    private static String id(JsonObject e) {
        return field(e, "image_id");
    }

    static String field(JsonObject o, String name) {
        JsonElement v = o.get(name);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    private static boolean contains(JsonArray values, String value) {
        for (JsonElement v : values) {
            if (v.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    private static void remove(JsonArray values, String value) {
        for (int i = values.size() - 1; i >= 0; i--) {
            if (values.get(i).getAsString().equals(value)) {
                values.remove(i);
            }
        }
    }

    /** The star's (star_id) official library chosen (the choice parameter 1) or the stickers the user imported. */
    private static Object chooseOffice(Call c, String choice) {
        JsonArray chosen = c.server.store.list("emoticon_office", c.userId());
        String starId = c.require("star_id");
        remove(chosen, starId);
        if ("1".equals(c.require(choice))) {
            chosen.add(starId);
        }
        return null;
    }
}

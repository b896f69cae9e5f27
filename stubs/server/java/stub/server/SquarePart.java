// Stand-in for the app's backend: the square's calls - feed (and the hobby tab's), posts, likes, comments and their replies, follows, main pages, drafts, topics, blocked words, searches, favorites, forwards, barrages.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import static stub.server.StubServer.obj;

/**
 * Posts live in "posts" (newest last), each with its author's card, its likers ("zan_users") and comments
 * ("post_comments", each with the muid of the comment it replies to, if any: reply_comment_muid), and the OC or YC it was published as, if any (identity_id, identity_type). Follows are kept per user in "follows" (snuids), drafts per user in "drafts", followed topics
 * per user in "followed_tags", blocked words per user in "ban_tags", article collections (post_id, title) per user in "collections". A user's snuid is "u" and their id.
 * Favorite folders (with their post ids) per user in "favorites", the collections a user keeps (their post_ids) in "favorite_collections", search counts in "searches", a video's barrages in its post ("barrages").
 * Complaints about posts in "post_complaints", blocked users' snuids per user in "black_users", the article a user last opened in each
 * collection in "reading"; a post counts its shares (share_num) and the times lists showed it (exposure_num).
 */
final class SquarePart implements Part {
    @Override
    public void register(StubServer s) {
        s.get("api/ddsns/navigation", c -> obj("theme", arr(
                obj("theme_name", "关注", "theme_id", "follow", "is_show", 1, "style", 0, "theme_cate", new JsonArray()),
                obj("theme_name", "推荐", "theme_id", "recommend", "is_show", 1, "style", 1, "theme_cate", new JsonArray()))));
        s.get("api/ddsns/navigation/scroll", c -> page(c, posts(c, "follow".equals(c.param("theme_id")) ? following(c) : null, null)));
        // teen mode's square: the recommended feed
        s.get("api/ddsns/navigation/scroll/teen", c -> page(c, posts(c, null, null)));
        s.get("api/ddsns/home", this::home);
        s.get("api/ddsns/tag/post", c -> obj("post_list", page(c, posts(c, null, c.require("tag")))));
        s.get("api/ddsns/all/tag/post", c -> obj("post_list", page(c, joined(c))));
        s.get("api/ddsns/post/with/yuc/oc/home", c -> { // an OC's or YC's main page: the posts published as it
            JsonArray as = new JsonArray();
            for (JsonElement p : posts(c, null, null)) if (new com.google.gson.JsonPrimitive(c.require("identity_id")).equals(p.getAsJsonObject().get("identity_id"))
                    && new com.google.gson.JsonPrimitive(c.require("identity_type")).equals(p.getAsJsonObject().get("identity_type"))) as.add(p);
            return obj("post_list", page(c, as));
        });
        s.get("api/ddsns/follow/tag", c -> obj("list", followedTags(c), "over", true));
        // the OC island's 动态: the posts made as an OC or YC, by the sort post_id carries: 0 those of the OCs and YCs the user
        // follows, 1 the newest first, 2 the most liked first
        s.get("api/ddsns/post/recommend", c -> {
            java.util.List<JsonObject> found = new java.util.ArrayList<>();
            for (JsonElement p : posts(c, null, null)) if (p.getAsJsonObject().has("user_identity")
                    && (!"0".equals(c.param("post_id")) || p.getAsJsonObject().get("is_follow_poster").getAsBoolean())) found.add(p.getAsJsonObject());
            if ("2".equals(c.param("post_id"))) found.sort(java.util.Comparator.comparingInt(p -> -p.get("zan_num").getAsInt()));
            JsonArray all = new JsonArray();
            found.forEach(all::add);
            return obj("post_list", page(c, all));
        });
        s.get("api/ddsns/search/hint", c -> { JsonArray hints = new JsonArray(); for (JsonElement t : tags(c)) hints.add(t.getAsJsonObject().get("content")); return obj("list", hints); });
        s.get("api/ddsns/hobby/community/home/list", c -> page(c, posts(c, null, null)));
        s.get("api/ddsns/post/search", c -> { c.server.store.object("searches").addProperty(c.require("search_key"), hits(c, c.require("search_key")) + 1);
            return obj("post_list", page(c, search(c, c.require("search_key")))); });
        s.get("api/ddsns/search/hot", this::hotSearches);
        s.get("api/ddsns/search/prompt", this::prompts);
        s.get("api/ddsns/tag/search", this::searchTags);
        s.post("api/ddsns/post", this::publish);
        s.get("api/ddsns/post", c -> obj("post", view(c, read(c, post(c)))));
        // the video feed after the post it opened on: the other video posts, newest first
        s.get("api/ddsns/post/videolist", c -> {
            JsonArray videos = new JsonArray();
            for (JsonElement p : posts(c, null, null)) {
                JsonObject post = p.getAsJsonObject();
                if (!c.require("post_id").equals(post.get("post_id").getAsString()) && "p_video".equals(post.get("type").getAsString())) videos.add(post);
            }
            return page(c, videos);
        });
        s.post("api/ddsns/post/remove", c -> { c.server.store.list("posts").remove(post(c)); return obj(); });
        s.post("api/ddsns/post/zan", this::zan);
        s.get("api/ddsns/post/comment", this::comments);
        s.post("api/ddsns/post/comment", this::comment);
        s.get("api/ddsns/post/comment/child", this::replies);
        s.post("api/ddsns/follow/snu", c -> follow(c, following(c), c.require("snuid")));
        s.get("api/ddsns/follow/fans", this::fans);
        s.get("api/ddsns/home/info", c -> obj("info", info(c, userBySnuid(c, c.require("snuid")))));
        s.post("api/ddsns/post/draft", this::saveDraft);
        s.get("api/ddsns/post/draft", c -> obj("list", c.server.store.list("drafts", c.userId())));
        s.post("api/ddsns/post/draft/delete", c -> { remove(c.server.store.list("drafts", c.userId()), "draft_id", c.require("draft_id")); return obj(); });
        s.get("api/ddsns/collection/my", c -> obj("list", c.server.store.list("collections", c.userId())));
        s.get("api/dg/article/collection/item", c -> { // a user's collections on their main page, each with its posts' count
            JsonArray list = new JsonArray();
            for (JsonElement k : c.server.store.list("collections", userBySnuid(c, c.require("snuid")).get("user_id").getAsInt())) {
                int posts = 0;
                for (JsonElement p : c.server.store.list("posts")) posts += k.getAsJsonObject().get("post_id").equals(p.getAsJsonObject().get("collection")) ? 1 : 0;
                list.add(obj("id", k.getAsJsonObject().get("post_id"), "title", k.getAsJsonObject().get("title"), "post_num", posts));
            }
            return page(c, list).get("list");
        });
        s.post("api/ddsns/collection", c -> {
            JsonObject collection = obj("post_id", "k" + c.server.store.nextId("collections"), "title", c.require("title"));
            c.server.store.list("collections", c.userId()).add(collection);
            return obj("collection", collection);
        });
        s.get("api/ddsns/tag/type", c -> obj("list", arr(obj("name", "热门", "typeId", "hot")))); // one category: every topic by its posts
        s.get("api/ddsns/tag/hot", c -> obj("list", tags(c)));
        s.get("api/ddsns/tag/follow/recommend", c -> obj("list", tags(c))); // the groups picker's categories (tag_area_ids): 热门 only, every topic
        s.get("api/ddsns/tag", c -> { // the publish editor's tag search: topics holding the text, with their post counts
            JsonArray found = new JsonArray();
            for (JsonElement t : tags(c)) {
                JsonObject tag = t.getAsJsonObject();
                if (tag.get("content").getAsString().contains(c.param("searchInfo") == null ? "" : c.param("searchInfo"))) found.add(obj("tag", tag.get("content"), "hit", tag.get("post_num").getAsString(), "icon", ""));
            }
            return page(c, found);
        });
        s.get("api/ddsns/tag/details", c -> tag(c, c.require("tag")));
        s.post("api/ddsns/follow/tag", c -> follow(c, c.server.store.list("followed_tags", c.userId()), c.require("tag")));
        s.get("api/ddsns/post/ban/list", c -> obj("tags", c.server.store.list("ban_tags", c.userId())));
        s.post("api/ddsns/post/ban", this::ban);
        s.get("api/ddsns/post/videolist", this::videos);
        s.get("api/ddsns/favorite", c -> obj("list", favorites(c)));
        s.post("api/ddsns/favorite/create", c -> {
            JsonObject folder = obj("favorite_id", "f" + c.server.store.nextId("favorites"), "name", c.require("name"), "posts", new JsonArray());
            favorites(c).add(folder);
            return obj("favorite", folder);
        });
        s.post("api/ddsns/favorite", c -> {
            if ("".equals(c.param("favorite_id"))) { // no folder: the collection (post_id), kept from one of its articles (last_post_id)
                if (navi(c, c.require("post_id"), null) == null) throw new StubServer.ApiError(404, "文集不存在");
                JsonArray kept = keptCollections(c);
                if (!kept.contains(new com.google.gson.JsonPrimitive(c.require("post_id")))) kept.add(c.require("post_id"));
                return obj();
            }
            post(c);
            JsonObject folder = null;
            for (JsonElement f : favorites(c)) if (f.getAsJsonObject().get("favorite_id").getAsString().equals(c.require("favorite_id"))) folder = f.getAsJsonObject();
            if (folder == null) throw new StubServer.ApiError(404, "收藏夹不存在");
            folder.getAsJsonArray("posts").remove(new com.google.gson.JsonPrimitive(c.require("post_id")));
            folder.getAsJsonArray("posts").add(c.require("post_id"));
            folder.addProperty("post_num", folder.getAsJsonArray("posts").size());
            return obj();
        });
        s.post("api/ddsns/favorite/remove/post", c -> {
            keptCollections(c).remove(new com.google.gson.JsonPrimitive(c.require("post_id")));
            for (JsonElement f : favorites(c)) {
                f.getAsJsonObject().getAsJsonArray("posts").remove(new com.google.gson.JsonPrimitive(c.require("post_id")));
                f.getAsJsonObject().addProperty("post_num", f.getAsJsonObject().getAsJsonArray("posts").size());
            }
            return obj();
        });
        s.get("api/ddsns/user/ban/info", c -> obj("can_black_user", !snuid(c.user()).equals(c.param("snuid")),
                "is_ban_user", false, "is_black_user", c.server.store.list("black_users", c.userId()).contains(new com.google.gson.JsonPrimitive(String.valueOf(c.param("snuid"))))));
        s.post("api/ddsns/post/reprint", this::reprint);
        s.post("api/ddsns/bulletscreen", this::sendBarrage);
        s.get("api/ddsns/bulletscreen", this::barrages);
        s.post("api/ddsns/post/ban/cancel", c -> {
            for (JsonElement t : JsonParser.parseString(c.require("tags")).getAsJsonArray()) c.server.store.list("ban_tags", c.userId()).remove(t);
            return obj();
        });
        // a favorite folder renamed, its posts (last collected first), the folder removed
        s.post("api/ddsns/favorite/modify", c -> { folder(c).addProperty("name", c.require("name")); return obj(); });
        s.get("api/ddsns/favorite/postlist", c -> {
            JsonArray ids = folder(c).getAsJsonArray("posts"), list = new JsonArray();
            for (int i = ids.size() - 1; i >= 0; i--) {
                JsonObject p = c.server.store.find("posts", "post_id", ids.get(i).getAsString());
                if (p != null) list.add(view(c, p));
            }
            return obj("list", list, "over", true);
        });
        s.post("api/ddsns/favorite/remove", c -> { favorites(c).remove(folder(c)); return obj(); });
        // an article collection's card and its chapters (its posts, oldest first, with their titles; the one the user last
        // opened is_reading); its owner renames it
        s.get("api/ddsns/post/collection", c -> {
            JsonObject k = navi(c, c.require("post_id"), null);
            if (k == null) throw new StubServer.ApiError(404, "文集不存在");
            JsonArray list = new JsonArray();
            JsonElement reading = c.server.store.object("reading").get(c.userId() + "/" + k.get("post_id").getAsString());
            for (JsonElement p : c.server.store.list("posts")) {
                if (!k.get("post_id").equals(p.getAsJsonObject().get("collection"))) continue;
                JsonObject chapter = view(c, p.getAsJsonObject());
                chapter.add("title", chapter.getAsJsonObject("content").has("title") ? chapter.getAsJsonObject("content").get("title") : new com.google.gson.JsonPrimitive(""));
                chapter.addProperty("is_reading", chapter.get("post_id").equals(reading) ? 1 : 0);
                list.add(chapter);
            }
            k.add("creator_info", card(c, c.server.store.find("users", "user_id", k.get("user_id").getAsString())));
            k.addProperty("is_favorite", keptCollections(c).contains(k.get("post_id")));
            return obj("post", k, "list", list);
        });
        s.post("api/ddsns/post/collection/modify", c -> {
            for (JsonElement k : c.server.store.list("collections", c.userId())) {
                if (k.getAsJsonObject().get("post_id").getAsString().equals(c.require("post_id"))) { k.getAsJsonObject().addProperty("title", c.require("title")); return obj(); }
            }
            throw new StubServer.ApiError(404, "文集不存在");
        });
        // a comment deleted by its writer or the post's owner, with the replies under it
        s.post("api/ddsns/post/comment/delete", c -> {
            for (JsonElement p : c.server.store.list("posts")) {
                JsonArray all = p.getAsJsonObject().getAsJsonArray("post_comments");
                JsonObject comment = find(all, c.require("comment_muid"));
                if (comment == null) continue;
                if (comment.get("creator_id").getAsInt() != c.userId() && p.getAsJsonObject().get("user_id").getAsInt() != c.userId()) throw new StubServer.ApiError(403, "不能删除别人的评论");
                java.util.List<JsonElement> gone = new java.util.ArrayList<>();
                for (JsonElement e : all) for (JsonObject at = e.getAsJsonObject(); at != null; at = parent(all, at)) if (at == comment) { gone.add(e); break; }
                gone.forEach(all::remove);
                return obj();
            }
            throw new StubServer.ApiError(404, "评论不存在");
        });
        s.post("api/ddsns/post/complaint", c -> {
            c.server.store.list("post_complaints").add(obj("user_id", c.userId(), "post_id", post(c).get("post_id"), "snuid", c.param("snuid"), "text", c.param("text"), "qq", c.param("qq")));
            return obj();
        });
        // the posts a list showed ({"items":[{"type", "ids"}]}) and a post's shares, counted on the post
        s.put("api/ddsns/post/exposures", c -> {
            for (JsonElement item : JsonParser.parseString(c.require("page")).getAsJsonObject().getAsJsonArray("items")) {
                for (JsonElement id : item.getAsJsonObject().getAsJsonArray("ids")) count(c.server.store.find("posts", "post_id", id.getAsString()), "exposure_num");
            }
            return obj();
        });
        s.get("api/ddsns/post/share", c -> { count(post(c), "share_num"); return obj(); });
        // users whose nicks hold the word: the search's 用户 page, the publish editor's @
        s.get("api/ddsns/user/search", c -> page(c, users(c, c.require("search_info"))));
        s.get("api/ddsns/user/searchkey", c -> page(c, users(c, c.require("search_key"))));
        // a user blocked (their snuid in "black_users"), no longer followed
        s.post("api/theater/user/black", c -> {
            com.google.gson.JsonPrimitive snuid = new com.google.gson.JsonPrimitive("u" + c.require("user_id"));
            JsonArray black = c.server.store.list("black_users", c.userId());
            if (!black.contains(snuid)) black.add(snuid);
            following(c).remove(snuid);
            return obj("code", 200);
        });
        // the owner's post edited: its content and collection, and the OC or YC it is published as when sent
        s.post("api/ddsns/post/modify", c -> {
            JsonObject post = post(c);
            if (post.get("user_id").getAsInt() != c.userId()) throw new StubServer.ApiError(403, "只能编辑自己的内容");
            post.add("content", JsonParser.parseString(c.require("content")).getAsJsonObject());
            post.addProperty("collection", c.param("collection"));
            if (c.param("identity_id") != null) for (String field : new String[]{"identity_id", "identity_type"}) post.addProperty(field, c.params.getOrDefault(field, ""));
            return obj();
        });
    }

    /** The user's favorite folder of the call's favorite_id. */
    private static JsonObject folder(Call c) {
        for (JsonElement f : favorites(c)) if (f.getAsJsonObject().get("favorite_id").getAsString().equals(c.require("favorite_id"))) return f.getAsJsonObject();
        throw new StubServer.ApiError(404, "收藏夹不存在");
    }

    /** The post, kept as the one the user reads in its collection, if it is in one ("reading": user/collection to post_id). */
    private static JsonObject read(Call c, JsonObject post) {
        JsonElement in = post.get("collection");
        if (in != null && !in.isJsonNull() && !in.getAsString().isEmpty()) c.server.store.object("reading").add(c.userId() + "/" + in.getAsString(), post.get("post_id"));
        return post;
    }

    /** Adds one to the post's count of this name (none for a post that is gone). */
    private static void count(JsonObject post, String field) {
        if (post != null) post.addProperty(field, (post.has(field) ? post.get(field).getAsInt() : 0) + 1);
    }

    /**
     * The collection with this id (post_id, title, its posts' count, its owner's user_id, and, around the given post of it,
     * the previous and next posts), or null when there is none.
     */
    private static JsonObject navi(Call c, String id, String postId) {
        for (java.util.Map.Entry<String, JsonElement> user : c.server.store.object("collections").entrySet()) {
            for (JsonElement k : user.getValue().getAsJsonArray()) {
                if (!k.getAsJsonObject().get("post_id").getAsString().equals(id)) continue;
                java.util.List<String> posts = new java.util.ArrayList<>();
                for (JsonElement p : c.server.store.list("posts")) if (k.getAsJsonObject().get("post_id").equals(p.getAsJsonObject().get("collection"))) posts.add(p.getAsJsonObject().get("post_id").getAsString());
                int at = posts.indexOf(postId);
                return obj("post_id", id, "title", k.getAsJsonObject().get("title"), "post_num", posts.size(), "user_id", Integer.parseInt(user.getKey()),
                        "previous", at > 0 ? obj("post_id", posts.get(at - 1)) : null, "next", at >= 0 && at + 1 < posts.size() ? obj("post_id", posts.get(at + 1)) : null);
            }
        }
        return null;
    }

    /** The users whose nicks hold the word, as user cards with their signatures. */
    private static JsonArray users(Call c, String word) {
        JsonArray out = new JsonArray();
        for (JsonElement u : c.server.store.list("users")) {
            JsonObject user = u.getAsJsonObject();
            if (!user.has("nick") || user.get("nick").isJsonNull() || !user.get("nick").getAsString().contains(word)) continue;
            JsonObject card = card(c, user);
            card.addProperty("desc", user.has("desc") ? user.get("desc").getAsString() : "");
            out.add(card);
        }
        return out;
    }

    static JsonArray arr(JsonElement... items) {
        JsonArray a = new JsonArray();
        for (JsonElement i : items) a.add(i);
        return a;
    }

    static String snuid(JsonObject user) {
        return "u" + user.get("user_id").getAsInt();
    }

    private static JsonObject userBySnuid(Call c, String snuid) {
        JsonObject user = snuid.startsWith("u") ? c.server.store.find("users", "user_id", snuid.substring(1)) : null;
        if (user == null) throw new StubServer.ApiError(404, "用户不存在");
        return user;
    }

    private static JsonArray following(Call c) {
        return c.server.store.list("follows", c.userId());
    }

    private static JsonArray snuidList(String snuid) {
        return arr(new com.google.gson.JsonPrimitive(snuid));
    }

    static JsonObject card(Call c, JsonObject user) {
        return obj("user_id", user.get("user_id"), "snuid", snuid(user), "nick", user.get("nick"), "headimage", user.get("headimage"),
                "is_follow", following(c).contains(new com.google.gson.JsonPrimitive(snuid(user))));
    }

    static JsonObject info(Call c, JsonObject user) {
        int fans = 0;
        for (java.util.Map.Entry<String, JsonElement> e : c.server.store.object("follows").entrySet()) {
            if (e.getValue().getAsJsonArray().contains(new com.google.gson.JsonPrimitive(snuid(user)))) fans++;
        }
        JsonObject info = card(c, user);
        info.addProperty("follow_num", c.server.store.list("follows", user.get("user_id").getAsInt()).size());
        info.addProperty("fans_num", fans);
        return info;
    }

    /** The stored post as the user sees it: the author's card, like count and state. */
    private static JsonObject view(Call c, JsonObject post) {
        JsonObject v = post.deepCopy();
        JsonArray likers = v.getAsJsonArray("zan_users");
        v.remove("zan_users");
        v.addProperty("zan_num", likers.size());
        v.addProperty("zan", likers.contains(new com.google.gson.JsonPrimitive(c.userId())));
        v.addProperty("reply_num", v.getAsJsonArray("post_comments").size());
        v.remove("post_comments");
        v.add("creator_info", card(c, c.server.store.find("users", "user_id", v.get("user_id").getAsString())));
        CosplayPart.identity(c, v);
        boolean favorite = false;
        for (JsonElement f : favorites(c)) favorite |= f.getAsJsonObject().getAsJsonArray("posts").contains(v.get("post_id"));
        v.addProperty("is_favorite", favorite);
        int reprints = 0;
        for (JsonElement p : c.server.store.list("posts")) reprints += v.get("post_id").equals(p.getAsJsonObject().getAsJsonObject("content").get("reprint_id")) ? 1 : 0;
        v.addProperty("reprint_num", reprints);
        if (v.getAsJsonObject("content").has("blocks")) for (JsonElement b : v.getAsJsonObject("content").getAsJsonArray("blocks")) {
            if ("theater".equals(b.getAsJsonObject().get("type").getAsString())) TheaterPart.block(c, b.getAsJsonObject());
        }
        JsonElement in = v.get("collection");
        if (in != null && !in.isJsonNull() && !in.getAsString().isEmpty()) v.add("navi", navi(c, in.getAsString(), v.get("post_id").getAsString()));
        v.addProperty("is_favorite_collection", in != null && keptCollections(c).contains(in));
        JsonElement of = v.getAsJsonObject("content").get("reprint_id");
        if (of != null) {
            JsonObject original = c.server.store.find("posts", "post_id", of.getAsString());
            v.add("reprint_info", obj("is_delete", original == null, "is_theater", false, "display", true, "post_info", original == null ? null : view(c, original)));
        }
        return v;
    }

    private static JsonObject post(Call c) {
        JsonObject post = c.server.store.find("posts", "post_id", c.require("post_id"));
        if (post == null) throw new StubServer.ApiError(404, "内容不存在");
        return post;
    }

    /** Newest first; only the given authors' posts, or a topic's, when asked. */
    private static JsonArray posts(Call c, JsonArray authors, String tag) {
        JsonArray out = new JsonArray();
        JsonArray all = c.server.store.list("posts");
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject p = all.get(i).getAsJsonObject();
            JsonObject content = p.getAsJsonObject("content");
            if (authors != null && !authors.contains(new com.google.gson.JsonPrimitive("u" + p.get("user_id").getAsInt()))) continue;
            if (tag != null && !(content.has("tags") && content.getAsJsonArray("tags").contains(new com.google.gson.JsonPrimitive(tag)))) continue;
            out.add(view(c, p));
        }
        return out;
    }

    /** The user's own posts, newest first. */
    static JsonArray ownPosts(Call c) {
        return posts(c, snuidList(snuid(c.user())), null);
    }

    /** The posts of the topics the user follows (joined groups), newest first. */
    private static JsonArray joined(Call c) {
        JsonArray out = new JsonArray();
        JsonArray followed = c.server.store.list("followed_tags", c.userId());
        for (JsonElement p : posts(c, null, null)) {
            JsonObject content = p.getAsJsonObject().getAsJsonObject("content");
            boolean in = false;
            if (content.has("tags")) for (JsonElement t : content.getAsJsonArray("tags")) in |= followed.contains(t);
            if (in) out.add(p);
        }
        return out;
    }

    /** The followed topics as the group grid shows them, with their post counts. */
    private static JsonArray followedTags(Call c) {
        JsonArray out = new JsonArray();
        for (JsonElement t : c.server.store.list("followed_tags", c.userId())) {
            JsonArray posts = posts(c, null, t.getAsString());
            out.add(obj("id", t, "content", t, "image", "", "is_default_image", true, "update_num", 0,
                    "latest_post_info", posts.size() == 0 ? "" : posts.get(0).getAsJsonObject().getAsJsonObject("content").get("text")));
        }
        return out;
    }

    private static JsonArray search(Call c, String key) {
        JsonArray out = new JsonArray();
        for (JsonElement p : posts(c, null, null)) {
            JsonObject content = p.getAsJsonObject().getAsJsonObject("content");
            String text = (content.has("title") ? content.get("title").getAsString() : "") + (content.has("text") ? content.get("text").getAsString() : "");
            if (text.contains(key)) out.add(p);
        }
        return out;
    }

    private static JsonObject page(Call c, JsonArray items) {
        int page = c.param("page") == null ? 1 : Integer.parseInt(c.param("page"));
        int size = c.param("size") == null ? 20 : Integer.parseInt(c.param("size"));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(items.size(), page * size); i++) list.add(items.get(i));
        return obj("list", list, "over", page * size >= items.size());
    }

    /** A main page's tab: the user's posts by day (动态), the posts themselves (type all) or their theaters (type theater). */
    private Object home(Call c) {
        if ("theater".equals(c.param("type"))) {
            JsonArray theaters = new JsonArray();
            for (JsonElement t : c.server.store.list("theaters", userBySnuid(c, c.require("snuid")).get("user_id").getAsInt())) {
                JsonObject theater = t.getAsJsonObject();
                theaters.add(obj("theater_id", theater.get("theater_id"), "theater_name", theater.get("theater_name"),
                        "cover_img", theater.get("cover_img"), "theater_affiche", theater.get("theater_affiche")));
            }
            JsonObject page = page(c, theaters);
            page.add("theater", page.remove("list"));
            return page;
        }
        JsonObject page = page(c, posts(c, snuidList(c.require("snuid")), null));
        return "all".equals(c.param("type")) ? page : byDay(page);
    }

    /** A main page's posts as it lists them: in groups of one day each (childList). */
    private static JsonObject byDay(JsonObject page) {
        JsonArray days = new JsonArray();
        long day = -1;
        for (JsonElement p : page.remove("list").getAsJsonArray()) {
            long d = p.getAsJsonObject().get("ctime").getAsLong() / 86400;
            if (d != day) days.add(obj("ctime", p.getAsJsonObject().get("ctime"), "childList", new JsonArray()));
            day = d;
            days.get(days.size() - 1).getAsJsonObject().getAsJsonArray("childList").add(p);
        }
        page.add("list", days);
        return page;
    }

    /** Publishing stores the content the app sends as JSON; its draft, if any, is dropped. */
    private Object publish(Call c) {
        JsonObject content = JsonParser.parseString(c.require("content")).getAsJsonObject();
        String type = content.has("type") ? content.get("type").getAsString() : "";
        boolean empty = !content.has("text") || content.get("text").getAsString().trim().isEmpty();
        if (empty && !content.has("imgs") && !content.has("blocks") && !content.has("video_src")) throw new StubServer.ApiError(422, "内容不能为空");
        JsonObject post = obj("post_id", String.valueOf(c.server.store.nextId("posts")), "user_id", c.userId(), "type", type,
                "collection", c.param("collection"), "ctime", System.currentTimeMillis() / 1000, "content", content,
                "zan_users", new JsonArray(), "post_comments", new JsonArray(), "identity_id", c.params.getOrDefault("identity_id", ""),
                "identity_type", c.params.getOrDefault("identity_type", ""));
        c.server.store.list("posts").add(post);
        if (c.param("draft_id") != null) remove(c.server.store.list("drafts", c.userId()), "draft_id", c.param("draft_id"));
        return obj("post", view(c, post));
    }

    /** A comment_muid likes that comment instead of the post. */
    private Object zan(Call c) {
        JsonObject target = post(c);
        String muid = c.param("comment_muid");
        if (muid != null && !muid.isEmpty()) {
            for (JsonElement e : target.getAsJsonArray("post_comments")) {
                if (muid.equals(e.getAsJsonObject().get("muid").getAsString())) target = e.getAsJsonObject();
            }
        }
        return zan(c, target);
    }

    /** action "cancel" takes the user's like of the target (its "zan_users") back, anything else likes it. */
    static Object zan(Call c, JsonObject target) {
        if (!target.has("zan_users")) target.add("zan_users", new JsonArray());
        JsonArray likers = target.getAsJsonArray("zan_users");
        likers.remove(new com.google.gson.JsonPrimitive(c.userId()));
        if (!"cancel".equals(c.param("action"))) likers.add(c.userId());
        return obj();
    }

    private Object comments(Call c) {
        return topComments(c, post(c).getAsJsonArray("post_comments"));
    }

    /** A page of the comments (all of one post or theater) that reply to none, newest first, each with its thread's replies; total counts them all. */
    static JsonObject topComments(Call c, JsonArray all) {
        java.util.List<JsonObject> roots = new java.util.ArrayList<>();
        for (JsonElement e : all) if (parent(all, e.getAsJsonObject()) == null) roots.add(0, e.getAsJsonObject());
        JsonObject page = commentPage(c, all, roots);
        page.addProperty("total", all.size());
        return page;
    }

    private Object replies(Call c) {
        String muid = c.require("comment_muid");
        for (JsonElement p : c.server.store.list("posts")) {
            JsonArray all = p.getAsJsonObject().getAsJsonArray("post_comments");
            JsonObject top = find(all, muid);
            if (top != null) return replies(c, all, top);
        }
        throw new StubServer.ApiError(404, "评论不存在");
    }

    /** A page of a comment's replies (to it, and to them), newest first, under the comment itself as top. */
    static JsonObject replies(Call c, JsonArray all, JsonObject top) {
        java.util.List<JsonObject> thread = thread(all, top);
        JsonObject page = commentPage(c, all, thread);
        page.addProperty("total", thread.size());
        page.add("top", commentView(c, all, top));
        return page;
    }

    /** "size" of the comments after last_muid, else after "skip"; the most liked first for order "zan". */
    private static JsonObject commentPage(Call c, JsonArray all, java.util.List<JsonObject> comments) {
        if ("zan".equals(c.param("order"))) comments.sort((a, b) -> b.getAsJsonArray("zan_users").size() - a.getAsJsonArray("zan_users").size());
        int skip = Integer.parseInt(c.require("skip"));
        for (int i = 0; c.param("last_muid") != null && i < comments.size(); i++) if (c.param("last_muid").equals(comments.get(i).get("muid").getAsString())) skip = i + 1;
        JsonArray page = new JsonArray();
        for (int i = skip; i < comments.size() && page.size() < Integer.parseInt(c.require("size")); i++) page.add(commentView(c, all, comments.get(i)));
        return obj("comments", page, "over", skip + page.size() >= comments.size());
    }

    /** The comment with this muid, or null. */
    static JsonObject find(JsonArray all, String muid) {
        for (JsonElement e : all) if (e.getAsJsonObject().get("muid").getAsString().equals(muid)) return e.getAsJsonObject();
        return null;
    }

    /** The comment this one replies to, or null. */
    static JsonObject parent(JsonArray all, JsonObject comment) {
        JsonElement to = comment.get("reply_comment_muid");
        return to == null || to.isJsonNull() ? null : find(all, to.getAsString());
    }

    private static JsonObject root(JsonArray all, JsonObject comment) {
        JsonObject parent = parent(all, comment);
        return parent == null ? comment : root(all, parent);
    }

    /** The replies whose thread the comment heads, newest first. */
    private static java.util.List<JsonObject> thread(JsonArray all, JsonObject comment) {
        java.util.List<JsonObject> replies = new java.util.ArrayList<>();
        for (JsonElement e : all) if (e != comment && root(all, e.getAsJsonObject()) == comment) replies.add(0, e.getAsJsonObject());
        return replies;
    }

    /**
     * The stored comment as the user sees it: its likes, and the comment it replies to and its thread's head, or, heading
     * a thread, the count of its replies and the first two of them.
     */
    static JsonObject commentView(Call c, JsonArray all, JsonObject comment) {
        JsonObject v = comment.deepCopy();
        JsonArray likers = v.getAsJsonArray("zan_users");
        v.addProperty("zan_num", likers.size());
        v.addProperty("zan", likers.contains(new com.google.gson.JsonPrimitive(c.userId())));
        JsonObject parent = parent(all, comment), root = root(all, comment);
        if (parent != null) {
            v.add("reply_comment", obj("muid", parent.get("muid"), "creator_id", parent.get("creator_id"), "creator_info", parent.get("creator_info")));
            v.add("root_comment", obj("muid", root.get("muid"), "creator_id", root.get("creator_id"), "creator_info", root.get("creator_info")));
            return v;
        }
        java.util.List<JsonObject> thread = thread(all, comment);
        v.addProperty("child_num", thread.size());
        JsonArray first = new JsonArray();
        for (JsonObject reply : thread.subList(0, Math.min(2, thread.size()))) first.add(commentView(c, all, reply));
        v.add("child_comment", first);
        return v;
    }

    private Object comment(Call c) {
        JsonObject post = post(c);
        JsonObject comment = comment(c, "c" + c.server.store.nextId("post_comments"));
        post.getAsJsonArray("post_comments").add(comment);
        return obj("comment", commentView(c, post.getAsJsonArray("post_comments"), comment));
    }

    /** A new comment by the user from the call's text, html_text, img_src and reply_comment_muid; an empty one is refused. */
    static JsonObject comment(Call c, String muid) {
        String text = c.param("text");
        if ((text == null || text.trim().isEmpty()) && (c.param("img_src") == null || c.param("img_src").isEmpty())) {
            throw new StubServer.ApiError(422, "评论不能为空");
        }
        return obj("muid", muid, "creator_id", c.userId(), "ctime", System.currentTimeMillis() / 1000,
                "content", obj("text", text, "html_text", c.param("html_text"), "img_src", c.param("img_src")),
                "creator_info", card(c, c.user()), "reply_comment_muid", c.param("reply_comment_muid"), "zan_users", new JsonArray());
    }

    /** isFollow 1 adds the name to the list, 0 takes it out. */
    private static Object follow(Call c, JsonArray list, String name) {
        com.google.gson.JsonPrimitive p = new com.google.gson.JsonPrimitive(name);
        list.remove(p);
        if ("1".equals(c.require("isFollow"))) list.add(p);
        return obj();
    }

    /** A user's fans (who follow them), each marked when followed back; the own fans when snuid is empty. */
    private Object fans(Call c) {
        String snuid = c.param("snuid");
        JsonObject user = snuid == null || snuid.isEmpty() ? c.user() : userBySnuid(c, snuid);
        com.google.gson.JsonPrimitive followed = new com.google.gson.JsonPrimitive(snuid(user));
        JsonArray back = c.server.store.list("follows", user.get("user_id").getAsInt());
        JsonArray list = new JsonArray();
        for (java.util.Map.Entry<String, JsonElement> e : c.server.store.object("follows").entrySet()) {
            if (!e.getValue().getAsJsonArray().contains(followed)) continue;
            JsonObject fan = card(c, userBySnuid(c, "u" + e.getKey()));
            fan.addProperty("is_mutual_follow", back.contains(fan.get("snuid")));
            list.add(fan);
        }
        return page(c, list);
    }

    private Object saveDraft(Call c) {
        JsonArray drafts = c.server.store.list("drafts", c.userId());
        String id = c.param("draft_id");
        if (id == null || id.isEmpty()) id = "d" + c.server.store.nextId("drafts");
        remove(drafts, "draft_id", id);
        drafts.add(obj("draft_id", id, "user_id", c.userId(), "mtime", System.currentTimeMillis(),
                "content", JsonParser.parseString(c.require("content"))));
        return obj("draft_id", id);
    }

    private static void remove(JsonArray list, String field, String value) {
        for (int i = list.size() - 1; i >= 0; i--) {
            if (value.equals(list.get(i).getAsJsonObject().get(field).getAsString())) list.remove(i);
        }
    }

    /** Topics are the tags posts carry, the busiest first. */
    private static JsonArray tags(Call c) {
        java.util.Map<String, Integer> counts = new java.util.LinkedHashMap<>();
        for (JsonElement p : c.server.store.list("posts")) {
            JsonObject content = p.getAsJsonObject().getAsJsonObject("content");
            if (content.has("tags")) for (JsonElement t : content.getAsJsonArray("tags")) counts.merge(t.getAsString(), 1, Integer::sum);
        }
        JsonArray out = new JsonArray();
        counts.entrySet().stream().sorted((a, b) -> b.getValue() - a.getValue()).forEach(e -> out.add(tag(c, e.getKey())));
        return out;
    }

    private static JsonObject tag(Call c, String name) {
        JsonArray posts = posts(c, null, name);
        java.util.Set<String> joined = new java.util.HashSet<>();
        for (JsonElement p : posts) joined.add(p.getAsJsonObject().getAsJsonObject("creator_info").get("snuid").getAsString());
        return obj("content", name, "image", "", "post_num", posts.size(), "join_num", joined.size(), "is_default_image", true,
                "is_follow", c.server.store.list("followed_tags", c.userId()).contains(new com.google.gson.JsonPrimitive(name)));
    }

    private static int hits(Call c, String key) {
        JsonObject searches = c.server.store.object("searches");
        return searches.has(key) ? searches.get(key).getAsInt() : 0;
    }

    private static boolean isTag(Call c, String word) {
        for (JsonElement t : tags(c)) if (t.getAsJsonObject().get("content").getAsString().equals(word)) return true;
        return false;
    }

    /** The words searched for, the most searched first; a topic's name leads to the topic. */
    private Object hotSearches(Call c) {
        JsonArray out = new JsonArray();
        c.server.store.object("searches").entrySet().stream().sorted((a, b) -> b.getValue().getAsInt() - a.getValue().getAsInt())
                .forEach(e -> out.add(obj("content", e.getKey(), "hit", e.getValue(), "icon", "", "jump_mode", isTag(c, e.getKey()) ? "tag_index" : "search_index")));
        return obj("list", out);
    }

    /** Topics holding the typed text, then the text itself when posts hold it. */
    private Object prompts(Call c) {
        String key = c.require("searchInfo");
        JsonArray out = new JsonArray();
        for (JsonElement t : tags(c)) {
            String name = t.getAsJsonObject().get("content").getAsString();
            if (name.contains(key)) out.add(obj("content", name, "jump_mode", "tag_index"));
        }
        if (search(c, key).size() > 0) out.add(obj("content", key, "jump_mode", "search_index"));
        return out;
    }

    /** Topics holding the key; a topic named so is entered at once. */
    private Object searchTags(Call c) {
        String key = c.param("searchKey") == null ? "" : c.param("searchKey");
        JsonArray found = new JsonArray();
        if (!key.isEmpty()) for (JsonElement t : tags(c)) if (t.getAsJsonObject().get("content").getAsString().contains(key)) found.add(t);
        return obj("whether_enter_tag", isTag(c, key), "tag_list", found);
    }

    /** the collections the user keeps as favourites (their post_ids) */
    private static JsonArray keptCollections(Call c) {
        return c.server.store.list("favorite_collections", c.userId());
    }

    /** The user's favorite folders, the default one ("0") made on first use; each keeps its post ids. */
    private static JsonArray favorites(Call c) {
        JsonArray folders = c.server.store.list("favorites", c.userId());
        if (folders.size() == 0) folders.add(obj("favorite_id", "0", "name", "默认收藏夹", "posts", new JsonArray(), "post_num", 0));
        return folders;
    }

    /** A forward: a post of type p_reprint pointing at the original (reprint_id), its type carried as r_*. */
    private Object reprint(Call c) {
        JsonObject original = c.server.store.find("posts", "post_id", c.require("reprint_id"));
        if (original == null) throw new StubServer.ApiError(404, "内容不存在");
        JsonObject content = obj("type", "p_reprint", "reprint_type", original.get("type").getAsString().replaceFirst("^p_", "r_"),
                "text", c.param("reprint_text"), "html_text", c.param("reprint_html_text"), "reprint_id", c.require("reprint_id"), "reprint_sub_id", c.param("reprint_sub_id"));
        JsonObject post = obj("post_id", String.valueOf(c.server.store.nextId("posts")), "user_id", c.userId(), "type", "p_reprint",
                "ctime", System.currentTimeMillis() / 1000, "content", content, "zan_users", new JsonArray(), "post_comments", new JsonArray());
        c.server.store.list("posts").add(post);
        return obj("post", view(c, post));
    }

    /** The other video posts, newest first: what the video screen swipes on to. */
    private Object videos(Call c) {
        JsonArray out = new JsonArray();
        for (JsonElement p : posts(c, null, null)) {
            if ("p_video".equals(p.getAsJsonObject().get("type").getAsString()) && !c.require("post_id").equals(p.getAsJsonObject().get("post_id").getAsString())) out.add(p);
        }
        return page(c, out);
    }

    /** A barrage on a post's video, shown at show_at (ms into it). */
    private Object sendBarrage(Call c) {
        JsonObject post = post(c);
        String text = c.param("text");
        if (text == null || text.trim().isEmpty()) throw new StubServer.ApiError(422, "请输入内容");
        if (!post.has("barrages")) post.add("barrages", new JsonArray());
        JsonObject barrage = obj("text", text, "timePointInMills", Long.parseLong(c.require("show_at")), "color", "");
        post.getAsJsonArray("barrages").add(barrage);
        return barrage;
    }

    /** A post's barrages between begin_at and end_at (ms; -1 leaves that end open), at most limit of them (-1: all). */
    private Object barrages(Call c) {
        JsonObject post = post(c);
        long begin = c.param("begin_at") == null ? -1 : Long.parseLong(c.param("begin_at"));
        long end = c.param("end_at") == null ? -1 : Long.parseLong(c.param("end_at"));
        int limit = c.param("limit") == null ? -1 : Integer.parseInt(c.param("limit"));
        JsonArray out = new JsonArray();
        for (JsonElement b : post.has("barrages") ? post.getAsJsonArray("barrages") : new JsonArray()) {
            long at = b.getAsJsonObject().get("timePointInMills").getAsLong();
            if ((begin < 0 || at >= begin) && (end < 0 || at <= end) && (limit < 0 || out.size() < limit)) out.add(b);
        }
        return obj("list", out);
    }

    /** Blocks the words given as a JSON list. */
    private Object ban(Call c) {
        JsonArray mine = c.server.store.list("ban_tags", c.userId());
        String tags = c.param("tags");
        if (tags != null && !tags.isEmpty()) {
            for (JsonElement t : JsonParser.parseString(tags).getAsJsonArray()) if (!mine.contains(t)) mine.add(t);
        }
        return obj();
    }
}

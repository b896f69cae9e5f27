// Stand-in for the app's backend: the OC side of the cosplay part (create, edit and delete OCs, follow them, the OC island lists, CP ranks, CPs between OCs and their group chats), adding and editing YCs, and OC and YC albums.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static stub.server.StubServer.obj;

/**
 * Answers from the shared "ocs" list (oc_id, user_id, name, icon, desc, followers: user ids), "oc_yc_cps"
 * (cp_id, sender and target as "identity:id", ring, time made) and "oc_yc_groups"; CP ranks are computed from
 * "oc_yc_cps" and the gifts between both sides. An OC with a CP cannot be deleted; only its owner may change or delete it.
 */
final class CosplayPart implements Part {
    @Override
    public void register(StubServer s) {
        s.get("api/yc/oc/count/check", c -> obj("code", 1, "is_success", true));
        s.post("api/oc/add", c -> {
            JsonObject oc = obj("oc_id", String.valueOf(c.server.store.nextId("cosplay")), "user_id", c.userId(),
                    "name", c.require("nick"), "icon", c.param("icon"), "desc", c.param("desc"), "followers", new JsonArray());
            c.server.store.list("ocs").add(oc);
            return obj("oc_id", oc.get("oc_id").getAsString());
        });
        s.post("api/oc/update", c -> {
            JsonObject oc = own(c, c.require("id"));
            oc.addProperty("name", c.require("nick"));
            oc.addProperty("icon", c.param("icon"));
            oc.addProperty("desc", c.param("desc"));
            return obj("oc_id", oc.get("oc_id").getAsString());
        });
        s.get("api/oc/detail", c -> {
            JsonObject oc = oc(c, c.require("id"));
            return obj("oc_id", oc.get("oc_id").getAsString(), "name", oc.get("name"), "icon", oc.get("icon"), "desc", oc.get("desc"));
        });
        // an OC's or YC's album: its "album" (icon_id, icon_path, icon_width, icon_height), a page of it
        s.get("api/oc/cosplay/album", c -> obj("item", album(c, c.server.store.find("ocs", "oc_id", c.require("cos_id")))));
        // the owner adds uploaded pictures (a JSON list of url, type, width, height, hash) to an OC's or YC's album
        s.post("api/dg/oc/album/add", c -> addToAlbum(c, own(c, c.require("oc_id"))));
        s.post("api/dg/yuc/album/add", c -> addToAlbum(c, ownYc(c, c.require("yuc_id"))));
        s.post("api/oc/delete/check", c -> {
            JsonObject oc = own(c, c.require("id"));
            return cpOf(c, oc.get("oc_id").getAsString(), "1") != null
                    ? obj("code", 1, "msg", "当前身份已有CP无法删除，请先去主页解绑CP", "confirm_txt", "好的")
                    : obj("code", 2, "msg", "删除后该OC的资料将无法恢复，确定删除吗？", "confirm_txt", "删除", "cancel_txt", "取消");
        });
        s.post("api/oc/delete", c -> {
            JsonObject oc = own(c, c.require("id"));
            if (cpOf(c, oc.get("oc_id").getAsString(), "1") != null) {
                throw new StubServer.ApiError(403, "当前身份已有CP无法删除");
            }
            c.server.store.list("ocs").remove(oc);
            return null;
        });
        // the search list's: an OC's (type 1) or a YC's (OCs and YCs share one id space)
        s.post("api/oc/follow", c -> watch(c, cos(c, c.require("id")), true));
        s.post("api/oc/unfollow", c -> watch(c, cos(c, c.require("id")), false));
        // the main page (follow by c_id, as api/oc/follow does by id)
        s.get("api/oc/index/page/info", c -> {
            JsonObject oc = oc(c, c.require("oc_id"));
            String id = oc.get("oc_id").getAsString();
            JsonObject owner = c.server.store.find("users", "user_id", oc.get("user_id").getAsString());
            return obj("oc_id", Long.parseLong(id), "user_id", oc.get("user_id"), "nick", oc.get("name"), "icon", oc.get("icon"),
                    "desc", oc.get("desc"), "identity_name", "OC", "user_nick", owner == null || !owner.has("nick") ? "" : owner.get("nick"),
                    "attention_num", oc.getAsJsonArray("followers").size(), "is_self", oc.get("user_id").getAsInt() == c.userId(),
                    "is_follow", oc.getAsJsonArray("followers").contains(new com.google.gson.JsonPrimitive(c.userId())), "cp_info", cpInfo(c, id, "1"),
                    "bg_img", text(oc, "bg_img"), "gift_num", giftNum(c, key(id, "1")));
        });
        // an OC's or a YC's (the YC main page follows by c_id too; OCs and YCs share one id space)
        s.post("api/cosplay/follow", c -> watch(c, cos(c, c.require("c_id")), true));
        s.post("api/cosplay/unfollow", c -> watch(c, cos(c, c.require("c_id")), false));
        // tab 1: the most followed first; tab 2: the newest first; tab 3: those whose owner is online
        s.get("api/oc/baby/list", c -> {
            String tab = c.require("tabId");
            List<JsonObject> ocs = new ArrayList<>();
            for (JsonElement e : c.server.store.list("ocs")) {
                JsonObject oc = e.getAsJsonObject();
                if (!"3".equals(tab) || online(c, oc.get("user_id").getAsString())) {
                    ocs.add(oc);
                }
            }
            ocs.sort("1".equals(tab)
                    ? Comparator.comparingInt((JsonObject oc) -> -oc.getAsJsonArray("followers").size())
                    : Comparator.comparingInt((JsonObject oc) -> -oc.get("oc_id").getAsInt()));
            JsonArray all = new JsonArray();
            for (JsonObject oc : ocs) {
                all.add(obj("id", oc.get("oc_id").getAsString(), "name", oc.get("name"), "head", oc.get("icon")));
            }
            return page(all, c);
        });
        // YC play's CP rank (type 0) of the CPs between identities ("oc_yc_cps"): 1 those made in the last 7 days, the newest
        // first; 2 those made in the last 30 days and 3 all, the highest CP value first; numbered from 1. Type 2 is the family CP rank.
        s.get("api/oc/yc/rank/list", c -> {
            if ("2".equals(c.require("type"))) {
                return page(FamilyPart.cpRank(c), c);
            }
            String sub = c.require("subType");
            List<JsonObject> cps = new ArrayList<>();
            for (JsonElement e : c.server.store.list("oc_yc_cps")) {
                long age = System.currentTimeMillis() - time(e.getAsJsonObject());
                if ("0".equals(c.require("type")) && ("3".equals(sub) || age < ("1".equals(sub) ? 7 : 30) * 86400000L)) {
                    cps.add(e.getAsJsonObject());
                }
            }
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject cp : cps) {
                String[] a = cp.get("sender").getAsString().split(":"), b = cp.get("target").getAsString().split(":");
                rows.add(obj("cp_id", cp.get("cp_id"), "self_id", a[1], "self_identity", Integer.parseInt(a[0]), "self_name", side(c, a, "name"),
                        "self_head", side(c, a, "icon"), "target_id", b[1], "target_identity", Integer.parseInt(b[0]),
                        "target_name", side(c, b, "name"), "target_head", side(c, b, "icon"), "ring_url", cp.has("ring") ? cp.get("ring") : "",
                        "cp_value", cpValue(c, cp), "time", time(cp)));
            }
            JsonArray all = ranked(rows, "1".equals(sub));
            return page(all, c);
        });
        registerCps(s);
        registerGifts(s);
        registerYcs(s);
        registerPages(s);
        // YC play's tabs: the YC tags ("yc_tags": id, name, followers and tops as user ids) the user follows, top ones first
        s.get("api/yc/tag/follow/list", c -> {
            JsonArray top = new JsonArray(), rest = new JsonArray();
            com.google.gson.JsonPrimitive me = new com.google.gson.JsonPrimitive(c.userId());
            for (JsonElement e : c.server.store.list("yc_tags")) {
                JsonObject tag = e.getAsJsonObject();
                boolean isTop = tag.getAsJsonArray("tops").contains(me);
                if (tag.getAsJsonArray("followers").contains(me)) {
                    (isTop ? top : rest).add(obj("id", tag.get("id"), "name", tag.get("name"), "is_top", isTop, "is_followed", true));
                }
            }
            top.addAll(rest);
            return obj("list", top);
        });
        // YC play's lists: "yc_actors" (yc_id, yc_name, yc_head, user_id, tags: tag ids, status_count) of one tag, or all;
        // type 1 the most active first, 2 the newest first, 3 those whose player is online
        s.get("api/yc/list", c -> {
            List<JsonObject> ycs = new ArrayList<>();
            for (JsonElement e : c.server.store.list("yc_actors")) {
                JsonObject yc = e.getAsJsonObject();
                if (("true".equals(c.param("is_all")) || yc.getAsJsonArray("tags").contains(new com.google.gson.JsonPrimitive(c.param("tab_id"))))
                        && (!"3".equals(c.require("type")) || online(c, yc.get("user_id").getAsString()))) {
                    ycs.add(yc);
                }
            }
            ycs.sort("1".equals(c.require("type"))
                    ? Comparator.comparingInt((JsonObject yc) -> -yc.get("status_count").getAsInt())
                    : Comparator.comparingInt((JsonObject yc) -> -yc.get("yc_id").getAsInt()));
            JsonArray all = new JsonArray();
            for (JsonObject yc : ycs) {
                JsonObject item = yc.deepCopy();
                item.addProperty("is_self", yc.get("user_id").getAsInt() == c.userId());
                all.add(item);
            }
            return page(all, c);
        });
        // a YC's main page, from "yc_actors" (and its desc and followers, when it has them)
        s.post("api/yc/index/page/info", c -> {
            JsonObject yc = c.server.store.find("yc_actors", "yc_id", c.require("yc_id"));
            if (yc == null) {
                throw new StubServer.ApiError(404, "语C不存在");
            }
            JsonArray followers = yc.has("followers") ? yc.getAsJsonArray("followers") : new JsonArray();
            JsonObject owner = c.server.store.find("users", "user_id", yc.get("user_id").getAsString());
            return obj("yuc_id", Long.parseLong(yc.get("yc_id").getAsString()), "user_id", yc.get("user_id"), "nick", yc.get("yc_name"),
                    "icon", yc.get("yc_head"), "desc", yc.has("desc") ? yc.get("desc") : "", "identity_name", "语C",
                    "user_nick", owner == null || !owner.has("nick") ? "" : owner.get("nick"), "attention_num", followers.size(),
                    "is_self", yc.get("user_id").getAsInt() == c.userId(), "is_follow", followers.contains(new com.google.gson.JsonPrimitive(c.userId())),
                    "cp_info", cpInfo(c, yc.get("yc_id").getAsString(), "2"), "bg_img", text(yc, "bg_img"),
                    "gift_num", giftNum(c, key(yc.get("yc_id").getAsString(), "2")));
        });
    }

    /**
     * Adding and editing the user's YCs ("yc_actors", as YC play lists them, with star_id, star_name, desc and tag_names,
     * the tags as sent; tags holds the ids of those of "yc_tags"): a star is found by name in "yc_stars" (star_id, name,
     * star_name), already added (status 1) once the user plays it. Only a YC's owner may change it.
     */
    private static void registerYcs(StubServer s) {
        s.get("api/angel/check", c -> obj("is_angel", c.user().has("is_angel") && c.user().get("is_angel").getAsBoolean()));
        s.get("api/yc/star/search", c -> {
            JsonArray found = new JsonArray();
            for (JsonElement e : c.server.store.list("yc_stars")) {
                JsonObject star = e.getAsJsonObject();
                if ((star.get("name").getAsString() + star.get("star_name").getAsString()).contains(c.require("name"))) {
                    boolean added = false;
                    for (JsonElement yc : c.server.store.list("yc_actors")) {
                        added |= yc.getAsJsonObject().get("user_id").getAsInt() == c.userId() && yc.getAsJsonObject().has("star_id")
                                && yc.getAsJsonObject().get("star_id").equals(star.get("star_id"));
                    }
                    JsonObject item = star.deepCopy();
                    item.addProperty("status", added ? 1 : 0);
                    found.add(item);
                }
            }
            return found;
        });
        s.post("api/yc/add", c -> {
            JsonObject yc = obj("yc_id", String.valueOf(c.server.store.nextId("cosplay")), "user_id", c.userId(), "star_id", c.require("star_id"),
                    "star_name", c.param("star_name"), "status_count", 0);
            c.server.store.list("yc_actors").add(saveYc(c, yc));
            return obj("yuc_id", yc.get("yc_id").getAsString());
        });
        s.post("api/yc/update", c -> obj("yuc_id", saveYc(c, ownYc(c, c.require("id"))).get("yc_id").getAsString()));
        s.get("api/yc/cosplay/album", c -> obj("item", album(c, c.server.store.find("yc_actors", "yc_id", c.require("cos_id")))));
        s.get("api/yc/detail", c -> {
            JsonObject yc = ownYc(c, c.require("yc_id"));
            return obj("yc_id", yc.get("yc_id"), "star_id", yc.get("star_id"), "star_name", yc.get("star_name"), "name", yc.get("yc_name"),
                    "icon", yc.get("yc_head"), "desc", yc.get("desc"), "tags", yc.get("tag_names"));
        });
    }

    private static JsonObject saveYc(Call c, JsonObject yc) {
        JsonArray names = new JsonArray(), ids = new JsonArray();
        for (String field : new String(c.body, java.nio.charset.StandardCharsets.UTF_8).split("&")) {
            if (field.startsWith("tags=")) {
                String name = java.net.URLDecoder.decode(field.substring(5), java.nio.charset.StandardCharsets.UTF_8);
                names.add(name);
                JsonObject tag = c.server.store.find("yc_tags", "name", name);
                if (tag != null) {
                    ids.add(tag.get("id"));
                }
            }
        }
        yc.addProperty("yc_name", c.require("name"));
        yc.addProperty("yc_head", c.param("avatar"));
        yc.addProperty("desc", c.param("desc"));
        yc.add("tag_names", names);
        yc.add("tags", ids);
        return yc;
    }

    private static JsonObject ownYc(Call c, String id) {
        JsonObject yc = c.server.store.find("yc_actors", "yc_id", id);
        if (yc == null || yc.get("user_id").getAsInt() != c.userId()) {
            throw new StubServer.ApiError(yc == null ? 404 : 403, yc == null ? "语C不存在" : "只能修改自己的语C");
        }
        return yc;
    }

    /**
     * The OC and YC pages: following an OC or YC (its "followers", user ids) and its fans, the owner's background ("bg_img")
     * and album deletes, deleting a YC (refused while it has a CP), the OC/YC search by name, and following and pinning
     * YC tags ("yc_tags" followers and tops).
     */
    private static void registerPages(StubServer s) {
        s.post("api/cosplay/bg/info", c -> { own(c, c.require("oc_id")).addProperty("bg_img", c.require("bg_url")); return null; });
        s.post("api/bg/info/upload", c -> { ownYc(c, c.require("yc_id")).addProperty("bg_img", c.require("uploaded_path")); return null; });
        s.post("api/o/cosplay/follow", c -> watch(c, oc(c, c.require("c_id")), true));
        s.post("api/o/cosplay/unfollow", c -> watch(c, oc(c, c.require("c_id")), false));
        s.post("api/y/cosplay/follow", c -> watch(c, yc(c, c.require("c_id")), true));
        s.post("api/y/cosplay/unfollow", c -> watch(c, yc(c, c.require("c_id")), false));
        s.post("api/dg/yuc_oc/watch/oc", c -> watch(c, oc(c, c.require("oc_id")), true));
        s.post("api/dg/yuc_oc/unwatch/oc", c -> watch(c, oc(c, c.require("oc_id")), false));
        s.post("api/dg/yuc_oc/watch/yuc", c -> watch(c, yc(c, c.require("yuc_id")), true));
        s.post("api/dg/yuc_oc/unwatch/yuc", c -> watch(c, yc(c, c.require("yuc_id")), false));
        s.get("api/oc/yc/fans", c -> {
            JsonArray all = new JsonArray();
            for (JsonElement id : followers("1".equals(c.require("type")) ? oc(c, c.require("id")) : yc(c, c.require("id")))) {
                JsonObject fan = c.server.store.find("users", "user_id", id.getAsString());
                all.add(obj("id", id.getAsString(), "user_id", id.getAsString(), "type", 0, "name", text(fan, "nick"), "head", text(fan, "headimage")));
            }
            return page(all, c);
        });
        s.post("api/oc/cosplay/album/delete", c -> dropPicture(c, own(c, c.require("oc_id"))));
        s.post("api/yc/cosplay/album/delete", c -> dropPicture(c, ownYc(c, c.require("oc_id"))));
        s.get("api/yc/delete/check", c -> cpOf(c, ownYc(c, c.require("id")).get("yc_id").getAsString(), "2") != null
                ? obj("code", 1, "msg", "当前身份已有CP无法删除，请先去主页解绑CP", "confirm_txt", "好的", "is_confirm_dialog", true)
                : obj("code", 2, "msg", "删除后该语C的资料将无法恢复，确定删除吗？", "confirm_txt", "删除", "cancel_txt", "取消", "is_select_dialog", true));
        s.post("api/yc/delete", c -> {
            JsonObject yc = ownYc(c, c.require("id"));
            if (cpOf(c, yc.get("yc_id").getAsString(), "2") != null) {
                throw new StubServer.ApiError(403, "当前身份已有CP无法删除");
            }
            c.server.store.list("yc_actors").remove(yc);
            return obj("code", 1, "is_success", true);
        });
        // type oc: "ocs" by name, yuc: "yc_actors" by yc_name
        s.get("api/yc/oc/search", c -> {
            boolean isOc = "oc".equals(c.require("type"));
            JsonArray all = new JsonArray();
            for (JsonElement e : c.server.store.list(isOc ? "ocs" : "yc_actors")) {
                JsonObject cos = e.getAsJsonObject();
                if (text(cos, isOc ? "name" : "yc_name").contains(c.require("name"))) {
                    all.add(obj(isOc ? "oc_id" : "yc_id", text(cos, isOc ? "oc_id" : "yc_id"), "name", text(cos, isOc ? "name" : "yc_name"),
                            "oc_head", text(cos, isOc ? "icon" : "yc_head"), "is_followed", followers(cos).contains(new com.google.gson.JsonPrimitive(c.userId())),
                            "is_self", cos.get("user_id").getAsInt() == c.userId()));
                }
            }
            c.params.put("size", c.require("page_size"));
            return page(all, c);
        });
        s.get("api/yc/tag/search", c -> {
            JsonArray all = new JsonArray();
            for (JsonElement e : c.server.store.list("yc_tags")) {
                JsonObject tag = e.getAsJsonObject();
                if (tag.get("name").getAsString().contains(c.require("name"))) {
                    all.add(obj("id", tag.get("id"), "name", tag.get("name"),
                            "is_followed", tag.getAsJsonArray("followers").contains(new com.google.gson.JsonPrimitive(c.userId())) ? 1 : 0));
                }
            }
            return page(all, c);
        });
        s.post("api/yc/tag/follow", c -> { tagUsers(c, "followers", true); return obj("code", 1, "is_success", true); });
        s.post("api/yc/tag/follow/cancel", c -> { tagUsers(c, "followers", false); tagUsers(c, "tops", false); return obj("code", 1, "is_success", true); });
        // TopTagResult reads isTopped() as !isTop: isTop is whether the tag was pinned before the call
        s.post("api/yc/tag/top", c -> top(c, true));
        s.post("api/yc/tag/top/cancel", c -> top(c, false));
    }

    /** adds the user to an OC's or YC's followers, or takes them out; whether the user follows it now */
    private static JsonObject watch(Call c, JsonObject cos, boolean follow) {
        com.google.gson.JsonPrimitive me = new com.google.gson.JsonPrimitive(c.userId());
        followers(cos).remove(me);
        if (follow) {
            followers(cos).add(me);
        }
        return obj("is_watch", follow);
    }

    /** an OC's or YC's followers (a YC gets its list on its first follow) */
    private static JsonArray followers(JsonObject cos) {
        if (!cos.has("followers")) {
            cos.add("followers", new JsonArray());
        }
        return cos.getAsJsonArray("followers");
    }

    /** pins the YC tag tag_id for the user, or unpins it */
    private static JsonObject top(Call c, boolean top) {
        JsonObject tag = c.server.store.find("yc_tags", "id", c.require("tag_id"));
        boolean was = tag != null && tag.getAsJsonArray("tops").contains(new com.google.gson.JsonPrimitive(c.userId()));
        return obj("tagId", tagUsers(c, "tops", top).get("id"), "isTop", was);
    }

    /** adds the user to the list (followers or tops) of the YC tag tag_id, or takes them out */
    private static JsonObject tagUsers(Call c, String field, boolean add) {
        JsonObject tag = c.server.store.find("yc_tags", "id", c.require("tag_id"));
        if (tag == null) {
            throw new StubServer.ApiError(404, "标签不存在");
        }
        tag.getAsJsonArray(field).remove(new com.google.gson.JsonPrimitive(c.userId()));
        if (add) {
            tag.getAsJsonArray(field).add(c.userId());
        }
        return tag;
    }

    private static Object dropPicture(Call c, JsonObject cos) {
        JsonArray album = cos.has("album") ? cos.getAsJsonArray("album") : new JsonArray();
        for (int i = album.size() - 1; i >= 0; i--) {
            if (album.get(i).getAsJsonObject().get("icon_id").getAsString().equals(c.require("icon_id"))) {
                album.remove(i);
                return null;
            }
        }
        throw new StubServer.ApiError(404, "图片不存在");
    }

    private static JsonObject yc(Call c, String id) {
        JsonObject yc = c.server.store.find("yc_actors", "yc_id", id);
        if (yc == null) {
            throw new StubServer.ApiError(404, "语C不存在");
        }
        return yc;
    }

    private static String text(JsonObject object, String field) {
        return object == null || !object.has(field) || object.get(field).isJsonNull() ? "" : object.get(field).getAsString();
    }

    /**
     * A post made as an OC (identity_type 1) or a YC (2) of the store, as the user sees it: its user_identity and whether
     * the user follows that OC or YC (is_follow_poster).
     */
    static void identity(Call c, JsonObject post) {
        String type = text(post, "identity_type");
        JsonObject cos = "1".equals(type) ? c.server.store.find("ocs", "oc_id", text(post, "identity_id"))
                : "2".equals(type) ? c.server.store.find("yc_actors", "yc_id", text(post, "identity_id")) : null;
        if (cos != null) {
            post.add("user_identity", obj("identity_id", post.get("identity_id").getAsInt(), "identity_type", Integer.parseInt(type),
                    "identity_nick_name", text(cos, "1".equals(type) ? "name" : "yc_name"), "identity_icon", text(cos, "1".equals(type) ? "icon" : "yc_head")));
            post.addProperty("is_follow_poster", followers(cos).contains(new com.google.gson.JsonPrimitive(c.userId())));
        }
    }

    /** CPs between identities ("oc_yc_cps": cp_id and both sides) and the group chats two identities share ("oc_yc_groups") */
    private static void registerCps(StubServer s) {
        s.get("api/friend/cp/roles", c -> {
            String target = c.require("target_id");
            String owner = "1".equals(c.require("identity_type")) ? oc(c, target).get("user_id").getAsString() : target;
            // for one's own OC the OCs one follows, for another's one's own OCs
            JsonArray ocs = owner.equals(String.valueOf(c.userId())) ? followed(c) : roles(c, String.valueOf(c.userId()));
            return obj("self_list", roles(c, String.valueOf(c.userId())), "oc_list", ocs, "yc_list", new JsonArray(), "is_angel", false);
        });
        s.get("api/oc/yc/cp/add/check", c -> cpOf(c, c.require("sender_id"), c.require("sender_type")) != null
                || cpOf(c, c.require("target_id"), c.require("target_type")) != null
                ? obj("code", 2, "msg", "当前身份已有CP", "confirm_txt", "好的", "group_no", "")
                : obj("code", 1, "is_success", true, "group_no", ""));
        // the user's rings ("rings" per user: ring_id, ring_name, ring_head, ring_count, ring_level); asking for a CP with one uses it
        s.get("api/ring/my", c -> c.server.store.list("rings", c.userId()));
        s.post("api/oc/yc/cp/add", c -> {
            JsonObject ring = null;
            for (JsonElement e : c.server.store.list("rings", c.userId())) {
                ring = e.getAsJsonObject().get("ring_id").getAsString().equals(c.param("ring_id")) ? e.getAsJsonObject() : ring;
            }
            boolean withRing = c.param("ring_id") != null && !c.param("ring_id").isEmpty();
            if (withRing && (ring == null || ring.get("ring_count").getAsInt() <= 0)) {
                throw new StubServer.ApiError(403, "没有这个戒指");
            }
            if (cpOf(c, c.require("sender_id"), c.require("sender_type")) != null || cpOf(c, c.require("target_id"), c.require("target_type")) != null) {
                throw new StubServer.ApiError(409, "当前身份已有CP");
            }
            if (withRing) {
                ring.addProperty("ring_count", ring.get("ring_count").getAsInt() - 1);
            }
            c.server.store.list("oc_yc_cps").add(obj("cp_id", String.valueOf(c.server.store.nextId("oc_yc_cp")),
                    "sender", key(c.require("sender_id"), c.require("sender_type")), "target", key(c.require("target_id"), c.require("target_type")),
                    "ring", withRing ? ring.get("ring_head") : "", "time", System.currentTimeMillis()));
            return null;
        });
        // a CP's home: both sides (an OC of "ocs", or a user), its ring and background; no gifts are kept
        s.get("api/oc/yc/cp/home/info", c -> {
            JsonObject cp = c.server.store.find("oc_yc_cps", "cp_id", c.require("cp_id"));
            if (cp == null) {
                throw new StubServer.ApiError(404, "CP不存在");
            }
            String[] a = cp.get("sender").getAsString().split(":"), b = cp.get("target").getAsString().split(":");
            JsonObject sender = "1".equals(a[0]) ? oc(c, a[1]) : null, target = "1".equals(b[0]) ? oc(c, b[1]) : null;
            String me = String.valueOf(c.userId());
            return obj("info", obj("is_self", me.equals(ownerOf(c, a)) || me.equals(ownerOf(c, b)),
                    "sender_id", a[1], "sender_user_id", ownerOf(c, a), "sender_type", Integer.parseInt(a[0]),
                    "sender_name", sender == null ? "" : sender.get("name"), "sender_head", sender == null ? "" : sender.get("icon"),
                    "target_id", b[1], "target_user_id", ownerOf(c, b), "target_type", Integer.parseInt(b[0]),
                    "target_name", target == null ? "" : target.get("name"), "target_head", target == null ? "" : target.get("icon"),
                    "cp_info", obj("jiezhi_icon", cp.has("ring") ? cp.get("ring") : "", "bless_num", "0", "level", 1), "bg_img", text(cp, "bg_img")));
        });
        // the CP home's background (the app lets VIPs set it)
        s.post("api/oc/yc/cp/home/bg/update", c -> {
            JsonObject cp = c.server.store.find("oc_yc_cps", "cp_id", c.require("cp_id"));
            if (cp == null) {
                throw new StubServer.ApiError(404, "CP不存在");
            }
            cp.addProperty("bg_img", c.require("bg_img"));
            return obj("cpBg", cp.get("bg_img"));
        });
        // the user's CPs (one side the user's own; "owner") and the ring each wears
        s.get("api/oc/yc/cp/ring/all", c -> {
            JsonArray list = new JsonArray();
            String me = String.valueOf(c.userId());
            for (JsonElement e : c.server.store.list("oc_yc_cps")) {
                JsonObject cp = e.getAsJsonObject();
                String[] a = cp.get("sender").getAsString().split(":"), b = cp.get("target").getAsString().split(":");
                String[] own = me.equals(ownerOf(c, a)) ? a : b, other = own == a ? b : a;
                String ring = cp.has("ring") ? cp.get("ring").getAsString() : "";
                if (me.equals(ownerOf(c, own))) {
                    list.add(obj("cp_id", cp.get("cp_id"), "owner_name", side(c, own, "name"), "owner_head", side(c, own, "icon"),
                            "target_name", side(c, other, "name"), "target_head", side(c, other, "icon"), "ring_url", ring,
                            "is_install", !ring.isEmpty(), "state_txt", ring.isEmpty() ? "未佩戴戒指" : "已佩戴"));
                }
            }
            return list;
        });
        s.get("api/oc/yc/cp/home/gift", c -> obj("item", new JsonArray(), "is_over", true));
        s.post("api/oc/yc/cp/unbind", c -> {
            JsonObject cp = c.server.store.find("oc_yc_cps", "cp_id", c.require("cp_id"));
            if (cp == null) {
                throw new StubServer.ApiError(404, "CP不存在");
            }
            c.server.store.list("oc_yc_cps").remove(cp);
            return null;
        });
        s.get("api/oc/yc/group/create/check", c -> c.user().has("mobile") && !c.user().get("mobile").isJsonNull()
                ? obj("code", 1, "is_success", true)
                : obj("code", 5, "msg", "发送消息需要绑定手机号哦"));
        s.post("api/oc/yc/group/create", c -> {
            String a = key(c.require("sender_id"), c.require("sender_identity")), b = key(c.require("target_id"), c.require("target_identity"));
            String pair = a.compareTo(b) < 0 ? a + "|" + b : b + "|" + a;
            JsonObject group = c.server.store.find("oc_yc_groups", "pair", pair);
            if (group == null) {
                group = obj("group_no", "cos" + c.server.store.nextId("oc_yc_group"), "pair", pair, "read", new JsonObject());
                c.server.store.list("oc_yc_groups").add(group);
            }
            return obj("code", 1, "is_success", true, "group_no", group.get("group_no").getAsString());
        });
        s.get("api/oc/yc/group/list", CosplayPart::groups);
        // the contact tab's OC/YC chats: the user's group chats, each named after its other side (private when not an OC)
        s.get("api/contact/oc/yc/list", c -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : ((JsonObject) groups(c)).getAsJsonArray("list")) {
                JsonObject group = e.getAsJsonObject();
                String other = group.get("sender_user_id").getAsString().equals(String.valueOf(c.userId())) ? "target_" : "sender_";
                String[] party = {group.get(other + "type").getAsString(), group.get(other + "id").getAsString()};
                list.add(obj("group_id", group.get("group_id"), "name", side(c, party, "name"), "head", side(c, party, "icon"),
                        "target_user_id", group.get(other + "user_id"), "is_private", !"1".equals(party[0])));
            }
            return list;
        });
        s.post("api/oc/yc/group/read", c -> {
            JsonObject group = c.server.store.find("oc_yc_groups", "group_no", c.require("group_id"));
            if (group != null) {
                group.getAsJsonObject("read").addProperty(String.valueOf(c.userId()), System.currentTimeMillis());
            }
            return null;
        });
    }

    /** The group chats one of the user's identities is in; a side "identity:id" is an OC (1) of "ocs" or the user's own id. */
    private static Object groups(Call c) {
        JsonArray list = new JsonArray();
        for (JsonElement e : c.server.store.list("oc_yc_groups")) {
            JsonObject group = e.getAsJsonObject();
            String[] pair = group.get("pair").getAsString().split("\\|");
            String[] a = pair[0].split(":"), b = pair[1].split(":");
            String ownerA = ownerOf(c, a), ownerB = ownerOf(c, b), me = String.valueOf(c.userId());
            if (!me.equals(ownerA) && !me.equals(ownerB)) {
                continue;
            }
            JsonObject cp = cpOf(c, a[1], a[0]);
            boolean isCp = cp != null && (cp.get("sender").getAsString() + cp.get("target").getAsString()).contains(pair[1]);
            list.add(obj("group_id", group.get("group_no"), "sender_id", a[1], "sender_type", a[0], "sender_user_id", ownerA,
                    "target_id", b[1], "target_type", b[0], "target_user_id", ownerB, "is_cp", isCp));
        }
        return obj("list", list);
    }

    private static String ownerOf(Call c, String[] side) {
        JsonObject oc = "1".equals(side[0]) ? c.server.store.find("ocs", "oc_id", side[1]) : null;
        return oc != null ? oc.get("user_id").getAsString() : side[1];
    }

    /** a field of a side's OC ("" for another identity) */
    private static String side(Call c, String[] side, String field) {
        JsonObject oc = "1".equals(side[0]) ? c.server.store.find("ocs", "oc_id", side[1]) : null;
        return oc == null ? "" : oc.get(field).getAsString();
    }

    /**
     * A CP rank's rows (each with the "time" it was made and its "cp_value"): the newest or the highest value first,
     * each with how long ago it was made, numbered from 1.
     */
    static JsonArray ranked(List<JsonObject> rows, boolean newestFirst) {
        rows.sort(newestFirst ? Comparator.comparingLong((JsonObject row) -> -row.get("time").getAsLong())
                : Comparator.comparingInt((JsonObject row) -> -row.get("cp_value").getAsInt()));
        JsonArray all = new JsonArray();
        for (int i = 0; i < rows.size(); i++) {
            JsonObject row = rows.get(i);
            long days = (System.currentTimeMillis() - row.remove("time").getAsLong()) / 86400000L;
            row.addProperty("before_time", days == 0 ? "今天" : days + "天前");
            row.addProperty("position", i + 1);
            all.add(row);
        }
        return all;
    }

    /** when the CP was made (0: long ago) */
    private static long time(JsonObject cp) {
        return cp.has("time") ? cp.get("time").getAsLong() : 0;
    }

    /** a CP's value: the price of the gifts ("oc_yc_gifts") its two sides gave each other */
    private static int cpValue(Call c, JsonObject cp) {
        String a = cp.get("sender").getAsString(), b = cp.get("target").getAsString();
        int value = 0;
        for (JsonElement e : c.server.store.list("oc_yc_gifts")) {
            String pair = e.getAsJsonObject().get("sender").getAsString() + e.getAsJsonObject().get("target").getAsString();
            value += pair.equals(a + b) || pair.equals(b + a) ? e.getAsJsonObject().get("gift_price").getAsInt() : 0;
        }
        return value;
    }

    private static String key(String id, String identity) {
        return identity + ":" + id;
    }

    private static JsonObject cpOf(Call c, String id, String identity) {
        String side = key(id, identity);
        for (JsonElement e : c.server.store.list("oc_yc_cps")) {
            JsonObject cp = e.getAsJsonObject();
            if (cp.get("sender").getAsString().equals(side) || cp.get("target").getAsString().equals(side)) {
                return cp;
            }
        }
        return null;
    }

    /** a main page's cp_info: the CP of the OC (identity "1") or YC ("2"), its other side and that side's (an OC's) icon; null without one */
    private static JsonObject cpInfo(Call c, String id, String identity) {
        JsonObject cp = cpOf(c, id, identity);
        if (cp == null) {
            return null;
        }
        String[] other = (cp.get("sender").getAsString().equals(key(id, identity)) ? cp.get("target") : cp.get("sender")).getAsString().split(":");
        return obj("cp_id", cp.get("cp_id"), "identity_id", other[1], "identity", Integer.parseInt(other[0]), "is_family", false, "icon", side(c, other, "icon"));
    }

    /** the OCs the user follows, as CP candidates */
    private static JsonArray followed(Call c) {
        JsonArray roles = new JsonArray();
        for (JsonElement e : c.server.store.list("ocs")) {
            JsonObject oc = e.getAsJsonObject();
            if (oc.getAsJsonArray("followers").contains(new com.google.gson.JsonPrimitive(c.userId()))) {
                String id = oc.get("oc_id").getAsString();
                roles.add(obj("id", id, "name", oc.get("name"), "head", oc.get("icon"), "identity", 1, "user_id", oc.get("user_id"),
                        "has_cp", cpOf(c, id, "1") != null, "is_self", false));
            }
        }
        return roles;
    }

    /** a user's OCs as CP candidates (identity 1) */
    private static JsonArray roles(Call c, String userId) {
        JsonArray roles = new JsonArray();
        for (JsonElement e : c.server.store.list("ocs")) {
            JsonObject oc = e.getAsJsonObject();
            if (oc.get("user_id").getAsString().equals(userId)) {
                String id = oc.get("oc_id").getAsString();
                roles.add(obj("id", id, "name", oc.get("name"), "head", oc.get("icon"), "identity", 1, "user_id", userId,
                        "has_cp", cpOf(c, id, "1") != null, "is_self", userId.equals(String.valueOf(c.userId()))));
            }
        }
        return roles;
    }

    private static JsonObject addToAlbum(Call c, JsonObject cos) {
        if (!cos.has("album")) {
            cos.add("album", new JsonArray());
        }
        JsonArray pictures = com.google.gson.JsonParser.parseString(c.require("icon")).getAsJsonArray();
        for (JsonElement e : pictures) {
            JsonObject picture = e.getAsJsonObject();
            cos.getAsJsonArray("album").add(obj("icon_id", c.server.store.nextId("album_icon"), "icon_path", picture.get("url"),
                    "icon_width", picture.get("width"), "icon_height", picture.get("height")));
        }
        return obj("icon", pictures.isEmpty() ? "" : pictures.get(0).getAsJsonObject().get("url").getAsString());
    }

    private static JsonElement album(Call c, JsonObject cos) {
        return page(cos != null && cos.has("album") ? cos.getAsJsonArray("album") : new JsonArray(), c).get("list");
    }

    private static JsonObject oc(Call c, String id) {
        JsonObject oc = c.server.store.find("ocs", "oc_id", id);
        if (oc == null) {
            throw new StubServer.ApiError(404, "OC不存在");
        }
        return oc;
    }

    private static JsonObject cos(Call c, String id) {
        JsonObject oc = c.server.store.find("ocs", "oc_id", id);
        return oc != null ? oc : yc(c, id);
    }

    private static JsonObject own(Call c, String id) {
        JsonObject oc = oc(c, id);
        if (oc.get("user_id").getAsInt() != c.userId()) {
            throw new StubServer.ApiError(403, "只能修改自己的OC");
        }
        return oc;
    }

    private static boolean online(Call c, String userId) {
        JsonObject user = c.server.store.find("users", "user_id", userId);
        return user != null && user.has("online") && user.get("online").getAsBoolean();
    }

    /** one page (from 1) of a list, with is_over once nothing follows */
    private static JsonObject page(JsonArray all, Call c) {
        int page = Math.max(1, Integer.parseInt(c.params.getOrDefault("page", "1")));
        int size = Integer.parseInt(c.params.getOrDefault("size", "20"));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            list.add(all.get(i));
        }
        return obj("list", list, "is_over", page * size >= all.size());
    }

    /**
     * Gifts to an OC (identity 1) or a YC (2): the catalog "oc_yc_gift_shop" (as the gift panel reads it: giftId, giftName, giftImg, giftPrice, free 1
     * when it costs nothing, vip 1 when only VIP members may give it). A gift that costs takes its price from the sender's
     * diamonds, or answers code 1 (too little balance) when they are short, code 2 a VIP gift from a non-VIP; a sent one is kept in
     * "oc_yc_gifts" (target as "identity:id", sender, gift_name, gift_img, gift_price), listed per gift with its count.
     */
    private static void registerGifts(StubServer s) {
        s.post("api/oc/yc/gift/send", c -> {
            JsonObject gift = c.server.store.find("oc_yc_gift_shop", "giftId", c.require("gift_id"));
            if (gift == null) {
                throw new StubServer.ApiError(404, "礼物不存在");
            }
            int price = VirtualPart.payGift(c, gift);
            if (price == VirtualPart.VIP_ONLY) {
                return obj("code", 2, "msg", "该礼物是VIP专享礼物哦");
            }
            if (price < 0) {
                return obj("code", 1, "msg", "余额不足");
            }
            c.server.store.list("oc_yc_gifts").add(obj("target", key(c.require("target_id"), c.require("target_type")),
                    "sender", key(c.require("sender_id"), c.require("sender_type")), "gift_name", gift.get("giftName"),
                    "gift_img", gift.get("giftImg"), "gift_price", gift.get("giftPrice")));
            return obj("code", 0);
        });
        s.get("api/oc/gift/list", c -> received(c, key(c.require("id"), "1")));
        s.get("api/yc/gift/list", c -> received(c, key(c.require("id"), "2")));
    }

    /** the gift catalog as the gift panel reads it (api/im/gift/list without a clerk); nothing in the backpack, the user's diamonds its balance */
    static Object giftShop(Call c) {
        return obj("userEnergyPoint", String.valueOf(MinePart.diamonds(c)), "giftList", c.server.store.list("oc_yc_gift_shop"), "backpackList", new JsonArray());
    }

    /** the number of gifts an OC's or YC's page counts: those it received */
    private static int giftNum(Call c, String target) {
        int num = 0;
        for (JsonElement row : received(c, target).getAsJsonArray("list")) {
            num += row.getAsJsonObject().get("gift_count").getAsInt();
        }
        return num;
    }

    private static JsonObject received(Call c, String target) {
        JsonArray list = new JsonArray();
        for (JsonElement e : c.server.store.list("oc_yc_gifts")) {
            JsonObject gift = e.getAsJsonObject(), row = null;
            if (!gift.get("target").getAsString().equals(target)) {
                continue;
            }
            for (JsonElement r : list) {
                row = r.getAsJsonObject().get("gift_name").equals(gift.get("gift_name")) ? r.getAsJsonObject() : row;
            }
            if (row == null) {
                row = obj("gift_name", gift.get("gift_name"), "gift_img", gift.get("gift_img"), "gift_price", gift.get("gift_price"), "gift_count", 0);
                list.add(row);
            }
            row.addProperty("gift_count", row.get("gift_count").getAsInt() + 1);
        }
        return obj("list", list);
    }
}

// Stand-in for the app's backend: the family part (create a family, the recommended ones, search, detail, apply and accept or refuse, members, the chat's check, member info, red packets, oaths and mute, the market's skins and rings, managing a family: edits, managers, leaving and dismissing, notices, capital, CPs).
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stub.server.StubServer.obj;

/**
 * Families live in "families": family_id, family_no, name, icon, desc, condition, tags, level, members (user_id and
 * role as the app's user_role: 1 leader, 2 manager, 0 member) and applies (id, user_id, content, status: 0 waiting,
 * 1 accepted, 2 refused). A user belongs to one family at most. A request that a leader or manager answers comes in
 * twice: agree=0 asks whether it may be done (status 1), agree=1 does it. Skins can't be bought: they answer unpaid; one
 * the store gives the user may be taken off.
 */
final class FamilyPart implements Part {
    private static final int LEADER = 1, MANAGER = 2, MEMBER = 0;

    @Override
    public void register(StubServer s) {
        s.get("api/my/family", c -> {
            JsonObject family = familyOf(c, c.userId());
            return obj("info", family == null ? JsonNull.INSTANCE : recommend(c, family));
        });
        s.get("api/recommend/family", c -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : c.server.store.list("families")) {
                list.add(recommend(c, e.getAsJsonObject()));
            }
            return obj("list", list, "is_over", true);
        });
        // the community tab's own icon (the user's head image); no new dynamics are kept here
        s.get("api/community/info", c -> obj("self_icon", text(c.user(), "headimage"), "unread_point", false));
        s.get("api/family/banner", c -> obj("info", obj("banner_icon", "", "banner_link", "")));
        s.post("api/family/check/create", c -> familyOf(c, c.userId()) == null
                ? obj("status", 1, "content", "", "h5", "")
                : obj("status", 0, "content", "你已加入梦女群", "h5", ""));
        s.post("api/family/create", c -> {
            if (familyOf(c, c.userId()) != null) {
                throw new StubServer.ApiError(403, "你已加入梦女群");
            }
            int id = c.server.store.nextId("family");
            JsonArray members = new JsonArray();
            members.add(obj("user_id", c.userId(), "role", LEADER, "cp_id", c.param("cp_id")));
            c.server.store.list("families").add(obj("family_id", String.valueOf(id), "family_no", "f" + id,
                    "name", c.require("name"), "icon", c.param("icon"), "desc", c.param("desc"), "condition", c.param("condition"),
                    "tags", c.param("the_tag"), "level", 1, "members", members, "applies", new JsonArray()));
            return obj("family_id", String.valueOf(id), "family_group_no", "f" + id);
        });
        for (String check : new String[]{"api/family/check", "api/family/status/check"}) {
            s.get(check, c -> {
                JsonObject family = family(c, c.require("family_id"));
                boolean member = member(family, c.userId()) != null;
                return obj("status", member ? 1 : 4, "msg", member ? "" : "你还未加入此梦女群",
                        "family_id", family.get("family_id"), "family_no", family.get("family_no"));
            });
        }
        StubServer.Handler detail = c -> {
            JsonObject family = family(c, c.require("family_id"));
            JsonObject own = familyOf(c, c.userId());
            JsonObject me = member(family, c.userId());
            JsonArray tags = new JsonArray();
            for (String tag : text(family, "tags").split(",")) {
                if (!tag.isEmpty()) {
                    tags.add(tag);
                }
            }
            return obj("family_id", family.get("family_id"), "family_no", family.get("family_no"), "name", family.get("name"),
                    "desc", family.get("desc"), "condition", family.get("condition"), "cover_url", family.get("icon"),
                    "level", String.valueOf(family.get("level").getAsInt()),
                    "family_num", String.valueOf(family.getAsJsonArray("members").size()), "tag_list", tags,
                    "family_list", members(c, family), "my_family_id", own == null ? "" : own.get("family_id").getAsString(),
                    "is_leader", me != null && me.get("role").getAsInt() == LEADER,
                    "is_manager", me != null && me.get("role").getAsInt() == MANAGER, "is_joined", me != null,
                    // the detail page's button enters a joined family's chat or applies; the manage page's dismisses or leaves
                    "detail_btn_text", me != null ? "进入梦女群" : "申请加入",
                    "manager_btn_text", me != null && me.get("role").getAsInt() == LEADER ? "解散梦女群" : "退出梦女群",
                    "share_info", obj("title", family.get("name"), "desc", text(family, "desc"), "image", family.get("icon"), "url", ""));
        };
        s.get("api/family/detail", detail);
        s.post("api/check/family/apply", c -> {
            JsonObject family = family(c, c.require("family_id"));
            JsonObject own = familyOf(c, c.userId());
            return obj("status", own == null || own == family ? 1 : 6, "msg", own == null || own == family ? "" : "你已加入其他梦女群",
                    "is_joined", own == family);
        });
        s.post("api/family/join", c -> {
            JsonObject family = family(c, c.require("family_id"));
            if (familyOf(c, c.userId()) != null) {
                throw new StubServer.ApiError(403, "你已加入梦女群");
            }
            family.getAsJsonArray("applies").add(obj("id", String.valueOf(c.server.store.nextId("family_apply")),
                    "user_id", c.userId(), "cp_id", c.param("cp_id"), "content", "申请加入", "status", 0));
            return null;
        });
        s.get("api/family/apply/count", c -> {
            JsonObject family = familyOf(c, c.userId());
            int waiting = 0;
            if (family != null) {
                for (JsonElement e : family.getAsJsonArray("applies")) {
                    waiting += e.getAsJsonObject().get("status").getAsInt() == 0 ? 1 : 0;
                }
            }
            JsonObject me = family == null ? null : member(family, c.userId());
            return obj("num", waiting, "user_role", me == null ? MEMBER : me.get("role").getAsInt());
        });
        s.get("api/family/apply/list", c -> {
            JsonArray list = new JsonArray();
            JsonObject family = familyOf(c, c.userId());
            if (family != null) {
                for (JsonElement e : family.getAsJsonArray("applies")) {
                    JsonObject apply = e.getAsJsonObject();
                    JsonObject user = c.server.store.find("users", "user_id", apply.get("user_id").getAsString());
                    list.add(obj("id", apply.get("id"), "family_id", family.get("family_id"), "user_id", apply.get("user_id"),
                            "nick", text(user, "nick"), "head_img", text(user, "headimage"), "content", apply.get("content"),
                            "status", apply.get("status")));
                }
            }
            return obj("list", list, "is_over", true);
        });
        s.post("api/family/apply/agree", c -> answer(c, true));
        s.post("api/family/apply/refuse", c -> answer(c, false));
        s.get("api/family/member/list", c -> {
            JsonObject family = family(c, c.require("family_id"));
            JsonObject me = member(family, c.userId());
            JsonArray members = members(c, family);
            return obj("list", members, "num", members.size(), "user_role", me == null ? MEMBER : me.get("role").getAsInt(),
                    "is_over", true);
        });
        s.get("api/all/family/member", c -> obj("list", members(c, family(c, c.require("id"))), "is_over", true));
        s.get("api/member/info", c -> {
            for (JsonElement e : members(c, family(c, c.require("id")))) {
                if (e.getAsJsonObject().get("user_id").getAsString().equals(c.require("uid"))) {
                    return obj("info", e);
                }
            }
            throw new StubServer.ApiError(404, "你已退出此梦女群");
        });
        // with family_id the family as its chat shows it; without, the user's own family (item) as the contact list shows it
        s.get("api/family/info", c -> {
            JsonObject family = c.param("family_id") == null ? familyOf(c, c.userId()) : family(c, c.param("family_id"));
            JsonArray item = new JsonArray();
            if (family == null) {
                return obj("item", item);
            }
            JsonObject me = member(family, c.userId());
            item.add(obj("family_id", family.get("family_id"), "family_no", family.get("family_no"), "name", family.get("name"),
                    "icon", family.get("icon")));
            return obj("family_id", family.get("family_id"), "family_no", family.get("family_no"), "family_name", family.get("name"),
                    "family_cover", family.get("icon"), "family_level", family.get("level"),
                    "current_num", family.getAsJsonArray("members").size(), "family_notice", firstNotice(c, family),
                    "user_role", me == null ? MEMBER : me.get("role").getAsInt(), "item", item);
        });
        s.get("api/family/cp/list", c -> obj("list", c.server.store.list("family_cps", c.userId())));
        s.post("api/family/cp/add", c -> {
            c.server.store.list("family_cps", c.userId()).add(obj("id", String.valueOf(c.server.store.nextId("family_cp")),
                    "star_id", c.require("star_id"), "name", c.require("name"), "head_img", c.param("icon"),
                    "star_name", c.param("star_name"), "is_show", false, "time", System.currentTimeMillis()));
            return null;
        });
        s.post("api/current/cp/set", c -> {
            JsonObject chosen = cp(c, c.userId(), c.require("cp_id"));
            if (chosen == null) {
                throw new StubServer.ApiError(404, "CP不存在");
            }
            for (JsonElement e : c.server.store.list("family_cps", c.userId())) {
                e.getAsJsonObject().addProperty("is_show", e == chosen);
            }
            JsonObject family = familyOf(c, c.userId());
            if (family != null) {
                member(family, c.userId()).addProperty("cp_id", chosen.get("id").getAsString());
            }
            return null;
        });
        s.get("api/personal/cp/info", c -> {
            int userId = Integer.parseInt(c.require("user_id"));
            for (JsonElement e : c.server.store.list("family_cps", userId)) {
                if (e.getAsJsonObject().get("is_show").getAsBoolean()) {
                    return obj("info", obj("user_id", String.valueOf(userId), "cp_id", e.getAsJsonObject().get("id"),
                            "cp_name", e.getAsJsonObject().get("name"), "cp_icon", e.getAsJsonObject().get("head_img")));
                }
            }
            return obj("info", JsonNull.INSTANCE);
        });
        s.get("api/family/skin/info", c -> obj("info", obj("text", "VIP可免费佩戴VIP专属装扮")));
        for (String kind : new String[]{"head/wear", "enter/anim", "ring"}) {
            s.get("api/" + kind + "/skins", c -> "ring".equals(kind) ? rings(c) : skins(c, kind));
            s.post("api/" + kind + "/skin/buy", c -> obj("status", 2, "msg", "你的奶糖余额不足"));
        }
        // wearing a head wear or an entrance effect the user holds (the one worn of that kind comes off), or taking it
        // off (the market puts on and takes off no ring)
        for (String kind : new String[]{"head/wear", "enter/anim"}) {
            s.post("api/install/" + kind + "/skin", c -> {
                JsonObject mine = owned(c, kind, c.require("id"));
                if (mine == null) {
                    throw new StubServer.ApiError(404, "装扮不存在");
                }
                for (JsonElement e : c.server.store.list("family_skins", c.userId())) {
                    if (text(e.getAsJsonObject(), "kind").equals(kind)) {
                        e.getAsJsonObject().addProperty("is_install", false);
                    }
                }
                mine.addProperty("is_install", true);
                return obj("status", 1, "msg", "");
            });
            s.post("api/uninstall/" + kind + "/skin", c -> {
                JsonObject mine = owned(c, kind, c.require("id"));
                if (mine == null) {
                    throw new StubServer.ApiError(404, "装扮不存在");
                }
                mine.addProperty("is_install", false);
                return obj("status", 1, "msg", "");
            });
        }
        cpHomeAndChatSide(s, detail);
        redPackets(s);
        chatMore(s);
        manage(s);
        notices(s);
    }

    /**
     * Finding and running a family: the search, the leader's and managers' edits (a family of level n takes 2n managers),
     * leaving and dismissing, invitations to friends ("family_invites": family_id, user_id, from), complaints
     * ("family_complaints"), the CPs' search (over "yc_stars") and edits, the capital each member gave (the red packets
     * it sent in the family), the chat's synced lines ("im_message_syncs") and the no-energy dialog's family row.
     */
    private static void manage(StubServer s) {
        s.get("api/family/search", c -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement e : c.server.store.list("families")) {
                JsonObject family = e.getAsJsonObject();
                if (text(family, "name").contains(c.require("keyword")) || text(family, "family_no").equals(c.require("keyword"))) {
                    found.add(recommend(c, family));
                }
            }
            int size = Integer.parseInt(c.require("page_size")), from = (Integer.parseInt(c.require("page")) - 1) * size;
            return obj("list", found.subList(Math.min(from, found.size()), Math.min(from + size, found.size())), "is_over", from + size >= found.size());
        });
        s.get("api/family/join/check", c -> obj("is_joined", member(family(c, c.require("family_id")), c.userId()) != null));
        s.post("api/family/update", c -> {
            JsonObject family = family(c, c.require("family_id"));
            ruler(c, family, false);
            for (String[] field : new String[][]{{"icon", "icon"}, {"name", "name"}, {"desc", "desc"}, {"condition", "condition"}, {"the_tag", "tags"}}) {
                if (c.param(field[0]) != null) {
                    family.addProperty(field[1], c.param(field[0]));
                }
            }
            return null;
        });
        s.post("api/family/manager/set", c -> {
            JsonObject family = family(c, c.require("family_id"));
            ruler(c, family, true);
            List<JsonObject> chosen = new ArrayList<>();
            int managers = 0, limit = 2 * family.get("level").getAsInt();
            for (String id : c.require("member_ids").split(",")) {
                JsonObject member = member(family, Integer.parseInt(id));
                if (member != null && member.get("role").getAsInt() == MEMBER) {
                    chosen.add(member);
                }
            }
            for (JsonElement e : family.getAsJsonArray("members")) {
                managers += e.getAsJsonObject().get("role").getAsInt() == MANAGER ? 1 : 0;
            }
            if (managers + chosen.size() > limit) {
                return obj("code", 2, "msg", "当前梦女群等级为" + family.get("level") + "，仅支持设置" + limit + "个管理员", "url", "");
            }
            chosen.forEach(member -> member.addProperty("role", MANAGER));
            return obj("code", 1, "msg", "", "url", "");
        });
        s.post("api/family/manager/cancel", c -> {
            JsonObject family = family(c, c.require("family_id"));
            ruler(c, family, true);
            JsonObject member = member(family, Integer.parseInt(c.require("member_id")));
            if (member == null || member.get("role").getAsInt() != MANAGER) {
                throw new StubServer.ApiError(404, "对方不是管理员");
            }
            member.addProperty("role", MEMBER);
            return null;
        });
        // the leader stays: it dismisses the family instead
        s.post("api/family/member/delete", c -> {
            JsonObject family = family(c, c.require("family_id"));
            ruler(c, family, false);
            for (String id : c.require("member_ids").split(",")) {
                JsonObject member = member(family, Integer.parseInt(id));
                if (member != null && member.get("role").getAsInt() != LEADER) {
                    family.getAsJsonArray("members").remove(member);
                }
            }
            return null;
        });
        s.post("api/family/exit", c -> {
            JsonObject family = family(c, c.require("family_id"));
            JsonObject me = member(family, c.userId());
            if (me == null || me.get("role").getAsInt() == LEADER) {
                throw new StubServer.ApiError(403, me == null ? "你还未加入此梦女群" : "群主只能解散梦女群");
            }
            family.getAsJsonArray("members").remove(me);
            return null;
        });
        s.post("api/family/dismiss", c -> {
            JsonObject family = family(c, c.require("family_id"));
            ruler(c, family, true);
            c.server.store.list("families").remove(family);
            return null;
        });
        s.post("api/dd/friends/invite", c -> {
            JsonObject family = family(c, c.require("family_id"));
            if (member(family, c.userId()) == null) {
                throw new StubServer.ApiError(403, "你还未加入此梦女群");
            }
            for (String id : c.require("user_ids").split(",")) {
                c.server.store.list("family_invites").add(obj("family_id", family.get("family_id"), "user_id", id, "from", c.userId()));
            }
            return null;
        });
        s.post("api/complain", c -> {
            JsonObject family = family(c, c.require("id"));
            c.server.store.list("family_complaints").add(obj("family_id", family.get("family_id"), "content", c.require("content"),
                    "img_path", c.require("img_path"), "qq", c.param("qq"), "from", c.userId()));
            return null;
        });
        s.get("api/cp/search", c -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : c.server.store.list("yc_stars")) {
                JsonObject star = e.getAsJsonObject();
                if ((text(star, "name") + text(star, "star_name")).contains(c.require("keyword"))) {
                    boolean added = false;
                    for (JsonElement cp : c.server.store.list("family_cps", c.userId())) {
                        added |= text(cp.getAsJsonObject(), "star_id").equals(text(star, "star_id"));
                    }
                    list.add(obj("star_id", star.get("star_id"), "name", star.get("name"), "star_name", star.get("star_name"),
                            "head_img", text(star, "head_img"), "is_added", added));
                }
            }
            return obj("list", list);
        });
        s.post("api/family/cp/update", c -> {
            JsonObject cp = ownCp(c);
            cp.addProperty("name", c.require("name"));
            cp.addProperty("head_img", c.param("icon"));
            return null;
        });
        // 2: the CP shown can't go; 3: asks first (confirm=0); 1: deleted
        s.post("api/family/cp/delete", c -> {
            JsonObject cp = ownCp(c);
            if (cp.get("is_show").getAsBoolean()) {
                return obj("status", 2, "msg", "");
            }
            if (!"1".equals(c.param("confirm"))) {
                return obj("status", 3, "msg", "确定要删除" + text(cp, "name") + "吗？");
            }
            c.server.store.list("family_cps", c.userId()).remove(cp);
            return obj("status", 1, "msg", "");
        });
        s.get("api/family/capital/list", c -> {
            JsonObject family = familyByNo(c, c.require("family_no"));
            List<JsonObject> rows = capital(c, family, "");
            JsonObject mine = null;
            for (JsonObject row : rows) {
                mine = text(row, "user_id").equals(String.valueOf(c.userId())) ? row : mine;
            }
            int size = Integer.parseInt(c.require("size")), from = (Integer.parseInt(c.require("page")) - 1) * size;
            return obj("my_capital", mine, "item", rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size())),
                    "transaction_h5", "", "next", from + size < rows.size() ? 1 : 0);
        });
        s.get("api/family/capital/search", c -> obj("item", capital(c, familyByNo(c, c.require("family_no")), c.require("keyword"))));
        // the family chat's recalls (family_id, msg_id: the notice, sender_id: "recall") and the IM gifts' lines (user_id,
        // message_type, message), kept as sent
        s.post("api/im/message/sync", c -> {
            JsonObject line = StubServer.GSON.toJsonTree(c.own()).getAsJsonObject();
            line.addProperty("from", c.userId());
            c.server.store.list("im_message_syncs").add(line);
            return null;
        });
        // the no-energy dialog's family row (ContactPart shows it to a family's members): its chat, or the offer to join one
        s.get("api/power/left/from/family", c -> {
            JsonObject family = familyOf(c, c.userId());
            JsonElement left = c.server.store.object("energy").get(String.valueOf(c.userId()));
            return obj("is_success", family != null, "is_join", family == null, "power", left == null ? 0 : left.getAsInt(),
                    "family_id", family == null ? "" : family.get("family_id"), "family_no", family == null ? "" : family.get("family_no"),
                    "msg", family == null ? "加入梦女群后再来吧" : "", "is_confirm_dialog", family == null, "confirm_txt", "去加入");
        });
    }

    /**
     * The family's members as its capital page lists them, ranked by the red packets each sent in the family (week: those
     * sent in the last 7 days, a packet's expired_time being a day after it was sent); week_sort or total_sort 1 orders them
     * up, -1 down, else by rank. A keyword keeps those whose or whose CP's name holds it.
     */
    private static List<JsonObject> capital(Call c, JsonObject family, String keyword) {
        List<JsonObject> rows = new ArrayList<>();
        long weekAgo = System.currentTimeMillis() / 1000 - 6 * 86400;
        for (JsonElement e : family.getAsJsonArray("members")) {
            JsonObject member = e.getAsJsonObject();
            int week = 0, total = 0, role = member.get("role").getAsInt();
            for (JsonElement p : c.server.store.list("family_red_packets")) {
                JsonObject packet = p.getAsJsonObject();
                if (text(packet, "family_id").equals(text(family, "family_id")) && text(packet, "sender_id").equals(text(member, "user_id"))) {
                    total += packet.get("money").getAsInt();
                    week += packet.get("expired_time").getAsLong() > weekAgo ? packet.get("money").getAsInt() : 0;
                }
            }
            JsonObject user = c.server.store.find("users", "user_id", text(member, "user_id"));
            JsonObject cp = cp(c, member.get("user_id").getAsInt(), text(member, "cp_id"));
            rows.add(obj("user_id", text(member, "user_id"), "member_name", text(user, "nick"), "member_head", text(user, "headimage"),
                    "cp_name", text(cp, "name"), "cp_avatar", text(cp, "head_img"), "week_value", String.valueOf(week),
                    "total_value", String.valueOf(total), "level", String.valueOf(family.get("level").getAsInt()),
                    "identity_value", role == LEADER ? "群主" : role == MANAGER ? "管理员" : "", "is_leader", role == LEADER, "is_manager", role == MANAGER));
        }
        rows.sort((a, b) -> Integer.parseInt(text(b, "total_value")) - Integer.parseInt(text(a, "total_value")));
        for (int i = 0; i < rows.size(); i++) {
            rows.get(i).addProperty("rank_position", i + 1);
        }
        String by = !"0".equals(c.param("week_sort")) && c.param("week_sort") != null ? "week" : "total";
        int order = c.param(by + "_sort") == null ? 0 : Integer.parseInt(c.param(by + "_sort"));
        rows.sort((a, b) -> order * (Integer.parseInt(text(a, by + "_value")) - Integer.parseInt(text(b, by + "_value"))));
        rows.removeIf(row -> !(text(row, "member_name") + " " + text(row, "cp_name")).contains(keyword));
        return rows;
    }

    /**
     * A family's notices ("family_notices": id, family_id, title and link as sent, content, date, is_top), pinned ones
     * first, then the newest; its leader and managers publish, edit, pin and delete them.
     */
    private static void notices(StubServer s) {
        s.get("api/notice/list", c -> {
            List<JsonObject> all = notices(c, family(c, c.require("family_id")));
            int size = Integer.parseInt(c.require("size")), from = (Integer.parseInt(c.require("page")) - 1) * size;
            return obj("list", all.subList(Math.min(from, all.size()), Math.min(from + size, all.size())), "is_over", from + size >= all.size());
        });
        s.post("api/notice/add", c -> {
            JsonObject family = family(c, c.require("family_id"));
            ruler(c, family, false);
            JsonObject notice = obj("id", c.server.store.nextId("family_notice"), "family_id", family.get("family_id"), "title", c.param("title"),
                    "link", c.param("title"), "content", c.require("content"), "date", java.time.LocalDate.now().toString(), "is_top", false);
            c.server.store.list("family_notices").add(notice);
            return notice;
        });
        s.post("api/notice/update", c -> {
            JsonObject notice = notice(c);
            notice.addProperty("title", c.param("title"));
            notice.addProperty("link", c.param("title"));
            notice.addProperty("content", c.require("content"));
            return null;
        });
        s.post("api/notice/delete", c -> {
            c.server.store.list("family_notices").remove(notice(c));
            return null;
        });
        s.post("api/top/set", c -> {
            notice(c).addProperty("is_top", true);
            return null;
        });
        s.post("api/un/top/set", c -> {
            notice(c).addProperty("is_top", false);
            return null;
        });
    }

    /** the family's notices as its notice wall lists them */
    private static List<JsonObject> notices(Call c, JsonObject family) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : c.server.store.list("family_notices")) {
            if (text(e.getAsJsonObject(), "family_id").equals(text(family, "family_id"))) {
                all.add(e.getAsJsonObject());
            }
        }
        all.sort((a, b) -> a.get("is_top").getAsBoolean() != b.get("is_top").getAsBoolean() ? (a.get("is_top").getAsBoolean() ? -1 : 1)
                : b.get("id").getAsInt() - a.get("id").getAsInt());
        return all;
    }

    /** the notice the chat's notice bar and the manage page show: the wall's first, or none */
    private static String firstNotice(Call c, JsonObject family) {
        List<JsonObject> all = notices(c, family);
        return all.isEmpty() ? "" : text(all.get(0), "content");
    }

    /** the notice the call names (notice_id), once the user is its family's leader or a manager */
    private static JsonObject notice(Call c) {
        JsonObject notice = c.server.store.find("family_notices", "id", c.require("notice_id"));
        if (notice == null) {
            throw new StubServer.ApiError(404, "公告不存在");
        }
        ruler(c, family(c, text(notice, "family_id")), false);
        return notice;
    }

    /** the user's place in the family, refused unless it leads it (or, when not leaderOnly, manages it) */
    private static JsonObject ruler(Call c, JsonObject family, boolean leaderOnly) {
        JsonObject me = member(family, c.userId());
        int role = me == null ? MEMBER : me.get("role").getAsInt();
        if (role != LEADER && (leaderOnly || role != MANAGER)) {
            throw new StubServer.ApiError(403, leaderOnly ? "只有群主可以这样做" : "只有群主和管理员可以这样做");
        }
        return me;
    }

    /** the user's CP the call names (cp_id) */
    private static JsonObject ownCp(Call c) {
        JsonObject cp = cp(c, c.userId(), c.require("cp_id"));
        if (cp == null) {
            throw new StubServer.ApiError(404, "CP不存在");
        }
        return cp;
    }

    /**
     * The chat's 更多: the oaths its members may send ("family_oaths": id, content) and the family's mute ("taboo" on the
     * family: only its leader and managers may talk), which they set and lift.
     */
    private static void chatMore(StubServer s) {
        s.get("api/family/oath/list", c -> obj("list", c.server.store.list("family_oaths"), "h5", ""));
        s.get("api/family/taboo/status", c -> {
            JsonObject family = family(c, c.require("family_id"));
            return obj("is_family_taboo", family.has("taboo") && family.get("taboo").getAsBoolean());
        });
        for (String action : new String[]{"set", "cancel"}) {
            s.post("api/family/taboo/" + action, c -> {
                JsonObject family = family(c, c.require("family_id"));
                JsonObject me = member(family, c.userId());
                if (me == null || me.get("role").getAsInt() == MEMBER) {
                    return obj("is_success", false, "is_toast", true, "msg", "只有群主和管理员可以禁言");
                }
                family.addProperty("taboo", "set".equals(action));
                return obj("is_success", true, "msg", "");
            });
        }
    }

    /**
     * The chat's red packets, kept in "family_red_packets" (id, family_id, sender_id, money, count, desc, expired_time in
     * seconds, opens: user_id and money). Sending spends the sender's balance (its diamonds); each opener gets an even
     * share of what is left (the last one all of it), added to its balance.
     */
    private static void redPackets(StubServer s) {
        s.post("api/red/packet/send", c -> {
            JsonObject family = family(c, c.require("family_id"));
            if (member(family, c.userId()) == null) {
                throw new StubServer.ApiError(403, "你还未加入此梦女群");
            }
            int money = Integer.parseInt(c.require("red_money")), count = Integer.parseInt(c.require("red_count"));
            if (count > 50) {
                return obj("status", 4, "msg", "最多只能发送50个红包哦");
            }
            if (money < count) {
                return obj("status", 3, "msg", "红包金额需设置大于红包个数的数字哦");
            }
            if (MinePart.diamonds(c) < money) {
                return obj("status", 2, "msg", "你的奶糖余额不足");
            }
            c.server.store.object("diamonds").addProperty(String.valueOf(c.userId()), MinePart.diamonds(c) - money);
            JsonObject packet = obj("id", String.valueOf(c.server.store.nextId("family_red_packet")), "family_id", family.get("family_id"),
                    "sender_id", c.userId(), "money", money, "count", count, "desc", "恭喜发财，大吉大利",
                    "expired_time", System.currentTimeMillis() / 1000 + 86400, "opens", new JsonArray());
            c.server.store.list("family_red_packets").add(packet);
            return obj("status", 1, "msg", "", "red_packet_id", packet.get("id"), "balance", String.valueOf(MinePart.diamonds(c)),
                    "expired_time", packet.get("expired_time"), "desc", packet.get("desc"));
        });
        s.get("api/red/packet/info", c -> {
            JsonObject packet = redPacket(c, c.require("red_packet_id"));
            JsonObject sender = c.server.store.find("users", "user_id", text(packet, "sender_id"));
            return obj("info", obj("user_name", text(sender, "nick"), "user_head", text(sender, "headimage"), "desc", packet.get("desc")));
        });
        // type 0 with the share the user got (again, when it opened it before), 1 with why there is none
        s.post("api/red/packet/open", c -> {
            JsonObject packet = redPacket(c, c.require("red_packet_id"));
            if (member(family(c, text(packet, "family_id")), c.userId()) == null) {
                throw new StubServer.ApiError(403, "你还未加入此梦女群");
            }
            JsonArray opens = packet.getAsJsonArray("opens");
            int left = packet.get("money").getAsInt(), count = packet.get("count").getAsInt();
            for (JsonElement e : opens) {
                if (e.getAsJsonObject().get("user_id").getAsInt() == c.userId()) {
                    return obj("type", 0, "daocoin_num", text(e.getAsJsonObject(), "money"));
                }
                left -= e.getAsJsonObject().get("money").getAsInt();
            }
            if (packet.get("expired_time").getAsLong() < System.currentTimeMillis() / 1000) {
                return obj("type", 1, "msg", "红包已过期");
            }
            if (opens.size() >= count) {
                return obj("type", 1, "msg", "你来晚了，红包已被抢完了");
            }
            int share = left / (count - opens.size());
            share = opens.size() == count - 1 ? left : share;
            opens.add(obj("user_id", c.userId(), "money", share));
            c.server.store.object("diamonds").addProperty(String.valueOf(c.userId()), MinePart.diamonds(c) + share);
            return obj("type", 0, "daocoin_num", String.valueOf(share));
        });
        s.get("api/red/packet/members", c -> {
            JsonObject packet = redPacket(c, c.require("red_packet_id"));
            JsonArray list = new JsonArray();
            int taken = 0;
            for (JsonElement e : packet.getAsJsonArray("opens")) {
                String userId = text(e.getAsJsonObject(), "user_id");
                JsonObject user = c.server.store.find("users", "user_id", userId);
                list.add(obj("user_id", userId, "short_uuid", userId, "self_icon", text(user, "headimage"), "self_name", text(user, "nick")));
                taken += e.getAsJsonObject().get("money").getAsInt();
            }
            return obj("list", list, "has_received", "已领取" + list.size() + "/" + packet.get("count").getAsInt() + "个，共"
                    + taken + "/" + packet.get("money").getAsInt() + "奶糖");
        });
    }

    private static JsonObject redPacket(Call c, String id) {
        JsonObject packet = c.server.store.find("family_red_packets", "id", id);
        if (packet == null) {
            throw new StubServer.ApiError(404, "红包不存在");
        }
        return packet;
    }

    /**
     * The CP home and the family chat's side endpoints. A user's rings (got in the market) are kept per user in
     * "family_rings" (id, name, icon, level, num, cp_id: the CP it is for, is_install); the gifts a CP received in
     * "family_cp_gifts" (cp_id, sender_id, gift_name, gift_image, gift_count, date).
     */
    private static void cpHomeAndChatSide(StubServer s, StubServer.Handler detail) {
        s.get("api/cp/home/info", c -> {
            int userId = Integer.parseInt(c.require("user_id"));
            JsonObject cp = cp(c, userId, c.require("cp_id"));
            if (cp == null) {
                throw new StubServer.ApiError(404, "CP不存在");
            }
            JsonObject user = c.server.store.find("users", "user_id", String.valueOf(userId));
            JsonArray rings = new JsonArray();
            for (JsonElement e : c.server.store.list("family_rings", userId)) {
                if (text(e.getAsJsonObject(), "cp_id").equals(text(cp, "id"))) {
                    JsonObject ring = e.getAsJsonObject().deepCopy();
                    ring.addProperty("cp_ring_btn_text", ring.get("is_install").getAsBoolean() ? "已佩戴" : "佩戴");
                    rings.add(ring);
                }
            }
            return obj("info", obj("user_name", text(user, "nick"), "user_head", text(user, "headimage"), "is_self", userId == c.userId(),
                    "cp_home_bg", text(cp, "bg"), "cp_rings", rings, "blessing_link", "", "level_link", "",
                    "cp_info", obj("name", cp.get("name"), "icon", cp.get("head_img"), "jiezhi_icon", worn(c, userId, text(cp, "id")),
                            "bless_num", String.valueOf(gifts(c, text(cp, "id")).size()), "level", 0)));
        });
        // the user's own background for a CP (the app lets VIPs set it), answered as cp_home_bg
        s.post("api/cp/home/bg/update", c -> {
            JsonObject cp = cp(c, c.userId(), c.require("cp_id"));
            if (cp == null) {
                throw new StubServer.ApiError(404, "CP不存在");
            }
            cp.addProperty("bg", c.require("cp_bg"));
            return obj("cpBg", cp.get("bg"));
        });
        // wearing one of the user's rings for a CP takes the mark off the CP's other rings
        s.post("api/install/ring/skin", c -> {
            JsonObject chosen = null;
            for (JsonElement e : c.server.store.list("family_rings", c.userId())) {
                if (text(e.getAsJsonObject(), "cp_id").equals(c.require("cp_id"))) {
                    chosen = text(e.getAsJsonObject(), "id").equals(c.require("id")) ? e.getAsJsonObject() : chosen;
                    e.getAsJsonObject().addProperty("is_install", false);
                }
            }
            if (chosen == null) {
                throw new StubServer.ApiError(404, "戒指不存在");
            }
            chosen.addProperty("is_install", true);
            return obj("status", 1, "msg", "");
        });
        s.get("api/family/cp/gift", c -> {
            JsonArray all = gifts(c, c.require("cp_id")), page = new JsonArray();
            int size = Integer.parseInt(c.require("size")), from = (Integer.parseInt(c.require("page")) - 1) * size;
            for (int i = from; i < Math.min(all.size(), from + size); i++) {
                JsonObject gift = all.get(i).getAsJsonObject();
                JsonObject sender = c.server.store.find("users", "user_id", text(gift, "sender_id"));
                page.add(obj("sender", obj("sender_id", text(gift, "sender_id"), "sender_name", text(sender, "nick"),
                                "sender_head", text(sender, "headimage")), "gift_name", gift.get("gift_name"),
                        "gift_image", gift.get("gift_image"), "gift_count", gift.get("gift_count"), "date", text(gift, "date")));
            }
            return obj("item", page, "next", from + size < all.size() ? 1 : 0);
        });
        // a member's card in the chat (follows as SquarePart keeps them: snuids "u" and the user id)
        s.get("api/family/member/card", c -> {
            JsonObject user = c.server.store.find("users", "user_id", c.require("user_id"));
            JsonObject cp = cp(c, Integer.parseInt(c.require("user_id")), c.param("cp_id") == null ? "" : c.param("cp_id"));
            String snuid = "u" + c.require("user_id");
            return obj("user_id", c.require("user_id"), "snuid", snuid, "user_name", text(user, "nick"), "user_head", text(user, "headimage"),
                    "cp_name", text(cp, "name"), "cp_avatar", text(cp, "head_img"), "is_self", c.require("user_id").equals(String.valueOf(c.userId())),
                    "is_follow", c.server.store.list("follows", c.userId()).contains(new com.google.gson.JsonPrimitive(snuid)));
        });
        // the chat marks its user in (1) or out (0) of the family's chat (online, below)
        s.post("api/user/in/group/upload", c -> {
            JsonObject family = familyOf(c, c.userId());
            if (family != null) {
                member(family, c.userId()).addProperty("in_group", "1".equals(c.require("status")));
            }
            return null;
        });
        s.get("api/family/online/count", c -> {
            int online = 0;
            for (JsonElement e : family(c, c.require("family_id")).getAsJsonArray("members")) {
                online += online(c, e.getAsJsonObject()) ? 1 : 0;
            }
            return obj("num", online);
        });
        // the chat's online members page: the members online (below), as the members list shows them
        s.get("api/family/member/online", c -> {
            JsonObject family = family(c, c.require("family_id"));
            JsonArray all = members(c, family), list = new JsonArray();
            for (int i = 0; i < all.size(); i++) {
                if (online(c, family.getAsJsonArray("members").get(i).getAsJsonObject())) {
                    list.add(all.get(i));
                }
            }
            JsonObject me = member(family, c.userId());
            return obj("list", list, "num", list.size(), "user_role", me == null ? MEMBER : me.get("role").getAsInt(), "is_over", true);
        });
        // the members' days of today, kept in "family_anniversaries" (family_no, user_id, cp_id, date yyyy-MM-dd, anniversary_type:
        // 1 own day, 2 CP day, 3 wedding day)
        s.get("api/family/anniversary/today", c -> {
            JsonArray days = new JsonArray();
            String today = java.time.LocalDate.now().toString().substring(4);
            for (JsonElement e : c.server.store.list("family_anniversaries")) {
                JsonObject day = e.getAsJsonObject();
                if (text(day, "family_no").equals(c.require("family_no")) && text(day, "date").endsWith(today)) {
                    days.add(dayRow(c, day));
                }
            }
            return obj("member_days", days, "is_over", true);
        });
        // the anniversary page: the user's own days (its CP's in this family) and a page of all the members' days
        s.get("api/family/anniversary/list", c -> {
            JsonObject me = member(familyByNo(c, c.require("family_no")), c.userId());
            JsonObject cp = me == null ? null : cp(c, c.userId(), text(me, "cp_id"));
            JsonObject mine = obj("cp_id", text(me, "cp_id"), "cp_name", text(cp, "name"), "cp_day", "", "my_day", "", "wedding_day", "");
            JsonArray all = new JsonArray(), page = new JsonArray();
            for (JsonElement e : c.server.store.list("family_anniversaries")) {
                JsonObject day = e.getAsJsonObject();
                if (text(day, "family_no").equals(c.require("family_no"))) {
                    all.add(dayRow(c, day));
                    if (text(day, "user_id").equals(String.valueOf(c.userId()))) {
                        mine.add(new String[]{"", "my_day", "cp_day", "wedding_day"}[day.get("anniversary_type").getAsInt()], day.get("date"));
                    }
                }
            }
            int size = Integer.parseInt(c.require("size")), from = (Integer.parseInt(c.require("page")) - 1) * size;
            for (int i = from; i < Math.min(all.size(), from + size); i++) {
                page.add(all.get(i));
            }
            return obj("my_days", mine, "member_days", page, "is_over", from + size >= all.size());
        });
        s.post("api/family/anniversary/set", c -> {
            JsonObject family = familyByNo(c, c.require("family_no"));
            if (member(family, c.userId()) == null) {
                throw new StubServer.ApiError(403, "你还未加入此梦女群");
            }
            JsonArray days = c.server.store.list("family_anniversaries");
            for (int i = days.size() - 1; i >= 0; i--) {
                JsonObject day = days.get(i).getAsJsonObject();
                if (text(day, "family_no").equals(c.require("family_no")) && text(day, "user_id").equals(String.valueOf(c.userId()))
                        && text(day, "anniversary_type").equals(c.require("type"))) {
                    days.remove(i);
                }
            }
            days.add(obj("family_no", c.require("family_no"), "user_id", c.userId(), "cp_id", c.param("cp_id"),
                    "anniversary_type", Integer.parseInt(c.require("type")), "date", c.require("date")));
            return null;
        });
        s.post("api/unread/message/count/clear", c -> null); // no unread count is kept
        // the manage page: the family's detail with the user's CP in it
        s.get("api/family/manager/info", c -> {
            JsonObject info = (JsonObject) detail.handle(c);
            JsonObject family = family(c, c.require("family_id")), me = member(family, c.userId());
            JsonObject cp = me == null ? null : cp(c, c.userId(), text(me, "cp_id"));
            info.add("family_cp", cp == null ? JsonNull.INSTANCE : obj("id", cp.get("id"), "name", cp.get("name"), "cp_icon", cp.get("head_img")));
            String name = text(family, "name");
            info.addProperty("scale_family_name", name.length() > 8 ? name.substring(0, 8) + "…" : name); // as the chat's FamilyInfo shortens it
            info.addProperty("notice_content", firstNotice(c, family));
            return info;
        });
        s.get("api/family/experience", c -> {
            JsonObject family = family(c, c.require("family_id"));
            return obj("experience", family.has("experience") ? family.get("experience").getAsInt() : 0,
                    "difference_exp", family.has("difference_exp") ? family.get("difference_exp").getAsInt() : 0, "level", family.get("level"));
        });
        // the market's and the red packets' balance
        s.get("api/my/balance", c -> obj("balance", String.valueOf(MinePart.diamonds(c))));
    }

    /**
     * Whether the member counts as online: the server knows no presence, only the family chat's own mark (in_group,
     * set while the member's chat shows and cleared as it goes), so the members whose chat is open are online, with
     * the asking user (its chat asks as it opens, before its own mark arrives).
     */
    private static boolean online(Call c, JsonObject member) {
        return member.get("user_id").getAsInt() == c.userId() || member.has("in_group") && member.get("in_group").getAsBoolean();
    }

    /** a member's day as the chat and the anniversary page list it */
    private static JsonObject dayRow(Call c, JsonObject day) {
        JsonObject user = c.server.store.find("users", "user_id", text(day, "user_id"));
        return obj("user_id", text(day, "user_id"), "user_name", text(user, "nick"), "user_head", text(user, "headimage"),
                "cp_id", text(day, "cp_id"), "anniversary_type", day.get("anniversary_type"), "date", day.get("date"), "text", "");
    }

    private static JsonObject familyByNo(Call c, String familyNo) {
        JsonObject family = c.server.store.find("families", "family_no", familyNo);
        if (family == null) {
            throw new StubServer.ApiError(404, "梦女群不存在");
        }
        return family;
    }

    /**
     * The family CP rank (api/oc/yc/rank/list type 2) of all users' CPs ("family_cps", made at "time", none: long ago):
     * subType 0 those made in the last 7 days, the newest first; 1 those of the last 30 days and 2 all, the highest CP
     * value (the count of the gifts the CP received) first; numbered from 1.
     */
    static JsonArray cpRank(Call c) {
        String sub = c.require("subType");
        List<JsonObject> rows = new ArrayList<>();
        for (Map.Entry<String, JsonElement> mine : c.server.store.object("family_cps").entrySet()) {
            JsonObject user = c.server.store.find("users", "user_id", mine.getKey());
            for (JsonElement e : mine.getValue().getAsJsonArray()) {
                JsonObject cp = e.getAsJsonObject();
                long time = cp.has("time") ? cp.get("time").getAsLong() : 0, age = System.currentTimeMillis() - time;
                if ("2".equals(sub) || age < ("0".equals(sub) ? 7 : 30) * 86400000L) {
                    int value = 0;
                    for (JsonElement gift : gifts(c, text(cp, "id"))) {
                        value += gift.getAsJsonObject().get("gift_count").getAsInt();
                    }
                    rows.add(obj("cp_id", cp.get("id"), "self_id", mine.getKey(), "self_name", text(user, "nick"), "self_head", text(user, "headimage"),
                            "target_id", cp.get("id"), "target_name", cp.get("name"), "target_head", cp.get("head_img"),
                            "ring_url", worn(c, Integer.parseInt(mine.getKey()), text(cp, "id")), "cp_value", value, "time", time));
                }
            }
        }
        return CosplayPart.ranked(rows, "0".equals(sub));
    }

    /** the icon of the ring the user wears for the CP, or "" */
    private static String worn(Call c, int userId, String cpId) {
        for (JsonElement e : c.server.store.list("family_rings", userId)) {
            if (text(e.getAsJsonObject(), "cp_id").equals(cpId) && e.getAsJsonObject().get("is_install").getAsBoolean()) {
                return text(e.getAsJsonObject(), "icon");
            }
        }
        return "";
    }

    private static JsonArray gifts(Call c, String cpId) {
        JsonArray list = new JsonArray();
        for (JsonElement e : c.server.store.list("family_cp_gifts")) {
            if (text(e.getAsJsonObject(), "cp_id").equals(cpId)) {
                list.add(e);
            }
        }
        return list;
    }

    /** a leader's or manager's answer to an application; agree=0 only asks whether it may be given */
    private static JsonObject answer(Call c, boolean accept) {
        String applyId = c.require("family_id");
        for (JsonElement f : c.server.store.list("families")) {
            JsonObject family = f.getAsJsonObject();
            for (JsonElement e : family.getAsJsonArray("applies")) {
                JsonObject apply = e.getAsJsonObject();
                if (!apply.get("id").getAsString().equals(applyId)) {
                    continue;
                }
                JsonObject me = member(family, c.userId());
                if (me == null || me.get("role").getAsInt() == MEMBER) {
                    return obj("status", 5, "msg", "只有群主和管理员可以处理申请");
                }
                if (apply.get("status").getAsInt() != 0) {
                    return obj("status", 2, "msg", "该申请已处理");
                }
                if (!"1".equals(c.param("agree"))) {
                    return obj("status", 1, "msg", "");
                }
                if (!accept) {
                    apply.addProperty("status", 2);
                    return obj("status", 3, "msg", "");
                }
                if (familyOf(c, apply.get("user_id").getAsInt()) != null) {
                    return obj("status", 4, "msg", "对方已加入其他梦女群");
                }
                apply.addProperty("status", 1);
                family.getAsJsonArray("members").add(obj("user_id", apply.get("user_id"), "role", MEMBER, "cp_id", apply.get("cp_id")));
                return obj("status", 8, "msg", "");
            }
        }
        throw new StubServer.ApiError(404, "申请不存在");
    }

    /** the market's three skins of the kind, each to buy, or the user's (kept in "family_skins" per user: kind, id, is_install when worn) to wear or take off */
    private static JsonArray skins(Call c, String kind) {
        JsonArray list = new JsonArray();
        for (int i = 1; i <= 3; i++) {
            JsonObject mine = owned(c, kind, kind.replace('/', '_') + i);
            boolean worn = mine != null && mine.get("is_install").getAsBoolean();
            list.add(obj("id", kind.replace('/', '_') + i, "name", "装扮" + i, "icon", "", "desc", "", "price", String.valueOf(i * 100),
                    "level", i, "num", 0, "btn_text", mine == null ? "购买" : worn ? "卸下" : "佩戴", "ring_btn_text", "购买",
                    "is_buy", mine == null, "is_install", mine != null && !worn, "is_uninstall", worn));
        }
        return list;
    }

    private static JsonObject owned(Call c, String kind, String id) {
        for (JsonElement e : c.server.store.list("family_skins", c.userId())) {
            if (text(e.getAsJsonObject(), "kind").equals(kind) && text(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** the rings on sale ("ring_shop": id, name, icon, price, level), each with how many the user holds ("rings" per user) */
    private static JsonArray rings(Call c) {
        JsonArray list = new JsonArray();
        for (JsonElement e : c.server.store.list("ring_shop")) {
            JsonObject ring = e.getAsJsonObject().deepCopy();
            int num = 0;
            for (JsonElement mine : c.server.store.list("rings", c.userId())) {
                num += mine.getAsJsonObject().get("ring_id").equals(ring.get("id")) ? mine.getAsJsonObject().get("ring_count").getAsInt() : 0;
            }
            ring.addProperty("num", num);
            ring.addProperty("ring_btn_text", "购买");
            ring.addProperty("is_buy", true);
            list.add(ring);
        }
        return list;
    }

    private static JsonObject recommend(Call c, JsonObject family) {
        JsonObject me = member(family, c.userId());
        JsonObject leader = null;
        boolean applied = false;
        for (JsonElement e : family.getAsJsonArray("members")) {
            if (e.getAsJsonObject().get("role").getAsInt() == LEADER) {
                leader = c.server.store.find("users", "user_id", e.getAsJsonObject().get("user_id").getAsString());
            }
        }
        for (JsonElement e : family.getAsJsonArray("applies")) {
            JsonObject apply = e.getAsJsonObject();
            applied |= apply.get("user_id").getAsInt() == c.userId() && apply.get("status").getAsInt() == 0;
        }
        return obj("family_id", family.get("family_id"), "family_no", family.get("family_no"), "name", family.get("name"),
                "icon", family.get("icon"), "num", String.valueOf(family.getAsJsonArray("members").size()), "level", family.get("level"),
                "leader_name", text(leader, "nick"), "is_join", me != null || applied,
                "is_leader", me != null && me.get("role").getAsInt() == LEADER);
    }

    private static JsonArray members(Call c, JsonObject family) {
        JsonArray list = new JsonArray();
        for (JsonElement e : family.getAsJsonArray("members")) {
            JsonObject member = e.getAsJsonObject();
            String userId = member.get("user_id").getAsString();
            JsonObject user = c.server.store.find("users", "user_id", userId);
            list.add(obj("user_id", userId, "short_uuid", userId, "self_icon", text(user, "headimage"), "self_name", text(user, "nick"),
                    "cp_id", text(member, "cp_id"), "user_role", member.get("role")));
        }
        return list;
    }

    /** one of the user's CPs (kept in "family_cps" per user: id, star_id, name, head_img, star_name, is_show) */
    private static JsonObject cp(Call c, int userId, String id) {
        for (JsonElement e : c.server.store.list("family_cps", userId)) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static JsonObject familyOf(Call c, int userId) {
        for (JsonElement e : c.server.store.list("families")) {
            if (member(e.getAsJsonObject(), userId) != null) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject member(JsonObject family, int userId) {
        for (JsonElement e : family.getAsJsonArray("members")) {
            if (e.getAsJsonObject().get("user_id").getAsInt() == userId) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject family(Call c, String id) {
        JsonObject family = c.server.store.find("families", "family_id", id);
        if (family == null) {
            throw new StubServer.ApiError(404, "梦女群不存在");
        }
        return family;
    }

    private static String text(JsonObject object, String field) {
        return object == null || !object.has(field) || object.get(field).isJsonNull() ? "" : object.get(field).getAsString();
    }
}

// Stand-in for the app's backend: the virtual cafe's staff check, guest news, staff members' guests, collected emos, order chats (groups, orders, calls, gifts, complaints, reviews), staff order switch, honour and charm boards, the roles staff play and their friend circle (lists and a post's detail).
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static stub.server.StubServer.obj;

/**
 * Answers from the stored state: shared "cafe_clerks" (staff members: user_id, nick, head_img, order_open),
 * "cafe_groups" (an order chat: group_id, user_id the guest, clerk_id, name, order_id), "cafe_orders"
 * (order_id, group_id, status waiting / accepted / cancelled / finished), "honorable" (the boards); per user
 * "cafe_news" (a red point count), "staff_settings", "certification_popups", "clerk_behaviors", "virtual_messages" and "staff_roles" (star_key, star_value, nick,
 * head_image, desc, voice, voice_time, star_index; a chat's link to a character's page names its id). Orders are paid from the guest's "dao_coins" only. Staff members'
 * friend circle posts are the shared "cosplay_dynamics", their charm the clerk's "charm", "month_charm" and
 * "week_charm", the gifts they received their "received_gifts"; complaints about them go to "clerk_complaints", about
 * their posts to "dynamic_complaints". A staff member's auto replies are their "auto_replies" (pid, mode, list of {type,
 * text, url}); a "live_rooms" entry's user_id is its host. Staff are followed as the square's follows keep users ("u" + id
 * in the user's "follows").
 */
final class VirtualPart implements Part {
    /** payGift's answer for a VIP gift a non-VIP user sends */
    static final int VIP_ONLY = -2;

    @Override
    public void register(StubServer s) {
        s.get("api/clerk/check", c -> obj("result", clerk(c, c.userId()) != null));
        s.get("api/user/is/clerk/check", c -> obj("result", clerk(c, c.userId()) != null));
        s.get("api/is/clerk/check", c -> obj("result", clerk(c, c.userId()) != null));
        s.get("api/dg/clerk/identity/info", c -> obj("result", clerk(c, c.userId()) != null));
        // a staff member's settings (StaffSettingInfo) as kept in "staff_settings"; none for a guest
        s.get("api/dg/cafe/clerk/info", c -> {
            JsonElement settings = c.server.store.object("staff_settings").get(String.valueOf(c.userId()));
            return settings == null || clerk(c, c.userId()) == null ? obj() : settings;
        });
        // a passed certification's popup (title, content, img) kept for the user in "certification_popups", else none
        s.get("api/star/certification", c -> {
            JsonElement popup = c.server.store.object("certification_popups").get(String.valueOf(c.userId()));
            return obj("have", popup != null, "popup", popup);
        });
        s.get("api/cafe/guest/news", c -> obj("red_point", c.server.store.list("cafe_news", c.userId()).size()));
        s.post("api/news/clear", c -> {
            clear(c.server.store.list("cafe_news", c.userId()));
            return null;
        });
        s.get("api/honorable/rank", c -> {
            JsonObject boards = c.server.store.object("honorable");
            return obj("honorable_h5", "", "week_list", list(boards, "week_list"),
                    "month_list", list(boards, "month_list"), "list", list(boards, "list"));
        });

        // the cafe's guest side: "cafe_tabs" (kind, title) over the characters staff members play (each staff
        // member's "staff_roles"), a character once with its number of players and of those taking orders
        s.get("api/cafe/classify/v2", c -> obj("banner", new JsonArray(), "classify", c.server.store.list("cafe_tabs"),
                "is_clerk", clerk(c, c.userId()) == null ? 0 : 1, "show_clerk", 0));
        s.get("api/filter/options", c -> obj("lists", c.server.store.list("cafe_filters")));
        // a staff member's guests: the users who are not staff members, page "second" of "third" rows (none for a guest)
        s.get("api/guest/infos", c -> {
            JsonArray guests = new JsonArray();
            for (JsonElement e : clerk(c, c.userId()) == null ? new JsonArray() : c.server.store.list("users")) {
                JsonObject user = e.getAsJsonObject();
                if (clerk(c, user.get("user_id").getAsInt()) == null) {
                    guests.add(obj("user_id", user.get("user_id"), "nick", user.has("nick") ? user.get("nick") : "",
                            "head_image", user.has("headimage") ? user.get("headimage") : "",
                            "is_online", user.has("online") && user.get("online").getAsBoolean() ? 1 : 0));
                }
            }
            return obj("lists", page(c, guests, "second", "third"));
        });
        s.get("api/live/list", c -> c.server.store.list("live_rooms"));
        s.get("api/dg/cafe/index/list/v2", c -> {
            JsonObject byRole = new JsonObject();
            for (JsonElement clerk : c.server.store.list("cafe_clerks")) {
                int clerkId = clerk.getAsJsonObject().get("user_id").getAsInt();
                for (JsonElement e : c.server.store.list("staff_roles", clerkId)) {
                    JsonObject role = e.getAsJsonObject();
                    String key = role.get("star_key").getAsString() + "_" + role.get("star_value").getAsString();
                    if (!byRole.has(key)) {
                        byRole.add(key, obj("nick", role.get("nick"), "head_image", role.get("head_image"), "coser_num", 0,
                                "work_coser_num", 0, "star_key", role.get("star_key").getAsInt(),
                                "star_value", role.get("star_value").getAsInt()));
                    }
                    JsonObject row = byRole.getAsJsonObject(key);
                    row.addProperty("coser_num", row.get("coser_num").getAsInt() + 1);
                    boolean open = clerk.getAsJsonObject().get("order_open").getAsBoolean();
                    row.addProperty("work_coser_num", row.get("work_coser_num").getAsInt() + (open ? 1 : 0));
                }
            }
            JsonArray rows = new JsonArray();
            byRole.entrySet().forEach(row -> rows.add(row.getValue()));
            return obj("lists", page(c, rows));
        });
        // a character's page: its name and the staff members who play it
        s.get("api/top/info", c -> obj("star_name", playersOf(c).isEmpty() ? "" : playersOf(c).get(0).get("nick").getAsString(),
                "charm_list", new JsonArray(), "un_read_num", "0", "show_clerk_apply", false, "apply_h5", ""));
        s.get("api/multiples", c -> {
            JsonArray list = new JsonArray();
            for (JsonObject role : playersOf(c)) {
                JsonObject clerk = clerk(c, role.get("clerk_id").getAsInt());
                list.add(obj("user_id", clerk.get("user_id").getAsInt(), "nick", clerk.get("nick"),
                        "star_head_image", role.get("head_image"), "clerk_head_image", clerk.get("head_img"),
                        "status", clerk.get("order_open").getAsBoolean() ? "可接单" : "休息中",
                        "is_accept", clerk.get("order_open").getAsBoolean(), "desc", role.get("desc") == null ? "" : role.get("desc"),
                        "price", "", "voice", "", "voice_time", 0, "is_online", false, "is_open_star_page", true));
            }
            return obj("list", page(c, list));
        });
        // the reviews of a character's players: each staff member's "clerk_comments" (comment_id, user_id the guest,
        // star_key, star_value, comment, star, tags, is_anonymous, ctime), with how long ago it was written and the staff
        // member it was written for, scored with its stars
        s.get("api/praises", c -> {
            JsonArray list = new JsonArray();
            for (JsonObject role : playersOf(c)) {
                JsonObject clerk = clerk(c, role.get("clerk_id").getAsInt());
                for (JsonObject comment : comments(c, clerk.get("user_id").getAsString(), c.require("star_key"), c.require("star_value"))) {
                    JsonObject row = comment.deepCopy();
                    row.addProperty("nick", writer(c, comment, "nick"));
                    row.addProperty("head_image", writer(c, comment, "headimage"));
                    row.addProperty("time_ago", timeAgo(comment.get("ctime").getAsLong()));
                    row.addProperty("is_mine", comment.get("user_id").getAsInt() == c.userId());
                    row.add("coser", obj("user_id", clerk.get("user_id"), "nick", clerk.get("nick"), "head_image", role.get("head_image"),
                            "score", comment.get("star").getAsString(), "is_open_star_page", true));
                    list.add(row);
                }
            }
            return obj("list", page(c, list));
        });
        // a guest's review of a staff member (tags comma-joined), kept under the character the staff member plays first
        s.post("api/clerk/comment/create", c -> {
            int clerkId = Integer.parseInt(c.require("clerk_id"));
            JsonArray roles = c.server.store.list("staff_roles", clerkId);
            if (clerk(c, clerkId) == null || roles.isEmpty()) {
                throw new StubServer.ApiError(404, "对方不是店员");
            }
            JsonArray tags = new JsonArray();
            for (String tag : c.params.getOrDefault("tags", "").split(",")) {
                if (!tag.isEmpty()) tags.add(tag);
            }
            JsonObject role = roles.get(0).getAsJsonObject();
            c.server.store.list("clerk_comments", clerkId).add(obj("comment_id", c.server.store.nextId("clerk_comment"),
                    "user_id", c.userId(), "star_key", role.get("star_key"), "star_value", role.get("star_value"),
                    "comment", c.require("comment"), "star", Integer.parseInt(c.require("star")), "tags", tags,
                    "is_anonymous", Integer.parseInt(c.params.getOrDefault("incognito", "0")),
                    "ctime", System.currentTimeMillis() / 1000));
            return obj();
        });
        // one staff member's reviews in a character and their tags: the page sends the star key, star value, staff
        // member, page size and cursor (the last appraisal_id) as name, tag_name, content, sort and cursor
        s.get("api/role/comment/list", c -> {
            JsonArray list = new JsonArray();
            String cursor = c.params.getOrDefault("cursor", "");
            for (JsonObject comment : comments(c, c.params.getOrDefault("content", ""), c.param("name"), c.param("tag_name"))) {
                if (list.size() < Integer.parseInt(c.require("sort"))
                        && (cursor.isEmpty() || comment.get("comment_id").getAsLong() < Long.parseLong(cursor))) {
                    list.add(obj("appraisal_id", comment.get("comment_id"), "clerk_id", c.param("content"), "user_id", comment.get("user_id"),
                            "appraisal", comment.get("comment"), "head_img", writer(c, comment, "headimage"), "name", writer(c, comment, "nick"),
                            "is_incognito_status", comment.get("is_anonymous"), "star", comment.get("star"), "ctime", comment.get("ctime"),
                            "appraisal_tags", comment.get("tags")));
                }
            }
            return obj("appraisal_list", list);
        });
        s.get("api/role/comment/tag/list", c -> {
            JsonArray tags = new JsonArray();
            for (JsonObject comment : comments(c, c.params.getOrDefault("keyword", ""), c.param("name"), c.param("tag"))) {
                for (JsonElement tag : comment.getAsJsonArray("tags")) {
                    if (!tags.contains(obj("tag_txt", tag))) {
                        tags.add(obj("tag_txt", tag));
                    }
                }
            }
            return obj("appraisal_tag_list", tags);
        });
        // the user's message switches (as api/switch/list keeps them) and whether they, as staff member, take orders
        s.get("api/message/switch/list", c -> obj("switch_list", c.server.store.list("switches", c.userId()),
                "is_guest_order_open", clerk(c, c.userId()) != null && clerk(c, c.userId()).get("order_open").getAsBoolean()));
        // a staff member's page for one character they play
        s.post("api/role/index/page/info", c -> {
            JsonObject clerk = clerk(c, Integer.parseInt(c.require("clerk_id")));
            for (JsonObject role : playersOf(c)) {
                if (clerk != null && role.get("clerk_id").getAsInt() == clerk.get("user_id").getAsInt()) {
                    return obj("star_nick", role.get("nick"), "star_desc", role.has("desc") ? role.get("desc") : "",
                            "star_head_img", role.get("head_image"), "clerk_id", clerk.get("user_id"), "clerk_name", clerk.get("nick"),
                            "clerk_head_img", clerk.get("head_img"), "service_id", role.has("service_id") ? role.get("service_id") : 0,
                            "is_me", clerk.get("user_id").getAsInt() == c.userId(),
                            "appraisal_num", comments(c, clerk.get("user_id").getAsString(), c.require("star_key"), c.require("star_value")).size());
                }
            }
            throw new StubServer.ApiError(404, "角色不存在");
        });
        // ordering a staff member's company: "coffee_menu" (name, price, order_type, size) paid from the guest's coins
        // ("dao_coins": user id to balance, none stored is 0); an order opens the order chat with the staff member
        s.get("api/im/coffee/list", c -> obj("user_remain_dao_coin", String.valueOf(coins(c)), "h5", "",
                "cafe_list", c.server.store.list("coffee_menu"), "sweet_list", new JsonArray(), "service_list", new JsonArray()));
        s.post("api/dinner/coffee", c -> {
            String clerkId = c.require("clerk_id");
            if (clerk(c, Integer.parseInt(clerkId)) == null) {
                throw new StubServer.ApiError(404, "对方不是店员");
            }
            JsonObject coffee = c.server.store.find("coffee_menu", "order_type", c.require("cafe_type"));
            if (coffee == null) {
                return obj("can_post", false, "is_low_balance", false, "reason", "请选择咖啡", "code", 3);
            }
            int price = coffee.get("price").getAsInt();
            if (coins(c) < price) {
                return obj("can_post", false, "is_low_balance", true, "reason", "余额不足，请先充值", "code", 0);
            }
            c.server.store.object("dao_coins").addProperty(String.valueOf(c.userId()), coins(c) - price);
            JsonObject group = group(c, c.userId(), clerkId);
            if (group == null) {
                group = obj("group_id", "G" + c.server.store.nextId("cafe_group"), "user_id", String.valueOf(c.userId()),
                        "clerk_id", clerkId, "name", clerk(c, Integer.parseInt(clerkId)).get("nick").getAsString(), "order_id", "");
                c.server.store.list("cafe_groups").add(group);
            }
            String orderId = String.valueOf(c.server.store.nextId("cafe_order"));
            group.addProperty("order_id", orderId);
            c.server.store.list("cafe_orders").add(obj("order_id", orderId, "group_id", group.get("group_id").getAsString(),
                    "status", "waiting", "order_type", coffee.get("order_type"), "price", price, "remark", c.param("remark")));
            return obj("can_post", true, "is_low_balance", false, "reason", "", "code", 0);
        });
        s.get("api/staff/v2/search", c -> {
            String keyword = c.require("keyword");
            JsonArray staff = new JsonArray();
            JsonArray coser = new JsonArray();
            for (JsonElement e : c.server.store.list("cafe_clerks")) {
                JsonObject clerk = e.getAsJsonObject();
                int clerkId = clerk.get("user_id").getAsInt();
                for (JsonElement r : c.server.store.list("staff_roles", clerkId)) {
                    JsonObject role = r.getAsJsonObject();
                    JsonObject character = obj("name", role.get("nick"), "head_image", role.get("head_image"),
                            "star_key", role.get("star_key").getAsInt(), "star_value", role.get("star_value").getAsInt());
                    if (role.get("nick").getAsString().contains(keyword) && !coser.contains(character) && "1".equals(c.require("page"))) {
                        coser.add(character);
                    }
                    if (clerk.get("nick").getAsString().contains(keyword) || role.get("nick").getAsString().contains(keyword)) {
                        staff.add(obj("user_id", clerkId, "snuid", "u" + clerkId, "nick", clerk.get("nick"), "is_follow",
                                c.server.store.list("follows", c.userId()).contains(new com.google.gson.JsonPrimitive("u" + clerkId)),
                                "head_image", role.get("head_image"), "star_index", role.get("star_index"),
                                "star_key", role.get("star_key").getAsInt(), "star_value", role.get("star_value").getAsInt()));
                    }
                }
            }
            return obj("list", page(c, staff), "coser", coser);
        });
        s.get("api/order/exist/check", c -> {
            String clerkId = c.require("clerk_id");
            JsonObject group = group(c, c.userId(), clerkId);
            if (clerk(c, Integer.parseInt(clerkId)) == null) {
                return obj("can_order", false, "can_jump", false, "reason", "对方不是店员");
            }
            return group == null ? obj("can_order", true, "can_jump", false)
                    : obj("can_order", false, "can_jump", true, "group_id", group.get("group_id").getAsString());
        });
        // a staff member's services in a chat with them (per clerk "clerk_services": service_id, icon, title, desc,
        // price), and whether the user's order chat with them has an order waiting or accepted
        s.get("api/im/service", c -> {
            String clerkId = c.require("clerk_id");
            JsonObject group = group(c, c.userId(), clerkId);
            JsonObject order = group == null ? null : c.server.store.find("cafe_orders", "order_id", group.get("order_id").getAsString());
            String status = order == null ? "" : order.get("status").getAsString();
            return obj("service_list", c.server.store.list("clerk_services", Integer.parseInt(clerkId)),
                    "has_order", status.equals("waiting") || status.equals("accepted"));
        });
        StubServer.Handler orderChat = c -> {
            String clerkId = c.require("clerk_id");
            JsonObject group = group(c, c.userId(), clerkId);
            if (group == null) {
                JsonObject clerk = clerk(c, Integer.parseInt(clerkId));
                group = obj("group_id", "G" + c.server.store.nextId("cafe_group"), "user_id", String.valueOf(c.userId()),
                        "clerk_id", clerkId, "name", clerk == null ? "" : clerk.get("nick").getAsString(), "order_id", "");
                c.server.store.list("cafe_groups").add(group);
            }
            return obj("group_id", group.get("group_id").getAsString());
        };
        s.post("api/im/group/create", orderChat);
        s.post("api/im/group/v2/create", orderChat); // a service picked in the chat with a staff member
        // the contact tab's virtual friends: the staff members the user has an order chat with as their guest
        s.get("api/virtual/friends", c -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : c.server.store.list("cafe_groups")) {
                JsonObject group = e.getAsJsonObject();
                JsonObject clerk = clerk(c, group.get("clerk_id").getAsInt());
                if (group.get("user_id").getAsString().equals(String.valueOf(c.userId())) && clerk != null) {
                    list.add(obj("user_id", group.get("clerk_id"), "headimg", clerk.get("head_img"), "virtual_name", clerk.get("nick"),
                            "can_work", clerk.get("order_open")));
                }
            }
            return obj("boyfriend_list", list);
        });
        s.get("api/chat/info", c -> {
            JsonObject group = member(c, c.require("group_id"));
            return obj("name", group.get("name").getAsString(), "clerk_id", group.get("clerk_id").getAsString(),
                    "user_id", group.get("user_id").getAsString(), "order_id", group.get("order_id").getAsString());
        });
        s.get("api/user/identity", c -> {
            JsonObject group = member(c, c.require("group_id"));
            return obj("is_clerk", group.get("clerk_id").getAsString().equals(String.valueOf(c.userId())));
        });
        s.post("api/group/unread/msg/clear", c -> null);
        s.post("api/order/modify", c -> {
            JsonObject order = order(c, c.require("order_id"));
            int action = Integer.parseInt(c.require("action_type"));
            order.addProperty("status", action == 0 ? "accepted" : action == 2 ? "cancelled" : order.get("status").getAsString());
            return obj("is_accept", action == 0, "is_cancel", action == 2);
        });
        s.post("api/order/finished", c -> {
            order(c, c.require("order_id")).addProperty("status", "finished");
            return null;
        });
        s.get("api/role/info", c -> {
            JsonObject role = role(c, c.require("key"), c.require("value"));
            if (role == null) {
                throw new StubServer.ApiError(404, "角色不存在");
            }
            return obj("list", role, "alert", "删除后该角色的资料将无法找回，确定删除吗？", "can_delete", 1);
        });
        // a chat link to a staff member's character (uuid: its staff role's id) opens that character's page while the role is
        // kept; a role gone answers can_jump false (the link expired)
        s.get("api/role/home/jump", c -> {
            for (java.util.Map.Entry<String, JsonElement> staff : c.server.store.object("staff_roles").entrySet()) {
                for (JsonElement e : staff.getValue().getAsJsonArray()) {
                    JsonObject role = e.getAsJsonObject();
                    if (role.get("id").getAsString().equals(c.require("uuid"))) {
                        return obj("is_open_star_page", true, "can_jump", clerk(c, Integer.parseInt(staff.getKey())) != null,
                                "star_key", role.get("star_key").getAsInt(), "star_value", role.get("star_value").getAsInt(),
                                "user_id", Integer.parseInt(staff.getKey()));
                    }
                }
            }
            return obj("is_open_star_page", false, "can_jump", false);
        });
        s.post("api/role/star/apply", c -> {
            JsonObject role = role(c, c.require("key"), c.require("value"));
            if (role == null) {
                role = obj("id", c.server.store.nextId("staff_roles"), "star_key", c.require("key"), "star_value", c.require("value"),
                        "star_index", 1);
                c.server.store.list("staff_roles", c.userId()).add(role);
            }
            for (String field : new String[]{"nick", "head_image", "desc", "voice", "voice_time"}) {
                role.addProperty(field, c.require(field));
            }
            role.addProperty("star_name", role.get("nick").getAsString());
            return obj("list", role);
        });
        s.post("api/role/info/update", c -> {
            JsonObject role = role(c, c.require("key"), c.require("value"));
            if (role == null) {
                throw new StubServer.ApiError(404, "角色不存在");
            }
            if ("1".equals(c.param("delete"))) {
                c.server.store.list("staff_roles", c.userId()).remove(role);
                return null;
            }
            for (String field : new String[]{"nick", "head_image", "desc", "voice", "voice_time", "star_index"}) {
                if (c.param(field) != null) {
                    role.addProperty(field, c.param(field));
                }
            }
            return obj("result", obj("int_msg", role.has("voice_time") ? role.get("voice_time").getAsInt() : 0,
                    "desc", role.has("voice") ? role.get("voice").getAsString() : ""));
        });
        s.post("api/clerk/behavior/send", c -> {
            c.server.store.list("clerk_behaviors", c.userId()).add(c.require("clerk_tag_id"));
            return true;
        });
        s.post("api/virtual/message/sync", c -> {
            member(c, c.require("group_id"));
            c.server.store.list("virtual_messages", c.userId()).add(obj("user_id", c.param("user_id"),
                    "content", c.require("content"), "order_id", c.param("order_id"), "group_id", c.param("group_id"),
                    "message_type", c.param("message_type")));
            return obj();
        });
        s.post("api/switch/order/status", c -> {
            JsonObject clerk = clerk(c, c.userId());
            if (clerk == null) {
                throw new StubServer.ApiError(403, "你还不是店员");
            }
            clerk.addProperty("order_open", "1".equals(c.require("status")));
            return null;
        });
        // a character's friend circle: shared "cosplay_dynamics" (dynamic_id, user_id, star_key, star_value, content,
        // ctime, likers), written by the staff members who play the character, newest first after the dynamic_id cursor
        s.get("api/cos/play/publish/btn", c -> {
            JsonObject mine = role(c, c.require("star_key"), c.require("star_value"));
            return obj("can_send", mine != null, "head_img", mine == null ? "" : mine.get("head_image").getAsString());
        });
        s.get("api/friend/circle/list", c -> obj("list", posts(c, 0)));
        // one post on its detail page, as the circle lists it; an empty one (no dynamic_id) when it is gone
        s.get("api/cos/play/dynamic/detail", c -> {
            JsonObject post = c.server.store.find("cosplay_dynamics", "dynamic_id", c.require("dynamic_id"));
            return post == null ? obj() : shown(c, post);
        });
        // a staff member's posts in the role, on their role page, grouped by year
        s.post("api/dynamic/wrapper", c -> {
            JsonObject years = new JsonObject();
            for (JsonElement post : posts(c, Integer.parseInt(c.require("clerk_id")))) {
                String year = String.valueOf(java.time.Instant.ofEpochSecond(post.getAsJsonObject().get("ctime").getAsLong())
                        .atZone(java.time.ZoneId.systemDefault()).getYear());
                if (!years.has(year)) {
                    years.add(year, obj("date", year, "dynamic", new JsonArray()));
                }
                years.getAsJsonObject(year).getAsJsonArray("dynamic").add(post);
            }
            JsonArray groups = new JsonArray();
            years.entrySet().forEach(e -> groups.add(e.getValue()));
            return obj("dynamic_list", groups);
        });
        s.post("api/publish/cos/play/dynamic", c -> {
            String key = c.require("star_key");
            String value = c.require("star_value");
            if (role(c, key, value) == null) {
                throw new StubServer.ApiError(403, "你还没有扮演这个角色");
            }
            String content = com.google.gson.JsonParser.parseString(c.require("content")).getAsJsonObject().get("content").getAsString();
            if (content.trim().isEmpty()) {
                throw new StubServer.ApiError(422, "说点什么吧");
            }
            int id = c.server.store.nextId("cosplay_dynamic");
            c.server.store.list("cosplay_dynamics").add(obj("dynamic_id", id, "user_id", c.userId(), "star_key", Integer.parseInt(key),
                    "star_value", Integer.parseInt(value), "content", content, "ctime", System.currentTimeMillis() / 1000, "likers", new JsonArray()));
            return obj("dynamic_id", id);
        });
        s.post("api/cosplay/dynamic/zan/click", c -> {
            JsonObject post = c.server.store.find("cosplay_dynamics", "dynamic_id", c.require("id"));
            if (post == null) {
                throw new StubServer.ApiError(404, "动态不存在");
            }
            com.google.gson.JsonPrimitive me = new com.google.gson.JsonPrimitive(c.userId());
            if (!post.getAsJsonArray("likers").remove(me)) {
                post.getAsJsonArray("likers").add(me);
            }
            return null;
        });
        // a post deleted by its writer; a complaint about one kept in "dynamic_complaints" (both answer {}: the app reads a Void it needs)
        s.post("api/cosplay/dynamic/delete", c -> {
            JsonObject post = dynamic(c);
            if (post.get("user_id").getAsInt() != c.userId()) {
                throw new StubServer.ApiError(403, "只能删除自己的动态");
            }
            c.server.store.list("cosplay_dynamics").remove(post);
            return obj();
        });
        s.post("api/cosplay/dynamic/complain", c -> {
            c.server.store.list("dynamic_complaints").add(obj("user_id", c.userId(), "dynamic_id", dynamic(c).get("dynamic_id"),
                    "reason_msg", c.require("reason_msg"), "qq", c.param("qq")));
            return obj();
        });
        // charm boards: a staff member's stored "charm" (all time), "month_charm" and "week_charm", highest first
        s.get("api/charm/rank", c -> {
            JsonArray clerks = new JsonArray();
            for (JsonObject role : playersOf(c)) {
                clerks.add(clerk(c, role.get("clerk_id").getAsInt()));
            }
            return obj("star_name", playersOf(c).isEmpty() ? "" : playersOf(c).get(0).get("nick").getAsString(), "info_h5", "",
                    "list", charmRank(clerks, "charm"));
        });
        s.get("api/total/charm/rank", c -> {
            JsonArray clerks = c.server.store.list("cafe_clerks");
            return obj("charm_h5", "", "week_list", charmRank(clerks, "week_charm"), "month_list", charmRank(clerks, "month_charm"),
                    "list", charmRank(clerks, "charm"));
        });
        // the order chat's entries: the gifts a staff member received (their "received_gifts": gift_id, name, img_url,
        // price, count), the caller's name in a call, the call's room on the order, a complaint about the staff member
        s.get("api/im/gift/list", c -> {
            if (c.param("clerk_id") == null) {
                return CosplayPart.giftShop(c);
            }
            JsonArray gifts = c.server.store.list("received_gifts", Integer.parseInt(c.require("clerk_id")));
            int total = 0;
            for (JsonElement gift : gifts) {
                total += gift.getAsJsonObject().get("count").getAsInt();
            }
            return obj("total_receive_num", total, "gift_list", gifts);
        });
        s.get("api/anonymous/user/info", c -> {
            member(c, c.require("group_id"));
            JsonObject user = c.server.store.find("users", "user_id", c.require("user_id"));
            JsonObject clerk = clerk(c, Integer.parseInt(c.require("user_id")));
            JsonObject who = clerk != null ? clerk : user;
            if (who == null) {
                throw new StubServer.ApiError(404, "用户不存在");
            }
            return obj("nick", who.has("nick") ? who.get("nick") : "", "head_img", who.has("head_img") ? who.get("head_img") : "");
        });
        s.post("api/im/room/create", c -> {
            order(c, c.require("order_id")).addProperty("room_id", c.require("room_id"));
            return null;
        });
        // the emos a user collected ("collected_emos": url, height, width); both the adding and the managing screen
        // send the emos they touch, so an update takes out each one collected (by its url) and adds the others
        s.get("api/collect/emo/list", c -> obj("list", c.server.store.list("collected_emos", c.userId())));
        s.post("api/emo/list/update", c -> {
            JsonArray mine = c.server.store.list("collected_emos", c.userId());
            for (JsonElement e : com.google.gson.JsonParser.parseString(c.require("json")).getAsJsonArray()) {
                JsonElement collected = null;
                for (JsonElement m : mine) {
                    collected = m.getAsJsonObject().get("url").equals(e.getAsJsonObject().get("url")) ? m : collected;
                }
                if (collected != null) {
                    mine.remove(collected);
                } else {
                    mine.add(e);
                }
            }
            return obj("list", mine);
        });
        s.post("api/im/user/complain", c -> {
            if (clerk(c, Integer.parseInt(c.require("clerk_id"))) == null) {
                throw new StubServer.ApiError(404, "对方不是店员");
            }
            c.server.store.list("clerk_complaints").add(obj("user_id", c.userId(), "clerk_id", c.require("clerk_id"),
                    "question", c.require("question"), "image", c.require("image"), "qq", c.param("qq")));
            return null;
        });
        // a review's writer deletes it or turns its anonymity (sent as star) on or off; another's review is complained
        // about into "review_complaints"
        s.post("api/im/comment/delete", c -> {
            JsonObject comment = review(c, true);
            for (java.util.Map.Entry<String, JsonElement> e : c.server.store.object("clerk_comments").entrySet()) e.getValue().getAsJsonArray().remove(comment);
            return null;
        });
        s.post("api/im/comment/modify", c -> {
            JsonObject comment = review(c, true);
            comment.addProperty("is_anonymous", "1".equals(c.require("star")) ? 1 : 0);
            JsonObject row = comment.deepCopy();
            row.addProperty("nick", writer(c, comment, "nick"));
            row.addProperty("head_image", writer(c, comment, "headimage"));
            row.addProperty("is_mine", true);
            return obj("list", row);
        });
        s.post("api/im/comment/complain", c -> {
            c.server.store.list("review_complaints").add(obj("user_id", c.userId(), "comment_id", review(c, false).get("comment_id"),
                    "question", c.require("question"), "image", c.require("image"), "qq", c.param("qq")));
            return null;
        });
        // A staff member's auto replies; the list is asked with the star key and value the app has (0, 0) as page and
        // page_size, a reply saved with its star key, star value, pid (0: a new one) and kind as id, type, status and mode
        s.get("api/role/auto/reply/list", c -> {
            JsonArray roles = c.server.store.list("staff_roles", c.userId());
            JsonObject role = roles.isEmpty() ? obj("nick", "", "head_image", "") : roles.get(0).getAsJsonObject();
            JsonArray list = new JsonArray();
            for (JsonElement e : c.server.store.list("auto_replies", c.userId())) {
                list.add(obj("pid", e.getAsJsonObject().get("pid"), "content", preview(e.getAsJsonObject().getAsJsonArray("list"))));
            }
            return obj("name", role.get("nick"), "head_img", role.get("head_image"), "h5", "", "goodnight_list", list);
        });
        s.post("api/auto/reply/setting", c -> {
            JsonObject reply = "0".equals(c.require("status")) ? null : autoReply(c, c.require("status"));
            if (reply == null) {
                reply = obj("pid", c.server.store.nextId("auto_reply"));
                c.server.store.list("auto_replies", c.userId()).add(reply);
            }
            reply.addProperty("mode", Integer.parseInt(c.require("mode")));
            reply.add("list", com.google.gson.JsonParser.parseString(c.require("list")).getAsJsonArray());
            return null;
        });
        s.post("api/request/auto/reply/detail", c -> obj("contents", autoReply(c, c.require("id")).get("list")));
        s.post("api/auto/reply/delete", c -> {
            c.server.store.list("auto_replies", c.userId()).remove(autoReply(c, c.require("id")));
            return null;
        });
        // whether the one the user is about to chat with is a staff member (then an order chat opens)
        s.get("api/chat/status", c -> obj("chatStatus", obj("is_clerk", clerk(c, Integer.parseInt(c.require("user_id"))) != null,
                "can_post", true, "reason", "")));
        // the cafe's hot tab (kind -1): one row per staff member, with the first role they play and the orders made with them
        s.get("api/dg/cafe/index/list/v3", c -> {
            JsonArray rows = new JsonArray();
            for (JsonElement e : c.server.store.list("cafe_clerks")) {
                JsonObject clerk = e.getAsJsonObject();
                String clerkId = clerk.get("user_id").getAsString();
                JsonArray roles = c.server.store.list("staff_roles", Integer.parseInt(clerkId));
                JsonObject role = roles.isEmpty() ? obj() : roles.get(0).getAsJsonObject();
                int orders = 0;
                for (JsonElement o : c.server.store.list("cafe_orders")) {
                    JsonObject group = c.server.store.find("cafe_groups", "group_id", o.getAsJsonObject().get("group_id").getAsString());
                    orders += group != null && group.get("clerk_id").getAsString().equals(clerkId) ? 1 : 0;
                }
                boolean open = clerk.get("order_open").getAsBoolean();
                rows.add(obj("user_id", Integer.parseInt(clerkId), "nick", clerk.get("nick"), "head_image", role.has("head_image") ? role.get("head_image") : clerk.get("head_img"),
                        "level", "", "status", open ? "可接单" : "休息中", "is_available", open, "desc", role.has("desc") ? role.get("desc") : "",
                        "price", "", "order_num", orders, "voice", role.has("voice") ? role.get("voice") : "",
                        "voice_time", role.has("voice_time") ? role.get("voice_time").getAsInt() : 0, "is_online", 0));
            }
            return obj("lists", page(c, rows));
        });
        s.get("api/host/live/state", c -> {
            JsonObject room = c.server.store.find("live_rooms", "user_id", String.valueOf(c.userId()));
            return room == null ? obj("live_status", 0, "live_id", "") : obj("live_status", 1, "live_id", room.get("live_id"));
        });
        s.get("api/snuid", c -> {
            JsonObject user = c.server.store.find("users", "user_id", c.require("value"));
            if (user == null) {
                throw new StubServer.ApiError(404, "用户不存在");
            }
            return obj("userId", c.require("value"), "snuid", SquarePart.snuid(user));
        });
        s.post("api/user/follow/state", c -> {
            JsonArray follows = c.server.store.list("follows", c.userId());
            com.google.gson.JsonPrimitive snuid = new com.google.gson.JsonPrimitive(c.require("snuid"));
            follows.remove(snuid);
            if ("1".equals(c.require("is_follow"))) {
                follows.add(snuid);
            }
            return null;
        });
        // A gift of the gift panel's catalog ("oc_yc_gift_shop") to the user chatted with: a free one costs nothing, another
        // its price from the sender's diamonds (status 2 when they are short, 3 a VIP gift from a non-VIP); the receiver's "received_gifts" counts it
        s.post("api/gift/send", c -> {
            JsonObject gift = c.server.store.find("oc_yc_gift_shop", "giftId", c.require("gift_id"));
            if (gift == null) {
                throw new StubServer.ApiError(404, "礼物不存在");
            }
            int price = payGift(c, gift);
            if (price == VIP_ONLY) {
                return obj("status", 3, "reasonMsg", "该礼物是VIP专享礼物哦");
            }
            if (price < 0) {
                return obj("status", 2, "reasonMsg", "余额不足");
            }
            String target = c.require("user_id");
            JsonArray received = c.server.store.list("received_gifts", Integer.parseInt(target));
            JsonObject row = null;
            for (JsonElement e : received) {
                row = e.getAsJsonObject().get("gift_id").getAsString().equals(gift.get("giftId").getAsString()) ? e.getAsJsonObject() : row;
            }
            if (row == null) {
                row = obj("gift_id", gift.get("giftId"), "name", gift.get("giftName"), "img_url", gift.get("giftImg"), "price", String.valueOf(price), "count", 0);
                received.add(row);
            }
            row.addProperty("count", row.get("count").getAsInt() + 1);
            JsonObject to = clerk(c, Integer.parseInt(target)) != null ? clerk(c, Integer.parseInt(target)) : c.server.store.find("users", "user_id", target);
            return obj("status", 1, "giftName", gift.get("giftName"), "giftImage", gift.get("giftImg"), "giftSvg", gift.has("giftSvg") ? gift.get("giftSvg") : "",
                    "senderId", String.valueOf(c.userId()), "senderName", c.user().has("nick") ? c.user().get("nick") : "",
                    "targetName", to != null && to.has("nick") ? to.get("nick") : "");
        });
    }

    /** The caller's auto reply with this pid. */
    private static JsonObject autoReply(Call c, String pid) {
        for (JsonElement e : c.server.store.list("auto_replies", c.userId())) {
            if (e.getAsJsonObject().get("pid").getAsString().equals(pid)) return e.getAsJsonObject();
        }
        throw new StubServer.ApiError(404, "回复不存在");
    }

    /** How the list shows a reply: its first content's text, or what kind of content it is. */
    private static String preview(JsonArray contents) {
        JsonObject first = contents.isEmpty() ? obj() : contents.get(0).getAsJsonObject();
        String text = first.has("text") ? first.get("text").getAsString() : "";
        String type = first.has("type") ? first.get("type").getAsString() : "";
        return !text.isEmpty() ? text : java.util.Map.of("image", "[图片]", "gif", "[图片]", "video", "[视频]", "audio", "[语音]").getOrDefault(type, "");
    }

    /** The review with the sent comment_id, in any staff member's "clerk_comments"; with own, only the caller's. */
    private static JsonObject review(Call c, boolean own) {
        for (java.util.Map.Entry<String, JsonElement> e : c.server.store.object("clerk_comments").entrySet()) {
            for (JsonElement comment : e.getValue().getAsJsonArray()) {
                if (comment.getAsJsonObject().get("comment_id").getAsString().equals(c.require("comment_id"))) {
                    if (own && comment.getAsJsonObject().get("user_id").getAsInt() != c.userId()) {
                        throw new StubServer.ApiError(403, "只能修改自己的评价");
                    }
                    return comment.getAsJsonObject();
                }
            }
        }
        throw new StubServer.ApiError(404, "评价不存在");
    }

    /** The staff members who have the charm field, as UserOfCharmRank rows, highest first. */
    private static JsonArray charmRank(JsonArray clerks, String field) {
        java.util.List<JsonObject> ranked = new java.util.ArrayList<>();
        clerks.forEach(e -> {
            if (e.getAsJsonObject().has(field)) {
                ranked.add(e.getAsJsonObject());
            }
        });
        ranked.sort((a, b) -> b.get(field).getAsInt() - a.get(field).getAsInt());
        JsonArray rows = new JsonArray();
        for (JsonObject clerk : ranked) {
            rows.add(obj("nick", clerk.get("nick"), "snuid", clerk.get("user_id").getAsString(), "charm", clerk.get(field),
                    "level", 1, "head_image", clerk.get("head_img"), "clerk_id", clerk.get("user_id"), "is_star_page_open", true));
        }
        return rows;
    }

    /** The friend circle post of the call's id. */
    private static JsonObject dynamic(Call c) {
        JsonObject post = c.server.store.find("cosplay_dynamics", "dynamic_id", c.require("id"));
        if (post == null) {
            throw new StubServer.ApiError(404, "动态不存在");
        }
        return post;
    }

    /** The posts in the asked character (of one writer, unless 0), newest first, after the dynamic_id cursor. */
    private static JsonArray posts(Call c, int writer) {
        JsonArray rows = new JsonArray();
        String after = c.param("dynamic_id");
        JsonArray all = c.server.store.list("cosplay_dynamics");
        for (int i = all.size() - 1; i >= 0 && rows.size() < Integer.parseInt(c.require("size")); i--) {
            JsonObject post = all.get(i).getAsJsonObject();
            if (post.get("star_key").getAsString().equals(c.require("star_key"))
                    && post.get("star_value").getAsString().equals(c.require("star_value"))
                    && (writer == 0 || post.get("user_id").getAsInt() == writer)
                    && (after == null || after.isEmpty() || post.get("dynamic_id").getAsInt() < Integer.parseInt(after))) {
                rows.add(shown(c, post));
            }
        }
        return rows;
    }

    /** A stored post as the app reads it (CosPlayCircle): its writer's role, its likes as the caller sees them. */
    private static JsonObject shown(Call c, JsonObject post) {
        JsonObject row = post.deepCopy();
        JsonArray likers = post.getAsJsonArray("likers");
        row.remove("likers");
        JsonObject role = roleOf(c, post);
        row.addProperty("star_nick", role == null ? "" : role.get("nick").getAsString());
        row.addProperty("head_img", role == null ? "" : role.get("head_image").getAsString());
        row.addProperty("type", 1);
        row.addProperty("like_num", likers.size());
        row.addProperty("is_like", likers.contains(new com.google.gson.JsonPrimitive(c.userId())));
        row.addProperty("is_mine", post.get("user_id").getAsInt() == c.userId());
        row.addProperty("is_open_star_page", role != null);
        return row;
    }

    /** A staff member's reviews in the character of that star key and value, newest first. */
    private static java.util.List<JsonObject> comments(Call c, String clerkId, String key, String value) {
        java.util.List<JsonObject> out = new java.util.ArrayList<>();
        JsonArray all = c.server.store.list("clerk_comments", clerkId.isEmpty() ? 0 : Integer.parseInt(clerkId));
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject comment = all.get(i).getAsJsonObject();
            if (comment.get("star_key").getAsString().equals(key) && comment.get("star_value").getAsString().equals(value)) {
                out.add(comment);
            }
        }
        return out;
    }

    /** How long ago a time (epoch seconds) was: 刚刚 within a minute, then in minutes, hours or days. */
    private static String timeAgo(long time) {
        long ago = System.currentTimeMillis() / 1000 - time;
        return ago < 60 ? "刚刚" : ago < 3600 ? ago / 60 + "分钟前" : ago < 86400 ? ago / 3600 + "小时前" : ago / 86400 + "天前";
    }

    /** A field of the user who wrote the review ("" when the user or the field is missing); 匿名 and no face while it is anonymous. */
    private static String writer(Call c, JsonObject comment, String field) {
        if (comment.get("is_anonymous").getAsInt() == 1) return "nick".equals(field) ? "匿名" : "";
        JsonObject user = c.server.store.find("users", "user_id", comment.get("user_id").getAsString());
        return user == null || !user.has(field) ? "" : user.get(field).getAsString();
    }

    /** The role a post's writer plays in its character, or null. */
    private static JsonObject roleOf(Call c, JsonObject post) {
        for (JsonElement e : c.server.store.list("staff_roles", post.get("user_id").getAsInt())) {
            JsonObject role = e.getAsJsonObject();
            if (role.get("star_key").getAsString().equals(post.get("star_key").getAsString())
                    && role.get("star_value").getAsString().equals(post.get("star_value").getAsString())) {
                return role;
            }
        }
        return null;
    }

    /** The roles (with their clerk_id) that staff members play of the asked star key and value. */
    private static java.util.List<JsonObject> playersOf(Call c) {
        java.util.List<JsonObject> out = new java.util.ArrayList<>();
        for (JsonElement clerk : c.server.store.list("cafe_clerks")) {
            int clerkId = clerk.getAsJsonObject().get("user_id").getAsInt();
            for (JsonElement e : c.server.store.list("staff_roles", clerkId)) {
                JsonObject role = e.getAsJsonObject();
                if (role.get("star_key").getAsString().equals(c.require("star_key"))
                        && role.get("star_value").getAsString().equals(c.require("star_value"))) {
                    JsonObject played = role.deepCopy();
                    played.addProperty("clerk_id", clerkId);
                    out.add(played);
                }
            }
        }
        return out;
    }

    private static int coins(Call c) {
        JsonElement coins = c.server.store.object("dao_coins").get(String.valueOf(c.userId()));
        return coins == null ? 0 : coins.getAsInt();
    }

    private static JsonArray page(Call c, JsonArray all) {
        return page(c, all, "page", "size");
    }

    /** One page (from 1) of the list, its number and size under the given names. */
    private static JsonArray page(Call c, JsonArray all, String pageName, String sizeName) {
        int page = Math.max(1, Integer.parseInt(c.require(pageName)));
        int size = Integer.parseInt(c.require(sizeName));
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            out.add(all.get(i));
        }
        return out;
    }

    private static JsonArray list(JsonObject boards, String name) {
        return boards.has(name) ? boards.getAsJsonArray(name) : new JsonArray();
    }

    private static void clear(JsonArray array) {
        while (array.size() > 0) {
            array.remove(0);
        }
    }

    private static JsonObject clerk(Call c, int userId) {
        return c.server.store.find("cafe_clerks", "user_id", String.valueOf(userId));
    }

    /** The caller's role of that star key and value, or null. */
    private static JsonObject role(Call c, String key, String value) {
        for (JsonElement e : c.server.store.list("staff_roles", c.userId())) {
            JsonObject role = e.getAsJsonObject();
            if (role.get("star_key").getAsString().equals(key) && role.get("star_value").getAsString().equals(value)) {
                return role;
            }
        }
        return null;
    }

    private static JsonObject group(Call c, int userId, String clerkId) {
        for (JsonElement e : c.server.store.list("cafe_groups")) {
            JsonObject group = e.getAsJsonObject();
            if (group.get("user_id").getAsString().equals(String.valueOf(userId)) && group.get("clerk_id").getAsString().equals(clerkId)) {
                return group;
            }
        }
        return null;
    }

    /** The order chat, refused unless the caller is its guest or its staff member. */
    private static JsonObject member(Call c, String groupId) {
        JsonObject group = c.server.store.find("cafe_groups", "group_id", groupId);
        String me = String.valueOf(c.userId());
        if (group == null || !(group.get("user_id").getAsString().equals(me) || group.get("clerk_id").getAsString().equals(me))) {
            throw new StubServer.ApiError(404, "聊天不存在");
        }
        return group;
    }

    private static JsonObject order(Call c, String orderId) {
        JsonObject order = c.server.store.find("cafe_orders", "order_id", orderId);
        if (order == null) {
            throw new StubServer.ApiError(404, "订单不存在");
        }
        member(c, order.get("group_id").getAsString());
        return order;
    }

    /**
     * Pays for a gift of "oc_yc_gift_shop": a free one costs nothing, another its price from the sender's diamonds, with
     * a diamond record. Answers the price paid, or -1, taking nothing, when they are short; VIP_ONLY for a gift with vip 1
     * when the user's is_vip isn't 1.
     */
    static int payGift(Call c, JsonObject gift) {
        if (gift.has("vip") && gift.get("vip").getAsInt() == 1 && !MineAPart.vip(c)) {
            return VIP_ONLY;
        }
        boolean free = gift.has("free") && gift.get("free").getAsInt() == 1;
        int price = free ? 0 : (int) Double.parseDouble(gift.get("giftPrice").getAsString());
        if (MinePart.diamonds(c) < price) {
            return -1;
        }
        if (price > 0) {
            c.server.store.object("diamonds").addProperty(String.valueOf(c.userId()), MinePart.diamonds(c) - price);
            c.server.store.list("diamond_records", c.userId()).add(obj("num", -price,
                    "ctime", System.currentTimeMillis() / 1000, "desc", "赠送" + gift.get("giftName").getAsString()));
        }
        return price;
    }
}

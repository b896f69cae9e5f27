// Stand-in for the app's backend: the virtual cafe's staff check, guest news, order chats (groups, orders, calls' sync), staff order switch, honour board and the roles staff play.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static stub.server.StubServer.obj;

/**
 * Answers from the stored state: shared "cafe_clerks" (staff members: user_id, nick, head_img, order_open),
 * "cafe_groups" (an order chat: group_id, user_id the guest, clerk_id, name, order_id), "cafe_orders"
 * (order_id, group_id, status waiting / accepted / cancelled / finished), "honorable" (the boards); per user
 * "cafe_news" (a red point count), "clerk_behaviors", "virtual_messages" and "roles" (star_key, star_value, nick,
 * head_image, desc, voice, voice_time, star_index). Orders are never paid here.
 */
final class VirtualPart implements Part {
    @Override
    public void register(StubServer s) {
        s.get("api/clerk/check", c -> obj("result", clerk(c, c.userId()) != null));
        s.get("api/user/is/clerk/check", c -> obj("result", clerk(c, c.userId()) != null));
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

        s.get("api/order/exist/check", c -> {
            String clerkId = c.require("clerk_id");
            JsonObject group = group(c, c.userId(), clerkId);
            if (clerk(c, Integer.parseInt(clerkId)) == null) {
                return obj("can_order", false, "can_jump", false, "reason", "对方不是店员");
            }
            return group == null ? obj("can_order", true, "can_jump", false)
                    : obj("can_order", false, "can_jump", true, "group_id", group.get("group_id").getAsString());
        });
        s.post("api/im/group/create", c -> {
            String clerkId = c.require("clerk_id");
            JsonObject group = group(c, c.userId(), clerkId);
            if (group == null) {
                JsonObject clerk = clerk(c, Integer.parseInt(clerkId));
                group = obj("group_id", "G" + c.server.store.nextId("cafe_group"), "user_id", String.valueOf(c.userId()),
                        "clerk_id", clerkId, "name", clerk == null ? "" : clerk.get("nick").getAsString(), "order_id", "");
                c.server.store.list("cafe_groups").add(group);
            }
            return obj("group_id", group.get("group_id").getAsString());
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
        s.post("api/role/star/apply", c -> {
            JsonObject role = role(c, c.require("key"), c.require("value"));
            if (role == null) {
                role = obj("id", c.server.store.nextId("roles"), "star_key", c.require("key"), "star_value", c.require("value"),
                        "star_index", 1);
                c.server.store.list("roles", c.userId()).add(role);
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
                c.server.store.list("roles", c.userId()).remove(role);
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
        for (JsonElement e : c.server.store.list("roles", c.userId())) {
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
}

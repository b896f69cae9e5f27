// Stand-in for the app's backend: the OC side of the cosplay part (create, edit and delete OCs, follow them, the OC island lists, CP ranks).
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static stub.server.StubServer.obj;

/**
 * Answers from the shared "ocs" list (oc_id, user_id, name, icon, desc, followers: user ids, cp_id when the
 * OC has a CP) and the shared "cp_ranks" list (one CP each: type and sub_type of the rank, cp_value, both
 * sides and their heads). An OC with a CP cannot be deleted; only its owner may change or delete it.
 */
final class CosplayPart implements Part {
    @Override
    public void register(StubServer s) {
        s.post("api/oc/add", c -> {
            JsonObject oc = obj("oc_id", String.valueOf(c.server.store.nextId("oc")), "user_id", c.userId(),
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
        s.post("api/oc/delete/check", c -> {
            JsonObject oc = own(c, c.require("id"));
            return oc.has("cp_id")
                    ? obj("code", 1, "msg", "当前身份已有CP无法删除，请先去主页解绑CP", "confirm_txt", "好的")
                    : obj("code", 2, "msg", "删除后该OC的资料将无法恢复，确定删除吗？", "confirm_txt", "删除", "cancel_txt", "取消");
        });
        s.post("api/oc/delete", c -> {
            JsonObject oc = own(c, c.require("id"));
            if (oc.has("cp_id")) {
                throw new StubServer.ApiError(403, "当前身份已有CP无法删除");
            }
            c.server.store.list("ocs").remove(oc);
            return null;
        });
        s.post("api/oc/follow", c -> {
            JsonArray followers = oc(c, c.require("id")).getAsJsonArray("followers");
            if (!followers.contains(new com.google.gson.JsonPrimitive(c.userId()))) {
                followers.add(c.userId());
            }
            return null;
        });
        s.post("api/oc/unfollow", c -> {
            oc(c, c.require("id")).getAsJsonArray("followers").remove(new com.google.gson.JsonPrimitive(c.userId()));
            return null;
        });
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
        // one rank (type, subType), the highest CP value first, numbered from 1
        s.get("api/oc/yc/rank/list", c -> {
            List<JsonObject> cps = new ArrayList<>();
            for (JsonElement e : c.server.store.list("cp_ranks")) {
                JsonObject cp = e.getAsJsonObject();
                if (cp.get("type").getAsString().equals(c.require("type")) && cp.get("sub_type").getAsString().equals(c.require("subType"))) {
                    cps.add(cp);
                }
            }
            cps.sort(Comparator.comparingInt((JsonObject cp) -> -cp.get("cp_value").getAsInt()));
            JsonArray all = new JsonArray();
            for (int i = 0; i < cps.size(); i++) {
                JsonObject item = cps.get(i).deepCopy();
                item.addProperty("position", i + 1);
                all.add(item);
            }
            return page(all, c);
        });
    }

    private static JsonObject oc(Call c, String id) {
        JsonObject oc = c.server.store.find("ocs", "oc_id", id);
        if (oc == null) {
            throw new StubServer.ApiError(404, "OC不存在");
        }
        return oc;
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
}

// Stand-in for the app's backend: what the start reads - online parameters, the splash ads, roles, stars, theaters.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static stub.server.StubServer.obj;

import com.google.gson.JsonObject;

/**
 * Answers from the stored state, empty until something stores it (a data file, a test, or another part):
 * "online" (OnLineBean), "ads" (AllAdsModel), "roles" (RoleWrapper.roles), and each user's "stars"
 * (StarWrapper.list) and "theaters" (TheaterWrapper.list), and the "banners" of each position (type_id, type_sub_id).
 */
final class StartPart implements Part {
    @Override
    public void register(StubServer s) {
        // the largest picture and video (MB) the album takes: the stored ones, else the 5 and 25 the app's settings hold without one
        s.get("api/onlineparams", c -> {
            JsonObject online = c.server.store.object("online").deepCopy();
            if (!online.has("image_upload_limit")) {
                online.addProperty("image_upload_limit", 5);
            }
            if (!online.has("video_upload_limit")) {
                online.addProperty("video_upload_limit", 25);
            }
            // the hosts of the app's own pages (those its code links to), which alone get the user's cookies and the JS bridge
            if (!online.has("white_host")) {
                JsonArray whiteHosts = new JsonArray();
                whiteHosts.add("m.app.example");
                online.add("white_host", whiteHosts);
            }
            return online;
        }).guest();
        s.get("ad/list/v2", c -> c.server.store.object("ads")).guest();
        s.get("api/get/roles", c -> obj("roles", c.server.store.list("roles"))).guest();
        s.get("api/chat/contact", c -> obj("list", c.server.store.list("stars", c.userId())));
        s.get("api/theater/list/v2", c -> obj("list", c.server.store.list("theaters", c.userId())));
        // what a character can be to the user: the stored roles (RoleIntelligence reads Role's fields)
        s.get("api/get/star/intelligence", c -> obj("roles", c.server.store.list("roles")));
        // the banners of a position (type_id, type_sub_id) in the shared "banners" (BannerItem: image_url, link)
        s.get("api/dg/banner", c -> obj("list", banners(c, c.require("type_id"), c.param("type_sub_id"))));
        s.get("api/banner/info", c -> obj("list", banners(c, c.require("banner_type"), null)));
    }

    /** The stored banners of this position, and of this sub position when one is given. */
    private static JsonArray banners(Call c, String type, String subType) {
        JsonArray list = new JsonArray();
        for (JsonElement e : c.server.store.list("banners")) {
            JsonObject banner = e.getAsJsonObject();
            if (type.equals(banner.get("type_id").getAsString()) && (subType == null || subType.isEmpty()
                    || banner.has("type_sub_id") && subType.equals(banner.get("type_sub_id").getAsString()))) {
                list.add(banner);
            }
        }
        return list;
    }
}

// Stand-in for the app's backend: what the start reads - online parameters, the splash ads, roles, stars, theaters;
// and a new character added to the user's stars.
package stub.server;

import static stub.server.StubServer.obj;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Answers from the stored state, empty until something stores it (a data file, a test, or another part):
 * "online" (OnLineBean), "ads" (AllAdsModel), "roles" (RoleWrapper.roles), and each user's "stars"
 * (StarWrapper.list) and "theaters" (TheaterWrapper.list).
 */
final class StartPart implements Part {
    @Override
    public void register(StubServer s) {
        s.get("api/onlineparams", c -> c.server.store.object("online")).guest();
        s.get("ad/list/v2", c -> c.server.store.object("ads")).guest();
        s.get("api/get/roles", c -> obj("roles", c.server.store.list("roles"))).guest();
        s.get("api/chat/contact", c -> obj("list", c.server.store.list("stars", c.userId())));
        s.get("api/theater/list/v2", c -> obj("list", c.server.store.list("theaters", c.userId())));
        // what a character can be to the user: the stored roles (RoleIntelligence reads Role's fields)
        s.get("api/get/star/intelligence", c -> obj("roles", c.server.store.list("roles")));
        // a character joins the user's stars under a new autokid; the first becomes the one the user shows
        s.post("api/dg/star/create/user/stars", c -> {
            JsonObject star = JsonParser.parseString(c.require("star_info")).getAsJsonObject();
            String autokid = String.valueOf(c.server.store.nextId("autokid"));
            star.addProperty("autokid", autokid);
            star.addProperty("user_id", c.userId());
            c.server.store.list("stars", c.userId()).add(star);
            if (!c.user().has("show_star_autokid")) {
                c.user().addProperty("show_star_autokid", autokid);
            }
            return obj("uStar", star, "chat_group_name", "", "lists", new JsonArray());
        });
    }
}

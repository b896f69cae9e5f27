// Stand-in for the app's backend: chatting with characters - intimacy and energy.
package stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static stub.server.StubServer.obj;

/**
 * Answers from the stored state: the intimacy of each of the user's "stars" (its field intimacy, 0 when unset),
 * the shared "intimacy_unlocks" (IntimacyConfig: unlock_id, intimacy_value, name, type, uid) and per user
 * "energy" (power_left, 0 until something charges it; is_vip as the user's own flag).
 */
final class ContactPart implements Part {
    @Override
    public void register(StubServer s) {
        s.get("api/dg/intimacy", c -> {
            JsonElement value = star(c, c.require("user_star_autokid")).get("intimacy");
            return obj("intimacy_value", value == null ? 0 : value.getAsInt());
        });
        s.get("api/dg/intimacy/unlock/desc", c -> obj("list", c.server.store.list("intimacy_unlocks")));
        s.get("api/interaction/get/powerleft/v2", c -> {
            String autokid = c.require("star_autokid");
            star(c, autokid);
            JsonObject energy = c.server.store.object("energy");
            JsonElement left = energy.get(String.valueOf(c.userId()));
            JsonElement vip = c.user().get("is_vip");
            return obj("star_autokid", autokid, "user_id", c.userId(), "power_left", left == null ? 0 : left.getAsInt(),
                    "is_vip", vip != null && vip.getAsInt() == 1);
        });
    }

    /** The user's star of this autokid, or a 404 refusal. */
    static JsonObject star(Call c, String autokid) {
        for (JsonElement star : c.server.store.list("stars", c.userId())) {
            if (autokid.equals(star.getAsJsonObject().get("autokid").getAsString())) {
                return star.getAsJsonObject();
            }
        }
        throw new StubServer.ApiError(404, "角色不存在");
    }
}

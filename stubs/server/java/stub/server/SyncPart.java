// Stand-in for the app's backend: data sync - the app's local changes (binlogs) come in, each table's rows go out page by page.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;

import static stub.server.StubServer.obj;

/**
 * POST api/sync takes the form field json, a list of binlogs (binlog_id, table_name, cid, action, data); each
 * one's data replaces the user's row of that table and cid in "sync_rows", under the next "sync" sequence number,
 * and is answered with its binlog_id as uuid, code "200" and the character's answers (ContactPart.replies). GET api/sync/v2 takes json, a list of
 * (sqltag, values.last_binlog_id, page.last_binlog_id): each tag answers the rows of its table past that cursor,
 * PAGE at a time, in the PullResultWrapper field of the table, with next_page telling where the page ended and
 * whether it was the last. "category" answers the shared "categories" list; the "_m" tags have no rows here.
 */
final class SyncPart implements Part {
    static final int PAGE = 100;
    /** pull tag -> binlog table */
    private static final Map<String, String> TABLES = Map.of("record_page", "record", "reply_record_page", "reply_record",
            "interactionReplyRecord_page", "interaction_reply_record", "recordType", "record_type",
            "account_20190918", "account", "reply_record_page_m", "", "interactionReplyRecord_page_m", "");
    /** pull tag -> field of the answer */
    private static final Map<String, String> FIELDS = Map.of("record_page", "record", "reply_record_page", "replyRecord",
            "reply_record_page_m", "replyRecord", "interactionReplyRecord_page", "interactionReplyRecord",
            "interactionReplyRecord_page_m", "interactionReplyRecord", "recordType", "recordType",
            "account_20190918", "account", "category", "category");

    @Override
    public void register(StubServer s) {
        s.post("api/sync", this::push);
        s.get("api/sync/v2", this::pull);
        // what the app should do with its synced data after an install or update: the action kept for the user in
        // "sync_actions" ("pull" resets and loads all again), else nothing
        s.post("system/sync/action", c -> {
            JsonElement action = c.server.store.object("sync_actions").get(String.valueOf(c.userId()));
            return obj("action", action == null ? "" : action.getAsString());
        });
    }

    private Object push(Call c) {
        JsonArray rows = c.server.store.list("sync_rows", c.userId());
        JsonArray answers = new JsonArray();
        for (JsonElement item : JsonParser.parseString(c.require("json")).getAsJsonArray()) {
            JsonObject log = item.getAsJsonObject();
            String table = log.get("table_name").getAsString();
            String cid = log.get("cid").getAsString();
            for (int i = rows.size() - 1; i >= 0; i--) {
                JsonObject r = rows.get(i).getAsJsonObject();
                if (r.get("table").getAsString().equals(table) && r.get("cid").getAsString().equals(cid)) {
                    rows.remove(i);
                }
            }
            // the rows stay in the order of their sequence numbers, so a page ends where its cursor says
            JsonElement data = JsonParser.parseString(log.get("data").getAsString());
            rows.add(obj("table", table, "cid", cid, "seq", c.server.store.nextId("sync"), "data", data));
            answers.add(obj("uuid", log.get("binlog_id"), "code", "200", "table", table, "cid", cid,
                    "response", data.isJsonObject() ? ContactPart.replies(c, table, data.getAsJsonObject()) : new JsonArray()));
        }
        return answers;
    }

    private Object pull(Call c) {
        JsonObject answer = new JsonObject();
        for (JsonElement item : JsonParser.parseString(c.require("json")).getAsJsonArray()) {
            JsonObject param = item.getAsJsonObject();
            String tag = param.get("sqltag").getAsString();
            String field = FIELDS.get(tag);
            if (field == null) {
                throw new StubServer.ApiError(422, "未知的 sqltag " + tag);
            }
            JsonArray lists = new JsonArray();
            long cursor = Math.max(cursor(param, "page"), cursor(param, "values"));
            long last = Math.max(cursor, 0);
            boolean over = true;
            if ("category".equals(tag)) {
                lists = c.server.store.list("categories");
            } else if (!TABLES.get(tag).isEmpty()) {
                for (JsonElement stored : c.server.store.list("sync_rows", c.userId())) {
                    JsonObject row = stored.getAsJsonObject();
                    long seq = row.get("seq").getAsLong();
                    if (row.get("table").getAsString().equals(TABLES.get(tag)) && seq > cursor) {
                        if (lists.size() == PAGE) {
                            over = false;
                            break;
                        }
                        lists.add(row.get("data"));
                        last = Math.max(last, seq);
                    }
                }
            }
            if (!answer.has(field)) {
                answer.add(field, new JsonArray());
            }
            answer.getAsJsonArray(field).add(obj("table", TABLES.get(tag), "sqltag", tag, "lists", lists,
                    "next_page", obj("last_binlog_id", last, "over", over)));
        }
        return answer;
    }

    private static long cursor(JsonObject param, String name) {
        JsonElement part = param.get(name);
        JsonElement id = part != null && part.isJsonObject() ? part.getAsJsonObject().get("last_binlog_id") : null;
        return id == null || id.isJsonNull() ? -1 : id.getAsLong();
    }
}

// Stand-in for the app's backend: the data it stores, in memory and optionally in a JSON file.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * One JSON document: named objects and lists (global, or one per user), and id counters. Handlers run
 * under its lock; after each call that may change it, the server saves it to its file, if it has one.
 */
public final class Store {
    private final File file;
    private JsonObject root = new JsonObject();

    Store(File file) throws IOException {
        this.file = file;
        if (file != null && file.exists()) {
            root = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** The named object, created empty on first use. */
    public synchronized JsonObject object(String name) {
        if (!root.has(name)) {
            root.add(name, new JsonObject());
        }
        return root.getAsJsonObject(name);
    }

    /** The named list, created empty on first use. */
    public synchronized JsonArray list(String name) {
        if (!root.has(name)) {
            root.add(name, new JsonArray());
        }
        return root.getAsJsonArray(name);
    }

    /** The user's own list under this name. */
    public synchronized JsonArray list(String name, int userId) {
        JsonObject lists = object(name);
        if (!lists.has(String.valueOf(userId))) {
            lists.add(String.valueOf(userId), new JsonArray());
        }
        return lists.getAsJsonArray(String.valueOf(userId));
    }

    /** The first object in the named list whose field has this value (compared as text), or null. */
    public synchronized JsonObject find(String list, String field, String value) {
        for (JsonElement item : list(list)) {
            JsonElement got = item.getAsJsonObject().get(field);
            if (got != null && !got.isJsonNull() && got.getAsString().equals(value)) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    /** The next id of the sequence (1, 2, ...). */
    public synchronized int nextId(String sequence) {
        JsonObject ids = object("ids");
        int next = ids.has(sequence) ? ids.get(sequence).getAsInt() + 1 : 1;
        ids.addProperty(sequence, next);
        return next;
    }

    synchronized void save() {
        if (file == null) {
            return;
        }
        try {
            Files.write(file.toPath(), StubServer.GSON.toJson(root).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}

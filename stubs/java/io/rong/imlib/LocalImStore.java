// Stand-in for the RongCloud IM service: every client in the process shares this store of messages, kept in one JSON file under the app's files dir.
package io.rong.imlib;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class LocalImStore {
    /** One user's copy of one message. */
    static final class Row {
        int id;
        String owner;
        int type;
        String target;
        int direction;
        String sender;
        String objectName;
        String body;
        boolean counted;
        long sentTime;
        long receivedTime;
        int sentStatus;
        int receivedFlag;
        String uid;
        String extra;
        boolean delivered;
    }

    /** One user's settings of one conversation. */
    static final class Settings {
        boolean top;
        int notification = 1;
        String draft;
    }

    static final class Data {
        int nextId = 1;
        List<Row> rows = new ArrayList<>();
        Map<String, Settings> settings = new HashMap<>();
        Map<String, Set<String>> groupMembers = new HashMap<>();
    }

    private final File file;
    final Data data;

    private LocalImStore(File file, Data data) {
        this.file = file;
        this.data = data;
    }

    private static final Map<String, LocalImStore> OPEN = new HashMap<>();

    static synchronized LocalImStore open(File file) {
        LocalImStore store = OPEN.get(file.getAbsolutePath());
        if (store == null) {
            Data data = null;
            if (file.exists()) {
                try (Reader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
                    data = new Gson().fromJson(in, Data.class);
                } catch (IOException | RuntimeException ignored) {
                }
            }
            store = new LocalImStore(file, data == null ? new Data() : data);
            OPEN.put(file.getAbsolutePath(), store);
        }
        return store;
    }

    synchronized void save() {
        file.getParentFile().mkdirs();
        try (Writer out = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            new Gson().toJson(data, out);
        } catch (IOException ignored) {
        }
    }

    static String key(String owner, int type, String target) {
        return owner + "|" + type + "|" + target;
    }

    Settings settings(String owner, int type, String target) {
        String key = key(owner, type, target);
        Settings s = data.settings.get(key);
        if (s == null) {
            s = new Settings();
            data.settings.put(key, s);
        }
        return s;
    }

    Set<String> members(String groupId) {
        Set<String> members = data.groupMembers.get(groupId);
        if (members == null) {
            members = new LinkedHashSet<>();
            data.groupMembers.put(groupId, members);
        }
        return members;
    }

    Row add(Row row) {
        row.id = data.nextId++;
        data.rows.add(row);
        return row;
    }

    Row find(int id) {
        for (Row r : data.rows) if (r.id == id) return r;
        return null;
    }

    List<Row> conversation(String owner, int type, String target) {
        List<Row> out = new ArrayList<>();
        for (Row r : data.rows) {
            if (r.owner.equals(owner) && r.type == type && r.target.equals(target)) out.add(r);
        }
        return out;
    }
}

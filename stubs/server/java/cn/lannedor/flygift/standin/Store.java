package cn.lannedor.flygift.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The stand-in's data: every stubs/server/data/NAME.json is loaded as the table NAME (an array of objects, or an
 * object). Changes made by the app stay in memory for the life of the server.
 */
class Store {

    final Map<String, JsonElement> tables = new HashMap<>();
    final Map<String, String> sessions = new HashMap<>();
    /** Files the app uploaded (avatars), by the path they are served at. */
    final Map<String, byte[]> uploads = new HashMap<>();
    final File dataDir;
    private int nextId = 1000;

    Store(File dataDir) throws IOException {
        this.dataDir = dataDir;
        File[] files = dataDir.listFiles((d, n) -> n.endsWith(".json"));
        if (files != null) {
            for (File f : files) {
                String name = f.getName().substring(0, f.getName().length() - 5);
                tables.put(name, JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)));
            }
        }
        // new rows get ids above every numeric id in the data
        for (JsonElement t : tables.values()) {
            if (!t.isJsonArray()) continue;
            for (JsonElement e : t.getAsJsonArray()) {
                if (e.isJsonObject() && e.getAsJsonObject().has("id")) {
                    try {
                        nextId = Math.max(nextId, Integer.parseInt(e.getAsJsonObject().get("id").getAsString()));
                    } catch (RuntimeException ignored) {
                    }
                }
            }
        }
    }

    JsonArray table(String name) {
        JsonElement t = tables.get(name);
        if (t == null) {
            t = new JsonArray();
            tables.put(name, t);
        }
        return t.getAsJsonArray();
    }

    JsonObject object(String name) {
        JsonElement t = tables.get(name);
        if (t == null) {
            t = new JsonObject();
            tables.put(name, t);
        }
        return t.getAsJsonObject();
    }

    /** The first row of a table whose field equals the value, or null. */
    JsonObject find(String table, String field, String value) {
        for (JsonElement e : table(table)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && !o.get(field).isJsonNull() && o.get(field).getAsString().equals(value)) return o;
        }
        return null;
    }

    String newId() {
        return String.valueOf(++nextId);
    }

    /** Opens a session for a user row and returns its key. */
    String login(JsonObject user) {
        String key = newSessionKey();
        sessions.put(key, user.get("id").getAsString());
        return key;
    }

    /** A fresh session key (the msession header's value). */
    static String newSessionKey() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    JsonObject userBySession(String session) {
        String id = sessions.get(session);
        return id == null ? null : find("users", "id", id);
    }
}

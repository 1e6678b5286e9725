// Part of the backend stand-in (see BackendServer): its state, in memory, seeded from seed.json.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Store {
    private final Map<String, List<JsonObject>> mLists = new LinkedHashMap<>();
    private final Map<String, String> mTokens = new HashMap<>();
    private final Map<String, byte[]> mFiles = new HashMap<>();
    private final Map<String, String> mFileTypes = new HashMap<>();
    private int mNextId = 1000;

    static Store load() {
        Store store = new Store();
        store.reset();
        return store;
    }

    /** Back to the seed data: every list, session and file is dropped and read again. */
    public synchronized void reset() {
        Store store = this;
        mLists.clear();
        mTokens.clear();
        mFiles.clear();
        mFileTypes.clear();
        try (InputStream in = Store.class.getResourceAsStream("/server/seed.json")) {
            JsonObject seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
                List<JsonObject> list = store.list(e.getKey());
                for (JsonElement item : e.getValue().getAsJsonArray()) {
                    list.add(item.getAsJsonObject());
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("seed.json", e);
        }
    }

    /** A named collection ("users", "articles", ...); a new name starts empty. */
    public synchronized List<JsonObject> list(String name) {
        return mLists.computeIfAbsent(name, k -> new ArrayList<>());
    }

    public synchronized JsonObject find(String list, String key, String value) {
        for (JsonObject o : list(list)) {
            JsonElement e = o.get(key);
            if (e != null && !e.isJsonNull() && e.getAsString().equals(value)) {
                return o;
            }
        }
        return null;
    }

    public synchronized List<JsonObject> filter(String list, String key, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : list(list)) {
            JsonElement e = o.get(key);
            if (e != null && !e.isJsonNull() && e.getAsString().equals(value)) {
                out.add(o);
            }
        }
        return out;
    }

    public synchronized String newId() {
        return String.valueOf(mNextId++);
    }

    /** An uploaded file, served back at {host}/files/name. */
    public synchronized void putFile(String name, String type, byte[] bytes) {
        mFiles.put(name, bytes);
        mFileTypes.put(name, type);
    }

    public synchronized byte[] file(String name) {
        return mFiles.get(name);
    }

    public synchronized String fileType(String name) {
        return mFileTypes.get(name);
    }

    /** Signs a user in: a fresh token, which later calls send back with the userid. */
    public synchronized String login(JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        mTokens.put(token, user.get("userid").getAsString());
        return token;
    }

    public synchronized void logout(String token) {
        mTokens.remove(token);
    }

    public synchronized JsonObject session(String userid, String token) {
        if (userid == null || userid.isEmpty() || !userid.equals(mTokens.get(token))) {
            return null;
        }
        return find("users", "userid", userid);
    }

    /** A page of a list: the items after the one whose key equals "after" ("" starts at the top). */
    public static JsonArray page(List<JsonObject> items, String key, String after, int size) {
        int start = 0;
        if (after != null && !after.isEmpty()) {
            for (int i = 0; i < items.size(); i++) {
                JsonElement e = items.get(i).get(key);
                if (e != null && e.getAsString().equals(after)) {
                    start = i + 1;
                    break;
                }
            }
        }
        JsonArray out = new JsonArray();
        for (int i = start; i < items.size() && out.size() < size; i++) {
            out.add(items.get(i));
        }
        return out;
    }
}

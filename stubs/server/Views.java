// Part of the backend stand-in (see BackendServer): builds the reply objects the app's beans read
// from the stored records (users, articles, comments), as seen by the signed-in user.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

final class Views {
    private Views() {
    }

    /** An object from key/value pairs; values are strings, numbers, booleans or JsonElements. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            put(o, (String) kv[i], kv[i + 1]);
        }
        return o;
    }

    static void put(JsonObject o, String key, Object v) {
        if (v == null) {
            o.addProperty(key, "");
        } else if (v instanceof JsonElement) {
            o.add(key, (JsonElement) v);
        } else if (v instanceof Boolean) {
            o.addProperty(key, (Boolean) v);
        } else if (v instanceof List) {
            JsonArray a = new JsonArray();
            for (Object x : (List<?>) v) {
                a.add(x instanceof JsonElement ? (JsonElement) x : new com.google.gson.JsonPrimitive(String.valueOf(x)));
            }
            o.add(key, a);
        } else {
            o.addProperty(key, String.valueOf(v));
        }
    }

    static JsonArray array(List<JsonObject> items) {
        JsonArray a = new JsonArray();
        items.forEach(a::add);
        return a;
    }

    static String s(JsonObject o, String key) {
        if (o == null) {
            return "";
        }
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int n(JsonObject o, String key) {
        try {
            return Integer.parseInt(s(o, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static JsonArray arr(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    static String first(JsonObject o, String key) {
        JsonArray a = arr(o, key);
        return a.size() > 0 ? a.get(0).getAsString() : "";
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    static String uid(JsonObject user) {
        return user == null ? "" : s(user, "userid");
    }

    /** The items of a list after the one whose key is "after", at most size of them. */
    static List<JsonObject> after(List<JsonObject> items, String key, String after, int size) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : Store.page(items, key, after, size)) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    /** Page number 1, 2, ... of a list. */
    static List<JsonObject> pageNo(List<JsonObject> items, int page, int size) {
        int from = Math.max(0, (Math.max(page, 1) - 1) * size);
        return new ArrayList<>(items.subList(Math.min(from, items.size()), Math.min(from + size, items.size())));
    }

    static <T> List<T> reversed(List<T> items) {
        List<T> out = new ArrayList<>(items);
        java.util.Collections.reverse(out);
        return out;
    }

    // ---- relations kept as small records {userid, key: value} ----

    static boolean has(Store store, String list, String userid, String key, String value) {
        for (JsonObject o : store.filter(list, "userid", userid)) {
            if (s(o, key).equals(value)) {
                return true;
            }
        }
        return false;
    }

    /** Adds or removes the record; answers whether it is there afterwards. */
    static boolean toggle(Store store, String list, String userid, String key, String value) {
        synchronized (store) {
            for (JsonObject o : store.filter(list, "userid", userid)) {
                if (s(o, key).equals(value)) {
                    store.list(list).remove(o);
                    return false;
                }
            }
            store.list(list).add(0, obj("userid", userid, key, value, "create_time", now()));
            return true;
        }
    }

    static int count(Store store, String list, String key, String value) {
        return store.filter(list, key, value).size();
    }

    // ---- users ----

    static JsonObject user(Store store, String userid) {
        return store.find("users", "userid", userid);
    }

    static String followFlag(Store store, JsonObject viewer, String userid) {
        return viewer != null && has(store, "follows", uid(viewer), "follow_userid", userid) ? "1" : "0";
    }

    static int fans(Store store, String userid) {
        return count(store, "follows", "follow_userid", userid);
    }

    static int likesOf(Store store, String userid) {
        int n = 0;
        for (JsonObject a : store.filter("articles", "userid", userid)) {
            n += count(store, "likes", "article_uuid", s(a, "article_uuid"));
        }
        return n;
    }

    static boolean onlive(Store store, String userid) {
        JsonObject live = store.find("lives", "live_userid", userid);
        return live != null && "1".equals(s(live, "status"));
    }

    // ---- articles ----

    static boolean visible(JsonObject a) {
        return "1".equals(s(a, "status")) && !"1".equals(s(a, "is_draft"));
    }

    /** An article as the feed beans read it (DDDCarFriendBean, CarFriendBean, SixItemBean ...). */
    static JsonObject article(Store store, JsonObject a, JsonObject viewer) {
        String uuid = s(a, "article_uuid");
        JsonObject author = user(store, s(a, "userid"));
        JsonObject o = obj(
                "article_uuid", uuid,
                "userid", s(a, "userid"),
                "author_userid", s(a, "userid"),
                "type", s(a, "type"),
                "title", s(a, "title"),
                "content_intro", s(a, "content_intro"),
                "short_content", s(a, "content_intro"),
                "titleimg", arr(a, "titleimg"),
                "titleimg_num", String.valueOf(arr(a, "titleimg").size()),
                "titleimg_is_big", s(a, "titleimg_is_big"),
                "smallimg", arr(a, "titleimg"),
                "video", s(a, "video"),
                "video_size", s(a, "video_size"),
                "duration", s(a, "duration"),
                "tags", s(a, "tags"),
                "classify_name", classifyName(store, s(a, "classifyid")),
                "author_nickname", s(author, "nickname"),
                "author_headimg", s(author, "headimg"),
                "author_is_auth", s(author, "is_auth"),
                "author_auth_intro", s(author, "auth_intro"),
                "is_follow", followFlag(store, viewer, s(a, "userid")),
                "is_like", viewer != null && has(store, "likes", uid(viewer), "article_uuid", uuid) ? "1" : "0",
                "like_num", String.valueOf(count(store, "likes", "article_uuid", uuid)),
                "comment_num", String.valueOf(count(store, "comments", "article_uuid", uuid)),
                "read_num", s(a, "read_num"),
                "share_num", s(a, "share_num"),
                "create_time", s(a, "create_time"),
                "last_submit_time", s(a, "create_time"),
                "status", s(a, "status"),
                "onlive", onlive(store, s(a, "userid")),
                "retail_goodsid", s(a, "retail_goodsid"),
                "retail_userid", s(a, "retail_goodsid").isEmpty() ? "" : s(a, "userid"),
                "retail_goods_title", s(a, "goods_title"),
                "goods_title", s(a, "goods_title"));
        return o;
    }

    /** The same for MeArticleBean and ArticleAuthorBean (their smallimg is a list too, read with get(0..2)). */
    static JsonObject articleFlat(Store store, JsonObject a, JsonObject viewer) {
        return article(store, a, viewer);
    }

    static String classifyName(Store store, String id) {
        for (JsonObject c : store.list("classify")) {
            if (s(c, "id").equals(id)) {
                return s(c, "name");
            }
            for (JsonElement e : arr(c, "erji")) {
                if (s(e.getAsJsonObject(), "id").equals(id)) {
                    return s(e.getAsJsonObject(), "name");
                }
            }
        }
        return "";
    }

    static JsonObject findArticle(Store store, String uuid) {
        JsonObject a = store.find("articles", "article_uuid", uuid);
        if (a == null) {
            throw Reply.fail("文章不存在");
        }
        return a;
    }

    // ---- comments ----

    /** A comment as the comment beans read it; replies are the comments under it. */
    static JsonObject comment(Store store, JsonObject c, JsonObject viewer) {
        String uuid = s(c, "comment_uuid");
        JsonObject u = user(store, s(c, "userid"));
        JsonObject upper = store.find("comments", "comment_uuid", s(c, "upper_comment_uuid"));
        JsonObject upperUser = upper == null ? null : user(store, s(upper, "userid"));
        JsonObject article = store.find("articles", "article_uuid", s(c, "article_uuid"));
        return obj(
                "comment_uuid", uuid,
                "article_uuid", s(c, "article_uuid"),
                "user_id", s(c, "userid"),
                "userid", s(c, "userid"),
                "user_nickname", s(u, "nickname"),
                "user_headimg", s(u, "headimg"),
                "user_is_auth", s(u, "is_auth"),
                "user_auth", s(u, "is_auth"),
                "comment_content", s(c, "content"),
                "create_time", s(c, "create_time"),
                "like_num", String.valueOf(count(store, "comment_likes", "comment_uuid", uuid)),
                "is_like", viewer != null && has(store, "comment_likes", uid(viewer), "comment_uuid", uuid) ? "1" : "0",
                "comment_num", String.valueOf(store.filter("comments", "root_uuid", uuid).size()),
                "reply_num", String.valueOf(store.filter("comments", "root_uuid", uuid).size()),
                "is_louzhu", article != null && s(article, "userid").equals(s(c, "userid")) ? "1" : "0",
                "upper_comment_uuid", s(c, "upper_comment_uuid"),
                "upper_user_id", upper == null ? com.google.gson.JsonNull.INSTANCE : s(upper, "userid"),
                "upper_user_nickname", s(upperUser, "nickname"),
                "upper_comment_content", upper == null ? "" : s(upper, "content"));
    }

    /** The top-level comments of an article, newest first. */
    static List<JsonObject> topComments(Store store, String articleUuid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : store.filter("comments", "article_uuid", articleUuid)) {
            if (s(c, "root_uuid").isEmpty()) {
                out.add(c);
            }
        }
        out.sort(java.util.Comparator.comparing((JsonObject c) -> s(c, "create_time")).reversed());
        return out;
    }
}

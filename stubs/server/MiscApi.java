// Part of the backend stand-in (see BackendServer): start-up settings (splash ad, app switches,
// navigation, version check, share channels), search and its history, and feedback.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static server.Views.*;

final class MiscApi {
    private MiscApi() {
    }

    static void register(BackendServer server, Store store) {
        // the newest splash ad that is switched on
        server.api("start_img.php", call -> {
            for (JsonObject ad : store.list("start_ads")) {
                if ("1".equals(s(ad, "is_on"))) {
                    return obj("id", s(ad, "id"), "type", s(ad, "type"), "img", s(ad, "img"), "url", s(ad, "url"));
                }
            }
            throw Reply.fail("暂无启动图");
        });
        server.api("app_setting.php", call -> {
            JsonObject set = store.list("settings").get(0);
            return obj("mall_status", s(set, "mall_status"), "article_publish_status", s(set, "article_publish_status"));
        });
        server.api("app_nav.php", call -> store.list("navs").get(0));
        // a newer release than the app's versionCode, if there is one (the release list is newest first)
        server.api("upgradeversion.php", call -> {
            int mine = call.integer("version", call.integer("APPVERSION", Integer.MAX_VALUE));
            for (JsonObject r : store.list("releases")) {
                if (n(r, "version_code") > mine) {
                    return obj("version_code", s(r, "version_code"), "version_name", s(r, "version_name"), "intro", s(r, "intro"),
                            "url", s(r, "url"), "is_force", s(r, "is_force"));
                }
            }
            throw Reply.fail("已是最新版本");
        });
        server.api("article_share_setting.php", call -> {
            JsonObject out = new JsonObject();
            for (JsonObject c : store.list("share_channels")) {
                out.add(s(c, "name"), obj("is_on", s(c, "is_on"), "sort", s(c, "sort")));
            }
            return out;
        });
        server.api("idea_add.php", call -> {
            JsonObject u = call.user();
            if (call.str("content").trim().isEmpty()) {
                throw Reply.fail("请填写反馈内容");
            }
            synchronized (store) {
                store.list("feedback").add(obj("userid", uid(u), "content", call.str("content"), "picture", call.str("picture"),
                        "phone", call.str("phone"), "create_time", now()));
            }
            return obj();
        });

        // ---- search ----
        // a page of articles and videos, then a "last" row with the cursor; the first page also
        // lists matching users, lives and circles
        server.api("searchall.php", call -> search(store, call, "", true));
        server.api("searcharticle.php", call -> search(store, call, "1".equals(call.str("video")) ? "2" : "1", false));
        server.api("searchuser.php", call -> {
            remember(store, call);
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject u : store.list("users")) {
                if (s(u, "nickname").contains(call.str("key"))) {
                    found.add(obj("userid", uid(u)));
                }
            }
            return UserApi.userList(store, call.user(), after(found, "userid", call.str("last_userid"), 20));
        });
        server.api("searchfindfover.php", call -> {
            JsonObject u = call.user();
            JsonArray hot = new JsonArray();
            for (JsonObject w : store.list("hot_words")) {
                hot.add(obj("id", s(w, "id"), "keyword", s(w, "keyword")));
            }
            JsonArray mine = new JsonArray();
            if (u != null) {
                for (JsonObject h : store.filter("search_history", "userid", uid(u))) {
                    mine.add(obj("id", s(h, "id"), "keyword", s(h, "keyword")));
                }
            }
            return obj("all_keyword", hot, "user_keyword", mine);
        });
        // is_all "1" clears the history, else removes the ids (joined by ",")
        server.api("searchhistorydel.php", call -> {
            JsonObject u = call.requireUser();
            List<String> ids = new ArrayList<>(List.of((call.str("ids") + "," + call.str("id")).split(",")));
            synchronized (store) {
                store.list("search_history").removeIf(h -> s(h, "userid").equals(uid(u))
                        && ("1".equals(call.str("is_all")) || ids.contains(s(h, "id"))));
            }
            return obj();
        });
    }

    static void remember(Store store, Call call) {
        JsonObject u = call.user();
        String key = call.str("key").trim();
        if (u == null || key.isEmpty()) {
            return;
        }
        synchronized (store) {
            store.list("search_history").removeIf(h -> s(h, "userid").equals(uid(u)) && s(h, "keyword").equals(key));
            store.list("search_history").add(0, obj("id", store.newId(), "userid", uid(u), "keyword", key));
        }
    }

    static JsonArray search(Store store, Call call, String type, boolean all) {
        JsonObject viewer = call.user();
        String key = call.str("key");
        remember(store, call);
        JsonArray out = new JsonArray();
        boolean first = call.str("last_article_uuid").isEmpty();
        if (all && first) {
            JsonArray users = new JsonArray();
            for (JsonObject u : store.list("users")) {
                if (!key.isEmpty() && s(u, "nickname").contains(key)) {
                    users.add(UserApi.userItem(store, viewer, uid(u)));
                }
            }
            if (users.size() > 0) {
                out.add(obj("search_type", "user", "list", users));
            }
            JsonArray lives = new JsonArray();
            for (JsonObject l : store.list("lives")) {
                if ("1".equals(s(l, "status")) && !key.isEmpty() && s(l, "title").contains(key)) {
                    lives.add(LiveApi.item(store, l));
                }
            }
            if (lives.size() > 0) {
                out.add(obj("search_type", "live", "list", lives));
            }
            JsonArray groups = new JsonArray();
            for (JsonObject g : store.list("groups")) {
                if (!key.isEmpty() && s(g, "name").contains(key)) {
                    groups.add(GroupApi.groupItem(store, g, viewer));
                }
            }
            if (groups.size() > 0) {
                out.add(obj("search_type", "group", "list", groups));
            }
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject a : store.list("articles")) {
            if (visible(a) && s(a, "groupid").isEmpty() && (type.isEmpty() || type.equals(s(a, "type")))
                    && (s(a, "title").contains(key) || s(a, "content_intro").contains(key))) {
                found.add(a);
            }
        }
        List<JsonObject> page = after(found, "article_uuid", call.str("last_article_uuid"), 10);
        for (JsonObject a : page) {
            JsonObject o = article(store, a, viewer);
            o.addProperty("search_type", "2".equals(s(a, "type")) ? "video" : "article");
            out.add(o);
        }
        // is_empty "1": this page has nothing (the app then drops the page and stops paging)
        boolean empty = out.size() == 0;
        out.add(obj("search_type", "last", "last_article_uuid", page.isEmpty() ? call.str("last_article_uuid")
                : s(page.get(page.size() - 1), "article_uuid"), "is_empty", empty ? "1" : "0"));
        return out;
    }
}

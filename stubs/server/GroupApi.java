// Part of the backend stand-in (see BackendServer): car circles (groups), members, applications,
// group blacklists and group posts.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static server.Views.*;

final class GroupApi {
    private GroupApi() {
    }

    // member status: 1 member, 2 waiting, 3 refused, 4 owner
    static String status(Store store, String groupid, JsonObject u) {
        if (u == null) {
            return "0";
        }
        for (JsonObject m : store.filter("group_users", "groupid", groupid)) {
            if (s(m, "userid").equals(uid(u))) {
                return s(m, "status");
            }
        }
        return "0";
    }

    static boolean member(Store store, String groupid, JsonObject u) {
        String st = status(store, groupid, u);
        return "1".equals(st) || "4".equals(st);
    }

    static int members(Store store, String groupid) {
        int n = 0;
        for (JsonObject m : store.filter("group_users", "groupid", groupid)) {
            n += "1".equals(s(m, "status")) || "4".equals(s(m, "status")) ? 1 : 0;
        }
        return n;
    }

    static JsonObject groupItem(Store store, JsonObject g, JsonObject viewer) {
        String id = s(g, "id");
        List<String> heads = new ArrayList<>();
        for (JsonObject m : store.filter("group_users", "groupid", id)) {
            if (heads.size() < 3 && ("1".equals(s(m, "status")) || "4".equals(s(m, "status")))) {
                heads.add(s(user(store, s(m, "userid")), "headimg"));
            }
        }
        return obj("id", id, "name", s(g, "name"), "logo", s(g, "logo"), "intro", s(g, "intro"),
                "user_num", members(store, id), "group_user_num", members(store, id),
                "is_official", s(g, "is_official"), "is_apply", s(g, "is_apply"),
                "is_ingroup", member(store, id, viewer) ? "1" : status(store, id, viewer),
                "create_nickname", s(user(store, s(g, "userid")), "nickname"), "headimgs", heads);
    }

    static JsonObject group(Store store, String id) {
        JsonObject g = store.find("groups", "id", id);
        if (g == null) {
            throw Reply.fail("圈子不存在");
        }
        return g;
    }

    static JsonObject owned(Store store, Call call, String id) {
        JsonObject u = call.requireUser();
        JsonObject g = group(store, id);
        if (!s(g, "userid").equals(uid(u))) {
            throw Reply.fail("只有圈主可以操作");
        }
        return g;
    }

    /** A group post as the group lists read it (titleimg: first image). */
    static JsonObject post(Store store, JsonObject a) {
        JsonObject u = user(store, s(a, "userid"));
        JsonObject g = store.find("groups", "id", s(a, "groupid"));
        return obj("article_uuid", s(a, "article_uuid"), "userid", s(a, "userid"), "title", s(a, "title"),
                "titleimg", first(a, "titleimg"), "comment_num", count(store, "comments", "article_uuid", s(a, "article_uuid")),
                "create_time", s(a, "create_time"), "user_nickname", s(u, "nickname"), "user_headimg", s(u, "headimg"),
                "groupid", s(a, "groupid"), "group_name", s(g, "name"), "group_logo", s(g, "logo"));
    }

    /** Group posts, filtered by key, sorted new ("1") or by comments ("2"), then paged. */
    static List<JsonObject> posts(Store store, List<JsonObject> groups, String sort, String key, int page, String last) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject a : store.list("articles")) {
            if (s(a, "groupid").isEmpty() || !visible(a) || !key.isEmpty() && !s(a, "title").contains(key)) {
                continue;
            }
            for (JsonObject g : groups) {
                if (s(g, "id").equals(s(a, "groupid"))) {
                    items.add(a);
                }
            }
        }
        if ("2".equals(sort)) {
            items.sort(Comparator.comparingInt((JsonObject a) -> -count(store, "comments", "article_uuid", s(a, "article_uuid"))));
        }
        return last.isEmpty() ? pageNo(items, page, 10) : after(items, "article_uuid", last, 10);
    }

    static void register(BackendServer server, Store store) {
        // the user's circles and their posts
        server.api("groupindex.php", call -> {
            JsonObject u = call.user();
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject g : store.list("groups")) {
                if (member(store, s(g, "id"), u)) {
                    mine.add(g);
                }
            }
            // a user in no circle gets every circle as a recommendation
            JsonArray groups = new JsonArray();
            for (JsonObject g : mine.isEmpty() ? store.list("groups") : mine) {
                groups.add(groupItem(store, g, u));
            }
            JsonArray articles = new JsonArray();
            for (JsonObject a : posts(store, mine, call.str("sort"), call.str("key"), call.integer("page", 1), call.str("last_article_uuid"))) {
                articles.add(post(store, a));
            }
            return obj("is_has_group", mine.isEmpty() ? 0 : 1, "group", groups, "article", articles);
        });
        // every circle's posts
        server.api("groupsquare.php", call -> {
            JsonArray out = new JsonArray();
            for (JsonObject a : posts(store, store.list("groups"), call.str("sort"), call.str("key"), call.integer("page", 1), call.str("last_article_uuid"))) {
                out.add(post(store, a));
            }
            return out;
        });
        server.api("groupfindall.php", call -> {
            JsonArray out = new JsonArray();
            for (JsonObject g : store.list("groups")) {
                out.add(groupItem(store, g, call.user()));
            }
            return obj("recommend", out);
        });
        server.api("searchgroup.php", call -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject g : store.list("groups")) {
                if (s(g, "name").contains(call.str("key")) || s(g, "intro").contains(call.str("key"))) {
                    found.add(groupItem(store, g, call.user()));
                }
            }
            return obj("recommend", array(after(found, "id", call.str("last_groupid"), 10)));
        });
        // isadmin "1": circles the user owns; else every circle the user is in
        server.api("groupmyall.php", call -> {
            JsonObject u = call.requireUser();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject g : store.list("groups")) {
                String st = status(store, s(g, "id"), u);
                if ("1".equals(call.str("isadmin")) ? "4".equals(st) : "1".equals(st) || "4".equals(st)) {
                    out.add(groupItem(store, g, u));
                }
            }
            return array(after(out, "id", call.str("last_groupid"), 20));
        });
        server.api("groupdetail.php", call -> {
            JsonObject u = call.user();
            JsonObject g = group(store, call.str("groupid"));
            JsonObject info = groupItem(store, g, u);
            info.addProperty("is_add", Integer.parseInt(status(store, s(g, "id"), u)));
            JsonArray articles = new JsonArray();
            for (JsonObject a : posts(store, List.of(g), call.str("sort"), call.str("key"), 1, call.str("last_article_uuid"))) {
                JsonObject o = post(store, a);
                o.add("titleimg", arr(a, "titleimg"));
                o.addProperty("type", arr(a, "titleimg").size() == 0 ? "0" : "1"); // 0 the text layout, 1 the image one
                articles.add(o);
            }
            return obj("info", info, "article", articles);
        });
        server.api("groupinfo.php", call -> {
            JsonObject g = group(store, call.str("groupid"));
            return groupItem(store, g, call.user());
        });
        server.api("groupmanage.php", call -> {
            JsonObject g = owned(store, call, call.str("groupid"));
            int waiting = 0;
            for (JsonObject m : store.filter("group_users", "groupid", s(g, "id"))) {
                waiting += "2".equals(s(m, "status")) ? 1 : 0;
            }
            return obj("user", String.valueOf(members(store, s(g, "id"))), "user_new", String.valueOf(waiting),
                    "name", s(g, "name"), "logo", s(g, "logo"));
        });

        server.api("groupcreate.php", call -> {
            JsonObject u = call.requireUser();
            if (call.str("name").trim().isEmpty()) {
                throw Reply.fail("请输入圈子名称");
            }
            if (store.find("groups", "name", call.str("name")) != null) {
                throw Reply.fail("圈子名称已存在");
            }
            String logo = call.str("picture_source").startsWith("data:") ? UploadApi.save(store, call.str("picture_source")) : call.str("picture_source");
            JsonObject g = obj("id", store.newId(), "name", call.str("name"), "logo", logo, "intro", call.str("intro"),
                    "is_apply", "1".equals(call.str("is_apply")) ? "1" : "0", "is_official", "0", "userid", uid(u));
            synchronized (store) {
                store.list("groups").add(g);
                store.list("group_users").add(obj("groupid", s(g, "id"), "userid", uid(u), "status", "4", "intro", "", "add_time", now()));
            }
            return obj("groupid", s(g, "id"));
        });
        server.api("groupedit.php", call -> {
            JsonObject g = owned(store, call, call.str("groupid"));
            if (!call.str("name").isEmpty()) {
                g.addProperty("name", call.str("name"));
            }
            if (call.str("picture_source").startsWith("data:")) {
                g.addProperty("logo", UploadApi.save(store, call.str("picture_source")));
            }
            if (!call.str("intro").isEmpty()) {
                g.addProperty("intro", call.str("intro"));
            }
            if (!call.str("is_apply").isEmpty()) {
                g.addProperty("is_apply", call.str("is_apply"));
            }
            return groupItem(store, g, call.user());
        });
        server.api("groupdismiss.php", call -> {
            JsonObject g = owned(store, call, call.str("groupid"));
            synchronized (store) {
                store.list("groups").remove(g);
                store.list("group_users").removeIf(m -> s(m, "groupid").equals(s(g, "id")));
                store.list("articles").removeIf(a -> s(a, "groupid").equals(s(g, "id")));
            }
            return obj();
        });

        // joining: open circles take the user at once, others keep an application (status 2)
        server.api("groupadduser.php", call -> {
            JsonObject u = call.requireUser();
            JsonObject g = group(store, call.str("groupid"));
            String st = status(store, s(g, "id"), u);
            if ("1".equals(st) || "4".equals(st)) {
                throw Reply.fail("你已在圈子中");
            }
            for (JsonObject b : store.filter("group_black", "groupid", s(g, "id"))) {
                if (s(b, "userid").equals(uid(u))) {
                    throw Reply.fail("你已被圈主拉黑");
                }
            }
            String next = "1".equals(s(g, "is_apply")) ? "2" : "1";
            synchronized (store) {
                store.list("group_users").removeIf(m -> s(m, "groupid").equals(s(g, "id")) && s(m, "userid").equals(uid(u)));
                store.list("group_users").add(obj("id", store.newId(), "groupid", s(g, "id"), "userid", uid(u), "status", next,
                        "intro", call.str("intro"), "add_time", now()));
            }
            return obj("is_add", Integer.parseInt(next));
        });
        server.api("groupuserout.php", call -> {
            JsonObject u = call.requireUser();
            String id = call.str("groupid");
            if ("4".equals(status(store, id, u))) {
                throw Reply.fail("圈主不能退出，请解散圈子");
            }
            synchronized (store) {
                store.list("group_users").removeIf(m -> s(m, "groupid").equals(id) && s(m, "userid").equals(uid(u)));
            }
            return obj("is_add", 0);
        });
        // status "1" members, "2" applications; lastid pages
        server.api("groupalluser.php", call -> {
            JsonObject g = owned(store, call, call.str("groupid"));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject m : store.filter("group_users", "groupid", s(g, "id"))) {
                boolean want = "2".equals(call.str("status")) ? "2".equals(s(m, "status")) : "1".equals(s(m, "status"));
                JsonObject mu = user(store, s(m, "userid"));
                if (want && s(mu, "nickname").contains(call.str("nickname"))) {
                    out.add(obj("id", s(m, "userid"), "userid", s(m, "userid"), "nickname", s(mu, "nickname"),
                            "headimg", s(mu, "headimg"), "is_auth", s(mu, "is_auth"), "add_time", s(m, "add_time"), "intro", s(m, "intro")));
                }
            }
            return array(after(out, "id", call.str("lastid"), 20));
        });
        // ids: user ids joined by ","; status "1" lets them in, else refuses
        server.api("groupusercheck.php", call -> {
            JsonObject g = owned(store, call, call.str("groupid"));
            List<String> ids = List.of(call.str("ids").split(","));
            for (JsonObject m : store.filter("group_users", "groupid", s(g, "id"))) {
                if (ids.contains(s(m, "userid")) && "2".equals(s(m, "status"))) {
                    m.addProperty("status", "1".equals(call.str("status")) ? "1" : "3");
                }
            }
            return obj();
        });
        server.api("groupkickuser.php", call -> {
            JsonObject g = owned(store, call, call.str("groupid"));
            synchronized (store) {
                store.list("group_users").removeIf(m -> s(m, "groupid").equals(s(g, "id"))
                        && s(m, "userid").equals(call.str("other_userid")) && !"4".equals(s(m, "status")));
            }
            return obj();
        });
        // action_type "1" blocks (and removes), "2" lifts it
        server.api("groupblacklistaction.php", call -> {
            JsonObject g = owned(store, call, call.str("groupid"));
            String other = call.str("other_userid");
            synchronized (store) {
                store.list("group_black").removeIf(b -> s(b, "groupid").equals(s(g, "id")) && s(b, "userid").equals(other));
                if (!"2".equals(call.str("action_type"))) {
                    store.list("group_users").removeIf(m -> s(m, "groupid").equals(s(g, "id")) && s(m, "userid").equals(other)
                            && !"4".equals(s(m, "status")));
                    store.list("group_black").add(obj("id", store.newId(), "groupid", s(g, "id"), "userid", other,
                            "reason", call.str("reason"), "create_time", now()));
                }
            }
            return obj();
        });
        server.api("groupblacklist.php", call -> {
            JsonObject g = owned(store, call, call.str("groupid"));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject b : store.filter("group_black", "groupid", s(g, "id"))) {
                JsonObject bu = user(store, s(b, "userid"));
                if (s(bu, "nickname").contains(call.str("nickname"))) {
                    out.add(obj("id", s(b, "id"), "userid", s(b, "userid"), "nickname", s(bu, "nickname"), "headimg", s(bu, "headimg"),
                            "is_auth", s(bu, "is_auth"), "create_time", s(b, "create_time"), "reason", s(b, "reason")));
                }
            }
            return array(after(out, "userid", call.str("last_userid"), 20));
        });

        // posts: members only; titleimg is the uploaded addresses joined by ","
        server.api("grouparticleadd.php", call -> {
            JsonObject u = call.requireUser();
            JsonObject g = group(store, call.str("groupid"));
            if (!member(store, s(g, "id"), u)) {
                throw Reply.fail("加入圈子后才能发帖");
            }
            if (call.str("title").trim().isEmpty()) {
                throw Reply.fail("请输入标题");
            }
            List<String> images = new ArrayList<>();
            for (String img : call.str("titleimg").split(",")) {
                if (!img.trim().isEmpty()) {
                    images.add(img.trim());
                }
            }
            JsonObject a = obj("article_uuid", "g" + store.newId(), "userid", uid(u), "groupid", s(g, "id"), "type", "1",
                    "title", call.str("title"), "content", call.str("content"), "content_intro", call.str("content"),
                    "titleimg", images, "status", "1", "is_draft", "0", "read_num", "0", "share_num", "0", "create_time", now());
            synchronized (store) {
                store.list("articles").add(0, a);
            }
            return obj("article_uuid", s(a, "article_uuid"));
        });
        server.api("grouparticledetail.php", call -> {
            JsonObject viewer = call.user();
            JsonObject a = findArticle(store, call.str("article_uuid"));
            JsonObject u = user(store, s(a, "userid"));
            JsonObject g = store.find("groups", "id", s(a, "groupid"));
            JsonObject article = obj("article_uuid", s(a, "article_uuid"), "groupid", s(a, "groupid"), "group_name", s(g, "name"),
                    "user_id", s(a, "userid"), "user_nickname", s(u, "nickname"), "user_headimg", s(u, "headimg"),
                    "title", s(a, "title"), "content", s(a, "content"), "content_intro", s(a, "content_intro"),
                    "titleimg", arr(a, "titleimg"), "comment_num", count(store, "comments", "article_uuid", s(a, "article_uuid")),
                    "create_time", s(a, "create_time"));
            JsonArray comments = new JsonArray();
            List<JsonObject> all = reversed(store.filter("comments", "article_uuid", s(a, "article_uuid")));
            for (JsonObject c : after(all, "comment_uuid", call.str("last_comment_uuid"), 20)) {
                comments.add(comment(store, c, viewer));
            }
            return obj("article", article, "comment", comments);
        });
    }
}

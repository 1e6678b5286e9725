// Part of the backend stand-in (see BackendServer): classes, feeds, article detail, likes,
// collections, shares, author pages, the user's own lists, publishing and reports.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static server.Views.*;

final class ArticleApi {
    private static final int PAGE = 10;

    private ArticleApi() {
    }

    static void register(BackendServer server, Store store) {
        // is_byuser "1" (home tabs): recommended + follow first, then the classes (those the user chose, in
        // the chosen order, when there is a choice); "show" 1: the class screens of publishing list it
        server.api("articleclassify2.php", call -> {
            JsonArray classes = new JsonArray();
            JsonObject u = call.user();
            List<String> chosen = u == null || s(u, "classify_ids").isEmpty() ? null : List.of(s(u, "classify_ids").split(","));
            List<JsonObject> picked = new ArrayList<>();
            for (JsonObject c : store.list("classify")) {
                if ("1".equals(call.str("is_byuser")) && chosen != null && !"0".equals(s(c, "can_post"))) {
                    if (chosen.contains(s(c, "id"))) {
                        picked.add(c);
                    }
                } else if ("1".equals(call.str("is_byuser")) || !"0".equals(s(c, "can_post"))) {
                    classes.add(obj("id", s(c, "id"), "name", s(c, "name"), "show", 1, "erji", arr(c, "erji")));
                }
            }
            picked.sort((a, b) -> chosen.indexOf(s(a, "id")) - chosen.indexOf(s(b, "id")));
            for (JsonObject c : picked) {
                JsonArray erji = new JsonArray();
                for (JsonElement e : arr(c, "erji")) {
                    if (chosen.contains(s(e.getAsJsonObject(), "id"))) {
                        erji.add(e);
                    }
                }
                classes.add(obj("id", s(c, "id"), "name", s(c, "name"), "show", 1, "erji", erji));
            }
            return obj("is_group", store.list("groups").isEmpty() ? "0" : "1", "classify", classes);
        });

        // the home feed (with "type") and the video pager (without): cursor = last_article_uuid
        server.api("videolist_new.php", call -> {
            JsonObject viewer = call.user();
            boolean feed = call.body.has("type");
            String classifyid = call.str("classifyid");
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject a : store.list("articles")) {
                if (!visible(a) || !s(a, "groupid").isEmpty()) {
                    continue;
                }
                if (!feed && !"2".equals(s(a, "type"))) {
                    continue;
                }
                if ("guanzhu".equals(call.str("classifyid_name"))) {
                    if (viewer == null || !has(store, "follows", uid(viewer), "follow_userid", s(a, "userid"))) {
                        continue;
                    }
                } else if (!inClass(store, a, classifyid)) {
                    continue;
                }
                items.add(a);
            }
            String last = feed && !"2".equals(call.str("type")) ? "" : call.str("last_article_uuid");
            List<JsonObject> page = after(items, "article_uuid", last, PAGE);
            JsonArray out = new JsonArray();
            for (JsonObject a : page) {
                out.add(article(store, a, viewer));
            }
            if (!feed && classifyid.isEmpty()) {
                // the video tab and pager without a class read the list itself (VideoListBean)
                return out;
            }
            return obj("first_article_uuid", page.isEmpty() ? call.str("first_article_uuid") : s(page.get(0), "article_uuid"),
                    "last_article_uuid", page.isEmpty() ? call.str("last_article_uuid") : s(page.get(page.size() - 1), "article_uuid"),
                    "article", out);
        });

        // the follow feed: followed users, then their articles
        server.api("articlelist.php", call -> {
            JsonObject viewer = call.user();
            List<JsonObject> items = new ArrayList<>();
            JsonArray users = new JsonArray();
            if (viewer != null) {
                for (JsonObject f : store.filter("follows", "userid", uid(viewer))) {
                    JsonObject u = UserApi.userItem(store, viewer, s(f, "follow_userid"));
                    JsonArray latest = new JsonArray();
                    for (JsonObject a : store.filter("articles", "userid", s(f, "follow_userid"))) {
                        if (visible(a) && latest.size() < 3) {
                            latest.add(obj("article_uuid", s(a, "article_uuid"), "title", s(a, "title"), "titleimg", first(a, "titleimg")));
                        }
                    }
                    u.add("article", latest);
                    users.add(u);
                }
                for (JsonObject a : store.list("articles")) {
                    if (visible(a) && has(store, "follows", uid(viewer), "follow_userid", s(a, "userid"))) {
                        items.add(a);
                    }
                }
            }
            JsonArray out = new JsonArray();
            for (JsonObject a : after(items, "article_uuid", call.str("last_article_uuid"), PAGE)) {
                out.add(article(store, a, viewer));
            }
            return obj("has_follow", users.size() > 0 ? "1" : "0", "followusers", users, "article", out);
        });

        server.api("articledetail.php", call -> detail(store, call));

        server.api("articlelike.php", call -> {
            JsonObject u = call.requireUser();
            String uuid = call.str("article_uuid");
            JsonObject a = findArticle(store, uuid);
            boolean on = toggle(store, "likes", uid(u), "article_uuid", uuid);
            if (on) {
                NoticeApi.add(store, s(a, "userid"), "like", uid(u), uuid, "");
            }
            return obj("is_like", on ? "1" : "0", "like_num", count(store, "likes", "article_uuid", uuid));
        });
        server.api("articlecollection.php", call -> {
            JsonObject u = call.requireUser();
            String uuid = call.str("article_uuid");
            findArticle(store, uuid);
            boolean on = toggle(store, "collections", uid(u), "article_uuid", uuid);
            return obj("is_collect", on ? "1" : "0");
        });
        // status is the share result the app reports ("1" success); only successes count
        server.api("usersharelog.php", call -> {
            JsonObject a = store.find("articles", "article_uuid", call.str("article_uuid"));
            if (a != null && "1".equals(call.str("status"))) {
                a.addProperty("share_num", String.valueOf(n(a, "share_num") + 1));
            }
            JsonObject live = store.find("lives", "live_uuid", call.str("live_uuid"));
            if (live != null && "1".equals(call.str("status"))) {
                live.addProperty("share_num", String.valueOf(n(live, "share_num") + 1));
            }
            return obj("share_num", a == null ? "0" : s(a, "share_num"));
        });

        // ---- author pages ----
        server.api("articleauthorall.php", call -> authorPage(store, call, ""));
        server.api("articleauthortype.php", call -> authorPage(store, call, call.str("type")));
        server.api("articleauthorgroup.php", call -> {
            List<JsonObject> groups = new ArrayList<>();
            for (JsonObject m : store.filter("group_users", "userid", call.str("authorid"))) {
                JsonObject g = store.find("groups", "id", s(m, "groupid"));
                if (g != null && "1".equals(s(m, "status"))) {
                    groups.add(GroupApi.groupItem(store, g, call.user()));
                }
            }
            return obj("list", array(after(groups, "id", call.str("last_groupid"), PAGE)));
        });

        // ---- the signed-in user's lists ----
        // article_type: "" published, "1" not passed, "2" drafts
        server.api("userarticle.php", call -> {
            JsonObject u = call.requireUser();
            String kind = call.str("article_type");
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject a : store.filter("articles", "userid", uid(u))) {
                boolean draft = "1".equals(s(a, "is_draft"));
                boolean refused = "2".equals(s(a, "status"));
                if ("2".equals(kind) ? draft : "1".equals(kind) ? refused && !draft : visible(a)) {
                    items.add(a);
                }
            }
            JsonArray out = new JsonArray();
            for (JsonObject a : after(items, "article_uuid", call.str("last_article_uuid"), PAGE)) {
                JsonObject o = articleFlat(store, a, u);
                o.addProperty("refuse_reason", s(a, "refuse_reason"));
                o.addProperty("is_push", store.find("pushes", "article_uuid", s(a, "article_uuid")) == null ? "0" : "1");
                out.add(o);
            }
            return obj("user", obj("id", uid(u), "nickname", s(u, "nickname"), "headimg", s(u, "headimg")), "article", out);
        });
        server.api("usercollection.php", call -> myArticles(store, call, "collections"));
        server.api("userlikes.php", call -> myArticles(store, call, "likes"));
        server.api("usercomment.php", call -> {
            JsonObject u = call.requireUser();
            JsonArray out = new JsonArray();
            for (JsonObject c : after(store.filter("comments", "userid", uid(u)), "comment_uuid", call.str("last_comment_uuid"), PAGE)) {
                JsonObject a = store.find("articles", "article_uuid", s(c, "article_uuid"));
                JsonObject o = a == null ? obj() : article(store, a, u);
                JsonObject cv = comment(store, c, u);
                for (String k : cv.keySet()) {
                    o.add(k, cv.get(k));
                }
                o.addProperty("is_delete", a == null ? "1" : "0");
                out.add(o);
            }
            return out;
        });

        // ---- publishing ----
        server.api("articleadd.php", call -> {
            JsonObject u = call.requireUser();
            if (call.str("title").trim().isEmpty()) {
                throw Reply.fail("请输入标题");
            }
            JsonObject a = call.str("article_uuid").isEmpty() ? null : store.find("articles", "article_uuid", call.str("article_uuid"));
            if (a != null && !s(a, "userid").equals(uid(u))) {
                throw Reply.fail("无权编辑");
            }
            if (a == null) {
                a = obj("article_uuid", "a" + store.newId(), "userid", uid(u), "read_num", "0", "share_num", "0",
                        "create_time", now());
                synchronized (store) {
                    store.list("articles").add(0, a);
                }
            }
            String content = call.str("content");
            List<String> images = new ArrayList<>();
            for (String img : (call.str("all_img").isEmpty() ? call.str("titleimg") : call.str("all_img")).split(",")) {
                if (!img.trim().isEmpty() && images.size() < 3) {
                    images.add(img.trim());
                }
            }
            String classifyid = call.str("classifyid");
            // classes the author typed in (new_yiji / new_erji, names) wait for review, and so does the article
            boolean newClasses = !call.str("new_yiji").isEmpty() || !call.str("new_erji").isEmpty();
            if (newClasses) {
                synchronized (store) {
                    store.list("classify_requests").add(obj("userid", uid(u), "article_uuid", s(a, "article_uuid"),
                            "classifyid", classifyid, "new_yiji", call.str("new_yiji"), "new_erji", call.str("new_erji"), "status", "0"));
                }
            }
            put(a, "type", call.str("type").isEmpty() ? "1" : call.str("type"));
            put(a, "title", call.str("title"));
            put(a, "content", content);
            put(a, "content_intro", content.replaceAll("<[^>]*>", "").trim().replaceAll("\\s+", " "));
            put(a, "titleimg", images);
            put(a, "titleimg_is_big", images.size() == 1 ? "1" : "0");
            put(a, "video", call.str("video"));
            put(a, "video_size", call.str("video_size"));
            put(a, "duration", call.str("duration"));
            put(a, "classifyid", classifyid.isEmpty() ? "1" : classifyid);
            put(a, "tags", call.str("tags"));
            put(a, "retail_goodsid", call.str("retail_goodsid"));
            put(a, "goods_title", call.str("goods_title"));
            put(a, "publish_time", call.str("publish_time"));
            put(a, "is_draft", "1".equals(call.str("is_draft")) ? "1" : "0");
            put(a, "status", newClasses ? "0" : "1");
            return obj("article_uuid", s(a, "article_uuid"));
        });
        server.api("articledraft.php", call -> {
            JsonObject u = call.requireUser();
            JsonObject a = findArticle(store, call.str("article_uuid"));
            if (!s(a, "userid").equals(uid(u))) {
                throw Reply.fail("无权编辑");
            }
            JsonArray goods = new JsonArray();
            JsonObject g = store.find("goods", "id", s(a, "retail_goodsid"));
            if (g != null) {
                goods.add(obj("id", s(g, "id"), "goodsid", s(g, "id"), "title", s(g, "title"), "showimg", s(g, "showimg"), "price", s(g, "price")));
            }
            return obj("article_uuid", s(a, "article_uuid"), "classifyid", s(a, "classifyid"), "title", s(a, "title"),
                    "content", s(a, "content"), "titleimg", arr(a, "titleimg"), "video", s(a, "video"),
                    "video_size", s(a, "video_size"), "duration", s(a, "duration"), "tags", s(a, "tags"),
                    "goods_title", s(a, "goods_title"), "retail_goods", goods);
        });
        // is_delete "1" deletes; is_public "1" publishes a draft
        server.api("articlesetting.php", call -> {
            JsonObject u = call.requireUser();
            JsonObject a = findArticle(store, call.str("article_uuid"));
            if (!s(a, "userid").equals(uid(u))) {
                throw Reply.fail("无权操作");
            }
            if ("1".equals(call.str("is_delete"))) {
                synchronized (store) {
                    store.list("articles").remove(a);
                }
                return obj("is_delete", "1");
            }
            if ("1".equals(call.str("is_public"))) {
                a.addProperty("is_draft", "0");
                a.addProperty("status", "1");
            }
            return obj("status", s(a, "status"));
        });

        // classes the user picks for the home tabs (all of them until the user has chosen):
        // json = {"yiji":[ids], "erji":[[ids] per yiji entry]}; the chosen ones come first, in the saved order
        server.api("article_classify_byuser.php", call -> {
            JsonObject u = call.user();
            String chosen = u == null || s(u, "classify_ids").isEmpty() ? null : "," + s(u, "classify_ids") + ",";
            java.util.Comparator<JsonObject> order = java.util.Comparator.comparingInt(c -> chosen == null
                    || !chosen.contains("," + s(c, "id") + ",") ? Integer.MAX_VALUE : chosen.indexOf("," + s(c, "id") + ","));
            JsonArray out = new JsonArray();
            List<JsonObject> classes = new ArrayList<>(store.list("classify"));
            classes.sort(order);
            for (JsonObject c : classes) {
                List<JsonObject> subs = new ArrayList<>();
                arr(c, "erji").forEach(e -> subs.add(e.getAsJsonObject()));
                subs.sort(order);
                JsonArray erji = new JsonArray();
                for (JsonObject x : subs) {
                    erji.add(obj("id", s(x, "id"), "name", s(x, "name"), "is_check", chosen == null || chosen.contains("," + s(x, "id") + ",") ? "1" : "0"));
                }
                out.add(obj("id", s(c, "id"), "name", s(c, "name"), "is_check", chosen == null || chosen.contains("," + s(c, "id") + ",") ? "1" : "0", "erji", erji));
            }
            return out;
        });
        server.api("article_classify_touser.php", call -> {
            JsonObject u = call.requireUser();
            // the first-level ids in their order, then the second-level ones
            List<String> ids = new ArrayList<>();
            JsonObject json = BackendServer.parse(call.str("json").getBytes(java.nio.charset.StandardCharsets.UTF_8));
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\d+").matcher(
                    json.has("yiji") ? json.get("yiji") + " " + json.get("erji") : call.str("json"));
            while (m.find()) {
                ids.add(m.group());
            }
            u.addProperty("classify_ids", String.join(",", ids));
            return obj("classify_ids", s(u, "classify_ids"));
        });
        server.api("articletags.php", call -> array(store.list("tags")));

        // ---- reports ----
        server.api("articlereasonlist.php", call -> {
            JsonObject out = new JsonObject();
            for (String kind : new String[]{"user", "article", "group", "grouparticle", "video", "live"}) {
                JsonArray list = new JsonArray();
                for (JsonObject r : store.list("report_reasons")) {
                    list.add(obj("id", s(r, "id"), "reason", s(r, "reason"), "reasontype", kind));
                }
                out.add(kind, list);
            }
            return out;
        });
        server.api("articlereportauthor.php", call -> report(store, call));
        server.api("live_report.php", call -> report(store, call));
    }

    static boolean inClass(Store store, JsonObject a, String classifyid) {
        if (classifyid.isEmpty() || "0".equals(classifyid)) {
            return true;
        }
        if (classifyid.equals(s(a, "classifyid"))) {
            return true;
        }
        // a first-level class holds its second-level ones
        for (JsonObject c : store.filter("classify", "id", classifyid)) {
            for (JsonElement e : arr(c, "erji")) {
                if (s(e.getAsJsonObject(), "id").equals(s(a, "classifyid"))) {
                    return true;
                }
            }
        }
        return false;
    }

    static JsonObject detail(Store store, Call call) {
        JsonObject viewer = call.user();
        JsonObject a = findArticle(store, call.str("article_uuid"));
        String uuid = s(a, "article_uuid");
        if (call.str("last_comment_uuid").isEmpty()) {
            a.addProperty("read_num", String.valueOf(n(a, "read_num") + 1));
        }
        JsonObject author = user(store, s(a, "userid"));
        JsonObject o = article(store, a, viewer);
        o.addProperty("titleimg", first(a, "titleimg"));
        o.add("titleimg_arr", arr(a, "titleimg"));
        o.addProperty("content", s(a, "content"));
        o.addProperty("user_id", s(a, "userid"));
        o.addProperty("user_nickname", s(author, "nickname"));
        o.addProperty("user_headimg", s(author, "headimg"));
        o.addProperty("user_is_auth", s(author, "is_auth"));
        o.addProperty("user_fan", String.valueOf(fans(store, s(a, "userid"))));
        o.addProperty("collect", viewer != null && has(store, "collections", uid(viewer), "article_uuid", uuid) ? "1" : "0");
        o.addProperty("retail_user_id", s(a, "retail_goodsid").isEmpty() ? "" : s(a, "userid"));
        JsonArray goods = new JsonArray();
        JsonObject g = store.find("goods", "id", s(a, "retail_goodsid"));
        if (g != null) {
            goods.add(obj("id", s(g, "id"), "goodsid", s(g, "id"), "title", s(g, "title"), "showimg", s(g, "showimg"), "price", s(g, "price")));
        }
        o.add("retail_goods", goods);

        JsonArray comments = new JsonArray();
        for (JsonObject c : after(topComments(store, uuid), "comment_uuid", call.str("last_comment_uuid"), PAGE)) {
            comments.add(CommentApi.withReplies(store, c, viewer, 3));
        }
        return obj("article", o, "comment", comments, "reward", reward(store, uuid, viewer));
    }

    /** Who rewarded the article and what the viewer gave, in 元 and in coins. */
    static JsonObject reward(Store store, String uuid, JsonObject viewer) {
        List<String> heads = new ArrayList<>();
        List<String> givers = new ArrayList<>();
        int rmb = 0;
        int coin = 0;
        for (JsonObject r : store.filter("rewards", "article_uuid", uuid)) {
            if (!givers.contains(s(r, "userid"))) {
                givers.add(s(r, "userid"));
                heads.add(s(user(store, s(r, "userid")), "headimg"));
            }
            if (viewer != null && uid(viewer).equals(s(r, "userid"))) {
                rmb += n(r, "rmb");
                coin += n(r, "coin");
            }
        }
        return obj("num", String.valueOf(givers.size()), "my_reward_rmb", String.valueOf(rmb),
                "my_reward_coin", String.valueOf(coin), "headimg", heads.subList(0, Math.min(5, heads.size())));
    }

    static JsonObject authorPage(Store store, Call call, String type) {
        JsonObject viewer = call.user();
        String authorid = call.str("authorid");
        JsonObject u = user(store, authorid);
        if (u == null) {
            throw Reply.fail("用户不存在");
        }
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject a : store.filter("articles", "userid", authorid)) {
            if (visible(a) && s(a, "groupid").isEmpty() && (type.isEmpty() || type.equals(s(a, "type")))) {
                items.add(a);
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject a : after(items, "article_uuid", call.str("last_article_uuid"), PAGE)) {
            list.add(articleFlat(store, a, viewer));
        }
        JsonArray groups = new JsonArray();
        for (JsonObject m : store.filter("group_users", "userid", authorid)) {
            JsonObject g = store.find("groups", "id", s(m, "groupid"));
            if (g != null && "1".equals(s(m, "status"))) {
                groups.add(obj("id", s(g, "id"), "name", s(g, "name")));
            }
        }
        int articles = 0;
        for (JsonObject a : store.filter("articles", "userid", authorid)) {
            articles += visible(a) ? 1 : 0;
        }
        JsonObject user = obj("id", authorid, "nickname", s(u, "nickname"), "headimg", s(u, "headimg"),
                "is_auth", s(u, "is_auth"), "auth_intro", s(u, "auth_intro"),
                "is_follow", followFlag(store, viewer, authorid), "article", String.valueOf(articles),
                "follow", String.valueOf(count(store, "follows", "userid", authorid)),
                "fans", String.valueOf(fans(store, authorid)), "like", String.valueOf(likesOf(store, authorid)),
                "onlive", onlive(store, authorid), "group_name", groups);
        return obj("user", user, "list", list);
    }

    static JsonArray myArticles(Store store, Call call, String relation) {
        JsonObject u = call.requireUser();
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject r : store.filter(relation, "userid", uid(u))) {
            JsonObject a = store.find("articles", "article_uuid", s(r, "article_uuid"));
            if (a != null) {
                items.add(a);
            }
        }
        JsonArray out = new JsonArray();
        for (JsonObject a : after(items, "article_uuid", call.str("last_article_uuid"), PAGE)) {
            out.add(article(store, a, u));
        }
        return out;
    }

    static JsonObject report(Store store, Call call) {
        JsonObject u = call.requireUser();
        if (call.str("reason").isEmpty()) {
            throw Reply.fail("请选择举报原因");
        }
        JsonObject r = call.body.deepCopy();
        r.remove("token");
        r.addProperty("userid", uid(u));
        r.addProperty("create_time", now());
        synchronized (store) {
            store.list("reports").add(r);
        }
        return obj();
    }
}

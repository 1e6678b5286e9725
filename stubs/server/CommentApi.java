// Part of the backend stand-in (see BackendServer): comments and replies, their likes and paging.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;

import static server.Views.*;

final class CommentApi {
    private CommentApi() {
    }

    static void register(BackendServer server, Store store) {
        // comment_uuid "" comments the article; otherwise it replies to that comment
        // (upper_comment_uuid, when sent, is the reply being answered)
        server.api("commentadd.php", call -> {
            JsonObject u = call.requireUser();
            String text = call.str("comment_content").trim();
            if (text.isEmpty()) {
                throw Reply.fail("评论内容不能为空");
            }
            JsonObject a = findArticle(store, call.str("article_uuid"));
            String root = "";
            String upper = "";
            if (!call.str("comment_uuid").isEmpty()) {
                JsonObject parent = store.find("comments", "comment_uuid", call.str("comment_uuid"));
                if (parent == null) {
                    throw Reply.fail("评论不存在");
                }
                root = s(parent, "root_uuid").isEmpty() ? s(parent, "comment_uuid") : s(parent, "root_uuid");
                upper = call.str("upper_comment_uuid").isEmpty() ? s(parent, "comment_uuid") : call.str("upper_comment_uuid");
            }
            JsonObject c = obj("comment_uuid", "c" + store.newId(), "article_uuid", s(a, "article_uuid"), "userid", uid(u),
                    "content", text, "root_uuid", root, "upper_comment_uuid", upper, "create_time", now());
            synchronized (store) {
                store.list("comments").add(0, c);
            }
            JsonObject answered = store.find("comments", "comment_uuid", upper);
            if (answered != null) {
                NoticeApi.add(store, s(answered, "userid"), "reply", uid(u), s(a, "article_uuid"), text).addProperty("other_comment_content", s(answered, "content"));
            } else {
                NoticeApi.add(store, s(a, "userid"), "comment", uid(u), s(a, "article_uuid"), text);
            }
            return comment(store, c, u);
        });

        server.api("commentlike.php", call -> {
            JsonObject u = call.requireUser();
            JsonObject c = store.find("comments", "comment_uuid", call.str("comment_uuid"));
            if (c == null) {
                throw Reply.fail("评论不存在");
            }
            boolean on = toggle(store, "comment_likes", uid(u), "comment_uuid", s(c, "comment_uuid"));
            if (on) {
                NoticeApi.add(store, s(c, "userid"), "comment_like", uid(u), s(c, "article_uuid"), s(c, "content"));
            }
            return obj("is_like", on ? "1" : "0", "like_num", count(store, "comment_likes", "comment_uuid", s(c, "comment_uuid")));
        });

        // one comment with its replies; sort "1" by likes, else newest first; cursor last_reply_comment_uuid
        server.api("commentreplylist.php", call -> {
            JsonObject viewer = call.user();
            JsonObject c = store.find("comments", "comment_uuid", call.str("comment_uuid"));
            if (c == null) {
                throw Reply.fail("评论不存在");
            }
            List<JsonObject> replies = store.filter("comments", "root_uuid", s(c, "comment_uuid"));
            replies.sort(Comparator.comparing((JsonObject r) -> s(r, "create_time")).reversed());
            if ("1".equals(call.str("sort"))) {
                replies.sort(Comparator.comparingInt((JsonObject r) -> -count(store, "comment_likes", "comment_uuid", s(r, "comment_uuid"))));
            }
            List<JsonObject> page = after(replies, "comment_uuid", call.str("last_reply_comment_uuid"), 10);
            JsonArray list = new JsonArray();
            for (JsonObject r : page) {
                list.add(comment(store, r, viewer));
            }
            JsonArray heads = new JsonArray();
            for (JsonObject l : store.filter("comment_likes", "comment_uuid", s(c, "comment_uuid"))) {
                heads.add(obj("userid", s(l, "userid"), "headimg", s(user(store, s(l, "userid")), "headimg")));
            }
            JsonObject o = comment(store, c, viewer);
            o.addProperty("is_follow", followFlag(store, viewer, s(c, "userid")));
            o.add("like_user_headimg", heads);
            o.add("reply", list);
            boolean over = page.isEmpty() || page.get(page.size() - 1) == replies.get(replies.size() - 1);
            o.addProperty("reply_is_over", over ? "1" : "0");
            return o;
        });
    }

    /** A top-level comment with its first replies under "list" (oldest first). */
    static JsonObject withReplies(Store store, JsonObject c, JsonObject viewer, int max) {
        JsonObject o = comment(store, c, viewer);
        JsonArray list = new JsonArray();
        List<JsonObject> replies = store.filter("comments", "root_uuid", s(c, "comment_uuid"));
        replies.sort(Comparator.comparing((JsonObject r) -> s(r, "create_time")));
        for (JsonObject r : replies.subList(0, Math.min(max, replies.size()))) {
            list.add(comment(store, r, viewer));
        }
        o.add("list", list);
        o.addProperty("reply_is_over", replies.size() <= max ? "1" : "0");
        return o;
    }
}

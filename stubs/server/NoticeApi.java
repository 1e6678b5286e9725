// Part of the backend stand-in (see BackendServer): notices (comments, likes, system) and private
// letters between users.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static server.Views.*;

final class NoticeApi {
    private NoticeApi() {
    }

    /** Records a notice for userid about what other did; nothing when one acts on their own things. */
    static JsonObject add(Store store, String userid, String kind, String other, String articleUuid, String text) {
        JsonObject notice = obj("id", store.newId(), "userid", userid, "kind", kind, "other_userid", other,
                "article_uuid", articleUuid, "comment_content", text, "other_comment_content", "", "add_time", now(), "is_read", "0");
        if (!userid.equals(other) && !userid.isEmpty()) {
            synchronized (store) {
                store.list("notices").add(0, notice);
            }
        }
        return notice;
    }

    static void register(BackendServer server, Store store) {
        server.api("noticecomment.php", call -> notices(store, call, "comment", "reply"));
        server.api("noticelike.php", call -> notices(store, call, "like", "comment_like"));
        server.api("noticesystem.php", call -> notices(store, call, "system", "system"));

        // ---- letters ----
        server.api("letter_list.php", call -> {
            JsonObject u = call.requireUser();
            List<JsonObject> friends = new ArrayList<>();
            List<JsonObject> strangers = new ArrayList<>();
            for (JsonObject conv : conversations(store, u)) {
                (has(store, "follows", uid(u), "follow_userid", s(conv, "other_userid")) ? friends : strangers).add(conv);
            }
            // no strangers: no "stranger" object, so the app drops its strangers header
            JsonElement stranger = JsonNull.INSTANCE;
            if (!strangers.isEmpty()) {
                int unread = 0;
                for (JsonObject c : strangers) {
                    unread += n(c, "num");
                }
                stranger = obj("nickname", s(strangers.get(0), "nickname"), "content", s(strangers.get(0), "content"),
                        "time", s(strangers.get(0), "time"), "num", String.valueOf(unread));
            }
            JsonObject nums = obj("comment_num", unread(store, u, "comment", "reply"), "like_num", unread(store, u, "like", "comment_like"),
                    "notic_num", unread(store, u, "system", "system"));
            return obj("user_num", nums, "stranger", stranger, "user", array(after(friends, "sort_time", call.str("last_sort_time"), 20)));
        });
        server.api("letter_stranger_list.php", call -> {
            JsonObject u = call.requireUser();
            List<JsonObject> strangers = new ArrayList<>();
            for (JsonObject conv : conversations(store, u)) {
                if (!has(store, "follows", uid(u), "follow_userid", s(conv, "other_userid"))) {
                    strangers.add(conv);
                }
            }
            return array(after(strangers, "sort_time", call.str("last_sort_time"), 20));
        });

        // first_id: older messages before it; get_new "1": incoming ones not yet delivered; else the latest
        server.api("letter_one_user.php", call -> {
            JsonObject u = call.requireUser();
            String other = call.str("other_userid");
            JsonObject o = user(store, other);
            if (o == null) {
                throw Reply.fail("用户不存在");
            }
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject l : store.list("letters")) {
                if (s(l, "from_userid").equals(uid(u)) && s(l, "to_userid").equals(other)
                        || s(l, "from_userid").equals(other) && s(l, "to_userid").equals(uid(u))) {
                    all.add(l);
                }
            }
            List<JsonObject> picked = new ArrayList<>();
            if ("1".equals(call.str("get_new"))) {
                for (JsonObject l : all) {
                    if (s(l, "to_userid").equals(uid(u)) && "0".equals(s(l, "is_read"))) {
                        picked.add(l);
                    }
                }
            } else {
                int end = all.size();
                for (int i = 0; i < all.size(); i++) {
                    if (s(all.get(i), "id").equals(call.str("first_id"))) {
                        end = i;
                    }
                }
                picked.addAll(all.subList(Math.max(0, end - 15), end));
            }
            JsonArray list = new JsonArray();
            for (JsonObject l : picked) {
                if (s(l, "to_userid").equals(uid(u))) {
                    l.addProperty("is_read", "1");
                }
                JsonObject from = user(store, s(l, "from_userid"));
                list.add(obj("id", s(l, "id"), "from_userid", s(l, "from_userid"), "to_userid", s(l, "to_userid"),
                        "content", s(l, "content"), "create_time", s(l, "create_time"),
                        "is_myself", s(l, "from_userid").equals(uid(u)) ? "1" : "0", "headimg", s(from, "headimg"),
                        "show_time", s(l, "create_time").length() >= 16 ? s(l, "create_time").substring(5, 16) : s(l, "create_time"),
                        "is_show_time", s(l, "is_show_time")));
            }
            JsonObject userView = obj("userid", other, "nickname", s(o, "nickname"), "headimg", s(o, "headimg"),
                    "is_follow", followFlag(store, u, other), "is_follow_me", followFlag(store, o, uid(u)));
            return obj("user", userView, "list", list);
        });
        // to someone who does not follow you and has not answered: at most 3 letters
        server.api("letter_send.php", call -> {
            JsonObject u = call.requireUser();
            String to = call.str("to_userid");
            if (user(store, to) == null) {
                throw Reply.fail("用户不存在");
            }
            if (call.str("content").trim().isEmpty()) {
                throw Reply.fail("消息不能为空");
            }
            if (has(store, "blacklist", to, "black_userid", uid(u))) {
                throw Reply.fail("对方已将你拉黑");
            }
            int sent = 0;
            boolean answered = false;
            for (JsonObject l : store.list("letters")) {
                sent += s(l, "from_userid").equals(uid(u)) && s(l, "to_userid").equals(to) ? 1 : 0;
                answered |= s(l, "from_userid").equals(to) && s(l, "to_userid").equals(uid(u));
            }
            if (!answered && !has(store, "follows", to, "follow_userid", uid(u)) && sent >= 3) {
                throw Reply.fail("对方没有关注你，你只能发送3条消息");
            }
            JsonObject l = obj("id", store.newId(), "from_userid", uid(u), "to_userid", to, "content", call.str("content"),
                    "is_show_time", call.str("is_show_time"), "create_time", now(), "is_read", "0");
            synchronized (store) {
                store.list("letters").add(l);
            }
            return obj("id", s(l, "id"), "create_time", s(l, "create_time"));
        });
    }

    static JsonArray notices(Store store, Call call, String kind1, String kind2) {
        JsonObject u = call.requireUser();
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject x : store.filter("notices", "userid", uid(u))) {
            if (s(x, "kind").equals(kind1) || s(x, "kind").equals(kind2)) {
                mine.add(x);
            }
        }
        JsonArray out = new JsonArray();
        for (JsonObject x : after(mine, "id", call.str("last_notice_id"), 20)) {
            x.addProperty("is_read", "1");
            JsonObject other = user(store, s(x, "other_userid"));
            JsonObject a = store.find("articles", "article_uuid", s(x, "article_uuid"));
            String type;
            switch (s(x, "kind")) {
                case "comment": type = "1"; break;
                case "reply": type = "2"; break;
                case "like": type = "1001"; break;
                case "comment_like": type = "1002"; break;
                default: type = s(x, "type");
            }
            JsonObject o = obj("id", s(x, "id"), "type", type, "other_userid", s(x, "other_userid"),
                    "other_nickname", s(other, "nickname"), "other_headimg", s(other, "headimg"),
                    "comment_content", s(x, "comment_content"), "other_comment_content", s(x, "other_comment_content"),
                    "add_time", s(x, "add_time"), "titleimg", a == null ? s(x, "titleimg") : first(a, "titleimg"),
                    "video", a == null ? "" : s(a, "video"), "article_uuid", s(x, "article_uuid"),
                    "examine", s(x, "examine").isEmpty() ? "1" : s(x, "examine"), "title", s(x, "title"), "msg", s(x, "msg"));
            out.add(o);
        }
        return out;
    }

    static String unread(Store store, JsonObject u, String kind1, String kind2) {
        int n = 0;
        for (JsonObject x : store.filter("notices", "userid", uid(u))) {
            if ("0".equals(s(x, "is_read")) && (s(x, "kind").equals(kind1) || s(x, "kind").equals(kind2))) {
                n++;
            }
        }
        return String.valueOf(n);
    }

    /** One row per other user, newest conversation first. */
    static List<JsonObject> conversations(Store store, JsonObject u) {
        Map<String, JsonObject> byUser = new LinkedHashMap<>();
        List<JsonObject> letters = reversed(store.list("letters"));
        for (JsonObject l : letters) {
            boolean mine = s(l, "from_userid").equals(uid(u));
            if (!mine && !s(l, "to_userid").equals(uid(u))) {
                continue;
            }
            String other = mine ? s(l, "to_userid") : s(l, "from_userid");
            JsonObject conv = byUser.get(other);
            if (conv == null) {
                JsonObject o = user(store, other);
                conv = obj("other_userid", other, "nickname", s(o, "nickname"), "headimg", s(o, "headimg"),
                        "content", s(l, "content"), "num", "0", "time", s(l, "create_time"),
                        "create_time", s(l, "create_time"), "sort_time", s(l, "id"));
                byUser.put(other, conv);
            }
            if (!mine && "0".equals(s(l, "is_read"))) {
                conv.addProperty("num", String.valueOf(n(conv, "num") + 1));
            }
        }
        return new ArrayList<>(byUser.values());
    }
}

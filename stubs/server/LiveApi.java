// Part of the backend stand-in (see BackendServer): live rooms for the audience (list, info, enter and
// leave, viewers, gifts paid in coins, rewards) and the anchor application.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import static server.Views.*;

final class LiveApi {
    private LiveApi() {
    }

    static JsonObject item(Store store, JsonObject live) {
        JsonObject u = user(store, s(live, "live_userid"));
        return obj("live_uuid", s(live, "live_uuid"), "live_userid", s(live, "live_userid"), "room_id", s(live, "room_id"),
                "im_id", s(live, "im_id"), "title", s(live, "title"), "coverimg", s(live, "coverimg"),
                "headerimg", s(u, "headimg"), "nickname", s(u, "nickname"), "last_time", s(live, "start_time"),
                "currentnum", String.valueOf(arr(live, "viewers").size()));
    }

    static JsonObject find(Store store, String key, String value) {
        JsonObject live = store.find("lives", key, value);
        if (live == null) {
            throw Reply.fail("直播间不存在");
        }
        return live;
    }

    static void register(BackendServer server, Store store) {
        server.api("live_list.php", call -> {
            JsonArray out = new JsonArray();
            for (JsonObject live : store.list("lives")) {
                if ("1".equals(s(live, "status"))) {
                    out.add(item(store, live));
                }
            }
            return out;
        });
        server.api("searchlive.php", call -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject live : store.list("lives")) {
                String nick = s(user(store, s(live, "live_userid")), "nickname");
                if ("1".equals(s(live, "status")) && (s(live, "title").contains(call.str("key")) || nick.contains(call.str("key")))) {
                    found.add(item(store, live));
                }
            }
            return array(after(found, "live_uuid", call.str("last_live_uuid"), 10));
        });

        // before entering: the room must be on air (by live_uuid, or the anchor's authorid)
        server.api("live_enter_before.php", call -> {
            JsonObject live = call.str("authorid").isEmpty() ? find(store, "live_uuid", call.str("live_uuid"))
                    : find(store, "live_userid", call.str("authorid"));
            if (!"1".equals(s(live, "status"))) {
                throw Reply.fail("直播已结束");
            }
            return obj("room_id", s(live, "room_id"), "live_uuid", s(live, "live_uuid"));
        });
        server.api("live_enter.php", call -> {
            JsonObject u = call.requireUser();
            JsonObject live = find(store, "live_uuid", call.str("live_uuid"));
            JsonArray v = arr(live, "viewers");
            if (!v.contains(new com.google.gson.JsonPrimitive(uid(u)))) {
                v.add(uid(u));
            }
            live.add("viewers", v);
            live.addProperty("maxnum", String.valueOf(Math.max(n(live, "maxnum"), v.size())));
            return obj("currentnum", String.valueOf(v.size()));
        });
        server.api("live_quite.php", call -> {
            JsonObject u = call.requireUser();
            JsonObject live = find(store, "live_uuid", call.str("live_uuid"));
            JsonArray v = arr(live, "viewers");
            v.remove(new com.google.gson.JsonPrimitive(uid(u)));
            live.add("viewers", v);
            return obj("currentnum", String.valueOf(v.size()));
        });
        // room_id is the room the app was sent to
        server.api("live_info.php", call -> {
            JsonObject viewer = call.user();
            JsonObject live = find(store, "room_id", call.str("room_id"));
            JsonObject o = item(store, live);
            o.addProperty("is_online", "1".equals(s(live, "status")) ? "1" : "2");
            o.addProperty("live_url", s(live, "live_url"));
            o.addProperty("is_follow", followFlag(store, viewer, s(live, "live_userid")));
            JsonArray goods = new JsonArray();
            JsonObject g = store.find("goods", "id", s(live, "retail_goodsid"));
            if (g != null) {
                goods.add(obj("id", s(g, "id"), "title", s(g, "title"), "showimg", s(g, "showimg"), "price", s(g, "price")));
            }
            o.addProperty("retail_userid", g == null ? "" : s(live, "live_userid"));
            o.add("retail_goods", goods);
            JsonArray heads = new JsonArray();
            for (JsonElement e : arr(live, "viewers")) {
                JsonObject vu = user(store, e.getAsString());
                heads.add(obj("id", e.getAsString(), "headimg", s(vu, "headimg")));
            }
            o.add("headimg", heads);
            return o;
        });
        server.api("live_anchor.php", call -> {
            JsonObject live = find(store, "live_uuid", call.str("live_uuid"));
            String id = s(live, "live_userid");
            JsonObject u = user(store, id);
            return obj("userid", id, "nickname", s(u, "nickname"), "headimg", s(u, "headimg"), "auth_intro", s(u, "auth_intro"),
                    "fans", fans(store, id), "follows", count(store, "follows", "userid", id),
                    "totalmoney", total(store, s(live, "live_uuid"), ""), "is_follow", followFlag(store, call.user(), id));
        });
        server.api("live_online_user.php", call -> {
            JsonObject live = find(store, "live_uuid", call.str("live_uuid"));
            List<JsonObject> out = new ArrayList<>();
            for (JsonElement e : arr(live, "viewers")) {
                JsonObject vu = user(store, e.getAsString());
                out.add(obj("userid", e.getAsString(), "nickname", s(vu, "nickname"), "headimg", s(vu, "headimg"),
                        "fans", fans(store, e.getAsString())));
            }
            return array(after(out, "userid", call.str("last_userid"), 20));
        });
        server.api("live_end_audi.php", call -> {
            JsonObject live = find(store, "live_uuid", call.str("live_uuid"));
            JsonObject u = user(store, s(live, "live_userid"));
            return obj("maxnum", s(live, "maxnum").isEmpty() ? "0" : s(live, "maxnum"), "maxmoney", total(store, s(live, "live_uuid"), ""),
                    "livetime", s(live, "livetime"), "headimg", s(u, "headimg"), "nickname", s(u, "nickname"), "new_fans", "0");
        });

        server.api("live_giftList.php", call -> {
            JsonObject u = call.user();
            JsonArray gifts = new JsonArray();
            for (JsonObject g : store.list("gifts")) {
                gifts.add(obj("id", s(g, "id"), "name", s(g, "name"), "img", s(g, "img"), "coin", s(g, "coin")));
            }
            return obj("coin", u == null ? "0" : s(u, "coin"), "gift", gifts);
        });
        // gift: [{"giftid":..,"num":..}], paid from the viewer's coins
        server.api("live_awardgift.php", call -> {
            JsonObject u = call.requireUser();
            JsonObject live = find(store, "live_uuid", call.str("live_uuid"));
            int cost = 0;
            JsonArray wanted;
            try {
                wanted = JsonParser.parseString(call.str("gift")).getAsJsonArray();
            } catch (RuntimeException e) {
                throw Reply.fail("礼物数据有误");
            }
            for (JsonElement e : wanted) {
                JsonObject g = store.find("gifts", "id", s(e.getAsJsonObject(), "giftid"));
                if (g == null) {
                    throw Reply.fail("礼物不存在");
                }
                cost += n(g, "coin") * Math.max(1, n(e.getAsJsonObject(), "num"));
            }
            if (cost > n(u, "coin")) {
                throw Reply.fail("余额不足，请充值");
            }
            u.addProperty("coin", String.valueOf(n(u, "coin") - cost));
            synchronized (store) {
                store.list("live_rewards").add(obj("live_uuid", s(live, "live_uuid"), "userid", uid(u), "coin", String.valueOf(cost), "create_time", now()));
            }
            return obj("coin", s(u, "coin"));
        });
        server.api("live_reward_list.php", call -> {
            JsonObject live = find(store, "live_uuid", call.str("live_uuid"));
            List<String> givers = new ArrayList<>();
            for (JsonObject r : store.filter("live_rewards", "live_uuid", s(live, "live_uuid"))) {
                if (!givers.contains(s(r, "userid"))) {
                    givers.add(s(r, "userid"));
                }
            }
            List<JsonObject> rows = new ArrayList<>();
            for (String id : givers) {
                JsonObject gu = user(store, id);
                rows.add(obj("userid", id, "nickname", s(gu, "nickname"), "headimg", s(gu, "headimg"), "money", total(store, s(live, "live_uuid"), id)));
            }
            rows.sort((a, b) -> n(b, "money") - n(a, "money"));
            JsonObject me = call.user();
            return obj("list", array(rows), "user", obj("nickname", s(me, "nickname"), "headimg", s(me, "headimg"),
                    "money", me == null ? "0" : total(store, s(live, "live_uuid"), uid(me))));
        });

        // ---- becoming an anchor ----
        server.api("userliveset.php", call -> {
            JsonObject u = call.requireUser();
            int articles = store.filter("articles", "userid", uid(u)).size();
            JsonArray out = new JsonArray();
            out.add(need("bind_phone", "绑定手机号", s(u, "phone").isEmpty() ? 0 : 1, 1));
            out.add(need("user_auth", "完成实名认证", "2".equals(s(u, "is_auth")) ? 1 : 0, 1));
            out.add(need("fans_num", "粉丝数达到10", fans(store, uid(u)), 10));
            out.add(need("article_num", "发布作品达到5篇", articles, 5));
            return out;
        });
        server.api("userliveapply.php", call -> {
            JsonObject u = call.requireUser();
            if (s(u, "phone").isEmpty() || !"2".equals(s(u, "is_auth")) || fans(store, uid(u)) < 10
                    || store.filter("articles", "userid", uid(u)).size() < 5) {
                throw Reply.fail("尚未满足开通条件");
            }
            u.addProperty("live_auth", "1");
            return obj("examine", "0");
        });
        // examine as OpenLiveResultActivity reads it: 1 waiting, 2 opened, 3 refused; nobody reviews here,
        // so an application stays waiting
        server.api("user_liveauth_result.php", call -> {
            JsonObject u = call.requireUser();
            String state = s(u, "live_auth");
            String examine = "2".equals(state) ? "2" : "3".equals(state) ? "3" : "1".equals(state) ? "1" : "0";
            return obj("examine", examine, "reason", s(u, "live_refuse_reason"), "android_live_url", "{host}/apk/live.apk");
        });
    }

    static JsonObject need(String mark, String intro, int has, int need) {
        return obj("mark", mark, "intro", intro, "is_already", has >= need ? "1" : "0", "user_has", String.valueOf(has), "need_has", String.valueOf(need));
    }

    /** Coins given in a room, by one user or ("") by all. */
    static String total(Store store, String liveUuid, String userid) {
        int sum = 0;
        for (JsonObject r : store.filter("live_rewards", "live_uuid", liveUuid)) {
            if (userid.isEmpty() || userid.equals(s(r, "userid"))) {
                sum += n(r, "coin");
            }
        }
        return String.valueOf(sum);
    }
}

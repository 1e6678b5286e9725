// Part of the backend stand-in (see BackendServer): sign-in by phone + SMS code, profiles, follows,
// blacklist, youth mode, push settings, invite codes, check-in and the reading task.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import static server.Views.*;

final class UserApi {
    private UserApi() {
    }

    private static final String GTC_KEY = "YOUR_GTC_KEY"; // the app's GTCKey key

    static void register(BackendServer server, Store store) {
        Random random = new Random();

        // the code is kept in the store ("sms": phone -> code) and sent nowhere else
        server.api("sendsms.php", call -> {
            String phone = call.str("phone");
            if (!phone.matches("1\\d{10}")) {
                throw Reply.fail("请输入正确的手机号");
            }
            synchronized (store) {
                store.list("sms").removeIf(o -> s(o, "phone").equals(phone));
                store.list("sms").add(obj("phone", phone, "code", String.format("%04d", random.nextInt(10000)),
                        "type", call.str("type")));
            }
            return obj();
        });

        server.api("login.php", call -> {
            String phone = call.str("phone");
            checkCode(store, phone, call.str("code"));
            JsonObject user = store.find("users", "phone", phone);
            boolean isNew = user == null;
            if (isNew) {
                user = newUser(store, phone);
            }
            if (!call.str("nickname").isEmpty()) {
                user.addProperty("nickname", call.str("nickname"));
            }
            if (call.str("picture_source").startsWith("data:")) {
                user.addProperty("headimg", UploadApi.save(store, call.str("picture_source")));
            }
            return obj("userid", uid(user), "token", store.login(user), "isnew", isNew ? "1" : "0",
                    "invite_code", s(user, "invite_code"));
        });

        server.api("checkphoneisnew.php", call -> {
            checkCode(store, call.str("phone"), call.str("code"));
            return obj("isnew", store.find("users", "phone", call.str("phone")) == null ? "1" : "0");
        });

        server.api("checkthirduser.php", call -> obj("is_bind", bound(store, call.str("type"), thirdUid(call.str("uid"))) ? "1" : "0"));
        server.api("checkphonebindthird.php", call -> {
            checkCode(store, call.str("phone"), call.str("code"));
            JsonObject user = store.find("users", "phone", call.str("phone"));
            return obj("is_bind", user != null && !s(user, thirdKey(call.str("type"))).isEmpty() ? "1" : "0");
        });
        // a first log in makes the account without a phone ("isnew" 1: the app then binds one,
        // sending phone and code here again)
        server.api("thirdlogin.php", call -> {
            String key = thirdKey(call.str("type"));
            String uid = thirdUid(call.str("uid"));
            JsonObject user = null;
            for (JsonObject u : store.list("users")) {
                if (!uid.isEmpty() && s(u, key).equals(uid)) {
                    user = u;
                }
            }
            boolean isNew = user == null;
            if (isNew) {
                user = newUser(store, "");
                user.addProperty("nickname", call.str("username"));
                user.addProperty("headimg", call.str("headimg"));
                user.addProperty(key, uid);
                user.addProperty(key + "_name", call.str("username"));
            } else if (s(user, "phone").isEmpty() && !call.str("phone").isEmpty()) {
                checkCode(store, call.str("phone"), call.str("code"));
                user.addProperty("phone", call.str("phone"));
            }
            return obj("userid", uid(user), "token", store.login(user), "isnew", isNew ? "1" : "0",
                    "invite_code", s(user, "invite_code"));
        });

        server.api("tokentouser.php", call -> {
            for (JsonObject u : store.list("users")) {
                if (store.session(uid(u), call.str("token")) != null) {
                    return obj("userid", uid(u), "token", call.str("token"), "nickname", s(u, "nickname"));
                }
            }
            throw Reply.loginFirst();
        });

        server.api("loginout.php", call -> {
            call.requireUser();
            store.logout(call.str("token"));
            return obj();
        });

        server.api("android_bind_user.php", call -> {
            JsonObject user = call.requireUser();
            user.addProperty("devicetoken", call.str("devicetoken"));
            return obj();
        });

        server.api("userinfo.php", call -> {
            JsonObject u = call.requireUser();
            return obj("userid", uid(u), "headimg", s(u, "headimg"), "phone", s(u, "phone"), "nickname", s(u, "nickname"),
                    "is_auth", s(u, "is_auth"), "is_young", s(u, "is_young"), "invite_code", s(u, "invite_code"),
                    "weixin", s(u, "weixin").isEmpty() ? "0" : "1", "qq", s(u, "qq").isEmpty() ? "0" : "1",
                    "weibo", s(u, "weibo").isEmpty() ? "0" : "1", "weixin_name", s(u, "weixin_name"),
                    "qq_name", s(u, "qq_name"), "weibo_name", s(u, "weibo_name"));
        });

        server.api("userdetail.php", call -> {
            JsonObject u = call.requireUser();
            String id = uid(u);
            int articles = 0;
            for (JsonObject a : store.filter("articles", "userid", id)) {
                articles += visible(a) ? 1 : 0;
            }
            boolean letter = false;
            for (JsonObject l : store.filter("letters", "to_userid", id)) {
                letter |= "0".equals(s(l, "is_read"));
            }
            return obj("userid", id, "nickname", s(u, "nickname"), "headimg", s(u, "headimg"), "phone", s(u, "phone"),
                    "is_auth", s(u, "is_auth"), "auth_intro", s(u, "auth_intro"), "live_auth", liveAuthView(u),
                    "is_young", s(u, "is_young"), "invite_code", s(u, "invite_code"), "bg_coin", s(u, "bg_coin").isEmpty() ? "0" : s(u, "bg_coin"),
                    "coin", s(u, "coin"), "article", articles, "follow", count(store, "follows", "userid", id),
                    "fans", fans(store, id), "like", likesOf(store, id), "is_letter", letter ? "1" : "0");
        });

        server.api("usersetting.php", call -> {
            JsonObject u = call.requireUser();
            if (!call.str("nickname").isEmpty()) {
                u.addProperty("nickname", call.str("nickname"));
            }
            if (call.str("picture_source").startsWith("data:")) {
                u.addProperty("headimg", UploadApi.save(store, call.str("picture_source")));
            }
            return obj("nickname", s(u, "nickname"), "headimg", s(u, "headimg"));
        });

        // real-name auth: stored as "applied" (1); nobody reviews it here
        server.api("userauth.php", call -> {
            JsonObject u = call.requireUser();
            if (call.str("realname").isEmpty() || call.str("cardnumber").isEmpty()) {
                throw Reply.fail("请填写完整的认证信息");
            }
            u.addProperty("is_auth", "1");
            u.addProperty("auth_intro", call.str("auth_intro"));
            u.addProperty("realname", call.str("realname"));
            return obj("is_auth", "1");
        });
        server.api("userauthrefuse.php", call -> obj("reason", s(call.requireUser(), "auth_refuse_reason")));

        server.api("userbindingthird.php", call -> {
            JsonObject u = call.requireUser();
            String type = call.str("type");
            if ("0".equals(type)) {
                // binding a phone: data is {"phone":..,"code":..}
                JsonObject data = BackendServer.parse(call.str("data").getBytes(java.nio.charset.StandardCharsets.UTF_8));
                checkCode(store, s(data, "phone"), s(data, "code"));
                JsonObject other = store.find("users", "phone", s(data, "phone"));
                if (other != null && other != u) {
                    throw Reply.fail("该手机号已被绑定");
                }
                u.addProperty("phone", s(data, "phone"));
                return obj("phone", s(data, "phone"));
            }
            JsonObject data = BackendServer.parse(call.str("data").getBytes(java.nio.charset.StandardCharsets.UTF_8));
            String key = thirdKey(type);
            String id = thirdUid(s(data, "uid").isEmpty() ? call.str("data") : s(data, "uid"));
            if (bound(store, type, id)) {
                throw Reply.fail("该账号已绑定其他用户");
            }
            u.addProperty(key, id);
            u.addProperty(key + "_name", call.str("username"));
            return obj("type", type, "username", call.str("username"));
        });
        server.api("userunbindthird.php", call -> {
            JsonObject u = call.requireUser();
            String key = thirdKey(call.str("type"));
            u.addProperty(key, "");
            u.addProperty(key + "_name", "");
            return obj();
        });

        // ---- follows and fans ----
        server.api("usersetfollow.php", call -> {
            JsonObject u = call.requireUser();
            String other = call.str("follow_userid");
            if (user(store, other) == null) {
                throw Reply.fail("用户不存在");
            }
            if (other.equals(uid(u))) {
                throw Reply.fail("不能关注自己");
            }
            boolean on = toggle(store, "follows", uid(u), "follow_userid", other);
            if (on) {
                NoticeApi.add(store, other, "follow", uid(u), "", "");
            }
            return obj("is_follow", on ? "1" : "0", "follow_userid", other, "fans_num", fans(store, other));
        });
        server.api("userfollowlist.php", call -> {
            JsonObject u = call.requireUser();
            List<JsonObject> ids = new ArrayList<>();
            for (JsonObject f : store.filter("follows", "userid", uid(u))) {
                ids.add(obj("userid", s(f, "follow_userid")));
            }
            return userList(store, u, after(ids, "userid", call.str("last_userid"), 20));
        });
        server.api("userfanslist.php", call -> {
            JsonObject u = call.requireUser();
            List<JsonObject> ids = new ArrayList<>();
            for (JsonObject f : store.filter("follows", "follow_userid", uid(u))) {
                ids.add(obj("userid", s(f, "userid")));
            }
            return userList(store, u, after(ids, "userid", call.str("last_userid"), 20));
        });

        // ---- blacklist ----
        server.api("usersetblacklist.php", call -> {
            JsonObject u = call.requireUser();
            boolean on = toggle(store, "blacklist", uid(u), "black_userid", call.str("black_userid"));
            return obj("is_black", on ? "1" : "0");
        });
        server.api("userblacklist.php", call -> {
            JsonObject u = call.requireUser();
            List<JsonObject> rows = new ArrayList<>();
            int sort = 0;
            for (JsonObject b : store.filter("blacklist", "userid", uid(u))) {
                JsonObject other = user(store, s(b, "black_userid"));
                rows.add(obj("sortid", String.valueOf(++sort), "user_id", s(b, "black_userid"),
                        "user_nickname", s(other, "nickname"), "user_headimg", s(other, "headimg")));
            }
            return array(after(rows, "sortid", call.str("last_sortid"), 20));
        });

        // ---- youth mode ----
        // also tells YoungModeManager whether today's youth-mode time is already used up ("young_time_enough")
        server.api("user_is_young.php", call -> {
            JsonObject u = call.requireUser();
            return obj("is_young", s(u, "is_young"), "young_time_enough", timeUsedUp(u) ? "1" : "0");
        });
        server.api("user_young_set_password.php", call -> {
            JsonObject u = call.requireUser();
            if (!call.str("young_password").matches("\\d{4}")) {
                throw Reply.fail("请输入4位数字密码");
            }
            u.addProperty("young_password", call.str("young_password"));
            u.addProperty("is_young", "1");
            return obj("is_young", "1");
        });
        server.api("user_young_check_password.php", call -> {
            JsonObject u = call.requireUser();
            if (!s(u, "young_password").equals(call.str("young_password"))) {
                throw Reply.fail("密码错误");
            }
            return obj();
        });
        server.api("user_young_close.php", call -> {
            JsonObject u = call.requireUser();
            if (!s(u, "young_password").equals(call.str("young_password"))) {
                throw Reply.fail("密码错误");
            }
            u.addProperty("is_young", "0");
            return obj("is_young", "0");
        });
        // the daily limit is counted by the app, which reports here when today's time is used up
        server.api("user_young_time_enough.php", call -> {
            JsonObject u = call.requireUser();
            u.addProperty("young_time_enough", now().substring(0, 10));
            return obj("young_time_enough", "1");
        });

        // ---- push settings: types 1 (all) to 5 ----
        server.api("pushmsg_set.php", call -> pushSettings(call.requireUser()));
        server.api("pushmsg_setting.php", call -> {
            JsonObject u = call.requireUser();
            JsonArray list = pushSettings(u);
            for (int i = 0; i < list.size(); i++) {
                JsonObject o = list.get(i).getAsJsonObject();
                if (s(o, "type").equals(call.str("type"))) {
                    u.addProperty("push" + s(o, "type"), "1".equals(s(o, "is_on")) ? "0" : "1");
                }
            }
            return pushSettings(u);
        });

        // ---- invite codes, check-in, reading task ----
        // the new-user invite dialog is offered before any login (RegisterActiveManager)
        server.api("invite_code_user.php", call -> {
            JsonObject u = call.user();
            if (u == null) {
                return obj("is_on", "1");
            }
            if (!s(u, "invited_by").isEmpty()) {
                throw Reply.fail("已填写过邀请码");
            }
            return obj("invite_code", s(u, "invite_code"));
        });
        // a valid code from a logged-out user answers 215 (log in first), from one without a phone 216 (bind one)
        server.api("invite_code_add.php", call -> {
            JsonObject u = call.user();
            JsonObject from = store.find("users", "invite_code", call.str("invite_code"));
            if (from == null || from == u) {
                throw Reply.fail("邀请码无效");
            }
            if (u == null) {
                throw new Reply.Failure("215", "登录后领取推广金");
            }
            if (s(u, "phone").isEmpty()) {
                throw new Reply.Failure("216", "绑定手机号后领取推广金");
            }
            if (!s(u, "invited_by").isEmpty()) {
                throw Reply.fail("已填写过邀请码");
            }
            u.addProperty("invited_by", uid(from));
            return obj("invite_code", call.str("invite_code"));
        });
        server.api("sign_in_user.php", call -> signInfo(call.requireUser()));
        server.api("sign_in.php", call -> {
            JsonObject u = call.requireUser();
            String today = now().substring(0, 10);
            if (today.equals(s(u, "sign_date"))) {
                throw Reply.fail("今天已签到");
            }
            int days = n(u, "sign_days") % 7 + 1;
            u.addProperty("sign_days", String.valueOf(days));
            u.addProperty("sign_date", today);
            u.addProperty("coin", String.valueOf(n(u, "coin") + days * 10));
            return signInfo(u);
        });
        // reading reward: each call with a view_time adds 10 coins, five times a day
        server.api("coin_everyday_add.php", call -> {
            JsonObject u = call.requireUser();
            String today = now().substring(0, 10);
            if (!today.equals(s(u, "task_date"))) {
                u.addProperty("task_date", today);
                u.addProperty("task_done", "0");
            }
            int done = n(u, "task_done");
            String gained = "0";
            if (!call.str("view_time").isEmpty() && done < 5) {
                done++;
                u.addProperty("task_done", String.valueOf(done));
                u.addProperty("coin", String.valueOf(n(u, "coin") + 10));
                gained = "10";
            }
            return obj("coin", s(u, "coin"), "new_coin", gained, "is_complete", done >= 5 ? "1" : "0",
                    "next_is_timer", done >= 5 ? "0" : "1", "next_view_time", String.valueOf(done + 1),
                    "view_time", String.valueOf(done), "duration", 30);
        });
    }

    static JsonObject newUser(Store store, String phone) {
        String id = store.newId();
        JsonObject u = obj("userid", id, "phone", phone, "nickname", "车友" + phone.substring(Math.max(0, phone.length() - 4)),
                "headimg", "{host}/img/head" + id + ".png", "is_auth", "0", "auth_intro", "", "live_auth", "0",
                "is_young", "0", "young_password", "", "invite_code", "BC" + id, "coin", "0", "bg_coin", "0",
                "invited_by", "", "create_time", now());
        store.list("users").add(u);
        return u;
    }

    /**
     * live_auth as MeFragment reads it: "2" sends the user to the application form (never applied), any
     * other value to the result screen. Kept here as 0/"" none, 1 applied, 2 opened, 3 refused.
     */
    static String liveAuthView(JsonObject u) {
        switch (s(u, "live_auth")) {
            case "1": return "0";
            case "2": return "1";
            case "3": return "3";
            default: return "2";
        }
    }

    /** "young_time_enough" holds the day the youth-mode time ran out. */
    static boolean timeUsedUp(JsonObject u) {
        return now().substring(0, 10).equals(s(u, "young_time_enough"));
    }

    static void checkCode(Store store, String phone, String code) {
        JsonObject sms = store.find("sms", "phone", phone);
        if (sms == null || code.isEmpty() || !s(sms, "code").equals(code)) {
            throw Reply.fail("验证码错误");
        }
    }

    static String thirdKey(String type) {
        // 1 QQ, 2 WeChat, 3 Weibo
        return "1".equals(type) ? "qq" : "3".equals(type) ? "weibo" : "weixin";
    }

    /** The account id in a uid as the app's GTCKey sends it: Base64 of RC4 (GTCKey's key) over {"uid":..,"time":..}. */
    static String thirdUid(String sent) {
        byte[] in = java.util.Base64.getMimeDecoder().decode(sent);
        byte[] key = GTC_KEY.getBytes(java.nio.charset.StandardCharsets.UTF_8);
        int[] st = new int[256];
        for (int i = 0; i < 256; i++) {
            st[i] = i;
        }
        for (int i = 0, j = 0; i < 256; i++) {
            j = (j + st[i] + (key[i % key.length] & 0xff)) & 0xff;
            int t = st[i];
            st[i] = st[j];
            st[j] = t;
        }
        for (int k = 0, x = 0, y = 0; k < in.length; k++) {
            x = (x + 1) & 0xff;
            y = (y + st[x]) & 0xff;
            int t = st[x];
            st[x] = st[y];
            st[y] = t;
            in[k] ^= st[(st[x] + st[y]) & 0xff];
        }
        return s(BackendServer.parse(in), "uid");
    }

    static boolean bound(Store store, String type, String uid) {
        return !uid.isEmpty() && store.find("users", thirdKey(type), uid) != null;
    }

    /** Users as the list beans read them (MeFansBean, MeFollowBean, SearchUserBean ...). */
    static JsonObject userItem(Store store, JsonObject viewer, String userid) {
        JsonObject u = user(store, userid);
        return obj("id", userid, "userid", userid, "user_id", userid,
                "nickname", s(u, "nickname"), "user_nickname", s(u, "nickname"),
                "headimg", s(u, "headimg"), "user_headimg", s(u, "headimg"),
                "is_auth", s(u, "is_auth"), "user_is_auth", s(u, "is_auth"),
                "auth_intro", s(u, "auth_intro"), "user_auth_intro", s(u, "auth_intro"),
                "fans_num", fans(store, userid), "fans", fans(store, userid),
                "is_follow", followFlag(store, viewer, userid));
    }

    static JsonArray userList(Store store, JsonObject viewer, List<JsonObject> ids) {
        JsonArray out = new JsonArray();
        for (JsonObject o : ids) {
            out.add(userItem(store, viewer, s(o, "userid")));
        }
        return out;
    }

    static JsonArray pushSettings(JsonObject u) {
        JsonArray out = new JsonArray();
        for (int t = 1; t <= 5; t++) {
            out.add(obj("type", String.valueOf(t), "is_on", "0".equals(s(u, "push" + t)) ? "0" : "1"));
        }
        return out;
    }

    static JsonObject signInfo(JsonObject u) {
        boolean today = now().substring(0, 10).equals(s(u, "sign_date"));
        int days = n(u, "sign_days");
        JsonArray signs = new JsonArray();
        for (int d = 1; d <= 7; d++) {
            signs.add(obj("day", String.valueOf(d), "coin", String.valueOf(d * 10), "is_sign", d <= days ? "1" : "0"));
        }
        return obj("is_on", "1", "sign_today", today ? "1" : "0", "is_finish", days >= 7 ? "1" : "0", "signs", signs);
    }
}

// Part of the backend stand-in (see BackendServer): coin recharge, money and gift rewards, mall
// payments and paid promotion. Payment orders are created unpaid and every check answers unpaid:
// no payment succeeds by itself here (a test may mark one paid in the store: "pay_orders", status "1").
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import static server.Views.*;

final class PayApi {
    private PayApi() {
    }

    /** A new unpaid payment order; pay_type "1" WeChat, "2" Alipay. */
    static JsonObject newOrder(Store store, JsonObject u, String kind, String payType, String amount, JsonObject extra) {
        String tradeNo = "P" + System.currentTimeMillis() + store.newId();
        JsonObject order = obj("out_trade_no", tradeNo, "userid", uid(u), "kind", kind, "pay_type", payType,
                "total_amount", amount, "status", "0", "create_time", now());
        for (String k : extra.keySet()) {
            order.add(k, extra.get(k));
        }
        synchronized (store) {
            store.list("pay_orders").add(order);
        }
        JsonObject data = obj("out_trade_no", tradeNo, "total_amount", amount);
        if ("1".equals(payType)) {
            // what the WeChat SDK needs to open its pay sheet
            data.add("appid", new com.google.gson.JsonPrimitive("YOUR_WX_APP_ID"));
            data.addProperty("partnerid", "stand-in");
            data.addProperty("prepayid", "prepay" + tradeNo);
            data.addProperty("package", "Sign=WXPay");
            data.addProperty("noncestr", tradeNo);
            data.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            data.addProperty("sign", "stand-in");
        } else {
            // the Alipay order string
            String body = "out_trade_no=" + tradeNo + "&total_amount=" + amount + "&subject=" + kind;
            data.addProperty("body", body);
            data.addProperty("sign", body);
        }
        return data;
    }

    /** The payment check: "200" only for an order marked paid, else a "201" with time and message. */
    static JsonObject check(Store store, Call call) {
        JsonObject u = call.requireUser();
        JsonObject order = store.find("pay_orders", "out_trade_no", call.str("out_trade_no"));
        if (order == null || !s(order, "userid").equals(uid(u))) {
            throw new Reply.Failure("201", "订单不存在", obj("time", now(), "message", "订单不存在", "reasons", "订单不存在"));
        }
        if (!"1".equals(s(order, "status"))) {
            throw new Reply.Failure("201", "未支付", obj("time", now(), "message", "订单未支付", "reasons", "订单未支付"));
        }
        settle(store, order);
        return obj("time", s(order, "pay_time"), "reasons", "支付成功", "message", "支付成功", "total_amount", s(order, "total_amount"),
                "status", 1);
    }

    /** What a paid order buys, applied once: coins for a recharge, the mall order paid, the reward recorded. */
    static synchronized void settle(Store store, JsonObject order) {
        // A settled order is never applied twice, so a second check on the same paid order adds no
        // more coins and records no second reward.
        if ("1".equals(s(order, "settled"))) {
            return;
        }
        order.addProperty("settled", "1");
        if ("recharge".equals(s(order, "kind"))) {
            JsonObject u = user(store, s(order, "userid"));
            u.addProperty("bg_coin", String.valueOf(n(u, "bg_coin") + n(order, "coin"))); // recharges buy 滨果币 (bg_coin)
        } else if ("mall".equals(s(order, "kind"))) {
            JsonObject o = store.find("orders", "number", s(order, "ordernumber"));
            if (o != null && "1".equals(s(o, "status"))) {
                o.addProperty("status", "2");
                o.addProperty("pay_time", now());
            }
        } else if ("reward".equals(s(order, "kind"))) {
            synchronized (store) {
                store.list("rewards").add(obj("article_uuid", s(order, "article_uuid"), "userid", s(order, "userid"), "coin", "0",
                        "rmb", s(order, "total_amount"), "create_time", now()));
            }
        }
    }

    static void register(BackendServer server, Store store) {
        server.api("moneychargelist.php", call -> {
            JsonObject u = call.user();
            JsonArray list = new JsonArray();
            for (JsonObject p : store.list("charges")) {
                list.add(obj("id", s(p, "id"), "coin", s(p, "coin"), "rmb", s(p, "rmb")));
            }
            return obj("coin", u == null ? "0" : s(u, "bg_coin"), "list", list); // the 滨果币 balance
        });
        // recharge: pay_id is the package
        server.api("backend/orderMaker/main", call -> {
            JsonObject u = call.requireUser();
            JsonObject pack = store.find("charges", "id", call.str("pay_id"));
            if (pack == null) {
                throw Reply.fail("充值套餐不存在");
            }
            return newOrder(store, u, "recharge", call.str("pay_type"), s(pack, "rmb"), obj("coin", s(pack, "coin")));
        });
        server.api("backend/forWxPay/payMaker", call -> {
            JsonObject pack = store.find("charges", "id", call.str("pay_id"));
            if (pack == null) {
                throw Reply.fail("充值套餐不存在");
            }
            return newOrder(store, call.requireUser(), "recharge", "1", s(pack, "rmb"), obj("coin", s(pack, "coin")));
        });
        server.api("backend/forAliPay/payMaker", call -> {
            JsonObject pack = store.find("charges", "id", call.str("pay_id"));
            if (pack == null) {
                throw Reply.fail("充值套餐不存在");
            }
            return newOrder(store, call.requireUser(), "recharge", "2", s(pack, "rmb"), obj("coin", s(pack, "coin")));
        });
        server.api("backend/checkPay/wx", call -> check(store, call));
        server.api("backend/checkPay/zfb", call -> check(store, call));

        // money rewards to an article's author
        server.api("article_reward_setting.php", call -> {
            JsonArray out = new JsonArray();
            for (String m : new String[]{"1", "2", "5", "10", "20", "50"}) {
                out.add(m);
            }
            return out;
        });
        server.api("backend/orderMaker/aliPayRmbPush", call -> rewardOrder(store, call, "2"));
        server.api("backend/orderMaker/weChatRmbPush", call -> rewardOrder(store, call, "1"));
        server.api("backend/checkPay/zfbRmb", call -> check(store, call));
        server.api("backend/checkPay/wxRmb", call -> check(store, call));

        // gift rewards, paid in coins
        server.api("rewardgift.php", call -> {
            JsonObject u = call.requireUser();
            JsonObject a = findArticle(store, call.str("article_uuid"));
            JsonArray gifts = new JsonArray();
            for (JsonObject g : store.list("gifts")) {
                gifts.add(obj("id", s(g, "id"), "name", s(g, "name"), "img", s(g, "img"), "coin", s(g, "coin")));
            }
            return obj("coin", s(u, "bg_coin"), "author_nickname", s(user(store, s(a, "userid")), "nickname"), "gift", gifts);
        });
        server.api("rewardgifttoarticle.php", call -> {
            JsonObject u = call.requireUser();
            JsonObject a = findArticle(store, call.str("article_uuid"));
            JsonObject g = store.find("gifts", "id", call.str("giftid"));
            if (g == null) {
                throw Reply.fail("礼物不存在");
            }
            if (n(g, "coin") > n(u, "bg_coin")) { // gifts cost 滨果币 (bg_coin); "coin" is the gold earned by tasks
                throw Reply.fail("滨果币不足，请充值");
            }
            u.addProperty("bg_coin", String.valueOf(n(u, "bg_coin") - n(g, "coin")));
            synchronized (store) {
                store.list("rewards").add(obj("article_uuid", s(a, "article_uuid"), "userid", uid(u), "coin", s(g, "coin"),
                        "rmb", "0", "create_time", now()));
            }
            return obj("coin", s(u, "bg_coin"));
        });

        // mall: pay for an order (unpaid until a check finds it paid)
        server.api("m/api/orderpay.php", call -> {
            JsonObject u = call.requireUser();
            JsonObject order = MallApi.order(store, call.str("ordernumber"), u);
            if (!"1".equals(s(order, "status"))) {
                throw Reply.fail("订单状态不能支付");
            }
            return newOrder(store, u, "mall", call.str("pay_type"), s(order, "total_money"), obj("ordernumber", s(order, "number")));
        });
        server.api("orderpay.php", call -> check(store, call));

        // ---- paid promotion of one's articles ----
        server.api("article_push_setting.php", call -> {
            JsonArray out = new JsonArray();
            for (JsonObject p : store.list("push_settings")) {
                out.add(p);
            }
            return out;
        });
        // pay_type "1" coins, "2" bound coins; 203/204: not enough of them
        server.api("article_push.php", call -> {
            JsonObject u = call.requireUser();
            JsonObject a = findArticle(store, call.str("article_uuid"));
            if (!s(a, "userid").equals(uid(u)) || !visible(a)) {
                throw Reply.fail("只能推广自己已发布的作品");
            }
            JsonObject set = store.find("push_settings", "type", call.str("type"));
            if (set == null) {
                throw Reply.fail("推广套餐不存在");
            }
            String field = "2".equals(call.str("pay_type")) ? "bg_coin" : "coin";
            int price = n(set, field);
            if (price > n(u, field)) {
                throw new Reply.Failure("2".equals(call.str("pay_type")) ? "204" : "203", "余额不足");
            }
            u.addProperty(field, String.valueOf(n(u, field) - price));
            synchronized (store) {
                store.list("pushes").add(0, obj("id", store.newId(), "userid", uid(u), "article_uuid", s(a, "article_uuid"),
                        "times", s(set, "times"), "show_times", "0", "duration", s(set, "duration"), "create_time", now()));
            }
            return obj("article_uuid", s(a, "article_uuid"));
        });
        server.api("article_push_user.php", call -> {
            JsonObject u = call.requireUser();
            JsonArray on = new JsonArray();
            JsonArray end = new JsonArray();
            for (JsonObject p : after(store.filter("pushes", "userid", uid(u)), "id", call.str("last_id"), 10)) {
                JsonObject a = store.find("articles", "article_uuid", s(p, "article_uuid"));
                if (a == null) {
                    continue;
                }
                JsonObject o = articleFlat(store, a, u);
                int remain = n(p, "times") - n(p, "show_times");
                o.addProperty("id", s(p, "id"));
                o.addProperty("times", s(p, "times"));
                o.addProperty("show_times", s(p, "show_times"));
                o.addProperty("remain_time", String.valueOf(remain));
                o.addProperty("push_create_time", s(p, "create_time"));
                o.addProperty("push_end_time", "");
                o.addProperty("is_push", "1");
                (remain > 0 ? on : end).add(o);
            }
            return obj("on", on, "end", end);
        });
    }

    static JsonObject rewardOrder(Store store, Call call, String payType) {
        JsonObject u = call.requireUser();
        JsonObject a = findArticle(store, call.str("article_uuid"));
        double money;
        try {
            money = Double.parseDouble(call.str("money"));
        } catch (NumberFormatException e) {
            throw Reply.fail("请输入打赏金额");
        }
        if (money <= 0 || money > 1000) {
            throw Reply.fail("打赏金额需在0.01到1000元之间");
        }
        return newOrder(store, u, "reward", payType, String.format("%.2f", money),
                obj("article_uuid", s(a, "article_uuid"), "authorid", s(a, "userid")));
    }
}

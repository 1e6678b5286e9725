// Part of the backend stand-in (see BackendServer): the mall (home, classes, search, stores, goods,
// collections), addresses, orders (created unpaid), goods comments and distribution (retail).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static server.Views.*;

final class MallApi {
    private static final int PAGE = 10;

    private MallApi() {
    }

    static JsonObject goodsItem(JsonObject g) {
        return obj("id", s(g, "id"), "goodsid", s(g, "id"), "title", s(g, "title"), "price", s(g, "price"),
                "original_price", s(g, "original_price"), "showimg", s(g, "showimg"), "sales", s(g, "sales"));
    }

    static JsonObject goods(Store store, String id) {
        JsonObject g = store.find("goods", "id", id);
        if (g == null) {
            throw Reply.fail("商品不存在");
        }
        return g;
    }

    /** sort (GoodsConditionView): "0"/"" overall, "1" sales, "2" price low first, "3" price high first. */
    static JsonObject goodsPage(List<JsonObject> items, String sort, int page) {
        List<JsonObject> sorted = new ArrayList<>(items);
        if ("1".equals(sort)) {
            sorted.sort(Comparator.comparingInt((JsonObject g) -> -n(g, "sales")));
        } else if ("2".equals(sort) || "3".equals(sort)) {
            sorted.sort(Comparator.comparingDouble((JsonObject g) -> Double.parseDouble(s(g, "price"))));
            if ("3".equals(sort)) {
                sorted = reversed(sorted);
            }
        }
        JsonArray out = new JsonArray();
        for (JsonObject g : pageNo(sorted, page, PAGE)) {
            out.add(goodsItem(g));
        }
        return obj("goods", out, "page", String.valueOf(page), "maxpage", String.valueOf(Math.max(1, (items.size() + PAGE - 1) / PAGE)));
    }

    static JsonObject address(JsonObject a, String freight) {
        return obj("id", s(a, "id"), "username", s(a, "username"), "phone", s(a, "phone"), "area_code", s(a, "area_code"),
                "area", s(a, "area"), "detail", s(a, "detail"), "is_moren", s(a, "is_moren"), "freight", freight);
    }

    static JsonObject order(Store store, String number, JsonObject u) {
        JsonObject o = store.find("orders", "number", number);
        if (o == null || !s(o, "userid").equals(uid(u))) {
            throw Reply.fail("订单不存在");
        }
        return o;
    }

    static JsonObject orderItem(Store store, JsonObject o) {
        JsonObject st = store.find("stores", "id", s(o, "storeid"));
        return obj("id", s(o, "id"), "number", s(o, "number"), "ordernumber", s(o, "number"), "status", s(o, "status"),
                "storeid", s(o, "storeid"), "storename", s(st, "name"), "total_money", s(o, "total_money"),
                "express_url", "", "goods", arr(o, "goods"), "commission", s(o, "commission"));
    }

    static void register(BackendServer server, Store store) {
        server.api("mallindex.php", call -> {
            JsonObject page = goodsPage(store.filter("goods", "recommend", "1"), "1", call.integer("page", 1));
            JsonArray classify = new JsonArray();
            for (JsonObject c : store.list("mall_classify")) {
                classify.add(obj("id", s(c, "id"), "name", s(c, "name"), "img", s(c, "img")));
            }
            return obj("banner", array(store.list("mall_banners")), "classify", classify,
                    "maxpage", s(page, "maxpage"), "recommend_goods", page.get("goods"));
        });
        server.api("mallclassifygoods.php", call ->
                goodsPage(store.filter("goods", "mall_classify_id", call.str("mall_classify_id")), call.str("sort"), call.integer("page", 1)));
        server.api("mallsearch.php", call -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject g : store.list("goods")) {
                if (s(g, "title").contains(call.str("searchkey"))
                        && (call.str("storeid").isEmpty() || "0".equals(call.str("storeid")) // "0": the whole mall (ShopListFragment's default)
                        || call.str("storeid").equals(s(g, "storeid")))) {
                    found.add(g);
                }
            }
            return goodsPage(found, call.str("sort"), call.integer("page", 1));
        });
        server.api("storeindex.php", call -> {
            JsonObject st = store.find("stores", "id", call.str("storeid"));
            if (st == null) {
                throw Reply.fail("店铺不存在");
            }
            List<JsonObject> goods = store.filter("goods", "storeid", s(st, "id"));
            return obj("info", obj("id", s(st, "id"), "name", s(st, "name"), "headimg", s(st, "headimg"), "score", s(st, "score")),
                    "classify", arr(st, "classify"), "recommend_goods", goodsPage(goods, "1", call.integer("page", 1)));
        });
        server.api("storeclassifygoods.php", call -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject g : store.filter("goods", "storeid", call.str("storeid"))) {
                if (call.str("store_classify_id").isEmpty() || "0".equals(call.str("store_classify_id")) // "0": the "推荐" tab, all
                        || call.str("store_classify_id").equals(s(g, "store_classify_id"))) {
                    found.add(g);
                }
            }
            return goodsPage(found, call.str("sort"), call.integer("page", 1));
        });

        server.api("goodsindex.php", call -> {
            JsonObject u = call.user();
            JsonObject g = goods(store, call.str("goodsid"));
            if ("0".equals(s(g, "on_sale"))) {
                throw new Reply.Failure("222", "商品已下架");
            }
            JsonObject info = goodsItem(g);
            JsonObject retail = u == null ? null : retail(store, uid(u), s(g, "id"));
            info.addProperty("is_retail", retail == null ? "0" : "1");
            info.addProperty("retailid", retail == null ? "" : s(retail, "id"));
            info.addProperty("is_collect", u != null && has(store, "goods_collect", uid(u), "goodsid", s(g, "id")) ? "1" : "0");
            info.add("pictures", arr(g, "pictures"));
            info.addProperty("is_free_freight", s(g, "is_free_freight"));
            info.addProperty("content_url", "{host}/h5.carforum.example/goods/" + s(g, "id"));
            JsonObject st = store.find("stores", "id", s(g, "storeid"));
            List<JsonObject> comments = store.filter("goods_comments", "goodsid", s(g, "id"));
            JsonArray shown = new JsonArray();
            for (JsonObject c : comments.subList(0, Math.min(2, comments.size()))) {
                shown.add(goodsComment(store, c));
            }
            return obj("speci", arr(g, "speci"), "info", info, "comment_num", String.valueOf(comments.size()), "comment", shown,
                    "store", obj("id", s(st, "id"), "name", s(st, "name"), "headimg", s(st, "headimg"), "score", s(st, "score"),
                            "service_id", s(st, "service_id"), "service_nickname", s(user(store, s(st, "service_id")), "nickname")));
        });
        server.api("usergoodscollect.php", call -> {
            JsonObject u = call.requireUser();
            goods(store, call.str("goodsid"));
            boolean on = toggle(store, "goods_collect", uid(u), "goodsid", call.str("goodsid"));
            return obj("is_collect", on ? "1" : "0");
        });
        server.api("usercollect.php", call -> {
            JsonObject u = call.requireUser();
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject c : store.filter("goods_collect", "userid", uid(u))) {
                JsonObject g = store.find("goods", "id", s(c, "goodsid"));
                if (g != null) {
                    items.add(goodsItem(g));
                }
            }
            return array(after(items, "id", call.str("last_collect_id"), PAGE));
        });
        // sort: "" all, "1" newest first, "2" with pictures
        server.api("ordercomment.php", call -> {
            List<JsonObject> all = store.filter("goods_comments", "goodsid", call.str("goodsid"));
            List<JsonObject> withImg = new ArrayList<>();
            for (JsonObject c : all) {
                if (arr(c, "img").size() > 0) {
                    withImg.add(c);
                }
            }
            List<JsonObject> shown = new ArrayList<>("2".equals(call.str("sort")) ? withImg : all);
            if ("1".equals(call.str("sort"))) {
                shown.sort(Comparator.comparing((JsonObject c) -> s(c, "add_time")).reversed());
            }
            JsonArray out = new JsonArray();
            for (JsonObject c : after(shown, "id", call.str("last_comment_id"), PAGE)) {
                out.add(goodsComment(store, c));
            }
            return obj("count", obj("all", all.size(), "img", withImg.size()), "comment", out);
        });

        // ---- addresses ----
        server.api("useraddress.php", call -> {
            JsonObject u = call.requireUser();
            JsonArray out = new JsonArray();
            for (JsonObject a : store.filter("addresses", "userid", uid(u))) {
                out.add(address(a, ""));
            }
            return out;
        });
        // the picked address (or the default one) with the goods' freight to it
        server.api("usermorenaddress.php", call -> {
            JsonObject u = call.requireUser();
            JsonObject a = null;
            for (JsonObject x : store.filter("addresses", "userid", uid(u))) {
                if (call.str("addressid").isEmpty() ? "1".equals(s(x, "is_moren")) || a == null : s(x, "id").equals(call.str("addressid"))) {
                    a = x;
                }
            }
            if (a == null) {
                throw Reply.fail("请添加收货地址");
            }
            JsonObject g = store.find("goods", "id", call.str("goodsid"));
            String freight = g == null || "1".equals(s(g, "is_free_freight")) ? "0" : s(g, "freight");
            return address(a, freight);
        });
        server.api("usereditaddress.php", call -> {
            JsonObject u = call.requireUser();
            if (call.str("username").isEmpty() || !call.str("phone").matches("1\\d{10}") || call.str("detail").isEmpty()) {
                throw Reply.fail("请填写完整的收货信息");
            }
            JsonObject a = call.str("addressid").isEmpty() ? null : store.find("addresses", "id", call.str("addressid"));
            if (a == null || !s(a, "userid").equals(uid(u))) {
                a = obj("id", store.newId(), "userid", uid(u));
                synchronized (store) {
                    store.list("addresses").add(a);
                }
            }
            boolean first = store.filter("addresses", "userid", uid(u)).size() == 1;
            if ("1".equals(call.str("is_moren")) || first) {
                for (JsonObject x : store.filter("addresses", "userid", uid(u))) {
                    x.addProperty("is_moren", "0");
                }
            }
            for (String k : new String[]{"username", "phone", "area_code", "area", "detail"}) {
                a.addProperty(k, call.str(k));
            }
            a.addProperty("is_moren", "1".equals(call.str("is_moren")) || first ? "1" : "0");
            return address(a, "");
        });
        server.api("userdeladdress.php", call -> {
            JsonObject u = call.requireUser();
            synchronized (store) {
                store.list("addresses").removeIf(a -> s(a, "id").equals(call.str("addressid")) && s(a, "userid").equals(uid(u)));
            }
            return obj();
        });
        server.api("addressreion.php", call -> {
            String pid = call.str("pid").isEmpty() ? "0" : call.str("pid");
            JsonArray out = new JsonArray();
            for (JsonObject r : store.filter("regions", "pid", pid)) {
                out.add(obj("id", s(r, "id"), "name", s(r, "name")));
            }
            return out;
        });

        // ---- orders: created unpaid (status 1); 2 paid, 3 sent, 4 received, 5 commented, 6 cancelled ----
        server.api("ordertodo.php", call -> {
            JsonObject u = call.requireUser();
            JsonObject addr = store.find("addresses", "id", call.str("addressid"));
            if (addr == null || !s(addr, "userid").equals(uid(u))) {
                throw Reply.fail("请选择收货地址");
            }
            JsonArray wanted = call.body.has("goods") && call.body.get("goods").isJsonArray() ? call.body.getAsJsonArray("goods") : new JsonArray();
            if (wanted.size() == 0) {
                throw Reply.fail("请选择商品");
            }
            JsonArray lines = new JsonArray();
            double total = 0;
            double freight = 0;
            String storeid = "";
            for (JsonElement e : wanted) {
                JsonObject w = e.getAsJsonObject();
                JsonObject g = goods(store, s(w, "goodsid"));
                JsonObject spec = null;
                for (JsonElement x : arr(g, "speci")) {
                    if (s(x.getAsJsonObject(), "id").equals(s(w, "speciid"))) {
                        spec = x.getAsJsonObject();
                    }
                }
                if (spec == null) {
                    throw Reply.fail("请选择规格");
                }
                int num = Math.max(1, n(w, "goodsnum"));
                if (num > n(spec, "stock")) {
                    throw Reply.fail("库存不足");
                }
                spec.addProperty("stock", String.valueOf(n(spec, "stock") - num));
                double price = Double.parseDouble(s(spec, "price"));
                total += price * num;
                freight += "1".equals(s(g, "is_free_freight")) ? 0 : Double.parseDouble(s(g, "freight").isEmpty() ? "0" : s(g, "freight"));
                storeid = s(g, "storeid");
                lines.add(obj("goodsid", s(g, "id"), "goodstitle", s(g, "title"), "picture", s(spec, "picture"),
                        "showimg", s(g, "showimg"), "speci", s(spec, "speci"), "price", s(spec, "price"), "num", String.valueOf(num)));
            }
            String number = "M" + System.currentTimeMillis() + store.newId();
            JsonObject order = obj("id", store.newId(), "number", number, "userid", uid(u), "status", "1", "storeid", storeid,
                    "total_price", String.format("%.2f", total), "freight", String.format("%.2f", freight),
                    "total_money", String.format("%.2f", total + freight), "goods", lines,
                    "address", List.of(s(addr, "username"), s(addr, "phone"), s(addr, "area"), s(addr, "detail")),
                    "remarks", call.str("remarks"), "retail_userid", call.str("retail_userid"), "create_time", now(), "pay_time", "");
            synchronized (store) {
                store.list("orders").add(0, order);
            }
            return obj("ordernumber", number, "total_money", s(order, "total_money"));
        });
        server.api("orderbyuser.php", call -> {
            JsonObject u = call.requireUser();
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject o : store.filter("orders", "userid", uid(u))) {
                String want = call.str("status");
                if (want.isEmpty() || "0".equals(want) || want.equals(s(o, "status"))) {
                    items.add(orderItem(store, o));
                }
            }
            return array(after(items, "id", call.str("last_order_id"), PAGE));
        });
        server.api("userordercount.php", call -> {
            JsonObject u = call.requireUser();
            int[] counts = new int[8];
            for (JsonObject o : store.filter("orders", "userid", uid(u))) {
                int st = n(o, "status");
                counts[st >= 1 && st <= 7 ? st : 0]++;
            }
            JsonObject out = new JsonObject();
            for (int st = 1; st <= 7; st++) {
                out.addProperty(String.valueOf(st), counts[st]);
            }
            return out;
        });
        server.api("orderdetail.php", call -> {
            JsonObject o = order(store, call.str("ordernumber"), call.requireUser());
            JsonObject d = orderItem(store, o);
            for (String k : new String[]{"address", "total_price", "freight", "create_time", "pay_time", "remarks"}) {
                d.add(k, o.get(k));
            }
            d.addProperty("express_name", "");
            d.addProperty("express_orderid", "");
            d.addProperty("surplus", "1".equals(s(o, "status")) ? "1800" : "0");
            JsonObject st = store.find("stores", "id", s(o, "storeid"));
            d.addProperty("service_id", s(st, "service_id"));
            d.addProperty("service_nickname", s(st, "name"));
            return d;
        });
        server.api("orderexit.php", call -> {
            JsonObject o = order(store, call.str("ordernumber"), call.requireUser());
            if (!"1".equals(s(o, "status"))) {
                throw Reply.fail("该订单不能取消");
            }
            o.addProperty("status", "6");
            return obj("status", "6");
        });
        server.api("orderconfirm.php", call -> {
            JsonObject o = order(store, call.str("ordernumber"), call.requireUser());
            if (!"3".equals(s(o, "status"))) {
                throw Reply.fail("订单尚未发货");
            }
            o.addProperty("status", "4");
            return obj("status", "4");
        });
        // the order's lines; CommentGoodsListBean reads the goods' id as "id"
        server.api("ordercommentgoods.php", call -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : arr(order(store, call.str("ordernumber"), call.requireUser()), "goods")) {
                JsonObject line = e.getAsJsonObject().deepCopy();
                line.addProperty("id", s(line, "goodsid"));
                out.add(line);
            }
            return out;
        });
        server.api("orderaddcomment.php", call -> {
            JsonObject u = call.requireUser();
            JsonObject o = order(store, call.str("ordernumber"), u);
            if (!"4".equals(s(o, "status"))) {
                throw Reply.fail("确认收货后才能评价");
            }
            for (JsonElement e : call.body.has("comment") ? call.body.getAsJsonArray("comment") : new JsonArray()) {
                JsonObject c = e.getAsJsonObject();
                List<String> imgs = new ArrayList<>();
                for (String img : s(c, "img").split(",")) {
                    if (!img.isEmpty()) {
                        imgs.add(img);
                    }
                }
                synchronized (store) {
                    store.list("goods_comments").add(0, obj("id", store.newId(), "goodsid", s(c, "goodsid"), "userid", uid(u),
                            "content", s(c, "content"), "score", s(c, "score"), "img", imgs, "add_time", now()));
                }
            }
            o.addProperty("status", "5");
            return obj("status", "5");
        });
        server.api("ordercomplaint.php", call -> {
            JsonObject u = call.requireUser();
            order(store, call.str("ordernumber"), u);
            if (call.str("content").trim().isEmpty()) {
                throw Reply.fail("请填写投诉内容");
            }
            synchronized (store) {
                store.list("complaints").add(obj("userid", uid(u), "ordernumber", call.str("ordernumber"), "content", call.str("content"),
                        "img", call.str("img"), "phone", call.str("phone"), "create_time", now()));
            }
            return obj();
        });

        // ---- distribution: an application waits for the merchant (1); 3 agreed, 4 signed ----
        server.api("retailapply.php", call -> {
            JsonObject u = call.requireUser();
            JsonObject g = goods(store, call.str("goodsid"));
            if (!call.str("phone").matches("1\\d{10}")) {
                throw Reply.fail("请输入正确的手机号");
            }
            JsonObject r = retail(store, uid(u), s(g, "id"));
            if (r == null) {
                r = obj("id", store.newId(), "userid", uid(u), "goodsid", s(g, "id"), "phone", call.str("phone"), "status", "1",
                        "commission_type", s(g, "commission_type"), "commission", s(g, "commission"), "sales", "0");
                synchronized (store) {
                    store.list("retails").add(0, r);
                }
            }
            return obj("retailid", s(r, "id"));
        });
        server.api("retailinfo.php", call -> {
            JsonObject u = call.requireUser();
            JsonObject r = store.find("retails", "id", call.str("retailid"));
            if (r == null || !s(r, "userid").equals(uid(u))) {
                throw Reply.fail("申请不存在");
            }
            JsonObject g = store.find("goods", "id", s(r, "goodsid"));
            return obj("signurl", "{host}/h5.carforum.example/retail/contract/" + s(r, "id"), "status", s(r, "status"),
                    "commission_type", s(r, "commission_type"), "commission", s(r, "commission"), "goodsid", s(r, "goodsid"),
                    "goods", g == null ? obj() : goodsItem(g));
        });
        server.api("retailsign.php", call -> {
            JsonObject u = call.requireUser();
            JsonObject r = store.find("retails", "id", call.str("retailid"));
            if (r == null || !s(r, "userid").equals(uid(u))) {
                throw Reply.fail("申请不存在");
            }
            if (!"3".equals(s(r, "status"))) {
                throw Reply.fail("商家尚未同意申请");
            }
            r.addProperty("status", "4");
            return obj("status", "4");
        });
        server.api("retailusergoods.php", call -> {
            JsonObject u = call.requireUser();
            return array(after(retailGoods(store, uid(u), call.str("status")), "id", call.str("last_retail_goods_id"), PAGE));
        });
        // another user's shop window: their signed goods
        server.api("retailgoodswindow.php", call -> {
            List<JsonObject> items = retailGoods(store, call.str("author_userid"), "4");
            return obj("retail_userid", call.str("author_userid"), "list", array(pageNo(items, call.integer("page", 1), PAGE)));
        });
        server.api("retailbyuser.php", call -> {
            JsonObject u = call.requireUser();
            // FenxiaoHeaderView: orders through the user by order status (1 unpaid .. 4 to review)
            JsonArray counts = new JsonArray();
            for (int st = 1; st <= 4; st++) {
                int num = 0;
                for (JsonObject o : store.filter("orders", "retail_userid", uid(u))) {
                    num += String.valueOf(st).equals(s(o, "status")) ? 1 : 0;
                }
                counts.add(obj("status", String.valueOf(st), "num", num));
            }
            double money = 0;
            int orders = 0;
            for (JsonObject o : store.filter("orders", "retail_userid", uid(u))) {
                orders++;
                money += "5".equals(s(o, "status")) ? Double.parseDouble(s(o, "total_money")) * 0.1 : 0;
            }
            return obj("retail", obj("money_quantity", String.format("%.2f", money), "order_quantity", String.valueOf(orders)),
                    "count", counts, "goods", array(retailGoods(store, uid(u), "0")));
        });
        // distribution states: 1 paid, 2 shipped, 3 received, 4 settled (orders 2 to 5), "0" unpaid or cancelled
        server.api("retailuserorder.php", call -> {
            JsonObject u = call.requireUser();
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject o : store.filter("orders", "retail_userid", uid(u))) {
                String want = call.str("status");
                String st = n(o, "status") >= 2 && n(o, "status") <= 5 ? String.valueOf(n(o, "status") - 1) : "0";
                if (want.isEmpty() || "0".equals(want) || want.equals(st)) {
                    JsonObject item = orderItem(store, o);
                    item.addProperty("status", st);
                    item.addProperty("commission", String.format("%.2f", Double.parseDouble(s(o, "total_money")) * 0.1));
                    item.add("goods", arr(o, "goods").get(0)); // FenXiaoOrderListBean/FenXiaoOrderAdapter read one goods object
                    items.add(item);
                }
            }
            return array(after(items, "id", call.str("last_order_id"), PAGE));
        });
        // settled commissions: orders through the user that were completed
        server.api("retailuserlist.php", call -> {
            JsonObject u = call.requireUser();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject o : store.filter("orders", "retail_userid", uid(u))) {
                if ("5".equals(s(o, "status"))) {
                    rows.add(obj("id", s(o, "id"), "goodstitle", s(arr(o, "goods").get(0).getAsJsonObject(), "goodstitle"),
                            "commission", String.format("%.2f", Double.parseDouble(s(o, "total_money")) * 0.1),
                            "settle_time", s(o, "create_time"), "confirm_time", s(o, "create_time")));
                }
            }
            int page = call.integer("page", 1);
            return obj("papge", String.valueOf(page), "maxpage", String.valueOf(Math.max(1, (rows.size() + PAGE - 1) / PAGE)),
                    "list", array(pageNo(rows, page, PAGE)));
        });
    }

    static JsonObject retail(Store store, String userid, String goodsid) {
        for (JsonObject r : store.filter("retails", "userid", userid)) {
            if (s(r, "goodsid").equals(goodsid)) {
                return r;
            }
        }
        return null;
    }

    static List<JsonObject> retailGoods(Store store, String userid, String status) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : store.filter("retails", "userid", userid)) {
            JsonObject g = store.find("goods", "id", s(r, "goodsid"));
            if (g != null && (status.isEmpty() || "0".equals(status) || status.equals(s(r, "status")))) {
                out.add(obj("id", s(r, "id"), "goodsid", s(r, "goodsid"), "status", s(r, "status"), "sales", s(r, "sales"),
                        "commission_type", s(r, "commission_type"), "commission", s(r, "commission"), "goods", goodsItem(g)));
            }
        }
        return out;
    }

    static JsonObject goodsComment(Store store, JsonObject c) {
        JsonObject u = user(store, s(c, "userid"));
        return obj("id", s(c, "id"), "nickname", s(u, "nickname"), "headimg", s(u, "headimg"), "content", s(c, "content"),
                "add_time", s(c, "add_time"), "score", s(c, "score"), "img", arr(c, "img"));
    }
}

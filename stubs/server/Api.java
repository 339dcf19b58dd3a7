/*
 * Stand-in for the shop's backend server, which cannot be had: one handler per API method (name
 * without the "_1_0" suffix). Each route says which request fields sit between sid and time in the
 * checksum (null: the request sends none) and whether it needs a logged-in session. Answers follow
 * the app's parsers: attributes named as the bean fields, child elements named as the parser's lists.
 * Paging: start_id is 1-based (1, 11, 21...; 0 counts as 1) with sum per page, or page/size.
 */
package server;

import org.w3c.dom.Element;

import server.ShopServer.Call;
import server.ShopServer.Fail;
import server.Store.Row;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

import static server.ShopServer.el;
import static server.ShopServer.els;
import static server.ShopServer.page;

final class Api {

    interface Handler {
        String run(Call c) throws Exception;
    }

    record Route(String signed, boolean login, Handler handler) {
    }

    static final Map<String, Route> ROUTES = new HashMap<>();

    private static void on(String method, String signed, boolean login, Handler handler) {
        ROUTES.put(method, new Route(signed, login, handler));
    }

    private Api() {
    }

    static {
        // 我的收藏、足迹、分享（item_id 为商品 id，逗号分隔）
        on("yh_user_goods_mycollectlist", "", true, c -> records(c, "collect"));
        on("yh_user_goods_myzjlist", "", true, c -> records(c, "zj"));
        on("yh_user_goods_mysharelist", "", true, c -> records(c, "share"));
        on("yh_user_goods_zjdel", "", true, c -> deleteRecords(c, "zj"));
        on("yh_user_goods_sharedel", "", true, c -> deleteRecords(c, "share"));
        on("yh_user_goods_collect", "", true, c -> {
            Row g = goodsOr404(c);
            if (!c.store.table("collect").removeIf(r -> r.s("user_id").equals(c.uid()) && r.s("goods_id").equals(g.s("id")))) {
                c.store.add("collect", "user_id", c.uid(), "goods_id", g.s("id"), "time", now());
            }
            return "";
        });
        on("yh_user_goods_share", "", true, c -> {
            c.store.add("share", "user_id", c.uid(), "goods_id", goodsOr404(c).s("id"), "time", now());
            return "";
        });
        // 用户
        on("yh_user_login", "", false, c -> {
            Row u = c.store.find("user", "tel", c.a("tel"));
            if (u == null) {
                throw new Fail("该手机号未注册");
            }
            if (!u.s("pwd").equals(c.a("pwd"))) {
                throw new Fail("密码错误");
            }
            return user(c, u, c.store.newSession(u.s("id")));
        });
        on("yh_user_reg", "", false, c -> {
            if (c.store.find("user", "tel", c.a("tel")) != null) {
                throw new Fail("该手机号已注册");
            }
            if (!c.a("tel").matches("1\\d{10}") || c.a("pwd").isEmpty()) {
                throw new Fail("手机号或密码格式错误");
            }
            Row u = c.store.add("user", "tel", c.a("tel"), "pwd", c.a("pwd"), "name", "", "img", "", "myim_id", "u" + c.a("tel"),
                    "account", "0.00", "hb", "0.00", "vip_hb", "0.00", "jf", "0", "id_name", "", "id_card", "", "county_id", "");
            return user(c, u, c.store.newSession(u.s("id")));
        });
        on("yh_user_pwd_reset", "", false, c -> {
            Row u = c.store.find("user", "tel", c.a("tel"));
            if (u == null) {
                throw new Fail("该手机号未注册");
            }
            u.set("pwd", c.a("pwd"));
            return "";
        });
        on("yh_county_list", "", false, c -> els("counties", c.store.table("county"), null));
        on("yh_user_info", "", true, c -> user(c, c.user, c.a("sid")));
        on("yh_user_account", "", true, c -> "<accountInfo>" + el("account", c.user, "balance:hb,vip_hb,balanceJf:jf", null) + "</accountInfo>");
        on("yh_user_identity", "", true, c -> el("identity", c.user, "name:id_name,card:id_card,tel", null));
        on("yh_user_qiandao", "", true, c -> {
            String today = now().substring(0, 10);
            if (!c.store.where("signin", r -> r.s("user_id").equals(c.uid()) && r.s("date").equals(today)).isEmpty()) {
                throw new Fail("今天已签到");
            }
            c.store.add("signin", "user_id", c.uid(), "date", today);
            c.user.set("jf", String.valueOf(c.user.i("jf") + 10));
            return "";
        });
        on("yh_user_addrlist", "", true, c -> {
            List<Row> list = c.store.where("address", "user_id", c.uid());
            list.sort(Comparator.comparing((Row r) -> r.s("is_default")).reversed());
            return els("addresses", list, null);
        });
        on("yh_order_getlistsum", "", true, c -> {
            List<Row> orders = c.store.where("order", o -> o.s("user_id").equals(c.uid()) && !o.s("deleted").equals("1"));
            return "<count dfk=\"" + count(orders, 4) + "\" dfh=\"" + count(orders, 2) + "\" dsh=\"" + count(orders, 3)
                    + "\" dpj=\"" + count(orders, 5) + "\"/>";
        });
        // 首页：分类、优惠券、礼包、活动、推荐商品、消息点；广告；商品分页
        on("yh_index", "", false, c -> {
            List<Row> shops = shopsNear(c, c.a("county_id"));
            Predicate<Row> near = r -> shops.stream().anyMatch(sp -> sp.s("county_id").equals(r.s("county_id")));
            StringBuilder b = new StringBuilder();
            for (Row t : c.store.table("type")) {
                b.append(el("types", t, null, els("classes", c.store.where("class", "type_id", t.s("id")), "id,name")));
            }
            b.append(els("coupons", c.store.where("coupon", near), "id,name,info:text,img"));
            b.append(els("gifts", c.store.table("libao"), "id,name,info:text,img"));
            List<Row> activities = c.store.where("huodong", near);
            b.append(els("activities", activities, "id,name,info:text,img"));
            if (!activities.isEmpty()) {
                c.attr("activityTitle", activities.get(0).s("name"));
                c.attr("activityImage", activities.get(0).s("img"));
                c.attr("activityUrl", "yh_advinfo_1_0.html?adv_id=" + activities.get(0).s("ad_id") + "&");
            }
            b.append(goodsList(c, onSale(c, shops, g -> g.s("home").equals("1"))));
            for (Row g : onSale(c, shops, g -> g.i("tgNumAll") > 0)) {
                b.append(goods(c, "tgGoods", g, null));
            }
            // 本县最新的供应、需求各 5 条（县未知时不限）
            for (String type : new String[]{"1", "2"}) {
                List<Row> supplies = c.store.where("supply", r -> r.s("gxtype").equals(type)
                        && (c.a("county_id").isEmpty() || r.s("county_id").equals(c.a("county_id"))));
                supplies.sort(Comparator.comparing((Row r) -> r.s("time")).reversed());
                b.append(els(type.equals("1") ? "suppliesG" : "suppliesX", page(supplies, 0, 5), "id,title,type:gxtype"));
            }
            // 用户最早一条未送达的消息，送一次
            List<Row> undelivered = c.user == null ? new ArrayList<>()
                    : c.store.where("msg", m -> m.s("user_id").equals(c.uid()) && !m.s("delivered").equals("1"));
            undelivered.sort(Comparator.comparing((Row m) -> m.s("time")));
            if (!undelivered.isEmpty()) {
                b.append(el("readMessages", undelivered.get(0).set("delivered", "1"), "id,type,status,title", null));
            }
            return b + "<messagePoint mes1_id=\"" + lastMsg(c, "1") + "\" msg2_id=\"" + lastMsg(c, "2") + "\"/>";
        });
        on("yh_index_ad", "", false, c -> {
            List<Row> shops = shopsNear(c, c.a("county_id"));
            return els("ads", c.store.where("ad", r -> shops.stream().anyMatch(sp -> sp.s("county_id").equals(r.s("county_id")))), null);
        });
        on("yh_index_goodslist", "", false, c -> {
            List<Row> list = onSale(c, shopsNear(c, c.a("county_id")), g -> true);
            list.sort(Comparator.comparingInt((Row g) -> g.i("sales_sum")).reversed());
            int size = c.n("size", 10);
            // page 为起始序号（HomeFragment 发 1、11、21 ...）
            return goodsList(c, page(list, Math.max(c.n("page", 1) - 1, 0), size));
        });
        on("yh_gift_goodslist", "", false, c -> goodsList(c, page(onSale(c, shopsInCity(c, c.a("city_id")),
                g -> g.s("gift").equals("1")), start(c), c.n("sum", 10))));
        on("yh_user_libao_list", null, false, c -> els("gifts", page(c.store.table("libao"), start(c), c.n("sum", 10)),
                "id,name,info:text,img,price,hb,jf"));
        // 商品
        on("yh_goods_search", "", false, c -> {
            String key = c.a("search_key"), scope = c.a("sort_type");
            Row county = c.store.byId("county", c.a("county_id"));
            List<Row> list = onSale(c, c.store.table("shop"), g -> g.s("name").contains(key)
                    && matches(g, "type_id", c.a("class1_id")) && matches(g, "class_id", c.a("class2_id"))
                    && matches(g, "brand_id", c.a("brand_id")) && payable(c, g)
                    && (county == null || !scope.equals("10") && !scope.equals("11") || inArea(c, g, county, scope.equals("10") ? "province_id" : "city_id")));
            sort(list, c.n("sort_type", 0));
            return goodsList(c, page(list, start(c), c.n("sum", 10)));
        });
        on("yh_goods_info", "", false, c -> {
            Row g = c.a("goods_id").isEmpty() ? c.store.find("goods", "code", c.a("code")) : c.store.byId("goods", c.a("goods_id"));
            if (g == null) {
                throw new Fail("商品不存在");
            }
            if (c.user != null) {
                c.store.table("zj").removeIf(r -> r.s("user_id").equals(c.uid()) && r.s("goods_id").equals(g.s("id")));
                c.store.add("zj", "user_id", c.uid(), "goods_id", g.s("id"), "time", now());
            }
            return detail(c, g, !c.a("group_id").isEmpty());
        });
        on("yh_goods_buyparas", "", false, c -> {
            Row g = goodsOr404(c);
            c.attr("paramText", g.s("para_name"));
            return paras(g, "buyParas");
        });
        on("yh_goods_tg", "", true, c -> {
            // 团购：按所选规格找团购商品（有 goods_id 时按它），本人参团一次，人满成团
            List<String> values = new ArrayList<>();
            for (Element p : Call.children(c.req, "para")) {
                values.add(p.getAttribute("value"));
            }
            Row g = c.store.where("goods", r -> r.i("tgNumAll") > 0 && (c.a("goods_id").isEmpty() ? List.of(r.s("paras").split(",")).containsAll(values)
                    : r.s("id").equals(c.a("goods_id")))).stream().findFirst().orElseThrow(() -> new Fail("没有该规格的团购"));
            if (g.i("tgNumNow") >= g.i("tgNumAll")) {
                throw new Fail("团购已满");
            }
            if (c.store.where("tg", r -> r.s("user_id").equals(c.uid()) && r.s("goods_id").equals(g.s("id"))).isEmpty()) {
                c.store.add("tg", "user_id", c.uid(), "goods_id", g.s("id"), "para", String.join(",", values), "time", now());
                g.set("tgNumNow", String.valueOf(g.i("tgNumNow") + 1));
            }
            return detail(c, g, false);
        });
        // 店铺
        on("yh_sp_list", "", false, c -> els("recommendShops", page(shops(c, c.store.where("shop", "recommend", "1"), ""), 0, 10), null)
                + els("nearbyShops", page(shops(c, c.store.table("shop"), ""), 0, 10), null));
        on("yh_sp_nearby", "", false, c -> els("shops", page(shops(c, c.store.table("shop"), c.a("keyword")), start(c), c.n("sum", 10)), null));
        on("yh_sp_recommend", "", false, c -> els("shops", page(shops(c, c.store.where("shop", "recommend", "1"), c.a("keyword")), start(c),
                c.n("sum", 10)), null));
        on("yh_sp_search", "", false, c -> els("shops", page(shops(c, c.store.table("shop"), c.a("keyword")), start(c), c.n("sum", 10)), null));
        on("yh_sp_collectlist", "", true, c -> {
            List<Row> mine = c.store.where("shop_collect", "user_id", c.uid());
            mine.sort(Comparator.comparing((Row r) -> r.s("time")).reversed());
            List<Row> list = new ArrayList<>();
            for (Row r : mine) {
                list.add(c.store.byId("shop", r.s("sp_id")));
            }
            return els("shops", page(shops(c, list, c.a("keyword")), start(c), c.n("sum", 10)), null);
        });
        on("yh_sp_info", "", false, c -> els("shop", shops(c, List.of(shopOr404(c)), ""), null));
        on("yh_sp_collect", "", true, c -> {
            Row sp = shopOr404(c);
            boolean had = c.store.table("shop_collect").removeIf(r -> r.s("user_id").equals(c.uid()) && r.s("sp_id").equals(sp.s("id")));
            if (!had) {
                c.store.add("shop_collect", "user_id", c.uid(), "sp_id", sp.s("id"), "time", now());
            }
            sp.set("collects", String.valueOf(sp.i("collects") + (had ? -1 : 1)));
            return "";
        });
        on("yh_sp_goodslist", "", false, c -> {
            List<Row> list = onSale(c, List.of(shopOr404(c)), g -> g.s("name").contains(c.a("search_key"))
                    && matches(g, "type_id", c.a("class1_id")) && matches(g, "class_id", c.a("class2_id")));
            sort(list, c.n("sort_type", 0));
            return goodsList(c, list);
        });
        // 购物车
        on("yh_cart_add", "", true, c -> {
            Row g = goodsOr404(c);
            Row item = cartItem(c, g.s("id"));
            int sum = (item == null ? 0 : item.i("buy_sum")) + Math.max(c.n("sum", 1), 1);
            checkStock(g, sum);
            if (item == null) {
                c.store.add("cart", "user_id", c.uid(), "goods_id", g.s("id"), "buy_sum", String.valueOf(sum), "para", c.a("para"));
            } else {
                item.set("buy_sum", String.valueOf(sum), "para", c.a("para"));
            }
            return cart(c);
        });
        on("yh_cart_modify", "", true, c -> {
            Row item = cartItem(c, c.a("goods_id"));
            if (item == null) {
                throw new Fail("购物车中没有该商品");
            }
            if (c.n("sum", 0) <= 0) {
                c.store.table("cart").remove(item);
            } else {
                checkStock(goodsOr404(c), c.n("sum", 0));
                item.set("buy_sum", String.valueOf(c.n("sum", 0)));
            }
            return cart(c);
        });
        on("yh_cart_list", "", true, Api::cart);
        on("yh_cart_refresh", "", true, c -> {
            c.store.table("cart").removeIf(r -> r.s("user_id").equals(c.uid()) && c.store.byId("goods", r.s("goods_id")) == null);
            return cart(c);
        });
        // 订单
        on("yh_order_submit", "", true, Api::submit);
        on("yh_order_info", "", true, c -> order(c, myOrder(c)));
        on("yh_order_query", "", true, c -> order(c, myOrder(c)));
        on("yh_order_op", "", true, c -> {
            Row o = myOrder(c);
            int type = c.n("type", 0), status = o.i("status");
            if (type == 1 && (status == 4 || status == 2)) {
                o.set("status", "6", "cancel_reason", c.a("reason"));
                c.user.set("hb", money(c.user.d("hb") + o.d("total_hb")), "jf", String.valueOf(c.user.i("jf") + o.i("total_jf")));
                for (Row og : c.store.where("order_goods", "order_id", o.s("id"))) {
                    Row g = c.store.byId("goods", og.s("goods_id"));
                    g.set("inventory_sum", String.valueOf(g.i("inventory_sum") + og.i("buy_sum")));
                }
            } else if (type == 2 && (status == 5 || status == 6)) {
                o.set("deleted", "1");
            } else if (type == 3 && status == 3) {
                o.set("status", "5");
            } else {
                throw new Fail("订单当前状态不能进行此操作");
            }
            return "";
        });
        on("yh_order_comment", "", true, c -> {
            Row o = myOrder(c);
            Row og = c.store.where("order_goods", r -> r.s("order_id").equals(o.s("id")) && r.s("goods_id").equals(c.a("goods_id")))
                    .stream().findFirst().orElse(null);
            if (o.i("status") != 5 || og == null || og.s("status").equals("1")) {
                throw new Fail("该商品不能评价");
            }
            List<String> imgs = new ArrayList<>();
            for (Element img : Call.children(c.req, "img")) {
                imgs.add(img.getTextContent());
            }
            c.store.add("comment", "user_id", c.uid(), "user_name", c.user.s("name").isEmpty() ? c.user.s("tel") : c.user.s("name"),
                    "goods_id", og.s("goods_id"), "order_id", o.s("id"), "score", c.a("score"), "shsd", c.a("shsd"), "spzl", c.a("spzl"),
                    "zjb", c.a("zjb"), "text", c.a("content"), "imgs", String.join(",", imgs), "time", now());
            og.set("status", "1");
            if (c.store.where("order_goods", r -> r.s("order_id").equals(o.s("id")) && !r.s("status").equals("1")).isEmpty()) {
                o.set("status", "6");
            }
            return "";
        });
        on("yh_order_upimg", "", true, Api::upload);
        on("yh_order_list", "", true, c -> els("orders", c.store.where("order", o -> o.s("user_id").equals(c.uid()) && !o.s("deleted").equals("1")
                && (c.a("status").isEmpty() || o.s("status").equals(c.a("status")))), null));
        // 支付参数：pay_type 1 支付宝（订单串），2 微信（预支付 id）
        on("yh_order_pay", "", true, c -> {
            Row o = myOrder(c);
            if (o.i("status") != 4) {
                throw new Fail("订单不能支付");
            }
            c.attr("pay_info", c.a("pay_type").equals("2") ? "wx" + o.s("order_id")
                    : "out_trade_no=" + o.s("order_id") + "&total_fee=" + money(Math.max(o.d("total_price") - o.d("total_hb") - o.d("total_jf"), 0)));
            return "";
        });
        // 发票抬头：带 name 时先添加
        on("yh_user_invoice", "", true, c -> {
            if (!c.a("name").isEmpty()) {
                c.store.add("invoice", "user_id", c.uid(), "type", "0", "name", c.a("name"), "code", "");
            }
            return els("invoices", c.store.where("invoice", "user_id", c.uid()), "id,type,name,code");
        });
        on("yh_upload_img", "", true, Api::upload);
        // 投诉
        on("yh_ts_typelist", "", false, c -> els("complainTypes", c.store.table("complain_type"), "id,name"));
        on("yh_ts_list", "", true, c -> els("complains", page(c.store.where("complain", "user_id", c.uid()), start(c), c.n("sum", 10)),
                "id,title,status"));
        // type 1 删除，2 取消（ComplainDetail）
        on("yh_ts_op", "", true, c -> {
            Row t = c.store.where("complain", r -> r.s("id").equals(c.a("ts_id")) && r.s("user_id").equals(c.uid())).stream().findFirst()
                    .orElseThrow(() -> new Fail("投诉不存在"));
            if (c.n("type", 0) == 2) {
                t.set("status", "2");
            } else {
                c.store.table("complain").remove(t);
            }
            return "";
        });
        // 供需：gxtype 1 供应，2 求购，3 我的
        on("yh_gx_list", "", false, c -> {
            String type = c.a("gxtype");
            if (type.equals("3") && c.user == null) {
                throw new Fail("-2", "请先登录");
            }
            List<Row> list = c.store.where("supply", r -> type.equals("3") ? r.s("user_id").equals(c.uid()) : r.s("gxtype").equals(type));
            list.sort(Comparator.comparing((Row r) -> r.s("time")).reversed());
            return els("supplies", page(list, start(c), c.n("sum", 10)), "id,title,type:gxtype,time");
        });
        on("yh_gx_fabu", "", true, c -> {
            Element message = Call.child(c.req, "message");
            if (message == null || message.getAttribute("title").trim().isEmpty()) {
                throw new Fail("请填写标题");
            }
            Row supply = c.store.add("supply", "user_id", c.uid(), "gxtype", c.a("gxtype"), "title", message.getAttribute("title"),
                    "county_id", c.user.s("county_id"), "time", now(), "tel", c.user.s("tel"));
            for (Element item : Call.children(message, "item")) {
                c.store.add("supply_item", "supply_id", supply.s("id"), "type", item.getAttribute("type"),
                        "text", item.getTextContent().replace("HuanHangABBA", "\n").replace("konggeABBA", " "));
            }
            return "";
        });
        on("yh_gx_del", "", true, c -> {
            if (!c.store.table("supply").removeIf(r -> r.s("id").equals(c.a("gx_id")) && r.s("user_id").equals(c.uid()))) {
                throw new Fail("供需信息不存在");
            }
            c.store.table("supply_item").removeIf(r -> r.s("supply_id").equals(c.a("gx_id")));
            return "";
        });
        // 积分商品
        on("yh_points_goodslist", "", false, c -> els("goods", page(c.store.where("points_goods",
                g -> g.s("name").contains(c.a("search_key"))), start(c), c.n("sum", 10)), "id,name,img,jf:points,inventory_sum,xsm:text"));
        on("yh_points_goodsop", "goods_id", true, c -> {
            Row g = c.store.byId("points_goods", c.a("goods_id"));
            if (g == null || g.i("inventory_sum") <= 0) {
                throw new Fail("商品已兑完");
            }
            if (c.user.i("jf") < g.i("points")) {
                throw new Fail("积分不足");
            }
            Element addr = Call.child(c.req, "addr");
            if (addr == null || addr.getTextContent().trim().isEmpty()) {
                throw new Fail("请填写收货地址");
            }
            c.user.set("jf", String.valueOf(c.user.i("jf") - g.i("points")));
            g.set("inventory_sum", String.valueOf(g.i("inventory_sum") - 1));
            c.store.add("points_order", "user_id", c.uid(), "goods_id", g.s("id"), "points", g.s("points"),
                    "name", addr.getAttribute("name"), "tel", addr.getAttribute("tel"), "address", addr.getTextContent(), "time", now());
            return "";
        });
    }

    // ---- helpers ----

    static String now() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
    }

    static String money(double d) {
        return String.format(Locale.US, "%.2f", d);
    }

    static long count(List<Row> orders, int status) {
        return orders.stream().filter(o -> o.i("status") == status).count();
    }

    static Row copy(Row r) {
        Row out = new Row();
        out.putAll(r);
        return out;
    }

    /** A goods row as Good reads it: with its shop, brand name and the user's collect flag. */
    static String goods(Call c, String tag, Row g, String inner) {
        Row out = copy(g), shop = c.store.byId("shop", g.s("sp_id")), brand = c.store.byId("brand", g.s("brand_id"));
        out.set("sp_name", shop.s("name"), "sp_icon", shop.s("icon"), "sp_im", shop.s("im"), "brand", brand == null ? "" : brand.s("name"),
                "is_collect", c.user != null && c.store.where("collect", r -> r.s("user_id").equals(c.uid()) && r.s("goods_id").equals(g.s("id")))
                        .size() > 0 ? "1" : "0");
        out.putIfAbsent("need_bz", "0");
        if (!g.s("endTime").isEmpty()) {
            // 团购结束时间以剩余秒数发出
            try {
                long end = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(g.s("endTime")).getTime();
                out.set("endTime", String.valueOf(Math.max((end - System.currentTimeMillis()) / 1000, 0)));
            } catch (java.text.ParseException e) {
                throw new IllegalStateException(e);
            }
        }
        out.remove("text");
        return el(tag, out, null, inner);
    }

    static String goodsList(Call c, List<Row> list) {
        StringBuilder b = new StringBuilder();
        for (Row g : list) {
            b.append(goods(c, "goods", g, null));
        }
        return b.toString();
    }

    /** <good ...><imgs>url</imgs>...<buyParas name value/>...<comment_contents>text</comment_contents>...</good>; the spec
     * options (buyParas) only when asked for a group buy, whose spec dialog opens without them being fetched. */
    static String detail(Call c, Row g, boolean buyParas) {
        StringBuilder inner = new StringBuilder("<imgs>" + g.s("img") + "</imgs>").append(buyParas ? paras(g, "buyParas") : "");
        for (Row cm : c.store.where("comment", "goods_id", g.s("id"))) {
            inner.append("<comment_contents>").append(ShopServer.esc(cm.s("text"))).append("</comment_contents>");
        }
        Row out = copy(g).set("tgStatus", g.i("tgNumAll") > 0 && g.i("tgNumNow") >= g.i("tgNumAll") ? "1" : "0");
        return goods(c, "good", out, inner.toString());
    }

    static String paras(Row g, String tag) {
        StringBuilder b = new StringBuilder();
        for (String value : g.s("paras").split(",")) {
            if (!value.isEmpty()) {
                b.append("<").append(tag).append(" name=\"").append(ShopServer.esc(g.s("para_name"))).append("\" value=\"")
                        .append(ShopServer.esc(value)).append("\"/>");
            }
        }
        return b.toString();
    }

    static String user(Call c, Row u, String sid) {
        Row out = copy(u).set("sid", sid, "token", sid, "ps_tel", u.s("tel"));
        out.remove("pwd");
        List<Row> addresses = c.store.where("address", r -> r.s("user_id").equals(u.s("id")) && r.s("is_default").equals("1"));
        return el("user", out, null, els("address", addresses, null));
    }

    /** The user's collects, footprints or shares as goods, newest first. */
    static String records(Call c, String table) {
        List<Row> mine = c.store.where(table, "user_id", c.uid());
        mine.sort(Comparator.comparing((Row r) -> r.s("time")).reversed());
        StringBuilder b = new StringBuilder();
        for (Row r : page(mine, start(c), c.n("sum", 10))) {
            b.append(goods(c, "goods", c.store.byId("goods", r.s("goods_id")), null));
        }
        return b.toString();
    }

    static String deleteRecords(Call c, String table) throws Fail {
        List<String> ids = List.of(c.a("item_id").split(","));
        if (!c.store.table(table).removeIf(r -> r.s("user_id").equals(c.uid()) && ids.contains(r.s("goods_id")))) {
            throw new Fail("记录不存在");
        }
        return "";
    }

    /** 1-based start_id as an offset. */
    static int start(Call c) {
        return Math.max(c.n("start_id", 1) - 1, 0);
    }

    static boolean matches(Row r, String key, String value) {
        return value.isEmpty() || value.equals("0") || r.s(key).equals(value);
    }

    /** Shops of the county's city; all shops when the county is unknown. */
    static List<Row> shopsNear(Call c, String countyId) {
        Row county = c.store.byId("county", countyId);
        return county == null ? c.store.table("shop") : shopsInCity(c, county.s("city_id"));
    }

    static List<Row> shopsInCity(Call c, String cityId) {
        if (c.store.find("county", "city_id", cityId) == null) {
            return c.store.table("shop");
        }
        return c.store.where("shop", sp -> c.store.byId("county", sp.s("county_id")).s("city_id").equals(cityId));
    }

    static boolean inArea(Call c, Row g, Row county, String key) {
        Row area = c.store.byId("county", c.store.byId("shop", g.s("sp_id")).s("county_id"));
        return area != null && area.s(key).equals(county.s(key));
    }

    /** Goods on sale (status 1) in the given shops. */
    static List<Row> onSale(Call c, List<Row> shops, Predicate<Row> test) {
        return c.store.where("goods", g -> g.s("status").equals("1") && test.test(g)
                && shops.stream().anyMatch(sp -> sp.s("id").equals(g.s("sp_id"))));
    }

    /** Cash / coin / points flags: none set passes all, else goods of any set kind (type 0 cash, 1 coins, 2 points). */
    static boolean payable(Call c, Row g) {
        boolean xj = c.a("xj_type").equals("1"), hb = c.a("hb_type").equals("1"), jf = c.a("jf_type").equals("1");
        return !xj && !hb && !jf || xj && g.i("type") == 0 || hb && g.i("type") == 1 || jf && g.i("type") == 2;
    }

    /** sort_type: 1/2 price up/down, 3 sales, 4 popularity, 5/6 coins up/down, 7/8 points up/down, else newest first. */
    static void sort(List<Row> list, int type) {
        String[] keys = {"id", "ori_price", "ori_price", "sales_sum", "collects", "hb", "hb", "jf", "jf"};
        Comparator<Row> by = Comparator.comparingDouble(r -> r.d(keys[type >= 1 && type <= 8 ? type : 0]));
        list.sort(type == 1 || type == 5 || type == 7 ? by : by.reversed());
    }

    static Row goodsOr404(Call c) throws Fail {
        Row g = c.store.byId("goods", c.a("goods_id"));
        if (g == null) {
            throw new Fail("商品不存在");
        }
        return g;
    }

    static Row shopOr404(Call c) throws Fail {
        Row sp = c.store.byId("shop", c.a("sp_id"));
        if (sp == null) {
            throw new Fail("店铺不存在");
        }
        return sp;
    }

    /** Shops named like keyword, with distance (km) from lat/lng (nearest first) and the user's collect flag. */
    static List<Row> shops(Call c, List<Row> shops, String keyword) {
        double lat = parse(c.a("lat")), lng = parse(c.a("lng"));
        List<Row> list = new ArrayList<>();
        for (Row sp : shops) {
            if (sp.s("name").contains(keyword)) {
                list.add(copy(sp).set("distance", lat == 0 && lng == 0 ? "" : String.format(Locale.US, "%.1f", km(lat, lng, sp.d("lat"), sp.d("lng"))),
                        "collect", c.user != null && c.store.where("shop_collect", r -> r.s("user_id").equals(c.uid())
                                && r.s("sp_id").equals(sp.s("id"))).size() > 0 ? "1" : "0"));
            }
        }
        if (lat != 0 || lng != 0) {
            list.sort(Comparator.comparingDouble(r -> r.d("distance")));
        }
        return list;
    }

    static double parse(String s) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 12742 * Math.asin(Math.sqrt(h));
    }

    static String lastMsg(Call c, String type) {
        return c.store.where("msg", m -> m.s("type").equals(type) && c.user != null && m.s("user_id").equals(c.uid()))
                .stream().map(m -> m.s("id")).reduce("", (a, b) -> b);
    }

    static Row cartItem(Call c, String goodsId) {
        return c.store.where("cart", r -> r.s("user_id").equals(c.uid()) && r.s("goods_id").equals(goodsId)).stream().findFirst().orElse(null);
    }

    static void checkStock(Row g, int sum) throws Fail {
        if (!g.s("status").equals("1")) {
            throw new Fail(g.s("name") + "已下架");
        }
        if (sum > g.i("inventory_sum")) {
            throw new Fail(g.s("name") + "库存不足，仅剩" + g.i("inventory_sum") + "件");
        }
    }

    /** The user's cart: each goods with buy_sum and the chosen spec (paras). */
    static String cart(Call c) {
        StringBuilder b = new StringBuilder();
        for (Row item : c.store.where("cart", "user_id", c.uid())) {
            Row g = copy(c.store.byId("goods", item.s("goods_id"))).set("buy_sum", item.s("buy_sum"), "paras", item.s("para"));
            b.append(goods(c, "goods", g, paras(g, "paras")));
        }
        return b.toString();
    }

    static int sum(Element line) {
        try {
            return Math.max(Integer.parseInt(line.getAttribute("sum")), 1);
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    /** Submits an order of the listed goods: totals from the goods, coins (type 1) and points (type 2) checked and taken. */
    static String submit(Call c) throws Fail {
        Row addr = c.store.where("address", r -> r.s("id").equals(c.a("addr_id")) && r.s("user_id").equals(c.uid())).stream().findFirst()
                .orElseThrow(() -> new Fail("请选择收货地址"));
        // 礼包（libao_id）按礼包价成单，不含商品行
        Row pack = c.store.byId("libao", c.a("libao_id"));
        if (!c.a("libao_id").isEmpty() && pack == null) {
            throw new Fail("礼包不存在");
        }
        List<Element> lines = pack != null ? List.of() : Call.children(c.req, "goods");
        if (pack == null && lines.isEmpty()) {
            throw new Fail("请选择商品");
        }
        double total = pack == null ? 0 : pack.d("price"), hb = 0, jf = 0, kdf = 0;
        for (Element line : lines) {
            Row g = c.store.byId("goods", line.getAttribute("goods_id"));
            if (g == null) {
                throw new Fail("商品不存在");
            }
            checkStock(g, sum(line));
            total += (g.d("now_price") + g.d("kdf")) * sum(line);
            kdf += g.d("kdf") * sum(line);
            hb += (g.i("type") == 1 ? Math.min(parse(line.getAttribute("pay_hb")), g.d("hb")) : 0) * sum(line);
            jf += (g.i("type") == 2 ? Math.min(parse(line.getAttribute("pay_jf")), g.d("jf")) : 0) * sum(line);
        }
        if (hb > c.user.d("hb") + c.user.d("vip_hb") + 0.001) {
            throw new Fail("购物币余额不足");
        }
        if (jf > c.user.d("jf") + 0.001) {
            throw new Fail("积分不足");
        }
        Row shop = pack != null ? new Row() : c.store.byId("shop", c.store.byId("goods", lines.get(0).getAttribute("goods_id")).s("sp_id"));
        Row o = c.store.add("order", "user_id", c.uid(), "sp_id", shop.s("id"), "status", "4", "total_price", money(total),
                "total_hb", money(hb), "total_jf", money(jf), "total_kdf", money(kdf), "pay_money", money(Math.max(total - hb - jf, 0)),
                "is_bohui", "0", "overdue", "1", "ps_type", "1", "ps_tel", shop.s("tel"), "time", now(),
                "addr_id", addr.s("id"), "remark", c.a("remark"), "invoice_id", c.a("invoice_id"), "libao_id", c.a("libao_id"));
        o.set("order_id", "D" + now().replaceAll("\\D", "") + o.s("id"));
        for (Element line : lines) {
            Row g = c.store.byId("goods", line.getAttribute("goods_id"));
            c.store.add("order_goods", "order_id", o.s("id"), "goods_id", g.s("id"), "buy_sum", String.valueOf(sum(line)),
                    "price", g.s("now_price"), "para", line.getAttribute("para"), "remark", line.getTextContent(), "status", "0");
            g.set("inventory_sum", String.valueOf(g.i("inventory_sum") - sum(line)), "sales_sum", String.valueOf(g.i("sales_sum") + sum(line)));
            c.store.table("cart").removeIf(r -> r.s("user_id").equals(c.uid()) && r.s("goods_id").equals(g.s("id")));
        }
        double fromVip = Math.min(hb, c.user.d("vip_hb"));
        c.user.set("vip_hb", money(c.user.d("vip_hb") - fromVip), "hb", money(c.user.d("hb") - (hb - fromVip)),
                "jf", String.valueOf(Math.round(c.user.d("jf") - jf)));
        return order(c, o);
    }

    static Row myOrder(Call c) throws Fail {
        return c.store.where("order", o -> o.s("id").equals(c.a("order_id")) && o.s("user_id").equals(c.uid()) && !o.s("deleted").equals("1"))
                .stream().findFirst().orElseThrow(() -> new Fail("订单不存在"));
    }

    /** <order (Order)><goods (Good, buy_sum, order_id)/>...</order>; goods keep their current status and stock. */
    static String order(Call c, Row o) {
        Row shop = o.s("sp_id").isEmpty() ? new Row() : c.store.byId("shop", o.s("sp_id"));
        StringBuilder b = new StringBuilder();
        for (Row og : c.store.where("order_goods", "order_id", o.s("id"))) {
            b.append(goods(c, "goods", copy(c.store.byId("goods", og.s("goods_id"))).set("order_id", o.s("id"), "buy_sum", og.s("buy_sum"),
                    "ori_price", og.s("price")), null));
        }
        return el("order", copy(o).set("sp_name", shop.s("name"), "sp_icon", shop.s("icon"), "sp_im", shop.s("im")), null, b.toString());
    }

    /** Stores a Base64 image (element img); answers imageUrl (sent back with a review) and imagePath (shown), both full URLs. */
    static String upload(Call c) throws Fail {
        byte[] bytes;
        try {
            bytes = java.util.Base64.getMimeDecoder().decode(c.a("img").trim());
        } catch (IllegalArgumentException e) {
            throw new Fail("图片格式错误");
        }
        if (bytes.length == 0) {
            throw new Fail("图片为空");
        }
        String name = "u" + c.store.add("upload", "user_id", c.uid()).s("id") + ".jpg";
        c.store.uploads.put(name, bytes);
        c.attr("imageUrl", "@/upload/" + name);
        c.attr("imagePath", "@/upload/" + name);
        return "";
    }
}

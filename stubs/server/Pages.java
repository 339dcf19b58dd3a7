/*
 * Stand-in for the shop's backend server, which cannot be had: its web pages (v2/html/page/<name>.html),
 * plain HTML naming what each shows, built from the store (null: no such page). The query's sid (or token,
 * which login sets to the sid) picks the user.
 */
package server;

import server.Store.Row;

import java.util.List;
import java.util.Map;

import static server.ShopServer.esc;

final class Pages {

    private Pages() {
    }

    static String page(Store store, String name, Map<String, String> q) {
        Row user = store.byId("user", store.sessions.getOrDefault(q.getOrDefault("sid", ""), store.sessions.getOrDefault(q.getOrDefault("token", ""), "")));
        String uid = user == null ? "-" : user.s("id");
        StringBuilder b = new StringBuilder();
        String title;
        switch (name) {
            case "yh_advinfo_1_0": {
                Row ad = store.byId("ad", q.getOrDefault("adv_id", ""));
                title = "广告详情";
                b.append(ad == null ? "<p>广告不存在</p>" : "<h2>" + esc(ad.s("title")) + "</h2><img src=\"" + ad.s("img") + "\"><p>" + esc(ad.s("text")) + "</p>");
                break;
            }
            case "yh_ts_info_1_0": {
                Row t = mine(store.byId("complain", q.getOrDefault("id", "")), uid);
                title = "投诉详情";
                b.append(t == null ? "<p>投诉不存在</p>" : fields(t, "title,order_id,status,time,text"));
                break;
            }
            case "yh_user_shop_orderinfonew_1_0": {
                Row o = mine(store.byId("order", q.getOrDefault("order_id", "")), uid);
                title = "订单详情";
                if (o == null) {
                    b.append("<p>订单不存在</p>");
                    break;
                }
                Row shop = store.byId("shop", o.s("sp_id")), addr = store.byId("address", o.s("addr_id"));
                b.append(fields(o, "order_id,status,time,total_price,total_hb,total_jf,total_kdf,pay_money,remark"))
                        .append("<p>店铺：").append(shop == null ? "" : esc(shop.s("name"))).append("</p>");
                if (addr != null) {
                    b.append("<p>收货：").append(esc(addr.s("name") + " " + addr.s("tel") + " " + addr.s("province_name") + addr.s("city_name")
                            + addr.s("county_name") + addr.s("address"))).append("</p>");
                }
                b.append("<ul>");
                for (Row og : store.where("order_goods", "order_id", o.s("id"))) {
                    Row g = store.byId("goods", og.s("goods_id"));
                    b.append("<li>").append(g == null ? "" : esc(g.s("name"))).append(" ×").append(og.s("buy_sum")).append(" ￥").append(og.s("price"));
                    if (g != null && o.i("status") == 5 && !og.s("status").equals("1")) {
                        b.append(" <button onclick=\"ANY.evaluate('").append(o.s("id")).append("','").append(g.s("id")).append("','")
                                .append(esc(g.s("name"))).append("','").append(g.s("img")).append("')\">评价</button>");
                    }
                    b.append("</li>");
                }
                b.append("</ul>");
                if (o.i("status") == 4) {
                    b.append("<button onclick=\"ANY.pay('").append(o.s("id")).append("')\">去支付</button>");
                }
                break;
            }
            case "yh_user_goods_commentlist_1_0": {
                title = "商品评价";
                List<Row> comments = store.where("comment", "goods_id", q.getOrDefault("goods_id", ""));
                b.append(comments.isEmpty() ? "<p>暂无评价</p>" : "<ul>");
                for (Row c : comments) {
                    b.append("<li>").append(esc(c.s("user_name"))).append(" ").append(c.s("score")).append("分：").append(esc(c.s("text")));
                    for (String img : c.s("imgs").split(",")) {
                        b.append(img.isEmpty() ? "" : "<img src=\"" + esc(img) + "\">");
                    }
                    b.append("</li>");
                }
                b.append(comments.isEmpty() ? "" : "</ul>");
                break;
            }
            case "yh_user_goods_infoweb_1_0": {
                Row g = store.byId("goods", q.getOrDefault("goods_id", ""));
                title = "商品详情";
                b.append(g == null ? "<p>商品不存在</p>" : "<h2>" + esc(g.s("name")) + "</h2><img src=\"" + g.s("img") + "\">"
                        + fields(g, "code,ori_price,old_price,para,inventory_sum,sales_sum"));
                break;
            }
            case "yh_user_gongxu_info_1_0": {
                Row s = store.byId("supply", q.getOrDefault("gx_id", ""));
                title = "供需详情";
                if (s == null) {
                    b.append("<p>供需信息不存在</p>");
                    break;
                }
                b.append("<h2>").append(s.s("gxtype").equals("2") ? "求购：" : "供应：").append(esc(s.s("title"))).append("</h2>")
                        .append(fields(s, "time,tel"));
                for (Row item : store.where("supply_item", "supply_id", s.s("id"))) {
                    b.append(item.s("type").equals("2") ? "<img src=\"" + esc(item.s("text")) + "\">" : "<p>" + esc(item.s("text")) + "</p>");
                }
                break;
            }
            case "yh_msg_open_content_1_0": {
                Row m = mine(store.byId("msg", q.getOrDefault("msg_id", "")), uid);
                title = "消息详情";
                if (m != null) {
                    m.set("status", "1");
                }
                b.append(m == null ? "<p>消息不存在</p>" : "<h2>" + esc(m.s("title")) + "</h2>" + fields(m, "time,text"));
                break;
            }
            case "yh_sp_info_1_0": {
                Row s = store.byId("shop", q.getOrDefault("sp_id", ""));
                title = "店铺详情";
                b.append(s == null ? "<p>店铺不存在</p>" : "<h2>" + esc(s.s("name")) + "</h2>" + fields(s, "address,tel,collects"));
                break;
            }
            case "zdhb_list":
            case "zdjf_list":
            case "zdsu_list": {
                // 交易记录：购物币、积分、订单现金
                String key = name.equals("zdhb_list") ? "total_hb" : name.equals("zdjf_list") ? "total_jf" : "pay_money";
                title = "交易记录";
                b.append(user == null ? "<p>请先登录</p>" : "<ul>");
                for (Row o : store.where("order", "user_id", uid)) {
                    if (o.d(key) > 0) {
                        b.append("<li>").append(o.s("time")).append(" 订单").append(o.s("order_id")).append(" -").append(o.s(key)).append("</li>");
                    }
                }
                b.append(user == null ? "" : "</ul>");
                break;
            }
            case "yh_user_service_1_0":
                title = "客服";
                b.append("<p>客服电话：4000000000</p>");
                break;
            case "gg_addin_1_0":
                title = "商家入驻";
                b.append("<p>商家入驻请联系客服：4000000000</p>");
                break;
            default:
                return null;
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title + "</h1>"
                + b + "</body></html>";
    }

    private static Row mine(Row row, String uid) {
        return row != null && row.s("user_id").equals(uid) ? row : null;
    }

    private static String fields(Row row, String keys) {
        StringBuilder b = new StringBuilder("<dl>");
        for (String k : keys.split(",")) {
            b.append("<dt>").append(k).append("</dt><dd>").append(esc(row.s(k))).append("</dd>");
        }
        return b.append("</dl>").toString();
    }
}

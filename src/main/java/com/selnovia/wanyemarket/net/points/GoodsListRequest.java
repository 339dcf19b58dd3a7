/*
 * Requests a page of points goods matching a search key. It writes the session attributes and
 * their checksum, then the caller's search_key, start_id and a fixed sum of 10, and getApiMethod
 * names the points goods list call.
 */
package com.selnovia.wanyemarket.net.points;

import com.selnovia.wanyemarket.bean.cache.User;
import com.selnovia.wanyemarket.net.ApiRequest;
import com.selnovia.wanyemarket.config.AppConfig;

import org.cj.util.Utils;
import org.xmlpull.v1.XmlSerializer;

/**
 * 积分商品列表
 *
 */
public class GoodsListRequest extends ApiRequest {

    int startId;
    User user = new User();
    String searchKey = "";

    public GoodsListRequest(User user, String key, int startId) {
        this.user = user;
        this.searchKey = key;
        this.startId = startId;
    }

    @Override
    protected void writeXml(XmlSerializer xmlSerializer) throws Exception {
        super.writeXml(xmlSerializer);
        xmlSerializer.attribute(null, "sid", AppConfig.getInstance().getSid());
        xmlSerializer.attribute(null, "r_key", String.valueOf(getRKey()));
        xmlSerializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getCs()));
        xmlSerializer.attribute(null, "time", getTime());
        // The search key and start_id are not in the checksum input, which is sid, time, c_s and
        // r_key joined in that order, as in the goods requests.
        xmlSerializer.attribute(null, "checksum", Utils.Checksum.compute(AppConfig.getInstance().getSid() + getTime() + AppConfig.getInstance().getCs() + getRKey()));
        // The key is written exactly as the caller passed it, with no trimming or encoding done
        // here.
        xmlSerializer.attribute(null, "search_key", searchKey);
        xmlSerializer.attribute(null, "start_id", String.valueOf(startId));
        // sum is hard-coded, so each page asks for 10 goods.
        xmlSerializer.attribute(null, "sum", "10");
    }

    @Override
    protected String getApiMethod() {
        return "yh_points_goodslist" + getSuffix();
    }
}

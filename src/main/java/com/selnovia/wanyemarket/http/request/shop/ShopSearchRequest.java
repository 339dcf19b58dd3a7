package com.selnovia.wanyemarket.http.request.shop;

import com.selnovia.wanyemarket.net.ApiRequest;
import com.selnovia.wanyemarket.config.AppConfig;

import org.cj.util.Utils;
import org.xmlpull.v1.XmlSerializer;

/**
 * 搜索店铺，start_id 为起始序号
 */
public class ShopSearchRequest extends ApiRequest {
    String userId = "";
    int startId;
    String keyword = "";
    double lat;
    double lng;

    public ShopSearchRequest(String userId, int startId, String keyword, double lat, double lng) {
        this.userId = userId;
        this.startId = startId;
        this.keyword = keyword;
        this.lat = lat;
        this.lng = lng;
    }

    @Override
    protected void writeXml(XmlSerializer xmlSerializer) throws Exception {
        super.writeXml(xmlSerializer);
        xmlSerializer.attribute(null, "sid", AppConfig.getInstance().getSid());
        xmlSerializer.attribute(null, "r_key", String.valueOf(getRKey()));
        xmlSerializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getCs()));
        xmlSerializer.attribute(null, "time", getTime());
        xmlSerializer.attribute(null, "checksum", Utils.Checksum.compute(AppConfig.getInstance().getSid() + getTime() + AppConfig.getInstance().getCs() + getRKey()));
        xmlSerializer.attribute(null, "user_id", userId);
        xmlSerializer.attribute(null, "keyword", keyword);
        xmlSerializer.attribute(null, "lat", String.valueOf(lat));
        xmlSerializer.attribute(null, "lng", String.valueOf(lng));
        xmlSerializer.attribute(null, "start_id", String.valueOf(startId));
        xmlSerializer.attribute(null, "sum", "10");
    }

    @Override
    protected String getApiMethod() {
        return "yh_sp_search" + getSuffix();
    }
}

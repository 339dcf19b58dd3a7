/*
 * Builds the request for a page of gift goods in one city. It writes the common session, time and
 * checksum attributes, then city_id, start_id and sum exactly as given. The server method is
 * "yh_gift_goodslist" plus the suffix.
 */
package com.selnovia.wanyemarket.protocol.request.gift;

import com.selnovia.wanyemarket.net.ApiRequest;
import com.selnovia.wanyemarket.config.AppConfig;

import org.cj.util.Utils;
import org.xmlpull.v1.XmlSerializer;

/**
 * 赠品商品，start_id 为起始序号
 */
public class GiftGoodsRequest extends ApiRequest {
    String cityId = "";
    /**
     * This is the start index of the page, and sum is the number of items to ask for.
     */
    int startId;
    int sum;

    public GiftGoodsRequest(String cityId, int startId, int sum) {
        this.cityId = cityId;
        this.startId = startId;
        this.sum = sum;
    }

    @Override
    protected void writeXml(XmlSerializer xmlSerializer) throws Exception {
        super.writeXml(xmlSerializer);
        xmlSerializer.attribute(null, "sid", AppConfig.getInstance().getSid());
        xmlSerializer.attribute(null, "r_key", String.valueOf(getRKey()));
        xmlSerializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getCs()));
        xmlSerializer.attribute(null, "time", getTime());
        // The checksum takes sid, time, c_s and r_key in that order; city and paging values are
        // not included.
        xmlSerializer.attribute(null, "checksum", Utils.Checksum.compute(AppConfig.getInstance().getSid() + getTime() + AppConfig.getInstance().getCs() + getRKey()));
        xmlSerializer.attribute(null, "city_id", cityId);
        xmlSerializer.attribute(null, "start_id", String.valueOf(startId));
        // No cap or check is applied here, so a caller passing 0 sends "0".
        xmlSerializer.attribute(null, "sum", String.valueOf(sum));
    }

    @Override
    protected String getApiMethod() {
        return "yh_gift_goodslist" + getSuffix();
    }
}

/*
 * Builds the call that collects one shop. writeXml emits the shared session and checksum
 * attributes, then the shop id, and ApiRequest wraps them in a request element posted to the
 * yh_sp_collect method.
 */
package com.selnovia.wanyemarket.http.request.shop;

import com.selnovia.wanyemarket.net.ApiRequest;
import com.selnovia.wanyemarket.config.AppConfig;

import org.cj.util.Utils;
import org.xmlpull.v1.XmlSerializer;

/**
 * 收藏店铺
 */
public class CollectShopRequest extends ApiRequest {
    String shopId = "";

    public CollectShopRequest(String shopId) {
        this.shopId = shopId;
    }

    @Override
    protected void writeXml(XmlSerializer xmlSerializer) throws Exception {
        super.writeXml(xmlSerializer);
        xmlSerializer.attribute(null, "sid", AppConfig.getInstance().getSid());
        xmlSerializer.attribute(null, "r_key", String.valueOf(getRKey()));
        xmlSerializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getCs()));
        xmlSerializer.attribute(null, "time", getTime());
        // The checksum input is sid, time, c_s and r_key joined as text. It uses the same getters
        // as the attributes above, so the checksum and the attributes agree within one request.
        xmlSerializer.attribute(null, "checksum", Utils.Checksum.compute(AppConfig.getInstance().getSid() + getTime() + AppConfig.getInstance().getCs() + getRKey()));
        xmlSerializer.attribute(null, "sp_id", shopId);
    }

    @Override
    protected String getApiMethod() {
        return "yh_sp_collect" + getSuffix();
    }
}

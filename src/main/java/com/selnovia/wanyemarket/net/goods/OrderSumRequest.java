/*
 * Has no parameters of its own. writeXml adds only sid, c_s, r_key, time and a checksum built from
 * those values, and getApiMethod names the order-count call.
 */
package com.selnovia.wanyemarket.net.goods;

import com.selnovia.wanyemarket.net.ApiRequest;
import com.selnovia.wanyemarket.config.AppConfig;

import org.cj.util.Utils;
import org.xmlpull.v1.XmlSerializer;

/**
 * 订单查询条数
 *
 */
public class OrderSumRequest extends ApiRequest {
    @Override
    protected String getApiMethod() {
        return "yh_order_getlistsum" + getSuffix();
    }

    @Override
    protected void writeXml(XmlSerializer xmlSerializer) throws Exception {
        super.writeXml(xmlSerializer);
        xmlSerializer.attribute(null, "sid", AppConfig.getInstance().getSid());
        xmlSerializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getCs()));
        xmlSerializer.attribute(null, "r_key", String.valueOf(getRKey()));
        xmlSerializer.attribute(null, "time", getTime());
        // The attributes are written in the order sid, c_s, r_key, time, but the checksum string
        // joins them as sid, time, c_s, r_key. Reordering the attributes leaves the checksum
        // unchanged, while reordering this expression changes it.
        xmlSerializer.attribute(null, "checksum", Utils.Checksum.compute(
                AppConfig.getInstance().getSid() + getTime() + AppConfig.getInstance().getCs() + getRKey()));
    }
}

/*
 * Sends one operation on an order, chosen by a numeric type code, along with a reason text. It
 * writes the shared session, time and checksum attributes, then order_id, type and reason. The
 * server method is "yh_order_op" plus the suffix.
 */
package com.selnovia.wanyemarket.protocol.request.order;

import com.selnovia.wanyemarket.net.ApiRequest;
import com.selnovia.wanyemarket.config.AppConfig;

import org.cj.util.Utils;
import org.xmlpull.v1.XmlSerializer;

/**
 * 订单操作：1 取消，2 删除，3 确认收货
 */
public class OrderStatusRequest extends ApiRequest {
    String orderId = "";
    int type;
    /**
     * The reason is written for every type code, not only for cancelling, and the constructor
     * always replaces the empty default.
     */
    String reason = "";

    public OrderStatusRequest(String orderId, int type, String reason) {
        this.orderId = orderId;
        this.type = type;
        this.reason = reason;
    }

    @Override
    protected void writeXml(XmlSerializer xmlSerializer) throws Exception {
        super.writeXml(xmlSerializer);
        xmlSerializer.attribute(null, "sid", AppConfig.getInstance().getSid());
        xmlSerializer.attribute(null, "r_key", String.valueOf(getRKey()));
        xmlSerializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getCs()));
        xmlSerializer.attribute(null, "time", getTime());
        // As in the sibling requests, the checksum input is sid, time, c_s and r_key only; the
        // order fields are not included.
        xmlSerializer.attribute(null, "checksum", Utils.Checksum.compute(AppConfig.getInstance().getSid() + getTime() + AppConfig.getInstance().getCs() + getRKey()));
        xmlSerializer.attribute(null, "order_id", orderId);
        // The type is sent as decimal text, so 3 becomes "3".
        xmlSerializer.attribute(null, "type", String.valueOf(type));
        xmlSerializer.attribute(null, "reason", reason);
    }

    @Override
    protected String getApiMethod() {
        return "yh_order_op" + getSuffix();
    }
}

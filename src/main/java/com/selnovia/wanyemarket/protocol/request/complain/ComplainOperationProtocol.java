/*
 * Builds the request that applies one operation to a single complaint. It writes the same session,
 * time and checksum attributes as the other requests, then the complaint id and the operation
 * code. The server method is "yh_ts_op" plus the suffix.
 */
package com.selnovia.wanyemarket.protocol.request.complain;

import com.selnovia.wanyemarket.net.ApiRequest;
import com.selnovia.wanyemarket.config.AppConfig;

import org.cj.util.Utils;
import org.xmlpull.v1.XmlSerializer;

/**
 * 投诉操作：1 取消，2 删除
 */
public class ComplainOperationProtocol extends ApiRequest {
    /**
     * The empty default never reaches the wire, because the constructor always overwrites it.
     */
    String complainId = "";
    int type;

    public ComplainOperationProtocol(String complainId, int type) {
        this.complainId = complainId;
        this.type = type;
    }

    @Override
    protected void writeXml(XmlSerializer xmlSerializer) throws Exception {
        super.writeXml(xmlSerializer);
        xmlSerializer.attribute(null, "sid", AppConfig.getInstance().getSid());
        xmlSerializer.attribute(null, "r_key", String.valueOf(getRKey()));
        xmlSerializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getCs()));
        xmlSerializer.attribute(null, "time", getTime());
        // The checksum covers only the session fields and time, in the order sid, time, c_s,
        // r_key; ts_id and type are not part of it.
        xmlSerializer.attribute(null, "checksum", Utils.Checksum.compute(AppConfig.getInstance().getSid() + getTime() + AppConfig.getInstance().getCs() + getRKey()));
        xmlSerializer.attribute(null, "ts_id", complainId);
        // The operation code is sent as decimal text, so 2 becomes "2".
        xmlSerializer.attribute(null, "type", String.valueOf(type));
    }

    @Override
    protected String getApiMethod() {
        return "yh_ts_op" + getSuffix();
    }
}

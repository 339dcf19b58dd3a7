/*
 * Builds the request for one page of the user's complaints. After the base attributes it writes
 * the session, time and checksum attributes, then the paging start and a fixed page size. The
 * server method is "yh_ts_list" plus the shared suffix.
 */
package com.selnovia.wanyemarket.protocol.request.complain;

import com.selnovia.wanyemarket.net.ApiRequest;
import com.selnovia.wanyemarket.config.AppConfig;

import org.cj.util.Utils;
import org.xmlpull.v1.XmlSerializer;

/**
 * 我的投诉列表
 */
public class ComplainListProtocol extends ApiRequest {
    int startId;

    public ComplainListProtocol(int startId) {
        this.startId = startId;
    }

    @Override
    protected void writeXml(XmlSerializer xmlSerializer) throws Exception {
        super.writeXml(xmlSerializer);
        xmlSerializer.attribute(null, "sid", AppConfig.getInstance().getSid());
        xmlSerializer.attribute(null, "r_key", String.valueOf(getRKey()));
        xmlSerializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getCs()));
        xmlSerializer.attribute(null, "time", getTime());
        // The checksum input joins sid, time, c_s and r_key in that order, which differs from the
        // attribute order; for example sid "s", time "t", c_s 3 and r_key 5 give "st35".
        xmlSerializer.attribute(null, "checksum", Utils.Checksum.compute(AppConfig.getInstance().getSid() + getTime() + AppConfig.getInstance().getCs() + getRKey()));
        xmlSerializer.attribute(null, "start_id", String.valueOf(startId));
        // The page size is fixed at 10, so callers control only start_id.
        xmlSerializer.attribute(null, "sum", "10");
    }

    @Override
    protected String getApiMethod() {
        return "yh_ts_list" + getSuffix();
    }
}

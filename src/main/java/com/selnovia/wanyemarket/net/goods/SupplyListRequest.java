/*
 * Pages through supply and demand entries. It sends gxtype as a number, the user id, start_id and
 * a fixed page size of 10, after the shared session and checksum attributes, to the yh_gx_list
 * method.
 */
package com.selnovia.wanyemarket.net.goods;

import com.selnovia.wanyemarket.net.ApiRequest;
import com.selnovia.wanyemarket.config.AppConfig;

import org.cj.util.Utils;
import org.xmlpull.v1.XmlSerializer;

/**
 * 供需列表
 */
public class SupplyListRequest extends ApiRequest {
	int startId;
	int gxtype;
	String userId = "";

	public SupplyListRequest(int startId, int gxtype, String userId) {
		this.startId = startId;
		this.gxtype = gxtype;
		this.userId = userId;
	}

	@Override
	protected void writeXml(XmlSerializer xmlSerializer) throws Exception {
		super.writeXml(xmlSerializer);
		xmlSerializer.attribute(null, "sid", AppConfig.getInstance().getSid());
		xmlSerializer.attribute(null, "r_key", String.valueOf(getRKey()));
		xmlSerializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getCs()));
		xmlSerializer.attribute(null, "time", getTime());
		xmlSerializer.attribute(null, "checksum", Utils.Checksum.compute(AppConfig.getInstance().getSid() + getTime() + AppConfig.getInstance().getCs() + getRKey()));
		// gxtype is sent as its decimal string; for example, 2 becomes "2".
		xmlSerializer.attribute(null, "gxtype", String.valueOf(gxtype));
		xmlSerializer.attribute(null, "user_id", userId);
		xmlSerializer.attribute(null, "start_id", String.valueOf(startId));
		// The page size is fixed here; callers control only where a page starts.
		xmlSerializer.attribute(null, "sum", "10");
	}

	@Override
	protected String getApiMethod() {
		return "yh_gx_list" + getSuffix();
	}
}

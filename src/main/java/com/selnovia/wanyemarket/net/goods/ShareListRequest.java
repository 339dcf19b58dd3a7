/*
 * Requests a page of the user's share list for one city. After ApiRequest.writeXml it writes the
 * session attributes and their checksum, then city_id, the caller's start_id and a fixed sum of
 * 10.
 */
package com.selnovia.wanyemarket.net.goods;

import com.selnovia.wanyemarket.net.ApiRequest;
import com.selnovia.wanyemarket.config.AppConfig;

import org.cj.util.Utils;
import org.xmlpull.v1.XmlSerializer;

public class ShareListRequest extends ApiRequest {
	String cityId = "";
	int startId;

	public ShareListRequest(String cityId, int startId) {
		this.cityId = cityId;
		this.startId = startId;
	}

	@Override
	protected void writeXml(XmlSerializer xmlSerializer) throws Exception {
		super.writeXml(xmlSerializer);
		xmlSerializer.attribute(null, "sid", AppConfig.getInstance().getSid());
		xmlSerializer.attribute(null, "r_key", String.valueOf(getRKey()));
		xmlSerializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getCs()));
		xmlSerializer.attribute(null, "time", getTime());
		// city_id and start_id are not part of the checksum, which covers only sid, time, c_s and
		// r_key.
		xmlSerializer.attribute(null, "checksum", Utils.Checksum.compute(AppConfig.getInstance().getSid() + getTime() + AppConfig.getInstance().getCs() + getRKey()));
		xmlSerializer.attribute(null, "city_id", cityId);
		xmlSerializer.attribute(null, "start_id",String.valueOf(startId));
		// sum is hard-coded, so each page asks for 10 entries.
		xmlSerializer.attribute(null, "sum","10");
	}

	@Override
	protected String getApiMethod() {
		return "yh_user_goods_mysharelist" + getSuffix();
	}
}

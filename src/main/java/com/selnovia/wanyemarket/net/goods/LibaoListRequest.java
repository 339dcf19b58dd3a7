/*
 * Requests a page of libao list entries by sending sid, c_s, the caller's start_id and a fixed sum
 * of 10. Unlike the checksummed requests here, it writes no r_key, time or checksum.
 */
package com.selnovia.wanyemarket.net.goods;

import com.selnovia.wanyemarket.net.ApiRequest;
import com.selnovia.wanyemarket.config.AppConfig;

import org.xmlpull.v1.XmlSerializer;

public class LibaoListRequest extends ApiRequest {
	int startId;

	public LibaoListRequest(int startId) {
		this.startId=startId;
	}

	@Override
	protected void writeXml(XmlSerializer xmlSerializer) throws Exception {
		super.writeXml(xmlSerializer);
		xmlSerializer.attribute(null, "sid", AppConfig.getInstance().getSid());
		xmlSerializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getCs()));
		xmlSerializer.attribute(null, "start_id", String.valueOf(startId));
		xmlSerializer.attribute(null, "sum", "10");
	}
	@Override
	protected String getApiMethod() {
		// The method name is this fixed prefix followed by whatever getSuffix() returns.
		return "yh_user_libao_list" + getSuffix();
	}
}

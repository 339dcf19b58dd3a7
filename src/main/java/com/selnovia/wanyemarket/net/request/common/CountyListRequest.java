/*
 * Lists the counties a user can choose. The class has no fields of its own, so the body is the
 * base attributes, the session attributes and their checksum.
 */
package com.selnovia.wanyemarket.net.request.common;

import com.selnovia.wanyemarket.net.ApiRequest;
import com.selnovia.wanyemarket.config.AppConfig;

import org.cj.util.Utils;
import org.xmlpull.v1.XmlSerializer;

/**
 * 可选的区县
 */
public class CountyListRequest extends ApiRequest {

	@Override
	protected void writeXml(XmlSerializer xmlSerializer) throws Exception {
		super.writeXml(xmlSerializer);
		xmlSerializer.attribute(null, "sid", AppConfig.getInstance().getSid());
		xmlSerializer.attribute(null, "r_key", String.valueOf(getRKey()));
		xmlSerializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getCs()));
		xmlSerializer.attribute(null, "time", getTime());
		// The checksum input is sid, time, c_s and r_key in that order; changing the order of the
		// concatenation changes the value sent.
		xmlSerializer.attribute(null, "checksum", Utils.Checksum.compute(AppConfig.getInstance().getSid() + getTime() + AppConfig.getInstance().getCs() + getRKey()));
	}

	@Override
	protected String getApiMethod() {
		return "yh_county_list" + getSuffix();
	}
}

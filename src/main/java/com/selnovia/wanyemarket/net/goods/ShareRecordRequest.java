/*
 * Records one share of a goods item by posting county_id and goods_id, after the shared session
 * and checksum attributes, to the yh_user_goods_share method.
 */
package com.selnovia.wanyemarket.net.goods;

import com.selnovia.wanyemarket.net.ApiRequest;
import com.selnovia.wanyemarket.config.AppConfig;

import org.cj.util.Utils;
import org.xmlpull.v1.XmlSerializer;

/**
 * 记录一次分享
 */
public class ShareRecordRequest extends ApiRequest {
	String countyId = "";
	String goodsId = "";

	public ShareRecordRequest(String countyId, String goodsId) {
		this.countyId = countyId;
		this.goodsId = goodsId;
	}

	@Override
	protected void writeXml(XmlSerializer xmlSerializer) throws Exception {
		super.writeXml(xmlSerializer);
		xmlSerializer.attribute(null, "sid", AppConfig.getInstance().getSid());
		xmlSerializer.attribute(null, "r_key", String.valueOf(getRKey()));
		xmlSerializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getCs()));
		xmlSerializer.attribute(null, "time", getTime());
		// The checksum input leaves out the business ids, so only sid, time, c_s and r_key must
		// match what is sent.
		xmlSerializer.attribute(null, "checksum", Utils.Checksum.compute(AppConfig.getInstance().getSid() + getTime() + AppConfig.getInstance().getCs() + getRKey()));
		xmlSerializer.attribute(null, "county_id", countyId);
		xmlSerializer.attribute(null, "goods_id", goodsId);
	}

	@Override
	protected String getApiMethod() {
		return "yh_user_goods_share" + getSuffix();
	}
}

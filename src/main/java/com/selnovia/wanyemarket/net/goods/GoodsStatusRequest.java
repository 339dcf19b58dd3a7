/*
 * Asks for a goods item's purchase parameters by county and goods id, sent after the shared
 * session and checksum attributes to the yh_goods_buyparas method.
 */
package com.selnovia.wanyemarket.net.goods;

import com.selnovia.wanyemarket.net.ApiRequest;
import com.selnovia.wanyemarket.config.AppConfig;

import org.cj.util.Utils;
import org.xmlpull.v1.XmlSerializer;

/**
 * 商品购买参数（规格）
 */
public class GoodsStatusRequest extends ApiRequest {
	String countyId = "";
	String goodsId = "";

	public GoodsStatusRequest(String countyId, String goodsId) {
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
		// The checksum covers only sid, time, c_s and r_key, not county_id or goods_id.
		xmlSerializer.attribute(null, "checksum", Utils.Checksum.compute(AppConfig.getInstance().getSid() + getTime() + AppConfig.getInstance().getCs() + getRKey()));
		xmlSerializer.attribute(null, "county_id", countyId);
		xmlSerializer.attribute(null, "goods_id", goodsId);
	}

	@Override
	protected String getApiMethod() {
		return "yh_goods_buyparas" + getSuffix();
	}
}

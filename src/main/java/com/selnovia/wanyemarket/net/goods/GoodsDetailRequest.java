/*
 * Asks for one goods item's details. Besides the shared session and checksum attributes it sends
 * the county, goods, code and group ids. code and group id are mapped from null to empty strings,
 * so callers may omit them.
 */
package com.selnovia.wanyemarket.net.goods;

import com.selnovia.wanyemarket.net.ApiRequest;
import com.selnovia.wanyemarket.config.AppConfig;

import org.cj.util.Utils;
import org.xmlpull.v1.XmlSerializer;

/**
 * 商品详情
 */
public class GoodsDetailRequest extends ApiRequest {
	String countyId = "";
	String goodsId = "";
	String code = "";
	String groupId = "";

	public GoodsDetailRequest(String countyId, String goodsId, String code, String groupId) {
		this.countyId = countyId;
		this.goodsId = goodsId;
		this.code = code;
		this.groupId = groupId;
	}

	@Override
	protected void writeXml(XmlSerializer xmlSerializer) throws Exception {
		super.writeXml(xmlSerializer);
		xmlSerializer.attribute(null, "sid", AppConfig.getInstance().getSid());
		xmlSerializer.attribute(null, "r_key", String.valueOf(getRKey()));
		xmlSerializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getCs()));
		xmlSerializer.attribute(null, "time", getTime());
		xmlSerializer.attribute(null, "checksum", Utils.Checksum.compute(AppConfig.getInstance().getSid() + getTime() + AppConfig.getInstance().getCs() + getRKey()));
		// county_id and goods_id have no null guard, unlike the two optional values below.
		xmlSerializer.attribute(null, "county_id", countyId);
		xmlSerializer.attribute(null, "goods_id", goodsId);
		// 从推送打开时只有 id 与团购 id
		xmlSerializer.attribute(null, "code", code == null ? "" : code);
		xmlSerializer.attribute(null, "group_id", groupId == null ? "" : groupId);
	}

	@Override
	protected String getApiMethod() {
		return "yh_goods_info" + getSuffix();
	}
}

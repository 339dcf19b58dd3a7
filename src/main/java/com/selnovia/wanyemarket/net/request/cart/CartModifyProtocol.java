/*
 * Sets the quantity of one goods id in a county's cart. writeXml sends the county, the goods id
 * and the new count after the session attributes and checksum.
 */
package com.selnovia.wanyemarket.net.request.cart;

import com.selnovia.wanyemarket.net.ApiRequest;
import com.selnovia.wanyemarket.config.AppConfig;

import org.cj.util.Utils;
import org.xmlpull.v1.XmlSerializer;

/**
 * 修改购物车数量，sum 为 0 时删除
 */
public class CartModifyProtocol extends ApiRequest {
	String countyId = "";
	String goodsId = "";
	int sum;

	public CartModifyProtocol(String countyId, String goodsId, int sum) {
		this.countyId = countyId;
		this.goodsId = goodsId;
		// sum is written as given with no range check, so 0 or a negative value reaches the server
		// unchanged.
		this.sum = sum;
	}

	@Override
	protected void writeXml(XmlSerializer xmlSerializer) throws Exception {
		super.writeXml(xmlSerializer);
		xmlSerializer.attribute(null, "sid", AppConfig.getInstance().getSid());
		xmlSerializer.attribute(null, "r_key", String.valueOf(getRKey()));
		xmlSerializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getCs()));
		xmlSerializer.attribute(null, "time", getTime());
		// The checksum covers only sid, time, c_s and r_key, so goods_id and sum are not part of
		// it.
		xmlSerializer.attribute(null, "checksum", Utils.Checksum.compute(AppConfig.getInstance().getSid() + getTime() + AppConfig.getInstance().getCs() + getRKey()));
		xmlSerializer.attribute(null, "county_id", countyId);
		xmlSerializer.attribute(null, "goods_id", goodsId);
		xmlSerializer.attribute(null, "sum", String.valueOf(sum));
	}

	@Override
	protected String getApiMethod() {
		return "yh_cart_modify" + getSuffix();
	}
}

/*
 * Builds the cart-add call. Each constructor fixes the goods id, quantity, county and chosen
 * specs, and writeXml writes them after the session attributes and checksum. The call name comes
 * from getApiMethod.
 */
package com.selnovia.wanyemarket.net.request.cart;

import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.bean.cache.User;
import com.selnovia.wanyemarket.net.ApiRequest;
import com.selnovia.wanyemarket.config.AppConfig;

import org.cj.util.Utils;
import org.xmlpull.v1.XmlSerializer;

/**
 * 加入购物车
 */
public class AddToCartRequest extends ApiRequest {
	String countyId = "";
	String goodsId = "";
	int sum;
	String para = "";

	/**
	 * Quantity and specs come from the Good, so a Good with buy_sum 3 adds 3 units together with
	 * its para values.
	 */
	public AddToCartRequest(Good good, String countyId) {
		this.countyId = countyId;
		this.goodsId = good.getId();
		this.sum = good.getBuy_sum();
		this.para = good.getParaValues();
	}

	/**
	 * countyId and para keep their empty defaults here, so they are sent as empty attributes.
	 */
	public AddToCartRequest(Good good, User user) {
		// 从列表加入，一件
		this.goodsId = good.getId();
		this.sum = 1;
	}

	@Override
	protected void writeXml(XmlSerializer xmlSerializer) throws Exception {
		super.writeXml(xmlSerializer);
		xmlSerializer.attribute(null, "sid", AppConfig.getInstance().getSid());
		xmlSerializer.attribute(null, "r_key", String.valueOf(getRKey()));
		xmlSerializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getCs()));
		xmlSerializer.attribute(null, "time", getTime());
		xmlSerializer.attribute(null, "checksum", Utils.Checksum.compute(AppConfig.getInstance().getSid() + getTime() + AppConfig.getInstance().getCs() + getRKey()));
		xmlSerializer.attribute(null, "county_id", countyId);
		xmlSerializer.attribute(null, "goods_id", goodsId);
		xmlSerializer.attribute(null, "sum", String.valueOf(sum));
		xmlSerializer.attribute(null, "para", para);
	}

	@Override
	protected String getApiMethod() {
		return "yh_cart_add" + getSuffix();
	}
}

/*
 * Fetches payment parameters for one order and payment channel. writeXml sends order_id and
 * pay_type after the session attributes and checksum.
 */
package com.selnovia.wanyemarket.net.request.order;

import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.net.ApiRequest;

import org.cj.util.Utils;
import org.xmlpull.v1.XmlSerializer;

/**
 * 支付参数：pay_type 1 支付宝，2 微信
 */
public class PayInfoRequest extends ApiRequest {
	String orderId = "";
	/**
	 * Sent as its decimal string with no check, so a value outside the listed channels reaches the
	 * server unchanged; payType 2 goes out as pay_type="2".
	 */
	int payType;

	public PayInfoRequest(String orderId, int payType) {
		this.orderId = orderId;
		this.payType = payType;
	}

	@Override
	protected void writeXml(XmlSerializer xmlSerializer) throws Exception {
		super.writeXml(xmlSerializer);
		xmlSerializer.attribute(null, "sid", AppConfig.getInstance().getSid());
		xmlSerializer.attribute(null, "r_key", String.valueOf(getRKey()));
		xmlSerializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getCs()));
		xmlSerializer.attribute(null, "time", getTime());
		xmlSerializer.attribute(null, "checksum", Utils.Checksum.compute(AppConfig.getInstance().getSid() + getTime() + AppConfig.getInstance().getCs() + getRKey()));
		xmlSerializer.attribute(null, "order_id", orderId);
		xmlSerializer.attribute(null, "pay_type", String.valueOf(payType));
	}

	@Override
	protected String getApiMethod() {
		return "yh_order_pay" + getSuffix();
	}
}

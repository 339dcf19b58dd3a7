/*
 * Lists the user's orders filtered by status. writeXml sends the session attributes, their
 * checksum and a status attribute, and getApiMethod names the call.
 */
package com.selnovia.wanyemarket.net.request.order;

import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.net.ApiRequest;

import org.cj.util.Utils;
import org.xmlpull.v1.XmlSerializer;

/**
 * 订单列表，status 为空时全部
 */
public class OrderListRequest extends ApiRequest {
	/**
	 * Written as given with no validation, so any status string, including an empty one, reaches
	 * the server unchanged.
	 */
	String status = "";

	public OrderListRequest(String status) {
		this.status = status;
	}

	@Override
	protected void writeXml(XmlSerializer xmlSerializer) throws Exception {
		super.writeXml(xmlSerializer);
		xmlSerializer.attribute(null, "sid", AppConfig.getInstance().getSid());
		xmlSerializer.attribute(null, "r_key", String.valueOf(getRKey()));
		xmlSerializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getCs()));
		xmlSerializer.attribute(null, "time", getTime());
		xmlSerializer.attribute(null, "checksum", Utils.Checksum.compute(AppConfig.getInstance().getSid() + getTime() + AppConfig.getInstance().getCs() + getRKey()));
		xmlSerializer.attribute(null, "status", status);
	}

	@Override
	protected String getApiMethod() {
		return "yh_order_list" + getSuffix();
	}
}

/*
 * Sends an invoice-title call whose only request field is name, written after the session
 * attributes and their checksum; getApiMethod names the call.
 */
package com.selnovia.wanyemarket.net.request.user;

import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.net.ApiRequest;

import org.cj.util.Utils;
import org.xmlpull.v1.XmlSerializer;

/**
 * 发票抬头列表；name 不为空时先添加该抬头
 */
public class InvoiceRequest extends ApiRequest {
	/**
	 * Written as given. An empty name and a real title use the same call, so the server tells the
	 * two cases apart by this value alone.
	 */
	String name = "";

	public InvoiceRequest(String name) {
		this.name = name;
	}

	@Override
	protected void writeXml(XmlSerializer xmlSerializer) throws Exception {
		super.writeXml(xmlSerializer);
		xmlSerializer.attribute(null, "sid", AppConfig.getInstance().getSid());
		xmlSerializer.attribute(null, "r_key", String.valueOf(getRKey()));
		xmlSerializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getCs()));
		xmlSerializer.attribute(null, "time", getTime());
		xmlSerializer.attribute(null, "checksum", Utils.Checksum.compute(AppConfig.getInstance().getSid() + getTime() + AppConfig.getInstance().getCs() + getRKey()));
		xmlSerializer.attribute(null, "name", name);
	}

	@Override
	protected String getApiMethod() {
		return "yh_user_invoice" + getSuffix();
	}
}

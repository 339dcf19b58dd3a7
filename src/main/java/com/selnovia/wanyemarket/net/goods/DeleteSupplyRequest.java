/*
 * Sends the id of one supply or demand entry as gx_id, after the shared session and checksum
 * attributes, to the yh_gx_del method.
 */
package com.selnovia.wanyemarket.net.goods;

import com.selnovia.wanyemarket.net.ApiRequest;
import com.selnovia.wanyemarket.config.AppConfig;

import org.cj.util.Utils;
import org.xmlpull.v1.XmlSerializer;

/**
 * 删除我的供需
 */
public class DeleteSupplyRequest extends ApiRequest {
	String supplyId = "";

	public DeleteSupplyRequest(String supplyId) {
		this.supplyId = supplyId;
	}

	@Override
	protected void writeXml(XmlSerializer xmlSerializer) throws Exception {
		super.writeXml(xmlSerializer);
		xmlSerializer.attribute(null, "sid", AppConfig.getInstance().getSid());
		xmlSerializer.attribute(null, "r_key", String.valueOf(getRKey()));
		xmlSerializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getCs()));
		xmlSerializer.attribute(null, "time", getTime());
		xmlSerializer.attribute(null, "checksum", Utils.Checksum.compute(AppConfig.getInstance().getSid() + getTime() + AppConfig.getInstance().getCs() + getRKey()));
		// The id is written as passed; nothing here checks it for null or empty before sending.
		xmlSerializer.attribute(null, "gx_id", supplyId);
	}

	@Override
	protected String getApiMethod() {
		return "yh_gx_del" + getSuffix();
	}
}

/*
 * Deletes one zj record. The session attributes, their checksum and county_id go on the current
 * element after ApiRequest.writeXml, then the record id is written as the text of a child item_id
 * element.
 */
package com.selnovia.wanyemarket.net.goods;

import com.selnovia.wanyemarket.net.ApiRequest;
import com.selnovia.wanyemarket.config.AppConfig;

import org.cj.util.Utils;
import org.xmlpull.v1.XmlSerializer;

/**
 * zj 记录的删除
 * 
 */
public class ZjDeleteRequest extends ApiRequest {

	/**
	 * The only constructor always overwrites these empty defaults with its arguments.
	 */
	String countyId = "";
	String itemId = "";

	public ZjDeleteRequest(String countyId, String itemId) {
		this.countyId = countyId;
		this.itemId = itemId;
	}

	@Override
	protected void writeXml(XmlSerializer xmlSerializer) throws Exception {
		super.writeXml(xmlSerializer);
		xmlSerializer.attribute(null, "sid", AppConfig.getInstance().getSid());
		xmlSerializer.attribute(null, "r_key", String.valueOf(getRKey()));
		xmlSerializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getCs()));
		xmlSerializer.attribute(null, "time", getTime());
		xmlSerializer.attribute(null, "checksum", Utils.Checksum.compute(AppConfig.getInstance().getSid() + getTime() + AppConfig.getInstance().getCs() + getRKey()));
		// county_id must stay ahead of the item_id tag, because no attribute can be added to this
		// element once a child tag has been written.
		xmlSerializer.attribute(null, "county_id", countyId);

		xmlSerializer.startTag(null, "item_id");
		xmlSerializer.text(itemId);
		xmlSerializer.endTag(null, "item_id");

	}

	@Override
	protected String getApiMethod() {
		return "yh_user_goods_zjdel" + getSuffix();
	}
}

/*
 * Publishes one supply entry. writeXml adds the session attributes and a checksum, then the entry
 * type, then a message child. That child holds the type again, the title, and one item child per
 * SupplyItem, each with a type attribute and the item content as text.
 */
package com.selnovia.wanyemarket.net.goods;

import com.selnovia.wanyemarket.bean.Supply;
import com.selnovia.wanyemarket.bean.SupplyItem;
import com.selnovia.wanyemarket.net.ApiRequest;
import com.selnovia.wanyemarket.config.AppConfig;

import org.cj.util.Utils;
import org.xmlpull.v1.XmlSerializer;

/**
 * 发布供销信息接口
 * 
 */
public class SupplyPublishRequest extends ApiRequest {
	Supply supply;

	public SupplyPublishRequest(Supply supply) {
		this.supply = supply;
	}

	@Override
	protected void writeXml(XmlSerializer xmlSerializer) throws Exception {
		super.writeXml(xmlSerializer);
		xmlSerializer.attribute(null, "sid", AppConfig.getInstance().getSid());
		xmlSerializer.attribute(null, "r_key", String.valueOf(getRKey()));
		xmlSerializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getCs()));
		xmlSerializer.attribute(null, "time", getTime());
		xmlSerializer.attribute(null, "checksum", Utils.Checksum.compute(AppConfig.getInstance().getSid() + getTime() + AppConfig.getInstance().getCs() + getRKey()));
		// gxtype is written both here on the outer element and again on message below, and both
		// values come from supply.getType().
		xmlSerializer.attribute(null, "gxtype", String.valueOf(supply.getType()));
		xmlSerializer.startTag(null, "message");
		// These message attributes must come before the first item tag, because XmlSerializer
		// cannot add attributes after a child has started.
		xmlSerializer.attribute(null, "gxtype", String.valueOf(supply.getType()));
		xmlSerializer.attribute(null, "title", supply.getTitle());

		// line breaks and spaces are sent as placeholder tokens
		for (SupplyItem item : supply.getSupplyItems()) {
			xmlSerializer.startTag(null, "item");
			xmlSerializer.attribute(null, "type", String.valueOf(item.getType()));
			// For example, content "a b\nc" becomes "akonggeABBAbHuanHangABBAc". The two replace
			// calls give the same result in either order because neither token contains a space or
			// a newline.
			xmlSerializer.text(item.getContent().replace("\n", "HuanHangABBA").replace(" ", "konggeABBA"));
			xmlSerializer.endTag(null, "item");
		}

		xmlSerializer.endTag(null, "message");

	}

	@Override
	protected String getApiMethod() {
		return "yh_gx_fabu" + getSuffix();
	}
}

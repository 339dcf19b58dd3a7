/*
 * Joins a group buy with the chosen specifications. The attributes carry the session, checksum,
 * county id and a param text; then each Good.Para becomes a para child element holding its name
 * and value.
 */
package com.selnovia.wanyemarket.net.goods;

import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.net.ApiRequest;
import com.selnovia.wanyemarket.config.AppConfig;

import org.cj.util.Utils;
import org.xmlpull.v1.XmlSerializer;

import java.util.List;

/**
 * 参加团购：所选规格
 */
public class GroupBuyRequest extends ApiRequest {
	String countyId = "";
	String paramText = "";
	/**
	 * Must be non-null; an empty list sends the request with no para children.
	 */
	List<Good.Para> buyParas;

	public GroupBuyRequest(String countyId, String paramText, List<Good.Para> buyParas) {
		this.countyId = countyId;
		this.paramText = paramText;
		this.buyParas = buyParas;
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
		xmlSerializer.attribute(null, "param_text", paramText);
		// The children come after every attribute because XmlSerializer accepts attributes only
		// right after a start tag. Writing attributes below this loop would fail.
		for (Good.Para para : buyParas) {
			xmlSerializer.startTag(null, "para");
			xmlSerializer.attribute(null, "name", para.getName());
			xmlSerializer.attribute(null, "value", para.getValue());
			xmlSerializer.endTag(null, "para");
		}
	}

	@Override
	protected String getApiMethod() {
		return "yh_goods_tg" + getSuffix();
	}
}

/*
 * Submits a review of one goods item in an order. After the session attributes and checksum it
 * writes the order and goods ids and the Comment's score, shsd, spzl and zjb values as attributes.
 * It then writes a content element with the review text and one img element for each image URL.
 */
package com.selnovia.wanyemarket.net.request.order;

import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.net.ApiRequest;
import com.selnovia.wanyemarket.config.AppConfig;

import org.cj.util.Utils;
import org.xmlpull.v1.XmlSerializer;

import java.util.List;

/**
 * 商品评价
 */
public class EvaluateRequest extends ApiRequest {
	String orderId = "";
	String goodsId = "";
	Good.Comment comment;
	/**
	 * Must not be null, because writeXml iterates it directly; an empty list sends no img
	 * elements.
	 */
	List<String> imageUrls;

	public EvaluateRequest(String orderId, String goodsId, Good.Comment comment, List<String> imageUrls) {
		this.orderId = orderId;
		this.goodsId = goodsId;
		this.comment = comment;
		this.imageUrls = imageUrls;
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
		xmlSerializer.attribute(null, "goods_id", goodsId);
		// All attributes are written before the first child tag, because XmlSerializer requires
		// attributes to come before any element content.
		xmlSerializer.attribute(null, "score", comment.getScore());
		xmlSerializer.attribute(null, "shsd", comment.getShsd());
		xmlSerializer.attribute(null, "spzl", comment.getSpzl());
		xmlSerializer.attribute(null, "zjb", comment.getZjb());
		xmlSerializer.startTag(null, "content");
		// A null review text is sent as an empty content element rather than left out.
		xmlSerializer.text(comment.getNcontent() == null ? "" : comment.getNcontent());
		xmlSerializer.endTag(null, "content");
		for (String url : imageUrls) {
			xmlSerializer.startTag(null, "img");
			xmlSerializer.text(url);
			xmlSerializer.endTag(null, "img");
		}
	}

	@Override
	protected String getApiMethod() {
		return "yh_order_comment" + getSuffix();
	}
}

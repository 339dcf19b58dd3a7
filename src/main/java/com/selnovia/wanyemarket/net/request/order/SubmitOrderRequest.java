/*
 * Submits an order. The constructor gathers the user, token, goods, address, remark, libao id and
 * invoice id. writeXml writes the order-level values as attributes, then one goods element per
 * item with its quantity, deductions, specs and remark. All order attributes must be written
 * before the first goods element.
 */
package com.selnovia.wanyemarket.net.request.order;

import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.bean.cache.Address;
import com.selnovia.wanyemarket.net.ApiRequest;
import com.selnovia.wanyemarket.config.AppConfig;

import org.cj.util.Utils;
import org.xmlpull.v1.XmlSerializer;

import java.util.List;

/**
 * 提交订单
 */
public class SubmitOrderRequest extends ApiRequest {
	String userId = "";
	String token = "";
	/**
	 * Must not be null; an empty list produces an order with no goods elements.
	 */
	List<Good> goods;
	/**
	 * Must not be null, because writeXml reads address.getId() directly; only the id is sent, not
	 * the address fields.
	 */
	Address address;
	String remark = "";
	String libaoId = "";
	String invoiceId = "";

	public SubmitOrderRequest(String userId, String token, List<Good> goods, Address address, String remark, String libaoId, String invoiceId) {
		this.userId = userId;
		this.token = token;
		this.goods = goods;
		this.address = address;
		this.remark = remark;
		this.libaoId = libaoId;
		this.invoiceId = invoiceId;
	}

	@Override
	protected void writeXml(XmlSerializer xmlSerializer) throws Exception {
		super.writeXml(xmlSerializer);
		xmlSerializer.attribute(null, "sid", AppConfig.getInstance().getSid());
		xmlSerializer.attribute(null, "r_key", String.valueOf(getRKey()));
		xmlSerializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getCs()));
		xmlSerializer.attribute(null, "time", getTime());
		xmlSerializer.attribute(null, "checksum", Utils.Checksum.compute(AppConfig.getInstance().getSid() + getTime() + AppConfig.getInstance().getCs() + getRKey()));
		xmlSerializer.attribute(null, "user_id", userId);
		xmlSerializer.attribute(null, "token", token);
		xmlSerializer.attribute(null, "addr_id", address.getId());
		xmlSerializer.attribute(null, "libao_id", libaoId);
		xmlSerializer.attribute(null, "invoice_id", invoiceId);
		xmlSerializer.attribute(null, "remark", remark);
		// 每件商品：数量与抵扣（OrderConfirm 算好）、所选规格，文本为备注
		for (Good good : goods) {
			xmlSerializer.startTag(null, "goods");
			xmlSerializer.attribute(null, "goods_id", good.getId());
			xmlSerializer.attribute(null, "sum", String.valueOf(good.getBuy_sum()));
			// Missing deductions are sent as "0", so a Good with no pay_hb or pay_jf still yields
			// numeric attributes.
			xmlSerializer.attribute(null, "pay_hb", good.getPay_hb() == null ? "0" : good.getPay_hb());
			xmlSerializer.attribute(null, "pay_jf", good.getPay_jf() == null ? "0" : good.getPay_jf());
			xmlSerializer.attribute(null, "para", good.getParaValues());
			// The item remark becomes the element text, and a null remark is sent as an empty
			// element.
			xmlSerializer.text(good.getOrderRemark() == null ? "" : good.getOrderRemark());
			xmlSerializer.endTag(null, "goods");
		}
	}

	@Override
	protected String getApiMethod() {
		return "yh_order_submit" + getSuffix();
	}
}

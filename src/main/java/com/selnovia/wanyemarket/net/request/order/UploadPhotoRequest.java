/*
 * Uploads one review photo for an order item. writeXml sends order_id and goods_id after the
 * session attributes, then reads the whole file at photoPath and writes it Base64-encoded as the
 * text of an img element.
 */
package com.selnovia.wanyemarket.net.request.order;

import android.util.Base64;

import com.selnovia.wanyemarket.net.ApiRequest;
import com.selnovia.wanyemarket.config.AppConfig;

import org.cj.util.Utils;
import org.xmlpull.v1.XmlSerializer;

import java.io.File;
import java.nio.file.Files;

/**
 * 上传评价图片，图片以 Base64 文本发送
 */
public class UploadPhotoRequest extends ApiRequest {
	String photoPath = "";
	String orderId = "";
	String goodsId = "";

	public UploadPhotoRequest(String photoPath, String orderId, String goodsId) {
		this.photoPath = photoPath;
		this.orderId = orderId;
		this.goodsId = goodsId;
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
		xmlSerializer.startTag(null, "img");
		// The whole file is read into memory, and NO_WRAP keeps the encoding on one line. Base64
		// turns every 3 bytes into 4 characters, so a 300 KB photo becomes about 400 KB of text. A
		// missing or unreadable file throws an IOException out of writeXml.
		xmlSerializer.text(Base64.encodeToString(Files.readAllBytes(new File(photoPath).toPath()), Base64.NO_WRAP));
		xmlSerializer.endTag(null, "img");
	}

	@Override
	protected String getApiMethod() {
		return "yh_order_upimg" + getSuffix();
	}
}

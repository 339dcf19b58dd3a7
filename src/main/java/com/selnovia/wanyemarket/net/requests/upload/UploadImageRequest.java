/*
 * Uploads one image file. writeXml reads the whole file at imagePath and writes it Base64-encoded
 * as the text of an img element, after the session attributes and checksum.
 */
package com.selnovia.wanyemarket.net.requests.upload;

import android.util.Base64;

import com.selnovia.wanyemarket.net.ApiRequest;
import com.selnovia.wanyemarket.config.AppConfig;

import org.cj.util.Utils;
import org.xmlpull.v1.XmlSerializer;

import java.io.File;
import java.nio.file.Files;

/**
 * 上传图片，图片以 Base64 文本发送
 */
public class UploadImageRequest extends ApiRequest {
	String imagePath = "";

	public UploadImageRequest(String imagePath) {
		this.imagePath = imagePath;
	}

	@Override
	protected void writeXml(XmlSerializer xmlSerializer) throws Exception {
		super.writeXml(xmlSerializer);
		xmlSerializer.attribute(null, "sid", AppConfig.getInstance().getSid());
		xmlSerializer.attribute(null, "r_key", String.valueOf(getRKey()));
		xmlSerializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getCs()));
		xmlSerializer.attribute(null, "time", getTime());
		xmlSerializer.attribute(null, "checksum", Utils.Checksum.compute(AppConfig.getInstance().getSid() + getTime() + AppConfig.getInstance().getCs() + getRKey()));
		xmlSerializer.startTag(null, "img");
		// NO_WRAP keeps the text on one line. Every 3 bytes become 4 characters, so a 3 MB file
		// sends about 4 MB. A missing file throws an IOException from writeXml.
		xmlSerializer.text(Base64.encodeToString(Files.readAllBytes(new File(imagePath).toPath()), Base64.NO_WRAP));
		xmlSerializer.endTag(null, "img");
	}

	@Override
	protected String getApiMethod() {
		return "yh_upload_img" + getSuffix();
	}
}

/*
 * Registers a phone number with a password. writeXml writes tel and pwd after the session
 * attributes and checksum. ResetPasswordRequest extends this class and reuses writeXml, changing
 * only the call name.
 */
package com.selnovia.wanyemarket.net.request.user;

import com.selnovia.wanyemarket.net.ApiRequest;
import com.selnovia.wanyemarket.config.AppConfig;

import org.cj.util.Utils;
import org.xmlpull.v1.XmlSerializer;

/**
 * 注册，应答同登录
 */
public class RegisterRequest extends ApiRequest {
	String tel = "";
	/**
	 * Both fields are package-private and are set only through the constructor, which subclasses
	 * call; they are written as passed.
	 */
	String pwd = "";

	public RegisterRequest(String tel, String pwd) {
		this.tel = tel;
		this.pwd = pwd;
	}

	@Override
	protected void writeXml(XmlSerializer xmlSerializer) throws Exception {
		super.writeXml(xmlSerializer);
		xmlSerializer.attribute(null, "sid", AppConfig.getInstance().getSid());
		xmlSerializer.attribute(null, "r_key", String.valueOf(getRKey()));
		xmlSerializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getCs()));
		xmlSerializer.attribute(null, "time", getTime());
		xmlSerializer.attribute(null, "checksum", Utils.Checksum.compute(AppConfig.getInstance().getSid() + getTime() + AppConfig.getInstance().getCs() + getRKey()));
		xmlSerializer.attribute(null, "tel", tel);
		xmlSerializer.attribute(null, "pwd", pwd);
	}

	@Override
	protected String getApiMethod() {
		return "yh_user_reg" + getSuffix();
	}
}

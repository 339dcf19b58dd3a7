/*
 * Logs a user in by phone number. The constructor fixes tel, pwd and code, and writeXml adds them
 * after the session attributes and their checksum.
 */
package com.selnovia.wanyemarket.net.request.user;

import com.selnovia.wanyemarket.net.ApiRequest;
import com.selnovia.wanyemarket.config.AppConfig;

import org.cj.util.Utils;
import org.xmlpull.v1.XmlSerializer;

/**
 * 登录
 */
public class LoginRequest extends ApiRequest {
	String tel = "";
	String pwd = "";
	String code = "";

	public LoginRequest(String tel, String pwd, String code) {
		this.tel = tel;
		this.pwd = pwd;
		this.code = code;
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
		// pwd is written exactly as passed, with no change in this class, and it is not part of
		// the checksum; code is sent even when it is empty.
		xmlSerializer.attribute(null, "pwd", pwd);
		xmlSerializer.attribute(null, "code", code);
	}

	@Override
	protected String getApiMethod() {
		return "yh_user_login" + getSuffix();
	}
}

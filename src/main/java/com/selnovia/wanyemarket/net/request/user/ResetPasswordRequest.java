/*
 * Reuses RegisterRequest's tel and pwd body unchanged and only swaps the call name for the reset
 * one.
 */
package com.selnovia.wanyemarket.net.request.user;

/**
 * 忘记密码：按手机号设新密码
 */
public class ResetPasswordRequest extends RegisterRequest {

	public ResetPasswordRequest(String tel, String pwd) {
		super(tel, pwd);
	}

	@Override
	protected String getApiMethod() {
		return "yh_user_pwd_reset" + getSuffix();
	}
}

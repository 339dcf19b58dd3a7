/*
 * Reuses the registration screen to reset a password. The title and button read "重置密码", and the
 * phone field is prefilled from the "tel" extra. newRequest swaps in a ResetPasswordRequest built
 * from the same phone and password. When a reply arrives it is parsed, a toast confirms the reset,
 * and the screen closes back to its caller.
 */
package com.selnovia.wanyemarket.ui.me;

import android.os.Bundle;
import android.widget.Button;

import com.selnovia.wanyemarket.net.ResultParser;
import com.selnovia.wanyemarket.net.request.user.RegisterRequest;
import com.selnovia.wanyemarket.net.request.user.ResetPasswordRequest;
import com.selnovia.wanyemarket.ui.Rigister;
import com.selnovia.wanyemarket.R;

import org.cj.http.protocol.ProtocolRequest;

/**
 * 忘记密码：为 "tel" 的手机号设新密码，回到登录
 */
public class Forget extends Rigister {

	@Override
	public void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		setTitle("重置密码");
		((Button) findViewById(R.id.btn2)).setText("重置密码");
		telInput.setText(getIntent().getStringExtra("tel"));
	}

	@Override
	protected RegisterRequest newRequest(String tel, String pwd) {
		return new ResetPasswordRequest(tel, pwd);
	}

	@Override
	public void onResponse(ProtocolRequest request, String xml) throws Exception {
		// The reply is parsed before the toast, so if parse throws, neither the toast nor finish
		// runs.
		new ResultParser().parse(xml);
		showToast(true, "密码已重置");
		finish();
	}
}

/*
 * Registration screen that reuses the login layout, with the first button hidden and the second
 * relabelled. A click checks the phone number, then the password, and sends the request built by
 * newRequest. onResponse parses the reply as a login result, caches the user under "USR", copies
 * its session into AppConfig and finishes.
 */
package com.selnovia.wanyemarket.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.cache.User;
import com.selnovia.wanyemarket.net.parser.user.LoginParser;
import com.selnovia.wanyemarket.net.request.user.RegisterRequest;

import org.cj.http.protocol.ProtocolRequest;
import org.cj.util.Validator;

/**
 * 注册：成功后以新用户登录并返回 Login.RESULT_GO_MAIN
 */
public class Rigister extends Base implements View.OnClickListener {

	protected EditText telInput, pwInput;

	@Override
	public int getLayoutId() {
		return R.layout.activity_login;
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		initTitleBar();
		setTitle(R.string.rigist);
		telInput = (EditText) findViewById(R.id.editText1);
		pwInput = (EditText) findViewById(R.id.editText2);
		findViewById(R.id.btn1).setVisibility(View.GONE);
		((Button) findViewById(R.id.btn2)).setText(R.string.rigist);
		findViewById(R.id.btn2).setOnClickListener(this);
	}

	/**
	 * Subclasses can override this to send a different request built from the same two inputs.
	 */
	protected RegisterRequest newRequest(String tel, String pwd) {
		return new RegisterRequest(tel, pwd);
	}

	@Override
	public void onClick(View v) {
		String tel = telInput.getText().toString(), pwd = pwInput.getText().toString();
		// The phone number is checked first, so when both fields are invalid only the phone
		// message appears.
		if (!Validator.isMobile(tel)) {
			showToast(R.string.PHONE_NOT_RIGHT);
		} else if (TextUtils.isEmpty(pwd)) {
			showToast(R.string.PW_NOT_NULL);
		} else {
			sendRequest(newRequest(tel, pwd), 0);
		}
	}

	@Override
	public void onResponse(ProtocolRequest request, String xml) throws Exception {
		LoginParser parser = new LoginParser();
		parser.parse(xml);
		User user = parser.getData();
		// The password is read back from the field when the response arrives, so any edit made
		// while the request was pending is what gets stored.
		user.setPwd(pwInput.getText().toString());
		MyApplication.getInstance().putCache("USR", user);
		// This must come after putCache: loadUserData reads the user back from the cache and
		// copies sid and token only if its id is non-empty.
		loadUserData();
		setResult(Login.RESULT_GO_MAIN);
		finish();
	}
}

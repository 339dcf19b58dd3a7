/*
 * Runs the login screen. It checks the phone and password, sends a login request, and on success
 * caches the returned user and stores the phone with the encrypted password. It then starts a
 * chat-server login in the background and closes. The fromBack flag, read from the EXTRA_BACK
 * extra, decides whether leaving the screen by back or by a successful login also starts Main.
 * Registration is started for a result, and its result code decides whether to go to Main or just
 * finish.
 */
package com.selnovia.wanyemarket.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.net.request.common.SilentRequest;
import com.selnovia.wanyemarket.net.request.user.LoginRequest;
import com.selnovia.wanyemarket.net.parser.user.LoginParser;
import com.selnovia.wanyemarket.bean.cache.User;
import com.selnovia.wanyemarket.ui.me.Forget;

import org.cj.log.AppLog;
import org.cj.util.Crypto;
import org.cj.util.Validator;
import org.cj.http.protocol.ProtocolRequest;

public class Login extends Base implements View.OnClickListener {

	public static String EXTRA_BACK = "BACK", EXTRA_TIMEOUT = "TIMEOUT";
	/**
	 * True only when the caller passed EXTRA_BACK as true. It means an existing screen sits behind
	 * this one, so leaving should reveal it instead of starting a new Main.
	 */
	boolean fromBack = false;
	EditText telInput, pwInput;
	public static final int RESULT_GO_MAIN = 0xaa;

	@Override
	public void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		initTitleBar();
		setTitle(R.string.login);
		setRightText(R.string.rigist);
		if (getIntent().hasExtra(EXTRA_BACK)) {
			// The extra is cast straight to Boolean, so callers must put a boolean value;
			// Main.signIn passes true.
			fromBack = (Boolean) getIntent().getExtras().get(EXTRA_BACK);
		}
		telInput = (EditText) findViewById(R.id.editText1);
		pwInput = (EditText) findViewById(R.id.editText2);
		findViewById(R.id.btn1).setOnClickListener(this);
		findViewById(R.id.btn2).setOnClickListener(this);
		// When a user was cached by an earlier login, the phone field is prefilled and focus moves
		// to the password, so only the password needs typing.
		if (MyApplication.getInstance().getCache("USR") != null && MyApplication.getInstance().getCache("USR") instanceof User) {
			User user = (User) MyApplication.getInstance().getCache("USR");
			telInput.setText(user.getTel());
			pwInput.requestFocus();
		}
	}

	@Override
	protected void onBackClick() {
		if (!fromBack) {
			// The extra keyed by this class name is what Main.onNewIntent checks before refreshing
			// the profile tab 300 ms later.
			startActivity(new Intent(this, Main.class).putExtra(Login.class.getName(), Login.class.getName()));
		}
		super.onBackClick();
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_login;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn1:
			startActivity(new Intent(this, Forget.class).putExtra("tel", telInput.getText().toString()));
			break;
		case R.id.btn2:
			if (validateInput()) {
				sendRequest(new LoginRequest(telInput.getText().toString(), pwInput.getText().toString(), ""), 0);
			}
			break;
		}
	}

	@Override
	public void onBackPressed() {
		if (!fromBack) {
			startActivity(new Intent(this, Main.class).putExtra(Login.class.getName(), Login.class.getName()));
		}
		super.onBackPressed();
	}

	boolean validateInput() {
		boolean valid = false;
		// The checks run in order and only the first one that fails shows a toast. For example, an
		// empty phone reports TEL_NOT_NULL even when the password is empty too.
		if (TextUtils.isEmpty(telInput.getText().toString())) {
			showToast(R.string.TEL_NOT_NULL);
		} else if (!Validator.isMobile(telInput.getText().toString()) || !(telInput.getText().toString().length() == 11)) {
			showToast(R.string.PHONE_NOT_RIGHT);
		} else if (TextUtils.isEmpty(pwInput.getText().toString())) {
			showToast(R.string.PW_NOT_NULL);
		} else
			valid = true;
		return valid;
	}

	@Override
	public void onResponse(ProtocolRequest request, String json) throws Exception {
		super.onResponse(request, json);
		if (request instanceof LoginRequest) {
			LoginParser parser = new LoginParser();
			parser.parse(json);
			User user = parser.getData();
			// The password comes from the input field and is attached to the parsed user before
			// that user is cached under USR.
			user.setPwd(pwInput.getText().toString());

			MyApplication.getInstance().putCache("USR", user);
			// Stored in the library's application cache as "tel,encryptedPassword", a single
			// comma-joined string.
			org.cj.MyApplication.getInstance().putCache("LOGIN", user.getTel() + "," + Crypto.encrypt(user.getPwd()));
			showToast(true, "登录成功");
			// The chat login is asynchronous and its outcome is only logged, so the screen closes
			// whether or not it succeeds.
			EMClient.getInstance().login(getCurrentUser().getMyim_id(), "IM_PASSWORD_PLACEHOLDER", new EMCallBack() {

				@Override
				public void onSuccess() {
					AppLog.getInstance().print("im success");
				}

				@Override
				public void onProgress(int progress, String status) {

				}

				@Override
				public void onError(int code, String message) {
					AppLog.getInstance().print("im error " + message);
				}
			});
			loadUserData();
			if (!fromBack) {
				startActivity(new Intent(this, Main.class));
			}
			setResult(21);
			finish();
		}
	}

	@Override
	public void onFailure(ProtocolRequest request, Throwable error) {
		// Failures of silent requests produce no feedback at all; every other failure goes to the
		// base handler.
		if (request instanceof SilentRequest) {

		} else {
			super.onFailure(request, error);
		}
	}

	@Override
	protected void onRightClick() {
		super.onRightClick();
		startActivityForResult(new Intent(this, Rigister.class), 19);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// RESULT_GO_MAIN (0xaa) from registration opens Main with the login marker and closes this
		// screen. A result of 19 only closes it.
		if (resultCode == RESULT_GO_MAIN) {
			startActivity(new Intent(this, Main.class).putExtra(Login.class.getName(), Login.class.getName()));
			finish();
		}
		if (resultCode == 19) {
			finish();
		}
	}
}

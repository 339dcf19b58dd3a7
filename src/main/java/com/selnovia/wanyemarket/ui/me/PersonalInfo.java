/*
 * Shows the current user's nickname and phone number as two text rows in a list. The values are
 * read from getCurrentUser when the screen is built, and nothing is requested from the server.
 */
package com.selnovia.wanyemarket.ui.me;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.cache.User;
import com.selnovia.wanyemarket.ui.Base;

/**
 * 个人信息：登录时服务器给的用户资料
 */
public class PersonalInfo extends Base {

	@Override
	public int getLayoutId() {
		return R.layout.activity_list;
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		initTitleBar();
		setTitle("个人信息");
		// user is dereferenced directly, so this screen expects a logged-in user.
		User user = getCurrentUser();
		((ListView) findViewById(R.id.list_view)).setAdapter(new ArrayAdapter<>(this, R.layout.item_text, new String[]{"昵称：" + user.getName(), "手机号：" + user.getTel()}));
	}
}

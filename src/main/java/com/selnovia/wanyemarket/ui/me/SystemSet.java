/*
 * Shows only a title bar reading "系统设置" over the shared list layout; no settings are loaded or
 * saved.
 */
package com.selnovia.wanyemarket.ui.me;

import android.os.Bundle;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.ui.Base;

/**
 * 系统设置（服务器不提供设置项，只有标题）
 */
public class SystemSet extends Base {

	@Override
	public int getLayoutId() {
		return R.layout.activity_list;
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		initTitleBar();
		setTitle("系统设置");
	}
}

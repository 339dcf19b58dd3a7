/*
 * Shows only a title bar reading "其他" over the shared list layout; no content is loaded.
 */
package com.selnovia.wanyemarket.ui.me;

import android.os.Bundle;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.ui.Base;

/**
 * 其他（服务器不提供内容，只有标题）
 */
public class Other extends Base {

	@Override
	public int getLayoutId() {
		return R.layout.activity_list;
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		initTitleBar();
		setTitle("其他");
	}
}

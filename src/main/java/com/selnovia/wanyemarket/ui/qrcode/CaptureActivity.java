/*
 * Shows only a title bar over the list layout, titled in initView; nothing is scanned.
 */
package com.selnovia.wanyemarket.ui.qrcode;

import android.os.Bundle;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.ui.Base;

/**
 * 扫一扫（没有扫码库，只有标题栏）
 */
public class CaptureActivity extends Base {

	@Override
	public int getLayoutId() {
		return R.layout.activity_list;
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		initTitleBar();
		setTitle("扫一扫");
	}
}

/*
 * Customer-service message screen that reuses the message layout with the type switch hidden. It
 * sets no adapter or data, so the list always shows its empty view.
 */
package com.selnovia.wanyemarket.ui.home.message;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.ui.Base;

/**
 * 客服（IM）消息：IM 消息打开应用时由 Main 打开。
 */
public class KfMessage extends Base {

	@Override
	public int getLayoutId() {
		return R.layout.activity_message;
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		initTitleBar();
		setTitle("客服消息");
		// There is only one kind of customer-service message, so the type switch is hidden.
		findViewById(R.id.rg_type).setVisibility(View.GONE);
		((ListView) findViewById(R.id.listView)).setEmptyView(findViewById(R.id.tv_empty));
	}
}

package com.selnovia.wanyemarket.ui.me;

import android.os.Bundle;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.ui.Base;

/**
 * 收藏的商铺（服务器不提供收藏店铺列表，只有标题）
 */
public class MyShopCollect extends Base {

	@Override
	public int getLayoutId() {
		return R.layout.activity_list;
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		initTitleBar();
		setTitle("收藏的商铺");
	}
}

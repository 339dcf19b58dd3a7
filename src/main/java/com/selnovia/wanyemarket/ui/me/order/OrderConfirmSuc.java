/*
 * Shows the confirmation for a submitted order read from the intent, then returns the user to Main
 * on leaving. initView fills in the order id, ps_type, a time from DateUtils.format with the given
 * pattern, and the cash, coin and points totals. Every exit path shares the returnToMain check.
 */
package com.selnovia.wanyemarket.ui.me.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Order;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.Main;

import org.cj.util.DateUtils;

//订单提交成功后
public class OrderConfirmSuc extends Base implements View.OnClickListener {
	Order order = new Order();

	/**
	 * While this is false, each exit (back arrow, back key and the button) starts Main before this
	 * screen closes.
	 */
	boolean returnToMain = false;

	@Override
	public void initView(Bundle bundle) {
		super.initView(bundle);
		initTitleBar();
		setTitle("订单提交");

		// Keyed by Order's full class name from getName(), so the caller must put the order under
		// that same key.
		order = (Order) getIntent().getExtras().get(Order.class.getName());

		((TextView) findViewById(R.id.textView1)).setText(getString(R.string.order_id, order.getOrder_id()));
		((TextView) findViewById(R.id.textView2)).setText(getString(R.string.order_pay_mode, order.getPs_type()));
		((TextView) findViewById(R.id.textView3)).setText(getString(R.string.order_tm, DateUtils.format("yyyy-MM-dd HH:mm")));
		((TextView) findViewById(R.id.textView2_)).setText(order.getTotal_price());
		((TextView) findViewById(R.id.textView2_1)).setText(order.getTotal_hb());
		((TextView) findViewById(R.id.textView2_2)).setText(order.getTotal_jf());

		findViewById(R.id.button1).setOnClickListener(this);

	}

	@Override
	public int getLayoutId() {
		return R.layout.me_orderconfirm_suc;
	}
	

	@Override
	protected void onBackClick() {
		if (!returnToMain)
			startActivity(new Intent(this, Main.class));
		super.onBackClick();
		
	}

	@Override
	public void onBackPressed() {
		if (!returnToMain)
			startActivity(new Intent(this, Main.class));
		super.onBackClick();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button1:
			if (!returnToMain)
				startActivity(new Intent(this, Main.class));
			finish();
			break;

		}

	}

}

/*
 * Shows the cash still owed on an order and lets the buyer pay it with Alipay or WeChat. initView
 * reads the Order from the intent extras and shows the amount. A button click records payType and
 * sends PayInfoRequest. onResponse parses the pay info and hands it to PayManager along with
 * handler, and handler's message decides between the confirmation screen and a not-paid notice.
 * onResponse reads payType, so onClick must have set it before the response arrives.
 */
package com.selnovia.wanyemarket.ui.me.order;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Order;
import com.selnovia.wanyemarket.config.UrlConstants;
import com.selnovia.wanyemarket.net.parser.order.PayInfoParser;
import com.selnovia.wanyemarket.net.request.order.PayInfoRequest;
import com.selnovia.wanyemarket.pay.PayManager;
import com.selnovia.wanyemarket.ui.Base;

import org.cj.http.protocol.ProtocolRequest;

//订单支付：向服务器取支付参数，经 PayManager 用支付宝或微信支付，页面显示结果
public class OrderPay extends Base implements View.OnClickListener {
	Order order;
	int payType;
	TextView resultText;

	/**
	 * Receives PayManager's result: msg.what carries the pay type and msg.obj the raw result text.
	 * Only an Alipay result can lead to the confirmation screen, so every non-Alipay message ends
	 * in the not-paid text.
	 */
	Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// 支付宝 resultStatus={9000} 为已付款；其余（含微信未安装、版本过低）为未付款
			if (msg.what == PayManager.PAY_TYPE_ALIPAY && String.valueOf(msg.obj).contains("resultStatus={9000}")) {
				startActivity(new Intent(OrderPay.this, OrderConfirmSuc.class).putExtra(Order.class.getName(), order));
				finish();
			} else
				resultText.setText(msg.what == PayManager.PAY_TYPE_ALIPAY ? "支付未完成，订单未付款" : "微信不可用，订单未付款");
			return true;
		}
	});

	@Override
	public void initView(Bundle bundle) {
		super.initView(bundle);
		initTitleBar();
		setTitle("订单支付");
		order = (Order) getIntent().getExtras().get(Order.class.getSimpleName());
		// The amount is total_price minus total_hb minus total_jf. For example, 100 − 20 − 90 =
		// −10, which Math.max shows as 0. A non-numeric field throws NumberFormatException here.
		double cash = Double.parseDouble(order.getTotal_price()) - Double.parseDouble(order.getTotal_hb()) - Double.parseDouble(order.getTotal_jf());
		((TextView) findViewById(R.id.textView1)).setText(getString(R.string.order_id, order.getOrder_id()) + "\n￥"
				+ UrlConstants.priceFormat2.format(Math.max(cash, 0)));
		resultText = (TextView) findViewById(R.id.textView2);
		findViewById(R.id.button1).setOnClickListener(this);
		findViewById(R.id.button2).setOnClickListener(this);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_order_pay;
	}

	@Override
	public void onClick(View v) {
		// Any click that is not button1 (here button2) selects WeChat.
		payType = v.getId() == R.id.button1 ? PayManager.PAY_TYPE_ALIPAY : PayManager.PAY_TYPE_WECHAT;
		sendRequest(new PayInfoRequest(order.getId(), payType));
	}

	@Override
	public void onResponse(ProtocolRequest request, String response) throws Exception {
		super.onResponse(request, response);
		PayInfoParser parser = new PayInfoParser();
		parser.parse(response);
		PayManager.getInstance().pay(payType, this, parser.getPay_info(), handler);
	}
}

/*
 * Lists the user's orders for one tab and opens an order's detail on tap. The tab is chosen by the
 * "POS" int extra, which defaults to 0 if absent. POS_STATUS turns the tab index into the status
 * string sent with OrderListRequest, and STATUS_NAMES turns each order's numeric status back into
 * a label. The request is sent on every onResume, and each reply replaces orders and rebuilds the
 * rows in the same order.
 */
package com.selnovia.wanyemarket.ui.me.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Order;
import com.selnovia.wanyemarket.net.parser.order.OrderListParser;
import com.selnovia.wanyemarket.net.request.order.OrderListRequest;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.web.OrderDetail;

import java.util.ArrayList;
import java.util.List;

import org.cj.http.protocol.ProtocolRequest;

//我的订单：POS 0 全部，1 待付款，2 待发货，3 待收货，4 待评价
public class MyOrder extends Base implements AdapterView.OnItemClickListener {
	/**
	 * Indexed by POS: 0 sends an empty status, 1 sends "4", 2 sends "2", 3 sends "3" and 4 sends
	 * "5".
	 */
	static final String[] POS_STATUS = { "", "4", "2", "3", "5" };
	/**
	 * Indexed by the order's numeric status. For example, status 4 reads 待付款, which matches POS 1
	 * sending "4".
	 */
	static final String[] STATUS_NAMES = { "", "", "待发货", "待收货", "待付款", "待评价", "已结束" };
	ListView listView;
	List<Order> orders = new ArrayList<Order>();

	@Override
	public void initView(Bundle bundle) {
		super.initView(bundle);
		listView = new ListView(this);
		// The content view becomes a ListView created in code, with no header row.
		setContentView(listView);
		listView.setOnItemClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 从订单详情回来时也刷新
		sendRequest(new OrderListRequest(POS_STATUS[getIntent().getIntExtra("POS", 0)]));
	}

	@Override
	public void onResponse(ProtocolRequest request, String response) throws Exception {
		super.onResponse(request, response);
		OrderListParser parser = new OrderListParser();
		parser.parse(response);
		orders = parser.getOrders();
		List<String> rows = new ArrayList<String>();
		for (Order order : orders)
			rows.add(order.getOrder_id() + "  " + STATUS_NAMES[order.getStatus()] + "\n￥" + order.getTotal_price());
		listView.setAdapter(new ArrayAdapter<String>(this, R.layout.item_text, rows));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes orders directly, since this ListView has no header.
		startActivity(new Intent(this, OrderDetail.class).putExtra(Order.class.getSimpleName(), orders.get(position)));
	}
}

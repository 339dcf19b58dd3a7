/*
 * Lists the shops the user has collected, with pull-to-refresh and load-more, and opens a shop's
 * page on tap. Both paging methods send a CollectShopListRequest for the current user's id, using
 * page as the offset. isRefreshing is set by whichever method ran last and tells onResponse
 * whether to replace or append shops. After every reply or failure the loading view is hidden, and
 * the empty view is shown when no shop is held.
 */
package com.selnovia.wanyemarket.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Shop;
import com.selnovia.wanyemarket.http.request.shop.CollectShopListRequest;
import com.selnovia.wanyemarket.http.response.shop.ShopListParser;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.Main;
import com.selnovia.wanyemarket.ui.adapter.ShopListAdapter;
import com.selnovia.wanyemarket.ui.shop.ShopIndex;
import com.selnovia.wanyemarket.widget.AutoListView.AutoListView;

import org.cj.http.protocol.ProtocolRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏的商铺：分页、下拉刷新，距离按传入的位置(LatLng 类名为键)计算，点击进店铺首页
 */
public class MyShopCollect extends Base implements View.OnClickListener, AdapterView.OnItemClickListener, AutoListView.OnRefreshListener, AutoListView.OnLoadListener {
	AutoListView listView;
	ShopListAdapter adapter;
	List<Shop> shops = new ArrayList<>();
	/**
	 * page is the offset of the first requested item, and pageSize is the step loadMore adds,
	 * giving 1, 11, 21 and so on.
	 */
	int page = 1, pageSize = 10;
	/**
	 * Starts as true so the first reply replaces the list. refresh sets it to true and loadMore
	 * sets it to false before each request.
	 */
	boolean isRefreshing = true;

	@Override
	public int getLayoutId() {
		return R.layout.activity_me_collect;
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		initTitleBar();
		setTitle("收藏的商铺");
		listView = (AutoListView) findViewById(R.id.listView);
		adapter = new ShopListAdapter(this, shops);
		// If the LatLng extra is absent, getParcelableExtra returns null and null is passed to the
		// adapter.
		adapter.setLocation((LatLng) getIntent().getParcelableExtra(LatLng.class.getName()));
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(this);
		listView.setOnLoadListener(this);
		listView.setOnItemClickListener(this);
		// Tapping the empty view goes to Main, through onClick.
		findViewById(R.id.empty_layout_1).setOnClickListener(this);
		((TextView) findViewById(R.id.empty_textView1)).setText("暂无收藏的商铺");
	}

	@Override
	protected void onResume() {
		super.onResume();
		refresh();
	}

	@Override
	public void onResponse(ProtocolRequest request, String json) throws Exception {
		super.onResponse(request, json);
		ShopListParser parser = new ShopListParser();
		parser.parse(json);
		if (isRefreshing) {
			shops.clear();
			listView.refreshComplete();
		} else {
			listView.loadComplete();
		}
		shops.addAll(parser.getList());
		// Hands the same, now-modified list back to the adapter.
		adapter.setData(shops);
		listView.setResultSize(parser.getList().size());
		// The list and the empty view are mutually exclusive. With 0 shops the list is hidden and
		// empty_layout is shown.
		listView.setVisibility(shops.size() == 0 ? View.GONE : View.VISIBLE);
		findViewById(R.id.loading_layout).setVisibility(View.GONE);
		findViewById(R.id.empty_layout).setVisibility(shops.size() == 0 ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onFailure(ProtocolRequest request, Throwable error) {
		super.onFailure(request, error);
		findViewById(R.id.loading_layout).setVisibility(View.GONE);
		// A failure keeps any shops already loaded. The empty view appears only when shops is
		// empty.
		findViewById(R.id.empty_layout).setVisibility(shops.size() == 0 ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View view) {
		startActivity(new Intent(this, Main.class));
		// finish removes this screen, so going back from Main does not return here.
		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is the list header, so taps on it are ignored. Other positions map to
		// shops.get(position - 1).
		if (position != 0) {
			startActivity(new Intent(this, ShopIndex.class).putExtra(Shop.class.getName(), shops.get(position - 1)));
		}
	}

	@Override
	public void loadMore() {
		isRefreshing = false;
		// Advances by pageSize, for example from 1 to 11. Only refresh puts page back to 1.
		page += pageSize;
		sendRequest(new CollectShopListRequest(getCurrentUser().getId(), page, "", 0.0, 0.0), -1);
	}

	@Override
	public void refresh() {
		isRefreshing = true;
		page = 1;
		sendRequest(new CollectShopListRequest(getCurrentUser().getId(), page, "", 0.0, 0.0), -1);
	}
}

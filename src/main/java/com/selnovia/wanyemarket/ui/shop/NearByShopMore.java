/*
 * Shows a paged list of shops near a location passed in the launching intent, reusing the
 * collection screen's list, loading and empty views. refresh and loadMore set the shared page and
 * isRefreshing state and then send a NearbyShopRequest. onResponse reads isRefreshing to decide
 * whether the parsed shops replace the list or are added to it, then switches between the list,
 * loading and empty views. onResume calls refresh, so each return to the screen starts again from
 * the first page. Tapping a row opens ShopIndex for that shop, and the empty view's button opens
 * Main and closes this screen.
 */
package com.selnovia.wanyemarket.ui.shop;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.http.request.shop.NearbyShopRequest;
import com.selnovia.wanyemarket.http.response.shop.ShopListParser;
import com.selnovia.wanyemarket.bean.Shop;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.Main;
import com.selnovia.wanyemarket.ui.adapter.ShopListAdapter;
import com.selnovia.wanyemarket.widget.AutoListView.AutoListView;

import java.util.ArrayList;
import java.util.List;

import org.cj.http.protocol.ProtocolRequest;

public class NearByShopMore extends Base implements View.OnClickListener, AdapterView.OnItemClickListener, AutoListView.OnRefreshListener, AutoListView.OnLoadListener {
    AutoListView listView;
    ShopListAdapter adapter;
    /**
     * May be null when the intent carries no LatLng; the requests then send 0 for latitude and
     * longitude, and the adapter receives the null as it is.
     */
    LatLng location;
    List<Shop> shops = new ArrayList<>();

    String keyword = "";
    int page = 1, pageSize = 10;
    /**
     * Set by refresh and loadMore before sending and read in onResponse: true clears the list
     * before adding the result, false appends to it.
     */
    boolean isRefreshing = true;


    @SuppressLint("ResourceAsColor")
    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initTitleBar();
        setTitle(R.string.near_shop);
        location = getIntent().getParcelableExtra(LatLng.class.getName());
        listView = (AutoListView) findViewById(R.id.listView);
        adapter = new ShopListAdapter(this, shops);
        adapter.setLocation(location);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(this);
        listView.setOnLoadListener(this);
        listView.setOnItemClickListener(this);

        findViewById(R.id.empty_layout_1).setOnClickListener(this);
        ((TextView) findViewById(R.id.empty_textView1)).setText("暂无附近商铺");

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_me_collect;
    }

    @Override
    protected void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    public void onResponse(ProtocolRequest request, String json) throws Exception {
        super.onResponse(request, json);
        if (request instanceof NearbyShopRequest) {
            ShopListParser parser = new ShopListParser();
            parser.parse(json);

            if (isRefreshing) {
                shops.clear();
                listView.refreshComplete();
            } else {
                listView.loadComplete();
            }

            shops.addAll(parser.getList());
            adapter.setData(shops);
            // Only the size of this page is passed to the list, not the running total in shops.
            listView.setResultSize(parser.getList().size());
            // An empty list hides the list and shows the empty layout; the loading layout is
            // hidden once any response arrives.
            listView.setVisibility(shops.size() == 0 ? View.GONE : View.VISIBLE);

            findViewById(R.id.loading_layout).setVisibility(View.GONE);
            findViewById(R.id.empty_layout).setVisibility(shops.size() == 0 ? View.VISIBLE : View.GONE);
        }

    }

    @Override
    public void onFailure(ProtocolRequest request, Throwable error) {
        super.onFailure(request, error);
        findViewById(R.id.loading_layout).setVisibility(View.GONE);
        // A failed request leaves rows that were already loaded on screen; the empty layout
        // appears only if nothing has loaded yet.
        findViewById(R.id.empty_layout).setVisibility(shops.size() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.empty_layout_1:
                startActivity(new Intent(this, Main.class));
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is ignored and position n reads shops[n - 1], so the row at position 1 opens
        // the first shop.
        if (position != 0) {
            startActivity(new Intent(this, ShopIndex.class).putExtra(Shop.class.getName(), shops.get(position - 1)));
        }
    }

    @Override
    public void loadMore() {

        isRefreshing = false;
        // page starts at 1 and grows by pageSize on each call, so successive loads send 1, 11, 21;
        // refresh sets it back to 1.
        page += pageSize;
        sendRequest(new NearbyShopRequest(getCurrentUser().getId(), page, keyword, location == null ? 0 : location.latitude, location == null ? 0 : location.longitude), -1);
    }

    @Override
    public void refresh() {

        isRefreshing = true;
        page = 1;
        sendRequest(new NearbyShopRequest(getCurrentUser().getId(), page, keyword, location == null ? 0 : location.latitude, location == null ? 0 : location.longitude), -1);
    }
}

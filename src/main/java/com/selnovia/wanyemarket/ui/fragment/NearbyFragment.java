/*
 * Nearby-shops tab that loads shops around the host Main's location page by page, with
 * AutoListView pull-to-refresh and load-more. Requests go out through Base.sendRequest, and the
 * host passes the reply to handleResponse or handleFailure, both of which end the list's refresh
 * and load states. startId records which page was asked for and decides whether a reply replaces
 * the list or extends it. The adapter gets the same location so it can show distances.
 */
package com.selnovia.wanyemarket.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Shop;
import com.selnovia.wanyemarket.http.request.shop.NearbyShopRequest;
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
 * 附近标签：按当前位置分页列出附近商铺，应答由 Main 交给 handleResponse。
 */
public class NearbyFragment extends Fragment implements AdapterView.OnItemClickListener, AutoListView.OnRefreshListener, AutoListView.OnLoadListener {

    View view;
    TextView cityText;
    AutoListView listView;
    ShopListAdapter adapter;
    /**
     * The same list object is given to the adapter. Replies clear and refill it in place.
     */
    List<Shop> shops = new ArrayList<>();
    /** 本页起始序号，1、11、21 ... */
    int startId = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_nearby, container, false);
        cityText = (TextView) view.findViewById(R.id.tv_city);
        listView = (AutoListView) view.findViewById(R.id.listView);
        adapter = new ShopListAdapter(getActivity(), shops);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnRefreshListener(this);
        listView.setOnLoadListener(this);
        ((TextView) view.findViewById(R.id.empty_textView1)).setText("暂无附近商铺");
        view.findViewById(R.id.empty_btn_layout).setVisibility(View.GONE);
        // Loading starts as soon as the view exists, so the host must already have a current city
        // when this runs.
        refreshData(true);
        return view;
    }

    public String getCity() {
        return cityText.getText().toString();
    }

    public void setCity(String city) {
        cityText.setText(city);
    }

    /** true 从第一页重新加载，false 加载下一页 */
    public void refreshData(boolean refresh) {
        Base base = (Base) getActivity();
        // The city label is taken from the host's current city on every load.
        setCity(base.getCity().getCity_name());
        // The page step is 10: refresh resets to 1, and each load-more adds 10. After two
        // load-mores, startId is 21.
        startId = refresh ? 1 : startId + 10;
        LatLng location = ((Main) base).getLocation();
        adapter.setLocation(location);
        // A logged-out user sends an empty user id, and an unknown location sends 0 and 0 as
        // coordinates.
        base.sendRequest(new NearbyShopRequest(base.isLoggedIn() ? base.getCurrentUser().getId() : "", startId, "",
                location == null ? 0 : location.latitude, location == null ? 0 : location.longitude), -1);
    }

    public void handleResponse(ProtocolRequest request, String json) throws Exception {
        ShopListParser parser = new ShopListParser();
        parser.parse(json);
        // startId 1 means this reply answers a refresh, so old rows are dropped; any other reply
        // is appended.
        if (startId == 1) {
            shops.clear();
        }
        shops.addAll(parser.getList());
        adapter.setData(shops);
        // Passes only this page's count, not the running total.
        listView.setResultSize(parser.getList().size());
        // Reused to end the refresh and load states and hide the loading layout.
        handleFailure(request);
        // The empty layout shows only when the whole merged list is empty.
        view.findViewById(R.id.empty_layout).setVisibility(shops.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** 结束刷新、加载和等待 */
    public void handleFailure(ProtocolRequest request) {
        listView.refreshComplete();
        listView.loadComplete();
        view.findViewById(R.id.loading_layout).setVisibility(View.GONE);
    }

    @Override
    public void refresh() {
        refreshData(true);
    }

    @Override
    public void loadMore() {
        refreshData(false);
    }

    /**
     * Passes the tapped Shop object itself as the extra, keyed by its full class name.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // 位置 0 是列表头
        startActivity(new Intent(getActivity(), ShopIndex.class).putExtra(Shop.class.getName(), shops.get(position - 1)));
    }
}

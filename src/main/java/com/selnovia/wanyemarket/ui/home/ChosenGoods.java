/*
 * Featured goods page that fetches the home goods list for the current county, 10 at a time, with
 * pull-to-refresh and load-more. It inflates the fragment_gifts layout into the activity's
 * container and uses it directly. A reply replaces or extends goods depending on page, and each
 * item first passes through keep. Subclasses such as TgActivity override keep to show a subset
 * with the same paging.
 */
package com.selnovia.wanyemarket.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.net.request.goods.NearbyGoodsRequest;
import com.selnovia.wanyemarket.net.response.goods.GoodsListResponse;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.adapter.GoodListAdapter;
import com.selnovia.wanyemarket.ui.home.GoodsDetail.GoodsDetail;
import com.selnovia.wanyemarket.widget.AutoListView.AutoListView;

import java.util.ArrayList;
import java.util.List;

import org.cj.http.protocol.ProtocolRequest;

// 精选商品：首页商品按页列出（page 为起始序号 1、11、21 ...）
public class ChosenGoods extends Base implements AutoListView.OnRefreshListener, AutoListView.OnLoadListener, AdapterView.OnItemClickListener {
    AutoListView listView;
    List<Good> goods = new ArrayList<Good>();
    GoodListAdapter adapter;
    /**
     * The start index of a page, not a page number. Each send updates it first, so it matches the
     * request in flight.
     */
    int page = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_goods_list;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        initTitleBar();
        setTitle("精选商品");
        // Inflated straight into the container, so the findViewById calls below find the list and
        // empty text.
        getLayoutInflater().inflate(R.layout.fragment_gifts, (ViewGroup) findViewById(R.id.container));
        ((TextView) findViewById(R.id.layout_empty)).setText("暂无商品");
        listView = (AutoListView) findViewById(R.id.listView);
        adapter = new GoodListAdapter(this, goods);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnRefreshListener(this);
        listView.setOnLoadListener(this);
        refresh();
    }

    /** 列表是否显示这件商品 */
    boolean keep(Good good) {
        return true;
    }

    @Override
    public void refresh() {
        page = 1;
        sendRequest(new NearbyGoodsRequest(getCountyId(), page, 10), -1);
    }

    @Override
    public void loadMore() {
        // After a refresh, page is 1; two load-mores give 11 and then 21. The page size stays at
        // 10.
        page += 10;
        sendRequest(new NearbyGoodsRequest(getCountyId(), page, 10), -1);
    }

    @Override
    public void onResponse(ProtocolRequest request, String result) throws Exception {
        GoodsListResponse response = new GoodsListResponse();
        response.parse(result);
        // page 1 means this reply answers a refresh, so earlier rows are dropped.
        if (page == 1)
            goods.clear();
        for (Good good : response.getGoods())
            if (keep(good))
                goods.add(good);
        adapter.setData(goods);
        listView.refreshComplete();
        listView.loadComplete();
        // Uses the reply's raw count from before keep filtering, so filtering does not change what
        // AutoListView is told about the page.
        listView.setResultSize(response.getGoods().size());
        findViewById(R.id.layout_empty).setVisibility(goods.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onFailure(ProtocolRequest request, Throwable error) {
        super.onFailure(request, error);
        listView.refreshComplete();
        listView.loadComplete();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Looks the Good up through the AdapterView instead of indexing goods by position.
        startActivity(new Intent(this, GoodsDetail.class).putExtra(Good.class.getName(), (Good) parent.getItemAtPosition(position)));
    }
}

/*
 * Lists the goods the user has collected for the current county, with pull-to-refresh and
 * load-more paging. Every onResume calls refresh, which resets start to 1; loadMore adds 10. Both
 * send a CollectListRequest with getCountyId(), start and an empty string. onResponse parses a
 * GoodsListResponse, clears goods only for the first page, appends the new items, and notifies the
 * adapter that wraps goods. A tap opens GoodsDetail with the good at position - 1.
 */
package com.selnovia.wanyemarket.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.net.goods.CollectListRequest;
import com.selnovia.wanyemarket.net.response.goods.GoodsListResponse;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.adapter.GoodListAdapter;
import com.selnovia.wanyemarket.ui.home.GoodsDetail.GoodsDetail;
import com.selnovia.wanyemarket.widget.AutoListView.AutoListView;

import java.util.ArrayList;
import java.util.List;

import org.cj.http.protocol.ProtocolRequest;

/**
 * 收藏的商品
 */
public class MyGoodsCollect extends Base implements AdapterView.OnItemClickListener, AutoListView.OnRefreshListener, AutoListView.OnLoadListener {

    AutoListView listView;
    GoodListAdapter adapter;
    List<Good> goods = new ArrayList<>();
    /**
     * Offset of the first item requested: 1, then 11, 21 and so on as pages are added.
     */
    int start = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_me_collect;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initTitleBar();
        setTitle("收藏的商品");
        listView = (AutoListView) findViewById(R.id.listView);
        adapter = new GoodListAdapter(this, goods);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(this);
        listView.setOnLoadListener(this);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 详情页可能取消了收藏
        refresh();
    }

    @Override
    public void onResponse(ProtocolRequest r, String s) throws Exception {
        super.onResponse(r, s);
        GoodsListResponse response = new GoodsListResponse();
        response.parse(s);
        findViewById(R.id.loading_layout).setVisibility(View.GONE);
        // A reply with start == 1 answers refresh, so the old rows are removed. Any later offset
        // appends to what is already shown.
        if (start == 1) {
            goods.clear();
            listView.refreshComplete();
        } else {
            listView.loadComplete();
        }
        goods.addAll(response.getGoods());
        adapter.notifyDataSetChanged();
        // Tells the list how many goods this page returned.
        listView.setResultSize(response.getGoods().size());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 位置 0 是列表头
        startActivity(new Intent(this, GoodsDetail.class).putExtra(Good.class.getName(), goods.get(position - 1)));
    }

    @Override
    public void refresh() {
        start = 1;
        sendRequest(new CollectListRequest(getCountyId(), start, ""), -1);
    }

    @Override
    public void loadMore() {
        // For example, start goes from 1 to 11 after the first loadMore.
        start += 10;
        sendRequest(new CollectListRequest(getCountyId(), start, ""), -1);
    }
}

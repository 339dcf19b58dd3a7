/*
 * Lists goods that can be redeemed with points and lets the user exchange one. refresh runs from
 * initView and on pull-down, and loadMore runs on scrolling. Both send a GoodsListRequest for the
 * current user with start as the offset. onResponse either handles an exchange reply, showing a
 * toast and reloading, or adds a page of goods, keeping the adapter's text rows and goods in the
 * same order. A tap needs a saved delivery address and a confirmation before a GoodsOpRequest is
 * sent. The right title button opens LibaoList.
 */
package com.selnovia.wanyemarket.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.bean.cache.Address;
import com.selnovia.wanyemarket.net.ResultParser;
import com.selnovia.wanyemarket.net.points.GoodsListRequest;
import com.selnovia.wanyemarket.net.points.GoodsOpRequest;
import com.selnovia.wanyemarket.net.response.goods.GoodsListResponse;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.widget.AutoListView.AutoListView;
import com.selnovia.wanyemarket.widget.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

import org.cj.http.protocol.ProtocolRequest;

/**
 * 我的积分：积分商品，点击用收货地址兑换；标题栏右键打开礼包
 */
public class ScoreActivity extends Base implements AdapterView.OnItemClickListener, AutoListView.OnRefreshListener, AutoListView.OnLoadListener {

    AutoListView listView;
    ArrayAdapter<String> adapter;
    List<Good> goods = new ArrayList<>();
    /**
     * Offset of the first item requested: 1 for the first page, then 10 more for each loadMore.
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
        setTitle("我的积分");
        setRightText(R.string.libao);
        listView = (AutoListView) findViewById(R.id.listView);
        adapter = new ArrayAdapter<>(this, R.layout.item_text);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(this);
        listView.setOnLoadListener(this);
        listView.setOnItemClickListener(this);
        refresh();
    }

    @Override
    protected void onRightClick() {
        startActivity(new Intent(this, LibaoList.class));
    }

    @Override
    public void onResponse(ProtocolRequest r, String s) throws Exception {
        super.onResponse(r, s);
        // Exchange replies are recognized by request type and return before any list parsing.
        if (r instanceof GoodsOpRequest) {
            new ResultParser().parse(s);
            showToast("兑换成功");
            // Reloads from the first page so each row's remaining count is current after the
            // exchange.
            refresh();
            return;
        }
        GoodsListResponse response = new GoodsListResponse();
        response.parse(s);
        findViewById(R.id.loading_layout).setVisibility(View.GONE);
        if (start == 1) {
            goods.clear();
            // The adapter holds its own string rows, so it must be cleared alongside goods to keep
            // positions aligned.
            adapter.clear();
            listView.refreshComplete();
        } else {
            listView.loadComplete();
        }
        for (Good good : response.getGoods()) {
            // Each row shows the name, the points cost and the remaining inventory, for example a
            // cost of 200 and inventory of 5 give "…  200积分  剩5".
            adapter.add(good.getName() + "  " + good.getJf() + "积分  剩" + good.getInventory_sum());
        }
        // Added in the same order as the rows, so goods.get(position - 1) matches the tapped row.
        goods.addAll(response.getGoods());
        listView.setResultSize(response.getGoods().size());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 位置 0 是列表头
        final Good good = goods.get(position - 1);
        final Address address = getAddress();
        // Without an address, no dialog is shown and nothing is sent.
        if (address == null) {
            showToast(false, "请先设置收货地址");
            return;
        }
        new ConfirmDialog(this, "确定用" + good.getJf() + "积分兑换" + good.getName() + "？", (confirmed, args) -> {
            if (confirmed) {
                // good and address were captured at tap time, so the request uses the item the
                // dialog named.
                sendRequest(new GoodsOpRequest(getCurrentUser(), good.getId(), address));
            }
        }, true).show();
    }

    @Override
    public void refresh() {
        start = 1;
        sendRequest(new GoodsListRequest(getCurrentUser(), "", start), -1);
    }

    @Override
    public void loadMore() {
        start += 10;
        sendRequest(new GoodsListRequest(getCurrentUser(), "", start), -1);
    }
}

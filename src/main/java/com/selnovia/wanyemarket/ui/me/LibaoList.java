/*
 * Shows gift packs in a paged list and turns a tapped pack into a one-item order. refresh runs
 * once from initView and again on pull-down, and loadMore runs on scrolling. Both send a
 * LibaoListRequest with start as the offset. onResponse parses the reply with HomeResponse,
 * replacing the list when start is 1 and appending otherwise. A tap builds a Good from the pack
 * and opens OrderConfirm with the pack id and that single good.
 */
package com.selnovia.wanyemarket.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Gifts;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.net.goods.LibaoListRequest;
import com.selnovia.wanyemarket.net.response.goods.HomeResponse;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.adapter.ActivityListAdapter;
import com.selnovia.wanyemarket.ui.me.order.OrderConfirm;
import com.selnovia.wanyemarket.widget.AutoListView.AutoListView;

import java.util.ArrayList;
import java.util.List;

import org.cj.http.protocol.ProtocolRequest;

/**
 * 礼包列表：点击礼包去下单（OrderConfirm 的 libao_id）
 */
public class LibaoList extends Base implements AdapterView.OnItemClickListener, AutoListView.OnRefreshListener, AutoListView.OnLoadListener {

    AutoListView listView;
    ActivityListAdapter adapter;
    List<Gifts> gifts = new ArrayList<>();
    /**
     * Offset of the first requested item. 1 means the first page, and each loadMore adds 10.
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
        setTitle(R.string.libao);
        listView = (AutoListView) findViewById(R.id.listView);
        adapter = new ActivityListAdapter(this, gifts);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(this);
        listView.setOnLoadListener(this);
        listView.setOnItemClickListener(this);
        refresh();
    }

    @Override
    public void onResponse(ProtocolRequest r, String s) throws Exception {
        super.onResponse(r, s);
        // 礼包与首页的礼包项同为 <gifts id name info/>
        HomeResponse response = new HomeResponse();
        response.parse(s);
        findViewById(R.id.loading_layout).setVisibility(View.GONE);
        // Only a reply to refresh has start == 1, so old gifts are dropped only then. Later pages
        // are appended.
        if (start == 1) {
            gifts.clear();
            listView.refreshComplete();
        } else {
            listView.loadComplete();
        }
        gifts.addAll(response.getGifts());
        // The adapter was built around the gifts list itself, so after changing that list in place
        // it only needs notifying.
        adapter.notifyDataSetChanged();
        listView.setResultSize(response.getGifts().size());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 位置 0 是列表头；礼包作为一件商品下单
        Gifts gift = gifts.get(position - 1);
        // The pack's price fills both the original and current price. kdf is set to "0.00",
        // need_bz to "0" and buy_sum to 1, so the order holds exactly one of this item.
        Good pack = new Good();
        // The goods id is left empty; the pack is identified by the separate libao_id extra
        // instead.
        pack.setId("");
        pack.setName(gift.getName());
        pack.setImg(gift.getImg());
        pack.setOri_price(gift.getPrice());
        pack.setNow_price(gift.getPrice());
        pack.setKdf("0.00");
        pack.setNeed_bz("0");
        pack.setBuy_sum(1);
        // Copying List.of into an ArrayList gives putExtra a concrete Serializable list instead of
        // the immutable one.
        startActivity(new Intent(this, OrderConfirm.class).putExtra("libao_id", gift.getId())
                .putExtra(Good.class.getSimpleName(), new ArrayList<Good>(List.of(pack))));
    }

    @Override
    public void refresh() {
        start = 1;
        sendRequest(new LibaoListRequest(start), -1);
    }

    @Override
    public void loadMore() {
        start += 10;
        // For example, start goes from 1 to 11 after the first loadMore.
        sendRequest(new LibaoListRequest(start), -1);
    }
}

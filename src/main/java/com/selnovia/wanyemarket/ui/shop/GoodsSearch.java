/*
 * Searches goods inside one shop and lists them. initView reads the Shop and an optional Type from
 * the intent, fills searchCondition, wires the AutoListView and runs the first search. Each search
 * copies the edit text into searchCondition and sends GoodsListRequest for the shop. onResponse
 * then swaps the adapter data and toggles the loading and empty views. searchCondition persists
 * between searches, so class filters taken from a Type stay on every later keyword search.
 */
package com.selnovia.wanyemarket.ui.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.bean.SearchCondition;
import com.selnovia.wanyemarket.bean.Shop;
import com.selnovia.wanyemarket.bean.Type;
import com.selnovia.wanyemarket.http.request.shop.GoodsListRequest;
import com.selnovia.wanyemarket.net.response.goods.GoodsListResponse;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.adapter.GoodsAdapter;
import com.selnovia.wanyemarket.ui.home.GoodsDetail.GoodsDetail;
import com.selnovia.wanyemarket.widget.AutoListView.AutoListView;

import java.util.ArrayList;
import java.util.List;

import org.cj.http.protocol.ProtocolRequest;
import org.cj.view.ClearEditText;

/**
 * 店内商品搜索：关键字，或店铺首页所选的分类（Type 带 class_）
 */
public class GoodsSearch extends Base implements View.OnClickListener, AdapterView.OnItemClickListener {
    Shop shop;
    SearchCondition searchCondition = new SearchCondition();
    List<Good> goods = new ArrayList<>();
    GoodsAdapter adapter;
    ClearEditText searchEdit;

    @Override
    public int getLayoutId() {
        return R.layout.activity_shop_search;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        shop = (Shop) getIntent().getSerializableExtra(Shop.class.getName());
        searchEdit = (ClearEditText) findViewById(R.id.editText1);
        searchEdit.setHint("搜索店内商品");
        Type type = (Type) getIntent().getSerializableExtra(Type.class.getSimpleName());
        if (type != null) {
            // With a Type, class1 is the Type's own id and class2 is its class_ id, and the hint
            // shows the class_ name instead of the default.
            searchCondition.setClass1_id(type.getId());
            searchCondition.setClass2_id(type.getClass_().getId());
            searchEdit.setHint(type.getClass_().getName());
        }
        AutoListView listView = (AutoListView) findViewById(R.id.listView);
        adapter = new GoodsAdapter(this, goods);
        listView.setAdapter(adapter);
        // A result size of 0 is below the page size, so the list starts in its no-more state. No
        // load listener is set, so it never loads more pages.
        listView.setResultSize(0);
        listView.setOnItemClickListener(this);
        findViewById(R.id.left).setOnClickListener(this);
        findViewById(R.id.right).setOnClickListener(this);
        search();
    }

    @Override
    public void onClick(View view) {
        // left finishes the screen; right, the only other view with this listener, runs a new
        // search with the current text.
        if (view.getId() == R.id.left) {
            finish();
        } else {
            search();
        }
    }

    void search() {
        searchCondition.setSearch_key(searchEdit.getText().toString());
        sendRequest(new GoodsListRequest(shop.getId(), searchCondition), -1);
    }

    @Override
    public void onResponse(ProtocolRequest request, String xml) throws Exception {
        GoodsListResponse response = new GoodsListResponse();
        response.parse(xml);
        // The list reference is replaced, so onItemClick reads the same list the adapter shows.
        goods = response.getGoods();
        adapter.setData(goods);
        findViewById(R.id.loading_layout).setVisibility(View.GONE);
        findViewById(R.id.empty_layout).setVisibility(goods.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Failure hides only the loading view; the empty view keeps whatever state it had before.
     */
    @Override
    public void onFailure(ProtocolRequest request, Throwable error) {
        super.onFailure(request, error);
        findViewById(R.id.loading_layout).setVisibility(View.GONE);
    }

    /**
     * For example, the first goods row is position 1 and maps to goods.get(0).
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 位置 0 是列表头部
        startActivity(new Intent(this, GoodsDetail.class).putExtra(Good.class.getName(), goods.get(position - 1)));
    }
}

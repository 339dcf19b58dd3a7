/*
 * Shows the signed-in user's supplies in a pull-to-refresh list that loads further pages on
 * scroll. refresh() and loadMore() both send a SupplyListRequest for the current user. The shared
 * refreshing flag tells onResponse whether to replace the held rows or append to them. onResume
 * calls refresh, so the list reloads each time the screen comes back to the front. A delete
 * response also triggers a refresh, and tapping a row opens its detail page in the in-app browser.
 */
package com.selnovia.wanyemarket.ui.home.supply;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.net.goods.DeleteSupplyRequest;
import com.selnovia.wanyemarket.net.goods.SupplyListRequest;
import com.selnovia.wanyemarket.net.responses.goods.SupplyListResponse;
import com.selnovia.wanyemarket.net.ResultParser;
import com.selnovia.wanyemarket.bean.Supply;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.Main;
import com.selnovia.wanyemarket.ui.adapters.SupplyListAdapter;
import com.selnovia.wanyemarket.ui.web.IBrowser;
import com.selnovia.wanyemarket.widget.AutoListView.AutoListView;

import java.util.ArrayList;
import java.util.List;

import org.cj.http.protocol.ProtocolRequest;

/**
 * 我的供需列表
 */

public class MySupplyList extends Base implements AdapterView.OnItemClickListener, AutoListView.OnRefreshListener, AutoListView.OnLoadListener {

    AutoListView listView;
    SupplyListAdapter adapter;
    /**
     * Backs the adapter; onResponse clears and refills this same list, and onItemClick indexes
     * into it.
     */
    List<Supply> supplies = new ArrayList<>();
    int page = 1;
    int pageSize = 10;
    /**
     * True for a first-page load and false for a next-page load; refresh and loadMore set it just
     * before each request, and onResponse reads it.
     */
    boolean refreshing = true;

    @SuppressLint("ResourceAsColor")
    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initTitleBar();
        setTitle(R.string.mygx);
        listView = (AutoListView) findViewById(R.id.listView);
        adapter = new SupplyListAdapter(this, supplies);
        listView.setAdapter(adapter);
        adapter.setMode(3);
        listView.setOnRefreshListener(this);
        listView.setOnLoadListener(this);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, 0, 0, "发布").setIntent(new Intent(this, SupplyRelease.class)).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_supply_list;
    }

    @Override
    public void onResponse(ProtocolRequest r, String resultJson) throws Exception {
        super.onResponse(r, resultJson);
        if (r instanceof SupplyListRequest) {
            SupplyListResponse response = new SupplyListResponse();
            response.parse(resultJson);
            // A refresh replaces every row shown, while a next page is appended after the rows
            // already held.
            if (refreshing) {
                supplies.clear();
                listView.refreshComplete();
            } else {
                listView.loadComplete();
            }
            supplies.addAll(response.getSupplies());
            adapter.setData(supplies);
            // Passes the size of this page only, not the running total, to the list view.
            listView.setResultSize(response.getSupplies().size());
            // With no rows at all, the list hides and the empty layout shows in its place; the
            // loading layout goes away in both cases.
            listView.setVisibility(supplies.size() != 0 ? View.VISIBLE : View.GONE);
            findViewById(R.id.loading_layout).setVisibility(View.GONE);
            findViewById(R.id.empty_layout).setVisibility(supplies.size() != 0 ? View.GONE : View.VISIBLE);
        }
        if (r instanceof DeleteSupplyRequest) {
            new ResultParser().parse(resultJson);
            showToast("删除成功");
            refresh();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closing this screen asks Main, if it is still registered, to reload the home
        // data.
        Main main = (Main) MyApplication.getInstance().getActivity(Main.class.getName());
        if (main != null) {
            main.loadHomeData();
        }
    }

    @Override
    public void onFailure(ProtocolRequest r, Throwable error) {
        super.onFailure(r, error);
        findViewById(R.id.loading_layout).setVisibility(View.GONE);
        // Rows already held stay visible on failure; the empty layout shows only when nothing has
        // loaded.
        findViewById(R.id.empty_layout).setVisibility(supplies.size() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // position 0 is the list header
        if (position != 0) {
            startActivity(new Intent(this, IBrowser.class).putExtra("TITLE", "供需详情")
                    .putExtra("URL", "yh_user_gongxu_info_1_0.html?gx_id=" + supplies.get(position - 1).getId() + "&"));
        }
    }

    @Override
    public void loadMore() {
        refreshing = false;
        // The page value moves by pageSize, so successive loads send 1, 11, 21 and so on until a
        // refresh sets it back to 1.
        page += pageSize;
        sendRequest(new SupplyListRequest(page, 3, getCurrentUser().getId()), R.string.wait);
    }

    @Override
    public void refresh() {
        refreshing = true;
        page = 1;
        sendRequest(new SupplyListRequest(page, 3, getCurrentUser().getId()), R.string.wait);
    }
}

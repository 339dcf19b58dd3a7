/*
 * Searches shops by a typed keyword and lists the results page by page. A text watcher copies the
 * edit text into keyword on every change, and search, refresh and loadMore all send a
 * ShopSearchRequest with that keyword and zero coordinates. onResponse uses isRefreshing to
 * replace or extend the list, then switches between the list and the empty layout. onResume calls
 * refresh, so the current keyword is searched again whenever the screen returns, starting with an
 * empty keyword on first open.
 */
package com.selnovia.wanyemarket.ui.shop;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;

import com.amap.api.maps.model.LatLng;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.http.request.shop.ShopSearchRequest;
import com.selnovia.wanyemarket.http.response.shop.ShopListParser;
import com.selnovia.wanyemarket.bean.Shop;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.adapter.ShopListAdapter;
import com.selnovia.wanyemarket.widget.AutoListView.AutoListView;

import java.util.ArrayList;
import java.util.List;

import org.cj.http.protocol.ProtocolRequest;
import org.cj.view.ClearEditText;

public class ShopSearch extends Base implements View.OnClickListener, AdapterView.OnItemClickListener, AutoListView.OnRefreshListener, AutoListView.OnLoadListener {
    AutoListView listView;
    ShopListAdapter adapter;
    ClearEditText searchEdit;
    /**
     * Only given to the adapter; the search requests always send 0.0 for both coordinates.
     */
    LatLng location;
    List<Shop> shops = new ArrayList<>();

    /**
     * Kept in step with the edit text by afterTextChanged, so any request sends whatever the field
     * holds at that moment; empty until the user types.
     */
    String keyword = "";
    int page = 1, pageSize = 10;
    /**
     * Set by search, refresh and loadMore before sending, and read by onResponse to choose between
     * replacing the list and appending to it.
     */
    boolean isRefreshing = true;


    @SuppressLint("ResourceAsColor")
    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_shop_search);
        location = getIntent().getParcelableExtra(LatLng.class.getName());
        initViews();
        // The cursor stays hidden until the field is first tapped; nothing here hides it again
        // afterwards.
        searchEdit.setCursorVisible(false);
        searchEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                searchEdit.setCursorVisible(true);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        refresh();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left:
                finish();
                break;
            case R.id.right:
                search();
                break;
        }
    }

    @Override
    public void onResponse(ProtocolRequest request, String json) throws Exception {
        super.onResponse(request, json);
        if (request instanceof ShopSearchRequest) {
            ShopListParser parser = new ShopListParser();
            parser.parse(json);

            if (isRefreshing) {
                // A refresh or a new search clears the old results first, so a new keyword never
                // shows rows from the previous one.
                shops.clear();
                listView.refreshComplete();
            } else {
                listView.loadComplete();
            }

            shops.addAll(parser.getList());
            adapter.setData(shops);
            // Only this page's count is reported to the list, not the accumulated total.
            listView.setResultSize(parser.getList().size());
            listView.setVisibility(shops.size() == 0 ? View.GONE : View.VISIBLE);

            findViewById(R.id.loading_layout).setVisibility(View.GONE);
            // The empty layout shows only when the combined list is empty; the loading layout is
            // hidden on every response.
            findViewById(R.id.empty_layout).setVisibility(shops.size() == 0 ? View.VISIBLE : View.GONE);
        }

    }

    @Override
    public void onFailure(ProtocolRequest request, Throwable error) {
        super.onFailure(request, error);
        findViewById(R.id.loading_layout).setVisibility(View.GONE);
        // Results already shown stay visible after a failure; the empty layout appears only if
        // there are none.
        findViewById(R.id.empty_layout).setVisibility(shops.size() == 0 ? View.VISIBLE : View.GONE);
    }

    public void initViews() {
        listView = (AutoListView) findViewById(R.id.listView);
        adapter = new ShopListAdapter(this, shops);
        adapter.setLocation(location);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(this);
        listView.setOnLoadListener(this);
        listView.setOnItemClickListener(this);
        searchEdit = (ClearEditText) findViewById(R.id.editText1);
        findViewById(R.id.right).setOnClickListener(this);
        findViewById(R.id.left).setOnClickListener(this);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {



            }

            @Override
            public void afterTextChanged(Editable s) {

                keyword = searchEdit.getText().toString();
            }
        });
    }

    /**
     * Like refresh, it goes back to the first page and clears the list on response, but it passes
     * 0 instead of -1 as sendRequest's second argument.
     */
    public void search() {
        isRefreshing = true;
        page = 1;
        sendRequest(new ShopSearchRequest(getCurrentUser().getId(), page, keyword, 0.0, 0.0), 0);
    }

    @Override
    public void refresh() {

        isRefreshing = true;
        page = 1;
        sendRequest(new ShopSearchRequest(getCurrentUser().getId(), page, keyword, 0.0, 0.0), -1);
    }

    @Override
    public void loadMore() {

        isRefreshing = false;
        // page begins at 1 and adds pageSize per call, giving 1, 11, 21; search and refresh reset
        // it to 1.
        page += pageSize;
        sendRequest(new ShopSearchRequest(getCurrentUser().getId(), page, keyword, 0.0, 0.0), -1);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 does nothing; position n opens shops[n - 1] in ShopIndex.
        if (position != 0) {
            startActivity(new Intent(this, ShopIndex.class).putExtra(Shop.class.getName(), shops.get(position - 1)));
        }
    }
}

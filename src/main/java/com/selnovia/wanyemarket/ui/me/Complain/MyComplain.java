/*
 * Lists the user's complaints by title in a pull-to-refresh, load-more list. refresh and loadMore
 * both send a ComplainListProtocol carrying the offset in start. onResponse uses that same offset
 * to decide whether the reply replaces the list or extends it. Titles in the adapter and Complain
 * objects in complains are appended in the same order, so a tapped position maps to a complaint
 * once the header row is subtracted. onResume reloads from the first page every time the screen is
 * shown.
 */
package com.selnovia.wanyemarket.ui.me.Complain;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Complain;
import com.selnovia.wanyemarket.protocol.parser.complain.ComplainListParser;
import com.selnovia.wanyemarket.protocol.request.complain.ComplainListProtocol;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.web.ComplainDetail;
import com.selnovia.wanyemarket.widget.AutoListView.AutoListView;

import java.util.ArrayList;
import java.util.List;

import org.cj.http.protocol.ProtocolRequest;

/**
 * 我的投诉：点击打开投诉详情（删除、取消）
 */
public class MyComplain extends Base implements AdapterView.OnItemClickListener, AutoListView.OnRefreshListener, AutoListView.OnLoadListener {

    AutoListView listView;
    ArrayAdapter<String> adapter;
    List<Complain> complains = new ArrayList<>();
    /**
     * Offset of the first item requested. It is 1 for the first page, then 11, 21 and so on as
     * loadMore adds 10.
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
        setTitle("我的投诉");
        listView = (AutoListView) findViewById(R.id.listView);
        adapter = new ArrayAdapter<>(this, R.layout.item_text);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(this);
        listView.setOnLoadListener(this);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 详情页删除或取消后回到这里
        refresh();
    }

    @Override
    public void onResponse(ProtocolRequest r, String s) throws Exception {
        super.onResponse(r, s);
        ComplainListParser parser = new ComplainListParser();
        parser.parse(s);
        findViewById(R.id.loading_layout).setVisibility(View.GONE);
        // start equals 1 only when the reply answers refresh. In that case both the bean list and
        // the adapter rows are cleared before the first page is added.
        if (start == 1) {
            complains.clear();
            adapter.clear();
            listView.refreshComplete();
        } else {
            listView.loadComplete();
        }
        for (Complain complain : parser.getComplains()) {
            adapter.add(complain.getTitle());
        }
        // This list is kept in step with the adapter rows, so complains.get(position - 1) in
        // onItemClick matches the tapped title.
        complains.addAll(parser.getComplains());
        // Tells the list how many items this page returned.
        listView.setResultSize(parser.getComplains().size());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 位置 0 是列表头
        startActivity(new Intent(this, ComplainDetail.class).putExtra(Complain.class.getName(), complains.get(position - 1)));
    }

    @Override
    public void refresh() {
        start = 1;
        sendRequest(new ComplainListProtocol(start), -1);
    }

    @Override
    public void loadMore() {
        // Moves the offset forward one page of 10, for example from 1 to 11. onResponse then sees
        // start != 1 and appends.
        start += 10;
        sendRequest(new ComplainListProtocol(start), -1);
    }
}

/*
 * One page of the supply/demand pager, its kind fixed by the "type" argument. It sends paged list
 * requests through the host Base activity and accepts only the reply to the latest request. page
 * is a start index moving by 10, and page 1 clears the rows. Tapping a row opens the web detail
 * page for that supply.
 */
package com.selnovia.wanyemarket.ui.home.supply.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Supply;
import com.selnovia.wanyemarket.net.goods.SupplyListRequest;
import com.selnovia.wanyemarket.net.responses.goods.SupplyListResponse;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.adapters.SupplyListAdapter;
import com.selnovia.wanyemarket.ui.web.IBrowser;
import com.selnovia.wanyemarket.widget.AutoListView.AutoListView;

import java.util.ArrayList;
import java.util.List;

import org.cj.http.protocol.ProtocolRequest;

/**
 * 供需列表页，参数 "type"：1 供应，2 需求。请求经所在界面发出，应答由 SupplyList 转来
 */
public class SupplyFragment extends Fragment implements AdapterView.OnItemClickListener, AutoListView.OnRefreshListener, AutoListView.OnLoadListener {
    View view;
    AutoListView listView;
    SupplyListAdapter adapter;
    List<Supply> supplies = new ArrayList<>();
    /**
     * Start index 1, 11, 21 and so on, not a page number.
     */
    int page = 1;
    /** 最后发出的请求，只认它的应答 */
    ProtocolRequest request;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.view_list, container, false);
        listView = (AutoListView) view.findViewById(R.id.listView);
        adapter = new SupplyListAdapter(getActivity(), supplies);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(this);
        listView.setOnLoadListener(this);
        listView.setOnItemClickListener(this);
        // SupplyList 只把应答转给可见的页面，所以在视图显示后再请求
        view.post(this::refresh);
        return view;
    }

    void load() {
        // The arguments must contain "type" before the fragment is added; without arguments,
        // getArguments() returns null here.
        request = new SupplyListRequest(page, getArguments().getInt("type"), "");
        ((Base) getActivity()).sendRequest(request, -1);
    }

    @Override
    public void refresh() {
        page = 1;
        load();
    }

    @Override
    public void loadMore() {
        page += 10;
        load();
    }

    public void onResponse(ProtocolRequest r, String xml) throws Exception {
        // Compared by reference, so a reply to any earlier request is ignored, and its refresh or
        // load indicator keeps running until the latest reply arrives.
        if (r != request) {
            return;
        }
        SupplyListResponse response = new SupplyListResponse();
        response.parse(xml);
        if (page == 1) {
            supplies.clear();
            // Only a first-page reply ends the pull-to-refresh state, but every reply ends
            // load-more.
            listView.refreshComplete();
        }
        listView.loadComplete();
        supplies.addAll(response.getSupplies());
        adapter.setData(supplies);
        // Passes only this page's count, not the running total.
        listView.setResultSize(response.getSupplies().size());
        view.findViewById(R.id.loading_layout).setVisibility(View.GONE);
        view.findViewById(R.id.empty_layout).setVisibility(supplies.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // position - 1 skips the header row at 0. IBrowser gets a relative page name with the
        // supply id as gx_id.
        startActivity(new Intent(getActivity(), IBrowser.class).putExtra("TITLE", "供需详情")
                .putExtra("URL", "yh_user_gongxu_info_1_0.html?gx_id=" + supplies.get(position - 1).getId() + "&"));
    }
}

/*
 * Shows a paged list of gift goods for the current city and opens a goods detail screen on tap.
 * requestGifts and loadMore set the pageIndex and firstPage fields, then send a GiftGoodsRequest
 * through the host Base activity. The parsed reply arrives in onGiftsLoaded, which reads firstPage
 * to decide whether to replace the list or append to it. The goods list is shared with the adapter
 * and the click handler, so both see the same rows. stopRefreshing ends both list spinners and
 * shows the loading controller's error view, whose retry sends a fresh first-page request.
 */
package com.selnovia.wanyemarket.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.protocol.request.gift.GiftGoodsRequest;
import com.selnovia.wanyemarket.net.response.goods.GoodsListResponse;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.adapter.GoodListAdapter;
import com.selnovia.wanyemarket.ui.home.GoodsDetail.GoodsDetail;
import com.selnovia.wanyemarket.utils.LoadingControl;
import com.selnovia.wanyemarket.widget.AutoListView.AutoListView;

import java.util.ArrayList;
import java.util.List;

import org.cj.http.protocol.ProtocolRequest;

public class GiftsFragment extends Fragment implements AdapterView.OnItemClickListener,AutoListView.OnRefreshListener,AutoListView.OnLoadListener{

    AutoListView listView;
    GoodListAdapter adapter;
    LoadingControl.LoadingController loadingControl;

    /**
     * pageIndex starts at 1 for the first request; pageSize is sent with every request and is also
     * the step loadMore adds.
     */
    int pageIndex = 1, pageSize = 10;
    /**
     * Set by each request method and read by onGiftsLoaded when the reply comes, to choose between
     * replacing and appending.
     */
    boolean firstPage = true;

    List<Good> goods = new ArrayList<Good>();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_gifts,container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        listView = (AutoListView) view.findViewById(R.id.listView);
        adapter = new GoodListAdapter(getContext(),goods);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnRefreshListener(this);
        listView.setOnLoadListener(this);

        // Wraps the view with id layout; its retry callback restarts from the first page.
        loadingControl = new LoadingControl.LoadingController((ViewGroup) getView().findViewById(R.id.layout), new LoadingControl.LoadingRetryListener() {

            @Override
            public void onRetry() {
                requestGifts();
            }
        });

        loadingControl.showLoading();
        requestGifts();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment becomes visible again, the list is reloaded from page one.
        if (!hidden) {
            requestGifts();
        }
    }

    public void onGiftsLoaded(ProtocolRequest protocolRequest, String result) throws Exception {
        // Replies to other request types are ignored here.
        if (protocolRequest instanceof GiftGoodsRequest) {
            GoodsListResponse response = new GoodsListResponse();
            response.parse(result);
            // A first-page reply clears the old rows before the new ones are added, so a refresh
            // replaces the list instead of doubling it.
            if(firstPage){
                this.goods.clear();
                listView.refreshComplete();
                loadingControl.showContent();

            }else{
                // An empty later page means nothing more came back, and the toast tells the user
                // so.
                if(response.getGoods().size() == 0) ((Base)getActivity()).showToast(getString(R.string.HINT_HAS_NO_MORE_GOODS));
                listView.loadComplete();
            }

            this.goods.addAll(response.getGoods());
            adapter.setData(goods);
            // Passes the size of this page only, not the running total.
            listView.setResultSize(response.getGoods().size());
            // The empty view appears only when the total after appending is zero.
            getView().findViewById(R.id.layout_empty).setVisibility(goods.size() == 0?View.VISIBLE:View.GONE);
        }
    }

    public void stopRefreshing() {
        listView.refreshComplete();
        listView.loadComplete();
        loadingControl.showError();
    }

    public void requestGifts() {
        this.pageIndex = 1;
        this.firstPage = true;
        ((Base) getActivity()).sendRequest(new GiftGoodsRequest(((Base) getActivity()).getCity().getId(),pageIndex,pageSize));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 opens nothing; position n opens goods[n - 1], so tapping position 3 shows the
        // third loaded item.
        if(position != 0)startActivity(new Intent(getActivity(), GoodsDetail.class).putExtra(Good.class.getName(), goods.get(position-1)));
    }

    @Override
    public void loadMore() {
        // Moves the start by pageSize, so from 1 the next request sends 11, then 21.
        this.pageIndex += this.pageSize;
        this.firstPage = false;
        ((Base) getActivity()).sendRequest(new GiftGoodsRequest(((Base) getActivity()).getCity().getId(),pageIndex,pageSize));
    }

    @Override
    public void refresh() {
        requestGifts();
    }
}

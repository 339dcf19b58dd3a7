/*
 * Shows one of two goods histories: browsing footprints or share records. The share flag, toggled
 * by the title-bar right button, chooses which one. load picks the matching list request,
 * ZjListRequest by county or ShareListRequest by city, and both paging paths go through it with
 * start reset to 1 or advanced by 10. onResponse first handles delete replies by parsing the
 * result, showing a toast and reloading; any other reply is a list page that replaces or extends
 * goods. A long press asks for confirmation, then sends the delete request that matches the
 * current mode.
 */
package com.selnovia.wanyemarket.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.net.ResultParser;
import com.selnovia.wanyemarket.net.goods.ShareDeleteRequest;
import com.selnovia.wanyemarket.net.goods.ShareListRequest;
import com.selnovia.wanyemarket.net.goods.ZjDeleteRequest;
import com.selnovia.wanyemarket.net.goods.ZjListRequest;
import com.selnovia.wanyemarket.net.response.goods.GoodsListResponse;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.adapter.GoodListAdapter;
import com.selnovia.wanyemarket.ui.home.GoodsDetail.GoodsDetail;
import com.selnovia.wanyemarket.widget.AutoListView.AutoListView;
import com.selnovia.wanyemarket.widget.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

import org.cj.http.protocol.ProtocolRequest;

/**
 * 浏览记录（足迹）和分享记录：标题栏右键切换，长按删除
 */
public class MyRecords extends Base implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
        AutoListView.OnRefreshListener, AutoListView.OnLoadListener {

    AutoListView listView;
    GoodListAdapter adapter;
    List<Good> goods = new ArrayList<>();
    int start = 1;
    /**
     * false shows footprints and true shows share records. load and the delete in onItemLongClick
     * both read this flag.
     */
    boolean share;

    @Override
    public int getLayoutId() {
        return R.layout.activity_me_collect;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initTitleBar();
        setTitle(R.string.zj_record);
        setRightText(R.string.share_record);
        listView = (AutoListView) findViewById(R.id.listView);
        adapter = new GoodListAdapter(this, goods);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(this);
        listView.setOnLoadListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    protected void onRightClick() {
        // After the flip, the title names the mode now shown and the right button names the other
        // mode. The list then restarts from the first page.
        share = !share;
        setTitle(share ? R.string.share_record : R.string.zj_record);
        setRightText(share ? R.string.zj_record : R.string.share_record);
        refresh();
    }

    @Override
    public void onResponse(ProtocolRequest r, String s) throws Exception {
        super.onResponse(r, s);
        // Delete replies carry no list, so they are handled and returned from before the list
        // parsing below.
        if (r instanceof ZjDeleteRequest || r instanceof ShareDeleteRequest) {
            new ResultParser().parse(s);
            showToast("删除成功");
            // Reloads from the first page so the deleted record disappears.
            refresh();
            return;
        }
        GoodsListResponse response = new GoodsListResponse();
        response.parse(s);
        findViewById(R.id.loading_layout).setVisibility(View.GONE);
        if (start == 1) {
            goods.clear();
            listView.refreshComplete();
        } else {
            listView.loadComplete();
        }
        goods.addAll(response.getGoods());
        adapter.notifyDataSetChanged();
        listView.setResultSize(response.getGoods().size());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 位置 0 是列表头
        startActivity(new Intent(this, GoodsDetail.class).putExtra(Good.class.getName(), goods.get(position - 1)));
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // The id is read at long-press time and captured, so the dialog acts on the row that was
        // pressed.
        final String goodsId = goods.get(position - 1).getId();
        new ConfirmDialog(this, "确定要删除该记录吗？", (confirmed, args) -> {
            if (confirmed) {
                // share is read when the user confirms, so the delete goes to whichever list is
                // shown at that moment.
                sendRequest(share ? new ShareDeleteRequest(getCountyId(), goodsId) : new ZjDeleteRequest(getCountyId(), goodsId));
            }
        }, true).show();
        // Returning true consumes the long press, so onItemClick does not also fire.
        return true;
    }

    @Override
    public void refresh() {
        start = 1;
        load();
    }

    @Override
    public void loadMore() {
        start += 10;
        load();
    }

    void load() {
        // Share records are requested by getCity().getId() and footprints by getCountyId(). start
        // supplies the paging offset in both cases.
        sendRequest(share ? new ShareListRequest(getCity().getId(), start) : new ZjListRequest(getCountyId(), start), -1);
    }
}

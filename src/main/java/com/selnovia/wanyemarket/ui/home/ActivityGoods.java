/*
 * Hosts one GiftsFragment inside R.id.container under a title bar and relays the network for it.
 * Replies and failures to requests sent through this Base activity arrive here and are passed to
 * the fragment.
 */
package com.selnovia.wanyemarket.ui.home;

import android.os.Bundle;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.fragment.GiftsFragment;

import org.cj.http.protocol.ProtocolRequest;

// 活动商品：标题为活动名（"name"），列出礼品商品（GiftsFragment），请求的回答和失败交给它
public class ActivityGoods extends Base {
    /**
     * Created with the activity, so replies always reach the same instance that was added to the
     * container.
     */
    GiftsFragment fragment = new GiftsFragment();

    @Override
    public int getLayoutId() {
        return R.layout.activity_goods_list;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        initTitleBar();
        setTitle(getIntent().getStringExtra("name"));
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    @Override
    public void onResponse(ProtocolRequest request, String result) throws Exception {
        fragment.onGiftsLoaded(request, result);
    }

    @Override
    public void onFailure(ProtocolRequest request, Throwable error) {
        // The base failure handling runs first, then the fragment stops its refresh indicator.
        super.onFailure(request, error);
        fragment.stopRefreshing();
    }
}

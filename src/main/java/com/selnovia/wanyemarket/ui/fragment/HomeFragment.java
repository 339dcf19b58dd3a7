/*
 * Runs the home screen: a RecyclerView of home sections (category types, coupons, gifts, activity
 * block, home goods, ads) followed by a paged goods list, with pull-to-refresh and load-more.
 * Loads are started through the hosting activity, which must be a Main (and a Base), via loadAds,
 * loadHomeData and loadGoods. Responses come back through handleData and handleError, which branch
 * on the request type. The fields page, refreshing and hasMore are shared between the refresh
 * callbacks and the goods-list branch, and decide whether a goods response replaces the list or is
 * appended to it.
 */
package com.selnovia.wanyemarket.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.data.TypeCache;
import com.selnovia.wanyemarket.net.request.cart.AddToCartRequest;
import com.selnovia.wanyemarket.net.request.goods.NearbyGoodsRequest;
import com.selnovia.wanyemarket.net.request.goods.UserProfileRequest;
import com.selnovia.wanyemarket.net.response.goods.GoodsListResponse;
import com.selnovia.wanyemarket.net.response.goods.HomeResponse;
import com.selnovia.wanyemarket.bean.ActivityObj;
import com.selnovia.wanyemarket.bean.Ad;
import com.selnovia.wanyemarket.bean.AdObj;
import com.selnovia.wanyemarket.bean.CardCoponsObj;
import com.selnovia.wanyemarket.bean.GiftsObj;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.bean.Goods;
import com.selnovia.wanyemarket.bean.GoodsTitle;
import com.selnovia.wanyemarket.bean.MessagePoint;
import com.selnovia.wanyemarket.bean.TypeObj;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.Login;
import com.selnovia.wanyemarket.ui.Main;
import com.selnovia.wanyemarket.ui.adapter.HomeAdapter;
import com.selnovia.wanyemarket.ui.home.FilterSearch;
import com.selnovia.wanyemarket.ui.home.message.AYMessage;
import com.selnovia.wanyemarket.ui.qrcode.CaptureActivity;
import com.selnovia.wanyemarket.utils.LoadingControl;
import com.selnovia.wanyemarket.widget.BGARefresh.BGARefreshLayout;
import com.selnovia.wanyemarket.widget.BGARefresh.RefreshViewHolder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.cj.util.PreferenceStore;
import org.cj.http.protocol.ProtocolRequest;

/**
 * 首页
 */
public class HomeFragment extends Fragment implements BGARefreshLayout.BGARefreshLayoutDelegate, BGARefreshLayout.BGARefreshMoveListener,View.OnClickListener {

    HomeAdapter adapter;
    RecyclerView recyclerView;
    LinearLayout topLayout;
    TextView cityView;
    LinearLayout searchLayout;
    BGARefreshLayout refreshLayout;

    //加载状态控制
    LoadingControl.LoadingController loadingController;

    /**------------list数据源------------*/
    //商品
    List<Good> goods = new ArrayList<Good>();
    //页数
    int halfScreenWidth, page = 1, pageSize = 10;
    //是否刷新中
    boolean refreshing = true, hasMore = true;
    //本地和网络的消息标记
    private MessagePoint localMessagePoint = new MessagePoint();
    /**
     * Holds the message ids from the latest home response; refreshMessageIcon compares them with
     * the locally stored ids to pick the message icon.
     */
    private MessagePoint netMessagePoint = new MessagePoint();
    /**
     * Set only after the first home response, so onResume does not recompute the icon before
     * server message ids exist.
     */
    private boolean netLoaded = false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home1, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //引用-动画刷新
        refreshLayout = (BGARefreshLayout) view.findViewById(R.id.bga_recycler_refresh);
        refreshLayout.setRefreshViewHolder(new RefreshViewHolder(getActivity(), true));
        refreshLayout.setDelegate(this);
        refreshLayout.setMoveEventListener(this);

        //引用-列表
        recyclerView = (RecyclerView) view.findViewById(R.id.recycle_news);
        // The recycled-view pool keeps up to 10 spare views of view type 0.
        recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 10);
        recyclerView.setHasFixedSize(true);

        //引用-顶部->城市、布局
        cityView = (TextView) view.findViewById(R.id.tv_city);

        //设置RecyclerView-LinearLayoutManager布局
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        // LinearLayout.VERTICAL and LinearLayoutManager.VERTICAL have the same value, so the list
        // scrolls vertically.
        manager.setOrientation(LinearLayout.VERTICAL);
        recyclerView.setLayoutManager(manager);

        //适配数据
        adapter = new HomeAdapter(getActivity(), handler);
        // The handler field is created with the fragment instance, so it is already non-null when
        // passed to the adapter above; the adapter uses it to post add-to-cart messages back here.
        recyclerView.setAdapter(adapter);

        //头部颜色
        topLayout = (LinearLayout) view.findViewById(R.id.layout_1);
        searchLayout = (LinearLayout) view.findViewById(R.id.layout_search);
        topLayout.setBackgroundColor(getResources().getColor(R.color.red_tg));


        LinearLayout parentView = (LinearLayout) view.findViewById(R.id.layout_parent);
        // After an error, retry reloads everything but skips showLoading.
        loadingController = new LoadingControl.LoadingController(parentView, new LoadingControl.LoadingRetryListener() {
            @Override
            public void onRetry() {
                refreshData(false);
            }
        });

        //点击监听
        cityView.setOnClickListener(this);
        view.findViewById(R.id.bt_msg).setOnClickListener(this);
        view.findViewById(R.id.bt_scan).setOnClickListener(this);
        view.findViewById(R.id.layout_search).setOnClickListener(this);

        //获取手机宽度的一半
        halfScreenWidth = AppConfig.getInstance().getScreenWidth() / 2;
        //刷新数据
        setCityName(((Base)getActivity()).getCurrentCounty().getCity_name());
        // The city label is filled before the first load, and refreshData(true) shows the loading
        // state until the home response arrives.
        refreshData(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (netLoaded) {
            refreshMessageIcon();
        }
    }

    /**刷新消息*/
    private void refreshMessageIcon() {
        try {
            // Reads the stored local ids with "" as the default; if the store throws, the error is
            // logged and the previous local values are kept.
            localMessagePoint.setMes1_id((String) PreferenceStore.getInstance().get("POINT_LOCAL1", ""));
            localMessagePoint.setMsg2_id((String) PreferenceStore.getInstance().get("POINT_LOCAL2", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (localMessagePoint != null && netMessagePoint != null) {
            // The icon switches to information1 when either id differs from the server's, or when
            // Main reports unread messages; for example, local "5" against net "6" gives
            // information1, while matching ids and no unread messages give news_1.
            if (!localMessagePoint.getMes1_id().equals(netMessagePoint.getMes1_id())
                    || !localMessagePoint.getMsg2_id().equals(netMessagePoint.getMsg2_id())
                    || ((Main) getActivity()).hasUnreadMessages()) {
                getView().findViewById(R.id.bt_msg).setBackgroundResource(R.mipmap.information1);
            } else {
                getView().findViewById(R.id.bt_msg).setBackgroundResource(R.mipmap.news_1);
            }
        }
    }

    /**-------------适配数据------------*/
    public void handleData(ProtocolRequest request, String result) throws Exception {
        //首页数据
        if (request instanceof UserProfileRequest) {
            HomeResponse homeResponse = new HomeResponse();
            homeResponse.parse(result);
            TypeObj typeObj = null;

            // Each optional section is built only when its list is non-empty, so the adapter
            // receives null for an empty section.
            if (homeResponse.getTypes().size() > 0) {
                typeObj = new TypeObj(homeResponse.getTypes());
            }
            //不管有没有都先添加到adapter
            adapter.setTypes(typeObj);
            CardCoponsObj couponsObj = null;
            if (homeResponse.getCoupons().size() > 0) {
                couponsObj = new CardCoponsObj(homeResponse.getCoupons());
            }

            GiftsObj giftsObj = null;
            if (homeResponse.getGifts().size() > 0) {
                giftsObj = new GiftsObj(homeResponse.getGifts());
            }

            // Unlike the other sections, the activity block is always built, even when its fields
            // are empty.
            ActivityObj activityObj = new ActivityObj(homeResponse.getActivities(), homeResponse.getActivityTitle(), homeResponse.getActivityImage(), homeResponse.getActivityUrl(), homeResponse.getTgGoods(), homeResponse.getSuppliesG(), homeResponse.getSuppliesX());
            Goods goodsObj = null;
            if (homeResponse.getGoods().size() > 0) {
                goodsObj = new Goods(homeResponse.getGoods());
            }

            //分别添加到对应位置
            adapter.setCoupons(couponsObj);
            adapter.setGifts(giftsObj);
            adapter.setActivity(activityObj);
            adapter.setGoods(goodsObj);

            //已有商品列表时添加标题项
            if (goods.size() > 0) {
                adapter.setGoodsTitle(new GoodsTitle());
            }
            adapter.notifyDataSetChanged();
            // Both animations are ended because this home response can arrive during either a
            // pull-to-refresh or a load-more.
            refreshLayout.endRefreshing();
            refreshLayout.endLoadingMore();
            //处理消息跳转
            ((Main) getActivity()).handleMsgJump(homeResponse.getReadMessages());

            //缓存保存首页分类
            TypeCache.clearTypes(getActivity());
            // The cache is cleared first, so an empty type list leaves no stale types behind.
            if (homeResponse.getTypes().size() != 0) {
                TypeCache.saveTypes(getActivity(), homeResponse.getTypes());
            }

            // Server ids are kept in memory for the icon check and also persisted under POINT_NET1
            // and POINT_NET2; a failed write is only logged.
            netMessagePoint = homeResponse.getMessagePoint();
            netLoaded = true;
            try {
                PreferenceStore.getInstance().put("POINT_NET1", netMessagePoint.getMes1_id());
                PreferenceStore.getInstance().put("POINT_NET2", netMessagePoint.getMsg2_id());
            } catch (IOException e) {
                e.printStackTrace();
            }
            refreshMessageIcon();
            //隐藏loading
            loadingController.showContent();
        } else if (request instanceof NearbyGoodsRequest) {
            //商品列表
            GoodsListResponse response = new GoodsListResponse();
            response.parse(result);

            refreshLayout.endLoadingMore();
            // refreshing is true for a page-1 load, so the list is replaced. Otherwise the page is
            // appended, and an empty page shows the no-more-goods toast and ends loading more.
            if (refreshing) {
                goods.clear();
            } else {
                if (response.getGoods().size() == 0) {
                    hasMore = false;
                    ((Main) getActivity()).showToast(getString(R.string.HINT_HAS_NO_MORE_GOODS));
                }
            }
            // Every goods page is added to the same list, which the adapter receives again each
            // time.
            goods.addAll(response.getGoods());
            adapter.setGoodsList(goods);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Ends only the animation that matches the current mode, then shows the error view, whose
     * retry calls refreshData(false).
     */
    public void handleError(ProtocolRequest request, Throwable error) {
        refreshLayout.setVisibility(View.VISIBLE);
        if (refreshing) {
            refreshLayout.endRefreshing();
        } else {
            refreshLayout.endLoadingMore();
        }
        loadingController.showError();
    }

    /**--------------商品结束-----------------*/

    /**-----------设置、获取显示城市-----------*/
    //设置城市
    public void setCityName(String cityName) {
        cityView.setText(cityName);
    }

    //取得当前选择城市
    public String getCityName() {
        // Returns "" when called before the city view exists.
        return cityView == null ? "" : cityView.getText().toString();
    }

    /**-----------------商品列表start----------------*/
    //加载商品列表
    public void loadPage(int page) {
        this.page = page;
        // Requesting page 1 resets refreshing and hasMore, so load-more works again after a
        // refresh even if an earlier empty page had disabled it.
        if (page == 1) {
            refreshing = true;
            hasMore = true;
        }
        ((Main) getActivity()).loadGoods(page, pageSize);
    }

    /**
     * 显示广告列表
     *
     * @param ads
     */
    public void showAds(List<Ad> ads) {
        AdObj adObj = new AdObj();
        adObj.setAds(ads);
        // An empty ad list passes null so the ad section is dropped; the list then scrolls back to
        // the top.
        if (ads.size() == 0) {
            adapter.setAds(null);
        } else {
            adapter.setAds(adObj);
        }
        recyclerView.scrollToPosition(0);
    }


    /**-----------------自定义事件-----------------*/
    /**刷新数据 showLoading- loading显示和隐藏判断*/
    public void refreshData(boolean showLoading) {
        //显示loading
        if (showLoading) {
            loadingController.showLoading();
        }

        //加载广告
        ((Main) getActivity()).loadAds();

        ((Main) getActivity()).loadHomeData();
        // Resetting page to 1 makes loadPage treat this as a refresh, so the goods response
        // replaces the list.
        page = 1;

        loadPage(page);
        refreshing = true;
    }

    /****
     * 下拉刷新回调
     *
     * @param refreshLayout
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        ((Main) getActivity()).loadAds();
        ((Main) getActivity()).loadHomeData();
        // Does the same as refreshData, but without the loading state, because the pull-to-refresh
        // animation is already showing.
        page = 1;
        loadPage(page);
        refreshing = true;
    }

    /****
     * 上拉加载回调
     *
     * @param refreshLayout
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // When more goods may exist, the page value advances by pageSize, not by 1: with pageSize
        // 10, successive load-mores request 1, 11, 21 and so on. The result is returned to the
        // layout; when it is false, no request is sent.
        if (hasMore) {
            refreshing = false;
            page += pageSize;
            loadPage(page);
        }
        return hasMore;
    }

    /**-----------顶部动画刷新等-----------*/
    //下拉移动回调
    @Override
    public void onMove(BGARefreshLayout refreshLayout, int vector) {
    }

    /**
     * 加入购物车
     */
    public Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            // The cast happens before the switch, so every message is expected to carry a Good in
            // obj.
            Good good = (Good) message.obj;
            switch (message.what) {
                // what 21 is add-to-cart. A logged-in user gets an AddToCartRequest sent through
                // Main with the current user; otherwise the login screen opens instead.
                case 21:
                    /**--------------加入购物车-------------*/
                    //检查登录
                    if (((Main) getActivity()).isLoggedIn()) {
                        AddToCartRequest request = new AddToCartRequest(good, ((Main) getActivity()).getCurrentUser());
                        ((Main) getActivity()).sendRequest(request, -1);
                    } else {
                        startActivity(new Intent(getActivity(), Login.class));
                    }
                    /**---------------加入购物车结束--------------*/
                    break;
            }
            // Returns true for every message, including unmatched codes, so none fall through to
            // the Handler's own handleMessage.
            return true;
        }
    });

    @Override
    public void onClick(View v) {
        // Handles the header buttons by view id: messages, scan and search each open their own
        // screen, while the city label asks Main to open city selection.
        switch (v.getId()) {
            case R.id.bt_msg:
                Intent intent = new Intent(getActivity(), AYMessage.class);
                startActivity(intent);
                break;
            case R.id.tv_city:
                ((Main) getActivity()).openSupplyCitySelect();
                break;
            case R.id.layout_search:
                //跳转二级界面
                startActivity(new Intent(getActivity(), FilterSearch.class));
                break;
            case R.id.bt_scan:
                startActivity(new Intent(getActivity(), CaptureActivity.class));
                break;
        }
    }
}

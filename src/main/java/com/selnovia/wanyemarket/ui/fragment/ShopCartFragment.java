/*
 * Shopping cart used both as a Main tab and as a standalone page. It lists the cart on creation,
 * reloads with repricing on refresh, and lets a tapped item's quantity be changed through a
 * dialog. Every request goes through the host Base activity, and each reply carries the whole
 * cart, which replaces what is shown. When the user is logged out, nothing is sent: an empty list
 * with a login prompt is shown instead. Settle passes a copy of the current items to order
 * confirmation.
 */
package com.selnovia.wanyemarket.ui.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.net.request.cart.CartListProtocol;
import com.selnovia.wanyemarket.net.request.cart.CartModifyProtocol;
import com.selnovia.wanyemarket.net.request.cart.CartRefreshProtocol;
import com.selnovia.wanyemarket.net.response.goods.GoodsListResponse;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.Login;
import com.selnovia.wanyemarket.ui.Main;
import com.selnovia.wanyemarket.ui.adapter.GoodsListAdapter;
import com.selnovia.wanyemarket.ui.me.order.OrderConfirm;
import com.selnovia.wanyemarket.widget.AutoListView.AutoListView;

import org.cj.http.protocol.ProtocolRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车：列表、点商品改数量(0 为删除)、refresh 重新计价、结算。宿主(Main 或 ShopCart)把三种应答交给 handleResponse。
 */
public class ShopCartFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, AutoListView.OnRefreshListener {

    /** true：单独成页(ShopCart)，"去逛逛"关闭本页；否则回首页标签 */
    boolean standalone;
    View view;
    AutoListView listView;
    GoodsListAdapter adapter;
    /**
     * Replaced, not refilled, by show. The adapter is handed the new list each time.
     */
    List<Good> goods = new ArrayList<>();

    /**
     * The framework recreates fragments through this constructor, which leaves standalone false,
     * the tab case.
     */
    public ShopCartFragment() {
    }

    public ShopCartFragment(boolean standalone) {
        this.standalone = standalone;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_shopcart, container, false);
        listView = (AutoListView) view.findViewById(R.id.listView);
        adapter = new GoodsListAdapter(getActivity(), goods);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnRefreshListener(this);
        view.findViewById(R.id.empty_layout_1).setOnClickListener(this);
        view.findViewById(R.id.bt_settle).setOnClickListener(this);
        // The first load lists the cart for the host's current county.
        load(new CartListProtocol(((Base) getActivity()).getCountyId()));
        return view;
    }

    void load(ProtocolRequest request) {
        // Logged-out users get an empty cart locally with no network call, so show also builds the
        // not-logged-in display.
        if (((Base) getActivity()).isLoggedIn()) {
            ((Base) getActivity()).sendRequest(request, -1);
        } else {
            show(new ArrayList<Good>());
        }
    }

    public void refresh() {
        // Follows the same route as the first load, so the login check also applies to refresh.
        load(new CartRefreshProtocol(((Base) getActivity()).getCountyId()));
    }

    public void handleResponse(ProtocolRequest request, String json) throws Exception {
        GoodsListResponse response = new GoodsListResponse();
        response.parse(json);
        // List, refresh and modify replies are all parsed the same way, as a full goods list.
        show(response.getGoods());
    }

    public void handleFailure(ProtocolRequest request, Throwable error) {
        listView.refreshComplete();
        // The shown list is left as it was; only the refresh and loading indicators stop.
        view.findViewById(R.id.loading_layout).setVisibility(View.GONE);
    }

    void show(List<Good> list) {
        goods = list;
        adapter.setData(goods);
        listView.refreshComplete();
        // No load-more listener is registered, because the cart arrives in a single reply.
        listView.setResultSize(0);
        view.findViewById(R.id.loading_layout).setVisibility(View.GONE);
        view.findViewById(R.id.empty_layout).setVisibility(goods.isEmpty() ? View.VISIBLE : View.GONE);
        // Settle is hidden for an empty cart, so OrderConfirm never gets an empty list from here.
        view.findViewById(R.id.bt_settle).setVisibility(goods.isEmpty() ? View.GONE : View.VISIBLE);
        ((TextView) view.findViewById(R.id.empty_textView1)).setText(((Base) getActivity()).isLoggedIn() ? "购物车是空的" : "请先登录");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // 位置 0 是列表头
        final Good good = goods.get(position - 1);
        final EditText sumEdit = new EditText(getActivity());
        sumEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Digits only, with no sign, and at most 4 characters, so parseInt always gets a value
        // from 0 to 9999.
        sumEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        sumEdit.setText(String.valueOf(good.getBuy_sum()));
        new AlertDialog.Builder(getActivity()).setTitle(good.getName()).setMessage("修改数量（0 为删除）").setView(sumEdit)
                .setPositiveButton(R.string.btn_ok, (d, w) -> {
                    // Empty input sends nothing. The dialog closes either way.
                    if (sumEdit.length() > 0) {
                        ((Base) getActivity()).sendRequest(new CartModifyProtocol(((Base) getActivity()).getCountyId(), good.getId(), Integer.parseInt(sumEdit.getText().toString())));
                    }
                }).setNegativeButton(R.string.cancel, null).show();
    }

    @Override
    public void onClick(View v) {
        // Any other click comes from the empty layout. Logged out, it opens Login with EXTRA_BACK.
        // Standalone, it closes the page. As a tab, it switches Main to the home tab.
        if (v.getId() == R.id.bt_settle) {
            // 结算：购物车的商品一起下单
            startActivity(new Intent(getActivity(), OrderConfirm.class).putExtra(Good.class.getSimpleName(), new ArrayList<Good>(goods)));
        } else if (!((Base) getActivity()).isLoggedIn()) {
            startActivity(new Intent(getActivity(), Login.class).putExtra(Login.EXTRA_BACK, true));
        } else if (standalone) {
            getActivity().finish();
        } else {
            ((Main) getActivity()).checkHomeTab();
        }
    }
}

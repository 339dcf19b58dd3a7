/*
 * Exposes two methods to page JavaScript that act on the hosting activity. evaluate opens the
 * review screen for one ordered item with request code 0. pay sends an order query through the
 * activity, which must be a Base for that cast to hold.
 */
package com.selnovia.wanyemarket.ui.web;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.protocol.request.order.OrderQueryRequest;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.me.order.OrderEvaluate;

/**
 * 网页脚本接口（页面中名为 "ANY"），属于打开网页的界面
 */
public class JsBridge {
    Activity activity;

    public JsBridge(Activity activity) {
        this.activity = activity;
    }

    public JsBridge(Activity context, Activity activity) {
        this.activity = activity;
    }

    /** 订单页中待评价的商品：打开评价页，评价后（结果 5）订单页刷新 */
    @JavascriptInterface
    public void evaluate(String orderId, String goodsId, String name, String img) {
        Good good = new Good();
        good.setOrder_id(orderId);
        good.setId(goodsId);
        good.setName(name);
        good.setImg(img);
        // The Good is built only from the four page arguments. Request code 0 is what the activity
        // receives in onActivityResult.
        activity.startActivityForResult(new Intent(activity, OrderEvaluate.class).putExtra(Good.class.getSimpleName(), good), 0);
    }

    /** 订单页的付款：先取订单查商品状态和库存(OrderQueryRequest)，应答由订单页处理 */
    @JavascriptInterface
    public void pay(final String orderId) {
        // JavaScript interface calls arrive on a WebView background thread, so the request is
        // posted to the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((Base) activity).sendRequest(new OrderQueryRequest(orderId));
            }
        });
    }
}

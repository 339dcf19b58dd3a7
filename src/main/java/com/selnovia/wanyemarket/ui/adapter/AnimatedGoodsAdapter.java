/*
 * Adds a cart button to each goods row of GoodListAdapter and wires it to that row's Good.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Good;

import java.util.List;

/**
 * 带加入购物车按钮的商品列表：点击按钮时按钮做一次动画，并向 handler 发送 what=21、obj=商品
 */
public class AnimatedGoodsAdapter extends GoodListAdapter {

    Handler handler;

    public AnimatedGoodsAdapter(Context context, List<Good> goods, Handler handler) {
        super(context, goods);
        this.handler = handler;
    }

    @Override
    protected void bind(int position, View view) {
        super.bind(position, view);
        final Good good = getItem(position);
        View cart = view.findViewById(R.id.bt_action);
        // The button is made visible on every bind because item_row is shared with
        // GoodListAdapter, which leaves the button as the layout defines it.
        cart.setVisibility(View.VISIBLE);
        // A new listener replaces the old one on each bind, so a recycled row always posts the
        // Good it currently shows.
        cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in));
                // The handler must be non-null; sendToTarget delivers the message on that
                // handler's own thread.
                handler.obtainMessage(21, good).sendToTarget();
            }
        });
    }
}

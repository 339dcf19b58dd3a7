/*
 * Binds a Good's image, name and price into grid cells; subclasses in this package change only the
 * layout.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Good;

import java.util.List;

/**
 * 商品宫格：图片、名称、价格
 */
public class GoodsAdapter extends BaseListAdapter<Good> {

    public GoodsAdapter(Context context, List<Good> goods) {
        this(context, goods, R.layout.item_grid);
    }

    /**
     * Package-private so that subclasses here can reuse bind with another layout that has the same
     * view ids.
     */
    GoodsAdapter(Context context, List<Good> goods, int layout) {
        super(context, goods, layout);
    }

    @Override
    protected void bind(int position, View view) {
        Good good = getItem(position);
        Glide.with(context).load(good.getImg()).error(R.mipmap.network).into((ImageView) view.findViewById(R.id.iv_img));
        ((TextView) view.findViewById(R.id.tv_name)).setText(good.getName());
        ((TextView) view.findViewById(R.id.tv_info)).setText("¥" + good.getOri_price());
    }
}

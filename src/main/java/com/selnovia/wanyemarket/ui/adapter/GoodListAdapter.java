/*
 * Binds the same way as GoodsAdapter, but uses the row layout item_row instead of the grid cell.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.content.Context;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Good;

import java.util.List;

/**
 * 商品列表行：图片、名称、价格
 */
public class GoodListAdapter extends GoodsAdapter {

    public GoodListAdapter(Context context, List<Good> goods) {
        super(context, goods, R.layout.item_row);
    }
}

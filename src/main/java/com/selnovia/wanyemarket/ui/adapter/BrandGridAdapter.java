/*
 * Grid of sub-brands, each cell showing an image and a name; tapping a cell opens FilterSearch
 * with that brand.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Brand;
import com.selnovia.wanyemarket.ui.home.FilterSearch;

import java.util.List;

/**
 * 子品牌宫格：点击按该品牌搜索商品
 */
public class BrandGridAdapter extends BaseListAdapter<Brand.SBrand> {

    public BrandGridAdapter(Context context, List<Brand.SBrand> brands) {
        super(context, brands, R.layout.item_grid);
    }

    @Override
    protected void bind(int position, View view) {
        final Brand.SBrand brand = getItem(position);
        // When the image fails to load, R.mipmap.network is shown instead.
        Glide.with(context).load(brand.getImg()).error(R.mipmap.network).into((ImageView) view.findViewById(R.id.iv_img));
        ((TextView) view.findViewById(R.id.tv_name)).setText(brand.getName());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extra key is Brand's class name even though the value is a Brand.SBrand, so
                // FilterSearch must read it under that key.
                context.startActivity(new Intent(context, FilterSearch.class).putExtra(Brand.class.getName(), brand));
            }
        });
    }
}

/*
 * Group-buy page: same layout, paging and requests as ChosenGoods, retitled, keeping only goods
 * with a non-empty group id.
 */
package com.selnovia.wanyemarket.ui.home;

import android.os.Bundle;
import android.text.TextUtils;

import com.selnovia.wanyemarket.bean.Good;

// 团购商品：首页商品中有团购号的
public class TgActivity extends ChosenGoods {

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Runs after super, so it overrides the title set there.
        setTitle("团购");
    }

    @Override
    boolean keep(Good good) {
        return !TextUtils.isEmpty(good.getGroupId());
    }
}

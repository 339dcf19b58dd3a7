/*
 * Home page goods section wrapping a list of Good, set once through the constructor.
 */
package com.selnovia.wanyemarket.bean;

import java.util.List;

/**
 * 首页商品区
 */
public class Goods {

    private List<Good> goods;

    public Goods(List<Good> goods) {
        this.goods = goods;
    }

    public List<Good> getGoods() {
        return goods;
    }
}

/*
 * One home page ad: an image plus a type that decides what a tap opens.
 */
package com.selnovia.wanyemarket.bean;

/**
 * 首页广告：type 1 打开商品 goods_id，2 打开广告详情
 */
public class Ad {

    private String id;
    private String img;
    /**
     * A primitive, so it reads 0 when the value is absent, which matches neither described type.
     */
    private int type;
    private String goods_id;

    public String getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public int getType() {
        return type;
    }

    public String getGoods_id() {
        return goods_id;
    }
}

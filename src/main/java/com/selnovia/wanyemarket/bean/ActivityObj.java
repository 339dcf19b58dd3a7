/*
 * Home page activity section. It groups activities, a titled link, a list of goods and two
 * separate supply lists into one object, all set once through the constructor.
 */
package com.selnovia.wanyemarket.bean;

import java.util.List;

/**
 * 首页活动区：活动、团购商品、供应与需求
 */
public class ActivityObj {

    private List<Gifts> activities;
    private String title;
    private String image;
    private String url;
    private List<Good> goods;
    /**
     * suppliesG and suppliesX are kept apart and returned by separate getters.
     */
    private List<Supply> suppliesG;
    private List<Supply> suppliesX;

    /**
     * Stores the given lists as they are, without copying, so later changes made by the caller
     * show through the getters.
     */
    public ActivityObj(List<Gifts> activities, String title, String image, String url, List<Good> goods, List<Supply> suppliesG, List<Supply> suppliesX) {
        this.activities = activities;
        this.title = title;
        this.image = image;
        this.url = url;
        this.goods = goods;
        this.suppliesG = suppliesG;
        this.suppliesX = suppliesX;
    }

    public List<Gifts> getActivities() {
        return activities;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public List<Good> getGoods() {
        return goods;
    }

    public List<Supply> getSuppliesG() {
        return suppliesG;
    }

    public List<Supply> getSuppliesX() {
        return suppliesX;
    }
}

package com.selnovia.wanyemarket.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页活动区：活动、团购商品、供应与需求
 */
public class ActivityObj {

    private List<Gifts> activities;
    private String title;
    private String image;
    private String url;
    private List<Good> goods = new ArrayList<>();
    private List<Supply> suppliesG = new ArrayList<>();
    private List<Supply> suppliesX = new ArrayList<>();

    public ActivityObj(List<Gifts> activities, String title, String image, String url) {
        this.activities = activities;
        this.title = title;
        this.image = image;
        this.url = url;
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

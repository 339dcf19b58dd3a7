/*
 * One activity, gift pack or coupon entry shared by several home sections.
 */
package com.selnovia.wanyemarket.bean;

/**
 * 活动、礼包、优惠券项
 */
public class Gifts {

    private String id;
    private String name;
    private String info;
    private String img;
    /**
     * Price kept as text, not parsed.
     */
    private String price;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getInfo() {
        return info;
    }

    public String getImg() {
        return img;
    }

    public String getPrice() {
        return price;
    }
}

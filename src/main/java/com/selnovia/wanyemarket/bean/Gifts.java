package com.selnovia.wanyemarket.bean;

/**
 * 活动、礼包、优惠券项
 */
public class Gifts {

    private String id;
    private String name;
    private String info;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getInfo() {
        return info;
    }
}

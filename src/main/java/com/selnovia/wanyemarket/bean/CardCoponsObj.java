/*
 * Home page coupon section, which reuses Gifts for each coupon; the list is set once through the
 * constructor.
 */
package com.selnovia.wanyemarket.bean;

import java.util.List;

/**
 * 首页优惠券区
 */
public class CardCoponsObj {

    private List<Gifts> coupons;

    public CardCoponsObj(List<Gifts> coupons) {
        this.coupons = coupons;
    }

    public List<Gifts> getCoupons() {
        return coupons;
    }
}

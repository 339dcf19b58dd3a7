/*
 * Wrapper for the home page ad list; setAds lets it be filled after construction.
 */
package com.selnovia.wanyemarket.bean;

import java.util.List;

/**
 * 首页广告区
 */
public class AdObj {

    private List<Ad> ads;

    public List<Ad> getAds() {
        return ads;
    }

    public void setAds(List<Ad> ads) {
        this.ads = ads;
    }
}

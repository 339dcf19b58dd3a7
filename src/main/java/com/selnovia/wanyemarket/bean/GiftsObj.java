/*
 * Home page gift pack section, set once through the constructor.
 */
package com.selnovia.wanyemarket.bean;

import java.util.List;

/**
 * 首页礼包区
 */
public class GiftsObj {

    private List<Gifts> gifts;

    public GiftsObj(List<Gifts> gifts) {
        this.gifts = gifts;
    }

    public List<Gifts> getGifts() {
        return gifts;
    }
}

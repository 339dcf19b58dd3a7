/*
 * Holds everything the home reply carries: Type entries, three Gifts lists, an activity banner,
 * goods and tgGoods, suppliesG and suppliesX, read messages and a message point. Each getter
 * returns its field as is, without copying or filtering it.
 */
package com.selnovia.wanyemarket.net.response.goods;

import com.selnovia.wanyemarket.bean.Gifts;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.bean.MessagePoint;
import com.selnovia.wanyemarket.bean.Msg;
import com.selnovia.wanyemarket.bean.Supply;
import com.selnovia.wanyemarket.bean.Type;
import com.selnovia.wanyemarket.net.ResultParser;

import java.util.List;

/** 首页 <response code msg activityTitle activityImage activityUrl><types (Type 的字段)><classes id name/>...</types>... <coupons|gifts|activities id name info/>... <goods .../>... <tgGoods .../>... <suppliesG|suppliesX id title type/>... <readMessages id type status/>? <messagePoint mes1_id msg2_id/></response> */
public class HomeResponse extends ResultParser {

    private List<Type> types;
    /**
     * coupons, gifts and activities share the Gifts type but come from separate reply elements, so
     * code must pick the list by its getter, not by element type.
     */
    private List<Gifts> coupons;
    private List<Gifts> gifts;
    private List<Gifts> activities;
    private String activityTitle;
    private String activityImage;
    private String activityUrl;
    private List<Good> goods;
    private List<Good> tgGoods;
    private List<Supply> suppliesG;
    private List<Supply> suppliesX;
    /**
     * This is a single Msg rather than a list; every field except messagePoint starts out null.
     */
    private Msg readMessages;
    /**
     * Unlike the other fields, this one is initialized to an empty MessagePoint, so callers get an
     * object rather than null unless it is replaced.
     */
    private MessagePoint messagePoint = new MessagePoint();

    public List<Type> getTypes() {
        return types;
    }

    public List<Gifts> getCoupons() {
        return coupons;
    }

    public List<Gifts> getGifts() {
        return gifts;
    }

    public List<Gifts> getActivities() {
        return activities;
    }

    public String getActivityTitle() {
        return activityTitle;
    }

    public String getActivityImage() {
        return activityImage;
    }

    public String getActivityUrl() {
        return activityUrl;
    }

    public List<Good> getGoods() {
        return goods;
    }

    public List<Good> getTgGoods() {
        return tgGoods;
    }

    public List<Supply> getSuppliesG() {
        return suppliesG;
    }

    public List<Supply> getSuppliesX() {
        return suppliesX;
    }

    public Msg getReadMessages() {
        return readMessages;
    }

    public MessagePoint getMessagePoint() {
        return messagePoint;
    }
}

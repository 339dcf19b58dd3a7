/*
 * Serializable order model. It carries the shop, delivery and payment totals parsed from a
 * response, plus either a single good or a list of goods. Status, id and the single good have
 * setters, so an order can be adjusted locally after loading. The goods list starts empty.
 */
package com.selnovia.wanyemarket.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 订单
 */
public class Order implements Serializable {

    /**
     * Local id, kept apart from order_id below; both are returned by separate getters.
     */
    private String id;
    /**
     * Primitive status with a setter, so a local action can move the order to another state
     * without refetching.
     */
    private int status;
    private String order_id;
    private String sp_name;
    private String sp_icon;
    private String sp_im;
    private String ps_type;
    private String ps_tel;
    /**
     * Totals are text, so callers parse them before any sum.
     */
    private String total_price;
    private String total_hb;
    private String total_jf;
    private String total_kdf;
    /**
     * Primitive, so it is 0 when absent.
     */
    private int overdue;
    /**
     * Kept as a text code rather than a boolean.
     */
    private String is_bohui;
    /**
     * A single good, set after loading through setGood, held beside the goods list; callers pick
     * whichever one they fill.
     */
    private Good good;
    /**
     * Starts as an empty list, so getGoods on a fresh object returns an empty list, not null.
     */
    private List<Good> goods = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getSp_name() {
        return sp_name;
    }

    public String getSp_icon() {
        return sp_icon;
    }

    public String getSp_im() {
        return sp_im;
    }

    public String getPs_type() {
        return ps_type;
    }

    public String getPs_tel() {
        return ps_tel;
    }

    public String getTotal_price() {
        return total_price;
    }

    public String getTotal_hb() {
        return total_hb;
    }

    public String getTotal_jf() {
        return total_jf;
    }

    public void setTotal_kdf(String total_kdf) {
        this.total_kdf = total_kdf;
    }

    public int getOverdue() {
        return overdue;
    }

    public String getIs_bohui() {
        return is_bohui;
    }

    public Good getGood() {
        return good;
    }

    public void setGood(Good good) {
        this.good = good;
    }

    public List<Good> getGoods() {
        return goods;
    }
}

/*
 * Serializable shop with identity, contact, type, favourite state and location. Only the id and
 * the favourite flag can be changed after loading.
 */
package com.selnovia.wanyemarket.bean;

import java.io.Serializable;

/**
 * 商铺
 */
public class Shop implements Serializable {

    private String id;
    private String name;
    private String icon;
    private String im;
    private int type;
    /**
     * Favourite count as text, separate from this user's own flag below.
     */
    private String collects;
    /**
     * Boolean with a setter, so the favourite state can be toggled locally without reloading.
     */
    private boolean collect;
    /**
     * Primitive coordinates, so both read 0.0 when the response has none.
     */
    private double lat;
    private double lng;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getIm() {
        return im;
    }

    public int getType() {
        return type;
    }

    public String getCollects() {
        return collects;
    }

    public boolean isCollect() {
        return collect;
    }

    public void setCollect(boolean collect) {
        this.collect = collect;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}

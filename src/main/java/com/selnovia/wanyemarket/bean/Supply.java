/*
 * Supply or demand post made of a title, a type and an ordered list of text and image items.
 */
package com.selnovia.wanyemarket.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 供需信息：type 1 供应，2 需求；supplyItems 为图文内容
 */
public class Supply {

    private String id;
    private String title;
    /**
     * Primitive with a setter, so it is 0 until set.
     */
    private int type;
    /**
     * Starts empty and is returned by reference, so callers add items in place and their order is
     * the display order.
     */
    private List<SupplyItem> supplyItems = new ArrayList<>();

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<SupplyItem> getSupplyItems() {
        return supplyItems;
    }
}

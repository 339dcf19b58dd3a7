/*
 * Serializable city with an id and a name; both can be set after creation.
 */
package com.selnovia.wanyemarket.bean;

import java.io.Serializable;

/**
 * 城市
 */
public class City implements Serializable {

    private String id;
    private String city_name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }
}

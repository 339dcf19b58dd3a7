/*
 * Serializable delivery address with a recipient, a phone number and province, city, county and
 * street parts, all read-only after loading.
 */
package com.selnovia.wanyemarket.bean.cache;

import java.io.Serializable;

/**
 * 收货地址
 */
public class Address implements Serializable {

    /**
     * Defaults to an empty string, so an address without an id still returns non-null.
     */
    private String id = "";
    private String name;
    private String tel;
    private String province_name;
    private String city_name;
    private String county_name;
    /**
     * Street part only; the region names are held in the three fields above.
     */
    private String address;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTel() {
        return tel;
    }

    public String getProvince_name() {
        return province_name;
    }

    public String getCity_name() {
        return city_name;
    }

    public String getCounty_name() {
        return county_name;
    }

    public String getAddress() {
        return address;
    }
}

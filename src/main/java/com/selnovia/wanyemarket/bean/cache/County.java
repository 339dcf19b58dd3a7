/*
 * Serializable county together with its city and province ids and names. Every field has a setter,
 * so CountyStore can rebuild one column by column.
 */
package com.selnovia.wanyemarket.bean.cache;

import java.io.Serializable;

/**
 * 区县（当前所在地）及其所在城市、省
 */
public class County implements Serializable {

    /**
     * All six fields start as empty strings, so a fresh county never returns null from a getter.
     */
    private String id = "";
    private String name = "";
    /**
     * City and province are stored flat here rather than as nested objects.
     */
    private String city_id = "";
    private String city_name = "";
    private String province_id = "";
    private String province_name = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getProvince_id() {
        return province_id;
    }

    public void setProvince_id(String province_id) {
        this.province_id = province_id;
    }

    public String getProvince_name() {
        return province_name;
    }

    public void setProvince_name(String province_name) {
        this.province_name = province_name;
    }
}

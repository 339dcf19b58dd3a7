/*
 * Mutable set of product search filters: a keyword, two category levels, a brand, three type
 * filters and a sort mode. Every field has a getter and a setter, so one object can be adjusted
 * step by step as the user changes filters and then read to build a query. Unset text fields are
 * null.
 */
package com.selnovia.wanyemarket.bean;

/**
 * 商品搜索条件
 */
public class SearchCondition {

    /**
     * Free-text keyword; null until set.
     */
    private String search_key;
    /**
     * class1_id and class2_id hold the two category levels; either can be set without the other.
     */
    private String class1_id;
    private String class2_id;
    private String brand_id;
    /**
     * The three type filters are kept as text codes.
     */
    private String xjType;
    private String hbType;
    private String jfType;
    /**
     * Primitive, so the sort mode is 0 until set.
     */
    private int sort_type;

    public String getSearch_key() {
        return search_key;
    }

    public void setSearch_key(String search_key) {
        this.search_key = search_key;
    }

    public String getClass1_id() {
        return class1_id;
    }

    public void setClass1_id(String class1_id) {
        this.class1_id = class1_id;
    }

    public String getClass2_id() {
        return class2_id;
    }

    public void setClass2_id(String class2_id) {
        this.class2_id = class2_id;
    }

    public String getBrand_id() {
        return brand_id;
    }

    public void setBrand_id(String brand_id) {
        this.brand_id = brand_id;
    }

    public String getXjType() {
        return xjType;
    }

    public void setXjType(String xjType) {
        this.xjType = xjType;
    }

    public String getHbType() {
        return hbType;
    }

    public void setHbType(String hbType) {
        this.hbType = hbType;
    }

    public String getJfType() {
        return jfType;
    }

    public void setJfType(String jfType) {
        this.jfType = jfType;
    }

    public int getSort_type() {
        return sort_type;
    }

    public void setSort_type(int sort_type) {
        this.sort_type = sort_type;
    }
}

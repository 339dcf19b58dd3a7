/*
 * A single named category.
 */
package com.selnovia.wanyemarket.bean;

/**
 * 投诉、取消原因类别
 */
public class ComplainType {

    private String name;

    public String getName() {
        return name;
    }
}

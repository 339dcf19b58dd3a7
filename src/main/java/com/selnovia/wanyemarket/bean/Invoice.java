/*
 * Serializable invoice: a type, a title and a code, all read-only after loading.
 */
package com.selnovia.wanyemarket.bean;

import java.io.Serializable;

/**
 * 发票：type 1 为单位发票，带 code
 */
public class Invoice implements Serializable {

    /**
     * Defaults to an empty string, so getId never returns null on a fresh object.
     */
    private String id = "";
    private int type;
    private String name;
    private String code;

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }
}

package com.selnovia.wanyemarket.bean;

import java.io.Serializable;

/**
 * 投诉
 */
public class Complain implements Serializable {

    /**
     * Id and status have setters, so a complaint can be changed locally once loaded.
     */
    private String id;
    /**
     * Primitive status, so it is 0 when not set.
     */
    private int status;
    private String title;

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

    public String getTitle() {
        return title;
    }
}

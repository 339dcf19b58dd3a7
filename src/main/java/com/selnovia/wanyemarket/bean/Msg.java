/*
 * Serializable push message whose read flag can be changed locally.
 */
package com.selnovia.wanyemarket.bean;

import java.io.Serializable;

/**
 * 推送消息：type 决定跳转，flag "1" 为已读
 */
public class Msg implements Serializable {

    private String id;
    /**
     * Primitive type and status, so both are 0 when absent.
     */
    private int type;
    private int status;
    /**
     * Read state kept as text; setFlag lets the read mark be set without reloading.
     */
    private String flag;
    private String title;

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getTitle() {
        return title;
    }
}

/*
 * Holds the latest id for each of two message kinds, so new messages can be told apart from ones
 * already seen.
 */
package com.selnovia.wanyemarket.bean;

/**
 * 消息标记：两类消息的最新 id
 */
public class MessagePoint {

    /**
     * Both ids start as empty strings rather than null, so comparisons with them are null-free.
     */
    private String mes1_id = "";
    private String msg2_id = "";

    public String getMes1_id() {
        return mes1_id;
    }

    public void setMes1_id(String mes1_id) {
        this.mes1_id = mes1_id;
    }

    public String getMsg2_id() {
        return msg2_id;
    }

    public void setMsg2_id(String msg2_id) {
        this.msg2_id = msg2_id;
    }
}

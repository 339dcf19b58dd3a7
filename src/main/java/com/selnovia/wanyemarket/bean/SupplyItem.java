/*
 * One piece of a supply post; type says how to read content.
 */
package com.selnovia.wanyemarket.bean;

/**
 * 供需内容项：type 1 文字，2 图片地址
 */
public class SupplyItem {

    /**
     * Primitive, so it is 0 until set, which is neither of the two described kinds.
     */
    private int type;
    private String content;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}

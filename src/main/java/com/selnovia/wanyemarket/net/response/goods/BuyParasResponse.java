/*
 * Holds the selectable specs of a goods item, paramText plus a list of name and value pairs, and
 * exposes them through read-only getters.
 */
package com.selnovia.wanyemarket.net.response.goods;

import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.net.ResultParser;

import java.util.List;

/** 可选规格 <response code msg paramText><buyParas name value/>...</response> */
public class BuyParasResponse extends ResultParser {

    private String paramText;
    private List<Good.Para> buyParas;

    public String getParamText() {
        return paramText;
    }

    public List<Good.Para> getBuyParas() {
        return buyParas;
    }
}

/*
 * Holds the list of Good entries from a goods list reply; getGoods returns that list.
 */
package com.selnovia.wanyemarket.net.response.goods;

import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.net.ResultParser;

import java.util.List;

/** <response code msg><goods (Good 的字段)/>...</response> */
public class GoodsListResponse extends ResultParser {

    private List<Good> goods;

    public List<Good> getGoods() {
        return goods;
    }
}

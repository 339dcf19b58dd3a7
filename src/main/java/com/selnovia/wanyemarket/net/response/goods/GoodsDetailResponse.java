/*
 * Holds one Good, with its images and specs, from a detail reply and exposes it through a single
 * read-only getter.
 */
package com.selnovia.wanyemarket.net.response.goods;

import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.net.ResultParser;

/** <response code msg><good (Good 的字段)><imgs>图片地址</imgs>...<paras name value/>...</good></response> */
public class GoodsDetailResponse extends ResultParser {

    private Good good;

    public Good getGood() {
        return good;
    }
}

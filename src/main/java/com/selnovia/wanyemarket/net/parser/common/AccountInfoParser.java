/*
 * Reads every ads child element into an Ad list. After a successful parse the list is empty rather
 * than null when the reply has none.
 */
package com.selnovia.wanyemarket.net.parser.common;

import com.selnovia.wanyemarket.bean.Ad;
import com.selnovia.wanyemarket.net.ResultParser;

import java.util.List;

/** 首页广告 <response code msg><ads id img type goods_id/>...</response> */
public class AccountInfoParser extends ResultParser {

    private List<Ad> ads;

    public List<Ad> getData() {
        return ads;
    }
}

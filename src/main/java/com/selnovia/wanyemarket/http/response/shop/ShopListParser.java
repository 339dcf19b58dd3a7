/*
 * Collects every shops child element into a Shop list. After a successful parse the list exists,
 * and it is empty when there are none.
 */
package com.selnovia.wanyemarket.http.response.shop;

import com.selnovia.wanyemarket.bean.Shop;
import com.selnovia.wanyemarket.net.ResultParser;

import java.util.List;

/** <response code msg><shops (Shop 的字段)/>...</response> */
public class ShopListParser extends ResultParser {

    private List<Shop> shops;

    public List<Shop> getList() {
        return shops;
    }
}

/*
 * Reads the first shop child of a successful response into a Shop through ResultParser.fill;
 * getShop stays null when there is no such element.
 */
package com.selnovia.wanyemarket.http.response.shop;

import com.selnovia.wanyemarket.bean.Shop;
import com.selnovia.wanyemarket.net.ResultParser;

/** <response code msg><shop id name icon im type collects collect lat lng/></response> */
public class ShopDetailParser extends ResultParser {

    private Shop shop;

    public Shop getShop() {
        return shop;
    }
}

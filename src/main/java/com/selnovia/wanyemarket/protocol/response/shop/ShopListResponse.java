/*
 * Holds two Shop lists from one response, recommended and nearby, each returned as held by its own
 * getter; ResultParser covers the code and message.
 */
package com.selnovia.wanyemarket.protocol.response.shop;

import com.selnovia.wanyemarket.bean.Shop;
import com.selnovia.wanyemarket.net.ResultParser;

import java.util.List;

/** <response code msg><recommendShops (Shop 的字段)/>... <nearbyShops .../>...</response> */
public class ShopListResponse extends ResultParser {

    private List<Shop> recommendShops;
    private List<Shop> nearbyShops;

    public List<Shop> getRecommendShops() {
        return recommendShops;
    }

    public List<Shop> getNearbyShops() {
        return nearbyShops;
    }
}

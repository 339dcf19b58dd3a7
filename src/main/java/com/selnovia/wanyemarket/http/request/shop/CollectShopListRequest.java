/*
 * Requests the user's collected shops, reusing every attribute NearbyShopRequest writes and
 * changing only the API method name.
 */
package com.selnovia.wanyemarket.http.request.shop;

/**
 * 我收藏的店铺，与附近店铺同样的字段
 */
public class CollectShopListRequest extends NearbyShopRequest {

    public CollectShopListRequest(String userId, int startId, String keyword, double lat, double lng) {
        super(userId, startId, keyword, lat, lng);
    }

    @Override
    protected String getApiMethod() {
        return "yh_sp_collectlist" + getSuffix();
    }
}

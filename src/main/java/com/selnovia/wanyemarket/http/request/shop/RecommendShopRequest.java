/*
 * Requests recommended shops with the same attributes as NearbyShopRequest; only the method name
 * differs.
 */
package com.selnovia.wanyemarket.http.request.shop;

/**
 * 推荐店铺，与附近店铺同样的字段
 */
public class RecommendShopRequest extends NearbyShopRequest {

    public RecommendShopRequest(String userId, int startId, String keyword, double lat, double lng) {
        super(userId, startId, keyword, lat, lng);
    }

    @Override
    protected String getApiMethod() {
        return "yh_sp_recommend" + getSuffix();
    }
}

/*
 * Receives the outcome of one location request: either a fix, or a failure with no detail.
 */
package com.selnovia.wanyemarket.utils.location;

import com.amap.api.location.AMapLocation;

/**
 * 定位结果回调
 */
public interface LocationCallback {

    void onLocation(AMapLocation aMapLocation);

    void onLocationError();
}

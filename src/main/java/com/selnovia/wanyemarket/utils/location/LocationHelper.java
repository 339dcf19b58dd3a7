/*
 * Process-wide helper for one-shot AMap location with address. start stores the callback and
 * starts the client. The next result stops the client and goes to onLocation on error code 0, or
 * to onLocationError otherwise, including a null location.
 */
package com.selnovia.wanyemarket.utils.location;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * 高德单次定位，结果交给 LocationCallback
 */
public class LocationHelper implements AMapLocationListener {

    private static LocationHelper instance;

    AMapLocationClient client;
    LocationCallback callback;

    private LocationHelper(Context context) {
        client = new AMapLocationClient(context);
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setOnceLocation(true);
        option.setNeedAddress(true);
        client.setLocationOption(option);
        client.setLocationListener(this);
    }

    public static synchronized LocationHelper getInstance(Context context) {
        if (instance == null) {
            // The application context is used, so the singleton does not hold an activity.
            instance = new LocationHelper(context.getApplicationContext());
        }
        return instance;
    }

    public void start(LocationCallback callback) {
        // Only one callback is kept: a second start before a result replaces the first, which then
        // never hears back.
        this.callback = callback;
        client.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // The client stops on every result, success or not, so each new fix needs another start.
        client.stopLocation();
        if (callback == null) {
            return;
        }
        // errorCode 0 为定位成功
        if (location != null && location.getErrorCode() == 0) {
            callback.onLocation(location);
        } else {
            callback.onLocationError();
        }
    }
}

/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk), which no registry serves. There is no WeChat
 * here: the API reports WeChat not installed (level 0) and sends no payment, unless a test sets a
 * level with setSupportApi.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {

    private static int supportApi;

    public static void setSupportApi(int level) {
        supportApi = level;
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                return true;
            }

            @Override
            public int getWXAppSupportAPI() {
                return supportApi;
            }

            @Override
            public boolean sendReq(PayReq request) {
                return false;
            }
        };
    }
}

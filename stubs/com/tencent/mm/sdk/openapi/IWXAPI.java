/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk), which no registry serves: the link to WeChat.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelpay.PayReq;

public interface IWXAPI {

    boolean registerApp(String appId);

    /** The WeChat API level; 0 when WeChat is not installed. */
    int getWXAppSupportAPI();

    boolean sendReq(PayReq request);
}

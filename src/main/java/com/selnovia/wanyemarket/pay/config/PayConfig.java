/*
 * Holds fixed payment credentials; PayManager reads the WeChat app id, partner id and API key for
 * app registration, request fields and signing.
 */
package com.selnovia.wanyemarket.pay.config;

public final class PayConfig {

    public final static String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    public final static String WECHAT_PARTNER_ID = "YOUR_WECHAT_PARTNER_ID";
    public final static String WECHAT_API_KEY = "YOUR_WECHAT_API_KEY";

    public final static String OTHER_APP_ID = "YOUR_OTHER_APP_ID";
    public final static String EXTRA_SECRET = "YOUR_EXTRA_SECRET";

}

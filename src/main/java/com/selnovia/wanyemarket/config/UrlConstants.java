package com.selnovia.wanyemarket.config;

import java.text.DecimalFormat;

/**
 * 价格格式与分享落地页地址（取自服务器地址设置）。
 */
public class UrlConstants {

    /** 两位小数 */
    public static final DecimalFormat priceFormat2 = new DecimalFormat("0.00");

    /** 商品分享页，后接查询参数 */
    public static final String wxCallbackUrl = AppConfig.getInstance().getServerUrl() + "v2/html/page/yh_share_goods_1_0.html?";
}

/*
 * Stand-in for the Alipay SDK (com.alipay.sdk.app), which no registry serves. There is no Alipay
 * here: pay answers a result that is not paid, unless a test sets another with setResult.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static String result = "resultStatus={4000};memo={订单支付失败};result={}";

    public static void setResult(String payResult) {
        result = payResult;
    }

    public PayTask(Activity activity) {
    }

    /**
     * Ignores both arguments; the real SDK sends orderInfo to Alipay.
     */
    public String pay(String orderInfo, boolean showLoading) {
        return result;
    }
}

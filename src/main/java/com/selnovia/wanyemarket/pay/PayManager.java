/*
 * Starts a payment through Alipay or WeChat and reports the outcome to a caller-supplied Handler.
 * pay() picks a payer by type. The Alipay path runs the blocking PayTask on a new thread and posts
 * the raw result string with what=PAY_TYPE_ALIPAY. The WeChat path first checks that the app is
 * installed and recent enough, posting ERROR_APP_NOT_INSTALLED or ERROR_VERSION_TOO_LOW otherwise,
 * and then sends a signed PayReq built from PayConfig.
 */
package com.selnovia.wanyemarket.pay;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;

import com.alipay.sdk.app.PayTask;
import com.selnovia.wanyemarket.pay.config.DigestUtil;
import com.selnovia.wanyemarket.pay.config.PayConfig;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.LinkedList;
import java.util.List;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PayManager {

    public static final int PAY_TYPE_ALIPAY = 1;

    public static final int PAY_TYPE_WECHAT = 2;

    public static final int PAY_TYPE_OTHER = 3;

    public static final int ERROR_APP_NOT_INSTALLED = -10;

    public static final int ERROR_VERSION_TOO_LOW = -11;

    private final static int DEFAULT_PAY_TYPE = PAY_TYPE_ALIPAY;

    private final static int FALLBACK_PAY_TYPE = PAY_TYPE_WECHAT;

    /**
     * Package-visible and non-final, so getInstance recreates it if it has been set to null.
     */
    static PayManager INSTANCE = new PayManager();

    private Handler callbackHandler;

    private PayManager() {
    }

    public static PayManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new PayManager();
        }
        return INSTANCE;
    }

    /**
     * info means the order string for Alipay and the prepay id for WeChat. Any other payType,
     * including PAY_TYPE_OTHER, does nothing and sends no message.
     */
    public void pay(int payType, Context context, String info, Handler msgHandler) {
        switch (payType) {
            case PAY_TYPE_ALIPAY:
                new AlipayPayer().pay(context, info, msgHandler);
                break;
            case PAY_TYPE_WECHAT:
                new WeChatPayer().pay(context, msgHandler, info);
                break;
            default:
                break;
        }
    }

    /**
     * getApplicationInfo throws NameNotFoundException for an unknown package, which is turned into
     * false.
     */
    boolean isPackageInstalled(Context context,String pkgName){
        try {
            context.getPackageManager().getApplicationInfo(pkgName, PackageManager.GET_UNINSTALLED_PACKAGES);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }

    class WeChatPayer {

        IWXAPI api = null;

        PayReq request;

        Context context;

        String prepayId;

        Handler handler;

        public void pay(Context context, Handler handler, String prepayId) {
            this.context = context;
            this.handler = handler;
            this.prepayId = prepayId;
            api = WXAPIFactory.createWXAPI(context, PayConfig.WECHAT_APP_ID);
            api.registerApp(PayConfig.WECHAT_APP_ID);
            request = new PayReq();
            // minimum WeChat API level that supports payment
            boolean isPaySupported = api.getWXAppSupportAPI() >= 570425345;
            // The install check runs before the version result is used, so a missing app always
            // reports ERROR_APP_NOT_INSTALLED.
            if(!isPackageInstalled(context,"com.tencent.mm")) {
                this.handler.obtainMessage(ERROR_APP_NOT_INSTALLED).sendToTarget();
            }else if(!isPaySupported){
                this.handler.obtainMessage(ERROR_VERSION_TOO_LOW).sendToTarget();
            }else {
                sendRequest();
            }
        }

        void sendRequest(){
            request.appId = PayConfig.WECHAT_APP_ID;
            request.partnerId = PayConfig.WECHAT_PARTNER_ID;
            request.prepayId = prepayId;
            request.packageValue = "Sign=WXPay";
            // The nonce is the digest of the decimal text of a random int from 0 to 9999, and the
            // timestamp is in whole seconds.
            request.nonceStr = DigestUtil.digest(String.valueOf(
                    (new Random()).nextInt(10000)).getBytes());
            request.timeStamp = String.valueOf(System.currentTimeMillis()/1000);
            // Parameters are added in ascending key order, and sign() keeps the list order. For
            // example, the signed text reads
            // "appid=A&noncestr=N&package=Sign=WXPay&partnerid=P&prepayid=I&timestamp=T&key=K".
            List<NameValuePair> signParams = new LinkedList<>();
            signParams.add(new BasicNameValuePair("appid", request.appId));
            signParams.add(new BasicNameValuePair("noncestr", request.nonceStr));
            signParams.add(new BasicNameValuePair("package", request.packageValue));
            signParams.add(new BasicNameValuePair("partnerid", request.partnerId));
            signParams.add(new BasicNameValuePair("prepayid", request.prepayId));
            signParams.add(new BasicNameValuePair("timestamp", request.timeStamp));
            request.sign = sign(signParams);
            api.sendReq(request);
        }

        private String sign(List<NameValuePair> params) {
            StringBuilder paramBuilder = new StringBuilder();
            for (int i = 0; i < params.size(); i++) {
                paramBuilder.append(params.get(i).getName());
                paramBuilder.append('=');
                paramBuilder.append(params.get(i).getValue());
                paramBuilder.append('&');
            }
            paramBuilder.append("key=");
            paramBuilder.append(PayConfig.WECHAT_API_KEY);
            // Bytes come from the platform default charset before digesting.
            return DigestUtil.digest(paramBuilder.toString().getBytes());
        }

    }

    class AlipayPayer {

        Context context;

        public void pay(Context context, final String info, Handler msgHandler) {
            // The handler is stored in the shared outer field first, and runAlipay reads it back
            // from there.
            callbackHandler = msgHandler;
            this.context = context;
            runAlipay(info);
        }

        void runAlipay(final String orderInfo) {
            // Each payment answers the handler it was started with.
            final Handler handler = callbackHandler;
            Runnable payRunnable = new Runnable() {

                @Override
                public void run() {
                    // context must be an Activity; any other Context fails this cast on the worker
                    // thread, and no message is posted.
                    PayTask payTask = new PayTask((Activity) context);
                    // PayTask.pay blocks until the payment finishes, which is why it runs on its
                    // own thread rather than the caller's.
                    String result = payTask.pay(orderInfo, true);
                    handler.obtainMessage(PAY_TYPE_ALIPAY, result).sendToTarget();
                }
            };
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        }

    }

}

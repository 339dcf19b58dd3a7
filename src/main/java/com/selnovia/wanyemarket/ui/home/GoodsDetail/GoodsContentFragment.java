/*
 * Shows a product's description page in a WebView with JavaScript enabled and JsBridge exposed as
 * "ANY". The server page is chosen by an op value that is passed to the constructor and saved in
 * the fragment arguments. onViewCreated sets up the view and calls loadPage once. The query
 * carries the session sid and c_s values, the goods id from GoodsDetail, op, and the county id
 * from the Base host.
 */
package com.selnovia.wanyemarket.ui.home.GoodsDetail;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.web.JsBridge;
import com.selnovia.wanyemarket.widget.webview.CustomWebChromeClient;
import com.selnovia.wanyemarket.widget.webview.CustomWebView;

public class GoodsContentFragment extends Fragment {

    CustomWebView webView;
    boolean loaded = false;
    /**
     * Defaults to 1 when the fragment is created without arguments.
     */
    int operation = 1;

    /**
     * The framework uses this constructor when it recreates the fragment; op then comes back from
     * the saved arguments.
     */
    @SuppressLint("ValidFragment")
    public GoodsContentFragment() {
    }

    /**
     * @param operation 作为页面请求的op参数
     */
    @SuppressLint("ValidFragment")
    public GoodsContentFragment(int operation) {
        this.operation = operation;
        // 参数随 Fragment 保存，重建后 onCreateView 仍能取回 op
        Bundle args = new Bundle();
        args.putInt("op", operation);
        setArguments(args);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getArguments() != null) {
            // When arguments exist, they override the field; a missing "op" key reads as 0.
            operation = getArguments().getInt("op");
        }
        return inflater.inflate(R.layout.fragment_goodsdetail_content, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        webView = (CustomWebView) view.findViewById(R.id.webview);
        webView.setWebViewClient(new DetailWebViewClient());
        webView.setWebChromeClient(new CustomWebChromeClient((Base) getActivity(), webView));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.requestFocus();
        webView.addJavascriptInterface(new JsBridge(getActivity()), "ANY");


        loaded = true;
        loadPage(operation);
    }

    public void loadPage(int operation) {
        if (webView != null) {
            // The URL is built from the server URL, the page path, "?" and buildQuery(), which
            // reads the operation field.
            webView.loadUrl(AppConfig.getInstance().getServerUrl() + "v2/html/page/yh_user_goods_infoweb_1_0.html?" + buildQuery());
        }

        // 查询参数含会话信息，不写入日志
        MyApplication.getInstance().getLogger().log("URL -- " + AppConfig.getInstance().getServerUrl() + "v2/html/page/yh_user_goods_infoweb_1_0.html?");
    }

    /**
     * Fields come in a fixed order, as "sid=…&c_s=…&goods_id=…&op=…&county_id=…". The host is cast
     * to both GoodsDetail and Base, so it must be both.
     */
    public String buildQuery() {
        StringBuilder sb = new StringBuilder();
        sb.append("sid=").append(AppConfig.getInstance().getSid())
                .append("&c_s=").append(AppConfig.getInstance().getCs())
                .append("&goods_id=").append(((GoodsDetail) getActivity()).getGood().getId())
                .append("&op=").append(operation)
                .append("&county_id=").append(((Base)getActivity()).getCountyId());
        return sb.toString();
    }

    private class DetailWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Server pages load in place; any other link goes to the system, away from the ANY bridge.
            if (AppConfig.getInstance().isServerUrl(url)) {
                // Because this method always returns true, server links are loaded here
                // explicitly.
                view.loadUrl(url);
            } else {
                try {
                    // If no installed app can open the link, the failure is only logged.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    MyApplication.getInstance().getLogger().log("No activity for " + url);
                }
            }
            // Returning true keeps the WebView from loading the URL itself.
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            ((CustomWebView) view).onPageLoadFinished();
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            ((CustomWebView) view).onPageLoadStarted();
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }
}

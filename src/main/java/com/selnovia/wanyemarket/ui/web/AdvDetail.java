/*
 * Shows an advertisement page in a WebView inside a pull-to-refresh layout. initView reads the
 * adv_id extra and builds the page URL from the server URL, that id and getCommonParams. It then
 * logs and loads that URL behind a loading indicator, which onPageFinished hides. Pulling down
 * reloads the page and shows the indicator again. The inner web client keeps links to the server's
 * host inside the WebView, hands any other link to the system, and tells the CustomWebView when
 * each load starts and finishes.
 */
package com.selnovia.wanyemarket.ui.web;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.widget.BGARefresh.BGARefreshLayout;
import com.selnovia.wanyemarket.widget.BGARefresh.RefreshViewHolder;
import com.selnovia.wanyemarket.widget.webview.CustomWebChromeClient;
import com.selnovia.wanyemarket.widget.webview.CustomWebView;

public class AdvDetail extends Base implements BGARefreshLayout.BGARefreshLayoutDelegate {
    @Override
    public int getLayoutId() {
        return R.layout.activity_web_common;
    }

    BGARefreshLayout refreshLayout;
    WebView webView;
    /**
     * Stays empty only until initView replaces it with the intent extra.
     */
    String advId = "";


    @Override
    @SuppressLint({"ResourceAsColor", "SetJavaScriptEnabled"})
    public void initView(Bundle savedInstanceState) {

        super.initView(savedInstanceState);
        initTitleBar();
        setTitle(R.string.adv_detail);


        webView = (WebView) findViewById(R.id.webview);

        // The launching intent must carry extras, or getExtras() returns null and this line
        // throws.
        advId = getIntent().getExtras().getString("adv_id");

        refreshLayout = (BGARefreshLayout) findViewById(R.id.refresh);
        refreshLayout.setRefreshViewHolder(new RefreshViewHolder(this, false));
        refreshLayout.setDelegate(this);

        // No separator is added after the server URL, so it is expected to end with "/". For
        // adv_id 7 the result is serverUrl + "v2/html/page/yh_advinfo_1_0.html?adv_id=7&" + common
        // params, the same string loaded below.
        MyApplication.getInstance().getLogger().log(AppConfig.getInstance().getServerUrl() + "v2/html/page/yh_advinfo_1_0.html?adv_id=" + advId + "&" + getCommonParams());

        showLoading(R.string.wait);
        webView.setWebViewClient(new AdvDetailWebClient());
        // The cast means the layout's webview must be a CustomWebView, or this line throws
        // ClassCastException.
        webView.setWebChromeClient(new CustomWebChromeClient(this, (CustomWebView) webView));
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.requestFocus();
        // The bridge is registered before loadUrl, so scripts on the first page can already reach
        // it under the name "ANY".
        webView.addJavascriptInterface(new JsBridge(this), "ANY");

        webView.loadUrl(AppConfig.getInstance().getServerUrl() + "v2/html/page/yh_advinfo_1_0.html?adv_id=" + advId + "&" + getCommonParams());
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        // The reload fires onPageFinished again, which ends the refresh animation and hides the
        // indicator shown here.
        webView.reload();
        showLoading(getResources().getString(R.string.wait));
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        return false;
    }

    private class AdvDetailWebClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true at the end means this method makes every navigation decision.
            // Same-host http(s) URLs are loaded here, and nothing is left to the WebView's default
            // handling.
            if (isServerUrl(url)) {
                view.loadUrl(url);
            } else {
                try {
                    // A link with another scheme or host goes out as an ACTION_VIEW intent. If no
                    // app can handle it, the exception is only logged.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    MyApplication.getInstance().getLogger().log("No activity for " + url);
                }
            }
            return true;
        }

        /**
         * True only for http or https with a non-null host equal, ignoring case, to the server
         * URL's host. Port and path are not compared. A relative URL has no host, so it fails the
         * check and goes out through an intent.
         */
        private boolean isServerUrl(String url) {
            Uri target = Uri.parse(url);
            Uri server = Uri.parse(AppConfig.getInstance().getServerUrl());
            String scheme = target.getScheme();
            // The literal is the receiver of equalsIgnoreCase, so a URL with no scheme yields
            // false instead of a NullPointerException.
            return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
                    && target.getHost() != null && target.getHost().equalsIgnoreCase(server.getHost());
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            refreshLayout.endRefreshing();
            hideLoading();
            ((CustomWebView)view).onPageLoadFinished();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
            ((CustomWebView)webView).onPageLoadStarted();
            super.onPageStarted(webView, url, favicon);
        }
    }
}

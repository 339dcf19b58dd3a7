/*
 * Opens a server page in a WebView with only JavaScript enabled, without the image menu, cache and
 * storage settings, or back-history handling of IBrowser. initView reads the TITLE, URL and
 * optional HIDE extras, sets the toolbar visibility and title, and loads serverUrl +
 * "v2/html/page/" + URL. Pull-to-refresh reloads the page. The web client keeps same-host links in
 * place and reports each page load's start and end to the CustomWebView. Activity results go to
 * UMShareAPI, and the public shareListener turns each share outcome into a toast.
 */
package com.selnovia.wanyemarket.ui.web;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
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
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class IBrowser1 extends Base implements BGARefreshLayout.BGARefreshLayoutDelegate {
    @Override
    public int getLayoutId() {
        return R.layout.activity_web_common;
    }

    BGARefreshLayout refreshLayout;

    public CustomWebView webView;
    String title = "";
    String url = "";
    /**
     * Defaults to false, so the toolbar shows unless the intent carries HIDE set to true.
     */
    boolean hideToolbar = false;

    @Override
    @SuppressLint({"ResourceAsColor", "SetJavaScriptEnabled"})
    public void initView(Bundle savedInstanceState) {

        super.initView(savedInstanceState);
        initTitleBar();

        webView = (CustomWebView) findViewById(R.id.webview);

        title = getIntent().getExtras().getString("TITLE");
        url = getIntent().getExtras().getString("URL");

        if (getIntent().hasExtra("HIDE")) {
            // HIDE must be stored as a Boolean for this unboxing cast to succeed.
            hideToolbar = (boolean) getIntent().getExtras().get("HIDE");
        }
        findViewById(R.id.id_toolbar).setVisibility(hideToolbar ? View.GONE : View.VISIBLE);
        setTitle(title);

        refreshLayout = (BGARefreshLayout) findViewById(R.id.refresh);
        refreshLayout.setRefreshViewHolder(new RefreshViewHolder(this, false));
        refreshLayout.setDelegate(this);

        webView.setWebViewClient(new IBrowser1WebClient());
        webView.setWebChromeClient(new CustomWebChromeClient(this, webView));
        WebSettings webSettings = webView.getSettings();
        // Only JavaScript is switched on, and every other WebSettings value stays at its default.
        webSettings.setJavaScriptEnabled(true);
        webView.requestFocus();
        // The bridge uses the two-argument constructor, with this activity passed for both
        // arguments, and is registered before the first load.
        webView.addJavascriptInterface(new JsBridge(this, this), "ANY");

        // Nothing is appended to the URL extra: "a.html" loads serverUrl + "v2/html/page/a.html"
        // exactly.
        webView.loadUrl(AppConfig.getInstance().getServerUrl() + "v2/html/page/" + url);

        // The logged string appends getCommonParams, so it is not the same string as the one
        // passed to loadUrl above.
        MyApplication.getInstance().getLogger().log("URL -- " + AppConfig.getInstance().getServerUrl() + "v2/html/page/" + url + getCommonParams());

        // Result code 5 is set at startup and is returned whenever the screen finishes, unless it
        // is changed later.
        setResult(5);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        webView.reload();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        return false;
    }

    private class IBrowser1WebClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Same-host http(s) links load in place. Returning true keeps all navigation decisions
            // in this method.
            if (isServerUrl(url)) {
                view.loadUrl(url);
            } else {
                try {
                    // A link to another host or scheme goes to an ACTION_VIEW intent. If no app
                    // handles it, the failure is only logged.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    MyApplication.getInstance().getLogger().log("No activity for " + url);
                }
            }
            return true;
        }

        /**
         * True only for an http or https URL whose non-null host equals the server's host,
         * ignoring case.
         */
        private boolean isServerUrl(String url) {
            Uri target = Uri.parse(url);
            Uri server = Uri.parse(AppConfig.getInstance().getServerUrl());
            String scheme = target.getScheme();
            return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
                    && target.getHost() != null && target.getHost().equalsIgnoreCase(server.getHost());
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // The refresh animation ends and the CustomWebView is notified before the default
            // handling runs.
            refreshLayout.endRefreshing();
            ((CustomWebView) view).onPageLoadFinished();
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
            ((CustomWebView) webView).onPageLoadStarted();
            super.onPageStarted(webView, url, favicon);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to UMShareAPI so that share flows started here can report back to
        // their listener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Each share outcome shows one toast, whatever the platform argument is.
     */
    public UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            showToast(" 分享成功啦");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            showToast(" 分享失败啦");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            showToast(" 分享取消了");
        }

    };
}

/*
 * Forwards page load progress, from 0 to 100, to the progress bar of the CustomWebView given at
 * construction.
 */
package com.selnovia.wanyemarket.widget.webview;

import android.content.Context;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 把网页加载进度交给 CustomWebView 的进度条。
 */
public class CustomWebChromeClient extends WebChromeClient {
    final CustomWebView webView;

    public CustomWebChromeClient(Context context, CustomWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        webView.setLoadProgress(newProgress);
    }
}

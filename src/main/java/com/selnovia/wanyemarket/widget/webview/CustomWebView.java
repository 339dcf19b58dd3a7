/*
 * A WebView with a thin horizontal progress bar laid over its top edge. Callers call
 * onPageLoadStarted and onPageLoadFinished around each load, while CustomWebChromeClient feeds
 * setLoadProgress in between.
 */
package com.selnovia.wanyemarket.widget.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * 顶部带加载进度条的 WebView。
 */
public class CustomWebView extends WebView {
    final ProgressBar progressBar;

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // WebView's LayoutParams take width, height, x and y, which pins the 6-pixel bar at full
        // width to the top left.
        addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT, 6, 0, 0));
    }

    public void onPageLoadStarted() {
        // Reset to 0 so a new load does not start from the previous page's value.
        progressBar.setProgress(0);
        progressBar.setVisibility(VISIBLE);
    }

    public void onPageLoadFinished() {
        progressBar.setVisibility(GONE);
    }

    public void setLoadProgress(int progress) {
        progressBar.setProgress(progress);
    }
}

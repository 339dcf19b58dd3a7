/*
 * Shows one complaint's detail page in a WebView, with buttons to delete or cancel the complaint.
 * initView takes a Complain from the intent extras and loads its page using its id and
 * getCommonParams. It hides the cancel button when the status is 2. Each button opens a
 * confirmation dialog and, on confirm, sends a ComplainOperationProtocol with operation 1 or 2.
 * When Base delivers that response, onResponse parses it and closes the screen. Pull-to-refresh
 * reloads the page, and the inner web client routes links by host as AdvDetail does.
 */
package com.selnovia.wanyemarket.ui.web;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Complain;
import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.net.ResultParser;
import com.selnovia.wanyemarket.protocol.request.complain.ComplainOperationProtocol;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.widget.BGARefresh.BGARefreshLayout;
import com.selnovia.wanyemarket.widget.BGARefresh.RefreshViewHolder;
import com.selnovia.wanyemarket.widget.ConfirmDialog;
import com.selnovia.wanyemarket.widget.webview.CustomWebChromeClient;
import com.selnovia.wanyemarket.widget.webview.CustomWebView;

import org.cj.http.protocol.ProtocolRequest;

public class ComplainDetail extends Base implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {
    @Override
    public int getLayoutId() {
        return R.layout.activity_web_complaindetail;
    }

    BGARefreshLayout refreshLayout;
    WebView webView;
    /**
     * initView replaces this default instance with the one passed in the intent.
     */
    Complain complain = new Complain();


    @Override
    @SuppressLint({"ResourceAsColor", "SetJavaScriptEnabled"})
    public void initView(Bundle savedInstanceState) {

        super.initView(savedInstanceState);
        initTitleBar();
        setTitle(R.string.tx_complain_detail);


        webView = (WebView) findViewById(R.id.webview);

        // The intent must carry a Complain under Complain.class.getName(). If none is there, get
        // returns null and complain.getId() below throws.
        complain = (Complain) getIntent().getExtras().get(Complain.class.getName());


        refreshLayout = (BGARefreshLayout) findViewById(R.id.refresh);
        refreshLayout.setRefreshViewHolder(new RefreshViewHolder(this, false));
        refreshLayout.setDelegate(this);

        webView.setWebViewClient(new ComplainDetailWebClient());
        webView.setWebChromeClient(new CustomWebChromeClient(this, (CustomWebView) webView));
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.requestFocus();
        webView.addJavascriptInterface(new JsBridge(this), "ANY");

        // For id 12 this loads serverUrl + "v2/html/page/yh_ts_info_1_0.html?id=12&" + common
        // params.
        webView.loadUrl(AppConfig.getInstance().getServerUrl() + "v2/html/page/yh_ts_info_1_0.html?id=" + complain.getId() + "&" + getCommonParams());

        // Status 2 leaves only the delete button visible. Button2 still gets its listener below,
        // but a GONE view receives no clicks.
        if (complain.getStatus() == 2) {
            findViewById(R.id.button2).setVisibility(View.GONE);
        }

        findViewById(R.id.button1).setOnClickListener(this);
        findViewById(R.id.button2).setOnClickListener(this);
    }

    @Override
    public void onResponse(ProtocolRequest request, String response) throws Exception {
        super.onResponse(request, response);
        if (request instanceof ComplainOperationProtocol) {
            // The parse result is not kept. finish is reached only if parse returns without
            // throwing.
            new ResultParser().parse(response);

            // Either operation closes the screen once its response has been parsed.
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button1:
                // The request is sent only when the dialog reports confirmed. The operation code is
                // 1 here and 2 for cancel below.
                new ConfirmDialog(this, "确认要删除该反馈吗?", new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onConfirmResult(boolean confirmed, Bundle args) {
                        if (confirmed) {
                            // 删除
                            sendRequest(new ComplainOperationProtocol(complain.getId(), 1));
                        }
                    }
                }, true).show();
                break;
            case R.id.button2:
                // Same confirm-then-send flow as delete, with operation code 2.
                new ConfirmDialog(this, "确认要取消该反馈吗?", new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onConfirmResult(boolean confirmed, Bundle args) {
                        if (confirmed) {
                            // 取消
                            sendRequest(new ComplainOperationProtocol(complain.getId(), 2));
                        }
                    }
                }, true).show();
                break;
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        // Unlike AdvDetail, no loading indicator is shown here. onPageFinished ends the refresh
        // animation.
        webView.reload();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        return false;
    }

    private class ComplainDetailWebClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Same-host http(s) links load in place. Returning true below keeps every decision in
            // this method.
            if (isServerUrl(url)) {
                view.loadUrl(url);
            } else {
                try {
                    // A link to any other host or scheme goes to an ACTION_VIEW intent. If no app
                    // handles it, only a stack trace is printed.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
            return true;
        }

        /**
         * Matches only http or https with a non-null host equal, ignoring case, to the server's
         * host. A URL with no scheme or no host fails the check.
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
            super.onPageFinished(view, url);
            // Only the refresh animation is ended here. This client sends no page-load
            // notifications to the CustomWebView.
            refreshLayout.endRefreshing();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }
}

/*
 * Shows a product's comment list in a WebView loaded from a server page, with JavaScript enabled
 * and JsBridge exposed as "ANY". onViewCreated sets up the view and loads the page once.
 * setUserVisibleHint loads it again each time the fragment becomes visible, which can happen
 * before the view exists, so loadCommentList only loads while webView is non-null. The query
 * carries the session sid and c_s values, the goods id from GoodsDetail and the current city id.
 */
package com.selnovia.wanyemarket.ui.home.GoodsDetail;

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

public class GoodsCommentFragment extends Fragment {

    CustomWebView webView;
    /**
     * Mirrors the last visibility hint: true while the user can see the fragment.
     */
    protected boolean userVisible;
    boolean loaded = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_goodsdetail_evalue, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        webView = (CustomWebView) view.findViewById(R.id.webview);
        webView.setWebViewClient(new CommentWebViewClient());
        webView.setWebChromeClient(new CustomWebChromeClient((Base) getActivity(), webView));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.requestFocus();
        webView.addJavascriptInterface(new JsBridge(getActivity()), "ANY");

        loaded = true;
        loadCommentList();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reads back the value just passed to super, so it equals isVisibleToUser.
        if (getUserVisibleHint()) {
            userVisible = true;
            loadCommentList();
        } else {
            userVisible = false;
        }
    }

    public void loadCommentList() {
        if (webView != null) {
            // The full address is the server URL, then the page path, then "?" and the query
            // string.
            webView.loadUrl(AppConfig.getInstance().getServerUrl() + "v2/html/page/yh_user_goods_commentlist_1_0.html?" + buildQuery());
        }
        // 查询参数含会话信息，不写入日志
        MyApplication.getInstance().getLogger().log("url == " + AppConfig.getInstance().getServerUrl() + "v2/html/page/yh_user_goods_commentlist_1_0.html?");
    }

    /**
     * Fields come in a fixed order, as "sid=…&c_s=…&goods_id=…&city_id=…". The host must be
     * GoodsDetail with currentCity set, or the cast or lookup fails.
     */
    public String buildQuery() {
        StringBuilder sb = new StringBuilder();
        sb.append("sid=").append(AppConfig.getInstance().getSid())
                .append("&c_s=").append(AppConfig.getInstance().getCs())
                .append("&goods_id=").append(((GoodsDetail) getActivity()).getGood().getId())
                .append("&city_id=").append(GoodsDetail.currentCity.getId());
        return sb.toString();
    }

    private class CommentWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Server pages load in place; any other link goes to the system, away from the ANY bridge.
            if (AppConfig.getInstance().isServerUrl(url)) {
                // Because this method always returns true, a server link is loaded here explicitly
                // instead of by the WebView's default handling.
                view.loadUrl(url);
            } else {
                try {
                    // A link no installed app can open is only logged and stays unopened.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    MyApplication.getInstance().getLogger().log("No activity for " + url);
                }
            }
            // Returning true tells the WebView not to load the URL itself.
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

/*
 * Opens a server page in a full-featured WebView and adds long-press actions for images. initView
 * reads the TITLE, URL and optional HIDE extras and sets up the WebView with JavaScript, DOM
 * storage, database, geolocation and no caching. It then loads serverUrl + "v2/html/page/" + URL +
 * common params. A touch listener records the last touch point, and the long-click handler uses it
 * to place a menu over an image. The menu either opens the image in ImagePagerActivity or
 * downloads it through DownloadManager. On completion, saveHandler requests a media scan and shows
 * a toast. Back steps through WebView history before leaving, and activity results are forwarded
 * to UMShareAPI.
 */
package com.selnovia.wanyemarket.ui.web;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.ImagePagerActivity;
import com.selnovia.wanyemarket.utils.CommonUtils;
import com.selnovia.wanyemarket.widget.BGARefresh.BGARefreshLayout;
import com.selnovia.wanyemarket.widget.BGARefresh.RefreshViewHolder;
import com.selnovia.wanyemarket.widget.LongClickMenu;
import com.selnovia.wanyemarket.widget.webview.CustomWebChromeClient;
import com.selnovia.wanyemarket.widget.webview.CustomWebView;
import com.umeng.socialize.UMShareAPI;

import java.io.File;
import java.util.ArrayList;

import org.cj.config.AppPaths;
import org.cj.download.DownloadInfo;
import org.cj.download.DownloadListener;
import org.cj.download.DownloadManager;
import org.cj.download.model.DownloadTask;

public class IBrowser extends Base implements BGARefreshLayout.BGARefreshLayoutDelegate {
    @Override
    public int getLayoutId() {
        return R.layout.activity_web_common;
    }

    BGARefreshLayout refreshLayout;

    public CustomWebView webView;
    String title = "";
    String url = "";
    boolean hideToolbar = false;

    @Override
    @SuppressLint({"ResourceAsColor", "SetJavaScriptEnabled"})
    public void initView(Bundle savedInstanceState) {

        super.initView(savedInstanceState);
        initTitleBar();

        webView = (CustomWebView) findViewById(R.id.webview);
        setupWebView(webView);


        title = getIntent().getExtras().getString("TITLE");
        url = getIntent().getExtras().getString("URL");

        // The HIDE extra is unboxed as a boolean, so it must be stored as a Boolean. When it is
        // absent, hideToolbar stays false and the toolbar shows.
        if (getIntent().hasExtra("HIDE")) {
            hideToolbar = (boolean) getIntent().getExtras().get("HIDE");
        }
        findViewById(R.id.id_toolbar).setVisibility(hideToolbar ? View.GONE : View.VISIBLE);
        setTitle(title);

        refreshLayout = (BGARefreshLayout) findViewById(R.id.refresh);
        refreshLayout.setRefreshViewHolder(new RefreshViewHolder(this, false));
        refreshLayout.setDelegate(this);

        webView.setWebViewClient(new IBrowserWebClient());
        webView.setWebChromeClient(new CustomWebChromeClient(this, webView));
        WebSettings webSettings = webView.getSettings();
        // 支持js脚本
        webSettings.setJavaScriptEnabled(true);
        // 不支持缩放
        webSettings.setSupportZoom(false);
        // 允许进行文件操作
        webSettings.setAllowFileAccess(true);
        // 支持自动打开多窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // With LOAD_NO_CACHE every load goes to the network, including reloads from
        // pull-to-refresh.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setGeolocationEnabled(true);

        webView.requestFocus();
        // Unlike AdvDetail and ComplainDetail, this uses the two-argument JsBridge constructor and
        // passes this activity for both arguments.
        webView.addJavascriptInterface(new JsBridge(this, this), "ANY");

        // The touch listener returns false, so the WebView still receives every touch. The
        // listener only keeps touchX and touchY current for the long-click menu.
        webView.setOnTouchListener(touchListener);
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                // The hit test describes the page element under the touch that started this long
                // press.
                final WebView.HitTestResult hitTestResult = ((WebView) v).getHitTestResult();
                if (hitTestResult == null) {
                    return false;
                }
                int type = hitTestResult.getType();
                // Returning false when there is no hit result or the type is not IMAGE_TYPE leaves
                // the long press to the WebView's default handling.
                if (type != WebView.HitTestResult.IMAGE_TYPE) {
                    return false;
                }
                // Only IMAGE_TYPE reaches here: it sets imageUrl and shows the menu 10px below the
                // last touch point.
                longClickMenu = new LongClickMenu(IBrowser.this, 5, CommonUtils.dp2px(IBrowser.this, 120), CommonUtils.dp2px(IBrowser.this, 90));
                switch (type) {
                    case WebView.HitTestResult.IMAGE_TYPE:
                        imageUrl = hitTestResult.getExtra();
                        // The menu's top-left corner goes at the recorded touch point, 10px lower.
                        // For a touch at (200, 300) that is (200, 310).
                        longClickMenu.showAtLocation(v, Gravity.TOP | Gravity.LEFT, touchX, touchY + 10);
                        break;
                }
                longClickMenu.getItemView(R.id.item_longclicked_viewImage).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        longClickMenu.dismiss();
                        ArrayList<String> list = new ArrayList<>();
                        // The pager receives a one-element list with index 0, so it shows only the
                        // pressed image.
                        list.add(imageUrl);
                        startActivity(new Intent(IBrowser.this, ImagePagerActivity.class).putExtra("image_urls", list).putExtra("image_index", 0));
                    }
                });
                longClickMenu.getItemView(R.id.item_longclicked_saveImage).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        longClickMenu.dismiss();
                        saveImage();
                    }
                });


                // Returning true consumes the long press once the custom menu is shown.
                return true;
            }
        });

        // Nothing is inserted between the URL extra and getCommonParams. The URL extra must
        // therefore supply any "?" or "&" itself: "a.html?" gives serverUrl +
        // "v2/html/page/a.html?" + params.
        webView.loadUrl(AppConfig.getInstance().getServerUrl() + "v2/html/page/" + url + getCommonParams());

        MyApplication.getInstance().getLogger().log("URL -- " + AppConfig.getInstance().getServerUrl() + "v2/html/page/" + url + getCommonParams());

        // The result code is set at startup, so a caller that started this screen for a result
        // gets 5 whenever the screen finishes.
        setResult(5);
    }

    private LongClickMenu longClickMenu;
    /**
     * Set only when a long press hits an image. Both menu actions read it afterwards.
     */
    private String imageUrl = "";
    /**
     * touchX and touchY are overwritten on every touch event and read by the long-click handler.
     */
    private int touchX;
    private int touchY;
    /**
     * Built during field initialisation with the Handler(Callback) constructor, so it binds to
     * that thread's looper. The download callback posts here, and this callback sends the
     * broadcast and shows the toast.
     */
    Handler saveHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            // msg.obj is the file name from saveImage, joined to the same directory the download
            // task was given.
            String path = AppPaths.DOWNLOAD_DIR + msg.obj;
            File file = new File(path);
            if (file.exists()) {
                // 通知图库更新
                Uri localUri = Uri.parse("file://" + file.getAbsolutePath());
                // Asks the media scanner to index the saved file so it appears in the gallery. The
                // toast below is shown even when the file is not found.
                Intent scannerIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", localUri);
                sendBroadcast(scannerIntent);
            }
            showToast("图片下载到" + path);
            // Returning false lets the Handler's own handleMessage run after this callback.
            return false;
        }
    });

    View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            touchX = (int) event.getX();
            touchY = (int) event.getY();
            return false;
        }
    };

    public void saveImage() {
        // The file name is the text after the last "/": ".../img/a.jpg" gives "a.jpg". With no
        // "/", lastIndexOf returns -1 and the whole string is used. A trailing "/" gives an empty
        // name.
        final String fileName = imageUrl.substring(imageUrl.lastIndexOf("/") + 1, imageUrl.length());
        DownloadTask task = new DownloadTask();
        task.setUrl(imageUrl);
        task.setSaveDir(AppPaths.DOWNLOAD_DIR);
        task.setFileName(fileName);
        DownloadManager.getInstance(IBrowser.this).start(task, new DownloadListener() {
            @Override
            public void onStateChanged(DownloadInfo info) {
                // Only state 4 posts a message, and other states are ignored. The file name
                // travels in the message so the handler can find the saved file.
                switch (info.getState()) {
                    // 下载完成
                    case 4:
                        Message message = new Message();
                        message.obj = fileName;
                        saveHandler.sendMessage(message);
                        break;
                }
            }
        });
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

    private class IBrowserWebClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Same-host http(s) links load in place. Other links go to an ACTION_VIEW intent, and
            // a missing handler is only logged.
            if (isServerUrl(url)) {
                view.loadUrl(url);
            } else {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    MyApplication.getInstance().getLogger().log("No activity for " + url);
                }
            }
            return true;
        }

        /**
         * Requires http or https and a non-null host equal, ignoring case, to the server's host.
         * Port and path are ignored.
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
        // Results are handed to UMShareAPI so that share flows launched from this screen can
        // complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back first steps through the WebView's history. It leaves the activity only when there
        // is no earlier page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}

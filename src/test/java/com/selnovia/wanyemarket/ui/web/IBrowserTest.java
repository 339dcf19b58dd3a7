/*
 * Each test builds a web screen with Robolectric and reads what its WebView shadow recorded: the
 * last loaded URL, the reload count, the long-click listener and the WebViewClient. No page is
 * rendered. Expected URLs are built from the test server's base URL followed by v2/html/page/ and
 * the page name. The session checks need a login first, and the sid it returns is matched inside
 * the URL.
 */
package com.selnovia.wanyemarket.ui.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.ServerTestCase;
import com.selnovia.wanyemarket.widget.BGARefresh.BGARefreshLayout;

import org.cj.config.AppPaths;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;

/** Page of the extras with the session, hide flag, pull reload, image save; the advert and plain pages. */
public class IBrowserTest extends ServerTestCase {

    /**
     * The page name ends in ?, so the query the screen appends begins straight after it, as the
     * sid= check below shows.
     */
    IBrowser open(boolean hide) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IBrowser.class)
                .putExtra("TITLE", "客服中心").putExtra("URL", "yh_user_service_1_0.html?");
        return Robolectric.buildActivity(IBrowser.class, hide ? intent.putExtra("HIDE", true) : intent).setup().get();
    }

    @Test
    public void loadsServerPageWithSession() throws Exception {
        String sid = login("13800000001", "123456").getSid();
        IBrowser browser = open(false);
        String url = shadowOf(browser.webView).getLastLoadedUrl();
        // Only the start is pinned: the sid from login right after the page name, then &; whatever
        // follows is not checked.
        assertTrue(url, url.startsWith(server.getBaseUrl() + "v2/html/page/yh_user_service_1_0.html?sid=" + sid + "&"));
        assertEquals(View.VISIBLE, browser.findViewById(R.id.id_toolbar).getVisibility());
        ((BGARefreshLayout) browser.findViewById(R.id.refresh)).beginRefreshing();
        assertEquals(1, shadowOf(browser.webView).getReloadInvocations());
        assertEquals(View.GONE, open(true).findViewById(R.id.id_toolbar).getVisibility());
    }

    @Test
    public void longPressSavesImage() throws Exception {
        WebView webView = open(false).webView;
        // Robolectric supplies no real hit test, so an image hit on a server upload is set by hand
        // before the long-click listener runs; the listener opens a popup whose save item starts
        // the download.
        shadowOf(webView).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, server.getBaseUrl() + "upload/seed-g1.png"));
        shadowOf(webView).getOnLongClickListener().onLongClick(webView);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.item_longclicked_saveImage).performClick();
        // The file is expected under the app's download folder, named after the last path segment
        // of the image URL.
        File saved = new File(AppPaths.DOWNLOAD_DIR + "seed-g1.png");
        // The download is asynchronous; the toast naming the path marks it done, after which the
        // file must not be empty.
        waitFor(() -> ("图片下载到" + saved.getPath()).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(saved.length() > 0);
    }

    @Test
    public void advertAndPlainPagesLoadTheirServerPages() throws Exception {
        String sid = login("13800000001", "123456").getSid();
        AdvDetail adv = Robolectric.buildActivity(AdvDetail.class, new Intent().putExtra("adv_id", "2")).setup().get();
        WebView advView = adv.findViewById(R.id.webview);
        // The session id appears twice, as sid and as token.
        assertEquals(server.getBaseUrl() + "v2/html/page/yh_advinfo_1_0.html?adv_id=2&sid=" + sid + "&c_s=android&token=" + sid,
                shadowOf(advView).getLastLoadedUrl());

        IBrowser1 page = Robolectric.buildActivity(IBrowser1.class, new Intent().putExtra("TITLE", "规则").putExtra("URL", "rule.html")).setup().get();
        // IBrowser1's URL carries no session.
        assertEquals(server.getBaseUrl() + "v2/html/page/rule.html", shadowOf(page.webView).getLastLoadedUrl());
        ((BGARefreshLayout) page.findViewById(R.id.refresh)).beginRefreshing();
        assertEquals(1, shadowOf(page.webView).getReloadInvocations());
        // A link on the server stays in the page; any other goes to the system.
        shadowOf(page.webView).getWebViewClient().shouldOverrideUrlLoading(page.webView, server.getBaseUrl() + "v2/html/page/a.html");
        assertEquals(server.getBaseUrl() + "v2/html/page/a.html", shadowOf(page.webView).getLastLoadedUrl());
        shadowOf(page.webView).getWebViewClient().shouldOverrideUrlLoading(page.webView, "https://example.com/a");
        assertEquals(Intent.ACTION_VIEW, shadowOf(page).getNextStartedActivity().getAction());
    }
}

/*
 * Reaches the evaluation screen the way a user would, from the order detail page. The page HTML is
 * downloaded from the test server, the four arguments of its evaluate call are cut out with a
 * regex, and the JavaScript bridge is called with them directly, since Robolectric's WebView runs
 * no script. The screen is then filled in, two photos are uploaded and one is removed. Finally the
 * comment row the server stored is checked.
 */
package com.selnovia.wanyemarket.ui.me.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.RatingBar;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.ServerTestCase;
import com.selnovia.wanyemarket.bean.Order;
import com.selnovia.wanyemarket.ui.web.JsBridge;
import com.selnovia.wanyemarket.ui.web.OrderDetail;
import com.selnovia.wanyemarket.ui.web.OrderDetailTest;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import server.Store.Row;

public class OrderEvaluateTest extends ServerTestCase {

    /** The order page's evaluate button opens the screen; photos show from the server; ratings and the photo left after a removal reach the server. */
    @Test
    public void evaluate() throws Exception {
        login("13800000001", "123456");
        OrderDetail detail = Robolectric.buildActivity(OrderDetail.class, new Intent().putExtra(Order.class.getSimpleName(), OrderDetailTest.order("4"))).setup().get();
        WebView page = detail.findViewById(R.id.webview);
        // Reads the whole response as one token, because the \A delimiter matches only at the
        // start of input.
        String html = new Scanner(new URL(shadowOf(page).getLastLoadedUrl()).openStream(), "UTF-8").useDelimiter("\\A").next();
        Matcher call = Pattern.compile("ANY\\.evaluate\\('(.*?)','(.*?)','(.*?)','(.*?)'\\)").matcher(html);
        // If the page holds no evaluate call, find returns false and the group calls below throw.
        call.find();
        ((JsBridge) shadowOf(page).getJavascriptInterface("ANY")).evaluate(call.group(1), call.group(2), call.group(3), call.group(4));
        // The bridge starts OrderEvaluate for a result, and that intent is reused to build the
        // screen.
        Intent asked = shadowOf(detail).getNextStartedActivityForResult().intent;
        OrderEvaluate screen = Robolectric.buildActivity(OrderEvaluate.class, asked).setup().get();
        screen.findViewById(R.id.radio1).performClick();
        ((RatingBar) screen.findViewById(R.id.ratingBar2)).setRating(3);
        for (int n = 1; n <= 2; n++) {// two photos from the album, as the add button's dialog picks them
            // Each photo is a 40×30 PNG written to the cache dir and handed in as the album's
            // result with request code 1. The upload is asynchronous, so the loop waits until
            // imageUrls has n entries. count is a copy of n because a lambda may only capture
            // effectively final locals.
            File file = new File(screen.getCacheDir(), n + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            screen.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
            int count = n;
            waitFor(() -> screen.imageUrls.size() == count);
        }
        // The second photo's path already points into the server's upload folder, so it was
        // uploaded.
        assertTrue(screen.imagePaths.get(1).startsWith(server.getBaseUrl() + "upload/"));
        // Kept before the first photo is removed; afterwards it is the only url left and must be
        // what the comment stores as imgs.
        String kept = screen.imageUrls.get(1);
        screen.imageAdapter.getView(0, null, screen.photoGrid).findViewById(R.id.bt_action).performClick();
        waitFor(() -> screen.imageUrls.size() == 1);

        // The first menu item submits; the activity finishes once the server answers, with the
        // result code 5 checked below.
        shadowOf(screen).clickMenuItem(android.view.Menu.FIRST);
        waitFor(screen::isFinishing);
        assertEquals("感谢您的评论 5", ShadowToast.getTextOfLatestToast() + " " + shadowOf(screen).getResultCode());
        Row c = server.getStore().where("comment", "order_id", "4").get(0);
        assertEquals("3 0 5 3 " + kept, c.s("goods_id") + " " + c.s("score") + " " + c.s("shsd") + " " + c.s("spzl") + " " + c.s("imgs"));
    }
}

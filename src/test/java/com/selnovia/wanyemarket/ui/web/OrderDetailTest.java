/*
 * Exercises the order detail screen's actions against the test server. order fetches an order with
 * the app's own request and parser, and other tests use it too. act opens the screen, waits for
 * the order and the four reasons to load, presses the action button and answers its dialog. It
 * returns the toast plus a stored field. The tests cancel the unpaid order reached from MyOrder,
 * confirm receipt of order 3, delete order 4, and check that paying from the page is refused while
 * stock is short.
 */
package com.selnovia.wanyemarket.ui.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.ServerTestCase;
import com.selnovia.wanyemarket.bean.Order;
import com.selnovia.wanyemarket.net.parser.order.OrderParser;
import com.selnovia.wanyemarket.protocol.request.order.OrderInfoRequest;
import com.selnovia.wanyemarket.ui.me.order.MyOrder;
import com.selnovia.wanyemarket.ui.me.order.OrderPay;

import java.net.URL;
import java.util.Scanner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class OrderDetailTest extends ServerTestCase {

    /**
     * Public and static so other tests, such as the evaluation test, can build an Order from
     * server data.
     */
    public static Order order(String id) throws Exception {
        OrderParser parser = new OrderParser();
        parser.parse(new OrderInfoRequest(id).execute());
        return parser.getOrder();
    }

    /** Clicks the page's action once the order and the reasons arrived, picks reason i (-1: confirms); the toast and the order's field. */
    String act(Intent intent, String action, int i, String key) throws Exception {
        OrderDetail screen = Robolectric.buildActivity(OrderDetail.class, intent).setup().get();
        Button button = screen.findViewById(R.id.button1);
        // The button's text comes from the loaded order and the reasons load separately, so the
        // click waits for both.
        waitFor(() -> screen.reasons.size() == 4 && button.getText().toString().equals(action));
        button.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // A negative i means a plain confirm dialog; otherwise i is the reason row to click.
        if (i < 0) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            shadowOf(dialog).clickOnItem(i);
        }
        waitFor(screen::isFinishing);
        // Read after the screen finished, which happens once the server has applied the change.
        return ShadowToast.getTextOfLatestToast() + " " + server.getStore().byId("order", screen.order.getId()).s(key);
    }

    /** MyOrder's POS 1 tab lists only the unpaid order and opens it; cancel with a reason, confirm receipt, delete a finished order. */
    @Test
    public void operate() throws Exception {
        login("13800000001", "123456");
        MyOrder orders = Robolectric.buildActivity(MyOrder.class, new Intent().putExtra("POS", 1)).setup().get();
        // MyOrder shows its list as the content view's first child; the wait below covers the
        // orders still loading.
        ListView list = (ListView) ((ViewGroup) orders.findViewById(android.R.id.content)).getChildAt(0);
        waitFor(() -> list.getAdapter() != null);
        assertEquals("1 D2026120100001  待付款\n￥19.80", list.getCount() + " " + list.getItemAtPosition(0));
        list.performItemClick(null, 0, 0);
        // Reason row 1 is stored as the order's cancel_reason.
        assertEquals("订单已取消 信息填写错误", act(shadowOf(orders).getNextStartedActivity(), "取消订单", 1, "cancel_reason"));
        assertEquals("已确认收货 5", act(new Intent().putExtra(Order.class.getSimpleName(), order("3")), "确认收货", -1, "status"));

        // A finished order shows the delete button, which deletes it.
        OrderDetail finished = Robolectric.buildActivity(OrderDetail.class, new Intent().putExtra(Order.class.getSimpleName(), order("4"))).setup().get();
        assertEquals(View.VISIBLE, finished.findViewById(R.id.button_sure).getVisibility());
        // On a finished order this button deletes; the store keeps the row and marks it deleted
        // with 1.
        finished.findViewById(R.id.button_sure).performClick();
        waitFor(finished::isFinishing);
        assertEquals("订单已删除 1", ShadowToast.getTextOfLatestToast() + " " + server.getStore().byId("order", "4").s("deleted"));
    }

    /** The page's pay button checks the goods' stock before OrderPay opens. */
    @Test
    public void payFromThePageChecksStockFirst() throws Exception {
        login("13800000001", "123456");
        OrderDetail screen = Robolectric.buildActivity(OrderDetail.class, new Intent().putExtra(Order.class.getSimpleName(), order("1"))).setup().get();
        WebView page = screen.findViewById(R.id.webview);
        String html = new Scanner(new URL(shadowOf(page).getLastLoadedUrl()).openStream(), "UTF-8").useDelimiter("\\A").next();
        // The page wires its pay button to the bridge with the order id, and the test calls the
        // bridge the same way.
        assertTrue(html.contains("ANY.pay('1')"));
        JsBridge bridge = (JsBridge) shadowOf(page).getJavascriptInterface("ANY");
        // With only one in stock the check fails with a toast and starts nothing.
        server.getStore().byId("goods", "1").set("inventory_sum", "1");
        bridge.pay("1");
        waitFor(() -> "商品好味薯片库存不足，仅剩1件".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(screen).peekNextStartedActivity());
        // Restoring stock lets the same call pass the check and open OrderPay.
        server.getStore().byId("goods", "1").set("inventory_sum", "100");
        bridge.pay("1");
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(OrderPay.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}

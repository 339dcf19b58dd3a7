/*
 * Checks the path after a successful payment: OrderPay pays, OrderConfirmSuc shows the order, and
 * its button leads back to Main. The order is fetched from the test server through the app's own
 * request and parser, then passed to OrderPay as an extra. PayTask's result is set before the pay
 * click and restored afterwards, because it is static and shared by other tests.
 */
package com.selnovia.wanyemarket.ui.me.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.ServerTestCase;
import com.selnovia.wanyemarket.bean.Order;
import com.selnovia.wanyemarket.net.parser.order.OrderParser;
import com.selnovia.wanyemarket.protocol.request.order.OrderInfoRequest;
import com.selnovia.wanyemarket.ui.Main;

import org.junit.Test;
import org.robolectric.Robolectric;

/** A paid order (the test's own Alipay result) opens the submitted screen, which shows it and leads home. */
public class OrderConfirmSucTest extends ServerTestCase {

    @Test
    public void paidOrderShowsSubmittedScreenThenMain() throws Exception {
        login("13800000001", "123456");
        OrderParser parser = new OrderParser();
        // Order 1 comes from the server as the app would receive it, so the order id and total
        // match the server's data.
        parser.parse(new OrderInfoRequest("1").execute());
        Order order = parser.getOrder();
        OrderPay pay = Robolectric.buildActivity(OrderPay.class, new Intent().putExtra(Order.class.getSimpleName(), order)).setup().get();
        // The result string set here makes the pay click succeed.
        PayTask.setResult("resultStatus={9000};memo={};result={}");
        try {
            pay.findViewById(R.id.button1).performClick();
            waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
        } finally {
            // Restored in finally so that a failure inside the try still leaves the failing result
            // for later tests.
            PayTask.setResult("resultStatus={4000};memo={订单支付失败};result={}");
        }
        Intent done = shadowOf(pay).getNextStartedActivity();
        OrderConfirmSuc suc = Robolectric.buildActivity(OrderConfirmSuc.class, done).setup().get();
        // textView1 includes the order id, and textView2_ shows the total exactly as the order has
        // it.
        assertTrue(((TextView) suc.findViewById(R.id.textView1)).getText().toString().contains(order.getOrder_id()));
        assertEquals(order.getTotal_price(), ((TextView) suc.findViewById(R.id.textView2_)).getText().toString());
        suc.findViewById(R.id.button1).performClick();
        assertEquals(Main.class.getName(), shadowOf(suc).getNextStartedActivity().getComponent().getClassName());
        // The button starts Main and finishes OrderConfirmSuc.
        assertTrue(suc.isFinishing());
    }
}

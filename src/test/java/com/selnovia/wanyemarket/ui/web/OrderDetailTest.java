package com.selnovia.wanyemarket.ui.web;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.ServerTestCase;
import com.selnovia.wanyemarket.bean.Order;
import com.selnovia.wanyemarket.net.parser.order.OrderParser;
import com.selnovia.wanyemarket.protocol.request.order.OrderInfoRequest;
import com.selnovia.wanyemarket.ui.me.order.MyOrder;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class OrderDetailTest extends ServerTestCase {

    public static Order order(String id) throws Exception {
        OrderParser parser = new OrderParser();
        parser.parse(new OrderInfoRequest(id).execute());
        return parser.getOrder();
    }

    /** Clicks the page's action once the order and the reasons arrived, picks reason i (-1: confirms); the toast and the order's field. */
    String act(Intent intent, String action, int i, String key) throws Exception {
        OrderDetail screen = Robolectric.buildActivity(OrderDetail.class, intent).setup().get();
        Button button = screen.findViewById(R.id.button1);
        waitFor(() -> screen.reasons.size() == 4 && button.getText().toString().equals(action));
        button.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (i < 0) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            shadowOf(dialog).clickOnItem(i);
        }
        waitFor(screen::isFinishing);
        return ShadowToast.getTextOfLatestToast() + " " + server.getStore().byId("order", screen.order.getId()).s(key);
    }

    /** MyOrder's POS 1 tab lists only the unpaid order and opens it; cancel with a reason, confirm receipt, delete. */
    @Test
    public void operate() throws Exception {
        login("13800000001", "123456");
        MyOrder orders = Robolectric.buildActivity(MyOrder.class, new Intent().putExtra("POS", 1)).setup().get();
        ListView list = (ListView) ((ViewGroup) orders.findViewById(android.R.id.content)).getChildAt(0);
        waitFor(() -> list.getAdapter() != null);
        assertEquals("1 D2026120100001  待付款\n￥19.80", list.getCount() + " " + list.getItemAtPosition(0));
        list.performItemClick(null, 0, 0);
        assertEquals("订单已取消 信息填写错误", act(shadowOf(orders).getNextStartedActivity(), "取消订单", 1, "cancel_reason"));
        assertEquals("已确认收货 5", act(new Intent().putExtra(Order.class.getSimpleName(), order("3")), "确认收货", -1, "status"));
        assertEquals("订单已删除 1", act(new Intent().putExtra(Order.class.getSimpleName(), order("4")), "删除订单", -1, "deleted"));
    }
}

/*
 * Checks exchanging points goods and ordering a gift pack. The helper open logs in, launches
 * ScoreActivity, keeps it in score and waits until the list holds the given rows plus its two
 * extra rows. An exchange is confirmed in a dialog and stored with the user's address; a user
 * without an address gets a toast and no order. The gift pack flow goes from ScoreActivity's menu
 * through LibaoList to OrderConfirm and then OrderPay, each activity built from the intent the one
 * before it started.
 */
package com.selnovia.wanyemarket.ui.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.Menu;
import android.widget.ListView;
import android.widget.TextView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.ServerTestCase;
import com.selnovia.wanyemarket.bean.Gifts;
import com.selnovia.wanyemarket.ui.me.order.OrderConfirm;
import com.selnovia.wanyemarket.ui.me.order.OrderPay;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.Store.Row;

/** Points goods exchange with the address (none: not sent); a gift pack is ordered through OrderConfirm. */
public class ScoreActivityTest extends ServerTestCase {

    /**
     * Set by open, so the gift pack test can use the activity's menu.
     */
    ScoreActivity score;

    ListView open(String tel, String pwd, int rows) throws Exception {
        login(tel, pwd);
        score = Robolectric.buildActivity(ScoreActivity.class).setup().get();
        ListView listView = score.findViewById(R.id.listView);
        waitFor(() -> listView.getCount() == rows + 2);
        return listView;
    }

    @Test
    public void exchangesWithAddress() throws Exception {
        ListView listView = open("13800000001", "123456", 3);
        // Rows are plain strings made of the name, the points and the number left.
        assertEquals("购物袋  100积分  剩100", listView.getItemAtPosition(2));
        listView.performItemClick(null, 2, 0);
        // The exchange is sent only after the positive button of the confirm dialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "兑换成功".equals(ShadowToast.getTextOfLatestToast()));
        // The order row takes the address of the user's shipping address.
        assertEquals("朝阳路100号", server.getStore().find("points_order", "user_id", "1").s("address"));

        // The second user has no address, so the tap gives a toast right away without a dialog or
        // request.
        open("13800000002", "654321", 3).performItemClick(null, 2, 0);
        assertEquals("请先设置收货地址", ShadowToast.getTextOfLatestToast());
        assertNull(server.getStore().find("points_order", "user_id", "2"));
    }

    @Test
    public void giftPackOpensOrderConfirm() throws Exception {
        open("13800000001", "123456", 3);
        // Menu.FIRST starts LibaoList, and the test builds it from that intent.
        shadowOf(score).clickMenuItem(Menu.FIRST);
        LibaoList libao = Robolectric.buildActivity(LibaoList.class, shadowOf(score).getNextStartedActivity()).setup().get();
        ListView listView = libao.findViewById(R.id.listView);
        // Four rows are two packs plus the two extra rows.
        waitFor(() -> listView.getCount() == 4);
        assertEquals("会员礼包", ((Gifts) listView.getItemAtPosition(2)).getName());
        listView.performItemClick(null, 2, 0);
        Intent next = shadowOf(libao).getNextStartedActivity();
        assertEquals(OrderConfirm.class.getName(), next.getComponent().getClassName());
        // OrderConfirm gets the pack only as a libao_id string, not as goods.
        assertEquals("2", next.getStringExtra("libao_id"));

        // The pack is the order's one line; the order is made at the pack's price and OrderPay opens.
        OrderConfirm confirm = Robolectric.buildActivity(OrderConfirm.class, next).setup().get();
        ListView rows = confirm.findViewById(R.id.listView1);
        // Adapter row 1 is the pack line, its price times one.
        assertEquals("¥99.00 × 1", ((TextView) rows.getAdapter().getView(1, null, rows).findViewById(R.id.tv_info)).getText().toString());
        // Row 0 is the address, which loads asynchronously, so the test waits for the receiver's
        // name before submitting.
        waitFor(() -> ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.textView_1)).getText().toString().equals("张三"));
        confirm.findViewById(R.id.button1).performClick();
        waitFor(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        assertEquals(OrderPay.class.getName(), shadowOf(confirm).getNextStartedActivity().getComponent().getClassName());
        Row order = server.getStore().find("order", "libao_id", "2");
        // Joining the total and the user id into one string checks both in a single assertion.
        assertEquals("99.00 1", order.s("total_price") + " " + order.s("user_id"));
    }
}

/*
 * Drives the order confirmation screen end to end against the test server. It builds the cart from
 * goods details fetched from the server and lets the screen load its default address and prices.
 * It then steps through the address and invoice pickers, handing each picker's result back by
 * hand, and submits. It checks the stored order row, then tries both payment buttons on OrderPay.
 * The store is edited before the cart is built, so goods 1 is fetched at its changed price.
 */
package com.selnovia.wanyemarket.ui.me.order;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.ServerTestCase;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.bean.Order;
import com.selnovia.wanyemarket.net.goods.GoodsDetailRequest;
import com.selnovia.wanyemarket.net.response.goods.GoodsDetailResponse;
import com.selnovia.wanyemarket.ui.me.invoice.InvoiceManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import server.Store.Row;

public class OrderConfirmTest extends ServerTestCase {

    /**
     * Fetches a goods record from the server through the same request and response parser the app
     * uses, then sets how many to buy; id picks the goods and sum becomes its buy_sum.
     */
    static Good good(String id, int sum) throws Exception {
        GoodsDetailResponse r = new GoodsDetailResponse();
        r.parse(new GoodsDetailRequest("110105", id, "", "").execute());
        r.getGood().setBuy_sum(sum);
        return r.getGood();
    }

    /**
     * Casts the view found under root by id to TextView, so a missing id or a view of another type
     * fails the test with an exception.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Picks row i of the picker started for the caller; hands back its result. */
    static void pick(Activity caller, Intent asked, Activity picker, ListView rows, int i) throws Exception {
        // The picker fills its list asynchronously, so the click waits until row i exists.
        waitFor(() -> rows.getCount() > i);
        rows.performItemClick(null, i, i);
        // Robolectric does not pass a result from one built activity to another, so the picker's
        // result code and intent are delivered to the caller by hand, keyed by the intent that
        // started the picker.
        shadowOf(caller).receiveResult(asked, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Default address, current prices and their discount, coins split by the balance, required remark, picked address and invoice, submit, pay unpaid. */
    @Test
    public void confirmAndSubmit() throws Exception {
        login("13800000001", "123456");
        // Set before good("1") below fetches it, so the cart carries the new price.
        server.getStore().byId("goods", "1").set("now_price", "8.90");
        ArrayList<Good> goods = new ArrayList<>(List.of(good("1", 2), good("12", 4), good("8", 1)));
        OrderConfirm screen = Robolectric.buildActivity(OrderConfirm.class, new Intent().putExtra(Good.class.getSimpleName(), goods)).setup().get();
        View root = screen.getWindow().getDecorView();
        // Waits for both asynchronous loads: the payable total and the default address in the
        // header row. The 1400.80 shown is the 1500.80 total the order is later stored with, less
        // its 100.00 of coins.
        waitFor(() -> text(root, R.id.textView2_0).contains("1400.80") && text(screen.headView, R.id.textView_1).equals("张三"));
        assertEquals("-￥2.00", text(root, R.id.textView_8));
        // 100 coins: 2×2 for the chips, the 96 left over 4 jackets (24 each)
        assertEquals("红包抵扣￥100.00", text(root, R.id.textView2_2));
        // Submitting now stops at a toast naming the goods whose required remark is still empty.
        screen.findViewById(R.id.button1).performClick();
        assertEquals("衣家男士衬衫\n请备注尺码", ShadowToast.getTextOfLatestToast());

        // Clicking the header row starts the address picker for a result; that intent is reused to
        // build the picker, so the picker gets the same extras.
        screen.headView.performClick();
        Intent asked = shadowOf(screen).getNextStartedActivityForResult().intent;
        SelLinkMan sel = Robolectric.buildActivity(SelLinkMan.class, asked).setup().get();
        // Row 1 becomes the order's address; the addr_id of 2 checked after submit comes from this
        // pick.
        pick(screen, asked, sel, sel.listView, 1);
        assertEquals("李四", text(screen.headView, R.id.textView_1));

        screen.findViewById(R.id.framelayout1).performClick();
        asked = shadowOf(screen).getNextStartedActivityForResult().intent;
        InvoiceManager im = Robolectric.buildActivity(InvoiceManager.class, asked).setup().get();
        ListView invoices = im.findViewById(R.id.listView1);
        // The list starts with one invoice; typing a name and pressing button1 adds a second,
        // which pick selects at row 1 once the list has grown past one row.
        waitFor(() -> invoices.getCount() == 1);
        ((EditText) im.findViewById(R.id.editText1)).setText("万业科技");
        im.findViewById(R.id.button1).performClick();
        pick(screen, asked, im, invoices, 1);
        assertEquals("万业科技", text(root, R.id.textView1));

        ((EditText) screen.listView.getAdapter().getView(3, null, screen.listView).findViewById(R.id.et_remark)).setText("L码");
        // With the remark now filled in, earlier started intents are cleared so the peek below
        // sees only what submit starts; submit answers asynchronously, hence the wait.
        shadowOf(screen).clearNextStartedActivities();
        screen.findViewById(R.id.button1).performClick();
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(OrderPay.class.getName(), next.getComponent().getClassName());
        // The order id comes from the Order extra that OrderPay is started with, and it selects
        // the stored row checked below.
        Row row = server.getStore().byId("order", ((Order) next.getSerializableExtra(Order.class.getSimpleName())).getId());
        assertEquals("1500.80 100.00 2 万业科技", row.s("total_price") + " " + row.s("total_hb") + " " + row.s("addr_id") + " "
                + server.getStore().byId("invoice", row.s("invoice_id")).s("name"));

        OrderPay pay = Robolectric.buildActivity(OrderPay.class, next).setup().get();
        assertEquals("订单支付", pay.getSupportActionBar().getTitle().toString());
        // Button1 pays through PayTask, whose default answer is not paid; button2 tries WeChat,
        // which is reported unavailable; after both the stored status is still 4.
        pay.findViewById(R.id.button1).performClick();
        waitFor(() -> pay.resultText.getText().toString().equals("支付未完成，订单未付款"));
        pay.findViewById(R.id.button2).performClick();
        waitFor(() -> pay.resultText.getText().toString().equals("微信不可用，订单未付款"));
        assertEquals("4", row.s("status"));
    }
}

/*
 * Tests the cart screen against the test server. It covers listing the logged-in user's cart,
 * changing a quantity through the item dialog, refusal above stock, and settling the cart through
 * OrderConfirm into OrderPay. Each test adds a cart row for goods 5 to user 1, then waits for the
 * adapter. row reads a row's info text, and modify drives the quantity dialog.
 */
package com.selnovia.wanyemarket.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.ServerTestCase;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.bean.cache.County;
import com.selnovia.wanyemarket.data.CountyStore;
import com.selnovia.wanyemarket.ui.me.order.OrderConfirm;
import com.selnovia.wanyemarket.ui.me.order.OrderPay;
import com.selnovia.wanyemarket.ui.shopcart.ShopCart;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Cart: the logged-in user's cart from the server; a quantity change is stored and shown; over stock is refused; settling orders the cart. */
public class ShopCartFragmentTest extends ServerTestCase {

    @Test
    public void listsAndModifies() throws Exception {
        County county = new County();
        county.setId("110105");
        CountyStore.saveCounty("", county);
        login("13800000001", "123456");
        server.getStore().add("cart", "user_id", "1", "goods_id", "5", "buy_sum", "2");
        ShopCart cart = Robolectric.buildActivity(ShopCart.class).setup().get();
        ShopCartFragment fragment = (ShopCartFragment) cart.getSupportFragmentManager().findFragmentById(R.id.container);
        // The adapter holds two entries for this cart. The goods row read below sits at adapter
        // position 1.
        waitFor(() -> fragment.adapter.getCount() == 2);
        // The info text is unit price times quantity: 299.00 × 2 for the row added above.
        assertEquals("¥299.00 × 2", row(fragment, 1));

        modify(fragment, "3");
        // The row text changes only once the server has accepted the new quantity, which the next
        // line confirms in the store.
        waitFor(() -> row(fragment, 1).endsWith("× 3"));
        assertEquals("3", server.getStore().find("cart", "goods_id", "5").s("buy_sum"));

        // 99 exceeds stock. The server refuses with a toast naming the 15 left, and the row still
        // reads × 3.
        modify(fragment, "99");
        // Any toast will do as the wait condition; its exact text is checked on the next line.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("美厨电饭煲库存不足，仅剩15件", ShadowToast.getTextOfLatestToast());
        assertEquals("¥299.00 × 3", row(fragment, 1));
    }

    /** Settling orders the cart's goods with their specs; the ordered goods leave the cart. */
    @Test
    @SuppressWarnings("unchecked")
    public void settleOrdersTheCart() throws Exception {
        login("13800000001", "123456");
        server.getStore().add("cart", "user_id", "1", "goods_id", "5", "buy_sum", "1", "para", "5L");
        ShopCart cart = Robolectric.buildActivity(ShopCart.class).setup().get();
        ShopCartFragment fragment = (ShopCartFragment) cart.getSupportFragmentManager().findFragmentById(R.id.container);
        waitFor(() -> fragment.adapter.getCount() == 2);
        cart.findViewById(R.id.bt_settle).performClick();
        Intent next = shadowOf(cart).getNextStartedActivity();
        // Settling passes the cart goods as a list of two Goods under Good's simple class name.
        assertEquals(2, ((List<Good>) next.getSerializableExtra(Good.class.getSimpleName())).size());

        OrderConfirm confirm = Robolectric.buildActivity(OrderConfirm.class, next).setup().get();
        ListView rows = confirm.findViewById(R.id.listView1);
        // The first confirm row shows the user's name only once the confirm page's data has
        // loaded, so it is polled before the button is clicked.
        waitFor(() -> ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.textView_1)).getText().toString().equals("张三"));
        confirm.findViewById(R.id.button1).performClick();
        waitFor(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        assertEquals(OrderPay.class.getName(), shadowOf(confirm).getNextStartedActivity().getComponent().getClassName());
        // Once OrderPay starts, user 1 has no cart rows left, and the ordered goods keep the spec
        // "5L" from the cart's para.
        assertTrue(server.getStore().where("cart", "user_id", "1").isEmpty());
        assertEquals("5L", server.getStore().find("order_goods", "goods_id", "5").s("para"));
    }

    /**
     * Asks the adapter for a fresh view at position i. The text therefore reflects current data
     * even if that row has not been laid out.
     */
    static String row(ShopCartFragment fragment, int i) {
        return ((TextView) fragment.adapter.getView(i, null, fragment.listView).findViewById(R.id.tv_info)).getText().toString();
    }

    /**
     * Clicks list position 2 to open the quantity dialog, types sum into its EditText and
     * confirms. idle then runs the work posted by the confirm.
     */
    static void modify(ShopCartFragment fragment, String sum) {
        fragment.listView.performItemClick(null, 2, 2);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(sum);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}

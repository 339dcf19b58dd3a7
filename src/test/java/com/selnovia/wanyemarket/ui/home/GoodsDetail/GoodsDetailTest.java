/*
 * Covers the goods detail screen against the test server: its tabs and web pages, collecting, the
 * cart, buying now, group buys, sharing and chat. Each test opens the screen through open, which
 * launches the activity with a goods item and waits until the screen has built its spec dialog.
 * The helpers confirm and choose then work that dialog by walking its view tree. Logged-in tests
 * call login first, because collecting and the cart go to Login otherwise, and the tests read the
 * server's store to check what each action wrote.
 */
package com.selnovia.wanyemarket.ui.home.GoodsDetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.hyphenate.easeui.EaseConstant;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.ServerTestCase;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.bean.cache.County;
import com.selnovia.wanyemarket.data.CountyStore;
import com.selnovia.wanyemarket.ui.Login;
import com.selnovia.wanyemarket.ui.me.order.OrderConfirm;
import com.selnovia.wanyemarket.ui.shop.Chat;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class GoodsDetailTest extends ServerTestCase {

    /**
     * Opens goods id with no group id; every non-group test goes through here.
     */
    GoodsDetail open(String id) throws Exception {
        return open(id, null);
    }

    /**
     * Builds a Good holding only the id and group id, so whatever else the screen shows has to
     * come from the server.
     */
    GoodsDetail open(String id, String groupId) throws Exception {
        Good good = new Good();
        good.setId(id);
        good.setGroupId(groupId);
        County county = new County();
        county.setId("110105");
        // Stores the county before the activity is built, so it is already saved when the screen
        // sets up.
        CountyStore.saveCounty("", county);
        // setup() runs the activity through create, start and resume before the screen's data has
        // arrived.
        GoodsDetail a = Robolectric.buildActivity(GoodsDetail.class, new Intent(RuntimeEnvironment.getApplication(), GoodsDetail.class)
                .putExtra(Good.class.getName(), good)).setup().get();
        // specDialog is filled in later, so callers can use confirm and choose as soon as this
        // returns.
        waitFor(() -> a.specDialog != null);
        return a;
    }

    /** Presses the spec dialog's confirm button (its last view). */
    static void confirm(GoodsDetail a) {
        // Takes the first child of the dialog's content frame as the layout root; confirm presses
        // whatever view comes last, so adding a view after the button would press the wrong one.
        ViewGroup root = (ViewGroup) ((ViewGroup) a.specDialog.findViewById(android.R.id.content)).getChildAt(0);
        root.getChildAt(root.getChildCount() - 1).performClick();
    }

    /** Taps the spec dialog's option named value. */
    static void choose(GoodsDetail a, String value) {
        // Looks only at RadioGroups that sit directly under the root; options nested deeper are
        // never found.
        ViewGroup root = (ViewGroup) ((ViewGroup) a.specDialog.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < root.getChildCount(); i++) {
            // Every child of a matching group is cast to RadioButton, so a child of another type
            // would throw instead of being skipped.
            if (root.getChildAt(i) instanceof RadioGroup) {
                RadioGroup group = (RadioGroup) root.getChildAt(i);
                for (int j = 0; j < group.getChildCount(); j++) {
                    if (((RadioButton) group.getChildAt(j)).getText().toString().equals(value)) {
                        group.getChildAt(j).performClick();
                        return;
                    }
                }
            }
        }
        // Reached only when no group held an option with exactly this text, so a misspelt option
        // fails the test here.
        throw new AssertionError("no option " + value);
    }

    /**
     * Needs the info fragment's view to exist, so it is called only after open has returned.
     */
    static String name(GoodsDetail a) {
        return ((TextView) a.infoFragment.getView().findViewById(R.id.textView1)).getText().toString();
    }

    /** The server's goods shows with its unit; the three tabs switch the pages, the third loading the goods' comments; outside links leave the pages. */
    @Test
    public void showsGoodsAndSwitchesTabs() throws Exception {
        // Opening a second id checks that the name follows the requested goods and not a fixed
        // value.
        assertEquals("好味坚果礼盒", name(open("2")));
        GoodsDetail a = open("1");
        assertEquals("好味薯片", name(a));
        assertEquals("库存100件", ((TextView) a.infoFragment.getView().findViewById(R.id.textView5)).getText().toString());
        // radioButton2 selects page 2, the comments page, and radioButton1 selects page 1, the
        // content page.
        a.radioButton2.performClick();
        assertEquals(2, a.viewPager.getCurrentItem());
        GoodsCommentFragment comments = (GoodsCommentFragment) a.fragments.get(2);
        // For goods 1 the comments page loads a URL built from that id, commentlist_1_0.html.
        assertTrue(shadowOf(comments.webView).getLastLoadedUrl().contains("commentlist_1_0.html?sid="));
        a.radioButton1.performClick();
        assertEquals(1, a.viewPager.getCurrentItem());
        WebView content = ((GoodsContentFragment) a.fragments.get(1)).webView;
        for (WebView page : new WebView[]{comments.webView, content}) {
            // A link under the server's base URL stays inside the same WebView and becomes its
            // last loaded URL.
            shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, server.getBaseUrl() + "v2/html/page/a.html");
            assertEquals(server.getBaseUrl() + "v2/html/page/a.html", shadowOf(page).getLastLoadedUrl());
            // A link to another host starts an ACTION_VIEW intent instead of loading in the page.
            shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://example.com/a");
            // getNextStartedActivity removes the intent it returns, so each pass of the loop
            // checks only its own page's intent.
            assertEquals(Intent.ACTION_VIEW, shadowOf(a).getNextStartedActivity().getAction());
        }
    }

    /** Recreated, the screen shows the goods again and its content page, opened at op 2, asks for op 2 again. */
    @Test
    public void contentPageKeepsItsOpWhenRecreated() throws Exception {
        CountyStore.saveCounty("", new County());
        // Passes goods_id and op as plain extras instead of a Good object, the second way the
        // screen can be opened.
        ActivityController<GoodsDetail> c = Robolectric.buildActivity(GoodsDetail.class, new Intent(RuntimeEnvironment.getApplication(), GoodsDetail.class)
                .putExtra("goods_id", "1").putExtra("op", 2)).setup();
        // recreate destroys this instance and builds a new one, so every later read goes through
        // c.get().
        c.recreate();
        waitFor(() -> c.get().specDialog != null);
        assertEquals("好味薯片", name(c.get()));
        // After recreation the fragments are looked up in the fragment manager, so the test
        // reaches the content page even if it was restored rather than newly built.
        for (Fragment f : c.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof GoodsContentFragment) {
                assertTrue(shadowOf(((GoodsContentFragment) f).webView).getLastLoadedUrl().contains("&op=2&"));
                return;
            }
        }
        throw new AssertionError("no content page");
    }

    /** Logged out, collect and add to cart open Login and send nothing. */
    @Test
    public void collectAndCartAskForLoginWhenLoggedOut() throws Exception {
        GoodsDetail a = open("1");
        // button2 is collect and button3 is add to cart; each one, when logged out, starts Login
        // and nothing else.
        a.findViewById(R.id.button2).performClick();
        assertEquals(Login.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.button3).performClick();
        assertEquals(Login.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // No collect row for goods 1 proves that the logged-out click sent no request.
        assertTrue(server.getStore().where("collect", "goods_id", "1").isEmpty());
    }

    /** Logged in, collect and add to cart (with the chosen spec) are stored by the server. */
    @Test
    public void collectAndAddToCartReachServer() throws Exception {
        login("13800000001", "123456");
        GoodsDetail a = open("1");
        a.findViewById(R.id.button2).performClick();
        // Polls until button2 is enabled again before reading the toast and the store.
        waitFor(() -> a.findViewById(R.id.button2).isEnabled());
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        // Exactly one row is expected, so a second collect row for the same user and goods would
        // fail this check.
        assertEquals(1, server.getStore().where("collect", r -> r.s("user_id").equals("1") && r.s("goods_id").equals("1")).size());
        a.findViewById(R.id.button3).performClick();
        // button3 opens the spec dialog; the chosen option and then the confirm send the cart
        // request.
        choose(a, "烧烤味");
        confirm(a);
        waitFor(() -> "已加入购物车".equals(ShadowToast.getTextOfLatestToast()));
        // The chosen option's text is what the server stores in the cart row's para column.
        assertEquals("烧烤味", server.getStore().where("cart", r -> r.s("user_id").equals("1") && r.s("goods_id").equals("1")).get(0).s("para"));
    }

    /** Buy now hands the chosen goods to OrderConfirm and closes the detail. */
    @Test
    @SuppressWarnings("unchecked")
    public void buyNowOpensOrderConfirm() throws Exception {
        login("13800000001", "123456");
        GoodsDetail a = open("3");
        // button4 is buy now; the dialog is confirmed without choosing an option.
        a.findViewById(R.id.button4).performClick();
        confirm(a);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(OrderConfirm.class.getName(), next.getComponent().getClassName());
        // The goods go to OrderConfirm as a List of Good under the class's simple name, not its
        // full name.
        assertEquals("金禾大米5kg", ((List<Good>) next.getSerializableExtra(Good.class.getSimpleName())).get(0).getName());
        // The detail screen finishes itself once OrderConfirm has been started.
        assertTrue(a.isFinishing());
    }

    /** A group buy counts down, offers its specs; a full group refuses and leaves the cart open; choosing one joins the group, then buying goes on to OrderConfirm. */
    @Test
    @SuppressWarnings("unchecked")
    public void groupBuyJoinsAndOrders() throws Exception {
        login("13800000001", "123456");
        GoodsDetail a = open("5", "tg5");
        // textView12_0 shows the countdown of the group buy, which begins with 距结束.
        assertTrue(((TextView) a.infoFragment.getView().findViewById(R.id.textView12_0)).getText().toString().startsWith("距结束"));
        // Setting tgNumNow to 3 on the server makes the group count as full here, as the 团购已满
        // toast then shows.
        server.getStore().byId("goods", "5").set("tgNumNow", "3");
        a.findViewById(R.id.button3).performClick();
        choose(a, "5L");
        waitFor(() -> "团购已满".equals(ShadowToast.getTextOfLatestToast()));
        // Confirming after the refusal still adds to the cart, so a full group does not block the
        // cart.
        confirm(a);
        waitFor(() -> "已加入购物车".equals(ShadowToast.getTextOfLatestToast()));
        // With tgNumNow back at 1, choosing the option joins the group and the server raises the
        // count to 2.
        server.getStore().byId("goods", "5").set("tgNumNow", "1");
        a.findViewById(R.id.button4).performClick();
        choose(a, "5L");
        waitFor(() -> server.getStore().byId("goods", "5").i("tgNumNow") == 2);
        assertEquals(1, server.getStore().where("tg", r -> r.s("user_id").equals("1") && r.s("goods_id").equals("5")).size());
        // Once the join has gone through, the goods are no longer marked as a group buy and hold
        // buy paras, so confirm leads on to an order.
        waitFor(() -> !a.good.isTg() && !a.good.getBuyParas().isEmpty());
        confirm(a);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(OrderConfirm.class.getName(), next.getComponent().getClassName());
        assertEquals("5", ((List<Good>) next.getSerializableExtra(Good.class.getSimpleName())).get(0).getId());
    }

    /** A share to QQ friends is recorded on the server; chat opens with the goods' shop. */
    @Test
    public void shareIsRecordedAndChatOpensWithTheShop() throws Exception {
        login("13800000001", "123456");
        GoodsDetail a = open("1");
        a.findViewById(R.id.bt_share).performClick();
        // Item 2 of the share dialog is the QQ friends target; the share row shows up on the
        // server asynchronously.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        waitFor(() -> !server.getStore().where("share", r -> r.s("user_id").equals("1") && r.s("goods_id").equals("1")).isEmpty());
        a.findViewById(R.id.button1).performClick();
        // Chat starts only after an asynchronous step, so the test peeks first, because
        // getNextStartedActivity would remove the intent.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent chat = shadowOf(a).getNextStartedActivity();
        assertEquals(Chat.class.getName(), chat.getComponent().getClassName());
        // The shop's name reaches Chat under EaseConstant.OTHER.
        assertEquals("朝阳便利店", chat.getStringExtra(EaseConstant.OTHER));
    }
}

/*
 * Tests HomeFragment inside Main against the test server. It covers banner clicks, goods paging to
 * the end, supply tickers and group buys, add-to-cart through the fragment's handler, delivered
 * messages with the unread icon, and the gift dialog shown once. open saves county 110105, builds
 * Main and waits until goods and three cached types are present. The tests then read the
 * fragment's fields and adapter directly.
 */
package com.selnovia.wanyemarket.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.ServerTestCase;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.bean.cache.County;
import com.selnovia.wanyemarket.data.CountyStore;
import com.selnovia.wanyemarket.data.MsgCache;
import com.selnovia.wanyemarket.data.TypeCache;
import com.selnovia.wanyemarket.ui.Login;
import com.selnovia.wanyemarket.ui.Main;
import com.selnovia.wanyemarket.ui.home.message.AYMessage;
import com.selnovia.wanyemarket.ui.web.AdvDetail;
import com.selnovia.wanyemarket.widget.GiftDialog;

import org.cj.util.PreferenceStore;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Store;

/** Home data, banner and goods pages from the server, supply tickers and group buys, add to cart, arriving messages and the unread icon. */
public class HomeFragmentTest extends ServerTestCase {

    /**
     * Set anew by each call to open, so a second open replaces both main and home.
     */
    Main main;
    HomeFragment home;

    void open() throws Exception {
        County county = new County();
        county.setId("110105");
        CountyStore.saveCounty("", county);
        main = Robolectric.buildActivity(Main.class).setup().get();
        home = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag("HomeFragment");
        // Both conditions must hold before any test reads the adapter or the type cache.
        waitFor(() -> !home.goods.isEmpty() && TypeCache.loadTypes(main).size() == 3);
    }

    /**
     * Returns the resource id the message button's background was created from. This is how the
     * tests tell information1 from news_1.
     */
    int icon() {
        return shadowOf(home.getView().findViewById(R.id.bt_msg).getBackground()).getCreatedFromResId();
    }

    @Test
    public void homeDataAndGoodsPages() throws Exception {
        Store.Row seed = server.getStore().byId("goods", "10");
        // Two more goods, 90 and 91, each a separate clone of row 10 with its own id, so paging
        // reaches exactly 11.
        for (String id : new String[]{"90", "91"}) server.getStore().table("goods").add(((Store.Row) seed.clone()).set("id", id));
        open();
        // View type 1 at position 0 is the banner row, which appears only once the banner data has
        // arrived.
        waitFor(() -> home.adapter.getItemViewType(0) == 1);
        // The banner opens goods for a type-1 advert and the advert page for type 2.
        RecyclerView.ViewHolder banner = home.adapter.createViewHolder(home.recyclerView, 1);
        home.adapter.bindViewHolder(banner, 0);
        ViewPager slides = banner.itemView.findViewById(R.id.slider);
        ((View) slides.getAdapter().instantiateItem(slides, 0)).performClick();
        // The first slide, a type-1 advert, opens goods 5. The second, a type-2 advert, opens
        // AdvDetail with adv_id 2.
        assertEquals("5", shadowOf(main).getNextStartedActivity().getStringExtra("goods_id"));
        ((View) slides.getAdapter().instantiateItem(slides, 1)).performClick();
        Intent advert = shadowOf(main).getNextStartedActivity();
        assertEquals(AdvDetail.class.getName(), advert.getComponent().getClassName());
        assertEquals("2", advert.getStringExtra("adv_id"));
        // The second page brings the list to 11. The distinct count fails if a page repeats goods
        // already shown.
        home.onBGARefreshLayoutBeginLoadingMore(home.refreshLayout);
        waitFor(() -> home.goods.size() == 11);
        assertEquals(11, home.goods.stream().map(Good::getId).distinct().count());
        // The next page is empty: the no-more toast shows and the list stays at 11. From then on,
        // the load-more callback returns false.
        home.onBGARefreshLayoutBeginLoadingMore(home.refreshLayout);
        waitFor(() -> main.getString(R.string.HINT_HAS_NO_MORE_GOODS).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(11, home.goods.size());
        assertFalse(home.onBGARefreshLayoutBeginLoadingMore(home.refreshLayout));
    }

    @Test
    public void supplyTickersAndGroupBuyShowServerData() throws Exception {
        open();
        int i = 0;
        while (home.adapter.getItemViewType(i) != 3) i++;
        RecyclerView.ViewHolder holder = home.adapter.createViewHolder(home.recyclerView, 3);
        home.adapter.bindViewHolder(holder, i);
        TextView supplies = holder.itemView.findViewById(R.id.tv_g);
        assertEquals("转让儿童自行车", supplies.getText().toString());
        assertEquals("求购二手电饭煲", ((TextView) holder.itemView.findViewById(R.id.tv_x)).getText().toString());
        supplies.performClick();
        // The ticker opens a web page whose URL ends with the supply id parameter gx_id=3.
        assertTrue(shadowOf(main).getNextStartedActivity().getStringExtra("URL").endsWith("gx_id=3&"));
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.tg_layout).getVisibility());
        assertEquals(1, ((ListView) holder.itemView.findViewById(R.id.lv)).getAdapter().getCount());
    }

    @Test
    public void addToCartNeedsLogin() throws Exception {
        open();
        Good good = home.goods.get(0);
        // Message code 21 carrying a Good is the handler's add-to-cart request. With no user
        // logged in, it opens Login instead of adding.
        home.handler.sendMessage(Message.obtain(home.handler, 21, good));
        waitFor(() -> true);
        assertEquals(Login.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        login("13800000002", "654321");
        home.handler.sendMessage(Message.obtain(home.handler, 21, good));
        waitFor(() -> main.getString(R.string.HINT_ADD_TROLLEY).equals(ShadowToast.getTextOfLatestToast()));
        // After logging in as the second seeded user, the server's cart row for user 2 holds the
        // clicked goods id.
        assertEquals(good.getId(), server.getStore().find("cart", "user_id", "2").s("goods_id"));
    }

    @Test
    public void messagesArriveOnceAndUnreadIconFollowsIds() throws Exception {
        // Logging in before open lets the home request deliver this user's pending messages.
        login("13800000001", "123456");
        open();
        // The oldest undelivered message (2, a notice) arrives with the home answer, is cached and opened.
        assertEquals("2", MsgCache.loadMsgsByType("2").get(0).getId());
        assertTrue(shadowOf(main).getNextStartedActivity().getStringExtra("URL").contains("msg_id=2&"));
        // A refresh delivers the next message, of type 1, which opens AYMessage. The type-2 cache
        // still holds one entry, so the earlier message is not delivered twice.
        home.refreshData(false);
        waitFor(() -> MsgCache.loadMsgsByType("1").size() == 1);
        assertEquals(AYMessage.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, MsgCache.loadMsgsByType("2").size());
        // information1 shows while message ids remain unseen. After ids 1 and 2 are stored under
        // POINT_LOCAL1 and POINT_LOCAL2, onResume switches the icon to news_1.
        assertEquals(R.mipmap.information1, icon());
        PreferenceStore.getInstance().put("POINT_LOCAL1", "1");
        PreferenceStore.getInstance().put("POINT_LOCAL2", "2");
        home.onResume();
        assertEquals(R.mipmap.news_1, icon());
    }

    @Test
    public void giftTipShowsOncePerGift() throws Exception {
        open();
        // The first open shows a GiftDialog. After the shadow's dialog list is reset, a second
        // open in the same test shows none, so a gift once shown is not offered again.
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof GiftDialog));
        ShadowDialog.reset();
        open();
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof GiftDialog));
    }
}

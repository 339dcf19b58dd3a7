/*
 * Tests the shops tab. One request fills both the nearby and recommended lists, each list lays out
 * all its rows, an empty recommended list hides its section, and the more link opens
 * RecommandShopMore. The saved county supplies the city name shown in tv_city.
 */
package com.selnovia.wanyemarket.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.ServerTestCase;
import com.selnovia.wanyemarket.bean.cache.County;
import com.selnovia.wanyemarket.data.CountyStore;
import com.selnovia.wanyemarket.ui.Main;
import com.selnovia.wanyemarket.ui.shop.RecommandShopMore;

import org.junit.Test;
import org.robolectric.Robolectric;

import server.Store;

/** Shops tab: nearby and recommended lists from one request; every row shows, an empty list hides its section; the more link and city. */
public class ShopFragmentTest extends ServerTestCase {

    @Test
    public void listsBothAndHidesEmptySection() throws Exception {
        County county = new County();
        county.setCity_name("北京市");
        CountyStore.saveCounty("", county);
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        main.findViewById(R.id.radio1).performClick();
        // listView2 exists only once the shop fragment's view is attached, so it is polled after
        // the tab click.
        waitFor(() -> main.findViewById(R.id.listView2) != null);
        ShopFragment fragment = (ShopFragment) main.getSupportFragmentManager().findFragmentByTag("ShopFragment");
        assertEquals("北京市", ((TextView) fragment.getView().findViewById(R.id.tv_city)).getText().toString());
        ListView nearby = main.findViewById(R.id.listView1), recommend = main.findViewById(R.id.listView2);
        // The seeded data yields 4 nearby and 2 recommended shops, and the recommended section
        // relativeLayout2 is visible.
        waitFor(() -> nearby.getAdapter().getCount() == 4 && recommend.getAdapter().getCount() == 2);
        assertEquals(View.VISIBLE, main.findViewById(R.id.relativeLayout2).getVisibility());
        // Inside the scroll view every row shows.
        waitFor(() -> nearby.getChildCount() == 4 && recommend.getChildCount() == 2);

        // Clearing recommend on every server row and requesting again leaves the recommended list
        // empty. relativeLayout2 then becomes gone, while the nearby section stays visible and the
        // empty layout stays hidden because nearby still has rows.
        for (Store.Row shop : server.getStore().table("shop")) {
            shop.set("recommend", "0");
        }
        fragment.requestShops();
        waitFor(() -> recommend.getAdapter().getCount() == 0);
        assertEquals(View.GONE, main.findViewById(R.id.relativeLayout2).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.relativeLayout1).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.layout_empty).getVisibility());

        // The more link loading_more1 opens RecommandShopMore even after the recommended list has
        // emptied.
        main.findViewById(R.id.loading_more1).performClick();
        assertEquals(RecommandShopMore.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}

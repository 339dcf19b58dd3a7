/*
 * Checks that the nearby tab lists the server's shops ten per page, that loadMore appends the
 * rest, and that a clicked row passes its Shop to the activity it starts. Eight shops are added so
 * the total exceeds one page: 10 appear first, then 12.
 */
package com.selnovia.wanyemarket.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.ServerTestCase;
import com.selnovia.wanyemarket.bean.Shop;
import com.selnovia.wanyemarket.ui.Main;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Nearby tab: the server's shops page by page (10 a page); a shop opens its home. */
public class NearbyFragmentTest extends ServerTestCase {

    @Test
    public void listsPagesAndOpensShop() throws Exception {
        for (int i = 0; i < 8; i++) {
            server.getStore().add("shop", "name", "新店" + i);
        }
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        main.findViewById(R.id.radio2).performClick();
        // NearbyFragment exists only after the tab click has been processed, so its tag is polled
        // before the fragment is cast.
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("NearbyFragment") != null);
        NearbyFragment nearby = (NearbyFragment) main.getSupportFragmentManager().findFragmentByTag("NearbyFragment");
        waitFor(() -> nearby.adapter.getCount() == 10);
        nearby.loadMore();
        waitFor(() -> nearby.adapter.getCount() == 12);

        // Position 2 opens a shop whose Shop object travels serialized under Shop's class name.
        // Its name is checked against the server row.
        nearby.listView.performItemClick(null, 2, 2);
        Shop shop = (Shop) shadowOf(main).getNextStartedActivity().getSerializableExtra(Shop.class.getName());
        assertEquals("海淀家电城", shop.getName());
    }
}

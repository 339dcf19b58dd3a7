/*
 * Checks three shop list screens against the test server. The nearby list pages in more rows when
 * scrolled to the end and stops once a page comes back short. The recommended list shows the
 * recommended shops. The search screen filters by the typed text and toggles its empty view.
 */
package com.selnovia.wanyemarket.ui.shop;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;

import com.amap.api.maps.model.LatLng;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.ServerTestCase;
import com.selnovia.wanyemarket.widget.AutoListView.AutoListView;

import org.junit.Test;
import org.robolectric.Robolectric;

/** More-shops lists and shop search: shops from the server, next page at the end until a short page, the empty view. */
public class ShopListsTest extends ServerTestCase {

    static <T extends android.app.Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    /**
     * Lays the list out 20000 px tall so every loaded row is on screen, then reports the scroll
     * coming to rest, which is when the list asks for its next page.
     */
    static void scrollToEnd(AutoListView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 20000);
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    @Test
    public void nearbyPagesUntilAShortPage() throws Exception {
        // Eight extra shops on top of the seeded ones give 12 in all, so the first page holds 10
        // and the second only 2.
        for (int i = 0; i < 8; i++) {
            server.getStore().add("shop", "name", "新店" + i, "type", "1");
        }
        NearByShopMore a = Robolectric.buildActivity(NearByShopMore.class, new Intent().putExtra(LatLng.class.getName(), new LatLng(39.962, 116.301))).setup().get();
        waitFor(() -> a.shops.size() == 10);
        assertEquals("海淀家电城", a.shops.get(0).getName());
        scrollToEnd(a.listView);
        waitFor(() -> a.shops.size() == 12);
        // The 2-row page was short, so this scroll loads nothing and page stays at 11.
        scrollToEnd(a.listView);
        assertEquals(11, a.page);
    }

    @Test
    public void recommendedListsRecommendedShops() throws Exception {
        RecommandShopMore a = open(RecommandShopMore.class);
        waitFor(() -> a.shops.size() == 2);
        assertEquals("海淀家电城", a.shops.get(1).getName());
    }

    @Test
    public void searchFiltersAndShowsEmptyView() throws Exception {
        ShopSearch a = open(ShopSearch.class);
        waitFor(() -> a.shops.size() == 4);
        // The right button runs the search; a text matching no shop empties the list and shows the
        // empty layout, and a match hides it again.
        a.searchEdit.setText("没有这家");
        a.findViewById(R.id.right).performClick();
        waitFor(() -> a.shops.isEmpty());
        assertEquals(View.VISIBLE, a.findViewById(R.id.empty_layout).getVisibility());
        a.searchEdit.setText("家电");
        a.findViewById(R.id.right).performClick();
        waitFor(() -> a.shops.size() == 1);
        assertEquals(View.GONE, a.findViewById(R.id.empty_layout).getVisibility());
    }
}

/*
 * Checks collected shops listed newest first with their distance from the location passed in, and
 * that tapping a row opens that shop. The test adds a collect row and launches with a LatLng
 * extra, then waits on the activity's shops list. The list has a header row, so adapter position 1
 * and list position 2 fall on the first and second shop.
 */
package com.selnovia.wanyemarket.ui.me;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.ServerTestCase;
import com.selnovia.wanyemarket.bean.Shop;
import com.selnovia.wanyemarket.ui.shop.ShopIndex;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The user's collected shops, newest first, with their distance from the given location; a row opens the shop. */
public class MyShopCollectTest extends ServerTestCase {

    @Test
    public void listsCollectedShopsWithDistance() throws Exception {
        login("13800000001", "123456");
        // The new collect row for shop 1 has a time that puts it first in the list.
        server.getStore().add("shop_collect", "user_id", "1", "sp_id", "1", "time", "2026-12-10 10:00:00");
        MyShopCollect a = Robolectric.buildActivity(MyShopCollect.class,
                new Intent().putExtra(LatLng.class.getName(), new LatLng(39.921, 116.443))).setup().get();
        ListView list = a.findViewById(R.id.listView);
        waitFor(() -> a.shops.size() == 2);
        assertEquals("朝阳便利店", a.shops.get(0).getName());
        assertEquals("海淀家电城", a.shops.get(1).getName());
        // The first shop's row shows 0m, so the given point lies at that shop.
        assertEquals("0m", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tv_info)).getText().toString());

        // Position 2 is the second shop, id 2, passed to ShopIndex as a Shop extra.
        list.performItemClick(null, 2, 0);
        Intent shop = shadowOf(a).getNextStartedActivity();
        assertEquals(ShopIndex.class.getName(), shop.getComponent().getClassName());
        assertEquals("2", ((Shop) shop.getSerializableExtra(Shop.class.getName())).getId());
    }
}

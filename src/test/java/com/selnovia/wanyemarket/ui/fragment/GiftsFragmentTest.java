/*
 * Checks that ActivityGoods hosts a GiftsFragment, which loads gift goods for the saved county's
 * city from the test server one page at a time. It also checks that a failing request reveals the
 * loading-error view. The goods table is grown with copies of row 9 so the list needs more than
 * one page. City id 1101 on the saved county decides which goods are in scope.
 */
package com.selnovia.wanyemarket.ui.fragment;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.ServerTestCase;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.bean.cache.County;
import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.data.CountyStore;
import com.selnovia.wanyemarket.ui.home.ActivityGoods;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.Store;

public class GiftsFragmentTest extends ServerTestCase {

    /** ActivityGoods lists the city's gift goods a page at a time; a failed request shows the retry view. */
    @Test
    public void giftGoodsListedAndPagedInActivityGoods() throws Exception {
        // Ten copies of goods row 9, with ids 90 to 99 and new names. The first page stops at 10,
        // and loadMore reaching 12 shows two more matching rows exist beyond it.
        for (int i = 0; i < 10; i++) {
            Store.Row gift = new Store.Row();
            gift.putAll(server.getStore().byId("goods", "9"));
            server.getStore().table("goods").add(gift.set("id", "9" + i, "name", "礼品" + i));
        }
        County county = new County();
        county.setCity_id("1101");
        CountyStore.saveCounty("", county);
        ActivityGoods a = Robolectric.buildActivity(ActivityGoods.class, new Intent(RuntimeEnvironment.getApplication(), ActivityGoods.class)
                .putExtra("name", "家电节").putExtra("huodong_id", "1")).setup().get();
        GiftsFragment f = (GiftsFragment) a.getSupportFragmentManager().findFragmentById(R.id.container);
        // The fragment's goods field is read directly because it fills asynchronously after setup.
        waitFor(() -> f.goods.size() == 10);
        assertEquals("家电节", a.getTitle());
        f.loadMore();
        waitFor(() -> f.goods.size() == 12);
        // Position 1 is the second item of the combined list, checked by name to confirm the order
        // the server returns.
        assertEquals("好味坚果礼盒", ((Good) f.listView.getItemAtPosition(1)).getName());

        // Pointing the server URL at a path the server does not serve makes refresh fail, which
        // must make loading_error visible.
        AppConfig.getInstance().setServerUrl(server.getBaseUrl() + "none/");
        f.refresh();
        waitFor(() -> a.findViewById(R.id.loading_error).getVisibility() == View.VISIBLE);
    }
}

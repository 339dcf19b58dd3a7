/*
 * Opens a shop screen with only the shop id set and lets it load the shop and its goods from the
 * test server. The first test seeds the type cache from the server's home data. It then checks
 * that picking a type row and a class row starts GoodsSearch with both positions as extras, and
 * that the search finds the one matching goods. The second checks that collecting starts Login
 * when logged out and, after login, adds one collect row.
 */
package com.selnovia.wanyemarket.ui.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.ServerTestCase;
import com.selnovia.wanyemarket.bean.Shop;
import com.selnovia.wanyemarket.data.TypeCache;
import com.selnovia.wanyemarket.net.request.goods.UserProfileRequest;
import com.selnovia.wanyemarket.net.response.goods.HomeResponse;
import com.selnovia.wanyemarket.ui.Login;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Shop info and goods; a popup class opens GoodsSearch (both indexes) listing that class; collect. */
public class ShopIndexTest extends ServerTestCase {

    ShopIndex open(String id) throws Exception {
        Shop shop = new Shop();
        shop.setId(id);
        // The Shop travels under its full class name as extra key; only its id is set, and the
        // name checked later arrives from the server.
        ShopIndex a = Robolectric.buildActivity(ShopIndex.class, new Intent(RuntimeEnvironment.getApplication(), ShopIndex.class)
                .putExtra(Shop.class.getName(), shop)).setup().get();
        // Returns only after the first goods arrived, so callers can read the adapter at once.
        waitFor(() -> a.goodsAdapter.getCount() > 0);
        return a;
    }

    @Test
    public void showsShopAndGoods_classSearch() throws Exception {
        HomeResponse home = new HomeResponse();
        home.parse(new UserProfileRequest("").execute());
        // Saved before the shop opens so the popup has types and classes to list.
        TypeCache.saveTypes(RuntimeEnvironment.getApplication(), home.getTypes());
        ShopIndex a = open("2");
        assertTrue(((TextView) a.findViewById(R.id.textView1)).getText().toString().contains("海淀家电城"));
        assertEquals(2, a.goodsAdapter.getCount());

        a.findViewById(R.id.imageButton1).performClick();
        // Type row 1 and class row 0 come back as the index and index_type2 extras.
        a.typeListView.performItemClick(null, 1, 1);
        a.classListView.performItemClick(null, 0, 0);
        Intent search = shadowOf(a).getNextStartedActivity();
        assertEquals(1, search.getIntExtra("index", -1));
        assertEquals(0, search.getIntExtra("index_type2", -1));
        GoodsSearch s = Robolectric.buildActivity(GoodsSearch.class, search).setup().get();
        // The search loads asynchronously; the loading layout turning GONE marks the result as
        // ready.
        waitFor(() -> s.findViewById(R.id.loading_layout).getVisibility() == View.GONE);
        assertEquals(1, s.goods.size());
        assertEquals("美厨电饭煲", s.goods.get(0).getName());
    }

    @Test
    public void collectAsksLoginWhenLoggedOut() throws Exception {
        ShopIndex a = open("1");
        a.findViewById(R.id.imageButton4).performClick();
        assertEquals(Login.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        login("13800000001", "123456");
        a.findViewById(R.id.imageButton4).performClick();
        // After login the same click reaches the server; the collect flag flips when it answers,
        // and the store then holds exactly one row for user 1 and shop 1.
        waitFor(() -> a.shop.isCollect());
        assertEquals(1, server.getStore().where("shop_collect", r -> r.s("user_id").equals("1") && r.s("sp_id").equals("1")).size());
    }
}

/*
 * Checks that the logged-in user's collected goods list in order, newest first. A county is stored
 * before launch, and the test waits until the list has loaded. getCount includes two rows that are
 * not goods, so the two goods sit at positions 1 and 2.
 */
package com.selnovia.wanyemarket.ui.me;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.ServerTestCase;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.bean.cache.County;
import com.selnovia.wanyemarket.data.CountyStore;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The user's collected goods, newest first. */
public class MyGoodsCollectTest extends ServerTestCase {

    @Test
    public void listsCollectedGoods() throws Exception {
        County county = new County();
        county.setId("110105");
        CountyStore.saveCounty("", county);
        login("13800000001", "123456");
        ListView listView = Robolectric.buildActivity(MyGoodsCollect.class).setup().get().findViewById(R.id.listView);
        // Four rows means two goods plus the two extra rows.
        waitFor(() -> listView.getCount() == 4);
        assertEquals("衣家女士连衣裙", ((Good) listView.getItemAtPosition(1)).getName());
        assertEquals("美厨电饭煲", ((Good) listView.getItemAtPosition(2)).getName());
    }
}

/*
 * Checks that a logged-in user's supply list shows only that user's two posts. Pressing a row's
 * action button deletes the post on the server and removes it from the list. The test waits on the
 * activity's supplies list, which fills after the server answers.
 */
package com.selnovia.wanyemarket.ui.home.supply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.ServerTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;

/** My supplies; a row's delete removes it on the server and from the list. */
public class MySupplyListTest extends ServerTestCase {

    @Test
    public void listsMineAndDeletes() throws Exception {
        login("13800000001", "123456");
        MySupplyList a = Robolectric.buildActivity(MySupplyList.class).setup().get();
        waitFor(() -> a.supplies.size() == 2);
        assertEquals("转让儿童自行车", a.supplies.get(0).getTitle());
        // getView builds a new row for position 0, and its bt_action is the delete button.
        a.adapter.getView(0, null, a.listView).findViewById(R.id.bt_action).performClick();
        waitFor(() -> a.supplies.size() == 1);
        assertEquals("求购二手电饭煲", a.supplies.get(0).getTitle());
        // Deleting the first post removes supply row 3 from the store.
        assertNull(server.getStore().byId("supply", "3"));
    }
}

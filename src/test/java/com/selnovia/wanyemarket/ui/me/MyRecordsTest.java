/*
 * Checks the records screen: footprints by default, shares after the title button, and deleting
 * with a long press. Both lists have two rows that are not records, so deleteFirst long-presses
 * position 1 and waits for the record count plus 2. The county, with its city id, is stored before
 * launch, and the test checks the server's tables after each delete.
 */
package com.selnovia.wanyemarket.ui.me;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.Menu;
import android.widget.ListView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.ServerTestCase;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.bean.cache.County;
import com.selnovia.wanyemarket.data.CountyStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** Footprints and (title button) shares are listed; a long press deletes one on the server. */
public class MyRecordsTest extends ServerTestCase {

    void deleteFirst(ListView listView, int rowsLeft) throws Exception {
        // Position 1 is the first record, just below the header row.
        listView.getOnItemLongClickListener().onItemLongClick(listView, null, 1, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The wait covers the server delete and the reload of the list.
        waitFor(() -> listView.getCount() == rowsLeft + 2);
    }

    @Test
    public void listsAndDeletesRecords() throws Exception {
        County county = new County();
        county.setId("110105");
        county.setCity_id("1101");
        CountyStore.saveCounty("", county);
        login("13800000001", "123456");
        MyRecords screen = Robolectric.buildActivity(MyRecords.class).setup().get();
        ListView listView = screen.findViewById(R.id.listView);
        // Five rows are three footprints.
        waitFor(() -> listView.getCount() == 5);
        deleteFirst(listView, 2);
        // The deleted footprint, for goods 12, is gone from the zj table.
        assertEquals(null, server.getStore().find("zj", "goods_id", "12"));

        // Menu.FIRST is the title button that switches the list to shares.
        shadowOf(screen).clickMenuItem(Menu.FIRST);
        // The list already holds two rows, so the wait also checks the first share's name before
        // it treats the new list as loaded.
        waitFor(() -> listView.getCount() == 3 && "好味坚果礼盒".equals(((Good) listView.getItemAtPosition(1)).getName()));
        deleteFirst(listView, 0);
        assertEquals(0, server.getStore().table("share").size());
    }
}

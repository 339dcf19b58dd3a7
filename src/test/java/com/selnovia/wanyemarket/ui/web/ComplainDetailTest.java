/*
 * Opens the user's complaint list and, for each case, clicks a row, builds ComplainDetail from the
 * intent the list started, presses an action button and confirms its dialog. It then checks the
 * complaint table on the server. Row 1 is cancelled and ends with status 2; row 2 is deleted and
 * its row is gone.
 */
package com.selnovia.wanyemarket.ui.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.ServerTestCase;
import com.selnovia.wanyemarket.ui.me.Complain.MyComplain;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** From the complaint list, cancel one complaint and delete another on the server. */
public class ComplainDetailTest extends ServerTestCase {

    ComplainDetail confirm(MyComplain list, int position, int button) throws Exception {
        ((ListView) list.findViewById(R.id.listView)).performItemClick(null, position, 0);
        // getNextStartedActivity takes the started intent off the queue, so each call of confirm
        // gets the detail its own click started.
        ComplainDetail detail = Robolectric.buildActivity(ComplainDetail.class, shadowOf(list).getNextStartedActivity()).setup().get();
        detail.findViewById(button).performClick();
        // Both actions ask first; the positive button confirms, and the detail finishes once the
        // server has answered.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(detail::isFinishing);
        return detail;
    }

    @Test
    public void cancelAndDeleteReachServer() throws Exception {
        login("13800000001", "123456");
        MyComplain list = Robolectric.buildActivity(MyComplain.class).setup().get();
        ListView listView = list.findViewById(R.id.listView);
        waitFor(() -> listView.getCount() == 4);
        assertEquals("商品有破损", listView.getItemAtPosition(1));
        confirm(list, 1, R.id.button2);
        assertEquals("2", server.getStore().byId("complain", "1").s("status"));
        // status 2 offers no cancel
        assertEquals(View.GONE, confirm(list, 2, R.id.button1).findViewById(R.id.button2).getVisibility());
        assertNull(server.getStore().byId("complain", "2"));
    }
}
